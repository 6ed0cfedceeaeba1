/*
 * Gives the package name of the context that RDDevUtils.getContext returns.
 */
package com.sellalin.kit.utils.app;

import com.sellalin.kit.utils.RDDevUtils;

public class RDAppUtils {

    public static String getPackageName() {
        return RDDevUtils.getContext().getPackageName();
    }
}
