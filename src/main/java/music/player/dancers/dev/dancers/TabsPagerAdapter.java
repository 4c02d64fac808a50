/*
 * Feeds the three dancer pages to a pager, each a Dancer1 built with its own index so it picks its
 * image and task.
 */
package music.player.dancers.dev.dancers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabsPagerAdapter extends FragmentPagerAdapter {

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {

        Fragment fragment = null;

        // Every case builds the same page type with its index. Any index outside 0 to 2 returns
        // null, but getCount limits the pager to 0, 1 and 2.
        switch (index) {
            case 0:
                fragment = new Dancer1(index);
                break;
            case 1:
                fragment = new Dancer1(index);
                break;
            case 2:
                fragment = new Dancer1(index);
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // get item count - equal to number of tabs
        return 3;
    }

}
