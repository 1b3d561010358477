/*
 * Stores one signed-in account's profile and tokens, with one stored copy per login type. save
 * records the type as the last used one and stores the JSON from toJson under a key built from
 * that type. currentUser reads that last type back and loads the matching stored model, which goes
 * through the JSON constructor. logout deletes the stored copy for the user's type, except type 5.
 * getLoginType and getLoginCodeType join the type's label with the shared game country.
 */
package vng.com.gtsdk.core.model;

import org.json.JSONObject;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.enums.Store;
import vng.com.gtsdk.core.helper.Utils;

public class UserInfo extends ModelInfo{
    /**
     * Labels indexed by the numeric type, so stringType only accepts types 0 to 9 and throws
     * ArrayIndexOutOfBoundsException for anything else.
     */
    private static final String[] LoginTypes = new String[]{"Unknown", "FB", "ZL","GG","ZM", "GU", "Line", "AP", "EM", "CM"};

    public String 	userId;
    public String 	displayName;
    public String 	oauthen;
    public String 	sessionId;
    public int 		type;
    public double 	lastupdateSession;
    public String 	socialId;
    public String 	email;
    public String   tokenForBusiness;
    public String   token;
    public boolean  map;
    public Store    store;
    public String   sdkCountry;
    public boolean   secureAcnStatus = true; //default

    public static UserInfo currentUser()
    {
        // The type comes from the value written by save, so this returns the user saved most
        // recently, whatever its type.
        return loadUserWithType(Utils.loadInt("lastLoginType"));
    }

    public static String keyWithType(int type)
    {
        // For example, type 2 gives "GTUserInfo2", so accounts of different login types sit side
        // by side in storage.
        return "GTUserInfo" + type;
    }


    public static String stringType(int type)
    {
        return LoginTypes[type];
    }

    public static UserInfo loadUserWithType(int type)
    {
        String key = keyWithType(type);
        Utils.printLog("----------- " + key);
        return Utils.loadModel(key, UserInfo.class);
    }

    private static void updateLastLoginType(int type)
    {
        Utils.saveInt(type, "lastLoginType");
    }

    public UserInfo()
    {
        super("{}");
    }

    public UserInfo(String json)
    {
        super(json);
        // userId, displayName, sessionId, type and lastUpdateSession use getX and throw when
        // absent, which goes to Utils.throwException. Fields parsed before the failing key keep
        // their values, and the optional ones fall back to the defaults given here.
        try {
            JSONObject obj = new JSONObject(json);
            userId = obj.getString("userId");
            displayName = obj.getString("displayName");
            oauthen = obj.optString("oauthen", "");
            sessionId = obj.getString("sessionId");
            type = obj.getInt("type");
            lastupdateSession = obj.getDouble("lastUpdateSession");
            socialId = obj.optString("socialID", "");
            email = obj.optString("email", "");
            tokenForBusiness = obj.optString("tokenForBusiness", "");
            token = obj.optString("token", "");
            map = obj.optBoolean("map", false);
            // The store is held as a Store ordinal, and an out-of-range number throws inside the
            // try.
            store = Store.values()[obj.optInt("store", 0)];
            sdkCountry = obj.optString("sdkCountry", "");
            secureAcnStatus = obj.optBoolean("secureAcnStatus", true);
        }
        catch (Exception ex) {
            Utils.throwException(ex);
        }
    }

    public void logout()
    {
        // The stored model of login type 5 is kept
        if (type != 5)
            Utils.removeModel(keyWithType(type));
    }


    public String getLoginType()
    {
        // For example, type 1 gives "FB_" followed by the upper-cased country name.
        return stringType(type) + "_" + GTSDK.shared.gameInfo.country.name.toUpperCase();
    }

    public String getLoginCodeType()
    {
        return stringType(type) + "_" + GTSDK.shared.gameInfo.country.country_code.toUpperCase();
    }

    public void save()
    {
        // The type is recorded before the model is written, so currentUser later resolves to this
        // same key.
        updateLastLoginType(type);
        Utils.saveModel(this, keyWithType(type));
    }

    @Override
    public String toJson()
    {
        // The keys must match what the JSON constructor reads, including "lastUpdateSession" and
        // "socialID", which differ from the field names. map and secureAcnStatus are written as
        // quoted strings, which optBoolean accepts. store is written as its ordinal.
        return "{\"userId\":" + JSONObject.quote(userId)
                + ",\"displayName\":" + JSONObject.quote(displayName)
                + ",\"oauthen\":" + JSONObject.quote(oauthen)
                + ",\"sessionId\":" + JSONObject.quote(sessionId)
                + ",\"type\":" + type
                + ",\"lastUpdateSession\":" + lastupdateSession
                + ",\"socialID\":" + JSONObject.quote(socialId)
                + ", \"email\":" + JSONObject.quote(email)
                + ", "
                + "\"tokenForBusiness\":" + JSONObject.quote(tokenForBusiness)
                + ",\"map\":\"" + (map ? "true" : "false") + "\""
                + ",\"token\":" + JSONObject.quote(token)
                + ",\"sdkCountry\":" + JSONObject.quote(sdkCountry)
                + ",\"store\":" + store.ordinal()
                + ",\"secureAcnStatus\":\"" + (secureAcnStatus ? "true" :  "false") + "\""
                + "}";
    }
}
