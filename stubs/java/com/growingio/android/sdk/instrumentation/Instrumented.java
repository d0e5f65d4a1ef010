package com.growingio.android.sdk.instrumentation;

/**
 * Stand-in for the analytics SDK's marker of methods its build plug-in instruments.
 */
public @interface Instrumented {
}
