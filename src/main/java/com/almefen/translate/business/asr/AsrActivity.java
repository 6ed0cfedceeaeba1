/*
 * Runs a speech-to-text screen that records microphone audio to an MP3 file while streaming speech
 * recognition into on-screen text. The first tap on the record area creates the recorder, starts a
 * one-second timer and starts the recognizer; later taps toggle between recording and a paused
 * state where the transcript can be edited. Recognizer results arrive through mHandler and feed
 * two buffers: confirmed text and the current partial guess. Saving renames the MP3, writes the
 * transcript to a text file, registers both with FolderManager and opens the editor. Users who are
 * not VIP are sent to the purchase screen after customerLimit seconds.
 */
package com.almefen.translate.business.asr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.czt.mp3recorder.MP3Recorder;
import com.sellalin.kit.components.RDBaseActivity;
import com.sellalin.kit.utils.app.RDHandlerUtils;
import com.sellalin.kit.utils.app.RDResourceUtils;
import com.sellalin.kit.utils.app.RDScreenUtils;
import com.sellalin.kit.utils.app.RDSizeUtils;
import com.sellalin.kit.utils.app.logger.RDLogger;
import com.sellalin.kit.utils.app.toast.RDToastUtils;
import com.sellalin.kit.utils.common.RDDateUtils;
import com.sellalin.kit.utils.common.RDFileIOUtils;
import com.sellalin.kit.utils.common.RDFileUtils;
import com.sellalin.kit.utils.common.RDRandomUtils;
import com.sellalin.kit.utils.common.RDStringUtils;
import com.shuyu.waveview.AudioWaveView;
import com.shuyu.waveview.FileUtils;
import com.almefen.translate.Const;
import com.almefen.translate.R;
import com.almefen.translate.api.asr.AsrRecognizer;
import com.almefen.translate.api.asr.AsrSceneEntry;
import com.almefen.translate.api.asr.inputstream.InFileStream;
import com.almefen.translate.api.asr.listener.MessageAsrStatusListener;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.api.folder.FolderManager;
import com.almefen.translate.business.edit.EditIndexActivity;
import com.almefen.translate.business.main.folder.FolderDataSource;
import com.almefen.translate.business.purchase.PurchaseActivity;
import com.almefen.translate.business.translate.utils.UDIDUtil;
import com.almefen.translate.manager.UserManager;
import com.almefen.translate.view.dialog.EditTextDialog;
import com.almefen.translate.view.dialog.TwoBtnDialog;
import com.almefen.translate.view.dialogFragment.BottomDialogFragment;
import com.almefen.translate.view.edittext.ClickIconEditText;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 语音转文字
 */
@SuppressLint("NonConstantResourceId")
public class AsrActivity extends RDBaseActivity implements AsrSceneAdapter.OnSelectedListener, AsrLanguageAdapter.OnSelectedListener {

    public static final String TAG = "AsrActivity";

    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    @BindView(R.id.tvNumber)
    public TextView tvNumber;

    @BindView(R.id.tvSetting)
    public TextView tvSetting;

    @BindView(R.id.imageOperation)
    public ImageView imageOperation;

    @BindView(R.id.layoutAsr)
    public LinearLayout layoutAsr;

    @BindView(R.id.tvTimer)
    public TextView tvTimer;

    @BindView(R.id.viewLine)
    public View viewLine;

    @BindView(R.id.tvSaveFile)
    public TextView tvSaveFile;

    @BindView(R.id.audioWave)
    public AudioWaveView audioWave;

    @BindView(R.id.tvAsrInput)
    public TextView tvAsrInput;

    @BindView(R.id.tvStartAsrTip)
    public TextView tvStartAsrTip;

    @BindView(R.id.tvNotAppToBackground)
    public TextView tvNotAppToBackground;

    @BindView(R.id.svAsrInput)
    public ScrollView svAsrInput;

    @BindView(R.id.etAsrInput)
    public EditText etAsrInput;

    @BindView(R.id.mTvPurchaseTips)
    public TextView mTvPurchaseTips;

    /**
     * Created lazily by startAsr and reused across pause and resume, so its listener keeps posting
     * to mHandler; stopAsr drops it when stopping throws.
     */
    public AsrRecognizer mAsrRecognizer;

    /**
     * Rebuilt on every recognition message from the two buffers; its length is shown as the word
     * count.
     */
    public SpannableString mSpannable;

