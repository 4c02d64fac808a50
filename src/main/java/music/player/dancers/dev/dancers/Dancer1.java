/*
 * A pager page that shows one of three dancer images picked by its position argument, where pages
 * 1 and 2 carry a share or rate task. onCreateView reads the position, inflates the views, sets
 * the image, then checkShare or checkRate shows the overlay and task button whenever the matching
 * preference is not "done". Tapping the task button writes "done" for that task, launches the
 * share chooser or the store page, and finishes the hosting activity. Task state lives in the
 * package-named SharedPreferences file that fillData and getData share.
 */
package music.player.dancers.dev.dancers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import music.player.dancers.dev.R;
import music.player.dancers.dev.fonts.QuickRegular;

public class Dancer1 extends Fragment {
    private ImageView dancerImage, taskButton;
    /**
     * Page index 0 to 2; it is reloaded from the arguments in onCreateView, so its value survives
     * re-creation.
     */
    int position;
    RelativeLayout overlay;
    QuickRegular purchaseText;

    /** Used when the fragment manager re-creates the page; the position comes from the arguments. */
    public Dancer1() {
    }

    /**
     * The index goes into the arguments bundle as well as the field, because after re-creation
     * only the arguments are kept.
     */
    public Dancer1(int position) {
        this.position = position;
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reads the position from the arguments rather than the field, since a page rebuilt
        // through the no-argument constructor has its field at 0.
        position = getArguments().getInt("position");
        View rootView = inflater.inflate(R.layout.dancer, container, false);
        dancerImage = (ImageView) rootView.findViewById(R.id.dancerImage);
        overlay = (RelativeLayout) rootView.findViewById(R.id.overlay);
        taskButton = (ImageView) rootView.findViewById(R.id.taskButton);
        purchaseText = (QuickRegular) rootView.findViewById(R.id.purchaseText);
        // Page 0 runs no check, so it never shows the task overlay. The checks must run after the
        // views above are found, because they change them.
        switch (position) {
            case 0:
                dancerImage.setImageResource(R.drawable.girl1);
                break;
            case 1:
                dancerImage.setImageResource(R.drawable.girl2);
                checkShare();
                break;
            case 2:
                dancerImage.setImageResource(R.drawable.girl3);
                checkRate();
                break;
        }
        taskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only pages 1 and 2 react to the tap; on page 0 it does nothing.
                if (position == 1) {
                    // The task is marked done before the chooser opens, so the page unlocks on the
                    // next load even if the share is cancelled.
                    fillData("share", "done");
                    shareDancerApp();
                    getActivity().finish();
                } else if (position == 2) {
                    fillData("rate", "done");
                    launchMarket();
                    getActivity().finish();
                }

            }
        });
        return rootView;
    }

    private void checkShare() {

        // An unset key comes back as the string "null", which is not "done", so a first run shows
        // the share task.
        if (!getData("share").trim().equals("done")) {
            if (overlay.getVisibility() != View.VISIBLE) {
                overlay.setVisibility(View.VISIBLE);
            }
            taskButton.setImageResource(R.drawable.share_button);
            purchaseText.setText("To Activate this Dancer you need to share this app with atleast 1 friend or Share it in your facebook wall");
        }
    }

    private void checkRate() {
        if (!getData("rate").trim().equals("done")) {
            if (overlay.getVisibility() != View.VISIBLE) {
                overlay.setVisibility(View.VISIBLE);
            }
            taskButton.setImageResource(R.drawable.rate_button);
            purchaseText.setText("To Activate this Dancer you need to rate this app");
        }
    }

    /**
     * Saves asynchronously with apply() into the package-named preferences file that getData and
     * CheckAudioService read.
     */
    public void fillData(String idData, String value) {
        SharedPreferences sharedPreferences = getActivity()
                .getSharedPreferences(getActivity().getApplicationContext()
                        .getPackageName(), Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(idData, value).apply();
    }

    public String getData(String idData) {
        SharedPreferences sharedPreferences = getActivity()
                .getSharedPreferences(getActivity().getApplicationContext()
                        .getPackageName(), Context.MODE_PRIVATE);
        // Returns the literal string "null" for a missing key, so callers can call trim() without
        // a null check.
        return sharedPreferences.getString(idData, "null");
    }

    //RATING
    private void launchMarket() {

        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), " unable to find market app",
                    Toast.LENGTH_LONG).show();
        }
    }

    //SHARE
    public void shareDancerApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                "WOW!\nI just Downloaded this app and it is amazing , Whenever I play music some dancers dance on my Screen,try this here,\nhttps://play.google.com/store/apps/details?id="
                        + getActivity().getPackageName());
        // Wrapping the intent in a chooser lets the user pick the sharing app each time.
        startActivity(Intent.createChooser(sendIntent,
                "Music Dancers- Android Application"));
    }

    /**
     * The status bar colour can only be set from Lollipop on; older versions are left as they are.
     * color must be a string Color.parseColor accepts, e.g. "#303F9F".
     */
    public void setColorTitlebar(String color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This flag has to be set for setStatusBarColor to take effect.
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(Color.parseColor(color));
        }
    }
}
