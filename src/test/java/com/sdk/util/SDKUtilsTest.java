/*
 * Tests the non-account bridge calls in SDKUtils against a fully started AppActivity. They cover
 * startup and launch-image state, key and focus events, touch injection, feature flags, exit, and
 * asset, path and locale helpers. They also cover vibration, the clipboard, photo saving,
 * record-permission dialogs, notification settings, restart and resume-overtime settings. Results
 * come from Lua codes, captured logs and shadows of the activity, dialogs and system services. One
 * test shadows AudioRecord's buffer-size query, and one installs a SecurityManager to catch the
 * process exit.
 */
package com.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioRecord;
import android.os.Vibrator;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppTestBase;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;

public class SDKUtilsTest extends AppTestBase {

    @Test
    public void startTellsLuaInitDoneAndShowsLaunchImageUntilClosed() throws Exception {
        // Code 0, with empty data, is sent exactly once during the startup that AppTestBase
        // already ran.
        assertEquals(Collections.singletonList(""), lua(0));
        assertTrue(SDKUtils.getSkdInited(null));
        // The launch image reports "1" until closeLaunchImage is called, then "0".
        assertEquals("1", SDKUtils.hasLoadLaunchImage(null));
        SDKUtils.closeLaunchImage(null);
        assertEquals("0", SDKUtils.hasLoadLaunchImage(null));
        long cost = Long.parseLong(SDKUtils.getGameStartCostTime(null));
        // The start cost is in milliseconds; the one-minute bound only checks that it is measured
        // from this run's start.
        assertTrue(cost >= 0 && cost < 60000);
    }

    @Test
    public void backKeyAndFocusReachLua() {
        // The back key reaches Lua as code 30 with an empty JSON object.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Collections.singletonList("{}"), lua(30));

        activity.onWindowFocusChanged(false);
        // No focus listener is set yet, so this change is dropped.
        assertTrue(lua(29).isEmpty());
        SDKUtils.listenerFocusChange(params("isListener", "true"));
        activity.onWindowFocusChanged(false);
        activity.onWindowFocusChanged(true);
        // An empty map turns the listener off, so the next false is dropped.
        SDKUtils.listenerFocusChange(params());
        activity.onWindowFocusChanged(false);
        // This edit-box change comes before its listener is set and is dropped; only the later
        // false adds the final 0, giving 0, 1, 0 in all.
        SDKUtils.onEditBoxFoucsChange(true);
        SDKUtils.setListenerEditBoxFocus(params("isListener", "1"));
        SDKUtils.onEditBoxFoucsChange(false);
        assertEquals(Arrays.asList("{\"hasFocus\":0}", "{\"hasFocus\":1}", "{\"hasFocus\":0}"), lua(29));
    }

    @Test
    public void sendTouchEventTapsTheGameView() {
        // Without y the touch is ignored and nothing is logged for the game view.
        SDKUtils.sendTouchEvent(params("id", "0", "x", "120.5"));
        assertTrue(ShadowLog.getLogsForTag(Cocos2dxGLSurfaceView.TAG).isEmpty());
        // With isCancel set, a cancel for pointers 0, 1, 2 is logged first, then a down and an up
        // at the point, with y parsed as a float.
        SDKUtils.sendTouchEvent(params("id", "0", "x", "120.5", "y", "300", "isCancel", "1"));
        List<ShadowLog.LogItem> touches = ShadowLog.getLogsForTag(Cocos2dxGLSurfaceView.TAG);
        assertEquals(3, touches.size());
        assertTrue(touches.get(0).msg.startsWith("cancel [0, 1, 2"));
        assertEquals("down 0 120.5 300.0", touches.get(1).msg);
        assertEquals("up 0 120.5 300.0", touches.get(2).msg);
    }

    @Test
    public void supportFlagsFollowTheEnabledList() {
        // Answers follow the enabled feature list: Logout is in it, while UserCenter and Pay are
        // not.
        assertTrue(SDKUtils.isSupport(params("arg", "Logout")));
        assertFalse(SDKUtils.isSupport(params("arg", "UserCenter")));
        assertFalse(SDKUtils.isSupport(params("arg", "Pay")));
        assertFalse(SDKUtils.isSupportAccountCenter());
        assertTrue(SDKUtils.isSupportLogout());
        assertTrue(SDKUtils.isSupportSwitchAccount());
        assertTrue(SDKUtils.isSupportExit());
    }

