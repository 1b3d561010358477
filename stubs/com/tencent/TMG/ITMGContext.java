/*
 * Stand-in for Tencent GME's voice context (com.tencent.TMG.ITMGContext). There are no Tencent
 * servers here: the context only hands out its push-to-talk part, which works on local files.
 */
package com.tencent.TMG;

import android.content.Context;

public class ITMGContext {
    /** Main events a GME context reports to its dispatcher. */
    public enum ITMG_MAIN_EVENT_TYPE {
        ITMG_MAIN_EVENT_TYPE_PTT_RECORD_COMPLETE,
        ITMG_MAIN_EVENT_TYPE_PTT_DOWNLOAD_COMPLETE,
        ITMG_MAIN_EVENT_TYPE_PTT_PLAY_COMPLETE
    }

    private static ITMGContext instance;

    private final ITMGPTT ptt = new ITMGPTT();

    public static synchronized ITMGContext GetInstance(Context context) {
        if (instance == null) {
            instance = new ITMGContext();
        }
        return instance;
    }

    public ITMGPTT GetPTT() {
        return ptt;
    }
}
