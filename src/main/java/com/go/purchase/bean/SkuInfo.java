/*
 * Gson maps each product of the SKU config to this object, and plain getters expose its fields.
 * compareTo orders products by ascending sort. getExtraConfig parses the extraConfig string once
 * and caches the result in a transient field, so the parse is not repeated on each call and is not
 * written into the serialized form. ExtraConfig, Description and Button are the Gson shapes of
 * that nested JSON. Their Boolean and object fields are null when the keys are absent, while their
 * numbers default to 0.
 */
package com.go.purchase.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One product of the SKU config. totalFee is in hundredths of a yuan. extraConfig is kept as the
 * JSON string the server sends (so the stored config round-trips unchanged) and is parsed by
 * getExtraConfig().
 */
public final class SkuInfo implements Comparable<SkuInfo> {
    @SerializedName("id")
    private int id;
    @SerializedName("pkg")
    private String pkg;
    @SerializedName("body")
    private String body;
    @SerializedName("totalFee")
    private String totalFee;
    @SerializedName("duration")
    private int duration;
    @SerializedName("durationUnit")
    private String durationUnit;
    /**
     * Null when the product has no tags key, so iterating it needs a null check.
     */
    @SerializedName("tags")
    private List<String> tags;
    @SerializedName("sort")
    private int sort;
    @SerializedName("extraConfig")
    private String extraConfig;

    /**
     * Transient keeps Gson from writing or reading this cache; it stays null until the first
     * getExtraConfig call fills it.
     */
    private transient ExtraConfig parsedConfig;

    public final int getId() {
        return this.id;
    }

    public final String getPkg() {
        return this.pkg;
    }

    public final String getBody() {
        return this.body;
    }

    public final String getTotalFee() {
        return this.totalFee;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final String getDurationUnit() {
        return this.durationUnit;
    }

    public final List<String> getTags() {
        return this.tags;
    }

    public final int getSort() {
        return this.sort;
    }

    /**
     * An empty or unreadable extraConfig gives an empty ExtraConfig (every flag unset).
     */
    public final ExtraConfig getExtraConfig() {
        // Parsed at most once per instance; every later call returns the same ExtraConfig object.
        if (parsedConfig == null) {
            ExtraConfig config = null;
            if (!TextUtils.isEmpty(extraConfig)) {
                try {
                    config = new Gson().fromJson(extraConfig, ExtraConfig.class);
                } catch (JsonSyntaxException e) {
                    // Malformed JSON falls back to the empty config instead of passing the
                    // exception on.
                    config = null;
                }
            }
            // fromJson also returns null for the literal JSON null, and this line turns that into
            // an empty config too.
            parsedConfig = config == null ? new ExtraConfig() : config;
        }
        return parsedConfig;
    }

    @Override
    public int compareTo(SkuInfo other) {
        // Integer.compare orders by ascending sort without the overflow a subtraction could hit;
        // for example sort 1 comes before sort 3, and equal sorts compare as 0.
        return Integer.compare(this.sort, other.sort);
    }

    @Override
    public String toString() {
        return "SkuInfo:[ id:" + id + " body:" + body + " totalFee:" + totalFee + " sort:" + sort + " extraConfig:" + extraConfig + ']';
    }

    public static final class ExtraConfig {
        /**
         * Boxed, so a missing key stays null and can be told apart from an explicit false.
         */
        @SerializedName("selected")
        private Boolean selected;
        @SerializedName("stayDialog")
        private Boolean stayDialog;
        @SerializedName("description")
        private Description description;
        @SerializedName("button")
        private Button button;
        /**
         * Stays 0 when the key is absent from the JSON.
         */
        @SerializedName("coupon")
        private int coupon;
        @SerializedName("countDown")
        private long countDown;
        @SerializedName("verCode")
        private String verCode;

        /**
         * Null when the flag is absent.
         */
        public final Boolean getSelected() {
            return this.selected;
        }

        public final Boolean getStayDialog() {
            return this.stayDialog;
        }

        public final Description getDescription() {
            return this.description;
        }

        /**
         * Returns the whole Button object; its label is read through Button.getText.
         */
        public final Button getButtonText() {
            return this.button;
        }

        /**
         * Coupon amount in hundredths of a yuan.
         */
        public final int getCoupon() {
            return this.coupon;
        }

        /**
         * Validity of the coupon offer in ms; 0 when absent.
         */
        public final long getCountDown() {
            return this.countDown;
        }

        public final String getVerCode() {
            return this.verCode;
        }
    }

    public static final class Description {
        @SerializedName("text")
        private String text;
        @SerializedName("strickout")
        private String strickout;
        @SerializedName("singleText")
        private String singleText;

        public final String getText() {
            return this.text;
        }

        public final String getStrickout() {
            return this.strickout;
        }

        public final String getSingleText() {
            return this.singleText;
        }
    }

    public static final class Button {
        @SerializedName("text")
        private String text;

        public final String getText() {
            return this.text;
        }
    }
}
