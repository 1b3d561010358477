/*
 * Drives the statistics SDK through SDKUtils and checks what reaches a StatisticsServerStub on
 * port 18480. The constructor sets the stub's period to 1 and, through reflection, sets the static
 * heartbeat to an idle object. Each test starts once the launch log is settled, with no rows in
 * status "0" or "1". After each test, the heartbeat thread and the server are stopped. The helpers
 * find sent packets by log id, poll with await for up to 15 seconds, and read private SDK fields
 * by reflection.
 */
package brasaria.android.statistics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;

import brasaria.android.statistics.data.Brasaria_StatisticsDb_Option;
import brasaria.android.statistics.data.Brasaria_Statistics_Data;
import brasaria.android.statistics.entry.Brasaria_Statistics_Entry;
import brasaria.android.statistics.entry.Brasaria_Statistics_Entry_Model;
import brasaria.android.statistics.info.Brasaria_Statistics_Info;
import brasaria.android.statistics.mode.Brasaria_Statistics_Mode;
import brasaria.android.statistics.mode.Brasaria_Statistics_heartBeat;
import brasaria.server.StatisticsServerStub;
import brasaria.server.StatisticsServerStub.Packet;
import brasaria.tools.android.phoneinfo.DK_GetPhoneInfo;
import com.sdk.util.SDKUtils;
import com.sun.net.httpserver.HttpServer;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import org.cocos2dx.lua.AppTestBase;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The statistics SDK as SDKUtils drives it, against the server stand-in at brasaria.cfg's URL. */
public class StatisticsTest extends AppTestBase {
    /**
     * failedSendsKeepRowsForALaterSend replaces this field, and stop() stops whichever server is
     * current.
     */
    StatisticsServerStub server;

    public StatisticsTest() throws Exception {
        server = new StatisticsServerStub(18480);
        // Paired with the heartbeat test, which expects two heartbeat logs (id 1) within five
        // seconds.
        server.period = 1;
        heartBeat().set(null, new Brasaria_Statistics_heartBeat()); // no heartbeat unless a test asks
    }

    @Before
    public void launchSent() throws Exception {
        // Every test begins only after the launch log has left both the waiting and in-flight
        // statuses.
        await(this::settled);
    }

    @After
    public void stop() throws Exception {
        // Null when mHeartBeat is null. Otherwise it is that object's mThread.
        Thread t = heartBeatThread();
        if (t != null) {
            ((Brasaria_Statistics_heartBeat) heartBeat().get(null)).DestroyStatisticsHeartBeat();
            t.interrupt();
        }
        server.stop();
    }

    @Test
    public void initSendsLaunchLogAndHeartbeatRunsUntilStopped() throws Exception {
        // The launch log is id 0, and its key is spelled "lauch" as the SDK sends it.
        Packet p = packet(0);
        assertEquals("lauch", log(p, 0).getString("key"));
        assertTrue(log(p, 0).getString("val").contains("time"));
        assertEquals("1001", p.headers.get("oService"));
        assertEquals("2001", p.headers.get("oChannel"));
        assertTrue(p.headers.get("version").startsWith("4.0.2|"));
        assertTrue(p.headers.get("oUa").contains(Build.MODEL));
        assertTrue(p.headers.get("device").endsWith("|0|0"));
        Map<String, String> info = Brasaria_Statistics_Info.mMapPhoneInfo;
        // The phone-info map is expected to hold exactly 14 entries.
        assertEquals(14, info.size());
        assertEquals("" + Build.VERSION.SDK_INT, info.get(Brasaria_Statistics_Info.mPhoneInfo_AndroidVersion));
        assertTrue(info.get(Brasaria_Statistics_Info.mPhoneInfo_ScreenSize).matches("\\d+\\*\\d+"));

        // With mHeartBeat cleared, the next log send is expected to start a heartbeat. t is read
        // only after that send has settled.
        heartBeat().set(null, null);
        clientLog("50", "{\"a\":\"1\"}");
        await(this::settled);
        Thread t = heartBeatThread();
        long start = System.currentTimeMillis();
        // count(1) counts packets that hold a heartbeat log, so this waits for at least two
        // heartbeat posts.
        await(() -> count(1) >= 2);
        assertTrue(System.currentTimeMillis() - start < 5000);
        SDKUtils.getInstance().onStop();
        ((Brasaria_Statistics_heartBeat) heartBeat().get(null)).CreateStatisticsHeartBeat(); // before t wakes
        // Waits up to four seconds, then checks that onStop ended the thread.
        t.join(4000);
        assertFalse(t.isAlive());
    }

