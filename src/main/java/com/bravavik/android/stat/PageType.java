/*
 * Page kinds reported as page_type; getCode returns the number as text, for example "2".
 */
package com.bravavik.android.stat;

public enum PageType {

    PopWindow(1), FloatWindow(2);

    public int code;

    PageType(int code) {
        this.code = code;
    }

    public String getCode() {
        return String.valueOf(code);
    }
}
