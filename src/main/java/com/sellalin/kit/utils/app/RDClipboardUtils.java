package com.sellalin.kit.utils.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.sellalin.kit.utils.RDDevUtils;

public class RDClipboardUtils {

    /**
     * Puts the text on the system clipboard as plain text.
     */
    public static void copyText(CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) RDDevUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
