package host;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.jalrebex.yirongyi.AppTestBase;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.ui.WelcomeActivity;
import com.jalrebex.yirongyi.view.IndicatorView;

import org.junit.Test;
import org.robolectric.annotation.Config;


/**
 * The host that starts the app for the README's start command, in place of a device: it runs the
 * launcher screen under Robolectric against the lending server from stubs/, follows it to the
 * screen it opens, and prints what each screen shows. Not part of the test run.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class StartApp extends AppTestBase {
    @Test
    public void start() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // A first start shows the guide: its pages are swiped to the last, whose button goes on.
        ViewPager pager = guide(welcome);
        for (int page = 1; page <= pager.getAdapter().getCount(); page++) {
            System.out.println("[guide page " + page + " of " + pager.getAdapter().getCount() + "]");
            show(welcome);
            swipe(pager);
        }
        ((ViewGroup) pager.getParent()).getChildAt(1).performClick();
        MainActivity main = next(welcome, MainActivity.class);
        waitUntil("the home tab's products", () -> main.findViewById(R.id.fragment) != null
                && texts(main).contains("%") && banners(main.getWindow().getDecorView()) > 0);
        show(main);
    }

    private static void show(Activity activity) {
        System.out.println("==== " + activity.getClass().getSimpleName() + " ====");
        System.out.println(texts(activity));
        System.out.println("[banner pictures: " + banners(activity.getWindow().getDecorView()) + "]");
    }

    /** The banner pager's pictures, counted by the dots of its indicator. */
    private static int banners(View view) {
        if (view instanceof IndicatorView) {
            return ((IndicatorView) view).getChildCount();
        }
        int count = 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += banners(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }
}
