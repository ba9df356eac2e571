/*
 * Exercises the shared helpers under Robolectric: preferences read back what was written, the
 * sound pool plays only ids mapped by loadSounds, loading a new music track releases the previous
 * player, and runOnUiThread queues work on the main looper. The managers come from getInstance, so
 * state set on them in one test stays on the same instance. Private fields are read by reflection
 * to reach the SoundPool and MediaPlayer behind them.
 */
package com.albedor.common.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;

import com.zalmenia.cglrbkyrk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void prefsHelperReadsBackWhatItWrote() {
        assertTrue(PrefsHelper.putInt(app, "KEY_BEST_SCORE", 42));
        assertTrue(PrefsHelper.putBoolean(app, "SOUND", false));
        assertEquals(42, PrefsHelper.getInt(app, "KEY_BEST_SCORE", 0));
        assertFalse(PrefsHelper.getBoolean(app, "SOUND", true));
        // A key that was never written returns the supplied default, here 7.
        assertEquals(7, PrefsHelper.getInt(app, "MISSING", 7));
    }

    @Test
    public void soundPoolPlaysALoadedIdAndNothingForAnUnknownOne() throws Exception {
        // Any resource id serves as the sound, since the shadow pool tracks sounds by resource id;
        // the test loads the sound and checks playback by this same id.
        int sound = R.drawable.ic_stat_fps;
        SoundPoolManager manager = SoundPoolManager.getInstance();
        manager.init(2);
        HashMap<Integer, Integer> sounds = new HashMap<>();
        sounds.put(1, sound);
        manager.loadSounds(app, sounds);
        // The pool is private, so reflection reaches it to get its shadow and mark the resource as
        // loaded successfully before anything is played.
        Field poolField = SoundPoolManager.class.getDeclaredField("soundPool");
        poolField.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) poolField.get(manager));
        pool.notifyResourceLoaded(sound, true);

        // Id 99 is not a key of the map passed to loadSounds; the fixed wait gives any playback
        // time to happen before the test checks that none did.
        manager.play(99);
        Thread.sleep(200);
        assertFalse(pool.wasResourcePlayed(sound));

        manager.play(1);
        // Polls up to 50 times at 20 ms, about one second, because the test does not count on
        // playback having happened by the time play returns.
        for (int i = 0; i < 50 && !pool.wasResourcePlayed(sound); i++) {
            Thread.sleep(20);
        }
        assertTrue(pool.wasResourcePlayed(sound));
    }

    @Test
    public void musicLoopsAndLoadingAnotherTrackReleasesThePreviousPlayer() throws Exception {
        // Every data source reports a 1000 ms duration and no preparation delay, so the shadow
        // player can be prepared without real media.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        Field playerField = MediaPlayerManager.class.getDeclaredField("mediaPlayer");
        playerField.setAccessible(true);
        MediaPlayerManager music = MediaPlayerManager.getInstance();
        music.load(app, R.drawable.ic_stat_fps);
        MediaPlayer first = (MediaPlayer) playerField.get(music);
        music.play();
        assertTrue(first.isLooping() && first.isPlaying());

        music.load(app, R.drawable.ic_stat_ping);
        // END is the state a MediaPlayer reaches after release, so loading the second track must
        // have released the first player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void runOnUiThreadFromABackgroundThreadRunsOnTheMainLooper() throws Exception {
        final AtomicReference<Thread> ranOn = new AtomicReference<>();
        Thread background = new Thread(new Runnable() {
            @Override
            public void run() {
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ranOn.set(Thread.currentThread());
                    }
                });
            }
        });
        background.start();
        // join makes sure the background thread has already called runOnUiThread; the null then
        // shows the runnable was only queued, not run on the calling thread.
        background.join();
        assertNull(ranOn.get());
        // Idling the main looper runs its queued work, after which the runnable must have run on
        // the main looper's thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn.get());
    }
}
