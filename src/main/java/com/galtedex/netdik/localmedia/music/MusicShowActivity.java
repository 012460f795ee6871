/*
 * Declares a fragment activity that listens for clicks, but onCreate only calls the superclass and
 * onClick does nothing, so no layout is set.
 */
package com.galtedex.netdik.localmedia.music;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public class MusicShowActivity extends FragmentActivity implements View.OnClickListener {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onClick(View view) {
	}
}
