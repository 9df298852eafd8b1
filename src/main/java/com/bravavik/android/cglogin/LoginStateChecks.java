/*
 * Predicates over integer login states: 1 is ready, 5 is error, 7 is closed, 4 and 5 count as
 * waiting, and final means ready, error or closed.
 */
package com.bravavik.android.cglogin;

public class LoginStateChecks {

    public static boolean isStateWaiting(int state) {
        return state == 4 || state == 5;
    }

    public static boolean isStateError(int state) {
        return state == 5;
    }

    public static boolean isStateFinal(int state) {
        return isStateReady(state) || isStateError(state) || isStateClosed(state);
    }

    public static boolean isStateReady(int state) {
        return state == 1;
    }

    public static boolean isStateClosed(int state) {
        return state == 7;
    }
}
