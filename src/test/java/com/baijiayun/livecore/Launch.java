/*
 * Holds what a test learns from one room entry, filled in by the SDK's launch callbacks. byCode
 * starts the RoomServer, enters by code and blocks until either room or error is set, so callers
 * can read the result straight away. await is the shared wait used by every test here; it pumps
 * the Robolectric main looper so that posted callbacks run while the test thread polls.
 */
package com.baijiayun.livecore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.RoomServer;

/** One room entry as a test sees it, with the stand-in room server serving. */
public class Launch implements LPLaunchListener {
    /**
     * Set on success; stays null when the entry fails.
     */
    public LiveRoom room;
    public LPError error;
    /**
     * Last step number reported, not a count of callbacks.
     */
    public int steps;

    public static Launch byCode(String code, String name) {
        RoomServer.start();
        Launch launch = new Launch();
        LiveSDK.enterRoom(RuntimeEnvironment.getApplication(), code, name, launch);
        await(() -> launch.room != null || launch.error != null);
        return launch;
    }

    /** Runs the main looper until the condition holds, for at most fifteen seconds. */
    public static void await(BooleanSupplier condition) {
        // 750 rounds of 20 ms sleep give the fifteen seconds, plus whatever the looper's idle
        // calls take.
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test as an assertion error rather than ending the wait
                // early.
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so a timeout fails here with an
        // assertion error.
        assertTrue(condition.getAsBoolean());
    }

    @Override
    public void onLaunchSteps(int step, int totalStep) {
        steps = step;
    }

    @Override
    public void onLaunchError(LPError error) {
        this.error = error;
    }

    @Override
    public void onLaunchSuccess(LiveRoom liveRoom) {
        room = liveRoom;
    }
}
