package plugin.kuaigouweb;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import cn.pritera.kgbase.KgHttp;
import core.chat.control.LoginControl;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * Opens KGWebviewActivity as Android does and plays the web engine's part for the tests.
 */
abstract class ScreenTestBase {

    static final String BASE = KgHttp.getKuaigouWebAPI();

    ActivityController<KGWebviewActivity> controller;
    KGWebviewActivity activity;
    ShadowWebView web;
    final IndexListener index = new IndexListener();

    /** kuaigou://link, or the launcher start when link is null; logged in as user 42 */
    void open(String link) {
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN)
                : new Intent(Intent.ACTION_VIEW, Uri.parse("kuaigou://" + link));
        controller = Robolectric.buildActivity(KGWebviewActivity.class, intent).setup();
        activity = controller.get();
        web = shadowOf(activity.progressWebView);
        LoginControl.saveUserid("42");
        LoginControl.saveToken("tok");
        // The listener is registered after setup, so String events posted while the activity was
        // being created are not in events.
        EventBus.getDefault().register(index);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @After
    public void close() {
        // Tests that never called open skip teardown.
        if (controller != null) {
            // Idling first lets queued main-thread posts still reach the listener before it is
            // unregistered and the activity is destroyed.
            idle();
            EventBus.getDefault().unregister(index);
            controller.destroy();
        }
    }

    public static class IndexListener {
        final List<String> events = new ArrayList<>();

        /**
         * EventBus delivers each posted String here by this public onEvent method, and events
         * keeps them in posting order.
         */
        public void onEvent(String event) {
            events.add(event);
        }
    }
}
