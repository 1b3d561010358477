/*
 * Covers small helpers: the flags that gate Logs output, the encoding, config, version, time and
 * header helpers in Brasaria_Statistics_Info, and the device id derived from ANDROID_ID.
 * Assertions read Robolectric's captured log and settings instead of any device state.
 */
package com.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import java.util.UUID;

import brasaria.android.statistics.entry.Brasaria_Statistics_Entry;
import brasaria.android.statistics.info.Brasaria_Statistics_Info;
import brasaria.tools.android.logs.Logs;
import brasaria.tools.android.phoneinfo.DK_GetPhoneInfo;

import org.cocos2dx.lua.AppTestBase;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class HelpersTest extends AppTestBase {

    @Test
    public void logsPrintOnlyWhileAFlagIsSetAndErrorsAlways() {
        // Clearing the captured log makes the counts below start from zero.
        ShadowLog.clear();
        // With no flag set, this info line is dropped while the error line still prints.
        Logs.i("t", "hidden");
        Logs.e("t", "error");
        Brasaria_Statistics_Entry.getInstance().setLogs(true);
        Logs.d("t", "shown");
        Brasaria_Statistics_Entry.getInstance().setLogs(false);
        // Either the statistics entry's log switch or Logs.isShowLog_1 lets non-error lines
        // through; each is turned off again right after.
        Logs.isShowLog_1 = true;
        Logs.w("t", "shown too");
        Logs.isShowLog_1 = false;
        // Logger.info must leave nothing under the "KOSGame " tag, trailing space included.
        Logger.info("never");
        assertEquals(3, ShadowLog.getLogsForTag("t").size());
        assertEquals("[error, shown, shown too]", ShadowLog.getLogsForTag("t").stream().map(l -> l.msg).toList().toString());
        assertTrue(ShadowLog.getLogsForTag("KOSGame ").isEmpty());
        assertTrue(VersionHelper.isAndroid13Plus());
    }

    @Test
    public void statisticsInfoHelpers() {
        assertEquals("YWI%3D", Brasaria_Statistics_Info.base64encode("ab"));
        // A null input gives null rather than an exception.
        assertNull(Brasaria_Statistics_Info.base64encode(null));
        assertEquals("http://127.0.0.1:18480/statistics", Brasaria_Statistics_Info.get_cfg_value("initStatisticsUrl"));
        // An unknown config key and a missing asset file both give null.
        assertNull(Brasaria_Statistics_Info.get_cfg_value("nothing"));
        assertNull(Brasaria_Statistics_Info.getFile_Assets("missing.cfg"));
        assertEquals("1.0.0", Brasaria_Statistics_Info.getAppVersion(activity));
        assertTrue(Brasaria_Statistics_Info.getTimeDate().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Empty fields keep their place as "0".
        assertEquals("0", Brasaria_Statistics_Info.getHeader().get("oUser"));
        // The version header ends with the app version followed by an empty field, written as 0.
        assertTrue(Brasaria_Statistics_Info.getHeader().get("version").endsWith("|1.0.0|0"));
    }

    @Test
    public void deviceUdidComesFromAndroidId() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        DK_GetPhoneInfo info = DK_GetPhoneInfo.getInstance(activity);
        // The udid is a name-based UUID over the ANDROID_ID bytes, so a fixed id always yields the
        // same udid.
        assertEquals(UUID.nameUUIDFromBytes("a1b2c3".getBytes()).toString(), info.getDeviceUdid());
        // IMSI comes back empty rather than null here.
        assertEquals("", info.getPhoneIMSI());
        // Network state is a single digit from 0 to 3.
        assertTrue(info.getNetState().matches("[0-3]"));
    }
}
