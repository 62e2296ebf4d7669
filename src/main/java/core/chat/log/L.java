/*
 * Error-level logging wrappers; the one-argument form logs under the fixed kuaigou tag.
 */
package core.chat.log;

import android.util.Log;

/**
 * 日志
 */
public class L {

    private static final String TAG = "kuaigou";

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
