/*
 * Reacts only to the JPush "notification opened" broadcast. It wraps the received intent in a
 * JpushBean and posts it as a sticky EventBus event, so a screen that registers after the
 * broadcast still receives the latest opened notification.
 */
package cn.pritera.kgbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.pritera.kgbase.event.JpushBean;
import core.chat.log.L;
import de.greenrobot.event.EventBus;

/**
 * 用户打开极光推送通知时，把通知交给正在显示的界面
 */
public class JpushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            L.e("JpushReceiver", "用户打开了通知");
            JpushBean bean = new JpushBean();
            bean.intent = intent;
            EventBus.getDefault().postSticky(bean);
        }
    }
}
