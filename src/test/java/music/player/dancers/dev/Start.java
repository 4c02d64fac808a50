/*
 * Launches the app through Phone and prints the home activity's title and class, then each row's
 * label, marked [on] or [off] when the row holds a second view.
 */
package music.player.dancers.dev;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app from its launcher under Robolectric and prints what the home screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Activity home = new Phone().launch();
        System.out.println(home.getTitle() + " (" + home.getClass().getSimpleName() + ")");
        ViewGroup rows = (ViewGroup) home.findViewById(android.R.id.content);
        // The content frame's first child is the layout root; each of its children must be a
        // ViewGroup led by a TextView, or a cast throws.
        rows = (ViewGroup) rows.getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            String line = "  " + ((TextView) row.getChildAt(0)).getText();
            if (row.getChildCount() > 1) {
                line += Phone.shown(row.getChildAt(1)) == R.drawable.toggle_on ? "  [on]" : "  [off]";
            }
            System.out.println(line);
        }
    }
}
