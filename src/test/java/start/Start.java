package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** The README's start: runs ActivityLauncher (the app's launcher under Robolectric) and exits with its outcome. */
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ActivityLauncher.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Exit 0 only when every test passed; exit also stops threads the run left behind.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
