/*
 * Stand-in for VNG GTSDK's helpers (vng.com.gtsdk.core.helper.Utils): models and ints are kept in
 * the app's SharedPreferences, strings come from the activity GTSDK.INIT received.
 */
package vng.com.gtsdk.core.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;

import vng.com.gtsdk.core.model.ModelInfo;

public class Utils
{
    private static final String TAG = "GTSDK";
    private static Activity activity;

    public static void setActivity(Activity _activity)
    {
        activity = _activity;
    }

    public static Activity getActivity()
    {
        return activity;
    }

    private static SharedPreferences prefs()
    {
        return activity.getSharedPreferences("GTSDK", Context.MODE_PRIVATE);
    }

    public static void saveModel(ModelInfo model, String key)
    {
        prefs().edit().putString(key, model.toJson()).apply();
    }

    public static <T extends ModelInfo> T loadModel(String key, Class<T> cls)
    {
        String json = prefs().getString(key, null);
        if (json == null)
            return null;
        try {
            return cls.getConstructor(String.class).newInstance(json);
        }
        catch (Exception ex) {
            throwException(ex);
            return null;
        }
    }

    public static void removeModel(String key)
    {
        prefs().edit().remove(key).apply();
    }

    public static void saveInt(int value, String key)
    {
        prefs().edit().putInt(key, value).apply();
    }

    public static int loadInt(String key)
    {
        return prefs().getInt(key, 0);
    }

    public static void printLog(String message)
    {
        Log.d(TAG, message);
    }

    public static void throwException(Exception ex)
    {
        throw new RuntimeException(ex);
    }

    public static String md5(String text)
    {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static String getString(int resId)
    {
        return activity.getString(resId);
    }
}
