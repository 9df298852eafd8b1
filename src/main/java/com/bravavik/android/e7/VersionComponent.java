/*
 * Lists three version kinds: language, compiler and API.
 */
package com.bravavik.android.e7;

import kotlin.SinceKotlin;

@SinceKotlin(version = "1.2")
public enum VersionComponent {
    LANGUAGE_VERSION,
    COMPILER_VERSION,
    API_VERSION
}
