/*
 * A bottom-half detail fragment for playing a catalog. It shows two pager tabs, a play list and
 * comments, both built from the catalog's column ID, and a sliding indicator under the selected
 * tab. The arguments must carry a Catalog under "catalog", and setPlayer must be called before the
 * view is created, because view setup wires the play list to the player as its episode listener
 * and hides the player's episode buttons. Tab clicks move the ViewPager, and PagerListener then
 * recolors the tabs and slides the indicator. The fragment is registered on MyApplication.eventBus
 * for its whole life and restyles the DLNA button when a device's connection status changes.
 */
package com.galtedex.dvbott.vod.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.player.base.AbsBaseVideoPlayer;
import com.galtedex.dvbott.util.EventAction;
import com.galtedex.dvbott.video.adapter.ProgramFragmentPagerAdapter;
import com.galtedex.dvbott.view.KeyboardListenRelativeLayout;
import com.galtedex.dvbott.vod.fragment.VodCommentFragment;
import com.galtedex.dvbott.vod.fragment.VodSpecialPlayListFragment;
import com.galtedex.enums.ObjType;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.protocol.core.Client;
import com.galtedex.protocol.core.IDFDevice;
import com.galtedex.protocol.enums.ConnectionStatus;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.Catalog;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

import java.util.ArrayList;
import java.util.Map;

/**
 * 栏目详情播放界面
 */

public class VodSpecialCatalogDetailPageActivity extends Fragment {
	private String TAG = "DetailPageActivity";
	private TextView mIntroductionText;
	private TextView mCommentText;
	private TextView mPlayListText;
	private TextView mRecommendText;
	
	LinearLayout mImage_layout;
	
	protected View mIntroductionTextLine;
	protected View mCommentTextLine;
	protected View mPlayListTextLine;
	
	protected ImageView selectedImage;
	
	protected RelativeLayout introductionLayout;
	protected RelativeLayout recommendLayout;
	
	public VodActivity player;
	
	protected Catalog mCatalog;
	
	private int offset = 0;
	private int currIndex = 0;
	private int position_one;
	private int position_two;
	
	private Activity mContext;
	public boolean mIsDownload = false;// 判断是否是下载
	private ViewPager mProgramPager;
	private ArrayList<Fragment> mFragmentsList;
	private Fragment mCommentTextFragment;
	private Fragment mPlayListTextFragment;
	
	protected Button mFavoritebut;
	protected Button mDLNABtn;

	protected String assertTitle;
	private Bundle args;

	private Map<String, AssetListInfo> userFavouriteMap;
	
	private TextView curSelectTextView;
	/**
	 * Message code that mHandler handles by resizing and placing the indicator under the current
	 * tab.
	 */
	private final int SHOW_BOTTOM_LINE = 0;
	
	private LinearLayout inputLayout_temp;

