/*
 * Stand-in for VNG GTSDK's entry point (vng.com.gtsdk.GTSDK). There is no GTSDK server here: init
 * takes the country from the device's locale, customer support opens a mail and pages open in the
 * browser, each through an intent.
 */
package vng.com.gtsdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

import vng.com.gtsdk.core.customersupport.CustomerSupportListener;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.model.CustomerSupportInfo;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.webpage.ShowPageListener;

public class GTSDK
{
    public static final GTSDK shared = new GTSDK();

    public final GameInfo gameInfo = new GameInfo();

    public interface GTSDKListener
    {
        void onComplete();

        void onFail(int code, String message);
    }

    public static class GameInfo
    {
        public Country country;
    }

    public static class Country
    {
        public String name;
        public String country_code;
    }

    public static void INIT(Activity activity, ArrayList<String> channelIds, GTSDKListener listener)
    {
        Utils.setActivity(activity);
        Locale locale = Locale.getDefault();
        Country country = new Country();
        country.name = locale.getDisplayCountry(Locale.ENGLISH);
        country.country_code = locale.getCountry();
        shared.gameInfo.country = country;
        Utils.printLog("INIT country " + country.name + " (" + country.country_code + ")");
        listener.onComplete();
    }

    public static UserInfo currentUserInfo()
    {
        return UserInfo.currentUser();
    }

    public static void showCustomerSuppport(Activity activity, CustomerSupportInfo info, CustomerSupportListener listener)
    {
        if (TextUtils.isEmpty(info.getContent()))
        {
            listener.onError(new Error("no content"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Customer support");
        intent.putExtra(Intent.EXTRA_TEXT, info.toMailText());
        activity.startActivity(intent);
        listener.onComplete();
    }

    public static void showPage(Activity activity, String url, ShowPageListener listener)
    {
        openUrl(activity, url, listener);
    }

    public static void showWebView(Activity activity, String url, ShowPageListener listener)
    {
        openUrl(activity, url, listener);
    }

    private static void openUrl(Activity activity, String url, ShowPageListener listener)
    {
        if (TextUtils.isEmpty(url))
        {
            listener.onError(new Error("no url"));
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        listener.onComplete();
    }
}
