/*
 * Runs one shared one-second countdown on the main thread for any number of listeners.
 * startCountDown loads the saved remaining time and posts the first tick when nothing is running.
 * Each tick subtracts a second, saves the value through SPUtils, tells every listener and reposts
 * itself. stopCountDown halts the ticks once the last listener leaves and saves the value, so the
 * next start resumes from it.
 */
package com.almefen.translate;

import android.os.Handler;
import android.os.Looper;

import com.almefen.translate.business.translate.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券的全局倒计时: 所有监听者共用一个倒计时, 每秒在主线程回调剩余毫秒. 剩余时间存在SPUtils里,
 * 下次打开接着走; 走完后从配置的时长重新开始.
 */
public class CountDownTimerUtils {

    private static final long INTERVAL = 1000L;

    private static volatile CountDownTimerUtils sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final List<CountDownListener> mListeners = new ArrayList<>();

    private long mLeftTime;

    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Example: 2500 left gives 1500, then 500, then -500 clamped to 0. Listeners see 0
            // once before the reload below.
            mLeftTime -= INTERVAL;
            if (mLeftTime <= 0) {
                mLeftTime = 0;
            }
            SPUtils.setLeftCountDown(mLeftTime);
            notifyListeners();
            if (mLeftTime <= 0) {
                // 走完了, 从配置时长重新开始
                mLeftTime = SPUtils.getLeftCountDown();
            }
            // Reposting itself keeps the tick alive until stopCountDown removes it.
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public static CountDownTimerUtils getInstance() {
        if (sInstance == null) {
            synchronized (CountDownTimerUtils.class) {
                if (sInstance == null) {
                    sInstance = new CountDownTimerUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * 加入监听并立即回调一次当前剩余时间; 没在走时开始倒计时. 需在主线程调用.
     */
    public void startCountDown(CountDownListener listener) {
        if (!mRunning) {
            mLeftTime = SPUtils.getLeftCountDown();
            mRunning = true;
            mHandler.postDelayed(mTick, INTERVAL);
        }
        // A listener that is already registered is not added twice, but it still gets the
        // immediate tick.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        listener.onTick(mLeftTime);
    }

    /**
     * 移除监听; 没有监听者时停下并保存剩余时间.
     */
    public void stopCountDown(CountDownListener listener) {
        mListeners.remove(listener);
        if (mListeners.isEmpty() && mRunning) {
            mHandler.removeCallbacks(mTick);
            mRunning = false;
            SPUtils.setLeftCountDown(mLeftTime);
        }
    }

    private void notifyListeners() {
        // Iterates over a copy, so a listener may call stopCountDown from onTick.
        for (CountDownListener listener : new ArrayList<>(mListeners)) {
            listener.onTick(mLeftTime);
        }
    }

    public interface CountDownListener {
        void onTick(long time);
    }
}