	private Resources resources;
	private String imageUrl; //海报图片
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		
		// The registration is paired with the unregister in onDestroy, not with view creation or
		// destruction.
		MyApplication.eventBus.register(this);
		// The arguments are kept here and read again in onCreateView.
		args = getArguments();
		resources = getResources();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View fragview = inflater.inflate(R.layout.detailpage_layout_vod,container, false);
		// LoadThreeLineInfo calls mCatalog.getColumnID(), so building the view relies on a Catalog
		// under "catalog"; VodPlayerGroupActivity chooses this class only when that key exists.
		if (getArguments() != null && getArguments().containsKey("catalog")) {
			mCatalog = (Catalog) args.getSerializable("catalog");
		}
		assertTitle = args.getString("assertTitle");
		// The soft input mode is set on the host activity's window, so it applies to the whole
		// screen, not just this fragment.
		mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// The order matters: initView finds the tab text views and selectedImage that
		// initViewPager, through initData, then uses. initTopwayView does nothing here and is left
		// for subclasses to override.
		initTopwayView(fragview);
		initView(fragview);
		initViewPager(fragview);
		return fragview;
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onResume() {
		// Sent on every resume and delayed so the tab text has time to be laid out; showSelectLine
		// leaves the indicator width alone while the text width is still 0.
		mHandler.sendEmptyMessageDelayed(SHOW_BOTTOM_LINE,500);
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
	
	protected void initTopwayView(View v) {
	}
	
	public void initView(View view) {
		mIntroductionText = (TextView) view.findViewById(R.id.introduction_text);
		mCommentText = (TextView) view.findViewById(R.id.comment_text);
		mPlayListText = (TextView) view.findViewById(R.id.ecisode_text);
		// The layout's episode tab is relabelled to act as the play list tab.
		mPlayListText.setText(R.string.special_play_list);
		mRecommendText = (TextView) view.findViewById(R.id.recommend_text);
		mImage_layout = (LinearLayout)view.findViewById(R.id.image_layout); 
		mDLNABtn = (Button) view.findViewById(R.id.new_share_video);
		initDLNA();
		inputLayout_temp = (LinearLayout) view.findViewById(R.id.inputLayout_temp);
		keyboardListenRelativeLayout = (KeyboardListenRelativeLayout) view.findViewById(R.id.keyboardListenRelativeLayout_vod);
		keyboardListenRelativeLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
			
			@Override
			public void onKeyboardStateChanged(int state) {
				// Only states -3 and -2 have an effect: -3 shows inputLayout_temp and -2 hides it;
				// any other state leaves it as it is.
				switch (state) {
				case -3:
					inputLayout_temp.setVisibility(View.VISIBLE);
					break;
				case -2:
					inputLayout_temp.setVisibility(View.GONE);
					break;
				}
			}
		});
		// textView特效
		selectedImage = (ImageView) view.findViewById(R.id.selected_indicate);
		// The tab indicator is shown on every package type except TOPWAY.
		if (MyApplication.packageType != PackageType.TOPWAY) {
			selectedImage.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * viewPage监听事件
	 * @param view
	 */
	private void initViewPager(View view) {
		mProgramPager = (ViewPager) view.findViewById(R.id.viewpage);
		mFragmentsList = new ArrayList<Fragment>();
		// LoadThreeLineInfo, called next through initData, sets this to 3, and that later value is
		// the one in effect.
		mProgramPager.setOffscreenPageLimit(2);
		initData(); // 加载数据
		mProgramPager.removeAllViews();
		// The adapter pages follow the order of mFragmentsList: index 0 is the play list and 1 is
		// comments, matching ProgramDetailMenuListener's positions and PagerListener's cases.
		mProgramPager.setAdapter(new ProgramFragmentPagerAdapter(getFragmentManager(), mFragmentsList));
		mProgramPager.setCurrentItem(0);
	}
	/**
	 * 获取单个条目的数据
	 */
	public void initData() {
		LoadThreeLineInfo();
		mPlayListText.setTextColor(resources.getColor(R.color.catalog_seleced));
		// At this point the text is usually not measured yet, so this mainly records the play list
		// as the current tab; the delayed SHOW_BOTTOM_LINE message sizes the indicator later.
		showSelectLine(mPlayListText);
		curSelectTextView = mPlayListText;
	}

	/**
	 * 给三个拦目加载数据
	 */
	public void LoadThreeLineInfo() {
		if (MyApplication.packageType == PackageType.TOPWAY) {
			introductionLayout.setVisibility(View.GONE);
			recommendLayout.setVisibility(View.GONE);
		}
		// Only the play list and comment tabs stay visible for a catalog.
		mRecommendText.setVisibility(View.GONE);
		mIntroductionText.setVisibility(View.GONE);
		mPlayListTextFragment = VodSpecialPlayListFragment.newInstance(mCatalog.getColumnID());
		// The comment fragment is keyed by the same column ID and is tagged with the SUBJECT
		// object type.
		mCommentTextFragment = VodCommentFragment.newInstance(mCatalog.getColumnID(), ObjType.SUBJECT.getValue());
		mFragmentsList.add(mPlayListTextFragment);
		mFragmentsList.add(mCommentTextFragment);
		mProgramPager.setOnPageChangeListener(new PagerListener());
		mProgramPager.setOffscreenPageLimit(3);// 防止跳变
		mPlayListText.setOnClickListener(new ProgramDetailMenuListener(0));
		mCommentText.setOnClickListener(new ProgramDetailMenuListener(1));
		
		if (!IDFTextUtil.isNull(mPlayListTextFragment)) {
			// Episode changes in the player are reported to the play list fragment, which must
			// therefore implement OnchangeEsicodeListener; it also gets the player so it can drive
			// playback.
			player.setOnchangeEsicodeListener((AbsBaseVideoPlayer.OnchangeEsicodeListener) mPlayListTextFragment);
			((VodSpecialPlayListFragment)mPlayListTextFragment).setPlayer(player);
		}
		// In catalog mode the player's episode buttons are hidden and isEcisode is set to false.
		player.invisibleEcisodeButton(View.INVISIBLE);//当为专辑是隐藏左右点的按钮
		player.isEcisode = false;
	}

	private void initDLNA() {
		// A missing current device is styled as DISCONNECTED; the click handler also checks for a
		// device at click time before calling playFlysee.
		if (Client.getInstance().getCurrentDevice() != null) {
			setFlyseeBtnStyle(Client.getInstance().getCurrentDevice().getConnectionStatus());
		} else {
			setFlyseeBtnStyle(ConnectionStatus.DISCONNECTED);
		}
		mDLNABtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Client.getInstance().getCurrentDevice() != null) {
					player.playFlysee();
				}
			}
		});
	}
	
	private void setFlyseeBtnStyle(ConnectionStatus status) {
		// Only CONNECTED enables the button; every other status disables it and gives it the plain
		// background.
		if (status == ConnectionStatus.CONNECTED) {
			mDLNABtn.setClickable(true);
			mDLNABtn.setBackgroundResource(R.drawable.tv_play_but_focus_bg);
		} else {
			mDLNABtn.setBackgroundResource(R.drawable.tv_play_but_bg);
			mDLNABtn.setClickable(false);
		}
	}
	
	protected void initTopwayFavoriteButton() {
	}
	
	/**
	 * Receives every object posted to the event bus; only an EventAction with action 1001 does
	 * anything, restyling the button from the attached device's status, and it skips the restyle
	 * when no device is attached.
	 */
	public void onEvent(Object action) {
		if (action instanceof EventAction) {
			EventAction eventAction = (EventAction) action;
			IDFDevice device2 = eventAction.getIdfDevice();
			if (eventAction.getAction() == 1001) {
				if(device2 != null){
					setFlyseeBtnStyle(device2.getConnectionStatus());
				}
				IDFLog.e("11112222搜索设备状态变更时的回调");
			} else if (eventAction.getAction() == 1002) {
			} else if (eventAction.getAction() == 1003) {
			} else if (eventAction.getAction() == 1004) {
			}
		}
	}
	
	/**
	 * Each tab text has a fixed pager position; the click only moves the pager, and the recoloring
	 * happens in PagerListener.onPageSelected.
	 */
	class ProgramDetailMenuListener implements View.OnClickListener {
		private int position;

		public ProgramDetailMenuListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			if (MyApplication.packageType == PackageType.TOPWAY) {
				mPlayListTextLine.setVisibility(View.GONE);
				mCommentTextLine.setVisibility(View.GONE);
				mIntroductionTextLine.setVisibility(View.GONE);
				if (v.getId() == R.id.introduction_text) {
					mIntroductionTextLine.setVisibility(View.VISIBLE);
				} else if (v.getId() == R.id.ecisode_text) {
					mPlayListTextLine.setVisibility(View.VISIBLE);
				} else if (v.getId() == R.id.comment_text) {
					mCommentTextLine.setVisibility(View.VISIBLE);
				}
			}
			// ViewPager calls onPageSelected only when the page actually changes, so clicking the
			// tab that is already selected changes nothing further.
			mProgramPager.setCurrentItem(position);
		}
	}

	/**
	 * A null argument leaves the current player unchanged; anything other than a VodActivity fails
	 * the cast.
	 */
	public void setPlayer(Fragment topContext) {
		if (!IDFTextUtil.isNull(topContext)) {
			player = (VodActivity) topContext;
		}
	}

	private void showSelectLine(TextView textView) {
		curSelectTextView = textView;
		LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) selectedImage.getLayoutParams();
		if (textView.getWidth() != 0) {
			// The indicator takes 3/5 of the text width, and changeSecondCatalogItemColor offsets
			// it by 1/5; for 100 px text that is 60 px wide, starting 20 px in, which centres it.
			para.width = textView.getWidth() * 3 / 5;
		}
		selectedImage.setLayoutParams(para);
	}

	private void changeSecondCatalogItemColor(TextView oldSelectView,
			TextView newSelectView) {
		// The move always starts from curSelectTextView, whatever oldSelectView is; e.g. from x=0
		// width 100 to x=200 width 100 it slides from 20 to 220. Fill-after keeps it there, and
		// showSelectLine then makes the new view current for the next slide.
		TranslateAnimation animation = new TranslateAnimation(curSelectTextView.getX()
				+ curSelectTextView.getWidth() / 5, newSelectView.getX()
				+ newSelectView.getWidth() / 5, 0, 0);
		animation.setDuration(100);
		animation.setFillAfter(true);
		selectedImage.startAnimation(animation);
		showSelectLine(newSelectView);
	} 
	

	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case SHOW_BOTTOM_LINE:
				showSelectLine(curSelectTextView);
				// Animating from the current tab to itself makes the indicator jump straight to
				// that tab and stay there, after the width has been set.
				changeSecondCatalogItemColor(curSelectTextView,curSelectTextView);
				break;
				default:
			}
		}
		
	};
	
	/**
	 * viewpage设置监听切换事件
	 */
	class PagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// The underline views are not assigned by initView, so they are only touched when
			// present.
			if(null != mIntroductionTextLine){
				mIntroductionTextLine.setVisibility(View.GONE);
				mCommentTextLine.setVisibility(View.GONE);
				mPlayListTextLine.setVisibility(View.GONE);
			}
			Animation animation = null;
			switch (position) {
			case 0:
				// currIndex still holds the previous page, so the other tab's color is reset only
				// when switching from it.
				if (currIndex == 1) {
					animation = new TranslateAnimation(position_two, 0, 0, 0);
					mCommentText.setTextColor(resources.getColor(R.color.video_lightwhite));
				}
				mPlayListText.setTextColor(resources.getColor(R.color.ThemeColor_bule));
				if(null != mPlayListTextLine){
				mPlayListTextLine.setVisibility(View.VISIBLE);
				}
				// This updates curSelectTextView, the starting point for the next slide.
				changeSecondCatalogItemColor(curSelectTextView,mPlayListText);
				break;
				
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(position_two, 0, 0, 0);
					mPlayListText.setTextColor(resources.getColor(R.color.video_lightwhite));
				}
				mCommentText.setTextColor(resources.getColor(R.color.ThemeColor_bule));
				if(null != mCommentText && null != mCommentTextLine){
				mCommentTextLine.setVisibility(View.VISIBLE);
				}
				changeSecondCatalogItemColor(curSelectTextView,mCommentText);
				break;
			}
			// Recorded so the next onPageSelected can tell which page it is leaving.
			currIndex = position;
			if (animation != null) {
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(200);
			}
		}
	}
	
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	KeyboardListenRelativeLayout keyboardListenRelativeLayout;
}
