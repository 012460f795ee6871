/*
 * Shows local images, music and video as three swipeable pages, with a radio group as the tab bar.
 * The pager and the radio group each listen to the other: checking a button moves the pager, and
 * settling on a page checks the matching button. The title-bar back area behaves like the system
 * back key.
 */
package com.galtedex.multiscreen.multiscreen.localmedia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.galtedex.multiscreen.multiscreen.localmedia.image.LocalImageActivity;
import com.galtedex.multiscreen.multiscreen.localmedia.music.LocalMusicActivity;
import com.galtedex.multiscreen.multiscreen.localmedia.video.LocalVideoActivity;
import com.galtedex.ott.phone.R;

import java.util.ArrayList;
import java.util.List;

public class LocalMediaActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener,View.OnClickListener {

	private ViewPager mPager;//页卡内容  
	private RadioGroup mGroup;
	private List<Fragment> mList;//Fragment数组界面   
	
	private LocalImageActivity mImageActivity;
	private LocalMusicActivity mMusicActivity;
	private LocalVideoActivity mVideoActivity;
	private LinearLayout common_title_back;
	private RelativeLayout common_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_meida_activity);

		mPager = (ViewPager) findViewById(R.id.mPager);
		mGroup = (RadioGroup)findViewById(R.id.radio_group);
		// The pages in the order of the radio buttons: images, music, video
		mList = new ArrayList<Fragment>();
		// The three fragments are built once and kept in mList, so getItem returns these same
		// instances for positions 0 to 2 for the activity's life.
		mImageActivity = new LocalImageActivity();
		mMusicActivity = new LocalMusicActivity();
		mVideoActivity = new LocalVideoActivity();
		mList.add(mImageActivity);
		mList.add(mMusicActivity);
		mList.add(mVideoActivity);
		
		mGroup.setOnCheckedChangeListener(this);
		     
		MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
		mPager.setAdapter(adapter);
		mPager.setOnPageChangeListener(this);
		
		common_title_back = (LinearLayout) this.findViewById(R.id.common_title_back);
		common_title_back.setOnClickListener(this);
	}

	/**
	 * Serves pages straight from mList, so page count and order follow that list; a new page needs
	 * both a list entry and a matching radio button.
	 */
	public class MyAdapter extends FragmentPagerAdapter
	{
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			return mList.size();
		}
		@Override
		public Fragment getItem(int position) {
			return mList.get(position);
		}
		/**
		 * Overridden without calling super, so a page scrolled out of range is never detached and
		 * keeps its view.
		 */
		@Override
		public void destroyItem(android.view.ViewGroup container, int position, Object object)
		{
		}
	
	}
	

	/**
	 * Maps radio buttons to pager indices 0, 1 and 2.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkesId) {
		// Reads the group's checked id rather than the argument; an id matching none of the three
		// buttons leaves the pager where it is.
		int id = group.getCheckedRadioButtonId();
		if (id == R.id.image) {
			mPager.setCurrentItem(0);
		} else if (id == R.id.music) {
			mPager.setCurrentItem(1);
		} else if (id == R.id.video) {
			mPager.setCurrentItem(2);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		// Checking a button fires onCheckedChanged, which asks for the page already showing, so no
		// further onPageSelected follows and the listeners do not loop.
		switch (position) {
		case 0:
			((RadioButton)findViewById(R.id.image)).setChecked(true);
			break;
		case 1:
			((RadioButton)findViewById(R.id.music)).setChecked(true);
			break;
		case 2:
			((RadioButton)findViewById(R.id.video)).setChecked(true);
			break;
		}
	}


	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if(vId == R.id.common_title_back){
			onBackPressed();
		}
		
	}
	
	
}
