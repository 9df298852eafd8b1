/* Stand-in for the device-registration SDK's data observer (outside code renamed into n3). */
package com.bravavik.android.n3;

import org.json.JSONObject;

public interface d {
    /** Ids loaded from the device's store: device id, install id, session id. */
    void a(String did, String iid, String ssid);

    void b(String key, String value);

    void c(boolean changed, JSONObject config);

    /** Ids given by a registration: changed, old/new device id, old/new install id, old/new session id. */
    void d(boolean changed, String oldDid, String newDid, String oldIid, String newIid, String oldSsid, String newSsid);

    void e(boolean changed, JSONObject abConfig);
}
