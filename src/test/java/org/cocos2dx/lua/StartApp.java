/*
 * Boots the application that Robolectric builds from the manifest, runs the launcher activity with
 * the package's launch intent, then runs the game activity with whatever intent the launcher
 * started, printing each screen's view tree. A local statistics server stub on a fixed port
 * collects posts, and the run waits up to ten seconds for the first one before printing the Lua
 * bridge log and every packet. The server is stopped in finally so the port is freed even when a
 * step throws.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import brasaria.server.StatisticsServerStub;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.obb.ObbExpansionActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: starts the app the way a device would (the manifest's application, then its
 * launcher, which opens the game), with the statistics server stand-in listening where
 * brasaria.cfg points, and prints what the screens show and what reached Lua and the server.
 * Run it with: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StatisticsServerStub server = new StatisticsServerStub(18480);
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("== application: " + app.getClass().getName());
            // Every device has an ANDROID_ID; Robolectric's has none until one is set.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c8e1a9b3d4c70");
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // setup drives the activity through create, start and resume, so anything it starts on
            // launch is already recorded on its shadow.
            Activity launcher = Robolectric.buildActivity(ObbExpansionActivity.class, launch).setup().get();
            printScreen(launcher);
            // This is null if the launcher starts nothing, and then the next line throws.
            Intent next = shadowOf(launcher).getNextStartedActivity();
            System.out.println("== the launcher opens " + next.getComponent().getClassName()
                    + (launcher.isFinishing() ? " and finishes" : ""));

            Activity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
            printScreen(game);
            long deadline = System.currentTimeMillis() + 10000;
            // Polls every 100 ms; if nothing arrives within ten seconds the run goes on and prints
            // an empty packet list.
            while (server.getPackets().isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(100);
            }
            // Runs work queued on the main thread during the wait before the logs are printed.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== reached Lua:");
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
                System.out.println("   " + item.msg);
            }
            System.out.println("== reached the statistics server:");
            for (StatisticsServerStub.Packet packet : server.getPackets()) {
                System.out.println("   headers " + packet.headers);
                System.out.println("   body    " + packet.body);
            }
        } finally {
            server.stop();
        }
    }

    private static void printScreen(Activity activity) {
        System.out.println("== screen of " + activity.getClass().getSimpleName() + ":");
        // Starts from the content frame rather than the decor view, so only the activity's own
        // layout is printed.
        printView(activity.getWindow().getDecorView().findViewById(android.R.id.content), "   ");
    }

    private static void printView(View view, String indent) {
        // A view with no id prints no name, because getResourceEntryName would throw for NO_ID.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + shown);
        // Recurses into every child, adding three spaces of indent per level.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printView(((ViewGroup) view).getChildAt(i), indent + "   ");
            }
        }
    }
}
