/*
 * Builds a two-button dialog styled by SimpleDialogStyle, sized to the screen width less 200
 * pixels and centred. After construction, chained setters fill in the title, message and the left
 * and right buttons. Each button forwards a tap to its listener with this dialog plus 0 for left
 * or 1 for right, so one listener can tell them apart.
 */
package com.almefen.translate.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almefen.translate.R;

@SuppressLint("NonConstantResourceId")
public class TwoBtnDialog extends Dialog {
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvMsg)
    public TextView tvMsg;
    @BindView(R.id.tvLeftBtn)
    public TextView tvLeftBtn;
    @BindView(R.id.tvRightBtn)
    public TextView tvRightBtn;

    public TwoBtnDialog(Activity activity) {
        super(activity, R.style.SimpleDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The decor view is passed as parent only so the inflater can build layout params for the
        // root. attachToRoot is false, so setContentView does the attaching.
        ViewGroup root = (ViewGroup) this.getWindow().getDecorView();
        View view = inflater.inflate(R.layout.layout_dialog_two, root, false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width comes from the activity's display metrics: a 1080-pixel-wide screen gives 1080 -
        // 200 = 880 pixels, while height stays MATCH_PARENT.
        lp.width = dm.widthPixels;
        lp.width -= 200;
        lp.gravity = Gravity.CENTER;
        setContentView(view, lp);
        // This must follow setContentView, because the views are looked up in the window's decor
        // view.
        ButterKnife.bind(this);
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) for String arguments only.
     */
    public TwoBtnDialog setTitle(String title) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        return this;
    }

    public TwoBtnDialog setMsg(CharSequence msg) {
        tvMsg.setVisibility(View.VISIBLE);
        tvMsg.setText(msg);
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public TwoBtnDialog setLeftBtn(String btnText, DialogInterface.OnClickListener listener) {
        tvLeftBtn.setText(btnText);
        if (listener != null) {
            tvLeftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(TwoBtnDialog.this, 0);
                }
            });
        }
        return this;
    }

    public TwoBtnDialog setRightBtn(String btnText, DialogInterface.OnClickListener listener) {
        tvRightBtn.setText(btnText);
        if (listener != null) {
            tvRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(TwoBtnDialog.this, 1);
                }
            });
        }
        return this;
    }
}
