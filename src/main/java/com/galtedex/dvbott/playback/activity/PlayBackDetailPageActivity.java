/*
 * Shows a tabbed detail page for a playback asset as a Fragment: onCreate reads its arguments, and
 * onCreateView inflates the layout, looks up the tab labels and fills a ViewPager with child
 * fragments. initData builds four pages (introduction, program list, EPG, comments), or only
 * introduction and comments in search mode. Tab labels and pager are linked both ways:
 * ProgramDetailMenuListener moves the pager to a fixed index, and PagerListener highlights the
 * label for the page shown. The PlayBackActivity given through setPlayer is shared with the
 * program and EPG pages and the DLNA button. Because of this, setPlayer has to be called before
 * onCreateView for those pages to receive it.
 */
package com.galtedex.dvbott.playback.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.fragment.PlayBackDetailEpgFragment;
import com.galtedex.dvbott.playback.fragment.PlayBackIntroductionFragment;
import com.galtedex.dvbott.playback.fragment.PlayBackProgramFragment;
import com.galtedex.dvbott.player.base.AbsBaseVideoPlayer;
import com.galtedex.dvbott.video.adapter.ProgramFragmentPagerAdapter;
import com.galtedex.dvbott.vod.fragment.VodCommentFragment;
import com.galtedex.enums.AssetType;
import com.galtedex.enums.ObjType;
import com.galtedex.ott.phone.R;
import com.galtedex.protocol.core.Client;
import com.galtedex.protocol.enums.ConnectionStatus;
import com.galtedex.transport.dto.live.ProgramInfo;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

import java.util.ArrayList;
import java.util.Collections;

public class PlayBackDetailPageActivity extends Fragment {
	protected String TAG = "PlayBackDetailPageActivity";

	protected String brandID;
	protected String resourceCode;
	protected String assetName;
	/**
	 * Overwritten from the arguments in onCreate, then forced to PACKAGE in onCreateView.
	 */
	protected AssetType type = AssetType.RESOURCE;
	protected Activity mContext;
	protected Resources resources;

	protected TextView mIntroductionText;
	protected TextView mCommentText;
	protected TextView mPlaybackText;
	protected Fragment mIntroductionTextFragment;
	protected Fragment mCommentTextFragment;
	protected Fragment mPlaybackTextFragment;
	protected Fragment mPlayBackDetailEpgFragment;
	protected View mIntroductionTextLine;
	protected View mPlaybackTextLine;
	protected View mCommentTextLine;
	protected View orderTextViewLine;
	protected ViewPager mProgramPager;
	protected ArrayList<Fragment> mFragmentsList;
	protected int position_one;
	protected int position_two;
	protected int offset = 0;
	protected int currIndex = 0;
	public boolean mIsDownload = false;
	protected PlayBackActivity player;
	ImageButton mDLNABtn;// dlna支持flysee。
	protected TextView orderTextView;
	/**
	 * Reversed in place by initAdapter before it is handed to the EPG page.
	 */
	public ArrayList<ProgramInfo> orderDatas = new ArrayList<ProgramInfo>();
	LinearLayout mImage_layout;
	/**
	 * Chooses between two and four pages, and changes which label page index 1 highlights.
	 */
	private boolean isSearchMode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the bus holds this fragment only
		// between those two calls.
		MyApplication.eventBus.register(this);
		resources = getResources();
		// Requires an arguments bundle; the fragment must be created with one, or onCreate fails.
		resourceCode = getArguments().getString("resourceCode");
		brandID = getArguments().getString("brandID");
		type = AssetType.getEnum(getArguments().getInt("type",
				AssetType.RESOURCE.getValue()));
		assetName = getArguments().getString("assertTitle");
		mContext = getActivity();
		isSearchMode = getArguments().getBoolean("isSearchMode", false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragview = inflater.inflate(R.layout.detailpage_layout_playback,
				container, false);
		mContext.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Replaces the type read from the arguments in onCreate, whatever its value.
		type = AssetType.PACKAGE;
		// initView must come first: initViewPager's tab setup changes and wires the label views
		// looked up there.
		initView(fragview);
		initTopwayView(fragview);
		initViewPager(fragview);
		return fragview;
	}

	protected void initTopwayView(View v) {
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		MyApplication.eventBus.unregister(this);
		super.onDestroy();
	}

	public void initView(View v) {
		mIntroductionText = (TextView) v.findViewById(R.id.introduction_text);
		mCommentText = (TextView) v.findViewById(R.id.comment_text);
		mPlaybackText = (TextView) v.findViewById(R.id.playback_text);
		mImage_layout = (LinearLayout) v.findViewById(R.id.image_layout);
		orderTextView = (TextView) v.findViewById(R.id.detail_order_text);
		mDLNABtn = (ImageButton) v.findViewById(R.id.dlna_to_tv);
		mPlaybackTextLine = v.findViewById(R.id.playback_text_bottomLine);
		mCommentTextLine = v.findViewById(R.id.comment_text_bottomLine);
		mIntroductionTextLine = v.findViewById(R.id.play_back_introduction_text_bottomLine);
		orderTextViewLine = v.findViewById(R.id.detail_order_text_bottomLine);
		// Runs after mDLNABtn has been looked up, because it styles that button.
		initDLNA();
	}

