/*
 * Template base for dialogs. onCreate removes the title bar and sets cancelability from isCancel.
 * onCreateView inflates getLayoutRes and passes the root to bindView. onStart, once the dialog
 * window exists, makes the background transparent and applies the width, a wrap-content height and
 * the gravity chosen by mLocal. show(FragmentManager) tags the fragment with its class name.
 */
package com.almefen.translate.view.dialogFragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * 弹窗基类: 子类给出布局(getLayoutRes)并在bindView里绑定控件; 宽度、位置、能否取消可覆盖
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public enum Local {
        TOP,
        CENTER,
        BOTTOM
    }

    /**
     * Read in onStart, so setLocal must be called before the dialog starts for the first show to
     * use it.
     */
    public Local mLocal = Local.BOTTOM;

    public abstract int getLayoutRes();

    public abstract void bindView(View rootView);

    /**
     * 返回键和点外部能否关闭
     */
    public boolean isCancel() {
        return true;
    }

    /**
     * 窗口宽度(px)
     */
    public int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    public void setLocal(Local local) {
        mLocal = local;
    }

    public String getFragmentTag() {
        return getClass().getSimpleName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme for this style.
        setStyle(STYLE_NO_TITLE, 0);
        // This covers the back key; outside touches are set in onStart, once the dialog object
        // exists.
        setCancelable(isCancel());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        bindView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        // isCancel is asked again here, so touch-outside follows the same rule as the back key.
        getDialog().setCanceledOnTouchOutside(isCancel());
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent window lets the layout's own background and corners show instead of
            // the platform frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = getWidth();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Any value other than TOP or CENTER falls back to bottom.
            params.gravity = mLocal == Local.TOP ? Gravity.TOP : mLocal == Local.CENTER ? Gravity.CENTER : Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    public void show(FragmentManager fragmentManager) {
        // Using the simple class name as the tag means two instances of one subclass share a tag.
        show(fragmentManager, getFragmentTag());
    }
}
