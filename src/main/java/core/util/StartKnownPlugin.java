/*
 * Starts a plugin screen by package with the MAIN action. A null intent gets a fresh DLIntent;
 * otherwise the caller's intent is changed in place.
 */
package core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import core.dl.internal.DLIntent;

/**
 * 启动宿主中已知的插件
 */
public class StartKnownPlugin {

    public static void startPlugin(Context context, String pluginPackage, DLIntent intent) {
        Intent start = intent == null ? new DLIntent() : intent;
        start.setAction(Intent.ACTION_MAIN);
        start.setPackage(pluginPackage);
        if (!(context instanceof Activity)) {
            // Android needs a new task when an activity is started from a non-Activity context
            // such as the application.
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(start);
    }
}
