/*
 * Single-button DialogFragment showing a title and a subtitle taken from its arguments. The texts
 * are stored in fields during onCreate and applied when onCreateView inflates the layout. The
 * button's click dismisses the fragment.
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

/**
 * One-button notice. Texts come from the arguments "title", "sub_title" and "button_text", read in
 * onCreate before onCreateView builds the views; the button closes the dialog.
 */
public class AlertDialog extends DialogFragment {
    public String mTitle;
    public String mSubTitle;
    public String mButtonText;
    public View mRootView;
    public TextView mDialogTitle;
    public TextView mDialogSubTitle;
    public TextView mBtn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, all three texts stay null; setText(null) then shows an empty title
        // and subtitle.
        if (bundle != null) {
            mTitle = bundle.getString("title");
            // getString without a default returns null for a missing key.
            mSubTitle = bundle.getString("sub_title");
            // An empty default leaves the layout's own button text in place.
            mButtonText = bundle.getString("button_text", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.common_alert_dialog, container, false);
        initView(mRootView);
        return mRootView;
    }

    public final void initView(View view) {
        mDialogTitle = view.findViewById(R.id.dialog_title);
        mDialogSubTitle = view.findViewById(R.id.dialog_info);
        mBtn = view.findViewById(R.id.btn_right);
        mDialogTitle.setText(mTitle);
        mDialogSubTitle.setText(mSubTitle);
        // TextUtils.isEmpty treats null and "" alike, so both skip the call.
        if (!TextUtils.isEmpty(mButtonText)) {
            mBtn.setText(mButtonText);
        }
        // dismiss goes through the fragment, so the fragment manager removes the fragment as well
        // as closing the window.
        mBtn.setOnClickListener(view1 -> dismiss());
    }
}
