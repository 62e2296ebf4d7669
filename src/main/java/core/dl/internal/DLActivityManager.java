/*
 * Singleton whose currentActivity returns AppManager's top activity, so the two always agree; the
 * result is null when no screen is registered.
 */
package core.dl.internal;

import android.app.Activity;

import core.chat.manager.AppManager;

/**
 * 插件界面管理，与 AppManager 共用同一个界面栈
 */
public class DLActivityManager {

    private static final DLActivityManager instance = new DLActivityManager();

    public static DLActivityManager getInstance() {
        return instance;
    }

    public Activity currentActivity() {
        return AppManager.getAppManager().currentActivity();
    }
}
