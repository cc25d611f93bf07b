/*
 * Checks MainActivity's two bottom tabs: tapping one shows its fragment, found by tag, and hides
 * the other. After recreation the same tagged fragments are restored rather than added again, and
 * the home fragment still holds its four list tabs. The recreation test finishes by waiting for
 * the restored home tab to load the seeded counts and rows, using HomeTest's helpers.
 */
package com.sx.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sx.rider.activity.MainActivity;
import com.sx.rider.ui.fragment.MainHomeFragment;
import com.sx.rider.ui.fragment.MainUserFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** MainActivity's two tabs: switching hides one fragment and shows the other; recreation reuses them. */
public class MainActivityTest extends AppTestSupport {

    @Test
    public void tabsSwitchBetweenHomeAndMe() {
        MainActivity main = login(RIDER);
        FragmentManager fm = main.getSupportFragmentManager();
        click(main, R.id.rb_main_tab_me);
        assertTrue(fm.findFragmentByTag("tag_fragment_me") instanceof MainUserFragment);
        assertTrue(fm.findFragmentByTag("tag_fragment_home").isHidden());
        assertFalse(fm.findFragmentByTag("tag_fragment_me").isHidden());
        click(main, R.id.rb_main_tab_home);
        assertFalse(fm.findFragmentByTag("tag_fragment_home").isHidden());
        assertTrue(fm.findFragmentByTag("tag_fragment_me").isHidden());
    }

    @Test
    public void recreationRestoresTheFragmentsWithoutDuplicates() {
        login(RIDER);
        // Built with no intent; the stored login from the line above is enough to open main.
        ActivityController<MainActivity> controller = start(MainActivity.class, null);
        click(controller.get(), R.id.rb_main_tab_me);
        controller.recreate();
        MainActivity main = controller.get();
        FragmentManager fm = main.getSupportFragmentManager();
        // Glide keeps a fragment of its own there too
        assertEquals(2, fm.getFragments().stream().filter(f -> String.valueOf(f.getTag()).startsWith("tag_fragment")).count());
        assertFalse(fm.findFragmentByTag("tag_fragment_me").isHidden());
        click(main, R.id.rb_main_tab_home);
        Fragment home = fm.findFragmentByTag("tag_fragment_home");
        assertTrue(home instanceof MainHomeFragment);
        assertFalse(home.isHidden());
        assertTrue(fm.findFragmentByTag("tag_fragment_me").isHidden());
        // One child fragment per list tab: pool, waiting, in delivery and finished.
        assertEquals(4, home.getChildFragmentManager().getFragments().size());
        waitUntil(() -> HomeTest.tabs(main).equals("抢单(4)待取货(2)配送中(1)已完成(2)"));
        // Fails unless the restored pool tab shows rows.
        HomeTest.openTab(main, 0);
    }
}
