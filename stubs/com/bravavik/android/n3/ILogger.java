/* Stand-in for the device-registration SDK's logger callback (outside code renamed into n3). */
package com.bravavik.android.n3;

public interface ILogger {
    void log(String message, Throwable error);
}
