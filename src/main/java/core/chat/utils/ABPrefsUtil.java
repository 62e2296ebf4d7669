/*
 * Wraps a named SharedPreferences with a chainable writer. putString calls on one wrapper share a
 * lazily created editor, and commit writes the changes and drops that editor. init must run first,
 * because getPrefsUtil reads the static context that init stores.
 */
package core.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按名称取用的 SharedPreferences
 */
public class ABPrefsUtil {

    private static Context context;
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private ABPrefsUtil(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static void init(Context appContext) {
        // Only the application context is kept, so the static field never holds an activity.
        context = appContext.getApplicationContext();
    }

    public static ABPrefsUtil getPrefsUtil(String name) {
        // Every call makes a new wrapper, so puts must be chained on the returned object before
        // commit.
        return new ABPrefsUtil(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public ABPrefsUtil putString(String key, String value) {
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putString(key, value);
        return this;
    }

    public void commit() {
        if (editor != null) {
            editor.commit();
            // After the editor is dropped, a second commit does nothing and the next put starts a
            // fresh edit.
            editor = null;
        }
    }
}