	private void initViewPager(View v) {
		// 滑动切换
		mProgramPager = (ViewPager) v.findViewById(R.id.viewpage);
		mFragmentsList = new ArrayList<Fragment>();// 设置Fragmentlist
		// Keeps up to two pages on each side alive; with four pages and the pager on page 1, all
		// four stay created.
		mProgramPager.setOffscreenPageLimit(2);
		// mFragmentsList has to be filled before the adapter is built from it.
		initData();
		mProgramPager.setAdapter(new ProgramFragmentPagerAdapter(
				getFragmentManager(), mFragmentsList));
		mProgramPager.setCurrentItem(0);
	}

	public void initData() {
		if (!isSearchMode) {
			loadFourLineInfo();
		} else {
			LoadTwoLineInfo();
		}

	}

	/**
	 * Search mode hides the order and program labels. Its comments are keyed by resourceCode,
	 * while the other layouts key them by brandID.
	 */
	public void LoadTwoLineInfo() {
		orderTextView.setVisibility(View.GONE);
		mPlaybackText.setVisibility(View.GONE);
		mIntroductionTextFragment = PlayBackIntroductionFragment.newInstance(
				resourceCode, brandID);
		mCommentTextFragment = VodCommentFragment.newInstance(resourceCode, ObjType.BRAND.getValue());
		
		mFragmentsList.add(mIntroductionTextFragment);
		mFragmentsList.add(mCommentTextFragment);
		
		mProgramPager.setOnPageChangeListener(new PagerListener());
		mIntroductionText
				.setOnClickListener(new ProgramDetailMenuListener(0));
		mCommentText.setOnClickListener(new ProgramDetailMenuListener(1));
	}
	
	/**
	 * Builds three pages at indexes 0 to 2: introduction, program list and comments.
	 */
	public void LoadThreeLineInfo() {
		orderTextView.setVisibility(View.GONE);
		mPlaybackText.setVisibility(View.VISIBLE);
		mIntroductionTextFragment = PlayBackIntroductionFragment.newInstance(
				resourceCode, brandID);
		mPlaybackTextFragment = PlayBackProgramFragment
				.newInstance(brandID);
		player.setOnchangeEsicodeListener((AbsBaseVideoPlayer.OnchangeEsicodeListener) mPlaybackTextFragment);
		mCommentTextFragment = VodCommentFragment.newInstance(brandID, ObjType.BRAND.getValue());
		
		mFragmentsList.add(mIntroductionTextFragment);
		mFragmentsList.add(mPlaybackTextFragment);
		mFragmentsList.add(mCommentTextFragment);
		
		mProgramPager.setOnPageChangeListener(new PagerListener());
		mIntroductionText
				.setOnClickListener(new ProgramDetailMenuListener(0));
		mPlaybackText.setOnClickListener(new ProgramDetailMenuListener(1));
		mCommentText.setOnClickListener(new ProgramDetailMenuListener(2));
		
		((PlayBackProgramFragment) mPlaybackTextFragment).setPlayer(player);
		
	}

	@SuppressWarnings("unused")
	public void loadFourLineInfo() {
		IDFLog.d(TAG, "loadFourLineInfo");
		orderTextView.setVisibility(View.VISIBLE);
		mPlaybackText.setVisibility(View.VISIBLE);
		mIntroductionTextFragment = PlayBackIntroductionFragment.newInstance(
				resourceCode, brandID);
		mPlaybackTextFragment = PlayBackProgramFragment
				.newInstance(brandID);
		// The episode-change listener is only wired when a player was set before this runs.
		if(player != null){
			player.setOnchangeEsicodeListener((AbsBaseVideoPlayer.OnchangeEsicodeListener) mPlaybackTextFragment);
		}
		mCommentTextFragment = VodCommentFragment.newInstance(brandID, ObjType.BRAND.getValue());
		mPlayBackDetailEpgFragment= PlayBackDetailEpgFragment.newInstance(resourceCode);

		// The order of these adds fixes each page's index. It must match the
		// ProgramDetailMenuListener indexes below and the cases in PagerListener.
		mFragmentsList.add(mIntroductionTextFragment);
		mFragmentsList.add(mPlaybackTextFragment);
		mFragmentsList.add(mPlayBackDetailEpgFragment);
		mFragmentsList.add(mCommentTextFragment);
		
		mProgramPager.setOnPageChangeListener(new PagerListener());
		mIntroductionText
				.setOnClickListener(new ProgramDetailMenuListener(0));
		mPlaybackText.setOnClickListener(new ProgramDetailMenuListener(1));
		orderTextView.setOnClickListener(new ProgramDetailMenuListener(2));
		mCommentText.setOnClickListener(new ProgramDetailMenuListener(3));
		
		((PlayBackProgramFragment) mPlaybackTextFragment).setPlayer(player);
		((PlayBackDetailEpgFragment) mPlayBackDetailEpgFragment).setPlayer(player); 
	}

