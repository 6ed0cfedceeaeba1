/*
 * Records microphone audio to an MP3 file and lets the user pause, resume and save it under a
 * chosen name. startActivity asks for storage and audio permissions before the screen opens. The
 * switch button creates an MP3Recorder through resolveRecord on the first tap and toggles pause
 * through resolvePause after that. A repeating one-second handler tick counts seconds only while
 * mIsRecord is true, and that count decides whether saving is allowed. Saving pauses the
 * recording, then the rename dialog renames the file, stops the recorder, registers the file with
 * FolderManager and FolderDataSource, and returns to MainActivity.
 */
package com.almefen.translate.business.recorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.czt.mp3recorder.MP3Recorder;
import com.sellalin.kit.components.RDBaseActivity;
import com.sellalin.kit.utils.app.RDResourceUtils;
import com.sellalin.kit.utils.app.RDScreenUtils;
import com.sellalin.kit.utils.app.RDSizeUtils;
import com.sellalin.kit.utils.app.toast.RDToastUtils;
import com.sellalin.kit.utils.common.RDDateUtils;
import com.sellalin.kit.utils.common.RDFileUtils;
import com.sellalin.kit.utils.common.RDRandomUtils;
import com.sellalin.kit.utils.common.RDStringUtils;
import com.shuyu.waveview.AudioWaveView;
import com.shuyu.waveview.FileUtils;
import com.almefen.translate.Const;
import com.almefen.translate.R;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.api.folder.FolderManager;
import com.almefen.translate.business.main.MainActivity;
import com.almefen.translate.business.main.folder.FolderDataSource;
import com.almefen.translate.view.dialog.EditTextDialog;
import com.almefen.translate.view.dialog.TwoBtnDialog;
import com.almefen.translate.view.edittext.ClickIconEditText;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * 录音机
 */
@SuppressLint("NonConstantResourceId")
public class RecorderActivity extends RDBaseActivity {

    /**
     * The recorder opens only once all three permissions are granted. If they are denied, nothing
     * opens, and the toast asking for storage permission appears only when AndPermission reports a
     * permission as permanently denied.
     */
    public static void startActivity(Activity activity) {
        AndPermission.with(activity)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.RECORD_AUDIO")
                .onGranted(data -> activity.startActivity(new Intent(activity, RecorderActivity.class)))
                .onDenied(data -> {
                    if (AndPermission.hasAlwaysDeniedPermission(activity, data)) {
                        RDToastUtils.info("请开启文件存储权限");
                    }
                })
                .start();
    }

