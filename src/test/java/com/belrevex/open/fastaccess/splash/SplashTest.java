/*
 * Tests the two splash pieces. AccessSplashActivity fills its content view with an ImageView on
 * the intent's background colour and finishes with RESULT_OK once the main looper has advanced
 * five seconds. SplashSequence plays its added splashes one after another, starting each only when
 * the previous one's listener reports onFinish.
 */
package com.belrevex.open.fastaccess.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void accessSplashShowsTheImageOnTheIntentsColourThenReturnsOk() {
        Intent intent = new Intent().putExtra(AccessSplashActivity.BACKGROUNDCOLOR_KEY, 0xFF112233);
        AccessSplashActivity splash = Robolectric.buildActivity(AccessSplashActivity.class, intent).setup().get();
        ImageView view = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0xFF112233, ((ColorDrawable) view.getBackground()).getColor());
        assertNotNull(view.getDrawable());
        // idleFor moves the paused looper's clock forward, so the delayed finish runs without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
    }

    @Test
    public void sequencePlaysEachSplashAfterThePreviousFinishesAndAnEmptyOneFinishesAtOnce() {
        List<String> log = new ArrayList<>();
        List<SplashListener> pending = new ArrayList<>();
        SplashSequence sequence = new SplashSequence();
        for (String name : new String[] {"a", "b"}) {
            // Each splash logs its name and keeps its listener without finishing, so the test
            // decides when the next splash starts.
            sequence.addSplash((context, listener) -> {
                log.add(name);
                pending.add(listener);
            });
        }
        // A null context is enough here because these splashes never use it.
        sequence.play(null, () -> log.add("end"));
        assertEquals(List.of("a"), log);
        // Finishing splash a starts splash b, and finishing b runs the end callback.
        pending.get(0).onFinish();
        pending.get(1).onFinish();
        assertEquals(List.of("a", "b", "end"), log);
        // A sequence with no splashes calls its end callback immediately, inside play.
        new SplashSequence().play(null, () -> log.add("empty"));
        assertEquals("empty", log.get(3));
    }
}
