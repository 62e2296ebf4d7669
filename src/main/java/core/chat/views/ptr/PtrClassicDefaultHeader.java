/*
 * Default pull-to-refresh header, driven by PtrFrameLayout through PtrUIHandler callbacks. During
 * a pull it shows the arrow, turned 180 degrees once releasing would refresh. While refreshing,
 * the progress bar replaces the arrow. On completion it stores the current time in its own
 * preferences file under the key set by setLastUpdateTimeRelateObject. That time then shows as
 * month-day hour:minute on later pulls.
 */
package core.chat.views.ptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 经典下拉刷新头部：标题、箭头或进度条表示状态，并显示上次刷新时间
 */
public class PtrClassicDefaultHeader extends FrameLayout implements PtrUIHandler {

    private static final String PREFS = "ptr_classic_last_update";

    private final View mRotateView;
    private final TextView mTitleTextView;
    private final TextView mLastUpdateTextView;
    private final View mProgressBar;
    private String mLastUpdateKey;

    public PtrClassicDefaultHeader(Context context, View header, View rotateView, TextView titleTextView,
                                   TextView lastUpdateTextView, View progressBar) {
        super(context);
        addView(header);
        mRotateView = rotateView;
        mTitleTextView = titleTextView;
        mLastUpdateTextView = lastUpdateTextView;
        mProgressBar = progressBar;
        mTitleTextView.setText("下拉刷新");
    }

    /**
     * 上次刷新时间按该对象的类保存
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        // The key is the class name, so all objects of one class share a single stored time.
        mLastUpdateKey = object.getClass().getName();
        showLastUpdate();
    }

    @Override
    public void onUIPull(PtrFrameLayout frame, boolean overHeader) {
        mProgressBar.setVisibility(INVISIBLE);
        mRotateView.setVisibility(VISIBLE);
        // Same threshold the frame uses on release: 180 once the offset reaches the header height,
        // otherwise 0.
        mRotateView.setRotation(overHeader ? 180 : 0);
        mTitleTextView.setText(overHeader ? "释放立即刷新" : "下拉刷新");
        showLastUpdate();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mRotateView.setVisibility(INVISIBLE);
        mProgressBar.setVisibility(VISIBLE);
        mTitleTextView.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mProgressBar.setVisibility(INVISIBLE);
        mTitleTextView.setText("刷新完成");
        // With no related object nothing is stored, and the last-update line stays hidden.
        if (mLastUpdateKey != null) {
            prefs().edit().putLong(mLastUpdateKey, System.currentTimeMillis()).commit();
        }
    }

    private void showLastUpdate() {
        // A missing key and a stored 0 both count as never refreshed, which hides the line.
        long time = mLastUpdateKey == null ? 0 : prefs().getLong(mLastUpdateKey, 0);
        mLastUpdateTextView.setVisibility(time == 0 ? GONE : VISIBLE);
        if (time != 0) {
            mLastUpdateTextView.setText("上次更新: " + new SimpleDateFormat("MM-dd HH:mm").format(new Date(time)));
        }
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
