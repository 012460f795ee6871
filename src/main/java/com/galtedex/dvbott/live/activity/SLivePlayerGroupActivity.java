/*
 * Live player group variant whose bottom area hosts SLiveDetailPageActivity, passing the saved
 * state as its arguments and handing it the group's live player.
 */
package com.galtedex.dvbott.live.activity;

import android.os.Bundle;

import com.galtedex.ott.phone.R;

public class SLivePlayerGroupActivity extends LivePlayerGroupActivity {

	@Override
	protected void initBottomView(Bundle savedInstanceState){
		SLiveDetailPageActivity liveDetailPageActivity = new SLiveDetailPageActivity();
		liveDetailPageActivity.setArguments(savedInstanceState);
		startSubActivity(R.id.container_bottom, liveDetailPageActivity,  "activityBottom", false);
		((SLiveDetailPageActivity)liveDetailPageActivity).setPlayer(liveActivity);
	}
}
