// Stand-in for com.google.zxing.client.android.CaptureActivity, the camera QR-code scanner of the
// ZXing Android app (not served by any registry). There is no camera here, so it scans nothing:
// it finishes at once with RESULT_CANCELED.
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
