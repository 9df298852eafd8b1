package com.bravavik.android.api;

/** A request of the API layer, typed by its parameters and its result, as NetworkAdapter's hooks take it. */
public abstract class ApiRequest<P, R> {
}
