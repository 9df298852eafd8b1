/* Stand-in for the Beacon analytics SDK (an analytics service, not rebuilt here): event kinds. */
package com.tencent.ydkbeacon.event.open;

public enum EventType {
    NORMAL, REALTIME
}
