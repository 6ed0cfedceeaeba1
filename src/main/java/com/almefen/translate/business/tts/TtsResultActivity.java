/*
 * Shows speech text next to a player for its audio file, and lets the user save that audio under a
 * new name into the app's library. onCreate reads the text and path from the extras that
 * startActivity writes, binds the views, then starts playback; each player callback, the switch
 * button and onPause refresh the switch icon from the player's state. Saving goes through a name
 * dialog, a duplicate check against FolderDataSource and a VIP check. Non-VIP users are sent to
 * the purchase screen with request code 1001, and the save resumes in onActivityResult only on
 * result code 1002.
 */
package com.almefen.translate.business.tts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellalin.kit.components.RDBaseActivity;
import com.sellalin.kit.utils.app.RDResourceUtils;
import com.sellalin.kit.utils.app.toast.RDToastUtils;
import com.sellalin.kit.utils.common.RDFileIOUtils;
import com.sellalin.kit.utils.common.RDFileUtils;
import com.sellalin.kit.utils.common.RDStringUtils;
import com.almefen.translate.Const;
import com.almefen.translate.R;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.api.folder.FolderManager;
import com.almefen.translate.business.main.MainActivity;
import com.almefen.translate.business.main.folder.FolderDataSource;
import com.almefen.translate.business.purchase.PurchaseActivity;
import com.almefen.translate.business.translate.utils.UDIDUtil;
import com.almefen.translate.manager.UserManager;
import com.almefen.translate.view.AudioPlayerView;
import com.almefen.translate.view.dialog.EditTextDialog;
import com.almefen.translate.view.edittext.ClickIconEditText;

