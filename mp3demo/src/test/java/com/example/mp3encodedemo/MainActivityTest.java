package com.example.mp3encodedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainActivityTest {
    private static final String OUT = "/sdcard/test.mp3";
    private boolean madeDir;

    @After
    public void removeFile() {
        new File(OUT).delete();
        if (madeDir) {
            new File("/sdcard").delete();
        }
    }

    @Test
    public void encodeWritesAValidMp3ThatPlays() throws Exception {
        // the demo writes to the device path /sdcard; on the host it needs that folder
        File dir = new File("/sdcard");
        madeDir = !dir.exists() && dir.mkdirs();
        Assume.assumeTrue("no writable /sdcard on this host", dir.isDirectory() && dir.canWrite());
        // the microphone hears a 440 Hz tone
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long t;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, t++) {
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * t / 44100.0));
                }
                return size;
            }
        });

        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(demo.playButton.isEnabled());
        demo.findViewById(R.id.encode).performClick();
        for (int i = 0; i < 600 && (demo.encoding || !demo.playButton.isEnabled()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(demo.playButton.isEnabled());

        // walk the MPEG-1 Layer III frames: 5 s at 44100 Hz is about 191 frames of 1152 samples
        byte[] mp3 = Files.readAllBytes(new File(OUT).toPath());
        int[] kbps = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };
        int frames = 0;
        int pos = 0;
        while (pos + 4 <= mp3.length) {
            assertEquals("frame sync at " + pos, 0xFFFA, ((mp3[pos] & 0xFF) << 8 | (mp3[pos + 1] & 0xFE)));
            int bitrate = kbps[(mp3[pos + 2] & 0xF0) >> 4];
            assertEquals("44100 Hz", 0, (mp3[pos + 2] >> 2) & 3);
            pos += 144000 * bitrate / 44100 + ((mp3[pos + 2] >> 1) & 1);
            frames++;
        }
        assertEquals(mp3.length, pos);
        assertTrue("frames: " + frames, frames >= 190 && frames <= 196);

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(OUT), new ShadowMediaPlayer.MediaInfo(5000, 0));
        AtomicReference<MediaPlayer> player = new AtomicReference<MediaPlayer>();
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player.set(created));
        demo.findViewById(R.id.play).performClick();
        assertNotNull(player.get());
        assertTrue(player.get().isPlaying());
    }
}
