package com.growingio.android.sdk.collection;

/**
 * Stand-in for the analytics SDK's entry point: it keeps the user id the app hands it and sends
 * nothing.
 */
public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();
    private String userId;

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
