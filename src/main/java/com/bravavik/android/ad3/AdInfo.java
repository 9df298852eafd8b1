/*
 * Plain holder for one ad: an image URL, an action string, and a start and end time as longs.
 * AdInfoResponse fills it from the pic_url, action, start_time and end_time fields of a reply.
 */
package com.bravavik.android.ad3;

public class AdInfo {
    public String picUrl;
    public String action;
    public long startTime;
    public long endTime;

    public String getAction() {
        return this.action;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public long getStartTime() {
        return this.startTime;
    }
}
