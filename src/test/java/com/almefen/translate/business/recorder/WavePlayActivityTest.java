/*
 * Checks that WavePlayActivity draws a waveform from a real file and plays it with a working seek
 * bar. ffmpeg writes a two-second 440 Hz mono MP3 at 16 kHz, so the wave is decoded from actual
 * audio. ShadowMediaPlayer is told the same path lasts 2000 ms with no preparation delay, so
 * playback progress runs on main-looper time.
 */
package com.almefen.translate.business.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WavePlayActivityTest {

    @Test
    public void showsWaveAndPlaysWithSeekBar() throws Exception {
        File mp3 = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "tone.mp3");
        Process p = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi",
                "-i", "sine=f=440:d=2:sample_rate=16000", "-ac", "1", mp3.getPath()).start();
        // Exit code 0 means ffmpeg wrote the file that later steps read.
        assertEquals(0, p.waitFor());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WavePlayActivity.class)
                .putExtra("uri", mp3.getPath());
        WavePlayActivity activity = Robolectric.buildActivity(WavePlayActivity.class, intent).setup().get();
        // Loading is asynchronous; polls up to about 3 s until the seek bar's max equals the 2000
        // ms duration.
        for (int i = 0; i < 60 && activity.seekBar.getMax() != 2000; i++) {
            ToneSource.pass(50);
        }
        assertEquals(2000, activity.seekBar.getMax());
        assertTrue(activity.audioWave.getRecList().size() > 100);
        // More than 100 wave points, and point 50 above 3000, show amplitude was read from the
        // tone rather than silence.
        assertTrue(activity.audioWave.getRecList().get(50) > 3000);

        activity.playBtn.performClick();
        // 700 ms of looper time lets progress updates run, so progress reaches at least 500.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        assertEquals("暂停", activity.playBtn.getText().toString());
        assertTrue(activity.seekBar.getProgress() >= 500);

        activity.playBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Progress read after the pause click must not move over a further 500 ms.
        int at = activity.seekBar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals("播放", activity.playBtn.getText().toString());
        assertEquals(at, activity.seekBar.getProgress());
    }
}
