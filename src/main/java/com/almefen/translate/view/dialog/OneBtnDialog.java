/*
 * Builds a single-button dialog on top of Dialog. The constructor inflates the layout and binds
 * the views. Chained setters then fill in the title, message, close icon and button, and each
 * setter returns the dialog. The listener given to setButton is called with this dialog and 0.
 */
package com.almefen.translate.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almefen.translate.R;

@SuppressLint("NonConstantResourceId")
public class OneBtnDialog extends Dialog {
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvMsg)
    public TextView tvMsg;
    @BindView(R.id.tvBtn)
    public TextView tvBtn;
    @BindView(R.id.ivClose)
    public ImageView ivClose;

    public OneBtnDialog(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_dialog_one, null, false);
        setContentView(view);
        Window dialogWindow = getWindow();
        // A transparent window background means only the inflated layout draws a background, not
        // the default dialog frame.
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);

        // Binding looks the views up in the window's decor view, so it must follow setContentView;
        // a missing id makes the bind throw.
        ButterKnife.bind(this);
    }

    /**
     * Because this takes a String, it overloads Dialog.setTitle(CharSequence) rather than
     * replacing it; any other CharSequence goes to the base method and never reaches tvTitle.
     */
    public OneBtnDialog setTitle(String title) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        return this;
    }

    public OneBtnDialog setMsg(CharSequence msg) {
        tvMsg.setVisibility(View.VISIBLE);
        tvMsg.setText(msg);
        // Lets links or clickable spans inside msg respond to taps.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public OneBtnDialog showClose() {
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return this;
    }

    public OneBtnDialog setButton(String btnText, DialogInterface.OnClickListener listener) {
        tvBtn.setText(btnText);
        // A null listener sets no click handler here. With a listener, a tap only forwards to it,
        // so closing the dialog is up to the listener.
        if (listener != null) {
            tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(OneBtnDialog.this, 0);
                }
            });
        }
        return this;
    }

}
