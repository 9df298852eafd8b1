package com.bravavik.android.event;

/**
 * getData's JSON is embedded as a string value, not as a nested object.
 */
public interface RemoteEvent {
    /**
     * 获取事件类型
     * @return eventType 事件类型，非空字符串
     */
    String getEventType();

    /**
     * 获取事件数据
     * @return 事件数据，Json字符串
     */
    String getData();
}
