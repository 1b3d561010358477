/*
 * Checks LocalPush's scheduling of local notifications, which are cached as JSON in
 * SharedPreferences keyed by msgId. The test adds entries through the same parameter map the game
 * sends. It moves the main looper's clock forward to reach the periodic check that posts
 * notifications that are due. It then reads the result from the NotificationManager shadow and the
 * cache. A second test checks the foreground and lock-screen queries against the ActivityManager
 * and KeyguardManager shadows.
 */
package com.calnozo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppTestBase;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

// LocalPush reads System.currentTimeMillis; instrumented, it follows the looper's clock.
@Config(instrumentedPackages = "com.calnozo")
public class LocalPushTest extends AppTestBase {

    /**
     * Times are in seconds; a repeat of 0 is a one-shot, and a nonzero repeat moves timeStamp
     * forward after posting, as the check on id 3 shows.
     */
    private void add(String id, long timeStamp, long repeat) {
        LocalPush.addLocalNotification(params("msgId", id, "timeStamp", "" + timeStamp,
                "repeatTime", "" + repeat, "title", "T" + id, "content", "C" + id));
    }

    private static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void dueNotificationsArePostedAndCacheKept() throws Exception {
        SharedPreferences sp = activity.getSharedPreferences(LocalPush.NOTIFICATION_LOCALCACHE,
                Context.MODE_PRIVATE);
        // Kept in seconds to match timeStamp, and read from ShadowSystem so it agrees with the
        // looper clock.
        long now = ShadowSystem.currentTimeMillis() / 1000;
        add("1", now + 8, 0);
        add("2", now + 3600, 0);
        add("3", now + 8, 60);
        // Id 4 is already 100 s in the past and is never cached, so only 3 of the 4 entries land
        // in sp.
        add("4", now - 100, 0);
        idle();
        assertEquals(0, posted().size());
        assertEquals(3, sp.getAll().size());
        assertFalse(sp.contains("4"));

        advance(6); // a check before they are due
        assertEquals(0, posted().size());
        assertTrue(sp.contains("1"));
        advance(5); // the next check
        assertEquals(2, posted().size());
        // Each notification carries title T<id> and text C<id>, so the loop pairs them through the
        // id suffix and accepts only 1 and 3.
        for (Notification n : posted()) {
            String title = n.extras.getString(Notification.EXTRA_TITLE);
            assertEquals("C" + title.substring(1), n.extras.getString(Notification.EXTRA_TEXT));
            assertTrue(title.equals("T1") || title.equals("T3"));
        }
        // One-shot id 1 leaves the cache once posted, while id 2, an hour away, stays.
        assertFalse(sp.contains("1"));
        assertTrue(sp.contains("2"));
        // Repeating id 3 stays cached with its timeStamp moved on by its 60 s repeat: now + 8 + 60
        // = now + 68.
        assertEquals(now + 68, new JSONObject(sp.getString("3", null)).getLong("timeStamp"));

        LocalPush.removeLocalNotification(params("msgId", "2"));
        // Idling lets any work posted to the main looper finish before the cache is read.
        idle();
        assertFalse(sp.contains("2"));
        assertTrue(sp.contains("3"));
        LocalPush.cancelAllLocalPush();
        idle();
        assertTrue(sp.getAll().isEmpty());
    }

    @Test
    public void foregroundAndLockScreen() {
        // The task list set below has a single task whose top activity is AppActivity, so only
        // that exact class name matches and an empty name does not.
        String name = AppActivity.class.getName();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(activity, name);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));
        assertTrue(LocalPush.isForeground(activity, name));
        assertFalse(LocalPush.isForeground(activity, "other.Activity"));
        assertFalse(LocalPush.isForeground(activity, ""));

        assertFalse(LocalPush.isLockScreen(activity));
        // isLockScreen follows the keyguard's restricted-input mode, which is false until this
        // shadow call sets it.
        shadowOf((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE))
                .setinRestrictedInputMode(true);
        assertTrue(LocalPush.isLockScreen(activity));
    }
}
