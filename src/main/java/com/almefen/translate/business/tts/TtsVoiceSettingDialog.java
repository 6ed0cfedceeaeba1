/*
 * Bottom-sheet editor that copies one VoiceSettingInfo into a radio group and three seek bars when
 * it is built. Each bar runs 0 to 10 and mirrors its value in a label while dragged. The window is
 * set to full width at the bottom before the views are bound and filled. Nothing touches the
 * shared object until done, which reads every widget back, then calls the listener and dismisses.
 */
package com.almefen.translate.business.tts;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almefen.translate.R;

/**
 * 声音设置：声音、语速、音量、音调
 * Done writes the choices into the VoiceSettingInfo it was given, so the caller re-reads that same
 * object; back leaves it unchanged.
 */
@SuppressLint("NonConstantResourceId")
public class TtsVoiceSettingDialog extends Dialog {

    @BindView(R.id.rgMode)
    public RadioGroup rgMode;
    @BindView(R.id.rbGirl)
    public RadioButton rbGirl;
    @BindView(R.id.rbBoy)
    public RadioButton rbBoy;
    @BindView(R.id.sbSpeed)
    public SeekBar sbSpeed;
    @BindView(R.id.sbVolume)
    public SeekBar sbVolume;
    @BindView(R.id.sbTone)
    public SeekBar sbTone;
    @BindView(R.id.tvSpeed)
    public TextView tvSpeed;
    @BindView(R.id.tvVolume)
    public TextView tvVolume;
    @BindView(R.id.tvTone)
    public TextView tvTone;

    /**
     * The caller's own object, not a copy; onDoneClick mutates it in place.
     */
    public final VoiceSettingInfo mSettingInfo;
    public OnDoneClickListener mOnDoneClickListener;

    public TtsVoiceSettingDialog(Context context, VoiceSettingInfo settingInfo) {
        super(context, R.style.BottomDialog);
        mSettingInfo = settingInfo;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tts_voice_setting, null, false);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        ButterKnife.bind(this);
        initView();
    }

    public final void initView() {
        // Only mode 1 checks the boy button; any other value, including 0 or numbers out of range,
        // shows the girl voice.
        if (mSettingInfo.mode == 1) {
            rbBoy.setChecked(true);
        } else {
            rbGirl.setChecked(true);
        }
        initSeekBar(sbSpeed, tvSpeed, mSettingInfo.speed);
        initSeekBar(sbVolume, tvVolume, mSettingInfo.volume);
        initSeekBar(sbTone, tvTone, mSettingInfo.tone);
    }

    public final void initSeekBar(SeekBar seekBar, TextView textView, int value) {
        // Fixes the bar to 0–10, so done can only read back values in that range, even if a larger
        // one was passed in.
        seekBar.setMax(10);
        seekBar.setProgress(value);
        textView.setText(String.valueOf(value));
        // The label tracks every progress change after this point, so it always shows the bar's
        // current value once the bar moves.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textView.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void setOnDoneClickListener(OnDoneClickListener listener) {
        mOnDoneClickListener = listener;
    }

    @OnClick(R.id.tvRight)
    public void onDoneClick() {
        // Any checked id other than rbBoy, including none (-1), is saved as mode 2.
        mSettingInfo.mode = rgMode.getCheckedRadioButtonId() == R.id.rbBoy ? 1 : 2;
        mSettingInfo.speed = sbSpeed.getProgress();
        mSettingInfo.volume = sbVolume.getProgress();
        mSettingInfo.tone = sbTone.getProgress();
        // The fields are written before the callback, so the listener can read the updated values
        // straight from the object.
        if (mOnDoneClickListener != null) {
            mOnDoneClickListener.onDoneClick();
        }
        dismiss();
    }

    @OnClick(R.id.ivBack)
    public void onBackClick() {
        dismiss();
    }

    public interface OnDoneClickListener {
        void onDoneClick();
    }
}
