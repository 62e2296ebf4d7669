/*
 * WebView that lays a thin horizontal progress bar over its top edge and installs its own chrome
 * client to drive the bar. An optional long-press listener reports image addresses to a callback.
 */
package core.chat.views.webview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的 WebView
 */
public class ProgressWebView extends WebView {

    private final ProgressBar progressbar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // These absolute params give full width and 6 px height at x 0, y 0.
        progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
        addView(progressbar);
        // A later setWebChromeClient replaces this client. A replacement must extend the nested
        // WebChromeClient to keep the bar moving.
        setWebChromeClient(new WebChromeClient());
    }

    /**
     * 长按图片时回调图片地址
     */
    public void setOnPictureLongClickListener(final OnPictureLongClickListener listener) {
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HitTestResult result = getHitTestResult();
                if (result == null || listener == null) {
                    // Returning false lets the normal long-press handling go on.
                    return false;
                }
                int type = result.getType();
                // Only plain images and images inside links count; getExtra then holds the image
                // address.
                if (type == HitTestResult.IMAGE_TYPE || type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    listener.onPictureLongClick(result.getExtra());
                    return true;
                }
                return false;
            }
        });
    }

    public interface OnPictureLongClickListener {
        void onPictureLongClick(String pictureUrl);
    }

    /**
     * 随加载进度移动进度条，加载完隐藏
     */
    public static class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The type check lets this client sit on a plain WebView without touching any bar.
            if (view instanceof ProgressWebView) {
                ProgressBar bar = ((ProgressWebView) view).progressbar;
                // At 100 the bar hides, and any lower value shows it again, so each new load makes
                // it reappear.
                bar.setVisibility(newProgress == 100 ? GONE : VISIBLE);
                bar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * 旧版 WebView 的选择文件入口
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        }
    }
}
