/* Stand-in for the Beacon analytics SDK (an analytics service, not rebuilt here): whether a report was taken. */
package com.tencent.ydkbeacon.event.open;

public class EventResult {
    private final boolean success;

    public EventResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
