package com.almefen.translate.business.translate.utils;

import java.util.UUID;

public class UDIDUtil {

    /**
     * A new random id of 32 hex digits (a UUID without its dashes), usable as a file name.
     */
    public static String getIdByUUId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
