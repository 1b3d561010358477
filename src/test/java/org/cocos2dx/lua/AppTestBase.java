package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts AppActivity as the app does (SDKApplication first), so tests make their calls the way
 * Lua makes them and read what reached Lua from the engine stand-in's log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppActivity activity;

    @Before
    public void startApp() {
        ShadowLog.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
    }

    /** Runs what is posted to the main looper (the UI and "GL" threads here). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a way to sign in on the sign-in SDK's login dialog: 0 Guest, 1 Apple. */
    protected static void pickLogin(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    /** The data of each call Lua received with this code, oldest first. */
    protected static List<String> lua(int code) {
        idle();
        List<String> data = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
            try {
                JSONObject call = new JSONObject(item.msg.substring(item.msg.indexOf(' ') + 1));
                if (call.getInt("code") == code) {
                    data.add(call.optString("data", null));
                }
            } catch (Exception e) {
                throw new AssertionError("not a Lua call: " + item.msg, e);
            }
        }
        return data;
    }

    /** Lua's parameter map from key, value pairs. */
    protected static HashMap<String, String> params(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
