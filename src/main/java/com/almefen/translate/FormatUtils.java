/*
 * Formats prices and remaining time for display.
 */
package com.almefen.translate;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 金额、倒计时的显示格式
 */
public class FormatUtils {

    /**
     * 分转元: 3500 -> "35", 990 -> "9.9", 1 -> "0.01"
     */
    public static String formatMoney(int fen) {
        // Negative amounts keep their sign: -5 gives -0.05.
        return BigDecimal.valueOf(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    /**
     * 把剩余毫秒拆成时、分、秒; 负数按0算
     */
    public static TimeBean formatTimeStamp(long time) {
        // Example: 3725500 ms gives 3725 s, split into 1 h, 2 min, 5 s. Hours are not wrapped at
        // 24, and a partial second is dropped.
        long seconds = Math.max(time, 0L) / 1000L;
        return new TimeBean(seconds / 3600L, seconds % 3600L / 60L, seconds % 60L);
    }

    /**
     * 两位数显示: 5 -> "05"
     */
    public static String formatTime(long value) {
        // Values over 99 print in full, e.g. 125 gives 125.
        return String.format(Locale.getDefault(), "%02d", value);
    }

    public static class TimeBean {
        public long hour;
        public long minute;
        public long second;

        public TimeBean(long hour, long minute, long second) {
            this.hour = hour;
            this.minute = minute;
            this.second = second;
        }

        public long getHour() {
            return hour;
        }

        public long getMinute() {
            return minute;
        }

        public long getSecond() {
            return second;
        }
    }
}
