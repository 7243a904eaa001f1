package com.galnovel.csj;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;
import standin.RoomServer;

/**
 * The README's start command: {@code mvn -q test -Dtest=AppHost -Dactivity=<class> [-Dextras=k=v,...]}.
 * Starts the stand-in servers, grants the manifest's permissions, launches the activity, follows
 * each activity that it starts, runs the main looper a few seconds and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startServers();
        // requestedPermissions is filled only with GET_PERMISSIONS, and is null when the manifest
        // asks for none.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            Shadows.shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        List<Activity> started = new ArrayList<>();
        Activity current = null;
        // Extras of several launches of the activity are separated by ';': each runs for the given seconds.
        for (String launchExtras : System.getProperty("extras", "").split(";")) {
            // run counts tenths of a second: the default 5 seconds gives 50 steps.
            current = run(launch(intent(app, launchExtras)), Long.getLong("seconds", 5) * 10);
            started.add(current);
        }
        if (Boolean.getBoolean("back")) {
            // Back is pressed on the activity the last launch ended on.
            current.onBackPressed();
            current = run(current, 10);
        }
        // Each target (an id name, else a text shown) in turn; a view that is not clickable passes the click to its row.
        for (String click : System.getProperty("click", "").split(",(?! )")) {
            if (click.isEmpty()) {
                continue;
            }
            // Clicks go to the latest dialog while it is showing, otherwise to the current
            // activity's window.
            Dialog shown = ShadowDialog.getLatestDialog();
            View root = shown != null && shown.isShowing() ? shown.getWindow().getDecorView() : current.getWindow().getDecorView();
            // getIdentifier returns 0 when no id has that name; the target is then looked up as a
            // shown text.
            int id = app.getResources().getIdentifier(click, "id", app.getPackageName());
            View view = id != 0 ? root.findViewById(id) : withText(root, click);
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            view.performClick();
            current = run(current, 10);
        }
        // Every launch but the last is printed first; `current` comes last because clicks and Back
        // may have moved it on to another activity.
        for (Activity activity : started.subList(0, started.size() - 1)) {
            System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
            print(activity.getWindow().getDecorView(), "");
        }
        System.out.println("== " + current.getClass().getName() + (current.isFinishing() ? " (finished)" : ""));
        print(current.getWindow().getDecorView(), "");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView(), "");
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The stand-in servers of stubs/servers that the app's settings point at. */
    private void startServers() {
        RoomServer.start();
        ApiServer.start();
    }

    /**
     * k=v pairs: digits become int extras, the rest strings; k:long=v and k:boolean=v are typed,
     * k:<class>=<json> is that Serializable class read from JSON (commas inside braces stay in it).
     */
    private Intent intent(Application app, String extras) throws ClassNotFoundException {
        Intent intent = new Intent().setClassName(app, System.getProperty("activity"));
        // A comma splits pairs unless it lies inside braces, so "n=3,u:a.B={"x":1,"y":2}" gives
        // two pairs.
        for (String pair : extras.isEmpty() ? new String[0] : extras.split(",(?![^{]*})")) {
            // Splitting at most once lets a value itself contain '='.
            String[] kv = pair.split("=", 2);
            String[] nameAndType = kv[0].split(":", 2);
            if (nameAndType.length == 2) {
                intent.putExtra(nameAndType[0], "long".equals(nameAndType[1]) ? Long.valueOf(kv[1])
                        : "boolean".equals(nameAndType[1]) ? Boolean.valueOf(kv[1])
                        : (Serializable) new Gson().fromJson(kv[1], Class.forName(nameAndType[1])));
            } else if (kv[1].matches("-?\\d{1,9}")) {
                intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            } else {
                intent.putExtra(kv[0], kv[1]);
            }
        }
        return intent;
    }

    /** Runs the main looper for the given tenths of a second, following each activity started. */
    private Activity run(Activity current, long tenths) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (long t = 0; t < tenths; t++) {
            // The real sleep gives threads off the main looper time to make progress between
            // looper steps.
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Taking the next started intent consumes it; intents without a component are skipped.
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = launch(next);
            }
        }
        return current;
    }

    private Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== start " + type.getName() + " " + (intent.getExtras() == null ? "" : intent.getExtras()));
        // setup() brings the activity up to resumed and visible before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private View withText(View view, String text) {
        // contentEquals compares the text's characters whatever CharSequence type getText returns.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void print(View view, String indent) {
        // A view that is not shown is skipped along with everything inside it.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out; each nesting level indents by two more spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
