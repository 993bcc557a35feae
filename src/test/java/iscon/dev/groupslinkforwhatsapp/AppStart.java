/*
 * Walks the app the way a user starting it would. Each loop builds the activity the previous one
 * started, sends the connectivity broadcast, and lets timers and replies run. It then prints the
 * screen's visible text and grid contents, runs any services the screen started, and follows the
 * next started intent. A started intent with no component, such as a link view, is printed and
 * ends the walk; so does a screen that starts nothing.
 */
package iscon.dev.groupslinkforwhatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import iscon.dev.groupslinkforwhatsapp.Splash_data.activity.AnimActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * README's start, not a test: the server stand-in, then AnimActivity launched from the launcher,
 * the clock run on, each activity and service the app starts followed, and each screen reached
 * printed with its visible texts. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppRun {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, AnimActivity.class);
        while (intent != null) {
            // setup runs create, start, post-create, resume and visible, so the screen is on
            // display before it is printed.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            networkChanged();
            // Three seconds of looper time let delayed posts fire, such as the launch screen's
            // timer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Forty idles with 50 ms sleeps give the server about 2 s of real time to answer.
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            System.out.println("== screen: " + screen.getClass().getName());
            print(screen.getWindow().getDecorView(), "  ");
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                System.out.println("== service: " + service.getComponent().getClassName());
                // Each service is created and given one start command.
                Robolectric.buildIntentService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(android.app.IntentService.class), service).create().startCommand(0, 1);
            }
            intent = nextStarted();
            // An intent with no component is an implicit one, such as ACTION_VIEW, which can't be
            // built as an activity here.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("== opens: " + intent.getAction() + " " + intent.getData());
                intent = null;
            }
        }
    }

    private static void print(View view, String indent) {
        // An invisible view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            System.out.println(indent + "[" + list.getAdapter().getCount() + " items]");
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Item views are built fresh with no recycled view, so each row prints exactly as
                // the adapter fills it.
                print(list.getAdapter().getView(i, null, list), indent + "  ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
