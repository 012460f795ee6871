/*
 * Fragment pager adapter backed by a list that callers fill through addData, setDatas or
 * setFragments, with the page count equal to the list size. setFragments removes the current
 * fragments from the FragmentManager and runs that transaction at once, so the manager no longer
 * holds them when the new list takes over.
 */
package com.galtedex.netdik.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> datas = new ArrayList<Fragment>();
	FragmentManager fm;

	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
		this.fm=fm;
	}

	public List<Fragment> getDatas() {
		return datas;
	}

	public void setDatas(List<Fragment> datas) {
		this.datas = datas;
	}

	public void addData(Fragment fragment) {
		this.datas.add(fragment);
	}

	@Override
	public Fragment getItem(int arg0) {
		// Returns null for any position while the list is empty.
		return datas.size() > 0 ? datas.get(arg0) : null;
	}
	
	/**
	 * Unlike clear, this does not call notifyDataSetChanged; the caller must do so.
	 */
	public void setFragments(List<Fragment> fragments) {
        if(datas != null){
            FragmentTransaction ft = fm.beginTransaction();
            for(Fragment f:datas){
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        datas.clear();
        datas = fragments;
    
    }
	
	@Override
	public int getCount() {
		return datas.size();
	}
	
	public void clear(){
		if(datas!=null){
			datas.clear();
			notifyDataSetChanged();
		}
	}
	
}
