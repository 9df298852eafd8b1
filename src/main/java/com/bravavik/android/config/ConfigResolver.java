/*
 * Contract for handlers that ConfigDispatcher feeds one top-level JSON array.
 */
package com.bravavik.android.config;

import androidx.annotation.NonNull;

import org.json.JSONArray;

public interface  ConfigResolver {

    void resolve(@NonNull JSONArray rawData);

}
