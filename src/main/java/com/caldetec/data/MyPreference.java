/*
 * Wraps the Preferences object libGDX returns for the given name and forwards each typed put and
 * get to it unchanged; each getter returns the caller's default when the key has no stored value.
 */
package com.caldetec.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * One named libGDX Preferences store. Puts stay in memory until flush().
 */
public class MyPreference {
    private Preferences preferences;

    public MyPreference(String name) {
        // Gdx.app must exist when this runs, so instances can only be made once the application
        // has started.
        preferences = Gdx.app.getPreferences(name);
    }

    public void putInteger(String key, int value) {
        preferences.putInteger(key, value);
    }

    public int getInteger(String key, int defValue) {
        return preferences.getInteger(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.putBoolean(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.putString(key, value);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.putLong(key, value);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    /**
     * Writes the pending puts to persistent storage; values put without a later flush can be lost
     * when the app stops.
     */
    public void flush() {
        preferences.flush();
    }
}
