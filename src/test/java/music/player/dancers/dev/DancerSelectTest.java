/*
 * Checks the dancer selection screen under Robolectric, reaching it the way a user does: launch
 * the home screen, press choose-dancer, open the activity it started and turn the pager. Page 0 is
 * open from the start; pages 1 and 2 stay locked behind an overlay until the "share" or "rate"
 * preference holds "done". Activation writes the page number to the "dancer" preference and
 * relabels the button. The share and rate tasks each set their preference, start an outside
 * activity and finish the screen.
 */
package music.player.dancers.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DancerSelectTest {
    /**
     * Indexed by page number: the dancer image each page is expected to show.
     */
    private static final int[] GIRLS = {R.drawable.girl1, R.drawable.girl2, R.drawable.girl3};
    private final Phone phone = new Phone();
    /**
     * Replaced by every open call, so it always refers to the newest selection screen.
     */
    private DancerSelectActivity screen;

    private SharedPreferences prefs() {
        return phone.app.getSharedPreferences(phone.app.getPackageName(), 0);
    }

    /** Opens the screen from the home screen and turns to the page; returns that page's view. */
    private View open(int page) {
        // Each call launches a new home screen, so the selection screen is rebuilt and reads the
        // preferences afresh.
        phone.launch().findViewById(R.id.chooseDancer).performClick();
        screen = (DancerSelectActivity) phone.openNext();
        ((ViewPager) screen.findViewById(R.id.dancerFragment)).setCurrentItem(page);
        // Lets the pager attach its fragments and lay out the chosen page before their views are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            View view = fragment.getView();
            // The pager also keeps neighbouring pages alive, so the fragment list can hold several
            // views; the one showing this page's dancer is the page itself.
            if (view != null && shown(view, R.id.dancerImage) == GIRLS[page]) {
                return view;
            }
        }
        throw new AssertionError("page " + page + " not shown");
    }

    private static int shown(View view, int imageId) {
        return Phone.shown(view.findViewById(imageId));
    }

    private String label() {
        return ((TextView) screen.findViewById(R.id.activateText)).getText().toString();
    }

    private void activate() {
        screen.findViewById(R.id.activateButton).performClick();
    }

    @Test
    public void pagesShowTheirDancerAndLockedOnesTheirTask() {
        assertEquals(View.GONE, open(0).findViewById(R.id.overlay).getVisibility());
        // Index 0 is never read, since page 0 has no task.
        int[] buttons = {0, R.drawable.share_button, R.drawable.rate_button};
        String[] tasks = {"", "share this app", "rate this app"};
        for (int page = 1; page <= 2; page++) {
            View view = open(page);
            assertEquals(View.VISIBLE, view.findViewById(R.id.overlay).getVisibility());
            assertEquals(buttons[page], shown(view, R.id.taskButton));
            assertTrue(((TextView) view.findViewById(R.id.purchaseText)).getText().toString().contains(tasks[page]));
            assertEquals(R.drawable.not_activate_button,
                    shadowOf(screen.findViewById(R.id.activateButton).getBackground()).getCreatedFromResId());
            assertEquals(Color.parseColor("#99a29f"), screen.getWindow().getStatusBarColor());
        }
        // Recreating rebuilds the activity and its fragments as after a rotation; phone.current
        // then holds the new instance.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        screen = (DancerSelectActivity) phone.current.get();
        Set<Integer> girls = new HashSet<>();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            girls.add(shown(fragment.getView(), R.id.dancerImage));
        }
        assertEquals("a turned screen keeps each page's dancer", Set.of(GIRLS[0], GIRLS[1], GIRLS[2]), girls);
    }

    @Test
    public void activateSavesOnlyAnOpenDancerAndLabelsTheSavedOne() {
        open(0);
        assertEquals("ACTIVATE", label());
        activate();
        assertEquals("0", prefs().getString("dancer", null));
        assertEquals("ACTIVATED", label());

        for (int page = 1; page <= 2; page++) {
            open(page);
            activate();
            assertEquals("0", prefs().getString("dancer", null));
            assertEquals("ACTIVATE", label());
        }

        // Marks both tasks done, which unlocks pages 1 and 2 on the next open.
        prefs().edit().putString("share", "done").putString("rate", "done").commit();
        for (int page = 1; page <= 2; page++) {
            assertEquals(View.GONE, open(page).findViewById(R.id.overlay).getVisibility());
            assertEquals(R.drawable.activate_button_red,
                    shadowOf(screen.findViewById(R.id.activateButton).getBackground()).getCreatedFromResId());
            activate();
            assertEquals(String.valueOf(page), prefs().getString("dancer", null));
            assertEquals("ACTIVATED", label());
        }
        // The loop left "2" saved, so page 0 is no longer the activated one.
        open(0);
        assertEquals("ACTIVATE", label());
    }

    @Test
    public void shareTaskUnlocksTheDancerAndSharesTheApp() {
        open(1).findViewById(R.id.taskButton).performClick();
        assertEquals("done", prefs().getString("share", null));
        // open already took the selection screen's own start from the queue, so the next started
        // activity is the one the task button launched.
        Intent chooser = shadowOf(phone.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=music.player.dancers.dev"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rateTaskUnlocksTheDancerAndOpensTheStoreOrElseToasts() {
        open(2).findViewById(R.id.taskButton).performClick();
        assertEquals("done", prefs().getString("rate", null));
        assertEquals("market://details?id=music.player.dancers.dev",
                shadowOf(phone.app).getNextStartedActivity().getDataString());
        assertTrue(screen.isFinishing());

        // Relocks page 2 so its task button is shown again.
        prefs().edit().remove("rate").commit();
        // With this set, Robolectric throws ActivityNotFoundException for intents that nothing
        // resolves, as the market URI is here, so the screen falls back to its toast.
        shadowOf(phone.app).checkActivities(true);
        open(2).findViewById(R.id.taskButton).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        // The preference is written even when the store cannot be opened.
        assertEquals("done", prefs().getString("rate", null));
    }
}
