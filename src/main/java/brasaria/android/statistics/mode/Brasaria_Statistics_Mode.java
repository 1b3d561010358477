/*
 * Records and uploads statistics logs. The public methods build a JSON payload from the current
 * user and game info and pass it to sendStrategyLog. sendStrategyLog uses the log id and the log
 * type held by the data class to store the row in the local database, send it now, or drop it.
 * Sending marks the stored rows as sending, and a copy of this object then uploads on a new
 * thread. Rows are set back to added on failure and deleted on success. The first upload that gets
 * a response starts one shared heartbeat thread, which calls back into sendHeartBeatLog;
 * SendInitStatistics is the only method here that sets the statistics URL.
 */
package brasaria.android.statistics.mode;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.statistics.data.Brasaria_StatisticsDb_Option;
import brasaria.android.statistics.data.Brasaria_Statistics_Data;
import brasaria.android.statistics.entry.Brasaria_Statistics_Entry_Model;
import brasaria.android.statistics.info.Brasaria_Statistics_Info;
import brasaria.tools.android.http.Brasaria_Go_Http;
import brasaria.tools.android.logs.Logs;

public class Brasaria_Statistics_Mode {

    /**
     * Row status values for the database helpers: rows start as DATA_ADD and are marked
     * DATA_SENDING while an upload runs. The launch and heartbeat logs also use them as their log
     * ids "0" and "1".
     */
    private static final String DATA_ADD = "0";
    private static final String DATA_SENDING = "1";

    /**
     * State of the latest log passed to sendStrategyLog; sendStatisticsRequest and the upload
     * thread read it, and each new log overwrites it.
     */
    private int mLogID;
    private String mLogKey;
    private String mLogVal;
    /**
     * Request packet built in SendHttpData and read by sendHttpRequest.
     */
    private String mReq;


    private Brasaria_Statistics_Data mStatisticsData;
    /**
     * Log ids that skip the filtering in sendStrategyLog and go out at once. InitLogId is never
     * assigned, so it is 0, the id of the launch log.
     */
    private static int LogonFailLogId = 15;
    private static int AnalyticsLogId = 115;
    private static int SdkDebugLogId = 114;
    private static int DeviceExceptionLogId = 11;
    private static int HeartBeatLogId = 1;
    private static int InitLogId;
    private String[] mStatisticsDataFlag = null;

    /**
     * Static and shared by every instance, so all sends share at most one heartbeat object.
     */
    private static Brasaria_Statistics_heartBeat mHeartBeat;


