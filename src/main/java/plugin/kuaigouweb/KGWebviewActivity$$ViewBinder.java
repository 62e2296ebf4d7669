/*
 * Wires the activity's title-bar and page views to its fields in bind and clears those fields in
 * unbind. Clicks on the three title-bar views all go to the same titleListener, which tells them
 * apart by view id.
 */
package plugin.kuaigouweb;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class KGWebviewActivity$$ViewBinder<T extends plugin.kuaigouweb.KGWebviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the description string if the id is not in
    // the source, so binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.chat_wx_titlebar_left_return, "field 'tvLeft' and method 'titleListener'");
    // tvLeft is declared as a plain View, so unlike the fields below it needs no cast.
    target.tvLeft = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.titleListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.chat_wx_titlebar_title_tv, "field 'tvTitle' and method 'titleListener'");
    target.tvTitle = finder.castView(view, R.id.chat_wx_titlebar_title_tv, "field 'tvTitle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.titleListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.chat_wx_titlebar_right_iv, "field 'shareIv' and method 'titleListener'");
    target.shareIv = finder.castView(view, R.id.chat_wx_titlebar_right_iv, "field 'shareIv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.titleListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.plugin_kg_web_ptrframelayout, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.plugin_kg_web_ptrframelayout, "field 'frameLayout'");
    view = finder.findRequiredView(source, R.id.plugin_kg_web_progresswebview, "field 'progressWebView'");
    target.progressWebView = finder.castView(view, R.id.plugin_kg_web_progresswebview, "field 'progressWebView'");
  }

  @Override
  public void unbind(T target) {
    // Once these are null, the activity's null-checked methods such as setTitle, resetUI and
    // showShareIv do nothing.
    target.tvLeft = null;
    target.tvTitle = null;
    target.shareIv = null;
    target.frameLayout = null;
    target.progressWebView = null;
  }
}
