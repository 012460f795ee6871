/*
 * Same main screen as MainActivity with a different tab table: tag "2" opens live and tag "3"
 * opens VOD, the reverse of the base class, and tag "5" opens the user center instead of the
 * screen activity. Because onCheckedChanged maps buttons to fixed tags, the channel button shows
 * live, the person button shows VOD and the screen button shows the user center.
 */
package com.galtedex.dvbott;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.galtedex.ott.phone.R;

public class SMainActivity extends MainActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void addTab() {
		TabHost.TabSpec recommendSpec = mth.newTabSpec("1").setIndicator("1");
		Intent intentRecommend = new Intent();
		intentRecommend.setAction(getString(R.string.activity_recommendpage));
		recommendSpec.setContent(intentRecommend);
		mth.addTab(recommendSpec);

		TabHost.TabSpec livelaySpec = mth.newTabSpec("2").setIndicator("2");
		Intent intentLive = new Intent();
		intentLive.setAction(getString(R.string.activity_livewatchfragment));
		livelaySpec.setContent(intentLive);
		mth.addTab(livelaySpec);
		
		TabHost.TabSpec vodSpec = mth.newTabSpec("3").setIndicator("3");
		Intent intentVod = new Intent();
		intentVod.setAction(getString(R.string.activity_vodmovies));
		vodSpec.setContent(intentVod);
		mth.addTab(vodSpec);
		
		TabHost.TabSpec discoverSpec = mth.newTabSpec("4").setIndicator("4");
		Intent intentScreen = new Intent();
		intentScreen.setAction(getString(R.string.activity_discover));
		discoverSpec.setContent(intentScreen);
		mth.addTab(discoverSpec);

		TabHost.TabSpec usercenterSpec = mth.newTabSpec("5").setIndicator("5");
		Intent intentSetting = new Intent();
		intentSetting.setAction(getString(R.string.activity_usercenter));
		usercenterSpec.setContent(intentSetting);
		mth.addTab(usercenterSpec);
	}
	
}
