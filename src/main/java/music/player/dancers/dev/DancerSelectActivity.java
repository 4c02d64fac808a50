/*
 * Lets the user swipe through dancers in a ViewPager and pick one as the active dancer, saved
 * under the "dancer" key in the SharedPreferences file named after the package. Page 0 can always
 * be activated, page 1 only once "share" holds "done", and page 2 only once "rate" holds "done".
 * tabSelected stores the current page in the position field, and the activate button's click
 * handler reads it. checkButtonValue and tabSelected recolor the label, button, action bar and
 * status bar to match the stored values.
 */
package music.player.dancers.dev;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import music.player.dancers.dev.dancers.TabsPagerAdapter;
import music.player.dancers.dev.fonts.QuickBold;

public class DancerSelectActivity extends FragmentActivity {
	ViewPager viewPager;
	TabsPagerAdapter mAdapter;
	ActionBar bar;
	/**
	 * Index of the page the click handler acts on; it starts at 0, so the first page counts as
	 * shown before any swipe event arrives.
	 */
	int position = 0;
	RelativeLayout button;
	QuickBold activateText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dancer_select_screen);
		setColorTitlebar("#e94575");
		bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#fa4260")));
		bar.setTitle("Select Dancer");
		button = (RelativeLayout) findViewById(R.id.activateButton);
		activateText = (QuickBold) findViewById(R.id.activateText);
		// Sets the label for page 0 before any page event fires; with no dancer saved yet, getData
		// returns "null", so the label reads "ACTIVATE".
		checkButtonValue(position);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each branch saves the page index as the dancer only when its unlock key is met;
				// for a locked page 1 or 2 nothing is written, and checkButtonValue below sets the
				// label back to "ACTIVATE".
				if (getData("share").trim().equals("done")
						&& position == 1) {
					activateText.setText("ACTIVATED");
					fillData("dancer", String.valueOf(position));
				} else if (getData("rate").trim().equals("done")
						&& position == 2) {
					activateText.setText("ACTIVATED");
					fillData("dancer", String.valueOf(position));
				} else if (position == 0) {
					activateText.setText("ACTIVATED");
					fillData("dancer", String.valueOf(position));
				}
				// Re-derives the label from the stored values, which apply() has already updated
				// in memory, so the text matches what is now saved.
				checkButtonValue(position);

			}
		});
		// Initilization
		viewPager = (ViewPager) findViewById(R.id.dancerFragment);
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Stores the new page and its colors, then sets the label for the page just shown.
				tabSelected(position);
				checkButtonValue(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	/**
	 * Shows "ACTIVATED" only when the saved dancer equals this page and, for pages 1 and 2, the
	 * matching unlock key is "done". For example, dancer "1" with share "done" gives "ACTIVATED"
	 * on page 1 but "ACTIVATE" on page 2; positions outside 0–2 leave the text unchanged.
	 */
	private void checkButtonValue(int position) {
		switch (position) {
		case 0:
			if (getData("dancer").equals("0"))
				activateText.setText("ACTIVATED");
			else
				activateText.setText("ACTIVATE");
			break;
		case 1:
			if (getData("share").trim().equals("done")
					&& getData("dancer").equals("1")) {
				activateText.setText("ACTIVATED");
			} else {
				activateText.setText("ACTIVATE");
			}
			break;
		case 2:
			if (getData("rate").trim().equals("done")
					&& getData("dancer").equals("2")) {
				activateText.setText("ACTIVATED");
			} else {
				activateText.setText("ACTIVATE");
			}
			break;

		}
	}

	/**
	 * Status bar coloring needs API 21; on older versions this does nothing, and callers color the
	 * action bar separately.
	 */
	public void setColorTitlebar(String color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.parseColor(color));
		}

	}

	/**
	 * Unlocked pages get the red button with pink bars, and locked pages get the grey button with
	 * grey bars; page 0 is never locked.
	 */
	private void tabSelected(int position) {
		this.position = position;
		System.out.println(getData("dancer"));
		if (position == 0) {
			button.setBackgroundResource(R.drawable.activate_button_red);
			bar.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#e94575")));
			setColorTitlebar("#e94575");

		} else if (position == 1) {
			if (getData("share").trim().equals("done")) {
				button.setBackgroundResource(R.drawable.activate_button_red);
				bar.setBackgroundDrawable(new ColorDrawable(Color
						.parseColor("#e94575")));
				setColorTitlebar("#e94575");
			} else {
				button.setBackgroundResource(R.drawable.not_activate_button);
				bar.setBackgroundDrawable(new ColorDrawable(Color
						.parseColor("#99a29f")));
				setColorTitlebar("#99a29f");
			}
		} else if (position == 2) {
			if (getData("rate").trim().equals("done")) {
				button.setBackgroundResource(R.drawable.activate_button_red);
				bar.setBackgroundDrawable(new ColorDrawable(Color
						.parseColor("#e94575")));
				setColorTitlebar("#e94575");
			} else {
				button.setBackgroundResource(R.drawable.not_activate_button);
				bar.setBackgroundDrawable(new ColorDrawable(Color
						.parseColor("#99a29f")));
				setColorTitlebar("#99a29f");
			}
		}

	}

	/**
	 * apply() writes to disk in the background, but later getData calls in this process see the
	 * new value at once.
	 */
	public void fillData(String id, String value) {
		SharedPreferences prefs = this.getSharedPreferences(this
				.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		prefs.edit().putString(id, value).apply();

	}

	/**
	 * A missing key reads as the string "null", which none of the "done" or index checks match.
	 */
	public String getData(String id) {
		return this.getSharedPreferences(
				this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE).getString(id,
				"null");
	}
}
