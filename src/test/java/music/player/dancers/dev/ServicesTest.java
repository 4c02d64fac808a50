/*
 * Drives the three services through the device state they react to: music playing in AudioManager,
 * touches on the floating head's window, and accelerometer readings. The music watcher works on
 * its own thread, so those tests wait with Phone.await or sleep and then settle, and they switch
 * the watcher off again at the end. The head's window and its label are read from Robolectric's
 * window manager.
 */
package music.player.dancers.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import music.player.dancers.dev.services.CheckAudioService;
import music.player.dancers.dev.services.DancingHeadService;
import music.player.dancers.dev.services.ShakeService;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private static final int NEW_CLEAR_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
    private final Phone phone = new Phone();
    private final Activity home = phone.launch();
    /**
     * Counts "mute" broadcasts once countMutes has registered for them.
     */
    private final AtomicInteger mutes = new AtomicInteger();

    private static void assertDancerScreen(Intent intent) {
        assertEquals(DancingGirlActivity.class.getName(), intent.getComponent().getClassName());
        // Both flags must be set on a dancer-screen intent; other flags are allowed.
        assertEquals(NEW_CLEAR_TASK, intent.getFlags() & NEW_CLEAR_TASK);
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        phone.settle();
    }

    private void music(boolean playing) {
        shadowOf((AudioManager) phone.app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(playing);
    }

    private boolean headShown() {
        return phone.service(DancingHeadService.class) != null;
    }

    private void countMutes() {
        phone.app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mutes.incrementAndGet();
            }
        }, new IntentFilter("mute"));
    }

    @Test
    public void musicShowsTheHeadOncePerPlaybackAndItsEndMutes() throws InterruptedException {
        click(R.id.activateOnMusic);
        countMutes();
        music(true);
        assertTrue(phone.await(this::headShown));
        music(false);
        // The end of the music closes the head and sends at least one mute.
        assertTrue(phone.await(() -> !headShown() && mutes.get() > 0));

        music(true);
        assertTrue(phone.await(this::headShown));
        // Closes the head by hand while the music goes on; the pause below gives the watcher's
        // thread time to run before the check.
        phone.app.stopService(new Intent(phone.app, DancingHeadService.class));
        phone.settle();
        Thread.sleep(2500);
        phone.settle();
        assertFalse("a closed head stays closed while the same music plays", headShown());
        // Switches the watcher off so that it stops before the next test.
        click(R.id.activateOnMusic);
    }

    @Test
    public void watcherOpensTheDancerScreenWithoutHeadAndKeepsItWhileShaking() throws InterruptedException {
        click(R.id.shaketoActivate);
        click(R.id.activateOnMusic);
        // Turning on the watcher stored "head", so this click turns the head off and the watcher
        // opens the dancer screen instead.
        click(R.id.toggleDancerHead);
        countMutes();
        music(true);
        // peek waits without taking the intent, so the next line can still check it.
        assertTrue(phone.await(() -> shadowOf(phone.app).peekNextStartedActivity() != null));
        assertDancerScreen(shadowOf(phone.app).getNextStartedActivity());

        music(false);
        Thread.sleep(2500);
        phone.settle();
        // With ShakeService also running, the end of the music sends no mute.
        assertEquals(0, mutes.get());
        click(R.id.activateOnMusic);
        click(R.id.shaketoActivate);
    }

    private View startHead() {
        phone.app.startService(new Intent(phone.app, DancingHeadService.class));
        phone.settle();
        // windows leaves out home's own window, so the head is the first entry.
        return windows().get(0);
    }

    /** The windows shown over the home screen. */
    private List<View> windows() {
        WindowManager manager = (WindowManager) phone.app.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews());
        views.remove(home.getWindow().getDecorView());
        return views;
    }

    private void touch(View head, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        head.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void headFloatsTopLeftAndATapOpensTheDancerScreen() {
        View head = startHead();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) head.getLayoutParams();
        // One tenth of the screen height, for example 80 px on a screen 800 px tall.
        int side = phone.app.getResources().getDisplayMetrics().heightPixels / 10;
        assertEquals(WindowManager.LayoutParams.TYPE_PHONE, params.type);
        assertEquals(side, params.width);
        assertEquals(side, params.height);
        assertEquals(0, params.x);
        assertEquals(100, params.y);
        assertEquals(R.drawable.model, Phone.shown(head));

        // A press adds a "Close" label window and cancelling removes it; a press and release
        // without movement counts as a tap.
        touch(head, MotionEvent.ACTION_DOWN, 10, 110);
        touch(head, MotionEvent.ACTION_CANCEL, 10, 110);
        assertEquals("a cancelled touch takes the label away", List.of(head), windows());
        touch(head, MotionEvent.ACTION_DOWN, 10, 110);
        assertEquals("Close", ((TextView) windows().get(1)).getText().toString());
        touch(head, MotionEvent.ACTION_UP, 10, 110);
        assertDancerScreen(shadowOf(phone.app).getNextStartedActivity());
        phone.settle();
        // The tap also stops the head service and removes its window.
        assertTrue(!headShown() && windows().isEmpty());
    }

    @Test
    public void draggedHeadSnapsToTheNearerSideOrClosesAtTheTop() {
        View head = startHead();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) head.getLayoutParams();
        int width = phone.app.getResources().getDisplayMetrics().widthPixels;
        // Where the finger lifts (x = y), and the x the head snaps to; the last drop, above y = 20, closes it.
        int[][] drops = {{width * 3 / 4, width - 50}, {width / 4, 0}, {10, -1}};
        for (int[] drop : drops) {
            // Pressing at the head's own position makes the drag offset zero, so the window
            // follows the finger exactly and y equals the drop.
            touch(head, MotionEvent.ACTION_DOWN, params.x, params.y);
            touch(head, MotionEvent.ACTION_MOVE, drop[0], drop[0]);
            assertEquals(drop[0], params.y);
            touch(head, MotionEvent.ACTION_UP, drop[0], drop[0]);
            phone.settle();
            // After the closing drop the window is gone, so only the earlier drops are checked.
            if (drop[1] >= 0) {
                assertEquals(drop[1], params.x);
                assertEquals(List.of(head), windows());
            }
        }
        assertTrue(!headShown() && windows().isEmpty());
    }

    private void accelerate(float x, float y, float z) {
        SensorManager sensors = (SensorManager) phone.app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {x, y, z}).build());
        // Settles so that any service or activity the listener started is processed before the
        // checks.
        phone.settle();
    }

    @Test
    public void shakeShowsTheHead() {
        // Stores "head" first, so the shake starts the floating head.
        click(R.id.toggleDancerHead);
        click(R.id.shaketoActivate);
        // About 3.26 g, from sqrt(30² + 5² + 9.81²) / 9.81, which is over the 2.5 threshold.
        accelerate(30, 5, SensorManager.GRAVITY_EARTH);
        assertNotNull(phone.service(DancingHeadService.class));
    }

    @Test
    public void onlyAShakeShowsTheDancerScreenAndOnceASecond() {
        click(R.id.shaketoActivate);
        // About 1.0 g, a phone at rest, so nothing starts.
        accelerate(0.3f, 0.2f, SensorManager.GRAVITY_EARTH);
        assertNull(shadowOf(phone.app).getNextStartedActivity());

        accelerate(30, 5, SensorManager.GRAVITY_EARTH);
        assertDancerScreen(shadowOf(phone.app).getNextStartedActivity());
        // With no head choice stored, the shake opens the screen, not the head.
        assertNull(phone.service(DancingHeadService.class));

        // The same magnitude straight away falls inside the one-second window and is ignored.
        accelerate(-30, 5, SensorManager.GRAVITY_EARTH);
        assertNull(shadowOf(phone.app).getNextStartedActivity());
    }
}
