/*
 * Looks up a string, color or drawable by resource ID through the context from
 * RDDevUtils.getContext(), so callers need no Context of their own.
 */
package com.sellalin.kit.utils.app;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.sellalin.kit.utils.RDDevUtils;

public class RDResourceUtils {

    public static String getString(int resId) {
        return RDDevUtils.getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(RDDevUtils.getContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(RDDevUtils.getContext(), resId);
    }
}
