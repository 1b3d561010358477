/*
 * Stand-in for the Meldelix BasicSDK's BasicSDK class: device id and info, screenshot watching,
 * runtime permissions, the app's settings page, web pages, the installed package's version, device
 * reports posted over HTTP and the thermal zones' temperatures.
 */
package com.meldelix.basic.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.meldelix.basic.interfaces.BasicSDKPermissionListener;
import com.meldelix.basic.interfaces.BasicSDKReportListener;
import com.meldelix.basic.interfaces.BasicSDKScreenshotListener;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

public class BasicSDK {
    private static final String TAG = "BasicSDK";
    /** Request code of requestPermission; its answer comes back through onRequestPermissionsResult. */
    private static final int PERMISSION_REQUEST_CODE = 7301;
    private static BasicSDK instance;

    private Application application;
    private BasicSDKPermissionListener permissionListener;
    private ContentResolver screenshotResolver;
    private ContentObserver screenshotObserver;
    private String lastShot;

    public static synchronized BasicSDK getInstance() {
        if (instance == null) {
            instance = new BasicSDK();
        }
        return instance;
    }

    public void initApplication(Application app) {
        application = app;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public String getDeviceID() {
        String id = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getDeviceInfo() {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        JSONObject info = new JSONObject();
        try {
            info.put("deviceId", getDeviceID());
            info.put("model", Build.MODEL);
            info.put("brand", Build.BRAND);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            info.put("screenWidth", metrics.widthPixels);
            info.put("screenHeight", metrics.heightPixels);
            info.put("densityDpi", metrics.densityDpi);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    public void registerScreenshotNotification(Activity activity, BasicSDKScreenshotListener listener, int mode) {
        startScreenshotListener(activity, listener, mode);
    }

    /**
     * Mode 1 watches the media store's images and hands each new one whose path names a screenshot
     * to the listener (replacing any earlier listener); mode 0 stops watching.
     */
    public void startScreenshotListener(Activity activity, final BasicSDKScreenshotListener listener, int mode) {
        if (screenshotObserver != null) {
            screenshotResolver.unregisterContentObserver(screenshotObserver);
            screenshotObserver = null;
        }
        if (mode != 1 || listener == null) {
            return;
        }
        screenshotResolver = activity.getContentResolver();
        screenshotObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                String path = newestImage();
                if (path != null && path.toLowerCase(Locale.ROOT).contains("screenshot") && !path.equals(lastShot)) {
                    lastShot = path;
                    listener.onShot(path);
                }
            }
        };
        screenshotResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, screenshotObserver);
    }

    private String newestImage() {
        Cursor cursor = null;
        try {
            cursor = screenshotResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] {MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC, " + MediaStore.Images.Media._ID + " DESC");
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (SecurityException e) {
            // No permission to read the images yet.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean checkIsAskPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * finish(0) at once when every permission is granted; else asks for the missing ones and
     * answers when the activity hands the result to onRequestPermissionsResult.
     */
    public void requestPermission(Activity activity, ArrayList<String> permissions, BasicSDKPermissionListener listener) {
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (!checkIsAskPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.finish(0);
            return;
        }
        permissionListener = listener;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
    }

    /**
     * Answers the pending requestPermission: 0 all granted, 1 denied, 2 denied with no rationale
     * to show (the system will not ask again).
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE || permissionListener == null) {
            return;
        }
        BasicSDKPermissionListener listener = permissionListener;
        permissionListener = null;
        // An empty result means the request was cancelled.
        int result = grantResults.length == 0 ? 1 : 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                result = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]) ? Math.max(result, 1) : 2;
            }
        }
        listener.finish(result);
    }

    public void goAppSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /**
     * A dialog whose button opens the app's settings page; cancelable also gives it a Cancel
     * button and lets back close it.
     */
    public void showSettingDialog(final Activity activity, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Permission needed")
                .setMessage("Please allow the permission in the app's settings.")
                .setCancelable(cancelable)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goAppSetting(activity);
                    }
                });
        if (cancelable) {
            builder.setNegativeButton("Cancel", null);
        }
        builder.show();
    }

    /** This stand-in opens every type of url with the system's viewer. */
    public void loadUrl(Activity activity, String url, int type) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public MeldelixPackage getMeldelixPackage() {
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return new MeldelixPackage(info.versionCode, info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The installed package's version. */
    public static class MeldelixPackage {
        private final int versionCode;
        private final String versionText;

        MeldelixPackage(int versionCode, String versionText) {
            this.versionCode = versionCode;
            this.versionText = versionText;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionText() {
            return versionText;
        }
    }

    public void reportDeviceInfo(String url, JSONObject json, BasicSDKReportListener listener) {
        post(url, json.toString(), "application/json; charset=utf-8", listener);
    }

    public void reportDeviceInfoByString(String url, String text, BasicSDKReportListener listener) {
        post(url, text, "text/plain; charset=utf-8", listener);
    }

    /** POSTs body on a new thread; the listener hears from that thread. */
    private static void post(final String url, final String body, final String contentType,
                             final BasicSDKReportListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status;
                String reply;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", contentType);
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    status = connection.getResponseCode();
                    reply = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
                } catch (Exception e) {
                    status = -1;
                    reply = String.valueOf(e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (status >= 200 && status < 300) {
                    listener.onSuccess(status, reply);
                } else {
                    listener.onFail(status, reply);
                }
            }
        }).start();
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    /** Degrees Celsius of the hottest CPU thermal zone, or -1 when there is none. */
    public float getCpuTemp() {
        return thermalZoneTemp("cpu");
    }

    /** Degrees Celsius of the hottest GPU thermal zone, or -1 when there is none. */
    public float getGpuTemp() {
        return thermalZoneTemp("gpu");
    }

    private static float thermalZoneTemp(String kind) {
        float hottest = -1;
        File[] zones = new File("/sys/class/thermal").listFiles();
        if (zones == null) {
            return hottest;
        }
        for (File zone : zones) {
            if (!zone.getName().startsWith("thermal_zone")) {
                continue;
            }
            try {
                if (!readLine(new File(zone, "type")).toLowerCase(Locale.ROOT).contains(kind)) {
                    continue;
                }
                float temp = Float.parseFloat(readLine(new File(zone, "temp")));
                // Most kernels give millidegrees, a few whole degrees.
                hottest = Math.max(hottest, temp > 1000 ? temp / 1000 : temp);
            } catch (Exception e) {
                // A zone that can't be read is skipped.
            }
        }
        return hottest;
    }

    private static String readLine(File file) throws Exception {
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } finally {
            reader.close();
        }
    }
}