    /**
     * Only stores the launch log with a time stamp, using ctx instead of the stored activity;
     * nothing is uploaded here.
     */
    public void initStatisticsLog(Context ctx) {

        mStatisticsData = new Brasaria_Statistics_Data();
        mStatisticsData.initValidLogsInfo();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("time", Brasaria_Statistics_Info.getTimeDate());

        } catch (JSONException e) {

            e.printStackTrace();
        }
        Brasaria_StatisticsDb_Option.addStatisticsInfo(DATA_ADD, "lauch", jsonObject.toString(), "0", ctx);


    }

    /**
     * With a null or empty URL nothing happens. Otherwise the URL is stored statically for all
     * later sends, and the launch log "0" goes out at once because 0 matches InitLogId.
     */
    public void SendInitStatistics(String mUrl) {
        mStatisticsData = new Brasaria_Statistics_Data();

        if (mUrl != null && mUrl.length() > 0) {

            Brasaria_Statistics_Data.setStatisticsUrl(mUrl);
            sendStrategyLog(DATA_ADD, "lauch", "");
        }

    }


    /**
     * Id "1" equals HeartBeatLogId, so this log skips filtering and uploads through the retrying
     * heartbeat path.
     */
    public void sendHeartBeatLog() {
        Logs.d("info", "sendHeartBeatLog start");

        mStatisticsData = new Brasaria_Statistics_Data();
        sendStrategyLog(DATA_SENDING, "heartbeat", "");
    }

    /**
     * If a put fails, the partly filled payload is still sent with log id 2; login and logout
     * below work the same way with ids 3 and 4.
     */
    public void sendAccountRegister() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("time", Brasaria_Statistics_Info.getTimeDate());
            jsonObject.put("uid", Brasaria_Statistics_Entry_Model.getInstance().mUserInfo.getUserId());
            jsonObject.put("loginType", Brasaria_Statistics_Entry_Model.getInstance().mUserInfo.getUserLoginType());

        } catch (JSONException e) {

            e.printStackTrace();
        }
        mStatisticsData = new Brasaria_Statistics_Data();
        sendStrategyLog("2", "account-register", jsonObject.toString());
    }

    public void sendAccountLogin() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("time", Brasaria_Statistics_Info.getTimeDate());
            jsonObject.put("uid", Brasaria_Statistics_Entry_Model.getInstance().mUserInfo.getUserId());
            jsonObject.put("loginType", Brasaria_Statistics_Entry_Model.getInstance().mUserInfo.getUserLoginType());

        } catch (JSONException e) {

            e.printStackTrace();
        }
        mStatisticsData = new Brasaria_Statistics_Data();
        sendStrategyLog("3", "account-login", jsonObject.toString());
    }

    public void sendAccountLogout() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("time", Brasaria_Statistics_Info.getTimeDate());
            jsonObject.put("uid", Brasaria_Statistics_Entry_Model.getInstance().mUserInfo.getUserId());

        } catch (JSONException e) {

            e.printStackTrace();
        }
        mStatisticsData = new Brasaria_Statistics_Data();
        sendStrategyLog("4", "account-logout", jsonObject.toString());
    }

    /**
     * If reading game info throws, the map keeps whatever was already added; an empty map makes
     * sendGameInfoLog send nothing.
     */
    public void sendRoleRegisterLog() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        try {
            map.put("roleLevel", Brasaria_Statistics_Entry_Model.getInstance().mGameInfo.getRoleLv());

            map.put("roleVipLevel", Brasaria_Statistics_Entry_Model.getInstance().mGameInfo.getRoleVipLv());
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendGameInfoLog("6", "role-register", map);
    }

    public void sendRoleLoginLog() {

        HashMap<String, Object> map = new HashMap<String, Object>();
        try {
            map.put("roleLevel", Brasaria_Statistics_Entry_Model.getInstance().mGameInfo.getRoleLv());

            map.put("roleVipLevel", Brasaria_Statistics_Entry_Model.getInstance().mGameInfo.getRoleVipLv());


        } catch (Exception e) {
            e.printStackTrace();
        }
        sendGameInfoLog("7", "role-login", map);
    }

    /**
     * Map entries are copied first, then time, uid and the role fields that pass IsNull are added,
     * so those fixed keys overwrite map entries of the same name. An empty map sends nothing. Any
     * exception, including a non-numeric logId, is dropped silently.
     */
    public void sendGameInfoLog(String logId, String logName, HashMap<String, Object> map) {
        try {
            if (!map.isEmpty()) {
                JSONObject jsonObject = new JSONObject();
                Set<String> key = map.keySet();

                for (Iterator it = key.iterator(); it.hasNext(); ) {
                    String s = (String) it.next();
                    Object value = map.get(s);
                    try {
                        jsonObject.put(s, value);

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
                jsonObject.put("time", Brasaria_Statistics_Info.getTimeDate());

                jsonObject.put("uid", Brasaria_Statistics_Entry_Model.getInstance().mUserInfo.getUserId());

                if (!Brasaria_Statistics_Info.IsNull(Brasaria_Statistics_Entry_Model.getInstance().mGameInfo.getRoleId())) {
                    jsonObject.put("roleId", Brasaria_Statistics_Entry_Model.getInstance().mGameInfo.getRoleId());
                }
                if (!Brasaria_Statistics_Info.IsNull(Brasaria_Statistics_Entry_Model.getInstance().mGameInfo.getGameServerId())) {
                    jsonObject.put("logicDeployNodeCode", Brasaria_Statistics_Entry_Model.getInstance().mGameInfo.getGameServerId());
                }

                if (!Brasaria_Statistics_Info.IsNull(Brasaria_Statistics_Entry_Model.getInstance().mGameInfo.getRoleName())) {
                    jsonObject.put("roleName", Brasaria_Statistics_Entry_Model.getInstance().mGameInfo.getRoleName());
                }
                String logVal = jsonObject.toString();

                mStatisticsData = new Brasaria_Statistics_Data();
                sendStrategyLog(logId, logName, logVal);
            }
        } catch (Exception e) {

        }

    }


    /**
     * A null map throws. An empty map stores an empty string and replaces earlier attributes. The
     * attributes are kept statically in the data class, so every instance uses them.
     */
    public void setSpecialAttributes(HashMap<String, String> map) {
        String specialAttr = "";
        if (!map.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            Set<String> key = map.keySet();
            for (Iterator it = key.iterator(); it.hasNext(); ) {
                String s = (String) it.next();
                String value = map.get(s);
                try {
                    jsonObject.put(s, value);

                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
            specialAttr = jsonObject.toString();
        }
        Brasaria_Statistics_Data.setSpecialAttr(specialAttr);
    }

    public void cleanSpecialAttributes() {
        Brasaria_Statistics_Data.cleanSpecialAttr();
    }

    /**
     * mHeartBeat stays set after this, so a later successful upload does not create a new
     * heartbeat.
     */
    public void stopHeartBeatLog() {

        if (mHeartBeat != null)
            mHeartBeat.DestroyStatisticsHeartBeat();
    }

    /**
     * logId is parsed with Integer.valueOf, so a non-numeric id throws NumberFormatException to
     * the caller.
     */
    private void sendStrategyLog(String logId, String logKey, String logVal) {

        int mLogType = Brasaria_Statistics_Data.getLogType();
        int logIdNumber = Integer.valueOf(logId);
        mLogKey = logKey;
        mLogVal = logVal;
        mLogID = logIdNumber;
        // The six fixed ids skip both the type 9 check and the legality check. Only 11 and 115 are
        // also stored locally, so, for example, a heartbeat (1) is sent without adding a row.
        if (logIdNumber == InitLogId || logIdNumber == HeartBeatLogId || logIdNumber == DeviceExceptionLogId || logIdNumber == LogonFailLogId || logIdNumber == SdkDebugLogId || logIdNumber == AnalyticsLogId) {
            if (logIdNumber == DeviceExceptionLogId || logIdNumber == AnalyticsLogId) {
                Brasaria_StatisticsDb_Option.addStatisticsInfo(logId, mLogKey, mLogVal, "0", Brasaria_Statistics_Entry_Model.mActivity);
            }
            sendStatisticsRequest(logIdNumber);//特殊日誌立即发送
            return;
        }
        // Log type 9 stops the heartbeat and drops every log that is not one of the fixed ids.
        if (mLogType == 9) {
            stopHeartBeatLog();
            return;
        }

        boolean LegalLog = mStatisticsData.DetermineLegalLog(logId);

        if (!LegalLog) {
            return;
        }

        // Mode 0 stores and sends, mode 1 only stores, and mode 2 stores and sends only when the
        // log type is 0. Any other mode drops the log.
        int logMode = mStatisticsData.DetermineSpecialLogs(logId);

        switch (logMode) {
            case 0:
                Brasaria_StatisticsDb_Option.addStatisticsInfo(logId, mLogKey, mLogVal, "0", Brasaria_Statistics_Entry_Model.mActivity);
                sendStatisticsRequest(logIdNumber);//特殊日誌立即发送
                break;
            case 1:
                Brasaria_StatisticsDb_Option.addStatisticsInfo(logId, mLogKey, mLogVal, "0", Brasaria_Statistics_Entry_Model.mActivity);
                break;
            case 2:
                Brasaria_StatisticsDb_Option.addStatisticsInfo(logId, mLogKey, mLogVal, "0", Brasaria_Statistics_Entry_Model.mActivity);
                if (mLogType == 0) {
                    sendStatisticsRequest(logIdNumber);//特殊日誌立即发送
                }
                break;
            default:
                break;
        }


    }


    /**
     * Without phone info nothing is sent and the stored rows stay as they are. Otherwise the rows
     * flagged for this batch are marked sending here, before the thread starts; the upload thread
     * then resets or deletes them.
     */
    private void sendStatisticsRequest(int logId) {

        if (Brasaria_Statistics_Info.mMapPhoneInfo == null) {
            return;
        }
        mStatisticsDataFlag = mStatisticsData.getStatisticsLogsInfo(mLogID, mLogKey, mLogVal, "0");

        if (mStatisticsDataFlag != null) {
            Brasaria_StatisticsDb_Option.updataStatisticsInfoMore(Brasaria_Statistics_Entry_Model.mActivity, mStatisticsDataFlag, DATA_SENDING);
        }
        // The thread sends from its own copy of the log id, data and flagged rows, so a later send
        // on this object can't change them.
        Brasaria_Statistics_Mode sender = new Brasaria_Statistics_Mode();
        sender.mLogID = mLogID;
        sender.mStatisticsData = mStatisticsData;
        sender.mStatisticsDataFlag = mStatisticsDataFlag;
        new Thread(sender.Action_run).start();

    }


    /**
     * Runs on the copy made in sendStatisticsRequest; heartbeat logs take the path that retries.
     */
    private Runnable Action_run = new Runnable() {

        public void run() {
            if (mLogID == HeartBeatLogId) {
                sendHeartBeatHttpData(mLogID);
            } else {
                SendHttpData(mLogID);
            }
        }
    };

    /**
     * i selects the packet. Nothing in this method lowers the sending count, so the loop ends only
     * when the data object reports no logs left.
     */
    private void SendHttpData(int mLogID) {
        String Response;
        Logs.i("info", "statistics SendHttpData logid =" + mLogID + ",lognum=" + mStatisticsData.getSendingLogNumber());
        for (int i = 0; mStatisticsData.getSendingLogNumber() > 0; i++) {

            mReq = mStatisticsData.createStatisticsRequestPacket(i);
            Response = sendHttpRequest();
            if (!Brasaria_Statistics_Entry_Model.IsNull(Response)) {
                // The class lock keeps two upload threads from both creating a heartbeat.
                synchronized (Brasaria_Statistics_Mode.class) {
                    if (mHeartBeat == null) {
                        mHeartBeat = new Brasaria_Statistics_heartBeat();
                        mHeartBeat.CreateStatisticsHeartBeat();
                    }
                }
            }
            // A null response, or one that saveServerLogInfo rejects, sets the flagged rows back
            // to added and stops. If every packet succeeds, the rows are deleted after the loop.
            if (Response != null) {
                if (mStatisticsData.saveServerLogInfo(Response)) {
                    continue;
                } else {
                    if (mStatisticsDataFlag != null) {
                        Brasaria_StatisticsDb_Option.updataStatisticsInfoMore(Brasaria_Statistics_Entry_Model.mActivity, mStatisticsDataFlag, DATA_ADD);
                    }
                    return;
                }
            } else {
                if (mStatisticsDataFlag != null) {
                    Brasaria_StatisticsDb_Option.updataStatisticsInfoMore(Brasaria_Statistics_Entry_Model.mActivity, mStatisticsDataFlag, DATA_ADD);
                }

                return;
            }
        }
        if (mStatisticsDataFlag != null) {
            Brasaria_StatisticsDb_Option.deleteStatisticsInfoMore(Brasaria_Statistics_Entry_Model.mActivity, mStatisticsDataFlag);
        }

    }

    /**
     * Works like SendHttpData, but it never starts the heartbeat and it retries each packet. For
     * example, three failures in a row take three requests and 10 s of sleep before the rows are
     * reset.
     */
    private void sendHeartBeatHttpData(int mLogID) {

        String Response;
        for (int i = 0; mStatisticsData.getSendingLogNumber() > 0; i++) {
            String mReq = mStatisticsData.createStatisticsRequestPacket(i);
            Response = sendHeartRequest(mReq);

            // retry a failed heartbeat up to two more times
            for (int j = 0; Response == null && j < 2; j++) {
                try {
                    Thread.sleep(5000);
                    Response = sendHeartRequest(mReq);
                } catch (InterruptedException e) {

                    e.printStackTrace();
                    // An interrupt ends the retries and leaves Response null, so the rows are set
                    // back to added.
                    break;
                }
            }


            if (Response != null) {
                if (mStatisticsData.saveServerLogInfo(Response)) {
                    continue;
                } else {
                    if (mStatisticsDataFlag != null) {
                        Brasaria_StatisticsDb_Option.updataStatisticsInfoMore(Brasaria_Statistics_Entry_Model.mActivity, mStatisticsDataFlag, DATA_ADD);
                    }
                    return;
                }
            } else {
                if (mStatisticsDataFlag != null) {
                    Brasaria_StatisticsDb_Option.updataStatisticsInfoMore(Brasaria_Statistics_Entry_Model.mActivity, mStatisticsDataFlag, DATA_ADD);
                }

                return;
            }
        }
        if (mStatisticsDataFlag != null) {
            Brasaria_StatisticsDb_Option.deleteStatisticsInfoMore(Brasaria_Statistics_Entry_Model.mActivity, mStatisticsDataFlag);
        }

    }


    /**
     * Any exception from the HTTP helper yields null, which the callers treat as a failed send.
     */
    private String sendHeartRequest(String mHeartReq) {
        String mHeartUrl = Brasaria_Statistics_Data.getStatisticsUrl();
        String Response = null;
        try {
            Brasaria_Go_Http builder = new Brasaria_Go_Http(Brasaria_Statistics_Entry_Model.mActivity);
            Response = builder.Get_HttpString(mHeartUrl, mHeartReq, false, false, Brasaria_Statistics_Info.getHeader(), 0);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return Response;
    }

    /**
     * Same as sendHeartRequest, but it sends the mReq field; an exception again gives null.
     */
    private String sendHttpRequest() {
        String mUrl = Brasaria_Statistics_Data.getStatisticsUrl();
        String Response = null;

        try {
            Brasaria_Go_Http builder = new Brasaria_Go_Http(Brasaria_Statistics_Entry_Model.mActivity);
            Response = builder.Get_HttpString(mUrl, mReq, false, false, Brasaria_Statistics_Info.getHeader(), 0);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return Response;
    }
}
