/*
 * An Android screen for one stored audio recording. It plays the recording with seek, ten-second
 * skip, speed and speaker or earpiece controls, and shows its recognised text with a live
 * character count. It runs AfsrApi recognition to make that text and save it, translates it
 * through YoudaoTranslateApi, and offers copy and share. onCreate binds the views and then calls
 * initData (loads the record and any saved text), initView (sets the empty or filled state and the
 * listeners) and initPlayer (creates the AudioPlayer, whose handler messages drive the progress
 * UI). Playback state is shared through mIsPlay, mHasPlay, mCurPosition and mPlayStartPosition,
 * all in seconds. A positive mLanguageID is required before recognition runs; otherwise the
 * language dialog is shown first.
 */
package com.almefen.translate.business.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellalin.kit.components.RDBaseActivity;
import com.sellalin.kit.utils.RDDevUtils;
import com.sellalin.kit.utils.app.RDClipboardUtils;
import com.sellalin.kit.utils.app.RDHandlerUtils;
import com.sellalin.kit.utils.app.RDResourceUtils;
import com.sellalin.kit.utils.app.logger.RDLogger;
import com.sellalin.kit.utils.common.RDDateUtils;
import com.sellalin.kit.utils.common.RDFileIOUtils;
import com.sellalin.kit.utils.common.RDFileUtils;
import com.sellalin.kit.utils.common.RDStringUtils;
import com.shuyu.waveview.AudioPlayer;
import com.almefen.translate.Const;
import com.almefen.translate.R;
import com.almefen.translate.api.afsr.AfsrApi;
import com.almefen.translate.api.afsr.bean.AfsrTaskResultBean;
import com.almefen.translate.api.afsr.listener.IAfsrResultCallback;
import com.almefen.translate.api.asr.AsrSceneEntry;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.api.folder.FolderManager;
import com.almefen.translate.business.asr.AsrLanguageAdapter;
import com.almefen.translate.business.asr.AsrSceneData;
import com.almefen.translate.business.asr.AsrSceneAdapter;
import com.almefen.translate.business.cut.CutActivity;
import com.almefen.translate.business.main.folder.FolderDataSource;
import com.almefen.translate.business.main.folder.IUploadListener;
import com.almefen.translate.business.main.folder.ShareActionSheet;
import com.almefen.translate.business.purchase.PurchaseActivity;
import com.almefen.translate.business.translate.api.YoudaoTranslateApi;
import com.almefen.translate.business.translate.network.INetworkCallback;
import com.almefen.translate.business.translate.utils.UDIDUtil;
import com.almefen.translate.manager.UserManager;
import com.almefen.translate.view.LoadingWithProcessDialog;
import com.almefen.translate.view.dialogFragment.BottomDialogFragment;
import com.almefen.translate.view.dialogMenu.CustomBottomDialog;
import com.youdao.sdk.app.Language;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class EditIndexActivity extends RDBaseActivity implements AsrSceneAdapter.OnSelectedListener, AsrLanguageAdapter.OnSelectedListener {

    /**
     * Used as the log tag when recognition fails.
     */
    public static final String TAG = "EditIndexActivity";

    /**
     * Looked up in initData from the "fileID" extra. If the lookup returns null, the path, text,
     * language and duration fields keep their defaults, while doCut, showShareDialog and
     * recognition success still read its entity.
     */
    public FileCellBean mFileCellBean;
    /**
     * Created on the first share with a text path present, then reused for every later share.
     */
    public ShareActionSheet mShareSheet;

    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    // 滚动条
    @BindView(R.id.sbProcess)
    public SeekBar sbProcess;
    // 当前时间
    @BindView(R.id.tvVoiceStartTime)
    public TextView tvVoiceStartTime;
    // 总时间
    @BindView(R.id.tvVoiceEndTime)
    public TextView tvVoiceEndTime;
    // 播放、暂停开关
    @BindView(R.id.ivPlay)
    public ImageView ivPlay;
    // 后退
    @BindView(R.id.ivPlayBack)
    public ImageView ivPlayBack;
    // 前进
    @BindView(R.id.ivPlayForward)
    public ImageView ivPlayForward;
    // 听筒模式
    @BindView(R.id.ivPlayMode)
    public ImageView ivPlayMode;
    // 播放速度
    @BindView(R.id.tvPlaySpeed)
    public TextView tvPlaySpeed;
    // 翻译
    @BindView(R.id.tvTranslate)
    public TextView tvTranslate;
    // 复制
    @BindView(R.id.tvCopy)
    public TextView tvCopy;

    // 识别的文字
    @BindView(R.id.etAsrInput)
    public EditText etAsrInput;

    // 空界面
    @BindView(R.id.llEmptyView)
    public RelativeLayout llEmptyView;

    // 统计字数
    @BindView(R.id.tvWordsNum)
    public TextView tvWordsNum;

    // 统计字数
    @BindView(R.id.llWordsNum)
    public LinearLayout llWordsNum;

    // 翻译文字
    @BindView(R.id.etTranslate)
    public EditText etTranslate;

    // 翻译区域
    @BindView(R.id.llTranslate)
    public LinearLayout llTranslate;

    // 当前选择的语言
    public int mLanguageID = -1;
    /**
     * Pending language choice in the language dialog: languageChanged writes it, and the Sure
     * button copies it into mLanguageID. A value of 0 or less makes Sure fall back to the first
     * language of scene 1.
     */
    public int mTmpLanguageID = -1;
    /**
     * Scene whose languages fill the language list when the dialog view is built; adapters read it
     * through getSceneID.
     */
    public int mSceneID = 1;

    /**
     * Created anew each time the dialog view is built; sceneChanged calls notifyDataSetChanged on
     * it.
     */
    public AsrSceneAdapter mAsrSceneAdapter;
    /**
     * Created anew with the dialog view; sceneChanged and languageChanged refresh it after
     * changing the backing list or the choice.
     */
    public AsrLanguageAdapter mAsrLanguageAdapter;

    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    public List<AsrSceneEntry> mAsrSceneList = new ArrayList<>();

    /**
     * Shared with mAsrLanguageAdapter; sceneChanged swaps its contents to the chosen scene's
     * languages before notifying the adapter.
     */
    public List<AsrSceneEntry> mAsrLanguageList = new ArrayList<>();

    // 语言弹窗
    public BottomDialogFragment mLanguageDialog;

    /**
     * Set only in initPlayer when the audio file exists, so it stays null whenever mAudioPlayer is
     * null.
     */
    public AudioManager mAudioManager;

    // 播放器
    public AudioPlayer mAudioPlayer;

    /**
     * Audio file path from the record; initPlayer checks it exists, and recognition uploads it.
     */
    public String mFilePath;

    // 是否正在播放
    public boolean mIsPlay = false;
    // 是否播放过
    public boolean mHasPlay = false;
    // 是否听筒播放
    public boolean mPlayModeInCall = true;
    // 目前播放的时间
    public int mCurPosition;
    // 播放大概的时长
    public int mDurationLocation;
    // 播放速度
    public float mPlaySpeed = 1.0f;
    /**
     * Start offset in seconds for the first play. The seek bar and skip buttons record it before
     * playback starts, and onPlaySwitch seeks to it on the first start.
     */
    public int mPlayStartPosition;

    /**
     * Recognised text: read from the saved text file in initData or built by recognition. When it
     * is blank, setIconAndColor shows the empty state.
     */
    public String mText;

    /**
     * While non-null, the simulated progress runnable keeps rescheduling itself; setting it to
     * null ends that loop.
     */
    public Handler mLoadingHandler;
    /**
     * Simulated percentage shown in the loading dialog, 0 to 99; reset to 0 when recognition ends.
     */
    public int mProgress = 0;
    /**
     * Created lazily by showProcessLoading and reused across recognition runs.
     */
    public LoadingWithProcessDialog mLoadingDialog;

    /**
     * Opens the screen for a file without forcing a new recognition.
     */
    public static void startActivity(Activity activity, long fileId) {
        startActivity(activity, fileId, false);
    }

    /**
     * Passes the file id and the needReAfr flag as extras. With needReAfr true, initData skips the
     * saved text, so the screen opens empty even when a text file exists.
     */
    public static void startActivity(Activity activity, long fileId, boolean needReAfr) {
        Intent intent = new Intent(activity, EditIndexActivity.class);
        intent.putExtra("fileID", fileId);
        intent.putExtra("needReAfr", needReAfr);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_index);
        setupImmersionBar(R.color.white);
        // Binding must come first because initData already writes tvTitle and etAsrInput.
        ButterKnife.bind(this);

        // initData must run before initView: setIconAndColor reads mText, and resetPlayUI reads
        // mDurationLocation to set the seek bar maximum and end time.
        initData();

        initView();

        initPlayer();

    }

    public final void initView() {

        setIconAndColor();

        // Seek bar units are whole seconds; resetPlayUI sets its maximum to mDurationLocation.
        sbProcess.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Before the first play, the dragged position is only recorded for onPlaySwitch.
                // After that it seeks (seconds × 1000 = ms) and marks the player as playing.
                if (mAudioPlayer != null) {
                    mPlayStartPosition = seekBar.getProgress();
                    if (mHasPlay) {
                        // The player takes milliseconds, so a drag to 42 seeks to 42000.
                        mAudioPlayer.seekTo(mPlayStartPosition * 1000);
                        mIsPlay = true;
                        initSwitchUI();
                    }
                }
            }
        });

        etAsrInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts UTF-16 characters, not words; "你好 ab" shows 5. The count updates on every
                // edit, including setText calls made after this watcher is attached.
                String str = s.toString();
                int wordNum = str.length();
                tvWordsNum.setText(String.format("%s字", wordNum));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Sets the seek bar range and time labels from the duration that initData computed.
        resetPlayUI();
    }

    /**
     * Switches the text area between its empty and filled states from mText. It runs once at
     * startup and again after each successful recognition. The translate and copy buttons get
     * matching icons, colour and clickability.
     */
    public final void setIconAndColor() {
        Drawable drawableTopTranslate = null;
        Drawable drawableTopCopy = null;
        int color = R.color.color_line;

        // With blank text, translate and copy are greyed out and unclickable, and the empty view
        // replaces the editor and word count.
        if (RDStringUtils.isBlank(mText)) {
            drawableTopTranslate = ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_edit_translate_disable, null);
            drawableTopCopy = ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_copy_disable, null);
            color = R.color.color_line;
            tvTranslate.setClickable(false);
            tvCopy.setClickable(false);
            etAsrInput.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
            tvWordsNum.setVisibility(View.GONE);
        } else {
            drawableTopTranslate = ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_edit_translate, null);
            drawableTopCopy = ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_copy, null);
            color = R.color.color_title;
            tvTranslate.setClickable(true);
            tvCopy.setClickable(true);
            etAsrInput.setVisibility(View.VISIBLE);
            // Lets long recognised text scroll inside the field.
            etAsrInput.setMovementMethod(new ScrollingMovementMethod());
            etAsrInput.setText(mText);
            llEmptyView.setVisibility(View.GONE);
            tvWordsNum.setVisibility(View.VISIBLE);
            // Fills the count at once, because setText on the editor only reaches the watcher's
            // format and this sets the resource-formatted count afterwards.
            tvWordsNum.setText(String.format(RDResourceUtils.getString(R.string.asr_word_number), mText.length()));
        }

        // setCompoundDrawables draws with each drawable's own bounds, so the bounds are set to the
        // minimum size first; without bounds the icons would not show.
        if (drawableTopTranslate != null) {
            drawableTopTranslate.setBounds(0, 0, drawableTopTranslate.getMinimumWidth(), drawableTopTranslate.getMinimumHeight());
        }
        if (drawableTopCopy != null) {
            drawableTopCopy.setBounds(0, 0, drawableTopCopy.getMinimumWidth(), drawableTopCopy.getMinimumHeight());
        }

        tvTranslate.setCompoundDrawables(null, drawableTopTranslate, null, null);

        tvCopy.setCompoundDrawables(null, drawableTopCopy, null, null);

        // Colour resources are resolved through the application context from RDDevUtils.
        tvTranslate.setTextColor(ContextCompat.getColor(RDDevUtils.getContext(), color));
        tvCopy.setTextColor(ContextCompat.getColor(RDDevUtils.getContext(), color));
    }

    public final void initData() {
        // A missing extra gives id -1, which is passed straight to the lookup.
        mFileCellBean = FolderDataSource.getFileByID(getIntent().getLongExtra("fileID", -1));
        boolean needReAfr = getIntent().getBooleanExtra("needReAfr", false);

        if (mFileCellBean != null) {
            mLanguageID = mFileCellBean.entity.getLanguage();
            mTmpLanguageID = mLanguageID;
            mFilePath = mFileCellBean.entity.getPath();
            // The duration is divided by 1000 and truncated to whole seconds, so 125900 becomes
            // 125. This value is the seek bar maximum and the forward-skip limit.
            mDurationLocation = (int) (AudioPlayer.getDurationLocation(getApplicationContext(), mFilePath) / 1000);
            tvTitle.setText(mFileCellBean.entity.getName());

            // Saved text is loaded only when the record has a text path and re-recognition was not
            // requested.
            if (!needReAfr && RDStringUtils.isNotBlank(mFileCellBean.entity.getTextPath())) {
                mText = RDFileIOUtils.readFileToString(mFileCellBean.entity.getTextPath());
                // The text watcher is attached later in initView, so this setText does not update
                // the count; setIconAndColor does that.
                etAsrInput.setText(mText);
            }
        }

    }

    @SuppressLint("HandlerLeak")
    public final void initPlayer() {
        // With an empty path or a missing file, no player or AudioManager is created, and the play
        // button is made unclickable.
        if (!TextUtils.isEmpty(mFilePath) && new File(mFilePath).exists()) {
            // The handler runs on the main looper, so the player's messages can touch views
            // directly. What -28 means is an error, 0 means playback ended, and 1 carries the
            // position in milliseconds in msg.obj.
            mAudioPlayer = new AudioPlayer(this, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        //错误
                        case -28:
                            mIsPlay = false;
                            // After an error the time labels and seek bar return to zero, but
                            // mHasPlay stays true.
                            resetPlayUI();
                            showErrorToast("播放出现异常");
                            break;
                        //结束
                        case 0:
                            mIsPlay = false;
                            initSwitchUI();
                            break;
                        //当前进度
                        case 1:
                            // Converts milliseconds to seconds, so 45300 gives 45. Keeping
                            // mCurPosition current lets the skip buttons start from where playback
                            // is.
                            mCurPosition = (Integer) msg.obj / 1000;
                            tvVoiceStartTime.setText(RDDateUtils.secToTimeRetain(mCurPosition));
                            sbProcess.setProgress(mCurPosition);

                            break;
                    }
                }
            });
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Only sets the source; playback starts on the first tap of the play button in
            // onPlaySwitch.
            mAudioPlayer.setUrl(mFilePath);
        } else {
            showErrorToast("文件不存在");
            ivPlay.setClickable(false);
        }
    }

    /**
     * The play icon follows mIsPlay, so this must be called after every change of that flag.
     */
    public final void initSwitchUI() {
        ivPlay.setImageResource(mIsPlay ? R.mipmap.icon_start_play : R.mipmap.icon_pause_play);
    }

    /**
     * Resets the labels and the bar to zero and the bar maximum to the duration. It does not touch
     * mCurPosition or mPlayStartPosition.
     */
    public final void resetPlayUI() {
        initSwitchUI();
        tvVoiceStartTime.setText(RDDateUtils.secToTimeRetain(0));
        tvVoiceEndTime.setText(RDDateUtils.secToTimeRetain(mDurationLocation));
        sbProcess.setProgress(0);
        sbProcess.setMax(mDurationLocation);
    }

    @OnClick({R.id.ivBack, R.id.ivPlay, R.id.ivPlayBack, R.id.ivPlayForward, R.id.ivPlayMode, R.id.tvPlaySpeed, R.id.tvVoiceToText, R.id.tvTranslate, R.id.tvCopy, R.id.tvShare, R.id.ivClearTranslate, R.id.tvCut})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvCut:
                // 点击裁剪
                if (!UserManager.getInstance().isVip()) {
                    // Non-VIP users go to purchase with request code 1001; onActivityResult runs
                    // doCut when that screen returns result 1002.
                    PurchaseActivity.openPurchase(this, PurchaseActivity.OpenType.TYPE_OPTIONS, 1001, "home");
                } else {
                    doCut();
                }
                break;
            case R.id.ivPlay:
                // 播放、暂停切换
                onPlaySwitch();
                break;
            case R.id.ivPlayBack:
                // 后退
                setPlayPosition(true);
                break;
            case R.id.ivPlayForward:
                // 前进
                setPlayPosition(false);
                break;
            case R.id.ivPlayMode:
                // 播放模式
                switchPlayMode();
                break;
            case R.id.tvPlaySpeed:
                // 播放速度设置
                showPlaySpeedBottomDialog();
                break;
            case R.id.tvVoiceToText:
                // 转文字
                afsr();
                break;
            case R.id.tvTranslate:
                // 语言翻译
                showTranslateBottomDialog();
                break;
            case R.id.tvCopy:
                // 复制文字
                copyText();
                break;
            case R.id.tvShare:
                // 分享
                showShareDialog();
                break;
            case R.id.ivClearTranslate:
                // 关闭翻译
                llTranslate.setVisibility(View.GONE);
                // Restores the word-count bar colour that the translate menu changed when it
                // showed the panel.
                llWordsNum.setBackgroundColor(RDResourceUtils.getColor(R.color.color_f2f4f7));
                break;
        }
    }

    public final void doCut() {
        // Opens the cut screen with mode 2 and the audio path.
        CutActivity.startActivity(EditIndexActivity.this, 2, mFileCellBean.entity.getPath());
    }

    /**
     * Has three cases. The first call starts the player, seeks to any recorded start offset and
     * applies the speed. Later calls pause, or resume and reapply the speed, so a speed picked
     * while paused takes effect. This method needs mAudioPlayer; initPlayer makes the button
     * unclickable when there is none.
     */
    public void onPlaySwitch() {
        if (!mHasPlay) {
            mAudioPlayer.startPlay();
            if (mPlayStartPosition > 0) {
                mAudioPlayer.seekTo(mPlayStartPosition * 1000);
            }
            setPlaySpeed();
            mHasPlay = true;
            mIsPlay = true;
        } else {
            if (mIsPlay) {
                mAudioPlayer.pause();
                mIsPlay = false;
            } else {
                mAudioPlayer.play();
                setPlaySpeed();
                mIsPlay = true;
            }
        }
        initSwitchUI();
    }

    /**
     * Both directions use MODE_IN_COMMUNICATION and differ only in the speakerphone flag. onPause
     * and onDestroy return to MODE_NORMAL. Without a player (the file is missing) there is no
     * mAudioManager and nothing to switch.
     */
    public final void switchPlayMode() {
        // No AudioManager means no player, so there is nothing to switch.
        if (mAudioManager == null) {
            return;
        }
        if (mPlayModeInCall) {
            // 切换为扬声器
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            mAudioManager.setSpeakerphoneOn(true);
            ivPlayMode.setImageResource(R.mipmap.icon_loudspeaker);
            showNormalToast(RDResourceUtils.getString(R.string.switch_to_Speaker));
            mPlayModeInCall = false;
        } else {
            // 切换为听筒
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            mAudioManager.setSpeakerphoneOn(false);
            showNormalToast(RDResourceUtils.getString(R.string.switch_to_Receiver));
            ivPlayMode.setImageResource(R.mipmap.icon_ear);
            mPlayModeInCall = true;
        }
    }

    public final void setPlaySpeed() {
        mAudioPlayer.setPlaybackParams(mPlaySpeed);
    }

    /**
     * Moves ten seconds back or forward, clamped to 0 and the duration: back from 5 gives 0, and
     * forward from 118 of 120 gives 120.
     */
    public final void setPlayPosition(boolean isBack) {
        if (isBack) {
            mCurPosition = Math.max(mCurPosition - 10, 0);
        } else {
            mCurPosition = Math.min(mCurPosition + 10, mDurationLocation);
        }

        if (mHasPlay) {
            if (mIsPlay) {
                // While playing, a seek is enough; the player's progress messages then update the
                // bar and label.
                mAudioPlayer.seekTo(mCurPosition * 1000);
            } else {
                sbProcess.setProgress(mCurPosition);
                // While paused, the player seeks without resuming, and the bar and label are
                // updated here directly.
                mAudioPlayer.seekToNotPlay(mCurPosition * 1000);
                tvVoiceStartTime.setText(RDDateUtils.secToTimeRetain(mCurPosition));
            }
        } else {
            sbProcess.setProgress(mCurPosition);
            // Before the first play, the target is only stored for onPlaySwitch to seek to.
            mPlayStartPosition = mCurPosition;
            tvVoiceStartTime.setText(RDDateUtils.secToTimeRetain(mPlayStartPosition));
        }

    }

    // 翻译
    public final void showTranslateBottomDialog() {
        CustomBottomDialog dialog = new CustomBottomDialog(this);
        dialog.setCancel(true, "取消")
                .alignment(2)
                .orientation(LinearLayout.VERTICAL)
                .inflateMenu(R.menu.menu_translate, item -> {
                    int itemId = item.getId();

                    // Opens the translation panel showing a centred "translating" placeholder. The
                    // field is read-only but selectable, and the word-count bar takes the panel
                    // colour.
                    llTranslate.setVisibility(View.VISIBLE);
                    etTranslate.setFocusable(false);
                    etTranslate.setCursorVisible(false);
                    etTranslate.setTextIsSelectable(true);
                    etTranslate.setText(RDResourceUtils.getString(R.string.translating));
                    etTranslate.setGravity(Gravity.CENTER);
                    llWordsNum.setBackgroundColor(RDResourceUtils.getColor(R.color.color_e4ebfa));
                    // When the target matches the recording's language, compared with the first
                    // (Chinese) or second (English) entry of scene 1's list, mText is shown
                    // unchanged and no request is sent.
                    if (itemId == R.id.translate_to_Chinese && (mLanguageID == AsrSceneData.sceneLanguageMap.get(1).get(0).id)) {
                        etTranslate.setText(mText);
                        etTranslate.setGravity(Gravity.TOP);
                        dialog.dismiss();
                        return;
                    } else if (itemId == R.id.translate_to_English && (mLanguageID == AsrSceneData.sceneLanguageMap.get(1).get(1).id)) {
                        etTranslate.setText(mText);
                        etTranslate.setGravity(Gravity.TOP);
                        dialog.dismiss();
                        return;
                    }

                    String from;
                    String to;

                    // The direction is fixed: a Chinese target assumes English input, and any
                    // other item translates Chinese to English.
                    if (itemId == R.id.translate_to_Chinese) {
                        from = Language.ENGLISH.getCode();
                        to = Language.CHINESE.getCode();
                    } else {
                        from = Language.CHINESE.getCode();
                        to = Language.ENGLISH.getCode();
                    }

                    // Translates the editor's current content rather than mText, so manual edits
                    // are included.
                    YoudaoTranslateApi.translate(etAsrInput.getText().toString(), from, to, new INetworkCallback() {
                        @Override
                        public void onSuccess(String translateStr) {
                            // Both results are posted to the main handler before views are
                            // touched.
                            RDHandlerUtils.getMainHandler().post(() -> {
                                etTranslate.setText(translateStr);
                                etTranslate.setTextColor(RDResourceUtils.getColor(R.color.color_13192c));
                                etTranslate.setGravity(Gravity.TOP);
                                // Puts the cursor after the translated text.
                                etTranslate.setSelection(translateStr.length());
                            });
                        }

                        @Override
                        public void onFail(Exception e) {
                            // Shows one fixed failure message whatever the exception was.
                            RDHandlerUtils.getMainHandler().post(() -> etTranslate.setText("翻译失败，翻译文字不得超过5000字"));
                        }
                    });

                    // The menu closes right away; the result fills the panel when it arrives.
                    dialog.dismiss();
                })
                .show();
    }


    public final void showPlaySpeedBottomDialog() {

        CustomBottomDialog dialog = new CustomBottomDialog(this);
        dialog.setCancel(true, "取消")
                .alignment(2)
                .orientation(LinearLayout.VERTICAL)
                .inflateMenu(R.menu.menu_play_speed, item -> {
                    int itemId = item.getId();

                    // Starts at 1x for the label in case no case below assigns one.
                    int speedStrId = R.string.play_speed_x1;

                    switch (itemId) {
                        case R.id.play_speed_x0_5:
                            mPlaySpeed = 0.5f;
                            speedStrId = R.string.play_speed_x0_5;
                            break;
                        case R.id.play_speed_x0_75:
                            mPlaySpeed = 0.75f;
                            speedStrId = R.string.play_speed_x0_75;
                            break;
                        // Placing default before the 1x case makes any unmatched item fall through
                        // to 1x.
                        default:
                        case R.id.play_speed_x1:
                            mPlaySpeed = 1f;
                            speedStrId = R.string.play_speed_x1;
                            break;
                        case R.id.play_speed_x1_25:
                            mPlaySpeed = 1.25f;
                            speedStrId = R.string.play_speed_x1_25;
                            break;
                        case R.id.play_speed_x1_5:
                            mPlaySpeed = 1.5f;
                            speedStrId = R.string.play_speed_x1_5;
                            break;
                        case R.id.play_speed_x1_75:
                            mPlaySpeed = 1.75f;
                            speedStrId = R.string.play_speed_x1_75;
                            break;
                        case R.id.play_speed_x2:
                            mPlaySpeed = 2f;
                            speedStrId = R.string.play_speed_x2;
                            break;
                    }

                    // While paused or not yet started, only the value is stored; onPlaySwitch
                    // applies it on the next start or resume.
                    if (mIsPlay) {
                        setPlaySpeed();
                    }

                    // The label changes in every case, even when the new speed waits for the next
                    // start or resume.
                    tvPlaySpeed.setText(RDResourceUtils.getString(speedStrId));

                    dialog.dismiss();
                })
                .show();
    }

    /**
     * With no translation text, the recognised text is copied directly. Otherwise a menu offers
     * recognised text, translation, or both.
     */
    public final void copyText() {
        if (RDStringUtils.isBlank(etTranslate.getText().toString())) {
            RDClipboardUtils.copyText(etAsrInput.getText().toString());
            showNormalToast(RDResourceUtils.getString(R.string.copy_to_clipboard));
        } else {
            CustomBottomDialog dialog = new CustomBottomDialog(this);
            dialog.setCancel(true, "取消")
                    .alignment(2)
                    .orientation(LinearLayout.VERTICAL)
                    .inflateMenu(R.menu.menu_copy, item -> {
                        int itemId = item.getId();
                        if (itemId == R.id.copy_asr_text) {
                            RDClipboardUtils.copyText(etAsrInput.getText().toString());
                        } else if (itemId == R.id.copy_translate_text) {
                            RDClipboardUtils.copyText(etTranslate.getText().toString());
                        } else {
                            // Any other item copies both, recognised text first, joined with no
                            // separator.
                            RDClipboardUtils.copyText(etAsrInput.getText().toString() + etTranslate.getText().toString());
                        }

                        showNormalToast(RDResourceUtils.getString(R.string.copy_to_clipboard));

                        dialog.dismiss();
                    })
                    .show();
        }
    }

    public final void showLanguageDialog() {
        // The dialog is built once and reused. Its view listener refills the scene and language
        // lists from AsrSceneData whenever the view is created.
        if (mLanguageDialog == null) {
            mLanguageDialog = new BottomDialogFragment();

            mLanguageDialog.setFragmentManager(getSupportFragmentManager());

            mLanguageDialog.setViewListener(view -> {
                RecyclerView recyclerAsrScene = view.findViewById(R.id.recyclerAsrScene);

                recyclerAsrScene.setLayoutManager(new LinearLayoutManager(EditIndexActivity.this));
                mAsrSceneList.clear();
                mAsrSceneList.addAll(AsrSceneData.asrSceneList);
                mAsrSceneAdapter = new AsrSceneAdapter(mAsrSceneList, EditIndexActivity.this);
                recyclerAsrScene.setAdapter(mAsrSceneAdapter);

                RecyclerView recyclerAsrLanguage = view.findViewById(R.id.recyclerAsrLanguage);
                recyclerAsrLanguage.setLayoutManager(new LinearLayoutManager(EditIndexActivity.this));
                mAsrLanguageList.clear();
                mAsrLanguageList.addAll(AsrSceneData.sceneLanguageMap.get(mSceneID));
                mAsrLanguageAdapter = new AsrLanguageAdapter(mAsrLanguageList, EditIndexActivity.this);
                recyclerAsrLanguage.setAdapter(mAsrLanguageAdapter);

                TextView tvCancel = view.findViewById(R.id.tvCancel);
                tvCancel.setOnClickListener(v -> mLanguageDialog.dismissDialogFragment());

                TextView tvSure = view.findViewById(R.id.tvSure);
                tvSure.setOnClickListener(v -> {

                    // Both closing the dialog and starting recognition run 100 ms after the tap,
                    // on the main handler.
                    RDHandlerUtils.getMainHandler().postDelayed(() -> {

                        mLanguageDialog.dismissDialogFragment();

                        // With no language picked, the first language of scene 1 is used.
                        if (mTmpLanguageID <= 0) {
                            mTmpLanguageID = AsrSceneData.sceneLanguageMap.get(1).get(0).id;
                        }
                        mLanguageID = mTmpLanguageID;

                        // Recognition runs again with the committed language; if that id is still
                        // 0 or less, afsr reopens this dialog.
                        afsr();
                    }, 100);

                });
            });
            mLanguageDialog.setLayoutRes(R.layout.dialog_bottom_afsr_scene);
            mLanguageDialog.setDimAmount(0.5f);
            mLanguageDialog.setTag("BottomDialog");
            mLanguageDialog.setCancelOutside(true);
            mLanguageDialog.setCancelable(true);
        }

        mLanguageDialog.show();
    }

    /**
     * Redraws the scene list and swaps the language list to the given scene's languages. It does
     * not store sceneID in mSceneID.
     */
    @Override
    public void sceneChanged(int position, int sceneID) {

        mAsrSceneAdapter.notifyDataSetChanged();

        mAsrLanguageList.clear();
        mAsrLanguageList.addAll(AsrSceneData.sceneLanguageMap.get(sceneID));
        mAsrLanguageAdapter.notifyDataSetChanged();
    }

    @Override
    public int getSceneID() {
        return mSceneID;
    }

    @Override
    public void languageChanged(int sceneID, int position, int languageID) {
        mTmpLanguageID = languageID;
        mAsrLanguageAdapter.notifyDataSetChanged();
    }

    /**
     * Starts recognition of mFilePath in mLanguageID. It shows the loading dialog, runs the
     * simulated progress loop, and on success saves the text and updates the record. With no
     * positive language it opens the language dialog instead.
     */
    public final void afsr() {
        if (mLanguageID <= 0) {
            // 弹窗选择语言
            showLanguageDialog();
            return;
        }

        // The dialog opens with the uploading tip; onUploadFinish changes it to the recognising
        // tip.
        showProcessLoading();

        // The dialog percentage is simulated: it rises 1% every 600 ms and stops at 99, so it
        // reaches 99% after about 59.4 s, whatever the real progress. The loop keeps rescheduling
        // only while mLoadingHandler is non-null, and the success and failure callbacks and
        // onDestroy clear it.
        mLoadingHandler = new Handler(Looper.getMainLooper());
        mLoadingHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgress < 99) {
                    mProgress++;
                    if (mLoadingDialog != null) {
                        mLoadingDialog.setProcess(mProgress + "%");
                    }
                }

                if (mLoadingHandler != null) {
                    mLoadingHandler.postDelayed(this, 600);
                }
            }
        });

        // The same fixed request id is passed on every call.
        String requestID = "11111222";

        AfsrApi.startAfsr(requestID, mFilePath, mLanguageID, new IAfsrResultCallback() {
            @Override
            public void onSuccess(AfsrTaskResultBean afsrTaskResultBean) {
                // Uses the first task; each detailed result adds its first candidate and a
                // newline, so results "a" and "b" give "a\nb\n".
                List<AfsrTaskResultBean.DetailResult> detailResults = afsrTaskResultBean.tasks_info.get(0).task_result.detailed_result;
                StringBuilder text = new StringBuilder();

                for (AfsrTaskResultBean.DetailResult entity : detailResults) {
                    text.append(entity.res.get(0));
                    text.append("\n");
                }
                showSuccessToast(RDResourceUtils.getString(R.string.afsr_success));
                mText = text.toString();
                // Switches the views to the filled state with the new text.
                setIconAndColor();

                dismissProcessLoading();
                // Clearing the handler ends the progress loop, and the reset lets the next run
                // start counting from 0.
                mLoadingHandler = null;
                mProgress = 0;

                // Recognised text goes into a new file with a UUID-based name under Const.TXT_DIR.
                // The entity's text path is then pointed at it, its language set to the one used,
                // and both saved through FolderManager; the local data source is updated from its
                // callback.
                String textName = UDIDUtil.getIdByUUId() + ".txt";
                String path = Const.TXT_DIR + textName;

                // The file is created first, then overwritten with the full text.
                RDFileUtils.createOrExistsFile(path);
                RDFileIOUtils.writeFileFromString(path, mText);
                // 更新数据库
                mFileCellBean.entity.setTextPath(path);
                mFileCellBean.entity.setLanguage(mLanguageID);

                // The FolderManager completion callback updates FolderDataSource with the changed
                // record.
                FolderManager.getInstance().updateFile(mFileCellBean, () -> {
                    FolderDataSource.updateFile(mFileCellBean);
                });
            }

            @Override
            public void onUploadFinish() {
                if (mLoadingDialog != null) {
                    // The tip is changed on the UI thread.
                    runOnUiThread(() -> {
                        mLoadingDialog.setProcessTips(RDResourceUtils.getString(R.string.afsring));
                    });
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg, Throwable e) {
                // On failure the previously saved text and the record stay unchanged. The loop
                // stops and the dialog closes as on success.
                showErrorToast(getString(R.string.afsr_fail));
                RDLogger.eTag(TAG, errorMsg, e);

                dismissProcessLoading();
                mLoadingHandler = null;
                mProgress = 0;
            }
        });
    }

    public void showProcessLoading(){
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingWithProcessDialog(this);
        }
        // When the dialog is already showing, it returns early and the tip is not reset.
        if (mLoadingDialog.isShowing()) {
            return;
        }
        mLoadingDialog.show();
        mLoadingDialog.setProcessTips(RDResourceUtils.getString(R.string.file_uploading));
    }

    public void dismissProcessLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public final void showShareDialog() {
        // A file with no text path yet goes through recognition instead of sharing.
        if (RDStringUtils.isBlank(mFileCellBean.entity.getTextPath())) {
            // 还没转化文字
            afsr();
        } else {
            if (mShareSheet == null) {
                mShareSheet = new ShareActionSheet(this, mFileCellBean.entity, new IUploadListener() {
                });
            }

            mShareSheet.show();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing happens only while playing. It also returns the audio mode to normal, so a
        // speaker or earpiece choice does not outlast the screen.
        if (mIsPlay && mAudioPlayer != null) {
            // 暂停播放
            mIsPlay = false;
            initSwitchUI();
            mAudioPlayer.pause();
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A player exists only when the file was found, so mAudioManager is non-null here as well.
        if (mAudioPlayer != null) {
            //停止
            mAudioPlayer.stop();
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }
        // A recognition still running stops its progress loop and closes its dialog with the
        // screen.
        mLoadingHandler = null;
        dismissProcessLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This pair of codes matches the purchase request started for cutting, so a successful
        // purchase continues straight to the cut screen.
        if (requestCode == 1001 && resultCode == 1002) {
            doCut();
        }
    }
}
