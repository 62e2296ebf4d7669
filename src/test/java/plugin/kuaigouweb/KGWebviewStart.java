package plugin.kuaigouweb;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does Android's part (Robolectric is the host) and no more. It opens the screen from the
 * launcher, or with -Dlink=kuaigou://<url> as a VIEW link, brings it to resumed and prints what the
 * web view loads and what the title bar shows. Run as the README says (mvn test -Dtest=KGWebviewStart).
 */
@RunWith(RobolectricTestRunner.class)
public class KGWebviewStart {

    @Test
    public void start() {
        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        KGWebviewActivity activity = Robolectric.buildActivity(KGWebviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("loaded url: " + shadowOf(activity.progressWebView).getLastLoadedUrl());
        System.out.println("title bar: " + ((android.widget.TextView) activity.tvLeft).getText()
                + " | " + activity.tvTitle.getText());
    }
}
