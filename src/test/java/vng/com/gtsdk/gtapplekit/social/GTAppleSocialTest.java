/*
 * Starts an Apple sign-in through GTAppleSocial and checks that it launches AppleSignInActivity
 * for a result. It then feeds onActivityResult six answers and checks the listener calls in order.
 * The key "k" comes from the siak field of the JSON passed in, and the signature in the answer URL
 * is checked against it.
 */
package vng.com.gtsdk.gtapplekit.social;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lua.AppTestBase;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import vng.com.gtsdk.core.helper.ErrorCode;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.gtapplekit.AppleConstants;
import vng.com.gtsdk.gtapplekit.AppleSignInActivity;
import vng.com.gtsdk.gtapplekit.R;

public class GTAppleSocialTest extends AppTestBase {
    /**
     * Each listener callback appends one line, so the order of callbacks can be compared as a
     * list.
     */
    private final List<String> results = new ArrayList<>();

    @Test
    public void signInResults() throws Exception {
        GTAppleSocial apple = new GTAppleSocial(activity, new JSONObject("{\"siak\":\"k\"}"));
        apple.login(new SocialListener<HashMap<String, Object>>() {
            public void onSuccess(HashMap<String, Object> r) { results.add("ok " + r.get("code") + " " + r.get("clientID")); }
            public void onFail(String e) { results.add("fail " + e); }
            public void onCancel() { results.add("cancel"); }
        });
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppleSignInActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals(AppleConstants.REQUEST_CODE, page.requestCode);

        // GTSDK's part: the sign-in page signs its answer with md5("k" + "1asuAP9")
        String answer = "https://x/?success=1&appID=a&session=s&userID=u&loginType=AP&ts=9&code=c&clientID=id&sig=";
        int rc = AppleConstants.REQUEST_CODE;
        // A correct sig gives success with the code and clientID taken from the URL; sig "0" gives
        // the wrong-signature error.
        apple.onActivityResult(rc, Activity.RESULT_OK, new Intent().setData(Uri.parse(answer + "edf8fc119645cd98190c7822991dd5a6")));
        apple.onActivityResult(rc, Activity.RESULT_OK, new Intent().setData(Uri.parse(answer + "0")));
        // RESULT_OK with no data and RESULT_CANCELED both count as cancel. The unknown result code
        // 999 reports the network error, and a different request code is ignored.
        apple.onActivityResult(rc, Activity.RESULT_OK, new Intent());
        apple.onActivityResult(rc, Activity.RESULT_CANCELED, null);
        apple.onActivityResult(rc, 999, null);
        apple.onActivityResult(rc + 1, Activity.RESULT_OK, null);

        String wrongSig = ErrorCode.WRONG_SIG_APPLE_LOGIN_CODE.getErrorCodeWithPrefix(activity.getString(R.string.wrong_sig));
        String network = ErrorCode.NETWORK_ERROR_CODE.getErrorCodeWithPrefix(activity.getString(R.string.networkErrorMessage));
        // Five entries for six results, because the call with rc + 1 produces no callback.
        assertEquals(Arrays.asList("ok c id", "fail " + wrongSig, "cancel", "cancel", "fail " + network), results);
    }
}
