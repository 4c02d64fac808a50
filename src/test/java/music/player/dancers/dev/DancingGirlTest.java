/*
 * Checks the full-screen dancer: that the saved dancer's GIF is decoded, fitted and really
 * animating, and that the screen reacts to being paused and to the "mute" broadcast. The first
 * test runs with native graphics so that ImageDecoder produces real frames that can be drawn and
 * sampled.
 */
package music.player.dancers.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimatedImageDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import music.player.dancers.dev.services.DancingHeadService;

@RunWith(RobolectricTestRunner.class)
public class DancingGirlTest {
    private final Phone phone = new Phone();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void playsTheSavedDancersGifFittedAndAnimating() throws InterruptedException {
        // Writing null removes the key, so the first pass covers the default dancer; each entry
        // pairs with the colour at the same index.
        String[] saved = {null, "1", "2"};
        int[] colours = {0xffe91e63, 0xff2196f3, 0xffff9800};
        for (int i = 0; i < saved.length; i++) {
            phone.app.getSharedPreferences(phone.app.getPackageName(), 0).edit().putString("dancer", saved[i]).commit();
            ImageView view = (ImageView) phone.open(new Intent(phone.app, DancingGirlActivity.class))
                    .findViewById(R.id.animatedGifImageView);
            assertEquals(ImageView.ScaleType.FIT_CENTER, view.getScaleType());
            AnimatedImageDrawable gif = (AnimatedImageDrawable) view.getDrawable();
            assertTrue(gif.isRunning());

            // Each placeholder GIF moves one circle of its colour between x = 40 and x = 80.
            Set<Integer> seenAt = new HashSet<>();
            // Drawing into a bitmap with matching bounds lets pixels be read at known coordinates
            // on the row y = 80.
            Bitmap frame = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
            gif.setBounds(0, 0, 120, 160);
            // Samples up to 20 times, 50 ms apart, for about a second of real time, and stops once
            // the colour has been seen at both positions; seeing it at both proves the frames
            // change.
            for (int tries = 0; tries < 20 && seenAt.size() < 2; tries++, Thread.sleep(50)) {
                // Clears the previous sample so old pixels cannot match.
                frame.eraseColor(Color.TRANSPARENT);
                gif.draw(new Canvas(frame));
                for (int x : new int[] {40, 80}) {
                    if (near(colours[i], frame.getPixel(x, 80))) {
                        seenAt.add(x);
                    }
                }
            }
            assertEquals(2, seenAt.size());
        }
    }

    private static boolean near(int expected, int actual) {
        // Each channel may differ by up to 23, so a sample need not match the colour exactly.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
    }

    @Test
    public void closesOnMuteAndHandsOverToTheHeadWhenLeft() {
        ActivityController<DancingGirlActivity> dancing = Robolectric.buildActivity(DancingGirlActivity.class).setup();
        assertEquals("Ad Load Failed", ShadowToast.getTextOfLatestToast());
        // Leaving the screen hands over to the head: pausing asks for DancingHeadService, which
        // settle then creates.
        dancing.pause();
        phone.settle();
        assertNotNull(phone.service(DancingHeadService.class));

        phone.app.sendBroadcast(new Intent("mute"));
        // Delivers the broadcast, which the activity answers by finishing.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dancing.get().isFinishing());
    }
}
