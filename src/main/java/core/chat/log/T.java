/*
 * Toast helpers. s shows a short toast; ds first logs the message at error level under its own
 * tag, then shows it as a long toast.
 */
package core.chat.log;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class T {

    public static void s(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 开发提示：长显示，同时记入日志
     */
    public static void ds(Context context, String msg) {
        L.e("开发提示", msg);
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
