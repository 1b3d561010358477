/*
 * Stand-in for VNG GTSDK's login manager (vng.com.gtsdk.GTLoginManager). There is no sign-in
 * server here: showLogin signs in a guest whose id comes from the device, with a new session.
 */
package vng.com.gtsdk;

import android.app.Activity;
import android.provider.Settings;

import java.util.UUID;

import vng.com.gtsdk.core.enums.Store;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.UserInfo;

public class GTLoginManager
{
    private static final int GUEST = 5;

    public static void showLogin(Activity activity, LoginListener listener)
    {
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        UserInfo user = new UserInfo();
        user.type = GUEST;
        user.userId = Utils.md5(deviceId + activity.getPackageName()).substring(0, 16);
        user.displayName = "Guest_" + user.userId.substring(0, 6);
        user.oauthen = "";
        user.sessionId = UUID.randomUUID().toString();
        user.lastupdateSession = System.currentTimeMillis() / 1000.0;
        user.socialId = "";
        user.email = "";
        user.tokenForBusiness = "";
        user.token = Utils.md5(user.userId + user.sessionId);
        user.store = Store.GOOGLE_PLAY;
        user.sdkCountry = GTSDK.shared.gameInfo.country.country_code;
        user.save();
        listener.onSuccess(user);
    }

    public static void autoLogin(Activity activity, LoginListener listener)
    {
        UserInfo user = UserInfo.currentUser();
        if (user == null)
            showLogin(activity, listener);
        else
            listener.onSuccess(user);
    }

    public static void logout(Activity activity)
    {
        UserInfo user = UserInfo.currentUser();
        if (user != null)
            user.logout();
    }
}
