/*
 * Hosts a two-tab main screen whose tabs are fragments kept in a list indexed by the tab constants
 * and swapped inside one container. On a fresh start both fragments are built, but only the home
 * one is attached. On recreation, the fragments the fragment manager restored are looked up by tag
 * and reused. A radio group drives displayTab, which ignores reselecting the current tab and
 * otherwise calls commit to show the chosen fragment and hide the rest; each switch also posts an
 * event on the default EventBus.
 */
package com.sx.rider.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorbera.framework.ui.BaseActivity;
import com.sx.rider.R;
import com.sx.rider.events.FragmentChangeEvent;
import com.sx.rider.events.UpdateUserInfoEvent;
import com.sx.rider.ui.fragment.MainHomeFragment;
import com.sx.rider.ui.fragment.MainUserFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity {
    /**
     * Tab indexes double as positions in fragments and as keys for getFragmentTag.
     */
    private static final int TAB_INDEX_HOME = 0;
    private static final int TAB_INDEX_USER = 1;
    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    /**
     * Holds the home fragment at index 0 and the user fragment at index 1; initFragment fills it
     * before any tab switch reads it.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Index of the visible tab; commit updates it and displayTab compares against it.
     */
    private int currentTab = TAB_INDEX_HOME;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments are built before the listener is set, so a tab click always finds the list
        // filled.
        initFragment(savedInstanceState);
        initListener();
    }

    private void initFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            fragments = new ArrayList<>();
            fragments.add(new MainHomeFragment());
            fragments.add(new MainUserFragment());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Only the starting tab is attached here; the other is added by commit the first
                // time it is chosen.
                transaction.add(R.id.ll_main_fragment_content, fragments.get(currentTab), getFragmentTag(currentTab));
            transaction.commit();
        } else {
            // Reuse fragments restored by the fragment manager, creating any that are missing
            Fragment homeFragment = getSupportFragmentManager().findFragmentByTag(getFragmentTag(TAB_INDEX_HOME));
            Fragment userFragment = getSupportFragmentManager().findFragmentByTag(getFragmentTag(TAB_INDEX_USER));

            if (homeFragment == null) {
                homeFragment = new MainHomeFragment();
            }
            if (userFragment == null) {
                userFragment = new MainUserFragment();
            }
            fragments = new ArrayList<>();
            fragments.add(homeFragment);
            fragments.add(userFragment);
        }

    }

    private void initListener() {
        RadioGroup radioGroup = $(R.id.rg_main);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_main_tab_home:
                        displayTab(TAB_INDEX_HOME);
                        // Home is shown first and the event posted after, while the user tab posts
                        // its event before switching.
                        EventBus.getDefault().post(new UpdateUserInfoEvent(false));
                        break;
                    case R.id.rb_main_tab_me:
                        EventBus.getDefault().post(new FragmentChangeEvent(-1));
                        displayTab(TAB_INDEX_USER);
                        break;
                }
            }
        });
    }

    private void displayTab(int tabIndex) {
        if (currentTab == tabIndex) {
            return;
        }
        commit(tabIndex);
    }

    private void commit(int currentTab) {
        // The parameter shadows the field, so the field is assigned first and the loop below
        // compares against the new tab.
        this.currentTab = currentTab;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (this.currentTab == i) {
                if (!fragment.isAdded()) {
                    // A fragment not yet attached is added under its tag, so findFragmentByTag can
                    // find it after a restore.
                    transaction.add(R.id.ll_main_fragment_content, fragment, getFragmentTag(currentTab));
                } else {
                   transaction.show(fragment);
                }
            } else {
                if (fragment.isAdded()) {
                    // Fragments are hidden rather than removed, so each keeps its view and state
                    // between switches.
                    transaction.hide(fragment);
                }
            }
        }


        // commitAllowingStateLoss does not throw when the activity state has already been saved,
        // accepting that this switch may be lost on restore.
        transaction.commitAllowingStateLoss();

        if (currentTab == TAB_INDEX_USER) {
            // The user fragment is told each time it becomes visible; any exception, including a
            // failed cast, is printed and ignored.
            try {
                ((MainUserFragment) fragments.get(TAB_INDEX_USER)).onUserVisible();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String getFragmentTag(int index) {
        // Any index other than the two tabs falls back to the user tag.
        String tag = "tag_fragment_me";
        switch (index) {
            case TAB_INDEX_HOME:
                tag = "tag_fragment_home";
                break;
            case TAB_INDEX_USER:
                tag = "tag_fragment_me";
                break;
        }
        return tag;
    }
}
