/*
 * Stand-in for VNG GTSDK's social sign-in module base (vng.com.gtsdk.core.social.SocialModule).
 */
package vng.com.gtsdk.core.social;

import android.content.Intent;

import java.util.HashMap;

public abstract class SocialModule
{
    public enum SocialFriendType
    {
        APP_NON_USERS
    }

    public abstract void login(SocialListener<HashMap<String, Object>> listener);

    public abstract void logout();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
