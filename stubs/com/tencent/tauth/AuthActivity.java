/*
 * Stand-in for the QQ open SDK (a sign-in and share service's client, not rebuilt here): the
 * activity the app declares for the QQ app's browser sign-in. The stand-in answers sign-ins
 * itself (Tencent.login), so this one only closes.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.os.Bundle;

public class AuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
