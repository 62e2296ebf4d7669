/*
 * Process-wide singleton that keeps live activities in the order they were added. DLActivity adds
 * itself in onCreate and removes itself in onDestroy, so the last element is the newest screen
 * still alive.
 */
package core.chat.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * 存活界面的栈
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Stack.remove drops only the first matching entry, so an activity added twice stays in
        // the stack once.
        activityStack.remove(activity);
    }

    /**
     * 当前（最后加入的）界面，没有时为 null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }
}
