/*
 * Builds the shared top bar: it inflates the bar layout, looks up its title, name, image and
 * button views, and registers itself as their click listener. onClick starts the user center or
 * search page through action strings from resources. The back button and both title views call the
 * host's onBackPressed. setActionBar takes a TopBar description and shows the texts it carries,
 * then applies the visibility values it supplies to the image and buttons.
 */
package com.galtedex.base.panel;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.ott.phone.R;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

public class TopBarPanel extends LinearLayout implements android.view.View.OnClickListener {
	private BaseActivity mActivity;
	public TextView commonTitleTextView;
	public TextView tvNameView;
	public ImageView topImageView;
	public Button personButton;
	public Button searchButton;
	public Button bookButton;
	public ImageButton backBtnButton;
	public TextView backTitleTextView;
		
	public TopBarPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The host must be a BaseActivity, otherwise this cast throws ClassCastException.
		mActivity = (BaseActivity) context;
		setupViews();
	}

	public TopBarPanel(Context context) {
		super(context);
		mActivity = (BaseActivity) context;
		setupViews();
	}

	private void setupViews() {
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.feikan_topbar, null);
		addView(v);
		// A failure here is only logged. For example, if an id maps to a view of another type, its
		// cast throws, and no listeners are set at all.
		try {
		findView();
		setListener();
		} catch (Exception e) {
			 IDFLog.e(e.getMessage());
		   }
	}

	/**
	 * findViewById returns null for an id missing from the layout. setListener checks for that,
	 * but setActionBar does not.
	 */
	private void findView() throws Exception {
		commonTitleTextView = (TextView)findViewById(R.id.common_title_text);  
		tvNameView = (TextView)findViewById(R.id.tv_name);  
		topImageView = (ImageView)findViewById(R.id.top_image);
		personButton = (Button)findViewById(R.id.personal);  
		searchButton = (Button)findViewById(R.id.search); 
		bookButton =(Button)findViewById(R.id.book);  
		backBtnButton = (ImageButton)findViewById(R.id.back_btn); 
		backTitleTextView = (TextView)findViewById(R.id.back_title_text); 
	}
	
	private void setListener() throws Exception{
		if (commonTitleTextView != null) {
			commonTitleTextView.setOnClickListener(this);
		}
		if (tvNameView != null) {
			tvNameView.setOnClickListener(this);
		}
		if (personButton != null) {
			personButton.setOnClickListener(this);
		}
		if (searchButton != null) {
			searchButton.setOnClickListener(this);
		}
		if (bookButton != null) {
			bookButton.setOnClickListener(this);
		}
		if (backBtnButton != null) {
			backBtnButton.setOnClickListener(this);
		}
		if (backTitleTextView != null) {
			backTitleTextView.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Clicks on the book button and on tv_name match no case, so they do nothing.
		switch (viewId) {
		case R.id.personal: {
			goToAction(mActivity.getString(R.string.activity_usercenter));
			break;
		}
		case R.id.search: {
			goToAction(mActivity.getString(R.string.activity_search));
			break;
		}
		case R.id.back_btn:
		case R.id.common_title_text:
		case R.id.back_title_text:
			// Goes through BaseActivity.onBackPressed, so the exit animation and the manager pop
			// happen as well.
			mActivity.onBackPressed();
			break;
		}
	}
    private void goToAction(String mAction){
	    Intent intent = new Intent();
	    // An implicit intent with only an action. If no activity declares that action,
	    // startActivity throws ActivityNotFoundException.
	    intent.setAction(mAction);
	    mActivity.startActivity(intent);
    }
    //设置TopBar
    public void setActionBar(TopBar topBar) {
    	// A null topBar leaves the bar unchanged. Text views are only ever made visible, so a
    	// TopBar without a title keeps the previous title and its visibility.
    	if (topBar != null) {
			if(!IDFTextUtil.isNull(topBar.getCommonTitleTextView()))
			{
				commonTitleTextView.setVisibility(View.VISIBLE);
				commonTitleTextView.setText(topBar.getCommonTitleTextView());
			}
			if (!IDFTextUtil.isNull(topBar.getTvNameView())) {
				tvNameView.setVisibility(View.VISIBLE);
				tvNameView.setText(topBar.getTvNameView());
			}
			if (!IDFTextUtil.isNull(topBar.getBackTitleTextView())) {
				backTitleTextView.setVisibility(View.VISIBLE);
				backTitleTextView.setText(topBar.getBackTitleTextView());
			}
			if (!IDFTextUtil.isNull(topBar.getTopImageView())) {
				// getValue supplies the int passed straight to setVisibility.
				topImageView.setVisibility(topBar.getTopImageView().getValue());
			}
			if (!IDFTextUtil.isNull(topBar.getPersonButton())) {
				personButton.setVisibility(topBar.getPersonButton().getValue());
			}
			if (!IDFTextUtil.isNull(topBar.getSearchButton())) {
				searchButton.setVisibility(topBar.getSearchButton().getValue());
			}
			if (!IDFTextUtil.isNull(topBar.getBookButton())) {
				bookButton.setVisibility(topBar.getBookButton().getValue());
			}
			if (!IDFTextUtil.isNull(topBar.getBackBtnButton())) {
				backBtnButton.setVisibility(topBar.getBackBtnButton().getValue());
			}
		}
    }
}
