/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView. No renderer here: each touch the
 * game's Java side sends to the engine is written to the log.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.Arrays;

public class Cocos2dxGLSurfaceView extends View {
    public static final String TAG = "Cocos2dxGLSurfaceView";

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void handleActionCancel(int[] ids, float[] xs, float[] ys) {
        Log.i(TAG, "cancel " + Arrays.toString(ids) + " " + Arrays.toString(xs) + " " + Arrays.toString(ys));
    }

    public void sendTouchDownEvent(int id, float x, float y) {
        Log.i(TAG, "down " + id + " " + x + " " + y);
    }

    public void sendTouchUpEvent(int id, float x, float y) {
        Log.i(TAG, "up " + id + " " + x + " " + y);
    }
}
