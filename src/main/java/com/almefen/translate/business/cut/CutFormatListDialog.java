package com.almefen.translate.business.cut;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

import com.almefen.translate.R;

/**
 * Bottom dialog offering the target formats of a conversion. A tap hands the bare lowercase
 * format ("mp3", "wav" or "aac") to the done listener; the listener dismisses the dialog.
 */
public class CutFormatListDialog extends Dialog {

    public OnDoneClickListener mOnDoneClickListener;

    public CutFormatListDialog(Activity activity) {
        super(activity, R.style.BottomDialog);
        setContentView(R.layout.dialog_cut_format_list);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
        // Must follow setContentView so the rows can be found.
        ButterKnife.bind(this);
    }

    public void setOnDoneClickListener(OnDoneClickListener listener) {
        mOnDoneClickListener = listener;
    }

    public void onMp3Click() {
        onDone("mp3");
    }

    public void onWavClick() {
        onDone("wav");
    }

    public void onAacClick() {
        onDone("aac");
    }

    public final void onDone(String format) {
        if (mOnDoneClickListener != null) {
            mOnDoneClickListener.onDoneClick(format);
        }
    }

    public interface OnDoneClickListener {
        void onDoneClick(String format);
    }
}
