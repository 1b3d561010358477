/*
 * Round-trips UserInfo through its JSON form and its saved current-user slot, and checks that
 * logout clears a saved type-1 user but leaves a saved type-5 user in place.
 */
package vng.com.gtsdk.core.model;

import static org.junit.Assert.*;

import org.cocos2dx.lua.AppTestBase;
import org.junit.Test;

import vng.com.gtsdk.core.enums.Store;

public class UserInfoTest extends AppTestBase {

    /**
     * Fills every field, so a round trip that drops any one of them changes the JSON.
     */
    private static UserInfo user(int type) {
        UserInfo u = new UserInfo();
        u.userId = "u" + type;
        u.displayName = "Name";
        u.oauthen = "o";
        u.sessionId = "s";
        u.type = type;
        u.lastupdateSession = 1.5;
        u.socialId = "so";
        u.email = "e@x";
        u.tokenForBusiness = "tb";
        u.token = "t";
        u.map = true;
        u.store = Store.GOOGLE_PLAY;
        u.sdkCountry = "US";
        u.secureAcnStatus = false;
        return u;
    }

    @Test
    public void jsonReadsBackEqual() {
        String json = user(1).toJson();
        // Compares whole JSON strings, so field order and number formats such as 1.5 must come
        // back unchanged.
        assertEquals(json, new UserInfo(json).toJson());

        UserInfo quoted = user(1);
        // Quotes and a backslash must survive save and the currentUser read.
        quoted.displayName = "Ann \"Bo\" \\ C";
        quoted.save();
        assertEquals(quoted.displayName, UserInfo.currentUser().displayName);
    }

    @Test
    public void logoutRemovesSavedUserButKeepsGuest() {
        UserInfo facebook = user(1);
        UserInfo guest = user(5);
        facebook.save();
        assertEquals("u1", UserInfo.currentUser().userId);
        facebook.logout();
        assertNull(UserInfo.currentUser());
        guest.save();
        guest.logout();
        assertEquals("u5", UserInfo.currentUser().userId);
        // Type 1 with sdkCountry "US" must give "FB_UNITED STATES", and logout leaves the object's
        // own fields intact.
        assertEquals("FB_UNITED STATES", facebook.getLoginType());
    }
}
