/*
 * Polls every 20 ms, up to 500 times, idling the main looper after each sleep so work posted from
 * server threads runs; the final assert fails the test if done is still false.
 */
package com.qualetec.dehati.videos1;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until an HTTP answer has been handled there, for ten seconds at most. */
class Looping {
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }
}
