/*
 * Chooses which detail page fills the bottom container of the player screen, based on the bundle
 * it is given.
 */
package com.galtedex.dvbott.vod.activity;

import android.os.Bundle;

import com.galtedex.ott.phone.R;

public class SVodPlayerGroupActivity extends VodPlayerGroupActivity {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initBottomView(Bundle bundle){
        // With no bundle or no "catalog" key the plain video detail page is used, otherwise the
        // catalog page; either one gets vodActivity as its player before it is started with the
        // same bundle.
        if(bundle == null || !bundle.containsKey("catalog")){
        	vodDetailPageActivity = new SVodDetailPageActivity();
        	((SVodDetailPageActivity)vodDetailPageActivity).setPlayer(vodActivity);
        } else {
        	vodDetailPageActivity = new SVodSpecialCatalogDetailPageActivity();
        	((SVodSpecialCatalogDetailPageActivity)vodDetailPageActivity).setPlayer(vodActivity);
        }
        vodDetailPageActivity.setArguments(bundle);
        startSubActivity(R.id.container_bottom,vodDetailPageActivity,
        		"activityBottom",false);
	}
}