@SuppressLint("NonConstantResourceId")
public class TtsResultActivity extends RDBaseActivity {

    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvTtsResult)
    public TextView tvTtsResult;
    @BindView(R.id.ivSwitch)
    public ImageView ivSwitch;
    @BindView(R.id.apv)
    public AudioPlayerView apv;


    /**
     * Text from the extra_text extra; shown in tvTtsResult, and written to a .txt file on save
     * when not blank.
     */
    public String mText;
    /**
     * Audio path from the extra_file_path extra; doSave replaces it with Const.AUDIO_DIR plus the
     * new name once the rename succeeds.
     */
    public String mFilePath;
    /**
     * File name with extension from the save dialog; stored before the purchase screen opens so
     * doSave can still use it when the activity result comes back.
     */
    public String mNewFileName;



    public static void startActivity(Activity activity, String content, String filePath) {
        Intent intent = new Intent(activity, TtsResultActivity.class);
        // These extra keys must match the ones onCreate reads, or mText and mFilePath arrive null.
        intent.putExtra("extra_text", content);
        intent.putExtra("extra_file_path", filePath);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts_result);
        setupImmersionBar(R.color.white);
        // Binding must follow setContentView and come before initView and initPlayer, which use
        // the bound fields.
        ButterKnife.bind(this);
        mText = getIntent().getStringExtra("extra_text");
        mFilePath = getIntent().getStringExtra("extra_file_path");
        initView();
        initPlayer();
    }

    @SuppressLint("HandlerLeak")
    public final void initPlayer() {
        // Starts at position 0; all four callbacks only refresh the icon, so it follows whatever
        // state the player reaches, including errors.
        apv.initPlayer(mFilePath, 0, new AudioPlayerView.PlayerCallback() {
            @Override
            public void start() {
                initSwitchUI();
            }

            @Override
            public void seekTo() {
                initSwitchUI();
            }

            @Override
            public void finish() {
                initSwitchUI();

            }
            @Override
            public void error() {
                initSwitchUI();

            }
        });
        apv.startPlay();
    }

    public final void initView() {
        tvTitle.setText("文字转语音");
        tvTtsResult.setText(mText);
    }

    @OnClick(R.id.ivBack)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.ivSwitch)
    public void onSwitchClick() {
        if (apv.isPlaying()) {
            apv.pausePlay();
        } else {
            apv.play();
        }
        // Runs after the toggle so the icon reflects the new player state.
        initSwitchUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses when the activity leaves the foreground, and the icon is updated to match.
        apv.pausePlay();

        initSwitchUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the player after super.onDestroy so playback does not outlive the screen.
        apv.stopPlay();
    }

    public final void initSwitchUI() {
        // The icon is picked from apv.isPlaying() at call time, so every caller gets the current
        // state rather than a stored flag.
        ivSwitch.setImageResource(apv.isPlaying() ? R.mipmap.icon_start_play : R.mipmap.icon_pause_play);
    }

    @OnClick(R.id.btnSave)
    public void onSaveClick() {
        EditTextDialog dialog = new EditTextDialog(this);
        ClickIconEditText editText = (ClickIconEditText) dialog.getEditText();
        // Prefills the dialog with the current file name without its extension, with the cursor
        // placed at the end.
        String fileNameNoExtension = RDFileUtils.getFileNameNoExtension(mFilePath);
        editText.setText(fileNameNoExtension);
        editText.setSelection(fileNameNoExtension.length());
        // icon type 2 clears the input
        editText.setOnIconClickListener((iconView, type) -> {
            if (type == 2) {
                editText.setText("");
            }
        });


        dialog.setOnSureListener(view -> {
            String editTextStr = editText.getText().toString();
            if (RDStringUtils.isNotBlank(editTextStr)) {
                String extension;
                // Only a path ending in .mp3 keeps that extension; any other path gets .wav. For
                // example, the path x/a.mp3 with input note gives note.mp3, and x/a.pcm gives
                // note.wav.
                if (mFilePath.endsWith(".mp3")) {
                    extension = ".mp3";
                } else {
                    extension = ".wav";
                }
                String fileName = editTextStr + extension;
                // Compares the full name with its extension, so note.mp3 and note.wav count as
                // different names.
                if (inList(fileName)) {
                    RDToastUtils.error("文件名称已被使用，请修改");
                    return;
                }
                mNewFileName = fileName;
                // The VIP check comes after the name check, so a purchase is never offered for a
                // name that would be rejected.
                if (!isVip()) {
                    PurchaseActivity.openPurchase(this, PurchaseActivity.OpenType.TYPE_OPTIONS
                            , 1001, "tts");
                } else {
                    doSave();
                }
            } else {
                showWarningToast(RDResourceUtils.getString(R.string.please_input_file_name));
            }
        });
        dialog.setOnCanlceListener(view -> dialog.dismiss());
        dialog.setTile(RDResourceUtils.getString(R.string.please_input_new_file_name));
        dialog.show();
    }

    public final boolean inList(String fileName) {
        // Linear scan with an exact, case-sensitive match against each entry's name; null entries
        // are skipped.
        for (FileCellBean bean : FolderDataSource.getAllFiles()) {
            if (bean != null && fileName.equals(bean.entity.getName())) {
                return true;
            }
        }
        return false;
    }

    public final void doSave() {
        // A file of that name already in the folder, e.g. one whose library entry was deleted,
        // stops the save.
        if (!RDFileUtils.rename(mFilePath, mNewFileName)) {
            showWarningToast(RDResourceUtils.getString(R.string.file_import_failed));
            return;
        }
        // The new path assumes the renamed file lives in Const.AUDIO_DIR.
        mFilePath = Const.AUDIO_DIR + mNewFileName;

        // Stays an empty string when there is no text, and is passed to addFile as is.
        String txtPath = "";
        if (RDStringUtils.isNotBlank(mText)) {
            // The text file gets a generated id as its name, not the audio name, so two saves with
            // the same audio name cannot clash.
            String name = UDIDUtil.getIdByUUId() + ".txt";
            txtPath = Const.TXT_DIR + name;
            RDFileUtils.createOrExistsFile(txtPath);
            RDFileIOUtils.writeFileFromString(txtPath, mText);
        }
        FolderManager.getInstance().addFile(
                mFilePath,
                txtPath,
                bean -> new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null bean means FolderManager did not register the file; only a
                        // non-null one is added to FolderDataSource.
                        if (bean != null) {
                            showInfoToast("保存完成");
                            FolderDataSource.addFile(bean);
                            MainActivity.startActivity(TtsResultActivity.this, 1);
                        } else {
                            showWarningToast(RDResourceUtils.getString(R.string.file_import_failed));
                        }
                    }
                })

        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1001 is the request code passed to openPurchase; any result code other than 1002 leaves
        // the file unsaved.
        if (requestCode == 1001) {
            if (resultCode == 1002) {
                doSave();
            }
        }
    }

    public final boolean isVip() {
        return UserManager.getInstance().isVip();
    }


}
