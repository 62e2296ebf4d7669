package core.dl.internal;

import android.content.Intent;

/**
 * 启动插件界面的 Intent，其 package 即目标插件
 */
public class DLIntent extends Intent {
}
