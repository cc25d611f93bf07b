/*
 * Builds the home screen: four order lists in a ViewPager with a row of tab labels in the same
 * order, plus repeated rider location. A tab click, a ChangeViewpagerEvent or a swipe moves the
 * pager; its page-change listener then recolors the tabs and posts FragmentChangeEvent. The tab
 * labels carry per-status order counts from groupByStatus, which runs again on count-refresh and
 * list-refresh events. Each successful location fix is saved to UserPreferences and announced with
 * LocationListRefreshEvent, and the location client is stopped in onDestroy.
 */
package com.sx.rider.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.sx.rider.R;
import com.sx.rider.api.ApiHome;
import com.sx.rider.events.ChangeViewpagerEvent;
import com.sx.rider.events.FragmentChangeEvent;
import com.sx.rider.events.FragmentListRefreshEvent;
import com.sx.rider.events.FragmentTitleNumberRefreshEvent;
import com.sx.rider.events.LocationListRefreshEvent;
import com.sx.rider.model.GroupByStatusModel;
import com.sx.rider.ui.adapter.ViewPagerClearAdapter;
import com.sx.rider.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：四个订单列表（抢单、待取货、配送中、已完成）和骑手定位。
 * ViewPager 的页码为列表状态减 1。
 */
public class MainHomeFragment extends BaseLazyFragment implements View.OnClickListener {

    /**
     * Parallel to TAB_TITLES and to the fragment order in initViewsAndEvents: index i is tab view
     * i, its title and pager page i.
     */
    private static final int[] TAB_IDS = {R.id.tv_tab_rob_order, R.id.tv_tab_waiting_delivery,
            R.id.tv_tab_in_delivery, R.id.tv_tab_delivery_finish};
    private static final int[] TAB_TITLES = {R.string.rob_order, R.string.home_tab_waiting_delivery,
            R.string.home_tab_in_delivery, R.string.home_tab_delivery_finish};

    private ViewPager viewPager;
    /**
     * Sized from TAB_IDS and filled in initViewsAndEvents; selectTab and the count labels index
     * into it.
     */
    private TextView[] tabs = new TextView[TAB_IDS.length];
    /**
     * Created in startLocation; onDestroy stops and releases it.
     */
    private AMapLocationClient locationClient;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_main_home;
    }

    @Override
    protected void initViewsAndEvents() {
        // Registers this fragment as the click listener of each tab, so a tab tap reaches onClick.
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabs[i] = $(TAB_IDS[i], this);
        }
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeRobOrderFragment());
        fragments.add(new HomeWaitingDeliveryFragment());
        fragments.add(new HomeInDeliveryFragment());
        fragments.add(new HomeDeliveryFinishFragment());
        viewPager = $(R.id.viewpager);
        // 子 Fragment 管理器；两参构造沿用 setUserVisibleHint，BaseLazyFragment 据此懒加载，第一页立即加载
        viewPager.setAdapter(new ViewPagerClearAdapter(getChildFragmentManager(), fragments));
        // All four stay attached, so each keeps receiving the list events
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // ViewPager calls this only when the page changes, so the initial page is colored
        // separately by selectTab(0) below.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                // Informs other screens which list is now showing.
                EventBus.getDefault().post(new FragmentChangeEvent(position));
            }
        });
        // Order matters: the tab colors and count request need the tab views bound in the loop
        // above.
        selectTab(0);
        groupByStatus();
        startLocation();
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // The tab at position gets app_default and all others min_black; a position outside
            // 0-3 leaves every tab unselected.
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.app_default : R.color.min_black));
        }
    }

    /**
     * 各状态订单数量
     */
    private void groupByStatus() {
        ApiHome.groupByStatus(mContext, new ApiBase.ResponseMoldel<List<GroupByStatusModel>>() {
            @Override
            public void onSuccess(List<GroupByStatusModel> list) {
                // Counts default to 0, so a status missing from the reply, or a null list, shows
                // as "(0)".
                int[] counts = new int[tabs.length];
                if (list != null) {
                    for (GroupByStatusModel model : list) {
                        // Status s fills slot s - 1, matching page index = status - 1. For
                        // example, {status 2, count 5} sets counts[1] = 5, so the waiting-pickup
                        // tab reads "title(5)". Statuses outside 1-4 are skipped, and a repeated
                        // status keeps its last count.
                        if (model.getStatus() >= 1 && model.getStatus() <= counts.length) {
                            counts[model.getStatus() - 1] = model.getCount();
                        }
                    }
                }
                for (int i = 0; i < tabs.length; i++) {
                    tabs[i].setText(getString(TAB_TITLES[i]) + "(" + counts[i] + ")");
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // The labels keep their previous text on failure.
                mToast.showMessage(msg);
            }
        });
    }

    /**
     * 定位：每次定位成功保存位置，并通知列表刷新距离
     */
    private void startLocation() {
        // Built on the application context rather than the fragment's, since the client stays
        // alive until onDestroy.
        locationClient = new AMapLocationClient(mContext.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // AMap takes the interval in milliseconds, so a fix is requested every 10 seconds.
        option.setInterval(10000);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null or failed fix is ignored, so the last saved location stays in
                // UserPreferences and the lists are not told to refresh.
                if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    UserPreferences.setaMapLocation(aMapLocation);
                    EventBus.getDefault().post(new LocationListRefreshEvent());
                }
            }
        });
        locationClient.startLocation();
    }

    @Override
    public void onClick(View view) {
        // Maps the tapped view to its page; the page-change listener then recolors the tabs and
        // posts FragmentChangeEvent.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (view.getId() == TAB_IDS[i]) {
                viewPager.setCurrentItem(i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeViewpagerEvent event) {
        // The position is passed to the pager unchecked.
        viewPager.setCurrentItem(event.getPosition());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FragmentTitleNumberRefreshEvent event) {
        // Re-fetches the tab counts on request.
        groupByStatus();
    }

    /**
     * 抢单、取货、送达、转单后订单状态变化，数量随之刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FragmentListRefreshEvent event) {
        groupByStatus();
    }

    @Override
    public void onDestroy() {
        // Stops updates and releases the client before the fragment itself is torn down; the null
        // check covers teardown before startLocation ran.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * The lazy-visibility hooks are empty because all loading starts in initViewsAndEvents, and
     * the count and location updates are event- and timer-driven.
     */
    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }
}
