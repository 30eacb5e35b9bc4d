package com.melnofen.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's one SharedPreferences file. Objects are stored with Java serialization as a Base64
 * string, so every class reachable from a stored object must be Serializable.
 */
public final class SharedPreferencesUtils {

    private static final String PREFERENCES_NAME = "MelnofenPreferences";

    private static SharedPreferencesUtils instance;
    private final SharedPreferences mPreferences;

    private SharedPreferencesUtils(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Called from activities, fragments and worker threads; only the application context is kept.
     */
    public static synchronized SharedPreferencesUtils getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the static instance does not hold on to a
            // passed activity.
            instance = new SharedPreferencesUtils(context.getApplicationContext());
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background. The new value is visible to the getters at once.
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    /**
     * Stores a Serializable value; throws IllegalArgumentException when it cannot be serialized.
     */
    public void putObject(String key, Object value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // A value that cannot be serialized throws NotSerializableException, an IOException,
            // here.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
        } catch (IOException e) {
            // Rethrown unchecked so callers need not catch a checked exception.
            throw new IllegalArgumentException("Cannot store " + key, e);
        }
        // NO_WRAP keeps line breaks out of the string. getObject decodes with the same flag.
        putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
    }

    /**
     * @return the object stored by putObject, or defaultValue when the key is missing or unreadable.
     * The result type is inferred at the call site, so callers may assign it without a cast.
     */
    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, Object defaultValue) {
        String encoded = mPreferences.getString(key, null);
        if (encoded == null) {
            // The cast is unchecked, so a type mismatch fails as a ClassCastException where the
            // caller assigns the result.
            return (T) defaultValue;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)));
            T value = (T) in.readObject();
            in.close();
            return value;
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            e.printStackTrace();
            return (T) defaultValue;
        }
    }

    public boolean contains(String key) {
        return mPreferences.contains(key);
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }

    /**
     * @return a copy of the stored keys, so callers may remove keys while iterating
     */
    public List<String> getKeysList() {
        // Copied because the set from getAll must not be modified.
        return new ArrayList<>(mPreferences.getAll().keySet());
    }
}
