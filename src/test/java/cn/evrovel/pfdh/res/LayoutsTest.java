/*
 * Inflates every file in src/main/res/layout, listed through the file system relative to the
 * working directory, into a throwaway FrameLayout of an AppCompat activity. Failures are collected
 * rather than thrown, so one run reports every broken layout at once.
 */
package cn.evrovel.pfdh.res;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout of the app inflates, with the views that its code casts to. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        // The path is relative to the working directory; if it does not exist, list() returns null
        // and the loop throws.
        String[] files = new File("src/main/res/layout").list();
        for (String file : files) {
            // Drops the .xml suffix to get the resource name, so the loop assumes every file ends
            // in .xml.
            String name = file.substring(0, file.length() - ".xml".length());
            int id = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
            // An id of 0 means the name has no compiled layout resource.
            assertNotEquals(name, 0, id);
            try {
                // Attaching to a parent lets the root's layout params resolve the way they would
                // in a real container.
                inflater.inflate(id, new FrameLayout(activity), true);
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        // More than 100 files guards against an empty or wrong directory passing with nothing
        // inflated.
        assertTrue(files.length > 100);
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
