/*
 * Bridges the game's Lua layer to account, payment, analytics, sharing and voice SDKs and to
 * Android services, mostly through static methods that take a HashMap of string parameters.
 * initSDK must run first: it creates the single _instance holding the activity and installs the
 * callbacker gcb, which hands each (code, data) result to Lua on the GL thread through
 * PCCommHelper.sdkCallLua. Most methods post their work to the UI thread and report outcomes later
 * through gcb.finish with an SDKCallbacker code, while string-returning methods answer the caller
 * at once, often with the VOID marker. Static flags hold shared state such as the init status, the
 * focus and screenshot listener switches and the voice record and play state.
 */
package com.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.appsflyer.AppsFlyerLib;
import com.meldelix.basic.core.BasicSDK;
import com.meldelix.basic.interfaces.BasicSDKPermissionListener;
import com.meldelix.basic.interfaces.BasicSDKReportListener;
import com.meldelix.basic.interfaces.BasicSDKScreenshotListener;
import com.tencent.TMG.ITMGContext;
import com.vng.onepunchman.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.utils.PCCommHelper;
import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.statistics.callback.Brasaria_GameInfoCallBack;
import brasaria.android.statistics.entry.Brasaria_Statistics_Entry;

import vng.com.gtsdk.GTLoginManager;
import vng.com.gtsdk.GTPaymentManager;
import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.analytic.GTAnalytics;
import vng.com.gtsdk.core.customersupport.CustomerSupportListener;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.CustomerSupportInfo;
import vng.com.gtsdk.core.model.PaymentInfo;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.core.social.SocialModule;
import vng.com.gtsdk.core.webpage.ShowPageListener;
import vng.com.gtsdk.gtfacebookkit.social.GTFacebookSocial;
import vng.com.gtsdk.gtpaymentkit.listener.PaymentListener;

/**
 * Keeps one instance, created by initSDK and returned by getInstance(). The static methods reach
 * the activity and the feature switches through it, so none of them may run before initSDK has set
 * _instance.
 */
public class SDKUtils {
    /**
     * The game activity given to initSDK; the methods post work to its UI or GL thread and take
     * their Context, package name and resources from it.
     */
    public AppActivity activity = null;
    /**
     * Feature switches parsed by initSDK from a fixed literal; isSupport and its three fixed-key
     * variants answer true only for the exact value "Enabled", and false while this is still null.
     */
    public JSONObject enableJson = null;

    private static int timeLength;
    private final static String EMPTY = "";
    private static final String emptyJson = "{}";
    /**
     * Receiver of each asynchronous result as a (code, data) pair. initSDK installs one that
     * passes each pair to PCCommHelper.sdkCallLua, so a result raised before initSDK has no
     * receiver.
     */
    private static SDKCallbacker gcb;
    /**
     * Marker returned by the string-valued bridge methods whose work is posted to another thread
     * or yields no value.
     */
    static final String VOID = "VOID";

    public static SDKUtils _instance;

    /**
     * Read through isHandleOvertime() and getMaxOvertimeMSec(). Only setResumeOvertimeData changes
     * them, and it can switch handling on but has no path that switches it off again; the limit is
     * 3000 ms until overridden.
     */
    private static boolean isHandleOvertime = false;
    private static int maxOvertimeMSec = 3000;
    /**
     * Set by the GTSDK.INIT listener in initSDK and returned by getSkdInited; false until
     * onComplete has run.
     */
    private static boolean sdkInit = false;
    /**
     * Set by onLuaInitFinish and read through hasLuaInit(); nothing in this class clears it.
     */
    private static boolean hasLuaInit = false;
    /**
     * Gate for onWindowFocusChanged, set by listenerFocusChange.
     */
    private static boolean isListenerFocus = false;
    /**
     * Gate for onEditBoxFoucsChange, set by setListenerEditBoxFocus.
     */
    private static boolean isListenerEditBoxFocus = false;
    /**
     * Keeps registerScreenshotNotification from registering a second listener; cleared by
     * unRegisterScreenshotNotification.
     */
    private static boolean isRegisterScreenshotNotification = false;


