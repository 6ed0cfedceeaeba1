/*
 * Each of the five public message methods funnels into show and produces the same short toast.
 * show moves itself onto the main thread when needed, then applies the placement that setGravity
 * stored in the static fields.
 */
package com.sellalin.kit.utils.app.toast;

import android.os.Looper;
import android.widget.Toast;

import com.sellalin.kit.utils.RDDevUtils;
import com.sellalin.kit.utils.app.RDHandlerUtils;

/**
 * Short toasts, callable from any thread: off the main thread the toast is posted to it. The
 * gravity set by setGravity applies to every later toast.
 */
public class RDToastUtils {

    /**
     * -1 marks that no gravity has been set, so show leaves the toast's own placement alone;
     * passing -1 to setGravity returns to that state.
     */
    private static int sGravity = -1;
    private static int sXOffset = 0;
    private static int sYOffset = 0;

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    public static void normal(String message) {
        show(message);
    }

    public static void info(String message) {
        show(message);
    }

    public static void success(String message) {
        show(message);
    }

    public static void warning(String message) {
        show(message);
    }

    public static void error(String message) {
        show(message);
    }

    private static void show(final String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The posted call runs show again on the main thread, where the check passes. The
            // gravity fields are read only then, so a setGravity made in between still applies.
            RDHandlerUtils.getMainHandler().post(() -> show(message));
            return;
        }
        Toast toast = Toast.makeText(RDDevUtils.getContext(), message, Toast.LENGTH_SHORT);
        if (sGravity != -1) {
            toast.setGravity(sGravity, sXOffset, sYOffset);
        }
        toast.show();
    }
}