    @Test
    public void initOnALaterActivityWithoutVersionName() throws Exception {
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears versionName through the Robolectric shadow. The game version is still expected to
        // come from the "1.2" argument.
        shadowOf(next.getPackageManager()).getInternalMutablePackageInfo(next.getPackageName()).versionName = null;
        activity.finish();
        Brasaria_Statistics_Entry.getInstance().initStatisticsLog(next, "1.2", "r3");
        assertEquals("1.2", Brasaria_Statistics_Entry_Model.getInstance().mUserInfo.getGameVersion());
        // Reads DK_GetPhoneInfo's singleton by reflection to check that it now holds the later
        // activity.
        Field phoneInfo = DK_GetPhoneInfo.class.getDeclaredField("mDK_GetPhoneInfo");
        Field phoneActivity = DK_GetPhoneInfo.class.getDeclaredField("mActivity");
        phoneInfo.setAccessible(true);
        phoneActivity.setAccessible(true);
        assertSame(next, phoneActivity.get(phoneInfo.get(null)));
    }

    @Test
    public void secondSendOnOneObjectKeepsTheFirstBatch() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        AtomicInteger asked = new AtomicInteger();
        // Port 0 takes a free port. The cached pool lets both held requests wait at the same time.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.createContext("/", exchange -> {
            asked.incrementAndGet();
            try {
                // Each request blocks here until the latch opens, so both sends stay in flight
                // together.
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] reply = "{\"code\":0}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        slow.start();
        Brasaria_Statistics_Data.setStatisticsUrl("http://127.0.0.1:" + slow.getAddress().getPort() + "/");
        try {
            Brasaria_Statistics_Mode mode = new Brasaria_Statistics_Mode();
            mode.sendAccountLogin();
            await(() -> asked.get() == 1);
            mode.sendAccountLogout();
            // A second request arriving while the first is still held shows the second send did
            // not wait for the first.
            await(() -> asked.get() == 2);
            answer.countDown();
            // After the latch opens, settled shows that the rows of both batches are gone.
            await(this::settled);
        } finally {
            slow.stop(0);
            // Runs in finally so later tests post to the stub again.
            Brasaria_Statistics_Data.setStatisticsUrl(server.getUrl());
        }
    }

    @Test
    public void accountAndRoleLogsArrive() throws Exception {
        Brasaria_Statistics_Entry.getInstance().setUserInfo(1, "u7", "Ann");
        Brasaria_Statistics_Entry.getInstance().setUserInfo(2, "u7", "Ann");
        // Type "1" and type "2" are expected to arrive as logs 6 and 7, both carrying these role
        // fields.
        for (String type : new String[] {"1", "2"}) {
            SDKUtils.submitExtraData(params("type", type, "roleId", "r9", "roleName", "Bo", "roleLevel", "12",
                    "serverId", "s3", "serverName", "S", "vipLevel", "4"));
        }
        idle();
        assertEquals("u7|1", val(2).getString("uid") + "|" + val(2).getString("loginType"));
        assertEquals("u7|9", val(3).getString("uid") + "|" + val(3).getString("loginType"));
        for (int id : new int[] {6, 7}) {
            JSONObject v = val(id);
            // One joined string checks six fields at once; serverId s3 is expected under
            // logicDeployNodeCode.
            assertEquals("12|4|r9|s3|Bo|u7", v.get("roleLevel") + "|" + v.get("roleVipLevel") + "|" + v.get("roleId")
                    + "|" + v.get("logicDeployNodeCode") + "|" + v.get("roleName") + "|" + v.get("uid"));
        }
        assertEquals("r9", packet(7).headers.get("oRole"));
        // A logout with no new user info is still expected to carry uid u7.
        new Brasaria_Statistics_Mode().sendAccountLogout();
        assertEquals("u7", val(4).getString("uid"));
    }

    @Test
    public void customLogsCarrySpecialAttributesUntilCleaned() throws Exception {
        java.util.HashMap<String, String> attr = params("vip", "gold");
        new Brasaria_Statistics_Mode().setSpecialAttributes(attr);
        clientLog("50", "{\"a\":\"1\"}");
        assertEquals("1", val(50).getString("a"));
        assertEquals("k", log(packet(50), 50).getString("key"));
        // attr arrives as text, so it is parsed again to read the vip entry.
        assertEquals("gold", new JSONObject(packet(50).json.getString("attr")).getString("vip"));
        new Brasaria_Statistics_Mode().cleanSpecialAttributes();
        clientLog("51", "{\"a\":\"2\"}");
        // sent waits for log 51's packet, which must not carry attr once the attributes are
        // cleaned.
        assertFalse(sent(51).json.has("attr"));
    }

    @Test
    public void failedSendsKeepRowsForALaterSend() throws Exception {
        server.stop();
        // With the server stopped, the log is expected to stay as one status "0" row.
        clientLog("50", "{\"a\":\"1\"}");
        await(() -> rows("0").size() == 1);
        // A new stub on the same port. answerError makes its replies errors, so rows are kept
        // after the send.
        server = new StatisticsServerStub(18480);
        server.answerError = true;
        clientLog("51", "{\"a\":\"2\"}");
        // The packet for 51 carries the kept row 50 first, because rows come out in id order.
        assertEquals("[50, 51]", ids(sent(51)).toString());
        await(() -> rows("0").size() == 2);
        server.answerError = false;
        clientLog("52", "{\"a\":\"3\"}");
        await(this::settled);
        // Once replies succeed, one packet carries all three logs.
        assertEquals("[50, 51, 52]", ids(packet(52)).toString());
    }

    @Test
    public void strategyDropsWaitsAndLogType9StopsHeartbeat() throws Exception {
        server.logType = 5;
        // Only ids 50 to 52 are valid, and 51 and 52 get modes 1 and 2.
        server.validLogs = new int[] {50, 51, 52};
        server.modes.put(51, 1);
        server.modes.put(52, 2);
        clientLog("50", "{\"a\":\"1\"}");
        await(this::settled);
        clientLog("53", "{\"a\":\"1\"}");
        // Id 53 is not valid, so nothing is stored and the test is settled at once.
        assertTrue(settled());
        clientLog("51", "{\"a\":\"1\"}");
        clientLog("52", "{\"a\":\"1\"}");
        // 51 and 52 are expected to wait as status "0" rows and not be sent.
        assertEquals(2, rows("0").size());
        assertNull(packet(51));

        server.logType = 9;
        heartBeat().set(null, null);
        clientLog("50", "{\"a\":\"2\"}");
        await(this::settled);
        // After a logType 9 reply, the waiting 51 and 52 are sent ahead of the new 50, in row
        // order.
        assertEquals("[51, 52, 50]", ids(packet(51)).toString());
        Thread t = heartBeatThread();
        clientLog("50", "{\"a\":\"3\"}");
        // With logType 9, a further log is expected to leave no rows, and the heartbeat thread
        // then ends.
        assertTrue(settled());
        t.join(4000);
        assertFalse(t.isAlive());
    }

    @Test
    public void packetsSplitAndStrategyIsStoredAndReloaded() throws Exception {
        for (int i = 0; i < 25; i++) {
            // Rows are inserted straight into the table, bypassing the strategy checks.
            Brasaria_StatisticsDb_Option.addStatisticsInfo("50", "k", "v" + i, "0", activity);
        }
        Brasaria_Statistics_Data data = new Brasaria_Statistics_Data();
        // Heartbeat id 1 is never stored, so it is appended as a 26th log that is not in the
        // returned ids. 26 logs split into packets of 20 and 6, so the sending number is 2.
        assertEquals(25, data.getStatisticsLogsInfo(1, "heartbeat", "", "0").length);
        assertEquals(2, data.getSendingLogNumber());
        assertEquals(20, new JSONObject(data.createStatisticsRequestPacket(0)).getJSONArray("logs").length());
        JSONArray last = new JSONObject(data.createStatisticsRequestPacket(1)).getJSONArray("logs");
        assertEquals(0, data.getSendingLogNumber());
        // In the second packet, index 4 is the 25th row (v24) and index 5 is the appended
        // heartbeat.
        assertEquals("v24|1", last.getJSONObject(4).getString("val") + "|" + last.getJSONObject(5).get("id"));
        // No status "1" rows exist, and id 0 is not an unstored id, so the ids are null and no
        // packets are made.
        assertNull(data.getStatisticsLogsInfo(0, "lauch", "", "1"));
        assertEquals(0, data.getSendingLogNumber());

        // A non-JSON reply and a non-zero code both fail and leave the strategy as it was, so 99
        // stays legal.
        assertFalse(data.saveServerLogInfo("<html>"));
        assertFalse(data.saveServerLogInfo("{\"code\":1,\"logType\":9}"));
        assertTrue(data.DetermineLegalLog("99"));
        assertTrue(data.saveServerLogInfo("{\"code\":0,\"logType\":5,\"period\":7,\"validLogs\":[50],\"specialLogs\":{\"50\":2}}"));
        Field type = Brasaria_Statistics_Data.class.getDeclaredField("mLogType");
        type.setAccessible(true);
        // Resetting mLogType by reflection shows that initValidLogsInfo restores it from
        // preferences.
        type.setInt(null, 0);
        data.initValidLogsInfo();
        assertEquals(5, Brasaria_Statistics_Data.getLogType());
        assertEquals(7, Brasaria_Statistics_Data.getLogPeriod());
        // The reloaded validLogs [50] now excludes 99.
        assertFalse(data.DetermineLegalLog("99"));
        assertEquals(2, data.DetermineSpecialLogs("50"));
    }

    private void clientLog(String id, String json) {
        SDKUtils.clientLog(params("logID", id, "logKey", "k", "jsonStr", json));
        idle();
    }

    private List<String[]> rows(String status) {
        return Brasaria_StatisticsDb_Option.getStatisticsInfo(activity, status);
    }

    private boolean settled() {
        // True only when no row is waiting or in flight.
        return rows("0").isEmpty() && rows("1").isEmpty();
    }

    private int count(int id) throws Exception {
        int n = 0;
        // Counts packets that contain the id, not how many such logs each packet holds.
        for (Packet p : server.getPackets()) n += log(p, id) != null ? 1 : 0;
        return n;
    }

    /** The first packet that holds a log with this id, waiting for it. */
    private Packet sent(int id) throws Exception {
        return await(() -> packet(id));
    }

    /** The first packet that holds a log with this id; null if none yet. */
    private Packet packet(int id) throws Exception {
        for (Packet p : server.getPackets()) if (log(p, id) != null) return p;
        return null;
    }

    private JSONObject val(int id) throws Exception {
        return new JSONObject(log(sent(id), id).getString("val"));
    }

    private static JSONObject log(Packet p, int id) throws Exception {
        // A packet with no parsed JSON counts as having no logs.
        JSONArray logs = p.json == null ? new JSONArray() : p.json.getJSONArray("logs");
        for (int i = 0; i < logs.length(); i++) if (logs.getJSONObject(i).getInt("id") == id) return logs.getJSONObject(i);
        return null;
    }

    private static List<Integer> ids(Packet p) throws Exception {
        List<Integer> ids = new ArrayList<>();
        JSONArray logs = p.json.getJSONArray("logs");
        for (int i = 0; i < logs.length(); i++) ids.add(logs.getJSONObject(i).getInt("id"));
        return ids;
    }

    private static <T> T await(Callable<T> c) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // Polls every 20 ms until the callable returns something other than null or FALSE. Past 15
        // seconds it fails.
        for (T v = c.call(); v == null || Boolean.FALSE.equals(v); v = c.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
        // The callable runs once more for the value it returns.
        return c.call();
    }

    private static Field heartBeat() throws Exception {
        Field f = Brasaria_Statistics_Mode.class.getDeclaredField("mHeartBeat");
        f.setAccessible(true);
        return f;
    }

    private static Thread heartBeatThread() throws Exception {
        Object h = heartBeat().get(null);
        Field t = Brasaria_Statistics_heartBeat.class.getDeclaredField("mThread");
        t.setAccessible(true);
        // No heartbeat object means no thread to return.
        return h == null ? null : (Thread) t.get(h);
    }
}
