/*
 * Gates startup on an expansion archive: for builds whose packaging type is anything other than
 * empty or "APK", it finds the main archive for the current version code on external storage,
 * extracts it into the app's private files directory under a release folder, and then opens the
 * game activity. Other builds go straight to the game activity. A saved flag plus the version code
 * it was written for records a finished extraction, so the same version skips the unzip and a new
 * version code makes it run again. Control runs onCreate → checkAndUnpackObb →
 * downLoadExpansionResource → startApp, which either opens the game or starts the background unzip
 * task whose progress drives the bar and whose result either records the unpack or shows a dialog
 * that closes the activity.
 */
package org.cocos2dx.obb;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.meldelix.basic.core.BasicSDK;
import com.sdk.util.Logger;
import com.sdk.util.SDKGameExtHelper;
import com.sdk.util.VersionHelper;
import com.vng.onepunchman.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.cocos2dx.lua.AppActivity;

/**
 * Also acts as the downloader client and the permission-result callback. Its own onClick serves
 * only the OK button; the other button has a separate listener that kills the process.
 */
public class ObbExpansionActivity extends Activity implements IDownloaderClient, ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    /**
     * Relative folder appended to the external storage root and then the package name, giving
     * <external>/Android/obb/<package>/ as the place where the expansion archive is looked up.
     */
    final public static String EXP_PATH  = File.separator + "Android" + File.separator + "obb" + File.separator;
    /**
     * Static, so every instance shares one value and the last writer wins; onCreate overwrites it
     * with /Android/data/<package>/ and setResourceDestinationPath can replace it.
     */
    private        static String resourceDestinationPath = ""; // 游戏数据包的存放路径
    private static final String   UNPACKED_KEY           = "is_unpacked";
    private static final String   UNPACKED_VERSION_CODE_KEY = "unpacked_version_code";
    /**
     * Request code used by onClick for the storage request; onRequestPermissionsResult handles
     * only results carrying this code, so the request made with code 0 in checkStoragePermission
     * falls through to the superclass.
     */
    private static       int      permissonCode          = 1;
    /**
     * Counts writes made by setIsShowLogoFlag so that only the first call on this instance reaches
     * preferences.
     */
    private              int      writeIndex             = 0;
    /**
     * Last percentage passed to setPer after clamping, so it never exceeds 100.
     */
    private              int      _curPer                = 0;
    private              int      _progressBarX          = 0;
    /**
     * Set when the user is sent to the app settings screen; onResume clears it and retries the
     * unpack flow when the user comes back.
     */
    private              Boolean _inGoToAppSetting = false;

    private ImageButton btnOK;
    private ImageButton btnNoOK;
    private TextView progressBarStr;
    private TextView progressBarStr01;
    private ImageView tipsImage;
    private ImageView bgImage;
    private ProgressBar mPB;

    private static final String TAG = "KOSGame";

    /**
     * Proxy built in onServiceConnected from the messenger the downloader service hands back.
     */
    private IDownloaderService mRemoteService;
    /**
     * Connected in onResume and disconnected in onStop, each only when non-null.
     */
    private IStub mDownloaderClientStub;
    private TextView mStatusText;
    private TextView mProgressFraction;
    private TextView mProgressPercent;
    private TextView mAverageSpeed;
    private TextView mTimeRemaining;
    private int mState;
    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared at the start so that onResume retries only after a settings trip started by this
        // instance.
        _inGoToAppSetting = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obb_expansion);
        packageName = getPackageName();
        resourceDestinationPath = File.separator + "Android" + File.separator + "data" + File.separator + packageName
                + File.separator;
        // Runs before checkIsObbPackage, which reads the packageType value through the same
        // helper.
        SDKGameExtHelper.initEnv(this);
        // Builds that are not expansion builds skip the UI and the unpack entirely; the return
        // keeps the views below from being bound.
        if (!checkIsObbPackage()) {
            startMainActivity();
            return;
        }
        // Views must be bound before mainShow or setPer touch the progress bar and labels.
        initializeDownloadUI();
        String base64PublicKey = "YOUR_BASE64_PUBLIC_KEY";
        Log.i(TAG, "kosObb resourceDestinationPath:" + resourceDestinationPath + ";public_key:" + base64PublicKey);
        ObbExpansionService.setPublicKey(base64PublicKey);
        Logger.info("!isUnpacked() =========== " + !isUnpacked());
        // Both branches end in checkAndUnpackObb, because mainShow calls it too. Not yet unpacked
        // for this version: the logo flag is set true and the bar is reset to 0%. Already
        // unpacked: the flag is set false, and the chain reaches startMainActivity without
        // unzipping, because expansionFilesDelivered and startApp both see isUnpacked as true.
        if (!isUnpacked()) {
            setIsShowLogoFlag(true);
            mainShow();
        } else {
            setIsShowLogoFlag(false);
            checkAndUnpackObb();
        }
    }

    /**
     * Checks whether the expansion file for the current version has already been unpacked
     * or is present on external storage.
     *
     * @return true if the expansion file is available
     */
    private boolean expansionFilesDelivered() {
        // Once an extraction for this version is recorded, the archive no longer has to exist on
        // storage.
        if (isUnpacked()) {
             return true;
        }

        int versionCode = getPackageVersionCode();
        // With version code 12 and package p, this checks <external>/Android/obb/p/main.12.p.obb.
        // If the version lookup fails, the code is -1 and the name becomes main.-1.p.obb.
        String fileName = getGenerateSaveFileName(getExpansionAPKFileName(packageName, versionCode), packageName);
        Log.d(TAG, "kosObb >>>expansionFilesDelivered>>>>>>>>>fileName===> " + fileName);
        if (!(new File(fileName)).exists()) {
           return false;
        }
        return true;
    }

    /**
     * Writes isShownLogo into the "Cocos2dxPrefsFile" preferences with a synchronous commit.
     * Because of writeIndex, later calls on the same instance do nothing.
     */
    private void setIsShowLogoFlag(Boolean state) {
        if (writeIndex >= 1) {
            return;
        }
        writeIndex += 1;
        SharedPreferences mSharedPreferences = getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isShownLogo", state);
        editor.commit();
    }

    /**
     * On Android 13 and later, asks BasicSDK whether READ_MEDIA_IMAGES is held, and if not, starts
     * an asynchronous request with code 0. It does not wait for that answer, and every path
     * returns "1".
     */
    public String checkStoragePermission(){

        if (VersionHelper.isAndroid13Plus()){
            Boolean isHas = BasicSDK.getInstance().checkIsAskPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            if (isHas) {
                return "1";
            }
            String[] permissions = new String[] {Manifest.permission.READ_MEDIA_IMAGES};
            ActivityCompat.requestPermissions(this, permissions, 0);
        }
        return "1";
    }

    /**
     * Continues the flow once permission handling is done. It is reached from checkAndUnpackObb,
     * from the permission dialogs, and from onResume after a settings trip.
     */
    private void unpackObbAfterPermission(){
        if (VersionHelper.isAndroid13Plus()){
            downLoadExpansionResource();
        }else {
            downLoadExpansionResource();
        }
    }

    /**
     * When the permission result is the "0" literal, a non-cancelable explanation dialog appears
     * and its button continues the flow; any other result continues at once.
     */
    private void checkAndUnpackObb() {
        String storagePermissionResult = checkStoragePermission();
        Log.d(TAG, "EurPermisson =========== YES" + storagePermissionResult);
        if (storagePermissionResult ==  "0"){
            Dialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.mst_permission_001)
                    .setMessage(R.string.mst_permission_002)
                    .setPositiveButton(R.string.mst_permission_003,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                unpackObbAfterPermission();
                            }
                        })
                    .setCancelable(false)
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }else{
            unpackObbAfterPermission();
        }
    }

    private void downLoadExpansionResource() {
        // Makes sure <external>/Android/obb/<package> exists before the archive is checked.
        // createPackerDir returns false when the folder is already there, and that result is not
        // used.
        String filePath = Environment.getExternalStorageDirectory().toString() + EXP_PATH + packageName;
        createPackerDir(filePath);//先创建目录
        // With no recorded unpack and no archive file, the error dialog closes the activity when
        // its button is pressed.
        if (!expansionFilesDelivered()) {
            showHints(R.string.mst_expansion_missing);
        } else {
            startApp();
        }
    }

    // 进行许可证校验
    private boolean checkLicense(String key) {
        try {
            //初始化Google-License
            String deviceId = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID);
            LicenseChecker checker = new LicenseChecker(
                    this, new ServerManagedPolicy(this,
                    new AESObfuscator(ObbExpansionService.SALT, getPackageName(), deviceId)),key);
            //许可证校验
            checker.checkAccess(new LicenseCheckerCallback() {
                @Override
                public void allow(int i) {
                }

                @Override
                public void dontAllow(int i) {
                    showHints("kosObb License check failed");
                }

                @Override
                public void applicationError(int i) {
                    showHints(String.valueOf(i));
                }
            });
            return true;
        } catch (IllegalArgumentException e) {
            showHints(R.string.mst_expansion_downloader_dialog_publickey_state);
            return false;
        }
    }

    private void showHints(int resId) {
        // Resolves the resource id to its text and hands it to the string overload, so both
        // overloads show the same dialog.
        CharSequence contentText = getApplicationContext().getText(resId);
        showHints((String) contentText);
    }

    /**
     * Every hint dialog finishes this activity when its single button is pressed, and touching
     * outside does not dismiss it.
     */
    private void showHints(String contentText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mst_expansion_downloader_dialog_title);
        builder.setMessage(contentText);
        builder.setPositiveButton(R.string.mst_expansion_downloader_dialog_positivebutton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        Dialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * progressBarStr01 is painted as a grey outline with stroke width 3, while progressBarStr is
     * plain white; setPer writes the same text into both.
     */
    private void initializeDownloadUI() {

        mPB = (ProgressBar) findViewById(R.id.progressBar);
        progressBarStr = (TextView)findViewById(R.id.progressBarStr);
        progressBarStr01 = (TextView)findViewById(R.id.progressBarStr01);
        progressBarStr.setTextColor(Color.parseColor("#ffffff"));
        TextPaint tp = progressBarStr01.getPaint();
        tp.setStrokeWidth(3);
        tp.setStyle(Paint.Style.STROKE);
        progressBarStr01.setTextColor(Color.parseColor("#555555"));
        bgImage = (ImageView)findViewById(R.id.bgImage);
        tipsImage = (ImageView)findViewById(R.id.tipsImage);
        //获取ID
        btnOK = (ImageButton)findViewById(R.id.btnOK);
        btnNoOK = (ImageButton)findViewById(R.id.btnNoOK);
        // The OK button goes to this class's onClick, which requests storage permission below
        // Android 13; the other button ends the process outright.
        btnOK.setOnClickListener(this);

        btnNoOK.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        setAlertVisible(false);
    }

    private void setState(int newState) {
            // Keeps only the latest state reported by the downloader; an equal value leaves the
            // field untouched.
            if (mState != newState) {
                mState = newState;
            }
        }

    public void onServiceConnected(Messenger m) {
        // The service proxy is built first, then this client's messenger is registered so that
        // state updates flow back. This needs mDownloaderClientStub to be non-null.
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    /**
     * Updates the progress bar mode based on the state reported by the downloader service.
     */
    public void onDownloadStateChanged(int newState) {
        // Idle, connecting and fetching states leave the bar indeterminate, as do unlisted states
        // through the default. Downloading, failed and paused states make it determinate.
        // Completion returns before the bar is touched.
        setState(newState);
        boolean indeterminate = true;
        switch (newState) {
            case IDownloaderClient.STATE_IDLE:
            case IDownloaderClient.STATE_CONNECTING:
            case IDownloaderClient.STATE_FETCHING_URL:
                indeterminate = true;
                break;
            case IDownloaderClient.STATE_DOWNLOADING:
                indeterminate = false;
                break;

            case IDownloaderClient.STATE_FAILED_CANCELED:
            case IDownloaderClient.STATE_FAILED:
            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
            case IDownloaderClient.STATE_FAILED_UNLICENSED:
                indeterminate = false;
                break;
            case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
            case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
                indeterminate = false;
                break;

            case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
                indeterminate = false;
                break;

            case IDownloaderClient.STATE_PAUSED_ROAMING:
            case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
                indeterminate = false;
                break;
            case IDownloaderClient.STATE_COMPLETED:
                // Clearing the flag makes startApp see the archive as not unpacked, so it runs the
                // unzip task instead of going straight to the game.
                setUnpacked(false);
                startApp();
            return;
            default:
            break;
        }
        mPB.setIndeterminate(indeterminate);
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
    }

    @Override
    protected void onResume() {
        // Reconnects the downloader stub each time the activity comes to the foreground, which
        // pairs with the disconnect in onStop.
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.connect(this);
        }
        if (_inGoToAppSetting)
        {
            // Cleared before retrying so that later resumes do not repeat the flow.
            _inGoToAppSetting = false;
            unpackObbAfterPermission();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.disconnect(this);
        }
        super.onStop();
    }

    public static void setResourceDestinationPath(String resourceDestinationPath) {
        ObbExpansionActivity.resourceDestinationPath = resourceDestinationPath;
    }

    private void startApp() {
       // Not unpacked for this version: extract in the background, and the task itself opens the
       // game on success. Already unpacked: open the game now.
       if (!isUnpacked()){
            new ValidateXAPKZipFiles().execute();
        }else {
            startMainActivity();
        }
    }

    public void startMainActivity() {
        Log.d(TAG, "kosObb startMainActivity");
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
        // Finishing keeps the back key in the game from returning to this screen.
        finish();
    }

    // 返回游戏客户端的版本号
    private int getPackageVersionCode() {
        // Stays -1 if the package lookup fails. isUnpacked then compares -1 with the stored code,
        // which defaults to 0, so it reports not unpacked.
        int versionCode = -1;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // 命名规则
    private String getExpansionAPKFileName(final String packageName, final int versionCode) {
        // Version code 12 and package p give main.12.p.obb.
        return "main."+versionCode+ "."+packageName+".obb";
    }

    // 生成下载文件的保存路径及名称
    private String getGenerateSaveFileName(final String expansionAPKFileName, String packageName) {
        String str = Environment.getExternalStorageDirectory().toString() + EXP_PATH + packageName;
        return str + File.separator + expansionAPKFileName;
    }

    /**
     *  是否已经解压过的判断
     */
    private boolean isUnpacked() {
        // Both conditions must hold: the stored version code equals the running one, and the flag
        // is true. A fresh install has the stored code 0, so it reports false.
        if (getPackageVersionCode() != this.getUnpackedVersionCode()) {
            return false;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        return sp.getBoolean(UNPACKED_KEY, false);
    }

    private void setUnpacked(boolean isUnpacked) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(UNPACKED_KEY, isUnpacked);
        // commit writes synchronously, so the new value is already visible when the next launch
        // check runs.
        ed.commit();
    }

    private void setUnpackedVersionCode(int packageVersionCode) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor ed = sp.edit();
        // Written after the flag in onPostExecute; isUnpacked needs both values to report true.
        ed.putInt(UNPACKED_VERSION_CODE_KEY, packageVersionCode);
        ed.commit();
    }

    private int getUnpackedVersionCode() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        return sp.getInt(UNPACKED_VERSION_CODE_KEY, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always opens a confirmation dialog. Its positive button kills the process
        // and its negative button only closes the dialog. Returning true consumes the key, so the
        // default handling does not finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder
                    .setTitle(R.string.mst_expansion_downloader_keydown_dialog_title)
                    .setMessage(R.string.mst_expansion_downloader_keydown_dialog_message)
                    .setPositiveButton(R.string.mst_expansion_downloader_keydown_dialog_positivebutton, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    })
                    .setNegativeButton(R.string.mst_expansion_downloader_keydown_dialog_negativebutton, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            Dialog dialog = alertDialogBuilder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9, opens this package's app details screen. On API 8 and below, it targets the
        // settings app's installed-app details class, passing the package name as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings","com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        Log.i(TAG, "kosObb resourceDestinationPath:" + requestCode);
        // Only the storage request made with permissonCode is handled here. A grant continues
        // straight to the archive check.
        if (requestCode == permissonCode)
        {
            Log.i(TAG, "EurPermisson Received response permission request.");
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "EurPermisson permission has now been granted. Showing preview.");
                downLoadExpansionResource();
            } else {
                // When the rationale can no longer be shown, the user is offered the settings
                // screen; otherwise, they are offered a plain retry. In both dialogs the positive
                // button ends the process.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    Dialog alert = new AlertDialog.Builder(this)
                        .setTitle(R.string.mst_permission_004)
                        .setMessage(R.string.mst_permission_005)
                        .setPositiveButton(R.string.mst_permission_006, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                System.exit(0);
                            }
                        })
                        .setNegativeButton(R.string.mst_permission_007, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                goToAppSetting();
                                // Marking the trip lets onResume retry the flow when the user
                                // comes back from settings.
                                _inGoToAppSetting = true;
                            }
                        })
                    .create();
                    alert.setCanceledOnTouchOutside(false);
                    alert.show();
                }else{
                    Dialog alert = new AlertDialog.Builder(this)
                            .setTitle(R.string.mst_permission_004)
                            .setMessage(R.string.mst_permission_008)
                            .setPositiveButton(R.string.mst_permission_006, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    System.exit(0);
                                }
                            })
                            .setNegativeButton(R.string.mst_permission_009, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Retries through the same path as the first attempt, without
                                    // asking for the permission again.
                                    unpackObbAfterPermission();
                                }
                            })
                            .create();
                    alert.setCanceledOnTouchOutside(false);
                    alert.show();
                }
            }
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu stays empty.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Requests WRITE_EXTERNAL_STORAGE with permissonCode only below Android 13, and its answer
        // arrives in onRequestPermissionsResult. On Android 13 and later, the click does nothing.
        if (!VersionHelper.isAndroid13Plus()){
            String[] permissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, permissonCode);
        }
    }

    /**
     * Returns false if the path already exists or mkdirs fails, and true only when the folders
     * were created. The separator is added after the File was built, so it changes only the logged
     * text.
     */
    private boolean createPackerDir(String packerPath) {
        File file = new File(packerPath);
        if (file.exists()) {
            Logger.info("创建目录" + packerPath + "失败，目标目录已经存在");
            return false;
        }
        // 结尾是否以"/"结束
        if (!packerPath.endsWith(File.separator)) {
            packerPath = packerPath + File.separator;
        }
        // 创建目录
        if (file.mkdirs()) {
            Logger.info("创建目录" + packerPath + "成功！");
            return true;
        }
         else {
          Logger.info("创建目录" + packerPath + "失败！");
         return false;
        }

   }

    private void setPer(int per) {
        // Values above 100 are clamped to 100, and negative values pass through unchanged. Both
        // labels show the tip text followed by the percentage, for example 45%, at 9dip.
        if (per > 100) {
            per = 100;
        }
        _curPer = per;
        // Each call makes the bar determinate with a maximum of 100, so a progress value maps
        // straight to a percentage.
        mPB.setIndeterminate(false);
        mPB.setMax(100);
        mPB.setProgress(per);
        String tips = getResources().getString(R.string.mst_expansion_tips);
        progressBarStr.setText(tips + String.valueOf(per) + "%");
        progressBarStr01.setText(tips + String.valueOf(per) + "%");
        progressBarStr.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        progressBarStr01.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
    }

    public void mainShow() {
        // Crops the background to fill the screen, shows 0%, and then starts the permission and
        // unpack chain.
        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String tips = getResources().getString(R.string.mst_expansion_tips);
        progressBarStr.setText(tips + String.valueOf(0) + "%");
        progressBarStr01.setText(tips + String.valueOf(0) + "%");
        setPer(0);

        checkAndUnpackObb();
    }

    public void setAlertVisible(boolean flag){
    }

    private boolean checkIsObbPackage() {
        // True for any value other than empty or "APK", for example "OBB". A null value also
        // counts as an expansion build, because both equals checks are false.
        String packageType = SDKGameExtHelper.getSdkGameExtValue("packageType");
        if (!"".equals(packageType) && !"APK".equals(packageType)) {
            return true;
        }
        return false;
    }

    /**
     * onPreExecute, onProgressUpdate and onPostExecute run on the UI thread and may touch views.
     * doInBackground runs off the UI thread and reports only through publishProgress and its
     * return value.
     */
    private class ValidateXAPKZipFiles extends AsyncTask<Void, DownloadProgressInfo, Boolean> {
        @Override
        protected void onPreExecute() {
            setPer(0);
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            // Extraction needs mounted external storage; otherwise it fails at once, and
            // onPostExecute shows the missing-file dialog.
            String state = Environment.getExternalStorageState();
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                return false;
            }
            int versionCode = getPackageVersionCode();
            String fileName = getExpansionAPKFileName(packageName, versionCode);
            fileName = getGenerateSaveFileName(fileName, packageName);
            if (!new File(fileName).exists()) {
                return false;
            }
            // The extraction root is the app's internal files directory, and entries land in
            // <filesDir>/release/<entry name>.
            String pathToExtract = new File(getApplicationContext().getFilesDir().getAbsolutePath()).toString();
            Logger.info("kosObb>>>ValidateXAPKZipFiles>>>>>>>>>pathToExtract===> " + pathToExtract);
            ZipInputStream zin = null;
            ZipEntry entry = null;
            int BUFFER_SIZE = 1024 * 10;
            byte buffer[] = new byte[BUFFER_SIZE];

            long totalZipCount = 0, unzipCount = 0;
            String zipEntryPath = "", path = "";
            try {

                File exfile = new File(pathToExtract);
                if (!exfile.isDirectory()) exfile.mkdirs();
                zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(fileName), BUFFER_SIZE));
                // 先统计条目总数，读取出错时按已统计的数量继续
                try {
                    while ((entry = zin.getNextEntry()) != null) {
                        totalZipCount++;
                    }
                } catch (Exception ex) {
                } finally {
                    zin.close();
                }

                // The stream is reopened because ZipInputStream reads only forward, and the
                // counting pass has used it up.
                zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(fileName), BUFFER_SIZE));
                try {
                    while ((entry = zin.getNextEntry()) != null) {
                        zipEntryPath = entry.getName();
                        path = pathToExtract + "/release/" + zipEntryPath;
                        // Rejects any entry whose canonical path is not strictly inside release,
                        // for example "../x". The exception is caught below, so the whole
                        // extraction returns false.
                        if (!new File(path).getCanonicalPath().startsWith(new File(pathToExtract, "release").getCanonicalPath() + File.separator)) {
                            throw new IOException("Entry outside the release folder: " + zipEntryPath);
                        }
                        Logger.info("kosObb >>path>>>" + path);
                        unzipCount++;
                        // Directory entries create their folder. File entries create their parent
                        // folder and then overwrite any existing file, because the append flag is
                        // false.
                        if (entry.isDirectory()) {
                            exfile = new File(path);
                            if (!exfile.isDirectory()) {
                                exfile.mkdirs();
                            }
                        } else {
                            new File(path).getParentFile().mkdirs();
                            FileOutputStream os = new FileOutputStream(path, false);
                            BufferedOutputStream output = new BufferedOutputStream(os, BUFFER_SIZE);
                            try {
                                int offset = 0;
                                // Copies in 10 KB chunks until read returns -1 at the end of the
                                // entry; closeEntry then moves the stream to the next entry.
                                while ((offset = zin.read(buffer, 0, buffer.length)) != -1) {
                                    output.write(buffer, 0, offset);
                                }
                                zin.closeEntry();
                            } catch (Exception ex) {
                                Log.e(TAG, "Unzip exception 1:" + ex.toString());
                                // Rethrown so the outer catch returns false; the finally block
                                // still flushes and closes the partial file.
                                throw ex;
                            } finally {
                                output.flush();
                                output.close();
                            }
                        }
                        // The overall total is the count from the first pass, and the progress is
                        // the number of entries handled so far, directories included.
                        DownloadProgressInfo progress = new DownloadProgressInfo(totalZipCount, unzipCount, 10, 10);
                        publishProgress(progress);
                    }
                    // Reached only after every entry has been written without an exception.
                    return true;
                } catch (Exception ex) {
                    Log.e(TAG, "Unzip exception2 :" + ex.toString());
                    return false;
                } finally {
                    zin.close();
                }
            } catch (Exception ex) {
                Log.e(TAG, "Unzip exception :" + ex.toString());
            }
            return false;
        }

        @Override
        protected void onProgressUpdate(DownloadProgressInfo... values) {
            // For example, 37 entries done of 200 gives 3700/200 = 18. If the first pass stopped
            // early, the progress can exceed the total, and setPer clamps the result to 100.
            int per = (int) (100 * values[0].mOverallProgress / values[0].mOverallTotal);
            // 进度前进超过1%时才刷新界面
            if (mPB.getProgress() + 1 < per) {
                  setPer(per);
            }

            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On success, the bar is set to 100%, and the flag and version code are stored so that
            // later launches of this version skip the unzip before the game opens. On failure, the
            // missing-file dialog closes the activity.
            if (result) {
                setPer(100);
                setUnpacked(true);
                setUnpackedVersionCode(getPackageVersionCode());
                startMainActivity();
            } else {
                showHints(R.string.mst_expansion_missing);
                super.onPostExecute(result);
            }
        }
    }

}
