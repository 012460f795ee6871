/*
 * Keeps its parent's player and detail pairing, but fills the bottom container with an
 * SPlayBackDetailPageActivity, which receives the player fragment created earlier in onCreate.
 */
package com.galtedex.dvbott.playback.activity;

import android.os.Bundle;

import com.galtedex.ott.phone.R;

public class SPlayBackPlayerGroupActivity extends PlayBackPlayerGroupActivity {
	protected void initBottomView(Bundle bundle){
		SPlayBackDetailPageActivity detail = new SPlayBackDetailPageActivity();
		detail.setArguments(getIntent().getExtras());
		startSubActivity(R.id.container_bottom, detail, "activityBottom", false);
		detail.setPlayer(playBackActivity);
	}
}
