/*
 * Stand-in for the analytics SDK's entry point: it takes the user id the app hands it and sends nothing.
 */
package com.growingio.android.sdk.collection;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
    }
}
