/*
 * Stand-in for Tencent XG push's local message (com.tencent.android.tpush.XGLocalMessage): holds
 * what a local notification shows and when.
 */
package com.tencent.android.tpush;

public class XGLocalMessage {
    private long msgId;
    private int type;
    private String title;
    private String content;
    private String date;
    private String hour;
    private String min;
    private int actionType;

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /** yyyyMMdd */
    public void setDate(String date) {
        this.date = date;
    }

    /** HH */
    public void setHour(String hour) {
        this.hour = hour;
    }

    /** mm */
    public void setMin(String min) {
        this.min = min;
    }

    public void setAction_type(int actionType) {
        this.actionType = actionType;
    }
}
