/*
 * A version of the recommend page that shows a top logo in place of the tv name and hides the book
 * button. Tapping the logo three times opens the system settings screen.
 */
package com.galtedex.dvbott.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galtedex.ott.phone.R;

public class SRecommendPageActivity extends RecommendPageActivity {
	private ImageView topLogo;
	private Button remoteControlBtn;
	private int click = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		topLogo = (ImageView) this.findViewById(R.id.top_logo);
		topLogo.setVisibility(View.VISIBLE);
		this.findViewById(R.id.tv_name).setVisibility(View.GONE);

		topLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// click counts earlier taps, so the third tap, with click at 2, starts settings
				// with request code 5124 and resets the count.
				if (click >= 2) {
					Intent intent = new Intent();
					intent.setAction(getString(R.string.activity_systemsetting));
					startActivityForResult(intent, 5124);
					click = 0;
				} else {
					click++;
				}

			}
		});

		remoteControlBtn = (Button) this.findViewById(R.id.book);
		remoteControlBtn.setVisibility(View.GONE);
		// The button stays hidden but still gets a background and an empty click listener.
		remoteControlBtn
				.setBackgroundResource(R.drawable.remote_control_btn_selector);
		remoteControlBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
}
