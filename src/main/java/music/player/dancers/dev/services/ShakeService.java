/*
 * Turns accelerometer readings into shake events while the service is started: the listener is
 * registered in onCreate and removed in onDestroy. Each reading's magnitude is compared with
 * gravity, and readings within a second of the last accepted shake are dropped. An accepted shake
 * reads the stored "toggleHead" choice, then either starts DancingHeadService if it is not already
 * running or opens DancingGirlActivity in a fresh task.
 */
package music.player.dancers.dev.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import music.player.dancers.dev.DancingGirlActivity;

/**
 * Listens to the accelerometer while it runs. A shake shows the dancer the way CheckAudioService
 * does when music starts: the floating head, or the dancer screen.
 */
public class ShakeService extends Service implements SensorEventListener {
    /** Acceleration, in multiples of gravity, above which a reading counts as a shake. */
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.5f;
    /** Readings this soon after a shake belong to the same shake. */
    private static final long SHAKE_SLOP_MS = 1000;
    private SensorManager sensorManager;
    /**
     * Wall-clock time of the last accepted shake; it starts at 0, so the first strong reading
     * always passes the time check.
     */
    private long lastShake;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // A phone at rest reads about (0, 0, 9.81), giving 1.0; (30, 5, 9.81) gives sqrt(1021.2) ≈
        // 31.96, over 9.81 ≈ 3.26, which passes the 2.5 threshold.
        double gForce = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        if (gForce <= SHAKE_THRESHOLD_GRAVITY || now - lastShake < SHAKE_SLOP_MS) {
            return;
        }
        // Only accepted shakes move the window, so a shake that keeps going fires once per second
        // instead of being suppressed for good.
        lastShake = now;

        // A missing key yields the string "null", which takes the dancer-screen branch.
        if (getData("toggleHead").trim().equals("head")) {
            if (!isMyServiceRunning(DancingHeadService.class)) {
                startService(new Intent(getApplicationContext(),
                        DancingHeadService.class));
            }
        } else {
            Intent i = new Intent(getApplicationContext(),
                    DancingGirlActivity.class);
            // A Service context has no task of its own, so NEW_TASK is needed to start an activity
            // from it; CLEAR_TASK makes the dancer screen the only activity in that task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the preferences file named after the package, the same file the tests write to.
     */
    public String getData(String idData) {
        return getSharedPreferences(getApplicationContext().getPackageName(),
                Context.MODE_PRIVATE).getString(idData, "null");
    }
}
