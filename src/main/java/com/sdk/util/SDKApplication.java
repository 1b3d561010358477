/*
 * At app start, registers this Application with SDKUtils, then runs the SDKUtils creation hook.
 */
package com.sdk.util;

import android.app.Application;

public class SDKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        SDKUtils.setApplication(this);
        SDKUtils.onApplicationCreate();
    }

}
