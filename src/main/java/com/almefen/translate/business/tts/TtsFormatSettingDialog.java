/*
 * Bottom-sheet chooser for the speech output format, built from two selectable rows whose look is
 * derived solely from mFormat. The constructor inflates the layout, stretches the window to full
 * width at the bottom, binds the views and then paints the starting selection. Each row tap
 * rewrites mFormat and repaints both rows. Back closes the dialog without calling the listener.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almefen.translate.R;

/**
 * 输出格式：mp3 或 wav
 * A row tap only marks the choice; done hands it to the listener.
 */
@SuppressLint("NonConstantResourceId")
public class TtsFormatSettingDialog extends Dialog {

    @BindView(R.id.rlMp3)
    public RelativeLayout rlMp3;
    @BindView(R.id.rlWav)
    public RelativeLayout rlWav;
    @BindView(R.id.tvMp3)
    public TextView tvMp3;
    @BindView(R.id.tvWav)
    public TextView tvWav;

    /**
     * Pending format: it starts as the caller's value and becomes "mp3" or "wav" once a row is
     * tapped.
     */
    public String mFormat;
    public OnDoneClickListener mOnDoneClickListener;

    public TtsFormatSettingDialog(Context context, String format) {
        super(context, R.style.BottomDialog);
        mFormat = format;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tts_format_setting, null, false);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // Binding must come before initSelectUI, which reads the bound rows and texts; before this
        // call they are still null.
        ButterKnife.bind(this);
        initSelectUI();
    }

    /**
     * Any format other than "mp3" shows WAV as chosen.
     */
    public final void initSelectUI() {
        // equals is called on the literal, so a null format does not throw and takes the WAV
        // branch.
        boolean isMp3 = "mp3".equals(mFormat);
        rlMp3.setSelected(isMp3);
        rlWav.setSelected(!isMp3);
        int selectColor = ContextCompat.getColor(getContext(), R.color.color_main);
        int normalColor = ContextCompat.getColor(getContext(), R.color.color_text);
        tvMp3.setTextColor(isMp3 ? selectColor : normalColor);
        tvWav.setTextColor(isMp3 ? normalColor : selectColor);
    }

    public void setOnDoneClickListener(OnDoneClickListener listener) {
        mOnDoneClickListener = listener;
    }

    @OnClick(R.id.rlMp3)
    public void onMp3Click() {
        mFormat = "mp3";
        initSelectUI();
    }

    @OnClick(R.id.rlWav)
    public void onWavClick() {
        mFormat = "wav";
        initSelectUI();
    }

    @OnClick(R.id.tvRight)
    public void onDoneClick() {
        // With no listener set, done only closes the dialog and the choice reaches no one.
        if (mOnDoneClickListener != null) {
            mOnDoneClickListener.onDone(mFormat);
        }
        dismiss();
    }

    @OnClick(R.id.ivBack)
    public void onBackClick() {
        dismiss();
    }

    public interface OnDoneClickListener {
        void onDone(String format);
    }
}
