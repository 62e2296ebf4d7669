/*
 * Implemented by the screen that owns a PtrFrameLayout. After onRefreshBegin it must call
 * refreshComplete, or the frame stays in refreshing state.
 */
package core.chat.views.ptr;

import android.view.View;

/**
 * 决定能否下拉刷新，并执行刷新
 */
public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
