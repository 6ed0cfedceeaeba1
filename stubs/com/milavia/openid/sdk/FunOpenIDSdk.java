/*
 * Stand-in for the device-id SDK com.milavia.openid.sdk.FunOpenIDSdk, which is not served here.
 * It hands out only what Android gives without extra permissions: the Android id. IMEI and OAID
 * are not available here and come back empty.
 */
package com.milavia.openid.sdk;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FunOpenIDSdk {

    public interface OaidCallback {
        void onOaid(String oaid);
    }

    /**
     * Reading the IMEI needs READ_PHONE_STATE, which the app does not ask for.
     */
    public static String getImei(Context context) {
        return "";
    }

    public static String getImeiNew(Context context) {
        return "";
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; "" for a null input.
     */
    public static String getMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * No advertising-id provider exists here, so the answer is always "".
     */
    public static void getOaid(Context context, OaidCallback callback) {
        if (callback != null) {
            callback.onOaid("");
        }
    }
}
