package com.sellalin.kit.utils.app;

import com.sellalin.kit.utils.RDDevUtils;

public class RDScreenUtils {

    /**
     * Width of the screen in pixels.
     */
    public static int getScreenWidth() {
        return RDDevUtils.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
