package com.sellalin.kit.utils.app;

import com.sellalin.kit.utils.RDDevUtils;

public class RDSizeUtils {

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dipConvertPx(float dpValue) {
        float density = RDDevUtils.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
