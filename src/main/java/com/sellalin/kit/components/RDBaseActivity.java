package com.sellalin.kit.components;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.sellalin.kit.utils.RDDevUtils;
import com.sellalin.kit.utils.app.toast.RDToastUtils;

/**
 * Base of the app's screens: status bar set-up and toasts that may be shown from any thread.
 * The lifecycle hooks stay protected, so subclasses may override them as public or protected.
 */
public class RDBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RDDevUtils.setTopActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RDDevUtils.setTopActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RDDevUtils.clearTopActivity(this);
    }

    /**
     * Status bar in the given colour with dark icons; the content stays below the bar.
     */
    public void setupImmersionBar(int colorResId) {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(colorResId).statusBarDarkFont(true).init();
    }

    public void showNormalToast(String message) {
        RDToastUtils.normal(message);
    }

    public void showInfoToast(String message) {
        RDToastUtils.info(message);
    }

    public void showSuccessToast(String message) {
        RDToastUtils.success(message);
    }

    public void showWarningToast(String message) {
        RDToastUtils.warning(message);
    }

    public void showErrorToast(String message) {
        RDToastUtils.error(message);
    }
}
