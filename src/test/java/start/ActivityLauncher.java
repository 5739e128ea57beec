package start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZENVONOR.encrypt.activity.A0_SigninActivity;
import com.ZENVONOR.encrypt.Accounts;
import com.velreren.service.FileMonitorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server in-process (app.server points at it), optionally signs in as -Dstart.user=name:password,
 * then launches the activity named by -Dstart.activity under Robolectric and prints the screen it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLauncher {
    @Test
    public void launch() throws Exception {
        // The base address is printed so the server can be reached while the run is going.
        System.out.println("Replacement server at " + ReplacementServer.start(0));
        // The host runs no bound services: the home's file monitor is handed over as Android would.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileMonitorService.class),
                Robolectric.setupService(FileMonitorService.class).onBind(null));
        // An empty property skips sign-in; otherwise it must contain a colon and splits at the
        // first one, so "ann:pa:ss" gives name "ann" and password "pa:ss".
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) signIn(user.substring(0, user.indexOf(':')), user.substring(user.indexOf(':') + 1));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(System.getProperty("start.activity"));
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        // Runs posted work, so the screen is read after what its start queued.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Launched " + cls.getName());
        // A screen that forwards and closes (the launcher after the first run) is followed to the one it opened.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Stops at the first screen that stays open, or whose next start has no component.
        while (activity.isFinishing() && next != null && next.getComponent() != null) {
            activity = Robolectric.buildActivity(shadowOf(next).getIntentClass().asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("which opened " + activity.getClass().getName());
            next = shadowOf(activity).getNextStartedActivity();
        }
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * As a user would: makes the account on the server (its sign-up by SMS code), signs in on the sign-in
     * screen, and leaves the guide behind, so the launcher then opens the home.
     */
    static void signIn(String name, String password) throws Exception {
        Accounts.signUp(name, password);
        A0_SigninActivity signin = Accounts.signInOnScreen(name, password);
        // Committed before the launcher is built, which reads it on start.
        signin.getSharedPreferences("userInfo", 0).edit().putBoolean("isFirstRun", false).commit();
        System.out.println("Signed in as " + name);
    }

    static void print(View v, String indent) {
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        // An id without a resource entry throws; caught so the rest of the tree still prints.
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" id/").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // an id generated at run time has no name
            }
        }
        // Only non-empty text is printed.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            line.append(" text=\"").append(((TextView) v).getText()).append('"');
        if (v.getVisibility() != View.VISIBLE) line.append(" (hidden)");
        System.out.println(line);
        // Depth first, two more spaces per level.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
