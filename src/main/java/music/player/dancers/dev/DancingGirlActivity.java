/*
 * Shows the chosen dancer as an animated GIF in a transparent window with no title, and loads and
 * shows an interstitial ad around its lifecycle. onResume sets the static DancingActivityRunning
 * flag and loads an ad. onPause shows the ad and starts DancingHeadService if it is not running
 * yet. A receiver registered in onCreate for the "mute" broadcast finishes the activity, and
 * onDestroy unregisters it and clears the flag.
 */
package music.player.dancers.dev;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import music.player.dancers.dev.gifmaker.AnimatedGifImageView;
import music.player.dancers.dev.services.DancingHeadService;

public class DancingGirlActivity extends Activity {
	/**
	 * Static so other components can tell whether this screen has resumed and not yet been
	 * destroyed; pausing does not clear it.
	 */
	public static boolean DancingActivityRunning = false;
	public StartAppAd startAppAd = null;
	private AnimatedGifImageView animatedGifImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since window features cannot be requested once content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dancing_layout);
		getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		startAppAd = new StartAppAd(this);
		animatedGifImageView = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
		animatedGifImageView.setAnimatedGif(danceGirlId(),
				AnimatedGifImageView.TYPE.FIT_CENTER);
		// Any "mute" broadcast closes this screen; this registration is paired with
		// unregisterReceiver in onDestroy.
		registerReceiver(AudioRunning, new IntentFilter("mute"));

	}

	@Override
	protected void onPause() {
		showStartappAds();
		// Starts the service only when it is missing from the running-services list, so each pause
		// does not trigger another onStartCommand.
		if (!isMyServiceRunning(DancingHeadService.class)) {
			startService(new Intent(getApplicationContext(),
					DancingHeadService.class));
		}
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Matches the class name against each running service ActivityManager reports, and returns
	 * false if none matches.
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

	@Override
	protected void onResume() {
		DancingActivityRunning = true;
		loadAds();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(AudioRunning);
		DancingActivityRunning = false;
		super.onDestroy();
	}

	private final BroadcastReceiver AudioRunning = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	/**
	 * Maps the saved dancer index to a GIF resource: "1" gives R.raw.baby and "2" gives
	 * R.raw.girl3, while "0", any other integer or no saved value give R.raw.girl. A stored value
	 * that is not an integer makes parseInt throw NumberFormatException.
	 */
	public int danceGirlId() {
		int id = R.raw.girl;
		int savedDancer = Integer.parseInt(getData("dancer"));
		switch (savedDancer) {
		case 0:
			id = R.raw.girl;
			break;
		case 1:
			id = R.raw.baby;
			break;
		case 2:
			id = R.raw.girl3;
			break;

		}
		return id;

	}

	/**
	 * The default here is "0", so a fresh install falls back to dancer 0.
	 */
	public String getData(String id) {
		return this.getSharedPreferences(
				this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE).getString(id,
				"0");
	}

	public void showStartappAds() {
		startAppAd.showAd();

	}

	/**
	 * Only a failed load gets a response, a short toast; a successful load needs no handling.
	 */
	public void loadAds() {
		startAppAd.loadAd(new AdEventListener() {

			@Override
			public void onReceiveAd(Ad ad) {

			}

			@Override
			public void onFailedToReceiveAd(Ad ad) {
				Toast.makeText(getApplicationContext(), "Ad Load Failed",
						Toast.LENGTH_SHORT).show();
			}

		});
	}
}
