/*
 * Stand-in for VNG GTSDK's analytics (vng.com.gtsdk.core.analytic.GTAnalytics). There is no
 * Facebook or Firebase here: each event's name and values are written to the log.
 */
package vng.com.gtsdk.core.analytic;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class GTAnalytics
{
    private static final String TAG = "GTAnalytics";

    public static GTAnalytics sendEvent(Activity activity)
    {
        return new GTAnalytics();
    }

    public void facebookCustomEvent(String name, Bundle values)
    {
        Log.i(TAG, "facebook " + name + " " + values);
    }

    public void firebaseCustomEvent(String name, Bundle values)
    {
        Log.i(TAG, "firebase " + name + " " + values);
    }
}
