package anthropic.trueguide.smartcity.businessman;

import android.app.Activity;

import org.junit.Test;

/**
 * The app's start, with Robolectric as the host: launches splash_screen and prints what the screen
 * it reaches shows; given -Dmobile and -Dpassword it types them into Login and prints the next
 * screen. It keeps the database as it is (run by start.sh, not by the test run).
 */
public class Example extends AppTestBase {
    @Override
    public void loadSchema() {
    }

    @Test
    public void run() {
        print(start());
        String mobile = System.getProperty("mobile", "");
        if (mobile.isEmpty())
            return;
        login(mobile, System.getProperty("password", ""));
        waitIdle();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            System.out.println("Login stays, with the message: " + toast());
            return;
        }
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            print(org.robolectric.Robolectric.buildActivity(cls, next).setup().get());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private static void print(Activity a) {
        System.out.println("==== " + a.getClass().getSimpleName() + " ====");
        System.out.print(describe(a.getWindow().getDecorView()));
        System.out.println("====");
    }
}
