/*
 * Wraps SharedPreferences for a file chosen by name, with typed getters and an Editor that chains
 * puts and ends with apply. Each helper opens its file once in the constructor. edit returns a new
 * Editor each time, and that Editor's puts take effect only when its apply is called.
 */
package com.prisavan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by file name; a null name opens the app's default file.
 */
public class PreferencesHelper {
    private final SharedPreferences preferences;

    public PreferencesHelper(Context context, String name, int mode) {
        // A null name maps to the package name plus _preferences, e.g. x.y becomes
        // x.y_preferences.
        preferences = context.getSharedPreferences(name != null ? name : context.getPackageName() + "_preferences",
                mode);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public Editor edit() {
        // Wraps a new platform editor, so puts on different Editors are saved separately.
        return new Editor(preferences.edit());
    }

    public static class Editor {
        private final SharedPreferences.Editor editor;

        /**
         * Private, so an Editor can only come from edit.
         */
        private Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public Editor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public void apply() {
            // apply updates the in-memory values at once and writes to disk asynchronously,
            // without reporting failure.
            editor.apply();
        }
    }
}
