/*
 * Exercises the account, payment, share, event and page calls in SDKUtils the way Lua makes them,
 * and reads results from the codes that AppTestBase.lua collects. Sign-in always runs in three
 * steps: SDKUtils.login opens the login dialog, pickLogin picks an option, and the user JSON then
 * arrives under code 2. Several checks read the shadow activity's queue of started activities,
 * which hands back the newest start first.
 */
package com.sdk.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import brasaria.android.statistics.entry.Brasaria_Statistics_Entry_Model;
import brasaria.android.statistics.info.Brasaria_Statistics_UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppTestBase;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;

import vng.com.gtsdk.GTPaymentManager;
import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.gtapplekit.AppleConstants;
import vng.com.gtsdk.gtapplekit.AppleSignInActivity;

/** SDKUtils' sign-in, payment, share and page calls through the GTSDK stand-in, as Lua makes them. */
public class SDKUtilsGTSDKTest extends AppTestBase {

    @Test
    public void loginLogoutSwitchAndNewStart() throws Exception {
        SDKUtils.login();
        pickLogin(0);
        String first = lua(2).get(0);
        JSONObject user = new JSONObject(first);
        // The guest option signs in with a fixed loginType and non-empty ids.
        assertEquals("GU_UNITED STATES", user.getString("loginType"));
        for (String key : new String[] {"userID", "sessionID", "tokenId"}) {
            assertFalse(key, user.getString(key).isEmpty());
        }
        SDKUtils.logout();
        // Logout reports to Lua exactly once, under code 5.
        assertEquals(1, lua(5).size());
        SDKUtils.switchAccount();
        pickLogin(0);
        // Switching signs in again as a guest: the same userID comes back, but the JSON as a whole
        // differs from the first, so index 1 is the switched login.
        String switched = lua(2).get(1);
        assertEquals(user.getString("userID"), new JSONObject(switched).getString("userID"));
        assertNotEquals(first, switched);

        // A newly built AppActivity reuses the last session: login sends the switched user JSON
        // under code 2 with no pick from the dialog.
        Robolectric.buildActivity(AppActivity.class).setup();
        ShadowLog.clear();
        SDKUtils.login();
        assertEquals(switched, lua(2).get(0));
    }

    @Test
    public void appleLoginCancelledOnItsPageGivesCode3() {
        SDKUtils.login();
        // Option 1 starts the sign-in page for a result with the expected request code.
        pickLogin(1);
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppleSignInActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals(AppleConstants.REQUEST_CODE, page.requestCode);
        Activity apple = Robolectric.buildActivity(AppleSignInActivity.class, page.intent).setup().get();
        // The page is built with no user input, and its own result code and intent are fed back as
        // the system would; Lua then gets code 3 with data "0" and no login.
        shadowOf(activity).receiveResult(page.intent, shadowOf(apple).getResultCode(), shadowOf(apple).getResultIntent());
        assertEquals(Arrays.asList("0"), lua(3));
        assertTrue(lua(2).isEmpty());
    }

    @Test
    public void payFailsUnlessApproved() throws Exception {
        SDKUtils.login();
        pickLogin(0);
        HashMap<String, String> p = params("Amount", "0.99", "itemId", "gem1", "serverId", "1");
        // Without approval the purchase fails: code 9 fires once and code 8 stays empty.
        SDKUtils.pay(p);
        assertEquals(1, lua(9).size());
        assertTrue(lua(8).isEmpty());
        // Approval is static state, so it is reset in finally and does not leak into other tests.
        GTPaymentManager.setApprove(true);
        try {
            SDKUtils.pay(p);
            idle();
        } finally {
            GTPaymentManager.setApprove(false);
        }
        assertEquals("gem1", new JSONObject(lua(8).get(0)).getString("itemId"));
        // Code 9 still holds only the first failure, and code 8 now carries the item id.
        assertEquals(1, lua(9).size());
    }

    @Test
    public void shareAndInviteUseShareSheet() throws Exception {
        // As on a device: a missing file decodes to null, and the media store takes the photo.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Anything written to this media row ends up in media, which shows whether the shared
        // image was copied into the store.
        Uri stored = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream media = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(stored, media);
        File png = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SDKUtils.share(params("type", "2", "image_url", png.getPath(), "text", "hi"));
        SDKUtils.share(params("type", "2", "image_url", png.getPath() + ".gone"));
        SDKUtils.share(params("type", "3", "url", "https://example.com/"));
        SDKUtils.callFacebookFunc(params("funcName", "Friend_Invitation", "msg", "join"));
        // Two shares count under code 14 and one under 15, and the invite counts under 37; only
        // three chooser intents are found below, so one share starts no sheet.
        assertEquals(2, lua(14).size());
        assertEquals(1, lua(15).size());
        assertEquals(1, lua(37).size());
        assertTrue(media.size() > 0);
        List<Intent> shared = new ArrayList<>();
        // Started activities come out newest first, so inserting at index 0 restores call order;
        // each one is a chooser that wraps the real share intent in EXTRA_INTENT.
        for (Intent chooser; (chooser = shadowOf(activity).getNextStartedActivity()) != null; ) {
            shared.add(0, chooser.getParcelableExtra(Intent.EXTRA_INTENT));
        }
        assertEquals(stored, shared.get(0).getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("https://example.com/", shared.get(1).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("join", shared.get(2).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void customEventsRoutedByPrefix() {
        // Events prefixed af_ reach only the AppsFlyerLib log, ggfb_ events reach both channels
        // under GTAnalytics, and other prefixes are logged nowhere.
        for (String event : new String[] {"af_buy", "ggfb_level", "other_x"}) {
            SDKUtils.sdkCustomEvent(params("EventType", event, "Level", "3"));
        }
        idle();
        String af = logs("AppsFlyerLib");
        String analytics = logs("GTAnalytics");
        assertTrue(af, af.contains("af_buy") && af.contains("Level=3"));
        assertTrue(analytics, analytics.contains("facebook ggfb_level") && analytics.contains("firebase ggfb_level"));
        assertFalse(af.contains("ggfb_") || analytics.contains("af_") || (af + analytics).contains("other_x"));
    }

    @Test
    public void supportAndPagesOpenIntents() {
        SDKUtils.serviceQuestion(params("content", "help me", "roleName", "hero"));
        SDKUtils.opGameShowWebview(params("url", "https://example.com/a"));
        SDKUtils.opGameShowNewWebview(params("url", "https://example.com/b"));
        idle();
        // Newest first: the second webview page, then the first, then the support mail.
        assertEquals("https://example.com/b", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("https://example.com/a", shadowOf(activity).getNextStartedActivity().getDataString());
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The support mail is a SENDTO intent whose body includes the role name.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("hero"));
    }

    @Test
    public void setUserInfoLogsSignedInUser() throws Exception {
        SDKUtils.login();
        pickLogin(0);
        String userId = new JSONObject(lua(2).get(0)).getString("userID");
        // Type 2 copies the signed-in user into the statistics model, with the login type recorded
        // as "9".
        SDKUtils.setUserInfo(params("type", "2"));
        idle();
        Brasaria_Statistics_UserInfo info = Brasaria_Statistics_Entry_Model.getInstance().mUserInfo;
        assertEquals(userId, info.getUserId());
        assertEquals(GTSDK.currentUserInfo().displayName, info.getUserName());
        assertEquals("9", info.getUserLoginType());
    }

    /**
     * Joins every message under a tag, one per line, so one contains check searches them all.
     */
    private static String logs(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }
}
