/*
 * Stand-in for the WeChat open SDK (a sign-in and share service's client; the WeChat app and its
 * servers can't be had here): a message to share.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public interface IMediaObject {
        String describe();
    }

    @Override
    public String toString() {
        return "title=" + title + " description=" + description + " thumb=" + (thumbData == null ? 0 : thumbData.length)
                + " bytes " + (mediaObject == null ? "no media" : mediaObject.describe());
    }
}
