/*
 * Checks the home screen's buttons against what they change: running services, the "toggleHead"
 * preference, outside activities and toasts. A fresh home screen is launched for each test. Every
 * click is followed by Phone.settle, so the services it asks for are really started or stopped
 * before the toggles are read. State changed outside the screen is checked on a newly launched
 * one.
 */
package music.player.dancers.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import music.player.dancers.dev.fonts.QuickBold;
import music.player.dancers.dev.fonts.QuickLight;
import music.player.dancers.dev.fonts.QuickRegular;
import music.player.dancers.dev.services.CheckAudioService;
import music.player.dancers.dev.services.ShakeService;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Phone phone = new Phone();
    /**
     * JUnit builds a new instance per test, so each test starts from its own launched home screen.
     */
    private final Activity home = phone.launch();

    private static int shown(Activity activity, int imageId) {
        return Phone.shown(activity.findViewById(imageId));
    }

    private SharedPreferences prefs() {
        return phone.app.getSharedPreferences(phone.app.getPackageName(), 0);
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        phone.settle();
    }

    /** The states of the music, head and shake toggles. */
    private static String toggles(Activity activity) {
        String states = "";
        for (int id : new int[] {R.id.toggle, R.id.toggletoggle, R.id.shaketoggle}) {
            states += shown(activity, id) == R.drawable.toggle_on ? "on " : "off ";
        }
        return states.trim();
    }

    @Test
    public void togglesShowWhatRunsAndWhatIsStored() {
        // Nothing runs and nothing is stored on a fresh start.
        assertEquals("off off off", toggles(home));
        prefs().edit().putString("toggleHead", "head").commit();
        phone.app.startService(new Intent(phone.app, ShakeService.class));
        phone.settle();
        // A stored "head" and a running ShakeService show their toggles on a newly launched
        // screen.
        assertEquals("off on on", toggles(phone.launch()));

        // The string "null" is what the app itself stores when the head is off.
        prefs().edit().putString("toggleHead", "null").commit();
        phone.app.stopService(new Intent(phone.app, ShakeService.class));
        phone.app.startService(new Intent(phone.app, CheckAudioService.class));
        phone.settle();
        assertEquals("on off off", toggles(phone.launch()));
        // Stops the watcher so that it does not keep running after the test.
        phone.app.stopService(new Intent(phone.app, CheckAudioService.class));
        phone.settle();
    }

    @Test
    public void chooseDancerOpensTheDancerSelectScreen() {
        click(R.id.chooseDancer);
        assertEquals(DancerSelectActivity.class, phone.openNext().getClass());
    }

    @Test
    public void activateOnMusicStartsTheWatcherAndTurnsTheHeadOn() {
        // The first click starts the watcher and also switches the head on.
        click(R.id.activateOnMusic);
        assertNotNull(phone.service(CheckAudioService.class));
        assertEquals("head", prefs().getString("toggleHead", null));
        assertEquals("on on off", toggles(home));

        // The second click stops the watcher but leaves the head choice stored.
        click(R.id.activateOnMusic);
        assertNull(phone.service(CheckAudioService.class));
        assertEquals("head", prefs().getString("toggleHead", null));
        assertEquals("off on off", toggles(home));
    }

    @Test
    public void dancerHeadFlipsToggleHead() {
        // Flips the stored value between "head" and the string "null".
        click(R.id.toggleDancerHead);
        assertEquals("head", prefs().getString("toggleHead", null));
        assertEquals("off on off", toggles(home));
        click(R.id.toggleDancerHead);
        assertEquals("null", prefs().getString("toggleHead", null));
        assertEquals("off off off", toggles(home));
    }

    @Test
    public void shakeToActivateStartsAndStopsShakeService() {
        click(R.id.shaketoActivate);
        assertNotNull(phone.service(ShakeService.class));
        assertEquals("off off on", toggles(home));
        click(R.id.shaketoActivate);
        assertNull(phone.service(ShakeService.class));
        assertEquals("off off off", toggles(home));
    }

    @Test
    public void facebookOpensTheAppOrElseTheWebPage() {
        // With nothing able to handle the app's page URI, the web address is opened.
        click(R.id.facebook);
        assertEquals("https://www.facebook.com/YOUR_FACEBOOK_PAGE_ID",
                shadowOf(phone.app).getNextStartedActivity().getDataString());

        Uri app = Uri.parse("fb://page/YOUR_FACEBOOK_PAGE_ID");
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "Page";
        // Registering a handler for the app URI makes it resolvable, so the second click opens it
        // instead.
        shadowOf(phone.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, app), facebook);
        click(R.id.facebook);
        assertEquals(app, shadowOf(phone.app).getNextStartedActivity().getData());
    }

    @Test
    public void shopToastsThatItComesLater() {
        click(R.id.shop);
        assertEquals("Shop available in version 2.0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateUsOpensTheStoreOrElseToasts() {
        click(R.id.RatingsButton);
        assertEquals("market://details?id=music.player.dancers.dev",
                shadowOf(phone.app).getNextStartedActivity().getDataString());

        // From here on, unresolved intents throw, so the store cannot open and the button shows a
        // toast instead.
        shadowOf(phone.app).checkActivities(true);
        click(R.id.RatingsButton);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textViewsLoadTheirFontsInCodeAndFromLayouts() {
        // Covers views made in code and views inflated from the two layouts; each must end up with
        // a font other than the default.
        TextView[] views = {new QuickBold(phone.app), new QuickLight(phone.app), new QuickRegular(phone.app),
                (TextView) LayoutInflater.from(phone.app).inflate(R.layout.dancer_select_screen, null).findViewById(R.id.activateText),
                (TextView) LayoutInflater.from(phone.app).inflate(R.layout.dancer, null).findViewById(R.id.purchaseText)};
        for (TextView view : views) {
            assertNotSame(Typeface.DEFAULT, view.getTypeface());
        }
    }
}
