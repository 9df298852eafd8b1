/*
 * Stand-in for the QQ open SDK (a sign-in and share service's client, not rebuilt here): the
 * activity the app declares to carry the QQ app's answers. The stand-in answers through the
 * caller's listener itself, so this one only closes.
 */
package com.tencent.connect.common;

import android.app.Activity;
import android.os.Bundle;

public class AssistActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
