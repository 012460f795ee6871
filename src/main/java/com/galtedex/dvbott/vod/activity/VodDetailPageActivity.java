/*
 * Shows the detail panel for one VOD asset as a fragment. It builds a tabbed ViewPager of
 * introduction, comment and recommend pages, plus an episode page for packages, along with a
 * favourite button and a DLNA button. onCreateView reads resourceCode, type and assertTitle from
 * the arguments, builds the views, then fills the pager in an order set by the asset type.
 * Favourite state is kept in isAddFavourited and the application's favourite map, and IDFManager
 * results come back through mHandler, which repaints this button and the player's btn_favourt
 * together. setPlayer must run before onCreateView for the child fragments and the player's
 * episode button to be wired.
 */
package com.galtedex.dvbott.vod.activity;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.player.base.AbsBaseVideoPlayer;
import com.galtedex.dvbott.util.EventAction;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.video.adapter.ProgramFragmentPagerAdapter;
import com.galtedex.dvbott.view.KeyboardListenRelativeLayout;
import com.galtedex.dvbott.vod.fragment.VodCommentFragment;
import com.galtedex.dvbott.vod.fragment.VodEcisodeFragment;
import com.galtedex.dvbott.vod.fragment.VodIntroductionFragment;
import com.galtedex.dvbott.vod.fragment.VodRecommendFragment;
import com.galtedex.enums.AssetType;
import com.galtedex.enums.ObjType;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.protocol.core.Client;
import com.galtedex.protocol.core.IDFDevice;
import com.galtedex.protocol.enums.ConnectionStatus;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Also acts as the player's episode-change listener by forwarding turnToNext to the episode
 * fragment.
 */
