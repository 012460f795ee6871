/*
 * Serves a caller-built list of fragments to a ViewPager: the page position indexes the list
 * directly and the page count is its size.
 */
package com.galtedex.dvbott.video.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 详情页各标签页（简介、剧集、评论、推荐等）的 ViewPager 适配器，页序即列表顺序。
 */
public class ProgramFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragmentsList;

	public ProgramFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragmentsList = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// A position outside 0..size-1 throws from ArrayList.get.
		return fragmentsList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentsList.size();
	}
}
