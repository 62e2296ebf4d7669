/*
 * Base activity for plugin screens. Each onCreate runs the shared setup (preferences context,
 * image loader, cookie sync) and registers the screen in AppManager; onDestroy unregisters it.
 * AppManager.currentActivity therefore follows the newest live screen.
 */
package core.dl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieSyncManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import core.chat.manager.AppManager;
import core.chat.utils.ABPrefsUtil;

/**
 * 插件界面的基类。单独运行时（没有宿主代理）that 就是界面自己。
 */
public class DLActivity extends Activity {

    protected Activity that = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs for every screen. The image loader is guarded by isInited, and ABPrefsUtil.init
        // only stores the same application context again.
        init(getApplicationContext());
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * 全局初始化，重复调用无妨
     */
    private static void init(Context context) {
        ABPrefsUtil.init(context);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
        CookieSyncManager.createInstance(context);
    }

    /**
     * 返回键是否关闭界面：单独运行时界面就是宿主，true 即关闭
     */
    public void setBackFinish(boolean backFinish) {
        // With false the screen stays open and nothing happens.
        if (backFinish) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
