/*
 * Reads the start time before super.onCreate and lays a full-screen launch image over the content.
 * It then sets up SDKGameExtHelper, SDKUtils and LocalPush, in that order. Each lifecycle callback
 * calls super first and then SDKUtils. Activity results also go to GTLoginManager, and the back
 * key is consumed. A RECORD_AUDIO result is saved to preferences before BasicSDK receives every
 * permission result.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.calnozo.LocalPush;
import com.meldelix.basic.core.BasicSDK;
import com.sdk.util.SDKGameExtHelper;
import com.sdk.util.SDKUtils;
import com.vng.onepunchman.R;

import org.cocos2dx.lib.Cocos2dxActivity;

import vng.com.gtsdk.GTLoginManager;

/**
 * The game's activity. It starts the SDKs and hands lifecycle, key, focus, result and permission
 * events on to SDKUtils, BasicSDK and the sign-in SDK.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Request code checkRecordPermission asks RECORD_AUDIO with.
     */
    public static final int RECORD_AUDIO_REQUEST_CODE = 2;

    /**
     * The name is spelled ganeStartTime; getGaneStartTime reads it.
     */
    private long ganeStartTime;
    private ImageView launchImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so this time comes before anything that call does.
        ganeStartTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);

        // Covers the game view until Lua calls closeLaunchImage.
        launchImage = new ImageView(this);
        launchImage.setImageResource(R.drawable.launch_image);
        launchImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // addContentView puts the image on top of the content already set, at full width and
        // height.
        addContentView(launchImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        SDKGameExtHelper.initEnv(this);
        SDKUtils.initSDK(this);
        LocalPush.init(this);
    }

    /**
     * System.currentTimeMillis() at the start of onCreate.
     */
    public long getGaneStartTime() {
        return ganeStartTime;
    }

    public boolean hasLoadLaunchImage() {
        // True from onCreate until the first removeLaunchImage; no other code in this class sets
        // it again.
        return launchImage != null;
    }

    public void removeLaunchImage() {
        // The null check turns a second call into a no-op. The parent is the container that
        // addContentView put the image in.
        if (launchImage != null) {
            ((ViewGroup) launchImage.getParent()).removeView(launchImage);
            // Clearing the field makes hasLoadLaunchImage return false.
            launchImage = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKUtils.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKUtils.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKUtils.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKUtils.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKUtils.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKUtils.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKUtils.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKUtils.getInstance().onActivityResult(requestCode, resultCode, data);
        // SDKUtils and GTLoginManager both get every result; this method does not filter by
        // request code.
        GTLoginManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKUtils.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This callback is static on SDKUtils, while the other callbacks go through getInstance().
        SDKUtils.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Lua decides what the back key does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SDKUtils.getInstance().appTouchDeviceBack();
            // Returning true keeps super.onKeyDown from seeing the back key, so the default back
            // handling does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults (a cancelled request) stores nothing, but the result still goes to
        // BasicSDK below.
        if (requestCode == RECORD_AUDIO_REQUEST_CODE && grantResults.length > 0) {
            // checkRecordPermission reads this: 2 sends the user to the settings page, since the
            // system would not ask again.
            int state = 0;
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Granted stores 0. Denied with a rationale to show stores 1. Denied with no
                // rationale stores 2.
                state = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]) ? 1 : 2;
            }
            getSharedPreferences("PERMISSION_STATE", Context.MODE_PRIVATE).edit().putInt("RECORD_AUDIO", state).apply();
        }
        // BasicSDK gets every request code, RECORD_AUDIO included.
        BasicSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
