/*
 * Event kinds reported as event_type; getLabel returns the sent label, for example Show gives
 * "view".
 */
package com.bravavik.android.stat;

public enum EventType {

    Default("default"), Show("view"), Click("click"), Media("media");

    public String label;

    EventType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return String.valueOf(label);
    }
}