public class VodDetailPageActivity extends Fragment implements
		AbsBaseVideoPlayer.OnchangeEsicodeListener {

	private String TAG = "DetailPageActivity";
	/**
	 * Host activity captured in onCreate and used for the soft-input mode, IDFManager calls and
	 * toasts, so it is only valid from onCreate on.
	 */
	private Activity mContext;

	/**
	 * Player fragment given through setPlayer and null until then. Child fragments and the
	 * player's favourite and episode buttons are only wired if it is set before onCreateView
	 * builds the pager.
	 */
	public VodActivity player;

	protected String assertTitle;
	protected Button mDLNABtn;
	protected Button mFavoritebut;
	private ViewPager mProgramPager;
	private TextView mRecommendText;
	private TextView mCommentText;
	private TextView mEcisodeText;
	private TextView mIntroductionText;
	/**
	 * Pager pages in tab order; an index in this list is the position used by
	 * ProgramDetailMenuListener and PagerListener.
	 */
	private ArrayList<Fragment> mFragmentsList;
	/**
	 * Together with position_one and position_two, the x values used as TranslateAnimation start
	 * and end points when the selected tab changes.
	 */
	private int offset = 0;

	/**
	 * Position of the last selected page; onPageSelected reads it to know which label to dim
	 * before overwriting it.
	 */
	private int currIndex = 0;

	private int position_one;
	private int position_two;
	private Fragment mIntroductionTextFragment;
	private Fragment mRecommendTextFragment;
	private Fragment mCommentTextFragment;
	private Fragment mEcisodeTextFragment;
	LinearLayout mImage_layout;
	/**
	 * Arguments saved in onCreate and read in onCreateView, so a fragment created without
	 * arguments fails there.
	 */
	private Bundle args;
	private Resources resources;
	/**
	 * Asset kind from the arguments: RESOURCE gives three tabs, PACKAGE four, and any other value
	 * leaves the pager with no pages.
	 */
	private AssetType type;
	/**
	 * Episode area that the Load methods show or hide, only when MyApplication.packageType matches
	 * the package type they test.
	 */
	protected RelativeLayout ecisodeLayout;

	/**
	 * Underline views for the four tabs; PagerListener null-checks only mIntroductionTextLine
	 * before hiding all four, so they are expected to be all set or all null.
	 */
	protected View mIntroductionTextLine;

	protected View mRecommendTextLine;

	protected View mCommentTextLine;

	protected View mEcisodeTextLine;

	protected String mResourceCode;

	/**
	 * Copy of the application's favourite map keyed by resource code, re-read from MyApplication
	 * before each check rather than kept up to date here.
	 */
	private TreeMap<String, AssetListInfo> userFavouriteMap;

	private boolean isAddFavourited = false;// true代表已添加收藏
	private LinearLayout inputLayout_temp;
	KeyboardListenRelativeLayout keyboardListenRelativeLayout;
	public boolean mIsDownload = false;

	/**
	 * Receives results of the IDFManager favourite calls made in this class. A no-argument Handler
	 * binds to the looper of the thread that builds the fragment, so these branches run there and
	 * can touch views.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
			// Recomputes isAddFavourited from the freshly read map: a missing map or missing key
			// means not favourited. For example, a map holding only other codes gives false, and
			// changeCollectBtn then repaints both buttons.
			case 13:
				userFavouriteMap = MyApplication.getInstance()
						.getUserFavourite();
				// 是否是已收藏状态
				if (IDFTextUtil.isNull(userFavouriteMap)
						|| !userFavouriteMap.containsKey(mResourceCode)) {
					isAddFavourited = false;
				} else {
					isAddFavourited = true;
				}
				changeCollectBtn();
				break;
			// Marks the asset favourited and paints both buttons directly; the map is only
			// reloaded here, not edited.
			case 16:
				mFavoritebut
						.setBackgroundResource(R.drawable.favorite_but_focus_bg);
				isAddFavourited = true;
				if (!IDFTextUtil.isNull(player)) {
					player.btn_favourt
							.setImageResource(R.drawable.player_selecter_favourt_press);
				}
				userFavouriteMap = MyApplication.getInstance()
						.getUserFavourite();
				break;
			// Drops mResourceCode from the application map and writes the map back, so later
			// checkAllFavourite calls see it gone, then shows the unfavourited look and a success
			// toast.
			case 17:
				userFavouriteMap = MyApplication.getInstance()
						.getUserFavourite();

				if (userFavouriteMap != null
						&& userFavouriteMap.containsKey(mResourceCode)) {
					userFavouriteMap.remove(mResourceCode);
				}
				// When the application held no map, null is written back unchanged.
				MyApplication.getInstance().setUserFavourite(userFavouriteMap);
				isAddFavourited = false;
				mFavoritebut.setBackgroundResource(R.drawable.favorite_but_bg);
				if (!IDFTextUtil.isNull(player)) {
					player.btn_favourt
							.setImageResource(R.drawable.player_selecter_favourt);
				}
				IDFToast.makeTextShort(mContext, resources.getString(R.string.delbookmark_sucess));
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this.getActivity();
		// Registration is paired with the unregister in onDestroy, so onEvent can be delivered
		// across the whole fragment lifetime, not only while the view exists.
		MyApplication.eventBus.register(this);
		this.args = getArguments();
		this.resources = this.getResources();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragview = inflater.inflate(R.layout.detailpage_layout_vod,
				container, false);
		// An absent "type" defaults to RESOURCE, which gives the three-tab layout.
		mResourceCode = args.getString("resourceCode");
		type = AssetType.getEnum(args.getInt("type",
				AssetType.RESOURCE.getValue()));
		assertTitle = args.getString("assertTitle");
		// ADJUST_PAN makes the window pan instead of resizing when the soft keyboard opens.
		mContext.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// Order matters: initView finds the tab labels and buttons that initViewPager's Load
		// methods use, and initTopwayView runs before both.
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

		super.onResume();
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Unregistering before super.onDestroy stops bus delivery to a fragment that is being torn
		// down.
		MyApplication.eventBus.unregister(this);
		super.onDestroy();
	}

	/**
	 * Empty in this class; it is the first setup step in onCreateView, before initView.
	 */
	protected void initTopwayView(View v) {
	}

	/**
	 * Finds labels and buttons, then sets up the DLNA and favourite buttons at once, so both show
	 * device and favourite status as soon as the view exists.
	 */
	public void initView(View view) {
		mIntroductionText = (TextView) view
				.findViewById(R.id.introduction_text);
		mCommentText = (TextView) view.findViewById(R.id.comment_text);
		mEcisodeText = (TextView) view.findViewById(R.id.ecisode_text);
		mRecommendText = (TextView) view.findViewById(R.id.recommend_text);
		// 下划线初始化
		mImage_layout = (LinearLayout) view.findViewById(R.id.image_layout);
		mFavoritebut = (Button) view.findViewById(R.id.new_add_favorite);
		mDLNABtn = (Button) view.findViewById(R.id.new_share_video);
		initDLNA();
		initAddFavoriteButton();

		inputLayout_temp = (LinearLayout) view
				.findViewById(R.id.inputLayout_temp);
		keyboardListenRelativeLayout = (KeyboardListenRelativeLayout) view
				.findViewById(R.id.keyboardListenRelativeLayout_vod);
		// The placeholder layout follows keyboard state: -3 shows it, -2 hides it, and any other
		// value leaves it unchanged.
		keyboardListenRelativeLayout
				.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
					@Override
					public void onKeyboardStateChanged(int state) {
						switch (state) {
						case -3:
							inputLayout_temp.setVisibility(View.VISIBLE);
							break;
						case -2:
							inputLayout_temp.setVisibility(View.GONE);
						default:
							break;
						}
					}
				});
	}

	private void initViewPager(View view) {

		mProgramPager = (ViewPager) view.findViewById(R.id.viewpage);
		mFragmentsList = new ArrayList<Fragment>( );
		// The Load methods replace this limit with 3 or 4; it stays 2 only when neither runs.
		mProgramPager.setOffscreenPageLimit(2);
		// 根据不同情况加载数据
		initData();
		// 加载ViewPager数据
		mProgramPager.removeAllViews();
		// The adapter gets the list that initData just filled, so page order is list order.
		mProgramPager.setAdapter(new ProgramFragmentPagerAdapter(
				getFragmentManager(), mFragmentsList));
		// RESOURCE opens on the introduction page; PACKAGE opens on page 1, which in the four-tab
		// order is the episode list.
		if (type == AssetType.RESOURCE) {

			mProgramPager.setCurrentItem(0);
		} else if (type == AssetType.PACKAGE) {
			mProgramPager.setCurrentItem(1);
		}

	}

	public void initData() {

		if (type == AssetType.RESOURCE) {// 表示只加载三项内容
			LoadThreeLineInfo();
		} else if (type == AssetType.PACKAGE) {// 表示只加载四项内容
			LoadFourLineInfo();
		}
	}

	/**
	 * Three-tab layout for a single resource: page 0 is the introduction, 1 the comment and 2 the
	 * recommend page, with the episode label hidden. The label click listeners carry the same
	 * indices, so each label and its page stay in step.
	 */
	public void LoadThreeLineInfo() {
		if(MyApplication.packageType == PackageType.TOPWAY) {
			ecisodeLayout.setVisibility(View.GONE);
		}
		mEcisodeText.setVisibility(View.GONE);
		mIntroductionTextFragment = VodIntroductionFragment
				.newInstance( mResourceCode, null, null);
		mRecommendTextFragment = VodRecommendFragment
				.newInstance( mResourceCode);
		mCommentTextFragment = VodCommentFragment.newInstance(
				mResourceCode, ObjType.VOD.getValue());

		mFragmentsList.add(mIntroductionTextFragment);
		mFragmentsList.add(mCommentTextFragment);
		mFragmentsList.add(mRecommendTextFragment);

		mProgramPager.setOnPageChangeListener(new PagerListener());
		// A limit of 3 with three pages keeps every page alive, so switching tabs does not
		// recreate them.
		mProgramPager.setOffscreenPageLimit(3);
		mIntroductionText.setOnClickListener(new ProgramDetailMenuListener(0));
		mCommentText.setOnClickListener(new ProgramDetailMenuListener(1));
		mRecommendText.setOnClickListener(new ProgramDetailMenuListener(2));

		// Only wired when setPlayer ran first. A single resource has no episodes, so the player
		// hides its episode button and isEcisode is cleared.
		if (player != null) {
			((VodIntroductionFragment) mIntroductionTextFragment)
					.setPlayer(player);
			((VodRecommendFragment) mRecommendTextFragment)
					.setPlayer(player);

			// 设置剧集按钮的初始可见性
			player.invisibleEcisodeButton(View.INVISIBLE);
			player.isEcisode = false;

		}
	}

	/**
	 * Four-tab layout for a package: page 0 is the introduction, 1 episodes, 2 comment and 3
	 * recommend. The episode fragment also becomes the player's episode-change listener, so both
	 * the player and this fragment's turnToNext reach it.
	 */
	public void LoadFourLineInfo() {
		if(MyApplication.packageType == PackageType.TOPWAY) {
			ecisodeLayout.setVisibility(View.VISIBLE);
		}
		mEcisodeText.setVisibility(View.VISIBLE);
		mIntroductionTextFragment = VodIntroductionFragment
				.newInstance( mResourceCode, null, null);
		mEcisodeTextFragment = VodEcisodeFragment.newInstance(mResourceCode);
		mRecommendTextFragment = VodRecommendFragment
				.newInstance( mResourceCode);

		mCommentTextFragment = VodCommentFragment.newInstance(
				mResourceCode, ObjType.VOD.getValue());

		mFragmentsList.add(mIntroductionTextFragment);
		mFragmentsList.add(mEcisodeTextFragment);
		mFragmentsList.add(mCommentTextFragment);
		mFragmentsList.add(mRecommendTextFragment);

		mProgramPager.setOnPageChangeListener(new PagerListener());
		mProgramPager.setOffscreenPageLimit(4);

		mIntroductionText.setOnClickListener(new ProgramDetailMenuListener(0));
		mEcisodeText.setOnClickListener(new ProgramDetailMenuListener(1));
		mCommentText.setOnClickListener(new ProgramDetailMenuListener(2));
		mRecommendText.setOnClickListener(new ProgramDetailMenuListener(3));
		if (player != null) {
			if (!IDFTextUtil.isNull(mEcisodeTextFragment)) {
				player.setOnchangeEsicodeListener((AbsBaseVideoPlayer.OnchangeEsicodeListener) mEcisodeTextFragment);
				((VodEcisodeFragment) mEcisodeTextFragment)
						.setPlayer(player);
			}
			((VodIntroductionFragment) mIntroductionTextFragment)
					.setPlayer(player);
			((VodRecommendFragment) mRecommendTextFragment)
					.setPlayer(player);
			// Shows the player's episode button and sets isEcisode, the opposite of the three-tab
			// case.
			player.invisibleEcisodeButton(View.VISIBLE);
			player.isEcisode = true;
		}
	}

	/**
	 * A click only calls player.playFlysee when a current device exists and a player was set. The
	 * initial style comes from the current device's status, or DISCONNECTED when there is none.
	 */
	private void initDLNA() {
		mDLNABtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Client.getInstance().getCurrentDevice() != null && player != null) {
					player.playFlysee();
				}
			}
		});
		if (Client.getInstance().getCurrentDevice() != null) {
			setFlyseeBtnStyle( Client.getInstance()
							.getCurrentDevice().getConnectionStatus());
		} else {
			setFlyseeBtnStyle(ConnectionStatus.DISCONNECTED);
		}
	}

	private void setFlyseeBtnStyle(ConnectionStatus connectStatus) {
		// Only CONNECTED enables the button with the focused background; every other status
		// disables it.
		if (connectStatus == ConnectionStatus.CONNECTED) {
			mDLNABtn.setClickable(true);
			mDLNABtn.setBackgroundResource(R.drawable.tv_play_but_focus_bg);
		} else {
			mDLNABtn.setBackgroundResource(R.drawable.tv_play_but_bg);
			mDLNABtn.setClickable(false);
		}
	}

	/**
	 * Sets the initial favourite look before attaching the click handler. A click by a logged-in
	 * user of type "0" adds the asset when isAddFavourited is false and deletes it otherwise, with
	 * the result arriving in mHandler. Anyone else is sent to the activity named by
	 * R.string.activity_userlogin.
	 */
	private void initAddFavoriteButton() {
		initTopwayFavoriteButton();
		checkAllFavourite();
		mFavoritebut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Session.getInstance().isLogined()
						&& "0".equals(Session.getInstance().getUserInfo()
								.getUserType())) {
					if (!isAddFavourited) {
						//添加收藏
						IDFManager.addFavourite(mContext, mHandler,mResourceCode);
					} else {
						//删除
						IDFManager.delMyFavorite(mHandler, mResourceCode);
					}
				} else {
					Intent intent = new Intent();
					intent.setAction(VodDetailPageActivity.this.getString(R.string.activity_userlogin));
					startActivity(intent);
				}
			}
		});
	}

	protected void initTopwayFavoriteButton() {
	};

	// 是否是已收藏状态
	public void checkAllFavourite() {
		// A null or empty cache triggers a fetch for logged-in type-"0" users and leaves the
		// button as it is, so a user with no favourites fetches on every call. Otherwise the state
		// is decided locally; for example, a cache containing mResourceCode gives true.
		userFavouriteMap = MyApplication.getInstance().getUserFavourite();
		if (userFavouriteMap == null || userFavouriteMap.size() == 0) {
			if (Session.getInstance().isLogined()
					&& "0".equals(Session.getInstance().getUserInfo()
							.getUserType())) {
				IDFManager.getAllFavourite(mContext, mHandler);
			}
		} else if (userFavouriteMap.containsKey(mResourceCode)) {
			isAddFavourited = true;
			changeCollectBtn();
		} else {
			isAddFavourited = false;
			changeCollectBtn();
		}
	}

	// 绑定播放器的收藏按钮与此处关联
	private void changeCollectBtn() {
		// Keeps the detail button and the player's btn_favourt showing the same state; the player
		// side is skipped when no player is set.
		if (isAddFavourited) {
			mFavoritebut.setBackgroundResource(R.drawable.favorite_but_focus_bg);
			if (!IDFTextUtil.isNull(player)) {
				player.btn_favourt
						.setImageResource(R.drawable.player_selecter_favourt_press);
			}
		} else {
			mFavoritebut.setBackgroundResource(R.drawable.video_favorite_btn_click);
			if (!IDFTextUtil.isNull(player)) {
				player.btn_favourt
						.setImageResource(R.drawable.btn_fav);
			}
		}
	}

	/**
	 * mEcisodeTextFragment is only created by LoadFourLineInfo, so this forwarding depends on the
	 * PACKAGE layout having been built.
	 */
	@Override
	public void turnToNext(int vodNum, boolean islive) {

		((VodEcisodeFragment) mEcisodeTextFragment).turnToNext(vodNum, islive);
	}

	/**
	 * Only EventAction objects are handled. For action 1001 the DLNA button is restyled from the
	 * event's device status, skipping a null device; the other listed codes do nothing here.
	 */
	public void onEvent(Object action) {
		if (action instanceof EventAction) {
			EventAction eventAction = (EventAction) action;
			IDFDevice idfDevice = eventAction.getIdfDevice();
			if (eventAction.getAction() == 1001) {
				// 搜索设备状态变更时的回调
				if (idfDevice != null) {
					setFlyseeBtnStyle(idfDevice.getConnectionStatus());
				}
				IDFLog.e("11112222" + "搜索设备状态变更时的回调");
			} else if (eventAction.getAction() == 1002) {
			} else if (eventAction.getAction() == 1003) {
			} else if (eventAction.getAction() == 1004) {
			}
		}
	}

	/**
	 * The cast means passing another Fragment type throws ClassCastException, while a value
	 * IDFTextUtil.isNull accepts leaves the current player in place.
	 */
	public void setPlayer(Fragment topContext) {

		if (!IDFTextUtil.isNull(topContext)) {
			player = (VodActivity) topContext;
		}
	}

	/**
	 * Either repaints both favourite buttons from the application cache or starts a fetch, as
	 * checkAllFavourite decides.
	 */
	public void resetFavoriteBtn() {

		checkAllFavourite();

	}

	/**
	 * Each label holds a fixed page index. When the package type matches, a click first hides all
	 * four underlines and shows the one matching the clicked view id, then changes the page.
	 */
	class ProgramDetailMenuListener implements View.OnClickListener {
		private int position;

		public ProgramDetailMenuListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if(MyApplication.packageType == PackageType.TOPWAY) {
				mEcisodeTextLine.setVisibility(View.GONE);
				mRecommendTextLine.setVisibility(View.GONE);
				mCommentTextLine.setVisibility(View.GONE);
				mIntroductionTextLine.setVisibility(View.GONE);

				if (v.getId() == R.id.introduction_text) {
					mIntroductionTextLine.setVisibility(View.VISIBLE);
				} else if (v.getId() == R.id.ecisode_text) {
					mEcisodeTextLine.setVisibility(View.VISIBLE);
				} else if (v.getId() == R.id.recommend_text) {
					mRecommendTextLine.setVisibility(View.VISIBLE);
				} else if (v.getId() == R.id.comment_text) {
					mCommentTextLine.setVisibility(View.VISIBLE);
				}
			}
			mProgramPager.setCurrentItem(position);
		}
	}

	class PagerListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			if (mIntroductionTextLine != null) {
				mIntroductionTextLine.setVisibility(View.GONE);
				mRecommendTextLine.setVisibility(View.GONE);
				mCommentTextLine.setVisibility(View.GONE);
				mEcisodeTextLine.setVisibility(View.GONE);

			}
			IDFLog.d(TAG, "type:" + type + "^^position:" + position);
			// RESOURCE positions follow the three-tab order: 0 introduction, 1 comment, 2
			// recommend.
			if (type == AssetType.RESOURCE) {
				switch (position) {
				case 0:
					if (currIndex == 1) {
						animation = new TranslateAnimation(position_two, 0, 0,
								0);
						mCommentText.setTextColor(resources
								.getColor(R.color.video_lightwhite));
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(position_two, 0, 0,
								0);
						mRecommendText.setTextColor(resources
								.getColor(R.color.video_lightwhite));
					}
					mIntroductionText.setTextColor(resources
							.getColor(R.color.ThemeColor_bule));
					if (mIntroductionTextLine != null) {
						mIntroductionTextLine.setVisibility(View.VISIBLE);
					}
					break;
				case 1:
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset,
								position_two, 0, 0);
						mIntroductionText.setTextColor(resources
								.getColor(R.color.video_lightwhite));
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(position_two, 0, 0,
								0);
						mRecommendText.setTextColor(resources
								.getColor(R.color.video_lightwhite));
					}
					mCommentText.setTextColor(resources
							.getColor(R.color.ThemeColor_bule));
					if (mCommentText != null && mCommentTextLine != null) {
						mCommentTextLine.setVisibility(View.VISIBLE);
					}
					break;
				case 2:
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset,
								position_two, 0, 0);
						mIntroductionText.setTextColor(resources
								.getColor(R.color.video_lightwhite));
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(position_two, 0, 0,
								0);
						mCommentText.setTextColor(resources
								.getColor(R.color.video_lightwhite));
					}
					mRecommendText.setTextColor(resources
							.getColor(R.color.ThemeColor_bule));
					if (mRecommendTextLine != null) {
						mRecommendTextLine.setVisibility(View.VISIBLE);
					}
					break;
				}

			} else if (type == AssetType.PACKAGE) {
				// PACKAGE positions follow the four-tab order: 0 introduction, 1 episodes, 2
				// comment, 3 recommend.
				switch (position) {
				case 0:
					if (currIndex == 1) {
						animation = new TranslateAnimation(position_one, 0, 0,
								0);
						mEcisodeText.setTextColor(resources
								.getColor(R.color.video_lightwhite));
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(position_two, 0, 0,
								0);
						mCommentText.setTextColor(resources
								.getColor(R.color.video_lightwhite));
					} else if (currIndex == 3) {
						animation = new TranslateAnimation(position_two, 0, 0,
								0);
						mRecommendText.setTextColor(resources
								.getColor(R.color.video_lightwhite));
					}
					mIntroductionText.setTextColor(resources
							.getColor(R.color.ThemeColor_bule));
					if (mIntroductionTextLine != null) {
						mIntroductionTextLine.setVisibility(View.VISIBLE);
					}
					break;
				case 1:
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset,
								position_one, 0, 0);
						mIntroductionText.setTextColor(resources
								.getColor(R.color.video_lightwhite));
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(position_two,
								position_one, 0, 0);
						mCommentText.setTextColor(resources
								.getColor(R.color.video_lightwhite));
					} else if (currIndex == 3) {
						animation = new TranslateAnimation(position_two, 0, 0,
								0);
						mRecommendText.setTextColor(resources
								.getColor(R.color.video_lightwhite));
					}
					mEcisodeText.setTextColor(resources
							.getColor(R.color.ThemeColor_bule));
					if (mEcisodeTextLine != null) {
						mEcisodeTextLine.setVisibility(View.VISIBLE);
					}
					break;
				case 2:
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset,
								position_two, 0, 0);
						mIntroductionText.setTextColor(resources
								.getColor(R.color.video_lightwhite));
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(position_one,
								position_two, 0, 0);
						mEcisodeText.setTextColor(resources
								.getColor(R.color.video_lightwhite));
					} else if (currIndex == 3) {
						animation = new TranslateAnimation(position_two, 0, 0,
								0);
						mRecommendText.setTextColor(resources
								.getColor(R.color.video_lightwhite));
					}
					mCommentText.setTextColor(resources
							.getColor(R.color.ThemeColor_bule));
					if (mCommentTextLine != null) {
						mCommentTextLine.setVisibility(View.VISIBLE);
					}
					break;

				case 3:
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset,
								position_two, 0, 0);
						mIntroductionText.setTextColor(resources
								.getColor(R.color.video_lightwhite));
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(position_one,
								position_two, 0, 0);
						mEcisodeText.setTextColor(resources
								.getColor(R.color.video_lightwhite));
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(position_two, 0, 0,
								0);
						mCommentText.setTextColor(resources
								.getColor(R.color.video_lightwhite));
					}
					mRecommendText.setTextColor(resources
							.getColor(R.color.ThemeColor_bule));
					if (mRecommendTextLine != null) {
						mRecommendTextLine.setVisibility(View.VISIBLE);
					}
					break;
				}
			}
			// Must come after the switch, which reads the old index to decide which label to dim.
			currIndex = position;
			if (animation != null) {
				animation.setFillAfter(true);
				animation.setDuration(200);
			}

		}
	}

}
