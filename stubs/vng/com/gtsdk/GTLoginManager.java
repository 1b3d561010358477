/*
 * Stand-in for VNG GTSDK's login manager (vng.com.gtsdk.GTLoginManager). There is no sign-in
 * server here: showLogin offers Guest and Apple in a plain list dialog. Guest signs in a guest
 * whose id comes from the device, with a new session; Apple runs the Apple kit's GTAppleSocial,
 * which gets the activity results handed on here, and signs in a user whose ids come from its answer.
 */
package vng.com.gtsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

import vng.com.gtsdk.core.enums.Store;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.core.social.SocialModule;
import vng.com.gtsdk.gtapplekit.social.GTAppleSocial;

public class GTLoginManager
{
    private static final int GUEST = 5;
    private static final int APPLE = 7;

    /** The social module of the sign-in in progress; activity results are handed on to it. */
    private static SocialModule social;

    public static void showLogin(final Activity activity, final LoginListener listener)
    {
        new AlertDialog.Builder(activity)
                .setTitle("Sign in")
                .setCancelable(false)
                .setItems(new String[] {"Guest", "Apple"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (which == 0)
                            loginGuest(activity, listener);
                        else
                            loginApple(activity, listener);
                    }
                })
                .show();
    }

    private static void loginGuest(Activity activity, LoginListener listener)
    {
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String userId = Utils.md5(deviceId + activity.getPackageName()).substring(0, 16);
        signIn(GUEST, userId, "Guest_" + userId.substring(0, 6), "", listener);
    }

    private static void loginApple(Activity activity, final LoginListener listener)
    {
        // The SDK would hand the kit its settings from its server; there is none here.
        social = new GTAppleSocial(activity, new JSONObject());
        social.login(new SocialListener<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> result)
            {
                String code = String.valueOf(result.get("code"));
                String userId = Utils.md5(result.get("clientID") + code).substring(0, 16);
                signIn(APPLE, userId, "Apple_" + userId.substring(0, 6), code, listener);
            }

            @Override
            public void onFail(String error)
            {
                listener.onFail(new Error(error));
            }

            @Override
            public void onCancel()
            {
                listener.onFail(new Error("cancelled"));
            }
        });
    }

    private static void signIn(int type, String userId, String displayName, String oauthen, LoginListener listener)
    {
        UserInfo user = new UserInfo();
        user.type = type;
        user.userId = userId;
        user.displayName = displayName;
        user.oauthen = oauthen;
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

    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (social != null)
            social.onActivityResult(requestCode, resultCode, data);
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
