/*
 * Marks an element with a version string; CLASS retention keeps it in bytecode but hides it from
 * runtime reflection.
 */
package com.tencent.ysdk.framework.verification;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标注接口从哪个 YSDK 版本起提供
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface YSDKSupportVersion {
    String value();
}
