/*
 * Configurable bottom sheet whose layout id, ViewListener, fragment manager, tag, dim and
 * outside-cancel are given through setters before show(). onCreateView inflates the layout and
 * lets the listener fill it. onStart pins the window to full width at the bottom with a
 * wrap-content height and the chosen dim. The layout is read when the view is created and the
 * window values when the dialog starts, so the setters must run first.
 */
package com.almefen.translate.view.dialogFragment;

import android.app.Dialog;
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

import com.almefen.translate.R;

/**
 * 底部弹窗：按设置的布局生成内容，每次生成后把根视图交给ViewListener填充
 */
public class BottomDialogFragment extends DialogFragment {

    public interface ViewListener {
        void bindView(View view);
    }

    public FragmentManager mFragmentManager;
    public ViewListener mViewListener;
    /**
     * Has no default; it must be set before the view is created.
     */
    public int mLayoutRes;
    /**
     * Strength of the dim behind the sheet, from 0 (none) to 1 (fully dark).
     */
    public float mDimAmount = 0.2f;
    public String mTag = "BottomDialogFragment";
    public boolean mCancelOutside = true;

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void setViewListener(ViewListener viewListener) {
        mViewListener = viewListener;
    }

    public void setLayoutRes(int layoutRes) {
        mLayoutRes = layoutRes;
    }

    public void setDimAmount(float dimAmount) {
        mDimAmount = dimAmount;
    }

    /**
     * Only show() reads this; it names the fragment in the manager.
     */
    public void setTag(String tag) {
        mTag = tag;
    }

    public void setCancelOutside(boolean cancelOutside) {
        mCancelOutside = cancelOutside;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The BottomDialog theme is applied to the dialog this fragment creates.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(mLayoutRes, container, false);
        // Without a listener, the layout is shown exactly as inflated, with no handlers.
        if (mViewListener != null) {
            mViewListener.bindView(view);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // There is nothing to size when no dialog or window exists, as when the fragment is not
        // shown as a dialog.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(mCancelOutside);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = mDimAmount;
        window.setAttributes(params);
    }

    /**
     * 用setFragmentManager给的FragmentManager显示，已显示时不重复添加
     */
    public void show() {
        // Guards against a second show() while attached, which would add the same fragment twice
        // and make the manager throw.
        if (isAdded()) {
            return;
        }
        show(mFragmentManager, mTag);
    }

    public void dismissDialogFragment() {
        if (isAdded()) {
            // The state-loss variant allows dismissing after the host has saved its state, where
            // plain dismiss would throw.
            dismissAllowingStateLoss();
        }
    }
}
