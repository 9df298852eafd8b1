package com.bravavik.android.common;

/**
 * 单例创建时用作锁的类
 */
public class LockHolder {
}
