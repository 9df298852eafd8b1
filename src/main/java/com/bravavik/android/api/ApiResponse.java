package com.bravavik.android.api;

/** A reply of the API layer, as NetworkAdapter's retry hook takes it. */
public abstract class ApiResponse {
}
