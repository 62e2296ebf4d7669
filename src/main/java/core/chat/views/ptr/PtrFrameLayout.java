/*
 * Pull-to-refresh container: the header from setHeaderView sits just above the content, and both
 * move down together by mOffset. dispatchTouchEvent tracks drag deltas, asks the PtrHandler
 * whether a pull may start, and reports each step to every PtrUIHandler. On release it either
 * snaps back to 0 or parks at header height and starts a refresh. Touches then pass straight
 * through until refreshComplete is called.
 */
package core.chat.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新布局：头部在内容（布局中的第一个子 View）之上，下拉超过头部高度后松手即刷新
 */
public class PtrFrameLayout extends ViewGroup {

    /** 手指移动距离与内容移动距离之比 */
    private static final float RESISTANCE = 1.7f;

    private View mHeaderView;
    private View mContent;
    private PtrHandler mPtrHandler;
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    /**
     * Current downward shift of header and content in pixels; moveTo keeps it at 0 or above.
     */
    private int mOffset;
    private float mLastY;
    /**
     * Set from a release past the header until refreshComplete. While it is set, touches bypass
     * the pull logic.
     */
    private boolean mRefreshing;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header is added later by setHeaderView, so the first child in the layout file is
        // taken as the content.
        mContent = getChildAt(0);
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        mUIHandlers.add(handler);
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mHeaderView != null) {
            // At offset 0 the header lies fully above the top edge. Layout reuses mOffset, so a
            // relayout keeps the current pull position.
            mHeaderView.layout(0, mOffset - mHeaderView.getMeasuredHeight(), r - l, mOffset);
        }
        if (mContent != null) {
            mContent.layout(0, mOffset, r - l, mOffset + mContent.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (mContent == null || mHeaderView == null || mRefreshing) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - mLastY;
                mLastY = e.getY();
                // A drag that has already started continues in either direction. A new pull needs
                // a downward move and the handler's approval, so without a PtrHandler no pull
                // starts.
                if (mOffset > 0 || (dy > 0 && mPtrHandler != null
                        && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView))) {
                    if (mOffset == 0) {
                        // 下拉开始，内容不再接收这次触摸
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Example: a 34 px finger move shifts the views by 20 px. The int cast
                    // truncates, so a 1 px move adds nothing.
                    moveTo(mOffset + (int) (dy / RESISTANCE));
                    for (PtrUIHandler handler : mUIHandlers) {
                        // Uses the header's laid-out height: for a 100 px header this becomes true
                        // from offset 100.
                        handler.onUIPull(this, mOffset >= mHeaderView.getHeight());
                    }
                    // Consuming the move keeps the content from scrolling while it is being
                    // pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOffset > 0) {
                    // On release at or past the header height, the views park at exactly that
                    // height. The UI handlers are told first, then the PtrHandler.
                    if (mOffset >= mHeaderView.getHeight()) {
                        moveTo(mHeaderView.getHeight());
                        mRefreshing = true;
                        for (PtrUIHandler handler : mUIHandlers) {
                            handler.onUIRefreshBegin(this);
                        }
                        if (mPtrHandler != null) {
                            mPtrHandler.onRefreshBegin(this);
                        }
                    } else {
                        // Released short of the header, the pull is dropped and no refresh starts.
                        moveTo(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * 刷新结束，内容回到顶部
     */
    public void refreshComplete() {
        mRefreshing = false;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshComplete(this);
        }
        // Handlers see the completion before the header slides back out of view.
        moveTo(0);
    }

    private void moveTo(int offset) {
        // Clamping keeps upward drags from lifting the content above its resting place. Shifting
        // by the difference makes each call relative to the current position.
        offset = Math.max(0, offset);
        mHeaderView.offsetTopAndBottom(offset - mOffset);
        mContent.offsetTopAndBottom(offset - mOffset);
        mOffset = offset;
        invalidate();
    }
}
