/*
 * Plain data holder for one message-box message: a getter and setter per field, a field-by-field
 * copy and two debug printers. Its age comes from receivedAt, which is saved along with the other
 * non-transient fields, so timing survives a store and reload. cloneSelf gives an independent item
 * with the same content and age but no bubble command.
 */
package com.tencent.ysdk.module.msgbox;

import com.bravavik.android.command.MsgBubbleCommand;

import java.io.Serializable;
import java.util.Map;

/**
 * One message-box message: what to show (type 1 pop-up, 2 tips, 3 toast, 4 web page), when (its
 * delay after arriving, in seconds), how often (show_frequency) and until when (end_time, seconds).
 * Stored per user in ObjectStorage, so it is Serializable; its bubble command is not stored.
 */
public class MsgItem implements Serializable {
    /**
     * Fixed so that items already in storage still deserialize after compatible changes to the
     * class; changing it makes old stored items unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every string field starts as an empty string, so readers get "" rather than null for fields
     * never set.
     */
    public String bgPicUrl = "";
    public String h5Url = "";
    public String messageId = "";
    public int messageType = 0;
    public String pushButtonText = "";
    public String pushButtonUrl = "";
    /** Delay before showing, in seconds: set as show_delay_sec, read as getShowAfterSec. */
    public int showDelaySec = 0;
    public int showFrequency = 0;
    /**
     * endTime is in seconds while receivedAt is in milliseconds, so convert one before comparing
     * them.
     */
    public long endTime = 0;
    public int showType = 0;
    public String text = "";
    public String title = "";
    public String bussinessId = "";
    /** When this item was made (ms); getDuration is the time since. */
    public long receivedAt = System.currentTimeMillis();
    /**
     * Transient, so an item read back from storage has a null bubble command until
     * setBubbleCommand is called again.
     */
    public transient MsgBubbleCommand bubbleCommand;

    /**
     * Deserialization runs neither this constructor nor the field initializers; stored values,
     * including receivedAt, come back exactly as saved.
     */
    public MsgItem() {
    }

    public int getShowAfterSec() {
        return showDelaySec;
    }

    public void setShowDelaySec(int showDelaySec) {
        this.showDelaySec = showDelaySec;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getBgPicUrl() {
        return bgPicUrl;
    }

    public void setBgPicUrl(String bgPicUrl) {
        this.bgPicUrl = bgPicUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBussinessId() {
        return bussinessId;
    }

    public void setBussinessId(String bussinessId) {
        this.bussinessId = bussinessId;
    }

    public String getPushButtonText() {
        return pushButtonText;
    }

    public void setPushButtonText(String pushButtonText) {
        this.pushButtonText = pushButtonText;
    }

    public String getPushButtonUrl() {
        return pushButtonUrl;
    }

    public void setPushButtonUrl(String pushButtonUrl) {
        this.pushButtonUrl = pushButtonUrl;
    }

    /**
     * Since receivedAt is stored, a reloaded item keeps its first arrival time; e.g. made at 1,000
     * ms and read at 61,000 ms it reports 60,000.
     */
    public long getDuration() {
        return System.currentTimeMillis() - receivedAt;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getShowFrequency() {
        return showFrequency;
    }

    public void setShowFrequency(int showFrequency) {
        this.showFrequency = showFrequency;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public MsgBubbleCommand getBubbleCommand() {
        return bubbleCommand;
    }

    public void setBubbleCommand(MsgBubbleCommand bubbleCommand) {
        this.bubbleCommand = bubbleCommand;
    }

    /** A copy of the message fields (no bubble command). */
    public MsgItem cloneSelf() {
        MsgItem item = new MsgItem();
        item.bgPicUrl = bgPicUrl;
        item.h5Url = h5Url;
        item.messageId = messageId;
        item.messageType = messageType;
        item.pushButtonText = pushButtonText;
        item.pushButtonUrl = pushButtonUrl;
        item.showDelaySec = showDelaySec;
        item.showFrequency = showFrequency;
        item.endTime = endTime;
        item.showType = showType;
        item.text = text;
        item.title = title;
        item.bussinessId = bussinessId;
        // Copied rather than reset, so the copy reports the same getDuration as the original.
        item.receivedAt = receivedAt;
        return item;
    }

    /**
     * Builds "{k1=v1, k2=v2}" from any map, relying on each key's and value's toString; a null or
     * empty map gives "{}".
     */
    public static String printMsgItemMap(Map map) {
        StringBuilder builder = new StringBuilder("{");
        if (map != null) {
            for (Object key : map.keySet()) {
                // A length above 1 means an entry already follows the opening brace, so the
                // separator goes only between entries.
                if (builder.length() > 1) {
                    builder.append(", ");
                }
                builder.append(key).append('=').append(map.get(key));
            }
        }
        return builder.append('}').toString();
    }

    @Override
    public String toString() {
        // Prints the scheduling fields but leaves out the urls, button text and business id.
        return "MsgItem{id=" + messageId + ", type=" + messageType + ", title=" + title + ", text=" + text
                + ", delay=" + showDelaySec + ", frequency=" + showFrequency + ", end=" + endTime + "}";
    }
}
