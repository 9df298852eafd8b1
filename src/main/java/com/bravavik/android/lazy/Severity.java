/*
 * Lists three severity levels as plain constants, in declared order.
 */
package com.bravavik.android.lazy;

public enum Severity {
    WARNING,
    ERROR,
    HIDDEN
}
