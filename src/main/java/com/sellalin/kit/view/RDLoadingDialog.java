package com.sellalin.kit.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Subclasses pass the Context that Dialog resolves its theme from.
 */
public class RDLoadingDialog extends Dialog {
    protected RDLoadingDialog(Context context) {
        super(context);
    }
}
