/*
 * A FragmentPagerAdapter whose pages come from a changeable list of fragments. Pages can be added,
 * replaced, swapped as a whole list or cleared. Before the list changes, replaceData, setFragments
 * and clear remove the old fragments from the FragmentManager and run executePendingTransactions
 * at once. getItemPosition returns POSITION_NONE for fragments that are no longer in the list, so
 * after notifyDataSetChanged the pager drops them instead of keeping their pages cached.
 */
package com.galtedex.dvbott.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/*****************************************************************************
* @descreption the adapter of the view pager
* @file  ViewPagerAdapter.java
****************************************************************************/
public class ViewPagerAdapter extends FragmentPagerAdapter
{
	private List<Fragment> datas = new ArrayList<Fragment>();
	/**
	 * Kept so old fragments can be removed from the manager directly.
	 */
	FragmentManager fm;

	/**
	 * @param fm the fragment manager
	 */
	public ViewPagerAdapter(FragmentManager fm)
	{
		super(fm);
		this.fm=fm;
	}

	/************************************************************************
	 * @return List<Fragment>
	 ************************************************************************/
	public List<Fragment> getDatas()
	{
		return datas;
	}

	/************************************************************************
	 * @param datas <br>void
	 ************************************************************************/
	public void setDatas(List<Fragment> datas)
	{
		this.datas = datas;
	}

	/************************************************************************
	 * @param info <br>void
	 ************************************************************************/
	public void addData(Fragment info)
	{
		datas.add(info);
	}

	public void replaceData(final int position, Fragment info)
	{
		// position must be a valid index into datas, or get throws.
		if (null != datas.get(position))
		{
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(datas.get(position));
			// Committing with state loss allowed lets this run after the state is saved. Running
			// pending transactions removes the old fragment before the new one takes its place.
			ft.commitAllowingStateLoss();
			fm.executePendingTransactions();
		}
		datas.remove(position);
		datas.add(position, info);
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object)
	{
		int index = datas.indexOf(object);
		// For example, a fragment still at index 2 returns 2, while a replaced one returns
		// POSITION_NONE and its page is destroyed.
		return index >= 0 ? index : POSITION_NONE;
	}

	/************************************************************************
	 * @param arg0
	 * 
	 * @return <br>
	 *         Fragment
	 ************************************************************************/
	@Override
	public Fragment getItem(int arg0)
	{
		// An empty list gives null instead of an exception; otherwise arg0 must be in range.
		return datas.size() > 0 ? datas.get(arg0) : null;

	}
	public void setFragments(List<Fragment> fragments)
	{
		if (null != datas)
		{
			final FragmentTransaction ft = fm.beginTransaction();
			for (Fragment f : datas)
			{
				ft.remove(f);
			}
			ft.commitAllowingStateLoss();
			fm.executePendingTransactions();
		}
		// The old list object is emptied before the new one is assigned, so a list held from
		// getDatas ends up empty. No notifyDataSetChanged is issued here.
		datas.clear();
		datas = fragments;

	}

	private String getFragmentName(int viewId, int index)
	{
		// Builds a tag in the same "android:switcher:" form that FragmentPagerAdapter uses for the
		// fragments it adds.
		return "android:switcher:" + viewId + ":" + index;
	}

	@Override
	public int getCount()
	{
		return datas.size();
	}

	public void clear()
	{

		if (datas != null)
		{
			FragmentTransaction action = fm.beginTransaction();
			for (Fragment fragment : datas)
			{
				action.remove(fragment);
			}
			// Unlike the other removals this uses commit, which Android rejects with an
			// IllegalStateException once the state has been saved.
			action.commit();
			fm.executePendingTransactions();
			datas.clear();
			notifyDataSetChanged();
		}
	}
}
