/*
 * Drives SplashActivity through permissions, the privacy dialog, the config fetch, the ad and the
 * hand-off to MainActivity, against an API server restarted before each test. open optionally
 * grants four permissions, clears earlier recorded starts and builds the activity. The helpers
 * tell whether an ad view was added to the splash container, whether MainActivity is the next
 * start, and whether the privacy dialog is showing. config.ispopup is reset to "y" before each
 * test; tests that set it to "n" expect no privacy dialog.
 */
package com.galnovel.csj.ad.activity;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static com.baijiayun.livecore.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.galnovel2.config.config;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.ApiServer;

/** The splash flow against the api server stand-in ("splash" of api.json, fresh for each test). */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE};
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<SplashActivity> controller;

    /**
     * Stopping then starting the server resets its state, so changes made by one test do not reach
     * the next.
     */
    @Before
    public void freshServer() {
        ApiServer.stop();
        ApiServer.start();
        config.ispopup = "y";
    }

    private SplashActivity open(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        // Clears starts recorded by an earlier open in the same test, so mainStarted reflects only
        // the activity built next.
        shadowOf(app).clearNextStartedActivities();
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        return controller.get();
    }

    private static boolean adShown(SplashActivity activity) {
        return SplashActivity.getSplashContainer(activity).getChildCount() > 0;
    }

    private static boolean mainStarted(SplashActivity activity) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        // peekNextStartedActivity does not consume the intent, so repeated calls from an await
        // keep seeing it.
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    private static AlertDialog privacyDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog was shown or the latest one is no longer showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void firstStartPrivacyConfigAdThenMainAndOneFirstOpenPost() {
        SplashActivity first = open(true);
        // Accepting the privacy dialog lets the flow continue to the ad and the first-open record.
        privacyDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SharedPreferences sp = app.getSharedPreferences("splash", Context.MODE_PRIVATE);
        await(() -> adShown(first) && !sp.getBoolean("isFirstOpen", true));
        assertEquals("tk-csj-1", sp.getString("token", ""));
        int spread = sp.getInt("spreaddlRate", 0);
        // spreaddlRate must be either 45 or 55, and tablescrdlRate 20 less, for example 55 gives
        // 35.
        assertTrue(spread == 45 || spread == 55);
        assertEquals(spread - 20, sp.getInt("tablescrdlRate", 0));
        assertFalse(mainStarted(first));
        // MainActivity is not started when the ad appears, only after 3 seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(mainStarted(first));

        // A second start: no dialog, the ad again, no second first-open post.
        SplashActivity second = open(true);
        assertNull(privacyDialog());
        await(() -> adShown(second));
        // Clicking the ad view starts MainActivity at once, and the server must hold exactly one
        // firstOpens entry across both starts.
        SplashActivity.getSplashContainer(second).getChildAt(0).performClick();
        assertTrue(mainStarted(second));
        assertEquals(1, ApiServer.state.getAsJsonObject("splash").getAsJsonArray("firstOpens").size());
    }

    @Test
    public void adSwitchOffOrMissingNoConfigKeysOrServerDownOpenTheMainScreenAtOnce() {
        // Four cases run in order, and each server change builds on the last: the switch flag set
        // false, the switch removed, the whole config replaced by an empty object, then the server
        // stopped. Every case expects MainActivity with no wait.
        config.ispopup = "n";
        ApiServer.state.getAsJsonObject("splash").getAsJsonObject("config").getAsJsonObject("adSwitch").addProperty("flag", false);
        SplashActivity switchOff = open(true);
        assertNull(privacyDialog());
        await(() -> mainStarted(switchOff));
        assertFalse(adShown(switchOff));

        ApiServer.state.getAsJsonObject("splash").getAsJsonObject("config").remove("adSwitch");
        SplashActivity noSwitch = open(true);
        await(() -> mainStarted(noSwitch));

        ApiServer.state.getAsJsonObject("splash").add("config", new JsonObject());
        SplashActivity noKeys = open(true);
        await(() -> mainStarted(noKeys));

        ApiServer.stop();
        SplashActivity serverDown = open(true);
        await(() -> mainStarted(serverDown));
    }

    @Test
    public void deniedPermissionShowsToastAndFlowGoesOn() {
        SplashActivity activity = open(false);
        // Answers the activity's own last permission request, with request code 1, denying all
        // four. A toast must appear and the privacy dialog must still show.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(1, asked, new int[]{PERMISSION_DENIED, PERMISSION_DENIED,
                PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals("部分权限未开启\n可能部分功能暂时无法工作。", ShadowToast.getTextOfLatestToast());
        assertNotNull(privacyDialog());
    }

    @Test
    public void comingBackAfterTheSplashWasLeftGoesToMain() {
        config.ispopup = "n";
        SplashActivity activity = open(true);
        await(() -> adShown(activity));
        // Leaving while the ad is shown, 4 seconds of looper time in the stopped state start
        // nothing; restarting and resuming then starts MainActivity.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(mainStarted(activity));
        controller.restart().resume();
        assertTrue(mainStarted(activity));
    }
}
