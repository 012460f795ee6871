/*
 * Hosts the chat screen: a three-page ViewPager (moves, friends, messages) with a bottom tab bar,
 * a header user logo, and an overlay detailLayout where detail fragments are swapped in. onCreate
 * looks up every view, builds the pager, asks the handler to load the logo and starts CharService,
 * which onDestroy stops. Tab taps and page swipes both end in onFlushTab, which restyles the bar
 * for the chosen index. The header and title buttons put UserInfoFragment or MoreFragment into
 * detailLayout. The back button removes currentBaseDetailFragment, which code outside this class
 * must set.
 */
package com.galtedex.wechat.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.MyFileUtils;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.wechat.adapter.SubViewPagerAdapter;
import com.galtedex.wechat.service.CharService;
import com.galtedex.wechat.sub.BaseDetailFragment;
import com.galtedex.wechat.sub.MoreFragment;
import com.galtedex.wechat.sub.UserInfoFragment;
import com.galtedex.wechat.sub.fragment.FriendsSub;
import com.galtedex.wechat.sub.fragment.MessagesSub;
import com.galtedex.wechat.sub.fragment.MovesSub;
import com.galtedex.wechat.utils.Utils;
import com.galtedex.wechat.view.LoaderImageView;

import java.util.ArrayList;
import java.util.List;

