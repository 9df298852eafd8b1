/*
 * Empty base class for Ranges, adding no fields or methods.
 */
package com.bravavik.android.ranges;

public class RangesBase {
}
