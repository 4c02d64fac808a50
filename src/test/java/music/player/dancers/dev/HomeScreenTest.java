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
import android.view.View;
import android.widget.ImageView;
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
    private final Activity home = phone.launch();

    static int shown(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static int shown(Activity activity, int imageId) {
        return shown(activity.findViewById(imageId));
    }

    private SharedPreferences prefs() {
        return phone.app.getSharedPreferences(phone.app.getPackageName(), 0);
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        phone.settle();
    }

    @Test
    public void togglesShowWhatRunsAndWhatIsStored() {
        assertEquals(R.drawable.toggle_off, shown(home, R.id.toggle));
        assertEquals(R.drawable.toggle_off, shown(home, R.id.toggletoggle));
        assertEquals(R.drawable.toggle_off, shown(home, R.id.shaketoggle));

        prefs().edit().putString("toggleHead", "head").commit();
        phone.app.startService(new Intent(phone.app, ShakeService.class));
        phone.settle();
        Activity again = phone.launch();
        assertEquals(R.drawable.toggle_off, shown(again, R.id.toggle));
        assertEquals(R.drawable.toggle_on, shown(again, R.id.toggletoggle));
        assertEquals(R.drawable.toggle_on, shown(again, R.id.shaketoggle));

        phone.app.stopService(new Intent(phone.app, ShakeService.class));
        phone.app.startService(new Intent(phone.app, CheckAudioService.class));
        prefs().edit().putString("toggleHead", "null").commit();
        phone.settle();
        again = phone.launch();
        assertEquals(R.drawable.toggle_on, shown(again, R.id.toggle));
        assertEquals(R.drawable.toggle_off, shown(again, R.id.toggletoggle));
        assertEquals(R.drawable.toggle_off, shown(again, R.id.shaketoggle));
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
        click(R.id.activateOnMusic);
        assertNotNull(phone.service(CheckAudioService.class));
        assertEquals(R.drawable.toggle_on, shown(home, R.id.toggle));
        assertEquals("head", prefs().getString("toggleHead", null));
        assertEquals(R.drawable.toggle_on, shown(home, R.id.toggletoggle));

        click(R.id.activateOnMusic);
        assertNull(phone.service(CheckAudioService.class));
        assertEquals(R.drawable.toggle_off, shown(home, R.id.toggle));
        assertEquals("head", prefs().getString("toggleHead", null));
    }

    @Test
    public void dancerHeadFlipsToggleHead() {
        click(R.id.toggleDancerHead);
        assertEquals("head", prefs().getString("toggleHead", null));
        assertEquals(R.drawable.toggle_on, shown(home, R.id.toggletoggle));
        click(R.id.toggleDancerHead);
        assertEquals("null", prefs().getString("toggleHead", null));
        assertEquals(R.drawable.toggle_off, shown(home, R.id.toggletoggle));
    }

    @Test
    public void shakeToActivateStartsAndStopsShakeService() {
        click(R.id.shaketoActivate);
        assertNotNull(phone.service(ShakeService.class));
        assertEquals(R.drawable.toggle_on, shown(home, R.id.shaketoggle));
        click(R.id.shaketoActivate);
        assertNull(phone.service(ShakeService.class));
        assertEquals(R.drawable.toggle_off, shown(home, R.id.shaketoggle));
    }

    @Test
    public void facebookOpensTheAppOrElseTheWebPage() {
        click(R.id.facebook);
        assertEquals("https://www.facebook.com/YOUR_FACEBOOK_PAGE_ID",
                shadowOf(phone.app).getNextStartedActivity().getDataString());

        Uri app = Uri.parse("fb://page/YOUR_FACEBOOK_PAGE_ID");
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "Page";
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

        shadowOf(phone.app).checkActivities(true);
        click(R.id.RatingsButton);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textViewsLoadTheirFontsInCodeAndFromLayouts() {
        TextView[] views = {new QuickBold(phone.app), new QuickLight(phone.app), new QuickRegular(phone.app),
                (TextView) LayoutInflater.from(phone.app).inflate(R.layout.dancer_select_screen, null).findViewById(R.id.activateText),
                (TextView) LayoutInflater.from(phone.app).inflate(R.layout.dancer, null).findViewById(R.id.purchaseText)};
        for (TextView view : views) {
            assertNotSame(Typeface.DEFAULT, view.getTypeface());
        }
    }
}
