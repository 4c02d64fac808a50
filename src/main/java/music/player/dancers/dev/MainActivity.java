/*
 * Main settings screen. Its rows open the dancer picker, the store page and a Facebook page, and
 * switch CheckAudioService, the dancer-head preference and ShakeService on or off. The two service
 * toggles show whether the service is found running, while the head toggle follows the
 * "toggleHead" value in the SharedPreferences file named after the package. buttonlistners and
 * toggleListner must run before any toggle image is set, because both the first display and
 * onClick write through the view fields they fill.
 */
package music.player.dancers.dev;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.startapp.android.publish.StartAppSDK;

import java.util.List;

import music.player.dancers.dev.services.CheckAudioService;
import music.player.dancers.dev.services.ShakeService;

public class MainActivity extends Activity implements View.OnClickListener {
	RelativeLayout chooseDancer, ActivateOnMusic, toggleDancerHead,
			shaketoActivate, facebook, shop, rateus;
	ImageView activatetoggle, headtoggle, shaketoggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);

		setContentView(R.layout.activity_main);
		// The status bar color needs API 21; older versions keep the default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.parseColor("#e94575"));
		}

		buttonlistners();
		toggleListner();

		// The service toggles show whether the service is running rather than a saved flag, so a
		// service stopped by other code shows as off on the next onCreate.
		if (isMyServiceRunning(CheckAudioService.class))
			activatetoggle.setImageResource(R.drawable.toggle_on);
		else
			activatetoggle.setImageResource(R.drawable.toggle_off);

		// A missing key reads as "null", so the head toggle starts off until the user turns it on.
		if (getData("toggleHead").trim().equals("head"))
			headtoggle.setImageResource(R.drawable.toggle_on);
		else
			headtoggle.setImageResource(R.drawable.toggle_off);

		if (isMyServiceRunning(ShakeService.class))
			shaketoggle.setImageResource(R.drawable.toggle_on);
		else
			shaketoggle.setImageResource(R.drawable.toggle_off);

	}

	/**
	 * Only looks up the three toggle images; the click listeners go on their parent rows in
	 * buttonlistners.
	 */
	private void toggleListner() {
		activatetoggle = (ImageView) findViewById(R.id.toggle);
		headtoggle = (ImageView) findViewById(R.id.toggletoggle);
		shaketoggle = (ImageView) findViewById(R.id.shaketoggle);

	}

	private void buttonlistners() {
		chooseDancer = (RelativeLayout) findViewById(R.id.chooseDancer);
		ActivateOnMusic = (RelativeLayout) findViewById(R.id.activateOnMusic);
		toggleDancerHead = (RelativeLayout) findViewById(R.id.toggleDancerHead);
		shaketoActivate = (RelativeLayout) findViewById(R.id.shaketoActivate);
		facebook = (RelativeLayout) findViewById(R.id.facebook);
		shop = (RelativeLayout) findViewById(R.id.shop);
		rateus = (RelativeLayout) findViewById(R.id.RatingsButton);

		chooseDancer.setOnClickListener(this);
		ActivateOnMusic.setOnClickListener(this);
		toggleDancerHead.setOnClickListener(this);
		shaketoActivate.setOnClickListener(this);
		facebook.setOnClickListener(this);
		shop.setOnClickListener(this);
		rateus.setOnClickListener(this);

	}

	/**
	 * Each toggle row flips its current state: the service rows check isMyServiceRunning, and the
	 * head row checks the stored "toggleHead" string.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chooseDancer:
			Intent i = new Intent(this, DancerSelectActivity.class);
			startActivity(i);
			break;
		case R.id.RatingsButton:
			launchMarket();
			break;
		case R.id.activateOnMusic:

			// Turning music activation on also sets the head preference to "head" and shows its
			// toggle on; turning it off leaves the head preference as it is.
			if (isMyServiceRunning(CheckAudioService.class)) {
				stopService(new Intent(getApplicationContext(),
						CheckAudioService.class));
				activatetoggle.setImageResource(R.drawable.toggle_off);
			} else {
				startService(new Intent(getApplicationContext(),
						CheckAudioService.class));
				activatetoggle.setImageResource(R.drawable.toggle_on);
				fillData("toggleHead", "head");
				headtoggle.setImageResource(R.drawable.toggle_on);
			}
			break;
		case R.id.toggleDancerHead:
			if (getData("toggleHead").trim().equals("head")) {
				headtoggle.setImageResource(R.drawable.toggle_off);
				// Off is stored as the string "null", the same value getData returns for a missing
				// key, so both read as off.
				fillData("toggleHead", "null");
			} else {
				headtoggle.setImageResource(R.drawable.toggle_on);
				fillData("toggleHead", "head");
			}
			break;
		case R.id.shaketoActivate:
			if (isMyServiceRunning(ShakeService.class)) {
				shaketoggle.setImageResource(R.drawable.toggle_off);
				stopService(new Intent(getApplicationContext(),
						ShakeService.class));
			} else {
				startService(new Intent(getApplicationContext(),
						ShakeService.class));
				shaketoggle.setImageResource(R.drawable.toggle_on);
			}
			break;
		case R.id.facebook:
			Facebook("YOUR_FACEBOOK_PAGE_ID");
			break;
		case R.id.shop:
			Toast.makeText(getApplicationContext(),
					"Shop available in version 2.0", Toast.LENGTH_SHORT).show();
			break;

		}

	}

	private void launchMarket() {

		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, " unable to find market app",
					Toast.LENGTH_LONG).show();
		}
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

	public void fillData(String id, String value) {
		SharedPreferences prefs = this.getSharedPreferences(
				this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		// apply() writes to disk in the background, but getData sees the new value at once, so the
		// toggles read back correctly straight after a click.
		prefs.edit().putString(id, value).apply();

	}

	public String getData(String id) {
		return this.getSharedPreferences(
				this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE).getString(id,
				"null");
	}

	public final void Facebook(String yourpageid) {
		String urlFb = "fb://page/" + yourpageid;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(urlFb));

		// Fall back to the browser when no app handles the fb:// link
		final PackageManager packageManager = getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		if (list.size() == 0) {
			String urlBrowser = "https://www.facebook.com/" + yourpageid;
			intent.setData(Uri.parse(urlBrowser));
		}

		startActivity(intent);
	}
}