    /**
     * Colours the whole transcript; mNewColorSpan is laid over only the newest message at the end.
     */
    public ForegroundColorSpan mFinishColorSpan;

    public ForegroundColorSpan mNewColorSpan;

    public List<AsrSceneEntry> mAsrSceneList = new ArrayList<>();

    public AsrSceneAdapter mAsrSceneAdapter;

    public AsrLanguageAdapter mAsrLanguageAdapter;

    public List<AsrSceneEntry> mAsrLanguageList = new ArrayList<>();

    /**
     * Confirmed transcript: final results are appended here, and while paused it mirrors the
     * user's edits in etAsrInput.
     */
    public StringBuffer mFinishBuffer = new StringBuffer();

    /**
     * Latest partial result only; it is cleared and replaced by each partial message, never
     * accumulated.
     */
    public StringBuffer mNewBuffer = new StringBuffer();

    public BottomDialogFragment mSettingDialog;

    /**
     * Committed scene and language; only languageChanged updates them, and mLanguageID is sent as
     * "pid" by the next startAsr.
     */
    public int mSceneID;

    public int mLanguageID;

    public String mSceneName;

    /**
     * Seconds recorded so far, counted by the timer only while not paused; it is compared with
     * customerLimit.
     */
    public int mBaseTime;

    /**
     * True while recording is paused; the timer keeps ticking but skips counting.
     */
    public boolean mIsTimerPause = false;

    public MP3Recorder mRecorder;

    /**
     * Target MP3 path; resolveError sets it to "" after deleting the file, and a successful rename
     * points it at the new name.
     */
    public String mOutFile;

    //是否保存完文件
    public boolean hasSaveFile = true;

    public int customerLimit = 5; // 非会员免费时长（秒）

