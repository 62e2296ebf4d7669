/*
 * canScrollVertically(-1) is false once the content can't scroll further toward its top; frame and
 * header are not used.
 */
package core.chat.views.ptr;

import android.view.View;

public class PtrDefaultHandler {

    /**
     * 内容已在顶部（没有向下滚动）时才能下拉
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }
}
