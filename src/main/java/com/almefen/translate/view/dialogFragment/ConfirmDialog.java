/*
 * Shows a confirm dialog fragment whose title, message and button labels come from its arguments
 * bundle; its two buttons report taps to a DialogBtnListener. onCreate reads the arguments, then
 * onCreateView inflates the layout, and initView fills the views and hooks up the clicks. This
 * order means the texts are ready before any view exists.
 */
package com.almefen.translate.view.dialogFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.almefen.translate.R;

public class ConfirmDialog extends DialogFragment {
    public String mTitle;
    public String mInfo;
    public String mLeftButtonText;
    public String mRightButtonText;
    public View mRootView;
    public TextView mDialogTitle;
    public TextView mDialogInfo;
    public TextView mBtnLeft;
    public TextView mBtnRight;

    /**
     * Held only in this instance, not in the arguments. While it is null, taps on either button do
     * nothing.
     */
    public DialogBtnListener mDialogBtnListener = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments all four texts stay null. A missing title or info key also gives null,
        // which setText shows as empty text.
        if (bundle != null) {
            mTitle = bundle.getString("title");
            mInfo = bundle.getString("info");
            // Button labels default to an empty string, and an empty label keeps whatever text the
            // layout gives the button.
            mLeftButtonText = bundle.getString("left_button", "");
            mRightButtonText = bundle.getString("right_button", "");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.common_confirm_dialog, container, false);
        initView(mRootView);
        return mRootView;
    }

    public final void initView(View view) {
        mDialogTitle = view.findViewById(R.id.dialog_title);
        mDialogInfo = view.findViewById(R.id.dialog_info);
        mBtnLeft = view.findViewById(R.id.btn_left);
        mBtnRight = view.findViewById(R.id.btn_right);
        mDialogTitle.setText(mTitle);
        mDialogInfo.setText(mInfo);
        if (!TextUtils.isEmpty(mLeftButtonText)) {
            mBtnLeft.setText(mLeftButtonText);
        }
        if (!TextUtils.isEmpty(mRightButtonText)) {
            mBtnRight.setText(mRightButtonText);
        }
        // Neither handler dismisses the dialog; that is left to the listener.
        mBtnLeft.setOnClickListener(view1 -> {
            if (mDialogBtnListener != null) {
                mDialogBtnListener.leftButtonClick();
            }
        });
        mBtnRight.setOnClickListener(view1 -> {
            if (mDialogBtnListener != null) {
                mDialogBtnListener.rightButtonClick();
            }
        });
    }


    public void setDialogBtnListener(DialogBtnListener listener) {
        mDialogBtnListener = listener;
    }

    public interface DialogBtnListener {
        void leftButtonClick();
        void rightButtonClick();
    }
}
