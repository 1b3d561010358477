/*
 * Drives the static SDKUtils entry points against the activity and application that AppTestBase
 * supplies. It checks their effects through Robolectric shadows and through the lists that lua
 * returns for numeric codes. The media-store helper inserts a row and then notifies the images
 * URI. The permission helper answers the last request by feeding a denied result through the
 * activity's result dispatch. Report tests post to a local HttpServer on a free port and poll
 * until the background replies arrive, and tests that turn on screenshot watching turn it off
 * before returning.
 */
package org.cocos2dx.lua;

import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import com.sdk.util.SDKApplication;
import com.sdk.util.SDKUtils;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class BasicSDKTest extends AppTestBase {

    /** Adds an image to the media store and tells its observers, as the system's provider does. */
    private void addImage(String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/");
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // idle runs the main-looper work that the notification queued, so any resulting report is
        // already recorded when the caller reads the lists.
        idle();
    }

    private static void assertShot(String name) {
        // Expects exactly one entry in total under code 25, so it also fails if an earlier
        // notification produced a second one. The entry must contain the name without its
        // extension: "Screenshot_1.png" gives "Screenshot_1". A name with no dot makes substring
        // throw, since indexOf returns -1.
        List<String> shots = lua(25);
        assertEquals(1, shots.size());
        assertTrue(shots.get(0), shots.get(0).contains(name.substring(0, name.indexOf('.'))));
    }

    @Test
    public void deviceAndPackageFromTheKeptApplication() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SDKApplication);
        // Robolectric's secure settings hold no ANDROID_ID until one is put, so the value is set
        // before getDeviceID reads it.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4", SDKUtils.getDeviceID());
        // getDeviceInfo returns a JSON string, and each field is compared with the Build constant
        // or display metric it must mirror.
        JSONObject info = new JSONObject(SDKUtils.getDeviceInfo());
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(Build.BRAND, info.getString("brand"));
        assertEquals(Build.VERSION.RELEASE, info.getString("osVersion"));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, info.getInt("screenWidth"));
        assertEquals("100", SDKUtils.getVersionCode(params()));
        assertEquals("1.0.0", SDKUtils.getVersionText(params()));
    }

    /** Answers the last request as the system does; no rationale to show means "never again". */
    private void deny(boolean rationale) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Storage requests and save requests alike must ask for WRITE_EXTERNAL_STORAGE alone; any
        // other set fails here before an answer is sent.
        assertEquals(Arrays.asList(WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        // Set before dispatching, so the denial is handled with this rationale value in place.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, rationale);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PERMISSION_DENIED});
        // Delivers the result through the same dispatch path the framework uses, with result code
        // -1 and the denied grant array in the intent extras.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, -1, answer);
    }

    @Test
    public void permissionsAnswerLuaAndGrantedStartsWatching() {
        // Both permissions start denied, so the check reports "0" and each request below reaches
        // the system and must be answered by deny.
        shadowOf(activity.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE, READ_MEDIA_IMAGES);
        assertEquals("0", SDKUtils.checkStoragePermission(params()));
        SDKUtils.requestStoragePermission(params());
        deny(true);
        SDKUtils.requestStoragePermission(params());
        deny(false);
        SDKUtils.requestSavePermission(params());
        deny(true);
        SDKUtils.requestSavePermission(params());
        deny(false);
        // After the four denials (storage and save, each with and without rationale), codes 65,
        // 66, 56 and 57 must each hold one entry, while 64 and 58 hold none.
        assertEquals(Arrays.asList(1, 1, 1, 1, 0, 0),
                Arrays.asList(lua(65).size(), lua(66).size(), lua(56).size(), lua(57).size(), lua(64).size(), lua(58).size()));
        addImage("Screenshot_0.png");
        // The denied requests started no watcher, so a new screenshot adds nothing under code 25.
        assertEquals(0, lua(25).size());

        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_MEDIA_IMAGES);
        assertEquals("1", SDKUtils.checkStoragePermission(params()));
        // With both permissions granted, no request is recorded and deny is not called; each call
        // answers at once, with one entry under 58 and one under 64.
        SDKUtils.requestSavePermission(params());
        SDKUtils.requestStoragePermission(params());
        assertEquals(Arrays.asList(1, 1), Arrays.asList(lua(58).size(), lua(64).size()));
        // The granted storage request started watching, so this screenshot is now reported.
        addImage("Screenshot_1.png");
        assertShot("Screenshot_1.png");
        // Stops watching so the registration does not carry into later tests.
        SDKUtils.unRegisterScreenshotNotification();
    }

    @Test
    public void shotNotificationsUntilUnregistered() {
        SDKUtils.unRegisterScreenshotNotification(); // clears the flag an earlier test may have left set
        SDKUtils.registerScreenshotNotification();
        // A name like IMG_2.png is not reported, while Screenshot_2.png below is.
        addImage("IMG_2.png");
        assertEquals(0, lua(25).size());
        addImage("Screenshot_2.png");
        assertShot("Screenshot_2.png");
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        assertShot("Screenshot_2.png"); // the same newest image is not new
        SDKUtils.unRegisterScreenshotNotification();
        // After unregistering, a new screenshot adds nothing, so the list still holds only
        // Screenshot_2.
        addImage("Screenshot_3.png");
        assertShot("Screenshot_2.png");
    }

    /**
     * Polls lua(code) every 20 ms until it is non-empty or the absolute deadline passes, then
     * returns whatever is there, possibly empty. A late reply therefore shows up as an assertion
     * failure rather than a hang.
     */
    private static List<String> await(int code, long deadline) throws InterruptedException {
        while (lua(code).isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        return lua(code);
    }

    @Test
    public void reportsPostToTheServer() throws Exception {
        final List<String> bodies = new CopyOnWriteArrayList<>();
        // Port 0 binds any free loopback port. The handler records each body and answers 500
        // "oops" for the /bad path and 200 "thanks" for every other path.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            boolean bad = exchange.getRequestURI().getPath().equals("/bad");
            byte[] reply = (bad ? "oops" : "thanks").getBytes();
            exchange.sendResponseHeaders(bad ? 500 : 200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // One 10-second deadline covers all the waiting in this test: the loop below and both
        // await calls.
        long deadline = System.currentTimeMillis() + 10000;
        try {
            SDKUtils.reportDeviceInfo(params("reportUrl", url + "/bad", "level", "9"));
            SDKUtils.reportDeviceLog(params("reportUrl", url + "/bad", "indexStr", "i", "jsonData", "{}"));
            // Waiting for both /bad bodies fixes them at indexes 0 and 1, so the info and log
            // posts land at 2 and 3. The asserts that follow expect exactly one "thanks" under 27
            // and 28, so the 500 replies must add nothing there.
            while (bodies.size() < 2 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            SDKUtils.reportDeviceInfo(params("reportUrl", url + "/info", "level", "3", "name", "Saitama"));
            assertEquals(Collections.singletonList("thanks"), await(27, deadline));
            SDKUtils.reportDeviceLog(params("reportUrl", url + "/log", "indexStr", "idx", "jsonData", "{\"a\":1}"));
            assertEquals(Collections.singletonList("thanks"), await(28, deadline));
        } finally {
            // stop(0) runs in finally, so the port is freed even when an assert or the deadline
            // fails.
            server.stop(0);
        }
        // The info post must be a JSON object of the other parameters with reportUrl left out. The
        // log post must be indexStr, a newline, then jsonData.
        JSONObject posted = new JSONObject(bodies.get(2));
        assertEquals("3", posted.getString("level"));
        assertEquals("Saitama", posted.getString("name"));
        assertFalse(posted.has("reportUrl"));
        assertEquals("idx\n{\"a\":1}", bodies.get(3));
    }

    @Test
    public void pagesSettingsTemperaturesAndResults() {
        // type "1" must open the URL through an ACTION_VIEW intent, which is read back with
        // getNextStartedActivity.
        SDKUtils.loadUrl(params("url", "http://127.0.0.1/news", "type", "1"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/news", view.getDataString());

        SDKUtils.goSaveAppSetting(params());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for the app's own package, given as a package: URI.
        assertEquals("package:com.vng.onepunchman", settings.getDataString());

        SDKUtils.showSettingDialog(params());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any work the click queued before the next started intent is read.
        idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        for (String temp : new String[] {SDKUtils.getCpuTemp(params()), SDKUtils.getGpuTemp(params())}) {
            // Each temperature must parse as a float equal to -1 or above zero, so zero or any
            // other negative value fails, and a non-numeric string throws.
            float degrees = Float.parseFloat(temp);
            assertTrue(temp, degrees == -1f || degrees > 0f);
        }

        activity.onActivityResult(42, AppActivity.RESULT_OK, null);
        // RESULT_OK is -1, which is why the expected log line ends in "-1".
        assertTrue(ShadowLog.getLogsForTag("BasicSDK").stream().anyMatch(l -> l.msg.equals("onActivityResult 42 -1")));
    }
}
