package com.almefen.translate.business.translate;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.almefen.translate.business.translate.api.sync.SpeechManager;
import com.almefen.translate.business.translate.language.LanguageSelectManager;
import com.almefen.translate.business.translate.voice.PlayMgr;
import com.youdao.ydasr.AsrManager;

import java.lang.reflect.Field;

/**
 * Each test starts as a new process would: no language manager, speech manager or player left
 * from an earlier test, and the permissions the voice screen asks for granted.
 */
public final class VoiceTestSupport {

    private VoiceTestSupport() {
    }

    public static void reset() throws Exception {
        for (Class<?> c : new Class<?>[]{LanguageSelectManager.class, SpeechManager.class, PlayMgr.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Field asr = AsrManager.class.getDeclaredField("INSTANCE");
        asr.setAccessible(true);
        asr.set(null, null);
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
