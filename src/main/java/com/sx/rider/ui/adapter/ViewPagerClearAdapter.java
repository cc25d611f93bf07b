/*
 * Serves a fixed list of fragments to a ViewPager and adds clear(), which removes the fragments
 * this adapter has attached to a container. It finds them by rebuilding the tag
 * FragmentPagerAdapter assigns, from the container id and each item id. All removals go into one
 * transaction that is committed immediately.
 */
package com.sx.rider.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * @brief 可清除已加载Fragment的viewpager adapter
 */
public class ViewPagerClearAdapter extends FragmentPagerAdapter {
	private List<Fragment> mFragments;
	private FragmentManager mFragmentManger;
	private FragmentTransaction mCurTransaction;

	public ViewPagerClearAdapter(FragmentManager fm, List<Fragment> fragments) {
		// Keeps the legacy behavior.
		this(fm, fragments, BEHAVIOR_SET_USER_VISIBLE_HINT);
	}

	/**
	 * The behavior value is passed straight to FragmentPagerAdapter, and the manager is kept so
	 * clear() can look up and remove fragments.
	 */
	public ViewPagerClearAdapter(FragmentManager fm, List<Fragment> fragments, int behavior) {
		super(fm, behavior);
		mFragments = fragments;
		mFragmentManger = fm;
	}

	@Override
	public Fragment getItem(int position) {
		// The position must be within the list. The same instance is returned on each call, not a
		// new fragment.
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	/**
	 * @brief 移除容器中已添加的所有Fragment
	 */
	public void clear(ViewGroup container) {
		// The transaction is created lazily and reset to null after committing, so each call to
		// clear starts a fresh one.
		if (this.mCurTransaction == null) {
			this.mCurTransaction = mFragmentManger.beginTransaction();
		}
		final int n = mFragments.size();
		for (int i = 0; i < n; ++i) {
			// getItemId defaults to the position, so overriding it changes the tags searched here
			// as well.
			long fId = getItemId(i);
			String name = makeFragmentName(container.getId(), fId);
			// Pages never instantiated have no fragment under that tag and are skipped.
			Fragment fragment = mFragmentManger.findFragmentByTag(name);
			if (null != fragment) {
				mCurTransaction.remove(fragment);
			}
		}
		// Commits synchronously and is allowed even after state has been saved, in which case the
		// removal may not be kept in saved state.
		mCurTransaction.commitNowAllowingStateLoss();
		// a committed transaction cannot be reused
		mCurTransaction = null;
	}

	private static String makeFragmentName(int viewId, long id) {
		// Must match the tag format FragmentPagerAdapter uses. If the two differ,
		// findFragmentByTag finds nothing and clear removes nothing.
		return "android:switcher:" + viewId + ":" + id;
	}
}
