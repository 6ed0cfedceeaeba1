package com.sellalin.kit.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The protected constructor hands Dialog a null Context.
 */
public class RDLoadingDialog extends Dialog {
    protected RDLoadingDialog() {
        super((Context) null);
    }
}
