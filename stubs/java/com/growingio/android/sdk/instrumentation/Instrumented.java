/*
 * Stand-in for the analytics SDK's marker of methods its build plug-in instruments.
 */
package com.growingio.android.sdk.instrumentation;

public @interface Instrumented {
}
