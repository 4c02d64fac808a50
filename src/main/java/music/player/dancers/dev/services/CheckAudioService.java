/*
 * Background service that polls the audio system every two seconds on a Timer thread. When music
 * starts, it shows either the floating head service or the full dancer activity, depending on the
 * "toggleHead" preference. When music stops and ShakeService is not running, it stops the head
 * service and broadcasts "mute". The static chatHeadNotActive flag makes each start of playback
 * launch only once, and onDestroy resets it.
 */
package music.player.dancers.dev.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

import music.player.dancers.dev.DancingGirlActivity;

public class CheckAudioService extends Service {
    private Timer timer;
    /**
     * Public and static, so it is shared by every user of the class. True means the next detected
     * playback should launch the dancers.
     */
    public static boolean chatHeadNotActive = true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Timer tasks run on the timer's own background thread, not the main thread. The first
        // check runs at once (delay 0) and then every 2000 ms.
        timer = new Timer();
        // Checks every two seconds whether music is playing
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                AudioManager am = (AudioManager) getBaseContext()
                        .getSystemService(Context.AUDIO_SERVICE);

                // The flag turns this into an edge trigger. Playback lasting many ticks launches
                // once, because the flag stays false until silence resets it.
                if (am.isMusicActive() && chatHeadNotActive) {
                    chatHeadNotActive = false;

                    // Only the exact value "head" picks the floating head. Any other value,
                    // including the "null" default for a missing key, opens the full activity.
                    if (getData("toggleHead").trim().equals("head")) {
                        if (!isMyServiceRunning(DancingHeadService.class)) {
                            startService(new Intent(getApplicationContext(),
                                    DancingHeadService.class));
                        }
                    } else {
                        Intent i = new Intent(getApplicationContext(),
                                DancingGirlActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service
                        // context. CLEAR_TASK replaces any existing task for it.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }

                } else if (!am.isMusicActive() && !isMyServiceRunning(ShakeService.class)) {

                    chatHeadNotActive = true;
                    if (isMyServiceRunning(DancingHeadService.class)) {
                        stopService(new Intent(getApplicationContext(),
                                DancingHeadService.class));
                    }
                    // This branch runs on each two-second tick of silence, so the "mute" broadcast
                    // repeats every 2000 ms until music resumes.
                    Intent intent = new Intent("mute");
                    sendBroadcast(intent);

                }

            }

        }, 0, 2000);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        chatHeadNotActive = true;
        // Cancelling stops future ticks, so no launch happens after the service is destroyed.
        timer.cancel();

    }

    /**
     * Matches by comparing the fully qualified class name against each running service's component
     * class name.
     */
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

    public String getData(String idData) {
        SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext()
                .getPackageName(), Context.MODE_PRIVATE);
        // Reads the same package-named preferences file that Dancer1 writes.
        return sharedPreferences.getString(idData, "null");
    }

}
