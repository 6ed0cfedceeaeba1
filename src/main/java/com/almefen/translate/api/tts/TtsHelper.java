package com.almefen.translate.api.tts;

import android.content.Context;
import android.os.Handler;

import com.baidu.tts.client.SpeechSynthesizer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 语音合成
 * Runs the synthesizer off the main thread and reports to the handler given at init:
 * 1 started, 2 progress (arg1 = percent), 3 finished (obj = base name of the .pcm file in
 * TtsNameFactory.getTtsFolder), 4 synthesis failed.
 */
public class TtsHelper {

    public Context mContext;
    public Handler mHandler;
    public SpeechSynthesizer mSynthesizer;

    /**
     * Returns 0 when the synthesizer is ready.
     */
    public int init(Context context, Handler handler) {
        mContext = context.getApplicationContext();
        mHandler = handler;
        mSynthesizer = new SpeechSynthesizer();
        return mSynthesizer.initTts();
    }

    public void translate(Map<String, String> params, String text) {
        Map<String, String> copy = new HashMap<>(params);
        String name = "tts_" + System.currentTimeMillis();
        File pcmFile = new File(TtsNameFactory.getTtsFolder(mContext),
                TtsNameFactory.generateOutputFileName(name, ".pcm"));
        mHandler.sendEmptyMessage(1);
        new Thread(() -> {
            int ret;
            // One synthesis at a time, since the parameters live on the shared synthesizer.
            synchronized (mSynthesizer) {
                for (Map.Entry<String, String> entry : copy.entrySet()) {
                    mSynthesizer.setParam(entry.getKey(), entry.getValue());
                }
                ret = mSynthesizer.synthesizeToFile(text, pcmFile,
                        percent -> mHandler.obtainMessage(2, percent, 0).sendToTarget());
            }
            if (ret == 0) {
                mHandler.obtainMessage(3, name).sendToTarget();
            } else {
                mHandler.sendEmptyMessage(4);
            }
        }).start();
    }
}
