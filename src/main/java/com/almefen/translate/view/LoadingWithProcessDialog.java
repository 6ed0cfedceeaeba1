/*
 * A loading dialog with a spinning view plus a progress text and a tip text the caller can update
 * while it is shown. The constructor inflates the layout, makes the window background transparent
 * and prepares the rotation animation. show starts that animation on the viewLoading view each
 * time the dialog appears.
 */
package com.almefen.translate.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.almefen.translate.R;

/**
 * 带进度条的loading dialog
 */
public class LoadingWithProcessDialog extends Dialog {

    public Animation operatingAnim;
    public TextView tvProcess;
    public TextView tvProcessTips;

    public LoadingWithProcessDialog(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_with_process, null, false);
        setContentView(view);

        // Back presses and outside touches do not close it; the owner must dismiss it.
        setCancelable(false);
        WindowManager.LayoutParams layoutparams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        layoutparams.gravity = Gravity.CENTER;
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        tvProcess = findViewById(R.id.tvProcess);
        tvProcessTips = findViewById(R.id.tvProcessTips);

        operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
        // A linear interpolator keeps the rotation at constant speed, with no easing at the start
        // or end of each turn.
        operatingAnim.setInterpolator(new LinearInterpolator());
    }


    @Override
    public void show() {
        // The animation starts after super.show(), once the content is on screen; starting it on
        // every show makes a dialog shown again spin again.
        super.show();

        View loadingView = findViewById(R.id.viewLoading);
        loadingView.startAnimation(operatingAnim);
    }

    public void setProcess(String process) {
        tvProcess.setText(process);
    }

    /**
     * Takes a View visibility constant such as View.GONE, which hides the progress text while the
     * tip text stays.
     */
    public void setProcessVisibility(int visibility) {
        tvProcess.setVisibility(visibility);
    }

    public void setProcessTips(String process) {
        tvProcessTips.setText(process);
    }
}