    public enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }


    /** SDK回调逻辑 */
    public static void setCallbacker(SDKCallbacker cb) {
        // Replaces the receiver for all later results. initSDK calls this itself, so a callbacker
        // set before initSDK is overwritten there.
        gcb = cb;
    }


    /**
     * Null until initSDK has run; callers dereference the result directly.
     */
    public static SDKUtils getInstance() {
        return _instance;
    }

    public static boolean isHandleOvertime() {
        return isHandleOvertime;
    }

    public static int getMaxOvertimeMSec() {
        return maxOvertimeMSec;
    }

    public SDKUtils() {
    }

    public static void initSDK(final AppActivity mainActivity)
    {
        // _instance and its activity are set before anything else, because the callbacker, the
        // statistics setup and initAD all read them.
        _instance = new SDKUtils();
        _instance.activity = mainActivity;
        setCallbacker(new SDKCallbacker() {
            @Override
            public void finish(final int code, final String data) {
                // Each result is queued on the GL thread and handed to Lua there, since many SDK
                // listeners call finish from the UI thread.
                _instance.activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        PCCommHelper.sdkCallLua(code, data);
                    }
                });
            }
        });

        // 初始化统计SDK
        Brasaria_Statistics_Entry.getInstance().initStatisticsLog(_instance.activity, getVersionCode(null), "");
        // 打开或关闭SDK内部的Log信息
        Brasaria_Statistics_Entry.getInstance().setLogs(false);

        ArrayList<String> channelIds = new ArrayList<>();
        // GTSDK.INIT answers asynchronously with an empty channel list. Success sets sdkInit and
        // sends SDK_INIT_SUCCESS; failure clears sdkInit, queues SDK_INIT_FAIL on the GL thread
        // and then ends the process with System.exit(0) right away.
        GTSDK.INIT(_instance.activity, channelIds, new GTSDK.GTSDKListener() {
            @Override
            public void onComplete() {
                System.out.println("VN GTSDK init onComplete");
                sdkInit = true;
                gcb.finish(SDKCallbacker.SDK_INIT_SUCCESS, "");
            }

            @Override
            public void onFail(int i, String s) {
                System.out.println("VN GTSDK init onFail");
                sdkInit = false;
                gcb.finish(SDKCallbacker.SDK_INIT_FAIL, "");
                System.exit(0);
            }
        });

        try {
            // The literal matches getSupportedMethods(): Logout and SwitchAccount enabled,
            // UserCenter disabled. If parsing failed, enableJson would stay null and every
            // isSupport check would answer false.
            JSONObject json = new JSONObject("{\"Logout\":\"Enabled\",\"SwitchAccount\":\"Enabled\",\"UserCenter\": \"Disabled\"}");
            _instance.enableJson = json;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 初始化广告平台
        initAD(null);
    }

    /**
     * 获得推送所需的token
     */
    public static void getPushToken() {
        _instance.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }


    /**
     * 自动登录，结果通过回调返回
     */
    public static void login()
    {
        _instance.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("VN GTSDK login");
                // autoLogin is started on the UI thread and answers through the listener; failure
                // sends SDK_LOGIN_FAIL with the plain string "0" rather than JSON.
                GTLoginManager.autoLogin(_instance.activity, new LoginListener() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        System.out.println("VN GTSDK login onSuccess");
                        String json = null;
                        // json starts as null and each buildLuaJsonPrams call gets the string
                        // built so far, so the keys userID, sessionID, tokenId and loginType end
                        // up in one string sent with SDK_LOGIN_SUCCESS.
                        json = PCCommHelper.buildLuaJsonPrams("userID", userInfo.userId, json);
                        json = PCCommHelper.buildLuaJsonPrams("sessionID", userInfo.sessionId, json);
                        json = PCCommHelper.buildLuaJsonPrams("tokenId", userInfo.token, json);
                        json = PCCommHelper.buildLuaJsonPrams("loginType", userInfo.getLoginType(), json);

                        System.out.println("VN GTSDK login onSuccess loginType == " + userInfo.getLoginType());

                        gcb.finish(SDKCallbacker.SDK_LOGIN_SUCCESS, json);
                    }

                    @Override
                    public void onFail(Error error) {
                        System.out.println("VN GTSDK login onFail");
                        gcb.finish(SDKCallbacker.SDK_LOGIN_FAIL, "0");
                    }
                });
            }
        });
    }


    /**
     *  登出,(必须有callback的操作)
     */
    public static void logout()
    {
        _instance.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("VN GTSDK logout");
                GTLoginManager.logout(_instance.activity);
                // SDK_LOGOUT_SUCCESS is sent as soon as GTLoginManager.logout returns; no listener
                // is involved, so this code does not report whether the logout took effect.
                gcb.finish(SDKCallbacker.SDK_LOGOUT_SUCCESS, "");
            }
        });
    }

    /**
     *  切换用户,(必须有callback的操作)
     */
    public static void switchAccount()
    {
        _instance.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("VN GTSDK switchAccount");

                // Logs out first, then opens the login screen; its listener builds the same
                // four-key JSON and sends the same success and failure codes as login().
                GTLoginManager.logout(SDKUtils.getInstance().activity);
                GTLoginManager.showLogin(SDKUtils.getInstance().activity, new LoginListener() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        System.out.println("VN GTSDK login onSuccess");

                        String json = null;
                        json = PCCommHelper.buildLuaJsonPrams("userID", userInfo.userId, json);
                        json = PCCommHelper.buildLuaJsonPrams("sessionID", userInfo.sessionId, json);
                        json = PCCommHelper.buildLuaJsonPrams("tokenId", userInfo.token, json);
                        json = PCCommHelper.buildLuaJsonPrams("loginType", userInfo.getLoginType(), json);

                        System.out.println("VN GTSDK login onSuccess loginType == " + userInfo.getLoginType());

                        gcb.finish(SDKCallbacker.SDK_LOGIN_SUCCESS, json);
                    }

                    @Override
                    public void onFail(Error error) {
                        System.out.println("VN GTSDK login onFail");
                        gcb.finish(SDKCallbacker.SDK_LOGIN_FAIL, "0");
                    }
                });
            }
        });
    }

    public static void showAccountCenter() {
        _instance.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**服务咨询
     *  显示客服中心，用户进行游戏内客服提交
     */
    public static void serviceQuestion( final HashMap<String, String> params) {

        _instance.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Missing keys leave null fields in CustomerSupportInfo. The listener below only
                // prints, so Lua gets no result code for the support screen.
                String roleName = params.get("roleName");
                String level = params.get("level");
                String guild = params.get("guild");
                String content = params.get("content");
                String serverID = params.get("serverID");

                CustomerSupportInfo customerSupportInfo = new CustomerSupportInfo();
                customerSupportInfo.setRoleName(roleName);
                customerSupportInfo.setLevel(level);
                customerSupportInfo.setGuild(guild);
                customerSupportInfo.setContent(content);
                customerSupportInfo.setServerId(serverID);

                GTSDK.showCustomerSuppport(_instance.activity, customerSupportInfo, new CustomerSupportListener() {
                    @Override
                    public void onComplete() {
                        System.out.println("GTSDK showCustomerSuppport onComplete");
                    }

                    @Override
                    public void onError(Error error) {
                        System.out.println("GTSDK showCustomerSuppport onError");
                    }
                });
            }
        });
    }


    /**
     * 设置角色信息
     */
    public static void setUserInfo( final HashMap<String, String> params) {

        _instance.activity.runOnUiThread(new Runnable() {
            public void run() {
                // type must be a decimal integer string; a missing or non-numeric value makes
                // parseInt throw inside the posted runnable.
                int type = Integer.parseInt(params.get("type"));
                // The user id and display name come from UserInfo.currentUser() at run time, not
                // from params.
                Brasaria_Statistics_Entry.getInstance().setUserInfo(type, UserInfo.currentUser().userId,
                        UserInfo.currentUser().displayName);
            }
        });
    }

    /**
     * 提交角色信息
     */
    public static void submitExtraData( final HashMap<String, String> params) {

        _instance.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same parse rule for type as in setUserInfo.
                int  type = Integer.parseInt(params.get("type"));
                final String roleID = params.get("roleId");
                final String roleName = params.get("roleName");
                final String roleLevel = params.get("roleLevel");
                final String serverId = params.get("serverId");
                final String serverName = params.get("serverName");
                final String vipLevel = params.get("vipLevel");

                // The role values are captured as finals when the runnable runs and returned by
                // the callback getters, so the statistics SDK sees this call's values whenever it
                // asks for them.
                Brasaria_Statistics_Entry.getInstance().setGameInfo(type, new Brasaria_GameInfoCallBack() {
                    @Override
                    public String getGameServerId() {
                        return serverId;
                    }

                    @Override
                    public String getGameRoleId() {
                        return roleID;
                    }

                    @Override
                    public String getGameRoleName() {
                        return roleName;
                    }

                    @Override
                    public String getGameRoleLevel() {
                        return roleLevel;
                    }

                    @Override
                    public String getGameRoleVipLevel() {
                        return vipLevel;
                    }
                });
            }
        });

    }

    /**
     * 解析统计日志（不发送）
     */
    public static void sendAnalyticsInfoLog(final HashMap<String, String> params) {
        _instance.activity.runOnUiThread(new Runnable() {
            public void run() {
                String logKey = params.get("logKey");
                String jsonStr = params.get("jsonStr");
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    HashMap<String, Object> log = new HashMap<String, Object>();
                    Iterator<?> iterator = json.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        String value = json.getString(key);
                        log.put(key, value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 客户端日志
     */
    public static void clientLog( final HashMap<String, String> params) {

        _instance.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String logID = params.get("logID");
                String logKey = params.get("logKey");
                String jsonStr = params.get("jsonStr");
                try {
                    // Each value is read with getString, so the map holds only strings:
                    // {"lv":5,"ok":true} becomes lv -> "5" and ok -> "true". A malformed jsonStr
                    // throws JSONException before sendGameInfoLog, which is only printed, so
                    // nothing is logged.
                    JSONObject json = new JSONObject(jsonStr);
                    HashMap<String, Object> log = new HashMap<String, Object>();
                    Iterator iterator = json.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        String value = json.getString(key);
                        log.put(key, value);
                    }
                    //统计日志
                    Brasaria_Statistics_Entry.getInstance().sendGameInfoLog(logID, logKey, log);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 自定义事件
     */
    public static void sdkCustomEvent( final HashMap<String, String> params) {

        _instance.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String EventType = params.get("EventType");
                String UserID = params.get("UserID");
                String RoleID= params.get("RoleID");
                String ServerID= params.get("ServerID");
                String Level = params.get("Level");
                String VipLevel= params.get("VipLevel");
                String AddInfo = params.get("AddInfo");
                String ProductID = params.get("ProductID");
                String Price= params.get("Price");
                String ItemID  = params.get("ItemID");
                String Amount= params.get("Amount");

                // The same eleven values go into a Bundle for the GTAnalytics calls and a Map for
                // AppsFlyerLib; missing keys are stored as null.
                Bundle myBundle = new Bundle();

                myBundle.putString("EventType", EventType);
                myBundle.putString("UserID", UserID);
                myBundle.putString("RoleID", RoleID);
                myBundle.putString("ServerID", ServerID);
                myBundle.putString("Level", Level);
                myBundle.putString("VipLevel", VipLevel);
                myBundle.putString("AddInfo", AddInfo);
                myBundle.putString("ProductID", ProductID);
                myBundle.putString("Price", Price);
                myBundle.putString("ItemID", ItemID);
                myBundle.putString("Amount", Amount);


                Map<String, Object> myMap = new HashMap<String, Object>();
                myMap.put("EventType", EventType);
                myMap.put("UserID", UserID);
                myMap.put("RoleID", RoleID);
                myMap.put("ServerID", ServerID);
                myMap.put("Level", Level);
                myMap.put("VipLevel", VipLevel);
                myMap.put("AddInfo", AddInfo);
                myMap.put("ProductID", ProductID);
                myMap.put("Price", Price);
                myMap.put("ItemID", ItemID);
                myMap.put("Amount", Amount);

                // The EventType prefix picks the route: "af_level" goes only to AppsFlyerLib,
                // "ggfb_level" goes to both the facebook and the firebase custom event, and any
                // other prefix is sent nowhere. EventType is required, since startsWith is called
                // on it.
                if (EventType.startsWith("af_")){
                    AppsFlyerLib.getInstance().logEvent(_instance.activity, EventType, myMap);
                }
                if (EventType.startsWith("ggfb_")){
                    //facebook
                    GTAnalytics.sendEvent(_instance.activity).facebookCustomEvent(EventType,myBundle);
                    //firebase
                    GTAnalytics.sendEvent(_instance.activity).firebaseCustomEvent(EventType,myBundle);
                }
            }
        });
    }

    public static boolean checkAndroidNotBelowRVC() {
        // True on API 30 (VERSION_CODES.R) and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * 分享内容目录（Android 11 及以上），否则返回空字符串
     */
    public static String getShareContentPath() {
        if (checkAndroidNotBelowRVC()) {
            // The directory is the app-specific external files dir plus "/shareData/"; mkdir
            // creates only that last level, and below API 30 the method returns "" without
            // touching storage.
            String filePath = getInstance().activity.getApplicationContext().getExternalFilesDir(null) + "/shareData/";
            System.out.println("getShareContentPath filePath=" + filePath);
            File file = new File(filePath);
            if (!file.exists()) {
                System.out.println("filePath mkdir");
                file.mkdir();
            }
            return filePath;
        }
        return "";
    }

    /*
     * 分享
     */

    /**
     * @param params type 1: 文字,   2：图片,3:网址
     *               text contenne 内容
     *               image_url: 路径
     *               url 地址
     */
    public static void share(final HashMap<String, String> params) {

        _instance.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                System.out.println("GTSDK facebook share");

                String image_url = params.get("image_url");
                // The chmod process is started and not waited for; an IOException from starting it
                // is printed and sharing goes on.
                if (image_url != null && !image_url.equals("")) {
                    //修改图片文件权限
                    ProcessBuilder processBuilder = new ProcessBuilder(new String[] {"chmod", "777", image_url });
                    try {
                        processBuilder.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Bundle bundle = new Bundle();

                // type must parse as an integer: 1 only prints and sends no result, 2 shares the
                // decoded image with text as caption, 3 shares url as a link, and other values do
                // nothing.
                int type = Integer.parseInt(params.get("type"));
                String content = params.get("text");
                String url = params.get("url");
                String title = params.get("title");
                String des = params.get("des");

                if (type == 1) {
                    //分享文字
                    System.out.println("GTSDK facebook share text");
                } else if (type == 2){
                    //分享图片
                    System.out.println("GTSDK facebook share Image");

                    // decodeFile returns null for a missing or unreadable image_url, and that null
                    // bitmap is passed on as is.
                    Bitmap bitmap = BitmapFactory.decodeFile(image_url);
                    // Both share paths report through the same three codes, each with "{}":
                    // success, fail and cancel.
                    GTFacebookSocial.sharePhoto(_instance.activity, bitmap, content, new SocialListener<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            gcb.finish(SDKCallbacker.SDK_SHARE_SUCCESS, "{}");
                        }

                        @Override
                        public void onFail(String e) {
                            gcb.finish(SDKCallbacker.SDK_SHARE_FAIL, "{}");
                        }

                        @Override
                        public void onCancel() {
                            gcb.finish(SDKCallbacker.SDK_SHARE_CANCEL, "{}");
                        }

                    });

                } else if (type == 3) {
                    //分享地址
                    System.out.println("GTSDK facebook share link");
                    GTFacebookSocial.customShareLink(_instance.activity, url, new SocialListener<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            gcb.finish(SDKCallbacker.SDK_SHARE_SUCCESS, "{}");
                        }

                        @Override
                        public void onFail(String e) {
                            gcb.finish(SDKCallbacker.SDK_SHARE_FAIL, "{}");
                        }

                        @Override
                        public void onCancel() {
                            gcb.finish(SDKCallbacker.SDK_SHARE_CANCEL, "{}");
                        }

                    });
                }
            }
        });

    }


    /**
     * 内购
     */
    public static void pay(final HashMap<String, String> params) {

        //获取到数据然后回调
        _instance.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Every parameter key and value is printed before use.
                for (Map.Entry<String, String> entry : params.entrySet())
                {
                    String key = entry.getKey();
                    String val = entry.getValue();

                    System.out.println("pay params key = " +  key);
                    System.out.println("pay params val = " +  val);
                }

                PaymentInfo paymentInfo = new PaymentInfo();

                // The user id comes from GTSDK.currentUserInfo(), not from params. The other
                // fields map from params keys whose case differs, e.g. "Amount" and "DisplayName"
                // against "serverId" and "itemId".
                paymentInfo.setUserID(GTSDK.currentUserInfo().userId);
                paymentInfo.setServerID(params.get("serverId"));
                paymentInfo.setAddInfo(params.get("addInfo"));
                // Amount must be a decimal string such as "0.99"; a missing or non-numeric value
                // makes Double.valueOf throw and no payment starts.
                paymentInfo.setAmount(Double.valueOf(params.get("Amount")));
                paymentInfo.setAppTransID(params.get("appTransactionId"));
                paymentInfo.setItemID(params.get("itemId"));
                paymentInfo.setRoleID(params.get("roleId"));
                paymentInfo.setItemDisplayName(params.get("DisplayName"));

                // Only success and failure reach Lua: success sends SDK_CHARGE_SUCCESS with the
                // item id as JSON, failure sends SDK_CHARGE_FAIL with ""; processing and cancel
                // only print.
                GTPaymentManager.pay(_instance.activity, paymentInfo, new PaymentListener() {
                    @Override
                    public void onSuccess() {
                        System.out.println("VN GTSDK payment onSuccess");
                        String json = null;
                        json = PCCommHelper.buildLuaJsonPrams("itemId", paymentInfo.getItemID(), json);
                        gcb.finish(SDKCallbacker.SDK_CHARGE_SUCCESS, json);
                    }

                    @Override
                    public void onProcessing() {
                        System.out.println("VN GTSDK payment onProcessing");
                    }

                    @Override
                    public void onCancel() {
                        System.out.println("VN GTSDK payment onCancel");
                    }

                    @Override
                    public void onFail(String s) {
                        System.out.println("VN GTSDK payment onFail s = " + s);
                        gcb.finish(SDKCallbacker.SDK_CHARGE_FAIL, "");
                    }
                });

            }
        });

    }

    public static void openTencentPage(HashMap<String, String> params) {

        String page = params.get("page");

    }

    /*   动态添加功能
     *
     */
    public static boolean isSupport(HashMap<String, String> params) {
        // With initSDK's literal, arg "Logout" or "SwitchAccount" gives true, "UserCenter" gives
        // false, and any other key makes getString throw JSONException, which is caught and
        // answered with false.
        String arg = params.get("arg");
        if (getInstance().enableJson == null) {
            return false;
        } else {
            try {
                return getInstance().enableJson.getString(arg).equals("Enabled");
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Same lookup as isSupport with the fixed key "UserCenter"; with initSDK's literal this
     * answers false.
     */
    public static boolean isSupportAccountCenter() {
        if (getInstance().enableJson == null) {
            return false;
        } else {
            try {
                return getInstance().enableJson.getString("UserCenter").equals("Enabled");
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Same lookup with the fixed key "Logout"; with initSDK's literal this answers true.
     */
    public static boolean isSupportLogout() {
        if (getInstance().enableJson == null) {
            return false;
        } else {
            try {
                return getInstance().enableJson.getString("Logout").equals("Enabled");
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Same lookup with the fixed key "SwitchAccount"; with initSDK's literal this answers true.
     */
    public static boolean isSupportSwitchAccount() {
        if (getInstance().enableJson == null) {
            return false;
        } else {
            try {
                return getInstance().enableJson.getString("SwitchAccount").equals("Enabled");
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * 是否支持退出
     */
    public static boolean isSupportExit() {
        return true;
    }

    public void appTouchDeviceBack() {
        // Calls gcb on the caller's thread; the callbacker from initSDK moves the result to the GL
        // thread.
        gcb.finish(SDKCallbacker.SDK_GAME_TOUCH_DEVICE_BACK, "{}");
    }

    public static String showExitDialog(HashMap<String, String> params) {
        // No dialog is built here: exit() is posted to the UI thread and finishes the activity,
        // while VOID is returned at once.
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().exit();
            }
        });
        return VOID;
    }

    public void exit() {
        getInstance().activity.finish();
    }

    /**
     * 启动
     */
    public void onStart() {}

    /**
     * 重启
     */
    public void onRestart() {}

    /**
     * 激活
     */
    public void onResume() {}
    /**
     * 失去焦点
     */
    public void onPause() {}

    /**
     * 停止
     */
    public void onStop() {
        // Stops the statistics session on every stop; onStart and onResume are empty, so nothing
        // here starts it again.
        Brasaria_Statistics_Entry.getInstance().stopStatistics();
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        // Ends the whole process by pid, so work still queued for the UI or GL thread does not
        // run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void onNewIntent(Intent intent) {}

    /**
     * 用户回到游戏app
     */
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // Results are forwarded only to BasicSDK.
        BasicSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    // 平台无关的方法，用于处理本地的方法实现
    public static void exitGame() {
        // Same effect as the instance method exit(), but reachable statically.
        getInstance().activity.finish();
    }


    /**
     * Stored by setApplication and read only by onApplicationCreate, so setApplication must run
     * first or BasicSDK.initApplication receives null.
     */
    private static Application application;
    public static void setApplication(Application app) {
        application = app;
    }

    public static void onApplicationCreate() {
        BasicSDK.getInstance().initApplication(application);
    }

    /**
     * 获得设备唯一标识
     */
    public static String getDeviceID() {
        return BasicSDK.getInstance().getDeviceID();
    }

    /** 获得设备信息 */
    public static String getDeviceInfo() {
        return BasicSDK.getInstance().getDeviceInfo();
    }

    public static void registerScreenshotNotification() {
        // Later calls return at once while the flag is set; screenshots then arrive as
        // SDK_SCREENSHOT_SUCCESS with the image path as data.
        if(isRegisterScreenshotNotification) return;

        getInstance().activity.runOnUiThread(new Runnable() {
            public void run() {
                // 开启监听消息
                isRegisterScreenshotNotification = true;
                BasicSDK.getInstance().registerScreenshotNotification(getInstance().activity,
                        new BasicSDKScreenshotListener() {
                            @Override
                            public void onShot(String imagePath) {
                                gcb.finish(SDKCallbacker.SDK_SCREENSHOT_SUCCESS, imagePath);
                            }

                        }, 1);
            }
        });
    }

    public static void unRegisterScreenshotNotification() {
        getInstance().activity.runOnUiThread(new Runnable() {
            public void run() {
                // 关闭监听消息
                isRegisterScreenshotNotification = false;
                // Unregistering passes a null listener and 0 where registration passes a listener
                // and 1.
                BasicSDK.getInstance().registerScreenshotNotification(getInstance().activity, null, 0);
            }
        });
    }
    // 处理打开外部链接的界面
    public static void loadUrl(HashMap<String,String> param) {
        String url = param.get("url");
        // Runs on the calling thread, unlike most methods here; type must parse as an integer.
        int type = Integer.parseInt(param.get("type"));

        BasicSDK.getInstance().loadUrl(getInstance().activity, url, type);
    }

    /** 手机震动 */
    public static void vibrate() {
        // 获得系统震动设备对象
        Vibrator vibrator = (Vibrator)getInstance().activity.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern waits 100 ms, then vibrates for 400 ms; repeat index -1 plays it once.
        vibrator.vibrate(new long[]{100, 400 }, -1);
    }

    /*检测通知是否开启*/
    public static boolean isNotificationEnabled() {
        Context context = getInstance().activity.getApplicationContext();
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            // checkOpNoThrow and OP_POST_NOTIFICATION are reached by reflection, and the field is
            // static, so the argument to get is ignored. Each caught reflection failure ends in
            // false.
            Class appOpsClazz = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClazz.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Field opPostNotificationValue = appOpsClazz.getDeclaredField("OP_POST_NOTIFICATION");
            int value  = (int)opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled; any other mode the op check returns gives
            // false.
            return ((int)checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }
    public static void jumpToSetting() {
        Context context = getInstance().activity.getApplicationContext();
        // When isMIUI() is true or the API level is below 26 (O), the app details screen opens by
        // package URI; otherwise the app notification settings screen opens with the package in
        // the APP_PACKAGE extra.
        if(SDKUtils.isMIUI() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(localIntent);
        } else {
            Intent localIntent = new Intent();
            // 从应用 Context 启动 Activity 需要新任务标志
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            context.startActivity(localIntent);
        }
    }

    private static String getSystemProperty(String propName,String defaultVal){
        String line;
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            // invoke gets the Class object as receiver, which a static method ignores; any
            // exception, including a missing class or method, yields defaultVal instead.
            line = (String)method.invoke(clazz, propName, defaultVal);
        } catch (Exception e) {
            line = defaultVal;
        }
        return line;
    }

    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    /**
     * Cache for isMIUI(): -1 not checked yet, 0 false, 1 true.
     */
    private static int _isMIUI = -1;
    public static boolean isMIUI() {
        // After the first call the cached answer is returned without reading properties again;
        // _isMIUI is set to 0 before the check so a negative check ends up cached too.
        if(_isMIUI != -1) return _isMIUI == 1;
        _isMIUI = 0;

        // Above API 25 (N_MR1) the three keys are read through getSystemProperty with "" as
        // default, and any non-empty value gives true. Older versions load build.prop from the
        // system root directory instead and look for any of the same keys.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            if (!TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_CODE, EMPTY))
                    || !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_NAME, EMPTY))
                    || !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_INTERNAL_STORAGE, EMPTY))) {
                _isMIUI = 1;
            }
            return _isMIUI == 1;
        } else {
            Properties prop = new Properties();
            try {
                try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                    prop.load(in);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // The cache already holds 0 here, so later calls answer false without retrying the
                // file.
                return false;
            }

            boolean uiCode = prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
            if(uiCode) _isMIUI = 1;
            return _isMIUI == 1;
        }
    }

    public static void saveImageToPhoto(HashMap<String,String> param) {
        String path = param.get("path"); // 图片在存储设备上的路径
        String dirName = param.get("dirName");  // 图片文件名前缀

        // Runs on the calling thread. path is decoded first, so a missing or undecodable file
        // sends SDK_SAVE_PICTURES_FAIL before any MediaStore row is created.
        Context context = getInstance().activity.getApplicationContext();

        // 创建Bitmap对象
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            gcb.finish(SDKCallbacker.SDK_SAVE_PICTURES_FAIL, "");
            return;
        }

        // 将图片保存到系统相册
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();

        // The display name is dirName, an underscore, the current time in milliseconds and ".jpg",
        // so dirName "pic" gives a name like "pic_<millis>.jpg".
        values.put(MediaStore.Images.Media.DISPLAY_NAME, dirName + "_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        // 添加图片到系统数据库
        Uri imageUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // If insert returns null, no callback is sent at all. Success sends 17, and a path that
        // does not decode or a write error sends 18.
        if (imageUri != null) {
            try {
                OutputStream fos = cr.openOutputStream(imageUri);

                // 将Bitmap写入相册
                try {
                    // JPEG quality 100; the stream is closed in finally even when compress or
                    // flush throws, and the exception then reaches the catch blocks below.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                // A media scan broadcast is sent for the new row's Uri before success is reported.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                gcb.finish(SDKCallbacker.SDK_SAVE_PICTURES_SUCCESS, "");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                gcb.finish(SDKCallbacker.SDK_SAVE_PICTURES_FAIL, "");
            } catch (IOException e) {
                e.printStackTrace();
                gcb.finish(SDKCallbacker.SDK_SAVE_PICTURES_FAIL, "");
            }
        }
    }


    // ===========================================================
    // 腾讯GME
    // ===========================================================
    private static String voicePath = EMPTY;
    /**
     * Set by the start calls and cleared by the matching stop calls, so stopRecord and stopVoice
     * act only after a start.
     */
    private static boolean gmeStartRecord = false;
    private static boolean gmeStartPlay = false;

    public static void initVoice01(HashMap<String,String> param) {}

    private static void goToAppSetting() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 9 (GINGERBREAD) and later the app details screen opens for this package; the
        // second branch covers API 8 (FROYO) and below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getInstance().activity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getInstance().activity.getPackageName());
        }
        getInstance().activity.startActivity(intent);
    }
    /** 检查麦克风权限
     */
    public static String checkRecordPermission(final HashMap<String,String> params){

        // Two things happen: a dialog flow is posted to the UI thread when RECORD_AUDIO is not
        // granted, and a live microphone probe runs on the calling thread to give the returned "1"
        // or "0".
        _instance.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //得到授权状态
                int result = ActivityCompat.checkSelfPermission(getInstance().activity, Manifest.permission.RECORD_AUDIO);
                if(PackageManager.PERMISSION_GRANTED != result)
                {
                    // A stored value of 2 sends the user to the app settings page, since the
                    // system request would not show again. Any other value, including the default
                    // 0, first explains the need and then asks with
                    // AppActivity.RECORD_AUDIO_REQUEST_CODE.
                    int state = getInstance().activity.getSharedPreferences("PERMISSION_STATE", Context.MODE_PRIVATE)
                            .getInt("RECORD_AUDIO", 0);
                    if (state == 2) {
                        // 引导用户去设置页开启权限
                        Dialog alertDialog = new AlertDialog.Builder(getInstance().activity).
                                setTitle(R.string.mst_permission_004).
                                setMessage(R.string.mst_permission_010).
                                setPositiveButton(R.string.mst_permission_007, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        goToAppSetting();
                                    }
                                }).
                                setNegativeButton(R.string.mst_expansion_downloader_keydown_dialog_negativebutton, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {}
                                }).
                                create();
                        // Outside touches do not dismiss either dialog.
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    } else {
                        // 说明后申请权限
                        Dialog alertDialog = new AlertDialog.Builder(getInstance().activity).
                                setTitle(R.string.mst_permission_001).
                                setMessage(R.string.mst_permission_011).
                                setPositiveButton(R.string.mst_expansion_downloader_dialog_positivebutton, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The answer arrives through the activity's permission
                                        // callback under RECORD_AUDIO_REQUEST_CODE; this class
                                        // never writes the PERMISSION_STATE preference that picks
                                        // the dialog.
                                        ActivityCompat.requestPermissions(getInstance().activity,
                                                new String[]{Manifest.permission.RECORD_AUDIO},
                                                AppActivity.RECORD_AUDIO_REQUEST_CODE);
                                    }
                                }).
                                create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                }
            }
        });

        int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        int sampleRate = 44100;

        // The probe records 44100 Hz stereo 16-bit PCM from the microphone with the smallest
        // buffer the device reports for that format.
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                audioFormat, bufferSize);
        // 能进入录音状态即视为有录音权限
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            // Because the return sits in finally, the result is "1" only when recording really
            // started, whatever was thrown above. The probe runs on the calling thread right away,
            // so it reflects the permission at call time, not the user's answer to the dialog
            // posted above.
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.release();
                return "0";
            }
            audioRecord.stop();
            audioRecord.release();
        }
        return "1";
    }

    public static void startRecord(final HashMap<String,String> params) {

        /** 使用GMESDK
         * 参数：录音保存文件路径
         */
        _instance.activity.runOnUiThread(new Runnable() {
            // The "id" value is read when the runnable is built, on the calling thread, and used
            // as the recording file path.
            String filePath = params.get("id");
            @Override
            public void run() {
                System.out.println("SDKUtils startRecord");
                Log.i("SDKUtils", "startRecord");
                // Starts a PTT recording to that path and marks recording as started; no result
                // code is sent from here.
                ITMGContext.GetInstance(getInstance().activity).GetPTT().StartRecording( filePath );
                gmeStartRecord = true;
            }
        });
    }

    public static void stopRecord(final HashMap<String,String> params) {

        /** 使用GMESDK
         * 根据状态停止录音
         */
        _instance.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a prior startRecord the call does nothing.
                if (gmeStartRecord) {
                    System.out.println("SDKUtils stopRecord");
                    Log.i("SDKUtils", "stopRecord");
                    ITMGContext.GetInstance(getInstance().activity).GetPTT().StopRecording();
                    gmeStartRecord = false;
                }
            }
        });
    }

    public static void playVoice(final HashMap<String,String> params) {
        _instance.activity.runOnUiThread(new Runnable() {
            String filePath = params.get("path");
            String fileUrl = params.get("url");
            @Override
            public void run() {
                System.out.println("SDKUtils playVoice");
                Log.i("SDKUtils", "playVoice");
                File file = new File( filePath );
                // A local file at path is played and marks playback as started; otherwise the file
                // is downloaded from url to path, gmeStartPlay stays unchanged, and stopVoice then
                // does nothing for that download.
                if (file.exists()) {
                    ITMGContext.GetInstance(getInstance().activity).GetPTT().PlayRecordedFile( filePath );
                    gmeStartPlay = true;
                } else {// 用指定url下载文件
                    ITMGContext.GetInstance(getInstance().activity).GetPTT().DownloadRecordedFile( fileUrl, filePath );
                }
            }
        });
    }

    public static void stopVoice(final HashMap<String,String> params) {

        _instance.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("SDKUtils stopVoice");
                Log.i("SDKUtils", "stopVoice");
                if(gmeStartPlay){
                    ITMGContext.GetInstance(getInstance().activity).GetPTT().StopPlayFile();
                    gmeStartPlay = false;
                }
            }
        });
    }

    public static void sendVoice(final String path, final String param) {

        _instance.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static String getSdcardRootPath() {
        // Only MEDIA_MOUNTED counts, so read-only or removed storage also falls back.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdDir = Environment.getExternalStorageDirectory();
            if (sdDir != null) {
                String path = sdDir.toString();
                // Guarantees a trailing slash so callers can append names. When storage is not
                // mounted, the fixed "/sdcard/" is returned.
                if (!path.endsWith("/")) {
                    path = path + "/";
                }
                return path;
            }
        }
        return "/sdcard/";
    }

    public static String readAssetsFile(HashMap<String, String> params) {
        String filePath = params.get("filePath");
        // A null or empty filePath returns "" without opening anything.
        if (filePath != null && !filePath.equals("")) {
            StringBuilder builder = new StringBuilder();
            try {
                AssetManager assets = _instance.activity.getAssets();
                // Lines are appended without their line breaks, so an asset holding "a" and "b" on
                // two lines comes back as "ab"; a read error returns whatever was read before it.
                BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open(filePath)));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    builder.append(line);
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return builder.toString();
        }
        return "";
    }

    public static String checkStoragePermission(final HashMap<String,String> params) {
        // Only on Android 13 and later is READ_MEDIA_IMAGES checked, answering "1" when
        // BasicSDK.checkIsAskPermission is true and "0" otherwise; older versions always answer
        // "1".
        if(VersionHelper.isAndroid13Plus()) {
            if(BasicSDK.getInstance().checkIsAskPermission(getInstance().activity, Manifest.permission.READ_MEDIA_IMAGES)) return "1";
            else return "0";
        }
        return  "1";
    }

    /** 请求写外部存储器权限
     */
    public static String requestStoragePermission(final HashMap<String,String> params){
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> list = new ArrayList<String>();
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // resultCode 0 starts the screenshot listener and then sends the accept code, 1
                // sends the refuse code, 2 sends the forever code, and any other value sends
                // nothing. The method returns VOID before the answer comes.
                BasicSDK.getInstance().requestPermission(getInstance().activity, list, new BasicSDKPermissionListener() {
                    @Override
                    public void finish(int resultCode) {
                        switch (resultCode) {
                            case 0:
                                System.out.println("注册截屏监听消息");
                                BasicSDK.getInstance().startScreenshotListener(getInstance().activity,
                                        new BasicSDKScreenshotListener() {
                                            @Override
                                            public void onShot(String imagePath) {
                                                System.out.println("devtest imagePath2=" + imagePath);
                                                gcb.finish(SDKCallbacker.SDK_SCREENSHOT_SUCCESS, imagePath);
                                            }

                                        }, 1);
                                gcb.finish(SDKCallbacker.SDK_BASIC_requestSavePermission_ACCEPT, "");
                                break;
                            case 1:
                                System.out.println("用户拒绝");
                                gcb.finish(SDKCallbacker.SDK_BASIC_requestStoragePermission_REFUSE, "");
                                break;
                            case 2:
                                System.out.println("用户拒绝,且永不提示");
                                gcb.finish(SDKCallbacker.SDK_BASIC_requestSavePermission_FOREVER, "");
                                break;
                        }
                    }
                });

            }
        });

        return VOID;
    }

    /** 请求保存图片权限
     */
    public static String requestSavePermission(final HashMap<String,String> params){
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> list = new ArrayList<String>();
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Same request and same 0, 1, 2 handling as requestStoragePermission; only the
                // codes sent differ (requestSavePermission_ok, _jujue and _everjujue).
                BasicSDK.getInstance().requestPermission(getInstance().activity, list, new BasicSDKPermissionListener() {
                    @Override
                    public void finish(int resultCode) {
                        switch (resultCode) {
                            case 0:
                                System.out.println("注册截屏监听消息");
                                BasicSDK.getInstance().startScreenshotListener(getInstance().activity,
                                        new BasicSDKScreenshotListener() {
                                            @Override
                                            public void onShot(String imagePath) {
                                                System.out.println("devtest imagePath2=" + imagePath);
                                                gcb.finish(SDKCallbacker.SDK_SCREENSHOT_SUCCESS, imagePath);
                                            }

                                        }, 1);
                                gcb.finish(SDKCallbacker.SDK_BASIC_requestSavePermission_ok, "");
                                break;
                            case 1:
                                System.out.println("用户拒绝");
                                gcb.finish(SDKCallbacker.SDK_BASIC_requestSavePermission_jujue, "");
                                break;
                            case 2:
                                System.out.println("用户拒绝,且永不提示");
                                gcb.finish(SDKCallbacker.SDK_BASIC_requestSavePermission_everjujue, "");
                                break;
                        }
                    }
                });

            }
        });

        return VOID;
    }

    /** app设置
     */
    public static String goSaveAppSetting(final HashMap<String,String> params){
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the app settings through BasicSDK on the UI thread; no result code is
                // sent.
                BasicSDK.getInstance().goAppSetting(getInstance().activity);
            }
        });
        return VOID;
    }

    /** 手机设置
     */
    public static String showSettingDialog(final HashMap<String,String> params){
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BasicSDK.getInstance().showSettingDialog(getInstance().activity, true);
            }
        });
        return VOID;
    }

    /**
     * Returns the target SDK level as decimal text, e.g. "33".
     */
    public static String getTargetSdkVersion(HashMap<String,String> params){ return ""+ getInstance().activity.getApplicationInfo().targetSdkVersion ; }

    /** 复制文本到剪贴板
     */
    public static String copyWithString(final HashMap<String,String> params) {
        // The activity is captured before posting; missing or empty content copies nothing.
        final Activity activity = getInstance().activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String content = params.get("content");
                Logger.info("devtest content=" + content);
                if (content != null && !"".equals(content)) {
                    // Below API 11 (HONEYCOMB) setText is used; from API 11 a plain-text ClipData
                    // labelled "label" becomes the primary clip.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(content);
                    } else {
                        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                                .setPrimaryClip(ClipData.newPlainText("label", content));
                    }
                }
            }
        });
        return VOID;
    }

    public static String getVersionCode(HashMap<String,String> params) {
        // initSDK calls this with null, which works because params is never read.
        return Integer.toString(BasicSDK.getInstance().getMeldelixPackage().getVersionCode());
    }

    public static String getVersionText(HashMap<String,String> params) {
        return BasicSDK.getInstance().getMeldelixPackage().getVersionText();
    }

    /** 重启应用
     */
    public static String restartSelfApp(HashMap<String,String> params) {
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getInstance().activity;
                // The launch intent is started with CLEAR_TOP and NEW_TASK before System.exit(0)
                // ends this process, so the app comes back from its launcher activity.
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                System.exit(0);
            }
        });
        return VOID;
    }

    public static String setResumeOvertimeData(HashMap<String,String> params) {
        try {
            String handle = params.get("isHandleOvertime");
            // Only "true" switches handling on. maxOvertimeMSec takes any integer string, e.g.
            // "5000"; a non-numeric value throws, is swallowed, and leaves the old limit.
            if (handle != null && handle.equals("true")) {
                isHandleOvertime = true;
            }
            String maxMSec = params.get("maxOvertimeMSec");
            if (maxMSec != null && !maxMSec.equals("")) {
                maxOvertimeMSec = Integer.valueOf(maxMSec);
            }
        } catch (Exception e) {}
        return VOID;
    }

    public static String getLangCode(HashMap<String,String> params) {
        // Language code of the default locale, e.g. "en".
        return Locale.getDefault().getLanguage();
    }

    public static String getCountryCode(HashMap<String,String> params) {
        // Country code of the default locale, e.g. "US", or "" when the locale has none.
        return Locale.getDefault().getCountry();
    }

    public static String onLuaInitFinish(HashMap<String,String> params) {
        hasLuaInit = true;
        return VOID;
    }

    public boolean hasLuaInit() {
        return hasLuaInit;
    }

    public static String updateLocale(HashMap<String,String> params) {
        // Only logs; localeId must be an integer string or parseInt throws.
        Logger.info("localeId=" + Integer.parseInt(params.get("localeId")));
        return VOID;
    }

    public static boolean getSkdInited(HashMap<String,String> params){
        System.out.println("VN GTSDK init getSkdInited");
        // Stays false after a failed init, since that path exits the process.
        return sdkInit;
    }

    public static void listenerFocusChange(final HashMap<String,String> params){
        String flag = params.get("isListener");
        // Only "true" enables; any other value or a missing key disables.
        isListenerFocus = flag != null && flag.equals("true");
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        // Sends {"hasFocus":1} or {"hasFocus":0} with SDK_GAME_FOCUS_CHANGE, calling gcb on the
        // current thread.
        if (isListenerFocus) {
            try {
                JSONObject json = new JSONObject();
                json.put("hasFocus", hasFocus ? 1 : 0);
                gcb.finish(SDKCallbacker.SDK_GAME_FOCUS_CHANGE, json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static String setListenerEditBoxFocus(final HashMap<String,String> params){
        if (params != null) {
            String flag = params.get("isListener");
            // Here the enabling value is "1", not "true" as in listenerFocusChange; null params
            // leave the flag unchanged, and "0" is returned either way.
            if (flag != null && "1".equals(flag)) {
                isListenerEditBoxFocus = true;
            } else {
                isListenerEditBoxFocus = false;
            }
        }

        return "0";
    }

    public static void onEditBoxFoucsChange(final boolean hasFocus) {
        if (!isListenerEditBoxFocus) {
            return;
        }
        // Uses the same code and JSON shape as onWindowFocusChanged, so the message alone does not
        // show which source sent it; the gcb call is queued on the GL thread and the callbacker
        // queues it there once more.
        getInstance().activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("hasFocus", hasFocus ? 1 : 0);
                    gcb.finish(SDKCallbacker.SDK_GAME_FOCUS_CHANGE, json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static String getSdkGameExtValue(HashMap<String,String> params) {

        String configKey = params.get("configKey");
        // A null configKey gives "".
        if (configKey != null) {
            return SDKGameExtHelper.getSdkGameExtValue(configKey);
        }

        return EMPTY;
    }


    public static String getGameStartCostTime(HashMap<String,String> params) {

        long ganeStartTime = _instance.activity.getGaneStartTime();
        // Elapsed milliseconds since the activity's recorded start, e.g. a start of 10000 and a
        // current time of 10500 give "500".
        return String.valueOf(System.currentTimeMillis() - ganeStartTime);
    }


    public static String hasLoadLaunchImage(HashMap<String,String> params) {
        // Answers "1" when the activity reports a loaded launch image, else "0".
        if (getInstance().activity.hasLoadLaunchImage()) {
            return "1";
        }
        return "0";
    }


    public static String closeLaunchImage(HashMap<String,String> params) {
        _instance.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removal runs on the UI thread; VOID is returned before it happens.
                getInstance().activity.removeLaunchImage();
            }
        });
        return VOID;
    }

    /**
     * 获取包名
     * @param params
     * @return
     */
    public static String getPackageName(HashMap<String, String> params) {
        String name = "gamestudio";
        try {
            // "gamestudio" is returned only if the package lookup throws.
            PackageInfo packageInfo = _instance.activity.getPackageManager().getPackageInfo(_instance.activity.getPackageName(), 0);
            name = packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return name;
    }

    /**
     * 获取应用显示的名字
     * @param params
     * @return
     */
    public static String getDisplayName(HashMap<String, String> params) {

        int labelRes ;
        String displayName = "";
        try {
            // The label resource id comes from this package's ApplicationInfo; a
            // NameNotFoundException leaves "".
            labelRes = _instance.activity.getPackageManager().getPackageInfo(_instance.activity.getPackageName(), 0).
                    applicationInfo.labelRes;
            displayName = _instance.activity.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return displayName;
    }

    public static String getChannelId() {
        return "";
    }
    public static String getServiceCode() {
        return "";
    }
    public static String getServiceId() {
        return "";
    }
    public static String getCurrChannelName() {
        return "";
    }
    public static String getSupportedMethods() {
        // Same literal that initSDK parses into enableJson; changing one without the other makes
        // them disagree.
        return "{\"Logout\":\"Enabled\",\"SwitchAccount\":\"Enabled\",\"UserCenter\": \"Disabled\"}";
    }
    public static void initBrasariaSpreadsFunc(){

    }
    public static void getNewReplyInfo( final HashMap<String, String> params ){
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public static String callGooglePreRegistrationFunc(HashMap<String, String> params) {
        String funcName = params.get("funcName");
        Logger.info("callGooglePreRegistrationFunc funcName=" + funcName);
        if ((funcName == null) || funcName.equals("")) {
            return VOID;
        } else if(funcName.equals("CheckGooglePreRegistrationCode")) {
            String goodId = params.get("goodId");
        } else if(funcName.equals("ConsumeGooglePreRegistrationCode")) {
            String goodId = params.get("goodId");
            String roleId = params.get("roleId");
            String roleName = params.get("roleName");
            String serverId = params.get("serverId");
            String addr = params.get("addr");
            String customParams = params.get("customParams");
        }
        return VOID;
    }

    public static String callCheckGooglePromotionCode(HashMap<String, String> params) {
        String funcName = params.get("funcName");
        Logger.info("callCheckGooglePromotionCode funcName=" + funcName);
        if ((funcName == null) || funcName.equals("")) {
            return VOID;
        } else if(funcName.equals("CheckGooglePromotionCode")) {
            String url = params.get("url");
        }
        return VOID;
    }

    public static String callFacebookFunc(final HashMap<String, String> params) {

        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String funcName = params.get("funcName");
                Logger.info("callFacebookFunc funcName=" + funcName);
                System.out.println("GTSDK callFacebookFunc");
                // Only "Friend_Invitation" does anything: msg is sent as the invite text to app
                // non-users. Success sends SDK_Friend_Invitation_SUCCESS, and both fail and cancel
                // send SDK_Friend_Invitation_FAIL, each with "{}".
                if ((funcName != null) && funcName.equals("Friend_Invitation")) {
                    String title = params.get("title");
                    String message = params.get("msg");
                    System.out.println("GTSDK callFacebookFunc Friend_Invitation");
                    GTFacebookSocial.inviteFriends(_instance.activity, message, SocialModule.SocialFriendType.APP_NON_USERS, new SocialListener<String[]>() {
                        @Override
                        public void onSuccess(String[] strings) {
                            gcb.finish(SDKCallbacker.SDK_Friend_Invitation_SUCCESS, "{}");
                            System.out.println("GTSDK callFacebookFunc Friend_Invitation ");
                        }

                        @Override
                        public void onFail(String e) {
                            gcb.finish(SDKCallbacker.SDK_Friend_Invitation_FAIL, "{}");
                            System.out.println("GTSDK callFacebookFunc Friend_Invitation onFail");
                        }

                        @Override
                        public void onCancel() {
                            gcb.finish(SDKCallbacker.SDK_Friend_Invitation_FAIL, "{}");
                            System.out.println("GTSDK callFacebookFunc Friend_Invitation onCancel");
                        }

                    });
                }
            }
        });
        return VOID;
    }

    public static String callKakaoFunc(HashMap<String, String> params) {
        String funcName = params.get("funcName");
        if ((funcName == null) || funcName.equals("")) {
            return VOID;
        } else if(funcName.equals("Kakao_SendGameMessage") ||
                funcName.equals("Kakao_SendRecommendedInviteMessage")) {
            String userId = params.get("userId");
            String msgTemplateId = params.get("msgTemplateId");
            String message = params.get("msg");
        } else if(funcName.equals("Kakao_SendImageMessage")) {
            String userId = params.get("userId");
            String msgTemplateId = params.get("msgTemplateId");
            String message = params.get("msg");
            String imgPath = params.get("imgPath");
        }
        return VOID;
    }

    public static String callLineFunc(HashMap<String, String> params) {
        String funcName = params.get("funcName");
        if ((funcName == null) || funcName.equals("")) {
            return VOID;
        } else if(funcName.equals("LineGetFriends") || funcName.equals("LineGetGameFriends")) {
            String beginPos = params.get("beginPos");
            String endPos = params.get("endPos");
        } else if(funcName.equals("LineSendMessage") || funcName.equals("LineSendTimeLine")) {
            HashMap<String, String> param = new HashMap<String, String>();
            Iterator iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (!key.equals("funcName")) {
                    String value = params.get(key);
                    param.put(key, value);
                }
            }
        }
        return VOID;
    }

    public static String callTwitterFunc(HashMap<String, String> params) {
        String funcName = params.get("funcName");
        return VOID;
    }

    //发送点击事件
    public static String sendTouchEvent(HashMap<String, String> params) {
        //判空
        if(params.get("id") !=null && params.get("x") != null &&  params.get("y") != null){
            // id, x and y are all required; with any missing nothing is sent. id must parse as an
            // int and x, y as floats, or the call throws.
            int id = Integer.valueOf(params.get("id"));
            float x = Float.valueOf(params.get("x"));
            float y = Float.valueOf(params.get("y"));
            String isCancel = params.get("isCancel");
            // With isCancel "1", pointer ids 0 to 9 are first cancelled, all at the same x and y.
            if("1".equals(isCancel)) {
                int pointerCount = 10;
                int ids[] = new int[pointerCount];
                float xs[] = new float[pointerCount];
                float ys[] = new float[pointerCount];
                for (int i = 0; i < pointerCount; i++) {
                    ids[i] = i;
                    xs[i] = x;
                    ys[i] = y;
                }
                getInstance().activity.getGLSurfaceView().handleActionCancel(ids, xs, ys);
            }
            // A down and an up for id at the same point are sent back to back on the calling
            // thread, forming a tap on the GL surface view.
            getInstance().activity.getGLSurfaceView().sendTouchDownEvent(id, x, y);
            getInstance().activity.getGLSurfaceView().sendTouchUpEvent(id, x, y);

            Logger.info("googleback sendTouchEvent in Java.x=" + x + ",y="+y);

        }

        return VOID;
    }


    /*
     * 初始化广告
     */
    public static void initAD(final HashMap<String, String> params) {
        _instance.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only logs; params is not read, and initSDK passes null.
                Log.i("msg","initAD");
            }
        });
    }

    /*
     * 展示广告
     */
    public static void showAD() {
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("msg","showAD");
            }
        });
    }

    /*
     * 使用webview打开页面
     */
    public static void opGameShowWebview(final HashMap<String,String> params) {
         getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("msg","opGameShowWebview");

                String url = params.get("url");

                // showPage here, showWebView in opGameShowNewWebview; both listeners only print,
                // so Lua gets no result.
                GTSDK.showPage(getInstance().activity, url, new ShowPageListener() {
                    @Override
                    public void onComplete() {
                        System.out.println("GTSDK showPage onComplete");
                    }

                    @Override
                    public void onError(Error error) {
                        System.out.println("GTSDK showPage onError");
                    }
                });
            }
        });
    }

    /*
    * 使用webview打开一个新页面
     */
    public static void opGameShowNewWebview(final HashMap<String,String> params) {
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("msg","opGameShowNewWebview");

                String url = params.get("url");

                GTSDK.showWebView(getInstance().activity, url, new ShowPageListener() {
                    @Override
                    public void onComplete() {
                        System.out.println("GTSDK showWebView onComplete");
                    }

                    @Override
                    public void onError(Error error) {
                        System.out.println("GTSDK showWebView onError");
                    }
                });
            }
        });
    }

    public static void callShareOpenInstall(final HashMap<String,String> params) {
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("msg","callShareOpenInstall");

                String text = params.get("text");
                String key = params.get("sharekey");
            }
        });
    }

    // 上报设备信息
    public static void reportDeviceInfo(final HashMap<String,String> params) {
        String url = params.get("reportUrl");

        // Removing reportUrl changes the caller's map; each remaining entry becomes a string field
        // of the posted JSON, e.g. {reportUrl=u, os=13} posts {"os":"13"} to u.
        params.remove("reportUrl");

        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : params.keySet()) {
                jsonObject.put(key, params.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only success reaches Lua, with the response text as data; failure is silent.
        BasicSDK.getInstance().reportDeviceInfo(url, jsonObject, new BasicSDKReportListener() {
            @Override
            public void onSuccess(int resultCode, String reponse) {
                gcb.finish(SDKCallbacker.SDK_REPORT_DEVICEINFO_SUCCESS, reponse);
            }

            @Override
            public void onFail(int resultCode, String reponse) {
            }
        });
    }

    /**
     * 获得处理器温度
     * @param params
     * @return
     */
    public static String getCpuTemp(HashMap<String,String> params) { return String.valueOf(BasicSDK.getInstance().getCpuTemp()); }

    /**
     * 获得显卡温度
     * @param params
     * @return
     */
    public static String getGpuTemp(HashMap<String,String> params) { return String.valueOf(BasicSDK.getInstance().getGpuTemp()); }

    /**
     * 上报设备日志：indexStr 与 jsonData 以换行拼接
     */
    public static void reportDeviceLog(final HashMap<String,String> params) {
        String url = params.get("reportUrl");
        JSONObject jsonObject = new JSONObject();
        String postData = "";
        try {
            jsonObject.put("indexStr", params.get("indexStr"));
            jsonObject.put("jsonData", params.get("jsonData"));
            String indexStr = jsonObject.getString("indexStr");
            String jsonData = jsonObject.getString("jsonData");
            // The body is indexStr, the system line separator, then jsonData, e.g. "i1" and "{}"
            // give "i1\n{}" on Android. A missing key is not stored by put, so getString throws,
            // the exception is printed, and the empty body "" is still posted.
            postData = indexStr + System.getProperty("line.separator") + jsonData;
        } catch (Exception e) {
            e.printStackTrace();
        }

        BasicSDK.getInstance().reportDeviceInfoByString(url, postData, new BasicSDKReportListener() {
            @Override
            public void onSuccess(int resultCode, String reponse) {
               gcb.finish(SDKCallbacker.SDK_REPORT_DEVICELOG_SUCCESS, reponse);
            }

            @Override
            public void onFail(int resultCode, String reponse) {
            }
        });
    }

    /**
     * 跳转到微信
     */
    public static void gotoWechat() {

        try {
            // Starts the launcher activity of another package by explicit ComponentName; any
            // exception, such as the package not being installed, is caught and only logged.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            _instance.activity.startActivity(intent);
        } catch (Exception e) {
            Logger.info("\u68c0\u67e5\u5230\u60a8\u624b\u673a\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1");
        }
    }

    /**
     * Counts entries named "cpu" plus exactly one digit under /sys/devices/system/cpu/, so
     * "cpufreq" and "cpu10" are skipped; any exception, such as listFiles returning null, gives
     * "4".
     */
    public static String getCPUCount(HashMap<String, String> params) {
        try {
            // 统计 /sys/devices/system/cpu/ 下的 cpu0..cpu9 目录
            class CpuFilter implements FileFilter {
                @Override
                public boolean accept(File file) {
                    if (Pattern.matches("cpu[0-9]", file.getName())) {
                        return true;
                    }
                    return false;
                }
            }
            return Integer.toString(new File("/sys/devices/system/cpu/").listFiles(new CpuFilter()).length);
        } catch (Exception e) {
            return Integer.toString(4);
        }
    }


}