    @Test
    public void exitFinishesTheGame() {
        // showExitDialog returns VOID at once; the finish runs on the looper, so idle is needed
        // before the check.
        assertEquals(SDKUtils.VOID, SDKUtils.showExitDialog(params()));
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void assetsPathsAndAppFacts() throws Exception {
        // Android may start the game activity again in a new process, without the launcher.
        for (String name : new String[] {"mActivity", "mSdkGameExtConfig", "mIsInit"}) {
            // mIsInit is set back to false and the other two to null, their default values, so the
            // AppActivity built next must set them up again.
            Field field = SDKGameExtHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("mIsInit") ? false : null);
        }
        Robolectric.buildActivity(AppActivity.class).setup();
        String ext = SDKUtils.readAssetsFile(params("filePath", "Game-ExtensionFile.json"));
        // The file comes back as one line, with its newlines removed.
        assertTrue(ext.startsWith("{") && ext.contains("\"packageType\": \"APK\"") && !ext.contains("\n"));
        // An empty or missing path gives an empty string, and so does an unknown or absent config
        // key.
        assertEquals("", SDKUtils.readAssetsFile(params("filePath", "")));
        assertEquals("", SDKUtils.readAssetsFile(params("filePath", "missing.txt")));
        assertEquals("APK", SDKUtils.getSdkGameExtValue(params("configKey", "packageType")));
        assertEquals("", SDKUtils.getSdkGameExtValue(params("configKey", "nothing")));
        assertEquals("", SDKUtils.getSdkGameExtValue(params()));

        assertTrue(SDKUtils.getSdcardRootPath().endsWith("/"));
        String share = SDKUtils.getShareContentPath();
        // The share path ends in shareData/ and is a real directory once fetched.
        assertTrue(share.endsWith("/shareData/") && new File(share).isDirectory());

        // Locale answers follow Robolectric's default en-US locale.
        assertEquals("en", SDKUtils.getLangCode(null));
        assertEquals("US", SDKUtils.getCountryCode(null));
        assertTrue(SDKUtils.getCPUCount(null).matches("[1-9][0-9]*"));
        assertEquals("34", SDKUtils.getTargetSdkVersion(null));
        assertEquals("com.vng.onepunchman", SDKUtils.getPackageName(null));
        assertEquals("Game", SDKUtils.getDisplayName(null));
    }

    @Test
    public void vibrateAndCopy() {
        SDKUtils.vibrate();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // vibrate uses the two-step pattern 100, 400.
        assertTrue(Arrays.equals(new long[]{100, 400}, shadowOf(vibrator).getPattern()));

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        SDKUtils.copyWithString(params("content", "hello"));
        // Empty content leaves the clipboard untouched, so the earlier text is kept.
        SDKUtils.copyWithString(params("content", ""));
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void saveImageToPhotoReportsSaved() throws Exception {
        File png = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A readable PNG is saved and reported under code 17 with empty data.
        SDKUtils.saveImageToPhoto(params("path", png.getPath(), "dirName", "shot"));
        assertEquals(Collections.singletonList(""), lua(17));

        ShadowBitmapFactory.setAllowInvalidImageData(false); // decodes nothing from a missing file, as a device
        // A file that decodes to nothing reports code 18 and adds no insert, so the resolver still
        // shows only the one from the first save.
        SDKUtils.saveImageToPhoto(params("path", new File(activity.getCacheDir(), "gone.png").getPath(), "dirName", "shot"));
        assertEquals(Collections.singletonList(""), lua(18));
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
    }

    /** A device's buffer size for the probe's format (Robolectric's default is no whole frame). */
    @Implements(AudioRecord.class)
    public static class DeviceAudioRecord {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            return 4096;
        }
    }

    @Test
    @Config(shadows = DeviceAudioRecord.class)
    public void checkRecordPermissionExplainsAsksThenSendsToSettings() {
        // Without the permission the check returns "1" and shows the explaining dialog; its
        // positive button then requests RECORD_AUDIO.
        assertEquals("1", SDKUtils.checkRecordPermission(params()));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(com.vng.onepunchman.R.string.mst_permission_011), shadowOf(ask).getMessage());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECORD_AUDIO));

        // Denied with no rationale to show: the next check leads to the settings page.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        // After a denial with no rationale, the check shows a different message, and its positive
        // button opens the app details settings.
        SDKUtils.checkRecordPermission(params());
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(com.vng.onepunchman.R.string.mst_permission_010), shadowOf(settings).getMessage());
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        // Reset clears the last dialog, so the null below proves that a granted permission shows
        // none.
        ShadowAlertDialog.reset();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SDKUtils.checkRecordPermission(params());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void notificationsStateAndSettings() {
        // Notifications start enabled; setting the post-notification app op to ignored makes the
        // same check return false.
        assertTrue(SDKUtils.isNotificationEnabled());
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_POST_NOTIFICATION, activity.getApplicationInfo().uid,
                activity.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(SDKUtils.isNotificationEnabled());

        // The settings page is started from the application context, with this package passed as
        // the app-package extra.
        SDKUtils.jumpToSetting();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals("com.vng.onepunchman", settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void restartSelfAppOpensTheLauncherAndEndsTheProcess() {
        SecurityManager before = System.getSecurityManager();
        // This manager permits everything except exit, turning System.exit into a
        // SecurityException that carries the status; the previous manager is restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {}

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            SDKUtils.restartSelfApp(params());
            // Reaching this line means no exit was attempted.
            throw new AssertionError("the process was not ended");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The launcher activity was started with CLEAR_TOP before the exit.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.cocos2dx.obb.ObbExpansionActivity", restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void overtimeSettingsOnlyTurnOnAndKeepABadLimit() {
        // A limit is accepted alone; a non-numeric limit keeps 5000, and once handling is on,
        // "false" does not turn it off.
        SDKUtils.setResumeOvertimeData(params("maxOvertimeMSec", "5000"));
        assertEquals(5000, SDKUtils.getMaxOvertimeMSec());
        SDKUtils.setResumeOvertimeData(params("isHandleOvertime", "true", "maxOvertimeMSec", "abc"));
        assertTrue(SDKUtils.isHandleOvertime());
        assertEquals(5000, SDKUtils.getMaxOvertimeMSec());
        SDKUtils.setResumeOvertimeData(params("isHandleOvertime", "false"));
        assertTrue(SDKUtils.isHandleOvertime());
    }
}
