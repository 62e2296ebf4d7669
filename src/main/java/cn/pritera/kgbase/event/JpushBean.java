/*
 * Event holder that carries an opened push notification's intent to EventBus subscribers.
 */
package cn.pritera.kgbase.event;

import android.content.Intent;

/**
 * 用户打开的极光推送通知
 */
public class JpushBean {
    public Intent intent;
}
