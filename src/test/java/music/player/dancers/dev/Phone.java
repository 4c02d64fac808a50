/*
 * Plays the device's part for the tests. Activities are opened from the intents the launcher or
 * the app would send, and the newest is kept in current. Services the app starts or stops run
 * through Robolectric controllers held in a map, which is copied into ActivityManager's running
 * list after every change. settle must follow any action that starts or stops a service, because
 * nothing is created until then.
 */
package music.player.dancers.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSensor;

/**
 * Does the phone's part under Robolectric: opens the app from its launcher entry, runs and stops
 * the services that the app asks for, lists them as running in ActivityManager, and has an
 * accelerometer.
 */
public class Phone {
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keyed by service class name, with at most one controller per class, in start order.
     */
    private final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();
    /** The activity opened last; a recreated one takes its place. */
    public ActivityController<? extends Activity> current;

    public Phone() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's SensorManager has no accelerometer by default, so without this the default
        // accelerometer would be null.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** Opens the activity that the manifest names as the launcher. */
    public Activity launch() {
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Opens the next activity that the app started. */
    public Activity openNext() {
        return open(shadowOf(app).getNextStartedActivity());
    }

    public Activity open(Intent intent) {
        // setup takes the activity through create, start, resume and visible.
        current = Robolectric.buildActivity(named(intent, Activity.class), intent).setup();
        return current.get();
    }

    private static <T> Class<? extends T> named(Intent intent, Class<T> base) {
        try {
            // The intent must name an explicit component, and that class must be of the given base
            // type, or asSubclass throws ClassCastException.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(base);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs pending main-thread work, then starts and stops the services that the app asked for. */
    public void settle() {
        // Runs pending main-thread work first, so that any starts and stops it queues are seen
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; list()) {
            Intent start = intent;
            // A second start of a class that is already running reuses its controller and only
            // delivers another start command, as Android does.
            running.computeIfAbsent(start.getComponent().getClassName(),
                    name -> Robolectric.buildService(named(start, Service.class), start).create()).startCommand(0, 1);
        }
        // A stop for a class that is not running is consumed and ignored.
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; list()) {
            ServiceController<? extends Service> service = running.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        // Runs work that the services' create, start and destroy calls posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drawable resource that an ImageView shows. */
    public static int shown(View image) {
        // Works only for an ImageView whose drawable came from a resource.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** The running service of that class, or null. */
    public <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> service = running.get(type.getName());
        return service == null ? null : type.cast(service.get());
    }

    /** Settles until the condition holds, for at most five seconds: services poll on their own threads. */
    public boolean await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms, settling each time so that services the background threads ask for
        // get created; false means the five seconds ran out.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            settle();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    private void list() {
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (String name : running.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, name);
            infos.add(info);
        }
        // Replaces the whole list, so stopped services disappear from it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }
}