	@SuppressWarnings("ucd")
	class ProgramDetailMenuListener implements View.OnClickListener {
		private int position;

		public ProgramDetailMenuListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			mProgramPager.setCurrentItem(position);
		}
	};

	class PagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			IDFLog.d(TAG, "position:" + position);
			// Every label and underline is reset first, so exactly one is highlighted after the
			// switch.
			mIntroductionText.setTextColor(resources.getColor(R.color.video_lightwhite));
			mCommentText.setTextColor(resources.getColor(R.color.video_lightwhite));
			mPlaybackText.setTextColor(resources.getColor(R.color.video_lightwhite));
			orderTextView.setTextColor(resources.getColor(R.color.video_lightwhite));
			mIntroductionTextLine.setVisibility(View.GONE);
			mPlaybackTextLine.setVisibility(View.GONE);
			orderTextViewLine.setVisibility(View.GONE);
			mCommentTextLine.setVisibility(View.GONE);
			// The cases follow the four-tab order of loadFourLineInfo; in search mode index 1 is
			// comments.
			switch (position) {
			case 0: {
				mIntroductionText
						.setTextColor(resources.getColor(R.color.ThemeColor_bule));
				mIntroductionTextLine.setVisibility(View.VISIBLE);
			}
				break;
			case 1: {
				if (isSearchMode) {
					mCommentText
							.setTextColor(resources.getColor(R.color.ThemeColor_bule));
					mCommentTextLine.setVisibility(View.VISIBLE);
				} else {
					mPlaybackText
							.setTextColor(resources.getColor(R.color.ThemeColor_bule));
					mPlaybackTextLine.setVisibility(View.VISIBLE);
				}
			}
				break;
			case 2: {
				orderTextView
						.setTextColor(resources.getColor(R.color.ThemeColor_bule));
				orderTextViewLine.setVisibility(View.VISIBLE);
			}
				break;
			case 3: {
				mCommentText
						.setTextColor(resources.getColor(R.color.ThemeColor_bule));
				mCommentTextLine.setVisibility(View.VISIBLE);
			}
				break;

			}
		}
	};

	/**
	 * 维系DLNA推送的连接状态
	 */
	private void initDLNA() {

		// With no current device, the button starts in the disconnected style.
		if (Client.getInstance().getCurrentDevice() != null)
			setFlyseeBtnStyle(Client.getInstance().getCurrentDevice()
					.getConnectionStatus());
		else
			setFlyseeBtnStyle(ConnectionStatus.DISCONNECTED);

		mDLNABtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Forwards to the shared player; it depends on setPlayer having been called.
				player.playFlysee();
			}
		});
	}

	/**
	 * Only CONNECTED and DISCONNECTED change the button; any other status leaves its previous
	 * image and clickability.
	 */
	private void setFlyseeBtnStyle(ConnectionStatus flaylistStatus) {
		if (flaylistStatus == ConnectionStatus.CONNECTED) {
			mDLNABtn.setClickable(true);
			mDLNABtn.setImageResource(R.drawable.tv_play_but_focus_bg);
		} else if (flaylistStatus == ConnectionStatus.DISCONNECTED) {
			mDLNABtn.setImageResource(R.drawable.tv_play_but_bg);
			mDLNABtn.setClickable(false);
		}
	}


	@SuppressWarnings("ucd")
	public void onEvent(Object action){
		
	};
	
	/**
	 * Does nothing unless the EPG page exists, which happens only in the four-page layout. The
	 * reverse works in place on each call: [a, b, c] becomes [c, b, a], and a second call restores
	 * [a, b, c].
	 */
	public void initAdapter(){
		if(mPlayBackDetailEpgFragment!=null){
			Collections.reverse(orderDatas);
			((PlayBackDetailEpgFragment)mPlayBackDetailEpgFragment).initAdapter(orderDatas);
		}
	}
	
	/**
	 * The cast means any fragment other than a PlayBackActivity throws a ClassCastException; a
	 * value that IDFTextUtil.isNull reports as null leaves the player unchanged.
	 */
	public void setPlayer(Fragment topContext) {
		if (!IDFTextUtil.isNull(topContext)) {
			player = (PlayBackActivity) topContext;
		}
	}

	
}
