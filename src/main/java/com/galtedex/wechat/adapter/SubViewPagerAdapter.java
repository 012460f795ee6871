/*
 * Feeds a ViewPager from a list of fragments, one page per entry, in list order.
 */
package com.galtedex.wechat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 微社区主界面的页面适配器：每页一个Fragment，页序即列表中的顺序
 */
public class SubViewPagerAdapter extends FragmentPagerAdapter {
	private final List<Fragment> fragments;

	public SubViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		// The list is kept by reference, not copied, so getItem and getCount always read the
		// caller's current list.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