    @BindView(R.id.audioWave)
    public AudioWaveView audioWave;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvTime)
    public TextView tvTime;
    @BindView(R.id.ivSwitch)
    public ImageView ivSwitch;

    /**
     * True only while audio is being captured, meaning started and not paused. The timer tick
     * reads this flag to decide whether to count a second.
     */
    public boolean mIsRecord = false;
    /**
     * Null before the first switch tap and again after resolveError. onClick uses null to choose
     * between starting a new recording and toggling pause.
     */
    public MP3Recorder mRecorder;
    public final Handler mHandler = new Handler();
    /**
     * Seconds of captured audio, advanced by the timer tick. Saving is refused while this is below
     * 1.
     */
    public int mRecorderTime = 0;

    /**
     * Full path of the current output file: AUDIO_DIR, then the name, then .mp3. It is replaced by
     * the renamed path on save and emptied by resolveError.
     */
    public String mFilePath;
    public String mFileFolder;
    public String mFileName;

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder);
        setupImmersionBar(R.color.white);
        // The views must be bound before initView, because initView writes tvTitle and starts the
        // tick that writes tvTime.
        ButterKnife.bind(this);

        initView();
    }

    public final void initView() {
        tvTitle.setText("录音机");
        // The tick re-posts itself every second whether or not recording is running, so pausing
        // needs no handler changes; it only skips the counter. For example, with two recorded
        // ticks, one paused tick and one more recorded tick, the display shows 3 seconds after 4
        // have passed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsRecord) {
                    mRecorderTime++;
                    tvTime.setText(RDDateUtils.secToTimeRetain(mRecorderTime));
                }
                mHandler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    @OnClick({R.id.ivBack, R.id.ivSwitch, R.id.btnSave})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finishCheck();
                break;
            case R.id.ivSwitch:
                if (mRecorder == null) {
                    resolveRecord();
                } else {
                    resolvePause();
                }
                break;
            case R.id.btnSave:
                // The counter stays 0 until a recorder has started and captured a full second, and
                // resolveError resets it to 0. So this check also refuses saving before any
                // recording exists.
                if (mRecorderTime < 1) {
                    showErrorToast("还未录制音频");
                    return;
                }
                // The recording is paused, not stopped, while the name is chosen. If the dialog is
                // cancelled, the switch button can still resume it.
                audioWave.setPause(true);
                mRecorder.setPause(true);
                ivSwitch.setImageResource(R.mipmap.icon_recording);
                mIsRecord = false;
                showRenameDialog();
                break;
        }
    }


    public final void showRenameDialog() {
        EditTextDialog dialog = new EditTextDialog(this);
        ClickIconEditText editText = (ClickIconEditText) dialog.getEditText();

        // The dialog is prefilled with the current name without its .mp3 extension, and the cursor
        // is placed at the end. The extension is added back on confirm.
        String fileNameNoExtension = RDFileUtils.getFileNameNoExtension(mFilePath);
        editText.setText(fileNameNoExtension);
        editText.setSelection(fileNameNoExtension.length());

        // 点击右侧图标清空输入
        editText.setOnIconClickListener((v, iconPosition) -> {
            if (iconPosition == 2) {
                editText.setText("");
            }
        });
        dialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input, as judged by isNotBlank, shows a warning and leaves the dialog
                // open.
                if (RDStringUtils.isNotBlank(Objects.requireNonNull(editText.getText()).toString()))  {
                    // For example, the input meeting becomes meeting.mp3, which inList then checks
                    // against every registered file name.
                    String newFileName = editText.getText().toString() + ".mp3";

                    // 文件名是否已使用
                    // The rename happens before the folder entry is added, and the recorder is
                    // stopped in between so the file is complete when it is registered. A rename
                    // the folder refuses is answered like a used name. If addFile reports null,
                    // the file has already been renamed and mFilePath already holds the new name.
                    if (inList(newFileName) || !RDFileUtils.rename(mFilePath, newFileName)) {
                        RDToastUtils.error("文件名称已被使用，请修改");
                        return;
                    }
                    mRecorder.stop();
                    audioWave.stopView();
                    // The stored path is rebuilt from AUDIO_DIR and the new name, which is the
                    // folder resolveRecord wrote the file into.
                    mFilePath = Const.AUDIO_DIR + newFileName;
                    // On success the dialog closes, the cell is added to FolderDataSource, and
                    // MainActivity is opened with the argument 1.
                    FolderManager.getInstance().addFile(mFilePath, fileCell -> {
                        if (fileCell != null) {
                            dialog.dismiss();
                            FolderDataSource.addFile(fileCell);
                            MainActivity.startActivity(RecorderActivity.this, 1);
                        } else {
                            showWarningToast(RDResourceUtils.getString(R.string.file_import_failed));
                        }
                    });
                } else {
                    showWarningToast(RDResourceUtils.getString(R.string.please_input_file_name));
                }
            }
        });
        dialog.setOnCanlceListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setTile(RDResourceUtils.getString(R.string.please_input_new_file_name));
        dialog.show();
    }

    /**
     * 名称重复
     */
    public final boolean inList(String fileName) {
        // Compares the full name, extension included, against the name of each file
        // FolderDataSource holds, skipping null cells. The comparison uses equals, so it is
        // case-sensitive, and an empty list means the name is free.
        List<FileCellBean> fileCellBeans = FolderDataSource.getAllFiles();
        for (FileCellBean cellBean : fileCellBeans) {
            if (cellBean != null && fileName.equals(cellBean.entity.getName())) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("HandlerLeak")
    public final void resolveRecord() {
        // The new name is a fixed prefix, the current date as yyyyMMdd and six random digits. Two
        // recordings made on the same day therefore differ only in those six digits.
        mFileFolder = Const.AUDIO_DIR;
        int dataLinePx = RDSizeUtils.dipConvertPx(1.0F);
        mFileName = "录音" + RDDateUtils.formatDate(new Date(), "yyyyMMdd") + RDRandomUtils.getRandomNumbers(6);
        mFilePath = mFileFolder + mFileName + ".mp3";
        mRecorder = new MP3Recorder(new File(mFilePath));
        // maxSpace is the number of 1dp-wide wave lines that fit across the screen. For example,
        // on a 1080px-wide screen where 1dp is 3px it is 360. The recorder is given the wave
        // view's list together with that limit.
        int maxSpace = RDScreenUtils.getScreenWidth() / dataLinePx;
        mRecorder.setDataList(audioWave.getRecList(), maxSpace);
        // The Handler is created without a Looper, so it is bound to the current thread's looper.
        // A message whose what is 22 shows the microphone-permission toast and resets state
        // through resolveError.
        mRecorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 22) {
                    showErrorToast("没有麦克风权限");
                    resolveError();
                }
            }
        });
        // If start throws, the wave view is never started. resolveError then deletes the file,
        // drops the recorder and leaves the switch ready for a fresh attempt.
        try {
            mRecorder.start();
            audioWave.startView();
            audioWave.setDrawBase(false);
            audioWave.setDrawReverse(true);
            audioWave.setDataReverse(true);
        } catch (IOException e) {
            e.printStackTrace();
            showErrorToast("录音出现异常");
            resolveError();
            return;
        }
        // Reached only after a successful start. The timer display restarts at 0, and hasSaveFile
        // becomes false, so leaving now asks for confirmation.
        ivSwitch.setImageResource(R.mipmap.icon_start_play);
        tvTime.setText(RDDateUtils.secToTimeRetain(0));
        mIsRecord = true;
        hasSaveFile = false;
    }

    /**
     * mRecorder is dropped and the counted time cleared, so the next switch tap starts a new
     * recording through resolveRecord and saving is refused until it has captured audio.
     */
    public final void resolveError() {
        ivSwitch.setImageResource(R.mipmap.icon_recording);
        // The file is deleted before its path is cleared. The recorder is stopped only when it
        // reports that it is recording; otherwise it is simply dropped.
        FileUtils.deleteFile(mFilePath);
        mFilePath = "";
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stop();
            audioWave.stopView();
        }
        mRecorder = null;
        mRecorderTime = 0;
        mIsRecord = false;
    }

    public final void resolvePause() {
        // Each call flips the pause state of the wave view and the recorder together, and
        // mIsRecord follows so the tick counts only unpaused seconds. mRecorder must be non-null,
        // which onClick checks before calling.
        if (mRecorder.isPause()) {
            audioWave.setPause(false);
            mRecorder.setPause(false);
            ivSwitch.setImageResource(R.mipmap.icon_start_play);
            mIsRecord = true;
        } else {
            audioWave.setPause(true);
            mRecorder.setPause(true);
            ivSwitch.setImageResource(R.mipmap.icon_recording);
            mIsRecord = false;
        }
    }

    /**
     * Set to false by each successful resolveRecord. While it is false, leaving through either
     * back path asks for confirmation first.
     */
    public boolean hasSaveFile = true;

    // 重写返回键的响应事件
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is consumed so it runs the same unsaved-file check as the back icon. Other
        // keys return false, meaning unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishCheck();
            return true;
        }
        return false;
    }

    public final void finishCheck() {
        if (hasSaveFile) {
            finish();
            return;
        }
        // setCancelable(false) means neither the back key nor an outside touch closes this dialog.
        // Cancel keeps the activity open, and confirm finishes it without registering the file.
        Dialog dialog = new TwoBtnDialog(this)
                .setMsg(RDResourceUtils.getString(R.string.voice_file_no_save_back_tips))
                .setLeftBtn(RDResourceUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setRightBtn(RDResourceUtils.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        RecorderActivity.this.finish();
                    }
                });
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tick re-posts itself, so it is removed here or it outlives the activity.
        mHandler.removeCallbacksAndMessages(null);
        // A recorder that is still running is paused, then stopped, and the wave view is stopped
        // too, so leaving mid-recording ends capture. The file written so far stays on disk.
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.setPause(true);
            mRecorder.stop();
            audioWave.stopView();
        }
    }
}
