/*
 * Shares through the system chooser, started from AppManager's top activity. The title is both the
 * subject and the chooser heading, and text and url joined by one space form the body.
 */
package cn.pritera.kgbase.utils;

import android.app.Activity;
import android.content.Intent;

import cn.pritera.kgbase.event.ShareDataEvent;
import core.chat.manager.AppManager;

/**
 * 分享
 */
public class ShareUtil {

    /**
     * 通过系统的分享面板分享页面
     */
    public static void oneKeyShare(ShareDataEvent data, Object callback) {
        Activity activity = AppManager.getAppManager().currentActivity();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, data.title);
        // By string concatenation, a null text or url shows up as the word null in the body.
        send.putExtra(Intent.EXTRA_TEXT, data.text + " " + data.url);
        activity.startActivity(Intent.createChooser(send, data.title));
    }
}
