package com.almefen.translate.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.almefen.translate.R;

/**
 * A title, one line of input (a ClickIconEditText with a clear icon at index 2) and the buttons
 * 取消 and 确定. The buttons do nothing until their listeners are set; the caller dismisses.
 */
public class EditTextDialog extends Dialog {
    public TextView tvTitle;
    public EditText etContent;
    public TextView tvCancel;
    public TextView tvSure;

    public EditTextDialog(Activity activity) {
        super(activity, R.style.SimpleDialogStyle);
        ViewGroup root = (ViewGroup) this.getWindow().getDecorView();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_text, root, false);
        setContentView(view);
        tvTitle = view.findViewById(R.id.tvTitle);
        etContent = view.findViewById(R.id.etContent);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvSure = view.findViewById(R.id.tvSure);
    }

    public EditText getEditText() {
        return etContent;
    }

    public void setTile(String title) {
        tvTitle.setText(title);
    }

    public void setOnSureListener(View.OnClickListener listener) {
        tvSure.setOnClickListener(listener);
    }

    public void setOnCanlceListener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }
}
