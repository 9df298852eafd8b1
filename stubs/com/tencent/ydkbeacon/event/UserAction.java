/* Stand-in for the Beacon analytics SDK (an analytics service, not rebuilt here): the user id events carry. */
package com.tencent.ydkbeacon.event;

public class UserAction {
    public static volatile String userId = "";

    public static void setUserID(String id) {
        userId = id == null ? "" : id;
    }
}
