/*
 * Shows a floating dancer image as a system overlay window that stays on top of other apps. The
 * user can drag it, tap it, or drop it near the top. A tap opens DancingGirlActivity and stops
 * this service. While a finger is down, a red "Close" label is shown near the top, and releasing
 * with y below 20 stops the service. Otherwise the head snaps to the left or right edge. The touch
 * listener shares the params object and checkTouch with onCreate, and onDestroy removes whatever
 * windows are still attached.
 */
package music.player.dancers.dev.services;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import music.player.dancers.dev.DancingGirlActivity;
import music.player.dancers.dev.R;

public class DancingHeadService extends Service {
	ImageView girl;
	private WindowManager windowManager;
	private TextView close;
	int width;
	int height;
	private Timer timer;
	/**
	 * Set on DOWN and cleared by any MOVE, so it is still true on UP only for a tap without
	 * movement.
	 */
	boolean checkTouch = false;
	private boolean chatHeadNotActive = true;
	Handler handler;
	int imageNumber = 1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Created in onCreate on the main thread, so runnables posted through runOnUiThread run on
		// the main thread.
		handler = new Handler();
		windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		width = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		height = getApplicationContext().getResources().getDisplayMetrics().heightPixels;

		girl = new ImageView(this);

		close = new TextView(this);
		close.setText("Close");
		close.setTextSize(22);
		close.setTextColor(Color.parseColor("#ff0000"));

		girl.setImageResource(R.drawable.model);

		// TYPE_PHONE draws over other apps. FLAG_NOT_FOCUSABLE lets key input go to the window
		// behind, and TRANSLUCENT allows a transparent background.
		final LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		// Both sides use the screen height, giving a square of 10% of it; a 1920 px tall screen
		// gives 192 x 192.
		params.height = (height * 10 / 100);
		params.width = (height * 10 / 100);

		params.windowAnimations = 0;
		final LayoutParams closeParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		// With TOP|LEFT gravity, x and y are pixel offsets from the top-left corner; the head
		// starts at the left edge, 100 px down.
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = 0;
		params.y = 100;

		closeParams.gravity = Gravity.TOP | Gravity.LEFT;
		// The label has not been laid out yet, so getWidth() returns 0 and x becomes width/2; a
		// 1080 px wide screen puts its left edge at 540.
		closeParams.x = (width / 2) - (close.getWidth() / 2);
		closeParams.y = 20;

		windowManager.addView(girl, params);

		// A tap opens the dancer screen, a drag moves the head; dropping it near the top closes it
		girl.setOnTouchListener(new OnTouchListener() {
			// The window position and raw touch point at DOWN; MOVE offsets from these.
			private int initialX;
			private int initialY;
			private float initialTouchX;
			private float initialTouchY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					checkTouch = true;
					initialX = params.x;
					initialY = params.y;
					initialTouchX = event.getRawX();
					initialTouchY = event.getRawY();
					// The label is added on every DOWN and removed on every UP or CANCEL. These calls
					// must stay paired, because addView throws for a view that is already attached.
					windowManager.addView(close, closeParams);

					return true;
				case MotionEvent.ACTION_UP:

					// A tap without movement opens the full dancer screen and stops this head.
					if (checkTouch) {
						Intent i = new Intent(getApplicationContext(),
								DancingGirlActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(i);
						if (isMyServiceRunning(DancingHeadService.class)) {
							stopService(new Intent(getApplicationContext(),
									DancingHeadService.class));
						}
					}

					// The Close label sits at y = 20, so dropping the head above that line stops
					// the service.
					if (params.y < 20) {
						stopService(new Intent(getApplicationContext(),
								DancingHeadService.class));
					}

					// Snaps to the nearer edge when x is positive. With width 1080, a drop at
					// x=600 goes to 1030, and one at x=300 goes to 0. An x of 0 or less is left as
					// is.
					if (params.x > 0) {
						if (params.x > (width / 2)) {
							params.x = (width - 50);
						} else {
							params.x = 0;
						}
						windowManager.updateViewLayout(girl, params);

					}
					windowManager.removeView(close);

					return true;
				case MotionEvent.ACTION_CANCEL:
					windowManager.removeView(close);
					return true;
				case MotionEvent.ACTION_MOVE:
					checkTouch = false;
					// The new position is the start position plus the finger's raw screen
					// displacement; initialX 0 with the finger moving from 50 to 250 gives x =
					// 200.
					params.x = initialX
							+ (int) (event.getRawX() - initialTouchX);
					params.y = initialY
							+ (int) (event.getRawY() - initialTouchY);
					windowManager.updateViewLayout(girl, params);
					return true;
				}

				// Any other action is not consumed.
				return false;
			}
		});
	}

	/**
	 * Every second, steps imageNumber through 1 to 51 and builds a resource name from it. At 51
	 * the counter resets to 0 and the increment brings it to 1, so after 51 comes 1.
	 */
	private void danceThebaby() {
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if (imageNumber == 51) {
					imageNumber = 0;
				}
				imageNumber++;
				
				String imageName = "@raw/a"+imageNumber+".png";
				getResources().getIdentifier(imageName, null, getPackageName());
			
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						System.out.println("Running Image Change");
					}
				});

			}
		}, 0, 1000);

	}

	/**
	 * Posts the runnable to the handler made on the main thread, just as an activity's
	 * runOnUiThread would.
	 */
	private void runOnUiThread(Runnable runnable) {
		handler.post(runnable);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		chatHeadNotActive = true;
		// The close label is attached just for the length of a touch, so it is removed only if
		// the service stops while the head is held.
		if (girl != null) {
			windowManager.removeView(girl);
		}
		if (close.getParent() != null) {
			windowManager.removeView(close);
		}

	}

	/**
	 * Scans all running services and compares component class names with the given class.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Slides im right by half the display width and down by the full display height over one
	 * second. With fillAfter false, the view returns to its place when the animation ends.
	 */
	public void animate(int fromXDelta, int toXDelta, int fromYDelta,  int toYDelta, final ImageView im) {
		TranslateAnimation trans = new TranslateAnimation(0, windowManager.getDefaultDisplay().getWidth() / 2, 0, windowManager.getDefaultDisplay().getHeight());
		trans.setFillAfter(false);
		trans.setDuration(1000);
		im.setAnimation(trans);
		im.startAnimation(trans);

		// The listener callbacks are empty, so the end of the animation triggers nothing.
		trans.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}


}
