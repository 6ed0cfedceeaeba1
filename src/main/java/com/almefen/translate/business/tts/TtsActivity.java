/*
 * Turns typed text into a saved audio file. The user sets the voice mode, speed, volume and tone,
 * picks MP3 or WAV output, can fill the input from a sample-text screen, and then starts
 * synthesis. TtsHelper receives mMainHandler at init and reports start, progress, completion with
 * an output name, or network trouble through it. On completion the .pcm file goes to FFmpegHelper,
 * which converts it into the audio directory and then opens TtsResultActivity. One progress dialog
 * covers both stages, and hasSaveFile makes leaving after a started synthesis ask for confirmation
 * first.
 */
package com.almefen.translate.business.tts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.tts.client.SpeechSynthesizer;
import com.sellalin.kit.components.RDBaseActivity;
import com.sellalin.kit.utils.app.RDResourceUtils;
import com.sellalin.kit.utils.app.toast.RDToastUtils;
import com.sellalin.kit.utils.common.RDDateUtils;
import com.sellalin.kit.utils.common.RDRandomUtils;
import com.almefen.translate.Const;
import com.almefen.translate.R;
import com.almefen.translate.api.ffmpeg.FFmpegHelper;
import com.almefen.translate.api.tts.TtsHelper;
import com.almefen.translate.api.tts.TtsNameFactory;
import com.almefen.translate.api.utils.LogUtils;
import com.almefen.translate.business.tts.demo.TextDemoActivity;
import com.almefen.translate.view.LoadingWithProcessDialog;
import com.almefen.translate.view.dialog.TwoBtnDialog;
import com.yanzhenjie.permission.AndPermission;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NonConstantResourceId")
public class TtsActivity extends RDBaseActivity {

    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.etInput)
    public EditText etInput;
    @BindView(R.id.tvDemoSetting)
    public TextView tvDemoSetting;
    @BindView(R.id.tvVoiceSetting)
    public TextView tvVoiceSetting;
    @BindView(R.id.tvFormatSetting)
    public TextView tvFormatSetting;

    public TtsHelper mTtsHelper;

    public VoiceSettingInfo mSettingInfo;
    public LoadingWithProcessDialog mLoadingDialog;
    public String mFormat = "mp3";
    public boolean hasSaveFile = true;
    public RxFFmpegSubscriber mConversionSubscriber;

    /**
     * Requests storage read and write permission at runtime and opens this screen only when both
     * are granted; on denial a toast appears only if a permission was permanently denied, so a
     * plain refusal shows nothing.
     */
    public static void startActivity(Activity activity) {
        AndPermission.with(activity)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(permissions -> activity.startActivity(new Intent(activity, TtsActivity.class)))
                .onDenied(permissions -> {
                    if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                        RDToastUtils.info("请开启文件存储权限");
                    }
                })
                .start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts);
        ButterKnife.bind(this);
        setupImmersionBar(R.color.white);

        // initView reads mSettingInfo, so it has to be created before initView runs.
        mSettingInfo = new VoiceSettingInfo(2, 5, 5, 5);

        initView();
        initTts();
    }

    public final void initView() {
        tvTitle.setText("文字转语音");
        // Mode 1 selects the boy voice label and any other mode the girl label;
        // onVoiceSettingClick rebuilds this same string after its dialog changes the settings.
        tvVoiceSetting.setText(String.format("%s 语速:%s 音量:%s 音调:%s",
                mSettingInfo.mode == 1 ? getResources().getString(R.string.tts_voice_boy) : getResources().getString(R.string.tts_voice_girl),
                mSettingInfo.speed, mSettingInfo.volume, mSettingInfo.tone));
        // Any format other than "mp3" is shown as WAV, which matches startFormatConversion writing
        // .wav for every non-mp3 value.
        tvFormatSetting.setText("mp3".equals(mFormat) ? "MP3" : "WAV");
    }

    public final void initTts() {
        mTtsHelper = new TtsHelper();
        // mMainHandler is a field initializer, so it already exists when onCreate reaches this
        // call; a nonzero result counts as failure and closes the screen.
        int ret = mTtsHelper.init(this, mMainHandler);
        if (ret != 0) {
            showWarningToast("SDK初始化异常");
            finish();
        }
    }

    // 1: synthesis started, 2: progress update, 3: synthesis finished, 4: network unstable
    @SuppressLint("HandlerLeak")
    public final Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A synthesis still running when the screen closes reports to no one.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    LogUtils.d("TtsActivity", "start translate");
                    showProcessLoading();
                    // Case 1 creates the dialog through showProcessLoading, and cases 2 and 3
                    // assume it already exists.
                    mLoadingDialog.setProcessVisibility(View.VISIBLE);
                    mLoadingDialog.setProcess("0%");
                    mLoadingDialog.setProcessTips(RDResourceUtils.getString(R.string.tts_loading_tips));
                    break;
                case 2:
                    // arg1 carries the percentage as an int, so a value of 37 is shown as "37%".
                    int progress = msg.arg1;
                    LogUtils.d("TtsActivity", "progress:" + progress);
                    mLoadingDialog.setProcess(progress + "%");
                    break;
                case 3:
                    String outFileName = (String) msg.obj;
                    LogUtils.d("TtsActivity", "end translate");
                    // The conversion runs asynchronously, and the dialog stays open with the
                    // percentage hidden and a new tip until a subscriber callback dismisses it.
                    startFormatConversion(outFileName);
                    mLoadingDialog.setProcessVisibility(View.INVISIBLE);
                    mLoadingDialog.setProcessTips("格式转换中，请耐心等待");
                    break;
                case 4:
                    showNormalToast(RDResourceUtils.getString(R.string.network_is_unstable_tips));
                    dismissProcessLoading();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads the synthesized .pcm file named after inFileName from the TTS folder and writes a new
     * file into Const.AUDIO_DIR. Its base name is the current date as yyyyMMdd followed by six
     * random digits, with .mp3 or .wav taken from mFormat. Every outcome except progress closes
     * the dialog, and only a finished conversion opens the result screen, passing the input text
     * and the output's absolute path.
     */
    public final void startFormatConversion(String inFileName) {
        File dirFile = TtsNameFactory.getTtsFolder(this);
        File inputFile = new File(dirFile, TtsNameFactory.generateOutputFileName(inFileName, ".pcm"));

        String type = "mp3".equals(mFormat) ? ".mp3" : ".wav";
        String fileName = RDDateUtils.formatDate(new Date(), "yyyyMMdd") + RDRandomUtils.getRandomNumbers(6);
        File outputFile = new File(Const.AUDIO_DIR, TtsNameFactory.generateOutputFileName(fileName, type));
        mConversionSubscriber = new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                dismissProcessLoading();
                TtsResultActivity.startActivity(TtsActivity.this, etInput.getText().toString(), outputFile.getAbsolutePath());
            }

            @Override
            public void onCancel() {
                dismissProcessLoading();
            }

            @Override
            public void onError(String error) {
                dismissProcessLoading();
                LogUtils.e("TtsActivity", "format conversion error : " + error);
                showErrorToast(error);
            }

            @Override
            public void onProgress(int progress, long progressTime) {

            }
        };
        FFmpegHelper.formatConversion(inputFile, outputFile, mConversionSubscriber);
    }

    @OnClick(R.id.btnStart)
    public void onStartClick() {
        // Empty input stops here, before any parameters are built or hasSaveFile changes.
        String text = etInput.getText().toString();
        if (TextUtils.isEmpty(text)) {
            showInfoToast("转换文字为空，请输入文字");
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Mode 2 maps to speaker "0" and any other mode to "1"; so mode 2 sends "0" while the
        // label shows the girl voice.
        if (mSettingInfo.mode == 2) {
            params.put(SpeechSynthesizer.PARAM_SPEAKER, "0");
        } else {
            params.put(SpeechSynthesizer.PARAM_SPEAKER, "1");
        }
        // Volume, speed and tone go to the SDK as decimal strings, so a speed of 5 becomes "5".
        params.put(SpeechSynthesizer.PARAM_VOLUME, String.valueOf(mSettingInfo.volume));
        params.put(SpeechSynthesizer.PARAM_SPEED, String.valueOf(mSettingInfo.speed));
        params.put(SpeechSynthesizer.PARAM_PITCH, String.valueOf(mSettingInfo.tone));

        mTtsHelper.translate(params, text);
        // Cleared as soon as synthesis is requested, so from then on leaving goes through the
        // confirmation dialog in finishCheck.
        hasSaveFile = false;
    }

    @OnClick(R.id.ivBack)
    public void onBackClick() {
        finishCheck();
    }

    @OnClick(R.id.rlDemoSetting)
    public void onDemoClick() {
        // onActivityResult does not check request code 102; it accepts any OK result that carries
        // the extras.
        startActivityForResult(new Intent(this, TextDemoActivity.class), 102);
    }

    @OnClick(R.id.rlFormatSetting)
    public void onFormatClick() {
        TtsFormatSettingDialog dialog = new TtsFormatSettingDialog(this, mFormat);
        dialog.setOnDoneClickListener(format -> {
            mFormat = format;
            tvFormatSetting.setText("mp3".equals(mFormat) ? "MP3" : "WAV");
        });
        dialog.show();
    }

    @OnClick(R.id.rlVoiceSetting)
    public void onVoiceSettingClick() {
        TtsVoiceSettingDialog dialog = new TtsVoiceSettingDialog(this, mSettingInfo);
        dialog.setOnDoneClickListener(() -> tvVoiceSetting.setText(String.format("%s 语速:%s 音量:%s 音调:%s",
                mSettingInfo.mode == 1 ? getResources().getString(R.string.tts_voice_boy) : getResources().getString(R.string.tts_voice_girl),
                mSettingInfo.speed, mSettingInfo.volume, mSettingInfo.tone)));
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each extra is applied only when non-empty, so a result with just a title updates the
        // label and keeps the current text; inserted text gets its cursor moved to the end.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String text = data.getStringExtra("select_text");
            String title = data.getStringExtra("select_title");
            if (!TextUtils.isEmpty(text)) {
                etInput.setText(text);
                etInput.setSelection(text.length());
            }
            if (!TextUtils.isEmpty(title)) {
                tvDemoSetting.setText(title);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the progress dialog from outliving the activity window when the
        // screen closes during synthesis or conversion.
        dismissProcessLoading();
        // A conversion still running is stopped, so it opens no result screen.
        if (mConversionSubscriber != null) {
            mConversionSubscriber.dispose();
        }
    }

    /**
     * Creates the dialog on first use and shows it at most once; a call while it is already
     * visible does nothing.
     */
    public void showProcessLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingWithProcessDialog(this);
        }
        if (mLoadingDialog.isShowing()) {
            return;
        }
        mLoadingDialog.show();
    }

    public void dismissProcessLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key release and always consumed, so Activity's own back handling in
        // onKeyUp is bypassed in favour of finishCheck.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishCheck();
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * While hasSaveFile is true the screen closes at once; otherwise a non-cancelable two-button
     * dialog demands an explicit choice, and only the confirm button finishes the activity.
     */
    public final void finishCheck() {
        if (hasSaveFile) {
            finish();
        } else {
            Dialog twoBtnDialog = new TwoBtnDialog(this).setMsg(RDResourceUtils.getString(R.string.tts_back_tips))
                    .setLeftBtn(RDResourceUtils.getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                    .setRightBtn(RDResourceUtils.getString(R.string.sure), (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    });
            twoBtnDialog.setCancelable(false);
            twoBtnDialog.show();
        }
    }
}
