/*
 * Stand-in for VNG GTSDK's Facebook kit (vng.com.gtsdk.gtfacebookkit.social.GTFacebookSocial). There
 * is no Facebook here: photos, links and invites go to Android's share sheet.
 */
package vng.com.gtsdk.gtfacebookkit.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.core.social.SocialModule;

public class GTFacebookSocial
{
    public static void sharePhoto(Activity activity, Bitmap bitmap, String content, SocialListener<Object> listener)
    {
        String uri = bitmap == null ? null
                : MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "share", content);
        if (uri == null)
        {
            listener.onFail("no photo to share");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        intent.putExtra(Intent.EXTRA_TEXT, content);
        share(activity, intent, listener, null);
    }

    public static void customShareLink(Activity activity, String url, SocialListener<Object> listener)
    {
        shareText(activity, url, listener, null);
    }

    public static void inviteFriends(Activity activity, String message, SocialModule.SocialFriendType type, SocialListener<String[]> listener)
    {
        shareText(activity, message, listener, new String[0]);
    }

    private static <T> void shareText(Activity activity, String text, SocialListener<T> listener, T result)
    {
        if (TextUtils.isEmpty(text))
        {
            listener.onFail("nothing to share");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        share(activity, intent, listener, result);
    }

    private static <T> void share(Activity activity, Intent intent, SocialListener<T> listener, T result)
    {
        activity.startActivity(Intent.createChooser(intent, null));
        listener.onSuccess(result);
    }
}
