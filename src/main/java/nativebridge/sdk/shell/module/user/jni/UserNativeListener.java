package nativebridge.sdk.shell.module.user.jni;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

/**
 * The native game's user callbacks, used when no Java UserListener is set. No native library is
 * loaded here, so a call ends in UnsatisfiedLinkError, which the callers catch.
 */
public class UserNativeListener {
    public static native void OnLoginNotify(UserLoginRet ret);

    public static native void OnRelationNotify(UserRelationRet ret);

    public static native void OnWakeupNotify(WakeupRet ret);
}