    // 接收识别状态消息
    public final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleMsg(msg);
        }
    };

    @OnClick(R.id.mTvPurchaseTips)
    public void gotoPurchase() {
        PurchaseActivity.openPurchase(this, PurchaseActivity.OpenType.TYPE_OPTIONS, 1001, "asr");
    }

    public final boolean isVip(){
        return UserManager.getInstance().isVip();
    }

    /**
     * Asks for microphone and storage permissions and opens the screen only once both are granted;
     * if the user has permanently denied them, a toast is shown instead and nothing opens.
     */
    public static void startActivity(Activity activity){
        AndPermission.with(activity).runtime().permission("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE").
                onGranted(permissions -> {
                    Intent intent = new Intent(activity, AsrActivity.class);
                    activity.startActivity(intent);
                }).onDenied(permissions -> {
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            RDToastUtils.info("请开启文件存储权限");
                        }
                }).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Gives InFileStream a context before any recognition can start.
        InFileStream.setContext(this);
        setContentView(R.layout.activity_asr);
        setupImmersionBar(R.color.white);

        ButterKnife.bind(this);

        initData();
        initView();
    }

    /**
     * Defaults to scene 1 and the first language listed for it. The output name is AUDIO_DIR plus
     * a fixed prefix, eight date digits, six random digits and ".mp3", so two recordings made on
     * the same day differ only in the random part.
     */
    public final void initData() {

        this.mSceneID = 1;
        this.mLanguageID = AsrSceneData.sceneLanguageMap.get(mSceneID).get(0).id;

        this.mOutFile = Const.AUDIO_DIR + "转文字" + RDDateUtils.formatDate(new Date(), "yyyyMMdd")
                + RDRandomUtils.getRandomNumbers(6) + ".mp3";

        AsrSceneData.initChecked();
    }

    public final void initView() {
        tvTitle.setText(getResources().getText(R.string.asr));
        tvNumber.setText(String.format(getResources().getString(R.string.asr_word_number), 0));

        this.mSpannable = new SpannableString("");
        mFinishColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_22));
        mNewColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));


        AsrSceneEntry sceneEntry = AsrSceneData.asrSceneList.get(0);
        mSceneName = sceneEntry.name;
        // The label shows only the first two characters of the scene name and of the language
        // name, so both names must be at least two characters long.
        tvSetting.setText(String.format(((String)getResources().getText(R.string.asr_setting_name)), mSceneName.substring(0, 2),
                Objects.requireNonNull(AsrSceneData.sceneLanguageMap.get(sceneEntry.id)).get(0).name.substring(0,2)));

        if(!isVip()){
            mTvPurchaseTips.setVisibility(View.VISIBLE);

            String tipsString = mTvPurchaseTips.getText().toString();
            SpannableString spannableString = new SpannableString(tipsString);
            // Colours exactly the three characters beginning where the phrase "无限制" first appears
            // in the tip text.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.color_FFFF6049)), tipsString.indexOf("无限制"),
                    tipsString.indexOf("无限制") + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTvPurchaseTips.setText(spannableString);
        }
    }

    @OnTextChanged(R.id.etAsrInput)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only while the recorder is paused does the edit box hold the transcript, so edits then
        // replace mFinishBuffer and are what resumes and later results build on.
        if (mRecorder.isPause()) {
            mFinishBuffer.delete(0, mFinishBuffer.length());
            mFinishBuffer.append(s);
        }
    }

    @OnClick({R.id.ivBack, R.id.layoutAsr, R.id.tvSetting, R.id.tvSaveFile})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finishCheck();
                break;
            case R.id.layoutAsr:
                // Non-VIP users who have used the free seconds are sent to purchase instead of
                // toggling, so recording cannot be resumed past the limit.
                if(!isVip() && mBaseTime >= customerLimit){
                    PurchaseActivity.openPurchase(this, PurchaseActivity.OpenType.TYPE_OPTIONS, 1001, "asr");
                    return;
                }
                asrViewChange();
                break;
            case R.id.tvSetting:
                showDialogFragment();
                break;
            case R.id.tvSaveFile:
                showRenameDialog();
                break;
        }
    }

    public final void asrViewChange() {
        // A null recorder means nothing has been recorded yet: recording, the timer and
        // recognition all start here exactly once, and every later tap only toggles pause.
        if (mRecorder == null) {
            resolveRecord();
            startTimer();
            startAsr();
            svAsrInput.setVisibility(View.VISIBLE);
            tvAsrInput.setText(mFinishBuffer.toString());
            // This must come after startAsr, which makes the edit box visible; hiding it
            // afterwards leaves only the read-only transcript on screen while recording.
            etAsrInput.setVisibility(View.GONE);
            etAsrInput.setEnabled(false);
        } else {
            resolvePause();
        }
        tvStartAsrTip.setVisibility(View.GONE);
        tvNotAppToBackground.setVisibility(View.GONE);
    }

    public final void resolveRecord(){
        int resolution = RDSizeUtils.dipConvertPx(1);
        mRecorder = new MP3Recorder(new File(mOutFile));
        // Samples kept for the wave view equal the screen width in dp, e.g. 1080 px at 3 px per dp
        // gives 360.
        int recInterval = RDScreenUtils.getScreenWidth() / resolution;
        mRecorder.setDataList(audioWave.getRecList(), recInterval);

        //设置错误异常回调，这里是没有权限的情况
        mRecorder.setErrorHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The recorder reports what 22 when it cannot use the microphone; the partial file
                // is then deleted.
                if (msg.what == 22) {
                    showErrorToast("没有麦克风权限");
                    resolveError();
                }
            }
        });

        try {
            mRecorder.start();
            audioWave.startView();
            audioWave.setDrawReverse(true);
            audioWave.setDataReverse(true);
        } catch (IOException e) {
            e.printStackTrace();
            showErrorToast("录音出现异常");
            resolveError();
            return;
        }
        imageOperation.setImageResource(R.mipmap.icon_start_play);
        tvSaveFile.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.drawable_blue_redius_16_bg, null));
        tvSaveFile.setEnabled(true);
        // A recording now exists that has not been saved, so leaving the screen asks for
        // confirmation.
        hasSaveFile = false;
    }

    public final void resolvePause() {
        // Resume path restarts recognition and shows the confirmed text read-only; the pause path
        // stops recognition and moves that text into the editable box with the cursor at the end.
        if (mRecorder.isPause()) {
            audioWave.setPause(false);
            mRecorder.setPause(false);
            mIsTimerPause = false;
            imageOperation.setImageResource(R.mipmap.icon_start_play);
            startAsr();
            svAsrInput.setVisibility(View.VISIBLE);
            tvAsrInput.setText(mFinishBuffer.toString());
            etAsrInput.setVisibility(View.GONE);
            etAsrInput.setEnabled(false);
        } else {
            mIsTimerPause = true;
            audioWave.setPause(true);
            mRecorder.setPause(true);
            if (mAsrRecognizer != null) {
                mAsrRecognizer.stop();
            }
            imageOperation.setImageResource(R.mipmap.icon_recording);
            etAsrInput.setText(mFinishBuffer.toString());
            etAsrInput.setEnabled(true);
            etAsrInput.setSelection(etAsrInput.getText().toString().length());
            svAsrInput.setVisibility(View.GONE);
            etAsrInput.setVisibility(View.VISIBLE);
        }
    }

    public final void startAsr() {
        Map<String, Object> params = new HashMap<>();

        // "pid" selects the recognition language from the current mLanguageID, so a language
        // change applies from the next start.
        params.put("enable.long.speech", true);
        // 设置识别语言
        params.put("pid", this.mLanguageID);

        if(mAsrRecognizer == null){
            mAsrRecognizer = new AsrRecognizer(AsrActivity.this, new MessageAsrStatusListener(mHandler));
        }
        mAsrRecognizer.start(params);

        etAsrInput.setVisibility(View.VISIBLE);
        hasSaveFile = false;
    }

    public final void stopAsr() {
        // Acts once a recording exists, so saving or a language change also stops a running one.
        if (mRecorder == null) {
            return;
        }
        if(mAsrRecognizer != null){
            try{
                mAsrRecognizer.stop();
            } catch (Exception e){
                RDLogger.eTag(TAG, e);
                // Dropping the recognizer makes the next startAsr build a fresh one.
                mAsrRecognizer = null;
            }

        }

        mIsTimerPause = true;
        mRecorder.setPause(true);
        audioWave.setPause(true);

        imageOperation.setImageResource(R.mipmap.icon_pause_play);
        etAsrInput.setEnabled(true);
    }

    /**
     * Ignores messages with no text; only STATUS_FINISHED carries recognition output.
     */
    public void handleMsg(Message msg) {

        if (msg.obj == null) {
            return;
        }
        if (RDStringUtils.isEmpty(msg.obj.toString())) {
            return;
        }
        String message = msg.obj.toString();

        // 识别结果
        if(msg.what == MessageAsrStatusListener.STATUS_FINISHED){
            RDLogger.d(TAG, message);
            // A partial result replaces the pending text after its first 13 characters are
            // dropped; any other result is appended to the confirmed text. E.g. confirmed "Hello"
            // plus partial "wor" shows "Hellowor" with characters 5 to 8 in the new colour.
            if(message.contains("asr.partial")){

                mNewBuffer.delete(0, mNewBuffer.length());
                message = message.substring(13);
                mNewBuffer.append(message);
                mSpannable = new SpannableString(mFinishBuffer.toString() + mNewBuffer.toString());

            }else{

                mFinishBuffer.append(message);
                mSpannable = new SpannableString(mFinishBuffer);
            }

            mSpannable.setSpan(mFinishColorSpan, 0, mSpannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // The new colour covers the last message.length() characters, which is the partial
            // text or the just-appended final text.
            mSpannable.setSpan(mNewColorSpan, (mSpannable.length() - message.length()), mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAsrInput.setText(mSpannable);
            svAsrInput.fullScroll(ScrollView.FOCUS_DOWN);
            // The count is the character length of the displayed text, partial part included.
            tvNumber.setText(String.format(getResources().getString(R.string.asr_word_number), mSpannable.length()));
        }
    }

    @Override
    public void onDestroy() {
        // The recognizer is cancelled and released before super.onDestroy, and the self-posting
        // timer is removed; the recorder is stopped only if it is still recording.
        mHandler.removeCallbacksAndMessages(null);
        if(mAsrRecognizer != null){
            mAsrRecognizer.cancel();
            mAsrRecognizer.release();
        }
        super.onDestroy();
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.setPause(true);
            mRecorder.stop();
            audioWave.stopView();
        }
        mSettingDialog = null;
    }

    /**
     * Deletes the partial MP3 and clears the path, so a later save would rename a blank path.
     */
    public final void resolveError() {
        imageOperation.setImageResource(R.mipmap.icon_recording);
        FileUtils.deleteFile(mOutFile);
        mOutFile = "";
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stop();
            audioWave.stopView();
        }
    }

    /**
     * Starts a one-second tick that reschedules itself on mHandler before anything else, so it
     * keeps running while paused and on every return path.
     */
    public final void startTimer() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.postDelayed(this, 1000);
                if (mIsTimerPause) {
                    return;
                }
                // At the limit, e.g. mBaseTime 5, the tick opens purchase and toggles to pause;
                // that same tick still counts, giving 6, and later ticks skip counting.
                if(!isVip() && mBaseTime >= customerLimit){
                    PurchaseActivity.openPurchase(AsrActivity.this, PurchaseActivity.OpenType.TYPE_OPTIONS, 1001, "asr");
                    asrViewChange();
                }
                mBaseTime++;
                tvTimer.setText(RDDateUtils.secToTimeRetain(mBaseTime));
            }
        }, 1000);
    }

    public final void showDialogFragment() {
        // The dialog is built once and reused; its view listener refills both lists each time the
        // content view is created, the language list from the committed mSceneID.
        if (mSettingDialog == null){
            mSettingDialog = new BottomDialogFragment();
            mSettingDialog.setFragmentManager(getSupportFragmentManager());
            mSettingDialog.setViewListener(v -> {
                RecyclerView recyclerAsrScene = v.findViewById(R.id.recyclerAsrScene);
                LinearLayoutManager layoutManager = new LinearLayoutManager(AsrActivity.this);
                recyclerAsrScene.setLayoutManager(layoutManager);

                mAsrSceneList.clear();
                mAsrSceneList.addAll(AsrSceneData.asrSceneList);
                mAsrSceneAdapter = new AsrSceneAdapter(mAsrSceneList, AsrActivity.this);
                recyclerAsrScene.setAdapter(mAsrSceneAdapter);

                RecyclerView recyclerAsrLanguage = v.findViewById(R.id.recyclerAsrLanguage);
                layoutManager = new LinearLayoutManager(AsrActivity.this);
                recyclerAsrLanguage.setLayoutManager(layoutManager);

                mAsrLanguageList.clear();
                mAsrLanguageList.addAll(Objects.requireNonNull(AsrSceneData.sceneLanguageMap.get(mSceneID)));
                mAsrLanguageAdapter = new AsrLanguageAdapter(mAsrLanguageList, AsrActivity.this);
                recyclerAsrLanguage.setAdapter(mAsrLanguageAdapter);

                TextView tvCancel = v.findViewById(R.id.tvCancel);
                tvCancel.setOnClickListener(v1 -> mSettingDialog.dismissDialogFragment());
            });
            mSettingDialog.setLayoutRes(R.layout.dialog_bottom_asr_scene);
            mSettingDialog.setDimAmount(0.5f);
            mSettingDialog.setTag("BottomDialog");
            mSettingDialog.setCancelOutside(true);
            mSettingDialog.setCancelable(true);
        }
        mSettingDialog.show();
    }

    @Override
    public void sceneChanged(int position, int sceneID) {
        mAsrSceneAdapter.notifyDataSetChanged();

        mAsrLanguageList.clear();
        mAsrLanguageList.addAll(Objects.requireNonNull(AsrSceneData.sceneLanguageMap.get(sceneID)));
        mAsrLanguageAdapter.notifyDataSetChanged();

        mSceneName = AsrSceneData.asrSceneList.get(position).name;
    }

    @Override
    public void languageChanged(int sceneID, int position, int languageID) {
        this.mSceneID = sceneID;
        this.mLanguageID = languageID;
        mAsrLanguageAdapter.notifyDataSetChanged();

        tvSetting.setText(String.format(((String)getResources().getText(R.string.asr_setting_name)), mSceneName.substring(0, 2),
                mAsrLanguageList.get(position).name.substring(0, 2)));
        RDHandlerUtils.getMainHandler().postDelayed(() -> mSettingDialog.dismissDialogFragment(), 100);
        stopAsr();
    }
    /**
     * stopAsr runs first so the text being saved is not still changing. The default name is the
     * current MP3 name without its extension, and icon type 2 clears the field.
     */
    public final void showRenameDialog(){
        stopAsr();
        EditTextDialog editTextDialog = new EditTextDialog(this);
        ClickIconEditText clickIconEditText =  (ClickIconEditText)editTextDialog.getEditText();
        String defaultFileName = RDFileUtils.getFileNameNoExtension(mOutFile);
        clickIconEditText.setText(defaultFileName);
        clickIconEditText.setSelection(defaultFileName.length());
        clickIconEditText.setOnIconClickListener((view, iconType) -> {
            if(iconType == 2){
                clickIconEditText.setText("");
            }
        });
        editTextDialog.setOnSureListener(view -> {
            if(RDStringUtils.isNotBlank(clickIconEditText.getText().toString())){
                String fileName = clickIconEditText.getText().toString() + ".mp3";
                // The check uses the full name with ".mp3" against every file name known to
                // FolderDataSource; a rename the folder refuses is answered the same way.
                if(inList(fileName) || !RDFileUtils.rename(mOutFile, fileName)){
                    RDToastUtils.error("文件名称已被使用，请修改");
                    return;
                }
                // stopAsr only paused the recorder; it is stopped here so the file is complete
                // before it is registered.
                mRecorder.stop();
                audioWave.stopView();

                // Later steps register this path, so it must match where the rename put the file.
                mOutFile = Const.AUDIO_DIR + fileName;

                // 保存文本
                String txtPath = "";
                // Text is saved under a unique id-based name whenever either view has text, and it
                // is read from the edit box if that is showing, otherwise from the read-only view.
                // If both are blank, an empty path is registered.
                if(RDStringUtils.isNotBlank(etAsrInput.getText().toString()) || RDStringUtils.isNotBlank(tvAsrInput.getText().toString())){
                    String txtName = UDIDUtil.getIdByUUId() + ".txt";
                    txtPath = Const.TXT_DIR + txtName;
                    RDFileUtils.createOrExistsFile(txtPath);
                    RDFileIOUtils.writeFileFromString(txtPath, (etAsrInput.getVisibility() != View.GONE ?
                            etAsrInput.getText().toString():tvAsrInput.getText().toString()));
                }

                // 英语为1737，其余默认为普标识别1537
                int languageId = mLanguageID == 1737?1737:1537;

                FolderManager.getInstance().addFileWithLanguage(mOutFile, txtPath, languageId, fileCell -> {
                    // Only a successful import marks the work saved and leaves for the editor; on
                    // failure the dialog stays open so the user can retry.
                    if(fileCell != null){
                        editTextDialog.dismiss();
                        FolderDataSource.addFile(fileCell);
                        EditIndexActivity.startActivity(AsrActivity.this,fileCell.entity.getId());
                        hasSaveFile = true;
                        finish();
                    }else {
                        showWarningToast(RDResourceUtils.getString(R.string.file_import_failed));
                    }
                });

            }else {
                showWarningToast(RDResourceUtils.getString(R.string.please_input_file_name));
            }
        });
        editTextDialog.setOnCanlceListener(view -> {
            editTextDialog.dismiss();
        });

        editTextDialog.setTile(RDResourceUtils.getString(R.string.please_input_new_file_name));
        editTextDialog.show();
    }

    /**
     * Exact, case-sensitive comparison; null entries are skipped.
     */
    public final boolean inList(String name){
        for (FileCellBean bean : FolderDataSource.getAllFiles()){
            if(bean != null && name.equals(bean.entity.getName())){
                return true;
            }
        }
        return false;
    }

    @Override
    public int getSceneID() {
        return mSceneID;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed and routed through the unsaved-work check; other keys return false
        // without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {   // 点击返回键
            finishCheck();
            return true;
        }
        return false;
    }

    public final void finishCheck(){
        // hasSaveFile starts true, so leaving before any recording, or after a save, needs no
        // confirmation.
        if(hasSaveFile){
            finish();
        }else {
            Dialog dialog = new TwoBtnDialog(AsrActivity.this)
                    .setMsg(RDResourceUtils.getString(R.string.voice_file_no_save_back_tips))
                    .setLeftBtn(RDResourceUtils.getString(R.string.cancel), (dialog1, which) -> {
                        dialog1.dismiss();
                    }).setRightBtn(RDResourceUtils.getString(R.string.sure), (dialog1, which) -> {
                        dialog1.dismiss();
                        finish();
                    });
            // Not cancelable, so the dialog can only be closed by one of its two buttons.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code of every purchase launch here; result 1002 hides the tip. The
        // free-time check still asks UserManager each time.
        if(requestCode == 1001 && resultCode == 1002){
            mTvPurchaseTips.setVisibility(View.GONE);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
