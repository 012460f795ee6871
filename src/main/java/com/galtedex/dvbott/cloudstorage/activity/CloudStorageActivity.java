/*
 * Shows a cloud storage screen with a back button, a title and a button relabelled as upload in
 * the title bar. Tapping the title opens a type-switch dialog built once in onCreate and reused on
 * every tap. The dialog lists two entries, the cloud storage title and file share, with the
 * current index marked. The back button goes back.
 */
package com.galtedex.dvbott.cloudstorage.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.view.RecommendTypeSwitchDialog;
import com.galtedex.ott.phone.R;

import java.util.ArrayList;
import java.util.List;

public class CloudStorageActivity extends BaseActivity implements
		View.OnClickListener {

	private Activity mContent;
	private TextView titleText;
	private int currentIndex = 0;
	private Button uploadButton;
	private List<String> itemList = new ArrayList<String>();
	private RecommendTypeSwitchDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cloud_storage_layout);
		super.onCreate(savedInstanceState);
		mContent = this;
		// The dialog is created once per activity and only refilled with setTypeLists on each
		// title tap, so its style is fixed here.
		dialog = new RecommendTypeSwitchDialog(mContent,R.style.translutionDialog);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initView() {
		titleText = (TextView) findViewById(R.id.back_title_text);
		titleText.setText(R.string.cloud_storage_title);
		titleText.setOnClickListener(this);
		titleText.setVisibility(View.VISIBLE);
		findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.search).setVisibility(View.INVISIBLE);
		// The view with id personal is reused as the upload button; its text, color, background
		// and click listener are all replaced here.
		uploadButton  = (Button) findViewById(R.id.personal);
		uploadButton.setText(R.string.cloud_storage_upload);
		uploadButton.setTextColor(Color.BLUE);
		uploadButton.setBackgroundResource(R.color.white);
		uploadButton.setOnClickListener(this);
		// currentIndex is reset to 0 and never changed in this class, so the dialog always marks
		// the first entry.
		currentIndex = 0;
		getItemList();
	}

	@Override
	protected void findView() throws Exception {
	}

	@Override
	protected void setListener() throws Exception {
	}
	
	/**
	 * Appends two localized strings to itemList without clearing it, so each call adds two more
	 * entries.
	 */
	private void getItemList() {
		itemList.add(getResources().getString(R.string.cloud_storage_title));
		itemList.add(getResources().getString(R.string.file_share));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		case R.id.back_title_text:
			// The list and index are handed to the dialog just before show.
			dialog.setTypeLists(itemList, currentIndex);
			dialog.show();
			break;
		default:
			break;
		}
	}
}