public class MainTabActivity extends FragmentActivity implements
		View.OnClickListener, UserInfoFragment.setFromUserNameListener {
	/**
	 * The same object as this, kept so the handler can pass the activity to MyFileUtils.
	 */
	Activity mAcivity;
	LinearLayout movesLayout, friendsLayout, msgLayout;
	ImageView movesLogo, friendsLogo, msgLogo, setLogo;
	TextView txt_msg, txt_friends, txt_moves;
	ViewPager viewPager;
	public TextView titleRightView;

	/**
	 * Created once in initViewPager and kept so onClick can reach the friends page directly.
	 */
	Fragment frament_msg, frament_friends, frament_moves;
	LayoutInflater layoutInflater;
	SubViewPagerAdapter viewPagerAdapter;
	List<Fragment> mFragmentsList;

	ImageView bottom_msg, bottom_friends, bottom_moves;

	/**
	 * Message code that makes the handler read the logo URL from the session and request the
	 * image.
	 */
	private final int LOAD_USERLOGO_COMPLETE = 903;
	private final int LOAD_USERLOGO_COMPLETE_OVER = 904;

	String logoUrl;
	private LinearLayout detailLayout;
	LoaderImageView userLogo;
	/**
	 * The detail fragment the back button removes; it is public and assigned outside this class.
	 * It must be the fragment shown in detailLayout when back is pressed there.
	 */
	public BaseDetailFragment currentBaseDetailFragment;
	/**
	 * Set through setFromUserName and passed on to MoreFragment; it stays null until that callback
	 * runs.
	 */
	String fromUserName;
	public ImageView titleMore;
	ImageView btn_back;

	TextView back_txt;

	/**
	 * Created while the activity is constructed on the main thread, so every message handled here
	 * runs on the UI thread and may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 16:
				// A message with what 16 must carry a Bitmap in obj. A rounded 70dp-by-70dp copy
				// is shown, and the source bitmap is then recycled, so nothing may draw it
				// afterwards.
				final Bitmap conerBitmap = Utils.getRoundedCornerBitmap(
						MainTabActivity.this, (Bitmap) msg.obj,
						Utils.Dp2Px(MainTabActivity.this, 70),
						Utils.Dp2Px(MainTabActivity.this, 70));
				((Bitmap) msg.obj).recycle();
				userLogo.setImageBitmap(conerBitmap);
				break;
			case LOAD_USERLOGO_COMPLETE:
				// With no user in the session, logoUrl keeps its previous value, so an earlier URL
				// is requested again.
				if (Session.getInstance().getUserInfo() != null) {
					logoUrl = Session.getInstance().getUserInfo().getLogo();
				}
				if (!IDFTextUtil.isNull(logoUrl)) {
					// The handler itself is passed along, so any message posted back to it is
					// handled by this same switch.
					MyFileUtils.getLogoImg(handler, mAcivity, logoUrl);
				}
				break;
			default:
				break;
			}
		}
	};

	public LinearLayout getDetailLayout() {
		return detailLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAcivity = this;
		// Must come before the findViewById calls below, which look up views in this layout.
		setContentView(R.layout.wechat_main_new);
		userLogo = (LoaderImageView) findViewById(R.id.header_image_logo);
		titleMore = (ImageView) findViewById(R.id.title_more);
		titleMore.setOnClickListener(this);
		movesLayout = (LinearLayout) findViewById(R.id.item_moves_layout);

		friendsLayout = (LinearLayout) findViewById(R.id.item_firends_layout);
		msgLayout = (LinearLayout) findViewById(R.id.item_msg_layout);
		movesLogo = (ImageView) findViewById(R.id.item_moves_logo);
		titleRightView = (TextView) findViewById(R.id.title_right_btn);

		friendsLogo = (ImageView) findViewById(R.id.item_firends_logo);
		msgLogo = (ImageView) findViewById(R.id.item_msg_logo);
		setLogo = (ImageView) findViewById(R.id.item_set_logo);

		layoutInflater = LayoutInflater.from(this);

		btn_back = (ImageView) findViewById(R.id.title_back);
		back_txt = (TextView) findViewById(R.id.title_txt_pre);

		txt_msg = (TextView) findViewById(R.id.item_msg);
		txt_friends = (TextView) findViewById(R.id.item_firends);
		txt_moves = (TextView) findViewById(R.id.item_moves);

		bottom_msg = (ImageView) findViewById(R.id.item_msg_selected);
		bottom_friends = (ImageView) findViewById(R.id.item_firends_selected);
		bottom_moves = (ImageView) findViewById(R.id.item_moves_selected);

		detailLayout = (LinearLayout) findViewById(R.id.detailLayout);

		detailLayout.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		back_txt.setOnClickListener(this);
		movesLayout.setOnClickListener(this);
		friendsLayout.setOnClickListener(this);
		msgLayout.setOnClickListener(this);
		movesLogo.setOnClickListener(this);
		friendsLogo.setOnClickListener(this);
		msgLogo.setOnClickListener(this);
		userLogo.setOnClickListener(this);
		setLogo.setOnClickListener(this);
		// Called only after every tab view has been found, because it ends with onFlushTab(0),
		// which styles those views.
		initViewPager();

		// Requests the logo on create; onResume requests it again, so the first start asks twice.
		handler.sendEmptyMessage(LOAD_USERLOGO_COMPLETE);
		Intent intent = new Intent(this, CharService.class);
		// Started here and stopped in onDestroy, which ties the service to this activity's
		// lifetime.
		startService(intent);
	}

	/**
	 * Shows both the back arrow and its text label.
	 */
	public void showBackIcon() {
		btn_back.setVisibility(View.VISIBLE);
		back_txt.setVisibility(View.VISIBLE);
	}

	public void hideBackIcon() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent intent = new Intent(this, CharService.class);
		stopService(intent);
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpage);
		mFragmentsList = new ArrayList<Fragment>();
		// With three pages, a limit of 2 keeps all three fragments alive whichever page is shown.
		viewPager.setOffscreenPageLimit(2);
		frament_friends = FriendsSub.newInstance("", "");
		frament_msg = MessagesSub.newInstance("", "");
		frament_moves = MovesSub.newInstance("", "");
		// The list order sets the page indexes: 0 moves, 1 friends, 2 messages. onFlushTab and
		// onClick use the same indexes.
		mFragmentsList.add(frament_moves);
		mFragmentsList.add(frament_friends);
		mFragmentsList.add(frament_msg);

		viewPagerAdapter = new SubViewPagerAdapter(getSupportFragmentManager(),
				mFragmentsList);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swipes restyle the tab bar the same way taps do, and the soft keyboard is hidden
				// so it does not stay open over the new page.
				onFlushTab(position);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				View focusView = MainTabActivity.this.getCurrentFocus();
				if (focusView != null) {
					imm.hideSoftInputFromWindow(focusView.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		viewPager.setCurrentItem(0);
		// Styles the bar for page 0 directly rather than relying on a page-change callback for the
		// first page.
		onFlushTab(0);
	}

	/**
	 * Highlights the tab at pos: its label turns default blue, its icon switches to the pressed
	 * drawable and its underline shows, while the other two revert. For pos 1, only friends is
	 * blue and uses wechat_friends_press. Any pos outside 0 to 2 leaves the bar as it was.
	 */
	public void onFlushTab(int pos) {
		switch (pos) {
		case 0:
			txt_msg.setTextColor(getResources().getColor(
					R.color.wechat_theme_black));
			txt_friends.setTextColor(getResources().getColor(
					R.color.wechat_theme_black));
			txt_moves.setTextColor(getResources().getColor(
					R.color.wechat_theme_default_blue));
			movesLogo.setImageResource(R.drawable.wechat_moves_press);
			friendsLogo.setImageResource(R.drawable.wechat_friends);
			msgLogo.setImageResource(R.drawable.wechat_message);

			bottom_msg.setVisibility(View.INVISIBLE);
			bottom_friends.setVisibility(View.INVISIBLE);
			bottom_moves.setVisibility(View.VISIBLE);
			break;
		case 1:
			txt_msg.setTextColor(getResources().getColor(
					R.color.wechat_theme_black));
			txt_friends.setTextColor(getResources().getColor(
					R.color.wechat_theme_default_blue));
			txt_moves.setTextColor(getResources().getColor(
					R.color.wechat_theme_black));
			movesLogo.setImageResource(R.drawable.wechat_moves);
			friendsLogo.setImageResource(R.drawable.wechat_friends_press);
			msgLogo.setImageResource(R.drawable.wechat_message);

			bottom_msg.setVisibility(View.INVISIBLE);
			bottom_friends.setVisibility(View.VISIBLE);
			bottom_moves.setVisibility(View.INVISIBLE);
			break;
		case 2:
			txt_msg.setTextColor(getResources().getColor(
					R.color.wechat_theme_default_blue));
			txt_friends.setTextColor(getResources().getColor(
					R.color.wechat_theme_black));
			txt_moves.setTextColor(getResources().getColor(
					R.color.wechat_theme_black));
			movesLogo.setImageResource(R.drawable.wechat_moves);
			friendsLogo.setImageResource(R.drawable.wechat_friends);
			msgLogo.setImageResource(R.drawable.wechat_message_press);

			bottom_msg.setVisibility(View.VISIBLE);
			bottom_friends.setVisibility(View.INVISIBLE);
			bottom_moves.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.header_image_logo) {
			// Nothing opens when the session has no user.
			if (Session.getInstance().getUserInfo() != null) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				UserInfoFragment frament = new UserInfoFragment();
				Bundle bundles = new Bundle();
				bundles.putString("nickName", Session.getInstance()
						.getUserInfo().getNickName());
				bundles.putString("userName", Session.getInstance()
						.getUserInfo().getUserName());
				// Argument keys and values handed to UserInfoFragment; both flags are 1 because
				// this is the user's own profile.
				bundles.putInt("isFriend", 1);
				bundles.putInt("isMine", 1);
				frament.setArguments(bundles);
				// replace swaps out any fragment already in detailLayout. commitAllowingStateLoss
				// lets the commit go ahead after the state has been saved instead of throwing.
				fragmentTransaction.replace(R.id.detailLayout, frament);
				fragmentTransaction.commitAllowingStateLoss();
				findViewById(R.id.detailLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.detailLayout).setBackgroundColor(
						Color.RED);
			}
		} else if (v.getId() == R.id.item_set_logo) {

		} else if (v.getId() == R.id.item_moves_logo
				|| v.getId() == R.id.item_moves_layout) {
			viewPager.setCurrentItem(0);
			onFlushTab(0);
		} else if (v.getId() == R.id.item_firends_logo
				|| v.getId() == R.id.item_firends_layout) {
			// The friends page also has its data reloaded. The cast holds because initViewPager
			// always creates this field with FriendsSub.
			viewPager.setCurrentItem(1);
			((FriendsSub)frament_friends).initData();
			onFlushTab(1);
		} else if (v.getId() == R.id.item_msg_logo
				|| v.getId() == R.id.item_msg_layout) {
			viewPager.setCurrentItem(2);
			onFlushTab(2);
		} else if (v.getId() == R.id.title_back
				|| v.getId() == R.id.title_txt_pre) {
			// With no detail overlay showing, back leaves the activity normally; otherwise it only
			// closes the detail fragment.
			if (detailLayout.getVisibility() == View.GONE) {
				onBackPressed();
			} else {
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				// 平板版本使用右滑退出动画
				if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
					fragmentTransaction.setCustomAnimations(
							R.anim.wechat_in_from_right,
							R.anim.wechat_out_to_right);
				}
				findViewById(R.id.title_more).setVisibility(View.GONE);
				// Removes whatever currentBaseDetailFragment points to, so the code that showed
				// the detail must have set that field.
				fragmentTransaction.remove(currentBaseDetailFragment);
				fragmentTransaction.commitAllowingStateLoss();
				hideBackIcon();
				// Hides the soft keyboard if any view still has focus.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				View focusView = MainTabActivity.this.getCurrentFocus();
				if (focusView != null) {
					imm.hideSoftInputFromWindow(focusView.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		} else if (v.getId() == R.id.title_more) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			MoreFragment frament = new MoreFragment();
			Bundle bundles = new Bundle();
			// fromUserName comes from the UserInfoFragment callback and is null if no profile has
			// reported one yet.
			bundles.putString("userName", fromUserName);
			frament.setArguments(bundles);
			fragmentTransaction.replace(R.id.detailLayout, frament);
			fragmentTransaction.commitAllowingStateLoss();
			findViewById(R.id.detailLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.detailLayout).setBackgroundColor(Color.RED);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Window focus changes reach the detail fragment only while one is registered.
		if (currentBaseDetailFragment != null) {
			currentBaseDetailFragment.onFocusChanged(hasFocus);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 平板版本屏蔽返回键
		if (MyApplication.packageType == PackageType.TOPWAY_PAD
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			// On the pad package the back key is reported as unhandled and super is skipped, so
			// the activity's default back handling is not started by this key press. Other builds
			// and other keys go to super.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reads the session logo again each time the activity returns, so a logo changed while it
		// was away is picked up.
		handler.sendEmptyMessage(LOAD_USERLOGO_COMPLETE);
	};

	@Override
	public void setFromUserName(String fromUserName) {
		// Callback from UserInfoFragment; the stored name is used by the next title_more tap.
		this.fromUserName = fromUserName;
	}
}
