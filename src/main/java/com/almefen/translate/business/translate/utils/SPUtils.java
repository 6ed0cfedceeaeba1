/*
 * Reads and writes app settings in one private SharedPreferences file. put and get pick the typed
 * editor or getter from the runtime type of the value or default. Most helpers wrap them with a
 * fixed key and MainApplication's context. Language selections are stored as JSON strings through
 * GsonUtils. The purchase-dialog and countdown helpers share two-hour timing rules, and getUuid
 * and getOaid hand back identifiers that stay stored once they are written.
 */
package com.almefen.translate.business.translate.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.milavia.openid.sdk.FunOpenIDSdk;
import com.google.gson.reflect.TypeToken;
import com.almefen.translate.MainApplication;
import com.almefen.translate.business.translate.language.RecentSelectedLanguageEntity;
import com.almefen.translate.business.translate.language.SelectedLanguageEntity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;

public class SPUtils {

    //保存在手机里面的文件名
    private static final String FILE_NAME = "RSY_Translate";

    /**
     * 保存数据的方法
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The instanceof chain decides which typed slot the value lands in, so a later get must
        // pass a default of the same type to read it back.
        if(object instanceof String) {
            editor.putString(key, (String) object);
        } else if(object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if(object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if(object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if(object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is stored by its toString() text, which get cannot return because it
            // has no String-free branch for it.
            editor.putString(key, object.toString());
        }
        // Goes through the reflective helper below, which writes asynchronously when apply exists
        // and falls back to a blocking commit otherwise.
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 得到保存数据的方法
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default's type picks the SharedPreferences getter. Passing 0L reads a long, so a key
        // saved with an Integer would fail the getter's cast.
        if(defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if(defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if(defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if(defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if(defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Reached only when the default is null or of an unlisted type; the key is not read at all
        // in that case.
        return null;
    }

    /**
     * 获取保存的语言选择信息
     */
    public static Map<Integer, SelectedLanguageEntity> getLanguageSelectInfo(Context context) {
        String json = context
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString("language_select_info", "");
        // The whole map is kept as one JSON string under a single key and decoded back with the
        // generic type captured by the TypeToken.
        return GsonUtils.fromJson(json, new TypeToken<Map<Integer, SelectedLanguageEntity>>() {}.getType());
    }

    /**
     * 保存语言选择信息
     */
    public static void saveLanguageSelectInfo(Context context, Map<Integer, SelectedLanguageEntity> map) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("language_select_info", GsonUtils.toJSON(map)).apply();
    }

    /**
     * 获取最近保存的语言选择信息
     */
    public static Map<Integer, RecentSelectedLanguageEntity> getRecentLanguageSelectInfo(Context context) {
        String json = context
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString("recent_language_select_info", "");
        return GsonUtils.fromJson(json, new TypeToken<Map<Integer, RecentSelectedLanguageEntity>>() {}.getType());
    }

    /**
     * 保存最近使用的语言选择信息
     */
    public static void saveRecentLanguageSelectInfo(Context context, Map<Integer, RecentSelectedLanguageEntity> map) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("recent_language_select_info", GsonUtils.toJSON(map)).apply();
    }

    /**
     * 保存用户是否同意协议
     */
    public static void saveAgreeAgreement(Context context, boolean agree){
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("agree_agreement", agree).apply();
    }

    /**
     * Stays false until saveAgreeAgreement has written the key.
     */
    public static boolean agreeAgreement(Context context){
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean("agree_agreement", false);
    }

    /**
     * 设置优惠券有效时间
     */
    public static long getConfigCountDown() {
        // The fallback is 2 * 60 * 60 * 1000 = 7,200,000 ms, which is two hours, used when
        // "configCountDown" was never stored.
        return (long) get(MainApplication.getContext(), "configCountDown", 2 * 60 * 60 * 1000L);
    }

    public static void setLeftCountDown(long leftTime) {
        put(MainApplication.getContext(), "countDownLeft", leftTime);
    }

    public static long getLeftCountDown() {
        long leftTime = (long) get(MainApplication.getContext(), "countDownLeft", getConfigCountDown());
        // A stored value of zero or less is treated as expired, and the full configured countdown
        // is returned in its place rather than a negative time.
        if(leftTime <= 0)
            return getConfigCountDown();
        else
            return leftTime;
    }

    public static void setLastPurchaseDialogShowTime(long time) {
        put(MainApplication.getContext(), "last_purchase_dialog_show", time);
    }

    public static boolean canShowPurchaseDialog() {
        long lastTime = (long) get(MainApplication.getContext(), "last_purchase_dialog_show", 0L);
        long currentTime = System.currentTimeMillis();
        // Reading this has a side effect: a true result also records now as the last show time.
        // With lastTime 0, the first call returns true. A call one hour later sees 3,600,000 <
        // 7,200,000 and returns false.
        if(currentTime - lastTime >= 2 * 60 * 60 * 1000L) {
            setLastPurchaseDialogShowTime(currentTime);
            return true;
        }
        return false;
    }

    /**
     * 是否显示过优惠券弹窗
     */
    public static boolean isShowCouponDialog() {
        return (boolean) get(MainApplication.getContext(), "is_show_coupon", false);
    }

    public static void setShowCouponDialog() {
        put(MainApplication.getContext(), "is_show_coupon", true);
    }

    public static String getUuid() {
        String uuid = (String) get(MainApplication.getContext(), "trans_uuid", "");
        // The first call creates a random UUID and saves it, so every later call returns the same
        // string.
        if(TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            put(MainApplication.getContext(), "trans_uuid", uuid);
        }
        return uuid;
    }

    public static void setOaidFromXH(Context context) {
        // The OAID arrives through an asynchronous SDK callback, and only a non-empty value is
        // saved, so getOaid returns "" until that has happened.
        FunOpenIDSdk.getOaid(context, oaid -> {
            if(!TextUtils.isEmpty(oaid))
                put(MainApplication.getContext(), "xh_oaid", oaid);
        });
    }

    public static String getOaid() {
        return (String) get(MainApplication.getContext(), "xh_oaid", "");
    }

    /**
     * 累加使用次数
     */
    public static void addTranslateUsed() {
        // Read then write: the new count is the stored one plus one, starting from 0 when the key
        // is missing.
        int count = getTranslateUsed() + 1;
        put(MainApplication.getContext(), "translate_used", count);
    }

    /**
     * 获取翻译使用次数
     */
    public static int getTranslateUsed() {
        return (int) get(MainApplication.getContext(), "translate_used", 0);
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    public static class SharedPreferencesCompat {
        /**
         * Resolved once when the class loads; null when Editor has no public apply method.
         */
        public static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // Any reflection failure falls through to commit below, so the edit is still
                    // written.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }

    }

}
