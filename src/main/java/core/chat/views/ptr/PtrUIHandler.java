/*
 * Order: onUIPull on every drag step, onUIRefreshBegin on release past the header,
 * onUIRefreshComplete from refreshComplete.
 */
package core.chat.views.ptr;

/**
 * 下拉刷新各状态的界面回调
 */
public interface PtrUIHandler {

    /** 下拉中；overHeader 为 true 时松手即刷新 */
    void onUIPull(PtrFrameLayout frame, boolean overHeader);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);
}
