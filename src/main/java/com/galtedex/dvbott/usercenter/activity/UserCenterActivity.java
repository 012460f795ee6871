/*
 * Shows the user center: login state, avatar, counts of watch history, favourites and orders, and
 * rows that open other screens through action strings taken from resources. A user counts as
 * logged in only when the Session reports a login and the user type is "0". Each resume, and each
 * LOGIN_SUCCESS broadcast, posts message 7 to mHandler. That handler fills in the name and asks
 * IDFManager and MyFileUtils to load history, orders, favourites and the logo, passing them
 * mHandler, so results return as the handler's other cases. Loaded lists and counts live in static
 * fields shared across instances.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.ImageUtilImpl;
import com.galtedex.dvbott.util.MyFileUtils;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.dto.bookmark.History;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.ProductInfo;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;

import java.io.File;
import java.util.List;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener
{
	// 上次观看和收藏
	public static List<History> historys;

	/**
	 * Last favourites list received, or null when none were loaded; written by
	 * initUserCollections.
	 */
	public static List<AssetListInfo> collections;
	 public static UserInfo user;

	RelativeLayout userLoginLayout;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	BroadcastReceiver receiver;

	protected CustormImageView userImage;

	protected RelativeLayout aboutLayout;

	protected RelativeLayout dontKnowLayout;

	protected TextView userNameText;

	/**
	 * Re-read in onResume and on each login broadcast, so the login check uses the current Session
	 * instance.
	 */
	Session session = Session.getInstance();

	/**
	 * Counts behind the history and favourites rows; written only by initUserHistorys and
	 * initUserCollections, which leave them unchanged in the pad package.
	 */
	public static int historysNumber = 0, collectionsNumber = 0;

	RelativeLayout userHistoryLayout, devicesChooseLayout,
			userFeedBackLayout, versionUpdateLayout, userCollectLayout,
			authorOrderLayout;
	RelativeLayout userCenterBack;

	TextView historyNumber, historyText;

	TextView collectNumber, collectText;

	protected static final int CHANGE_LOGO = 22;
	private static final int LOADIMAGE_COMPLETE = 1;
	protected static final int RESUME_AND_GETUSERINFO = 118;
	private File userImageFile;
	/**
	 * Set from the user info in message 7 and passed to MyFileUtils.getLogoImg to fetch the
	 * avatar.
	 */
	private String logoUrl = "";

	private TextView orderNumTextView;

	private RelativeLayout userOrderLayout;

	/**
	 * Holds the last instance created. It is set in onCreate, cleared in onDestroy and used by
	 * forceFinsish.
	 */
	static Activity mContext;

	/**
	 * 消息处理类
	 */
	protected Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Each case handles one kind of result delivered to this handler; cases match by
			// value, so senders must use these same what codes.
			switch (msg.what)
			{
			case 13:
				// favourites loaded
				@SuppressWarnings("unchecked")
				List<AssetListInfo> userFavouriteMap = (List<AssetListInfo>) msg.obj;
				// A null list and an empty list both reach initUserCollections as null, so the
				// count becomes 0 either way.
				if (userFavouriteMap == null || userFavouriteMap.size() == 0)
				{
					initUserCollections(null);
				} else
				{
					initUserCollections(userFavouriteMap);
				}
				break;
			case 21:
				// history loaded
				initUserHistorys((List<History>) msg.obj);
				break;
			case 16:
				// logo image loaded
				if (msg.obj != null)
				{
					// A rounded copy is made and the original bitmap is recycled at once, so
					// msg.obj must not be used after this point.
					Bitmap conerBitmap = ImageUtilImpl.getRoundedCornerBitmap(UserCenterActivity.this, (Bitmap) msg.obj);
					((Bitmap) msg.obj).recycle();
					userImage.setImageBitmap(conerBitmap);
				}
				break;
			case 22:
				// ordered products loaded
				if(MyApplication.packageType != PackageType.TOPWAY_PAD){
					if(msg.obj!=null){
						orderNumTextView.setText(String.valueOf(((List<ProductInfo>)msg.obj).size()));
					}
					else
					{
						orderNumTextView.setText(String.valueOf(0));
					}
				}
				
				break;
			case 7:
				// refresh the logged-in user's info
				UserInfo userinfo = Session.getInstance().getUserInfo();
				// The name falls back from nickname to user name; if both are empty the text keeps
				// what it showed before.
				if (session.isLogined()&&"0".equals(userinfo.getUserType()))
				{
					if (!IDFTextUtil.isNull(userinfo.getNickName()))
					{
						userNameText.setText(userinfo.getNickName());
					} else if (!IDFTextUtil.isNull(userinfo.getUserName()))

					{
						userNameText.setText(userinfo.getUserName());
					}
					logoUrl = userinfo.getLogo();
					// Each loader gets mHandler, and the results come back as the cases above in
					// whatever order they finish.
					IDFManager.getHistory(mActivity, mHandler);
					IDFManager.getBook(UserCenterActivity.this, mHandler);
					getFavorite();
					MyFileUtils.getLogoImg(mHandler, mActivity, logoUrl);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		// The layout is set before super.onCreate, so any view lookup made during the base class
		// setup finds this layout's views.
		setContentView(R.layout.user_center_layout);
		mContext = this;
		super.onCreate(savedInstanceState);

		receiver = new BroadcastReceiver()
		{

			@Override
			public void onReceive(Context context, Intent intent)
			{
				if (intent.getAction().equals("LOGIN_SUCCESS"))
				{
					session = Session.getInstance();
				}
				// Only a logged-in user of type "0" triggers a refresh; otherwise the broadcast
				// leaves the screen as it is.
				if (session.isLogined()&&"0".equals(session.getUserInfo().getUserType()))
				{
					{
						Message msg = new Message();
						msg.what = 7;
						mHandler.sendMessage(msg);
					}
				}
			}
		};

		IntentFilter filter = new IntentFilter("LOGIN_SUCCESS");
		// The filter accepts only LOGIN_SUCCESS, so the action check in onReceive passes for every
		// broadcast this receiver gets.
		this.registerReceiver(receiver, filter);

	}

	@Override
	protected void initView()
	{
		userCenterBack = (RelativeLayout) findViewById(R.id.top_bar);
		userCenterBack.setBackgroundColor(Color.TRANSPARENT);
		TextView title_text = (TextView) userCenterBack .findViewById(R.id.back_title_text);
		title_text.setText(R.string.user_center);
		title_text.setOnClickListener(this);
		title_text.setVisibility(View.VISIBLE);
		title_text.setTextColor(Color.WHITE);
		title_text.setGravity(Gravity.CENTER);
		userCenterBack.findViewById(R.id.back_btn).setOnClickListener(this);// 返回键
		userCenterBack.findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
		userCenterBack.findViewById(R.id.search).setVisibility(View.GONE);
		userCenterBack.findViewById(R.id.personal).setVisibility(View.GONE);

		userLoginLayout = (RelativeLayout) findViewById(R.id.login_image_layout);
		userLoginLayout.setOnClickListener(this);

		userImage = (CustormImageView) findViewById(R.id.login_image);

		userNameText = (TextView) findViewById(R.id.login_text);

		userHistoryLayout = (RelativeLayout) findViewById(R.id.history_records_layout);
		userHistoryLayout.setOnClickListener(this);
		historyNumber = (TextView) findViewById(R.id.history_records_number);
		historyText = (TextView) findViewById(R.id.history_records_text);

		userCollectLayout = (RelativeLayout) findViewById(R.id.collects_layout);
		userCollectLayout.setOnClickListener(this);
		collectNumber = (TextView) findViewById(R.id.collects_number);
		collectText = (TextView) findViewById(R.id.collects_text);

		devicesChooseLayout = (RelativeLayout) findViewById(R.id.devices_choose_row);
		devicesChooseLayout.setOnClickListener(this);

		userFeedBackLayout = (RelativeLayout) findViewById(R.id.user_feedback_row);
		userFeedBackLayout.setOnClickListener(this);
		versionUpdateLayout = (RelativeLayout) findViewById(R.id.version_update_row);
		versionUpdateLayout.setOnClickListener(this);
		aboutLayout = (RelativeLayout) findViewById(R.id.about_row);
		aboutLayout.setOnClickListener(this);
		dontKnowLayout = (RelativeLayout) findViewById(R.id.dont_know_row);
		dontKnowLayout.setOnClickListener(this);

		authorOrderLayout = (RelativeLayout)findViewById(R.id.author_order);
		authorOrderLayout.setOnClickListener(this);

		userOrderLayout = (RelativeLayout) findViewById(R.id.order_layout);
		userOrderLayout.setOnClickListener(this);

		orderNumTextView = (TextView) findViewById(R.id.order_number);
		
		// In the TOPWAY package the top bar is hidden and the title no longer handles clicks.
		if (MyApplication.packageType == PackageType.TOPWAY)
		{
			userCenterBack.setVisibility(View.GONE);
			title_text.setOnClickListener(null);	
		}
		
		// The dot on the version row is shown only while MyApplication.needUpdate is true.
		if(MyApplication.needUpdate){
			this.findViewById(R.id.needupdate_dot).setVisibility(View.VISIBLE);
		}
		else
		{
			this.findViewById(R.id.needupdate_dot).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		session = Session.getInstance();

		// Logged-in users get the same refresh as a login broadcast. Anyone else sees the login
		// prompt and, outside the pad package, zeroed counts and the default avatar. Only the
		// displayed numbers are reset; historysNumber and collectionsNumber keep their last
		// values.
		if (session.isLogined()&&"0".equals(session.getUserInfo().getUserType()))
		{
			{
				Message msg = new Message();
				msg.what = 7;
				mHandler.sendMessage(msg);
			}
		} else
		{
			userNameText.setText(R.string.click_login);
			userImage.setImageDrawable(null);
			if (MyApplication.packageType != PackageType.TOPWAY_PAD)

			{
				userImage.setImageResource(R.drawable.user_image_selector);
				collectNumber.setText("0");
				historyNumber.setText("0");
				orderNumTextView.setText("0");
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		this.unregisterReceiver(receiver);
		// Clears the static reference only if it still points at this instance, so destroying an
		// older screen does not drop a newer live one.
		if (mContext == this)
		{
			mContext = null;
		}
		super.onDestroy();
	}
	


	protected void goToBookList()
	{
		// The order list opens only for a logged-in user of type "0"; anyone else gets a toast.
		if (session.isLogined()&&"0".equals(session.getUserInfo().getUserType()))
		{
			Intent intent = new Intent();
			intent.setAction(getString(R.string.activity_searchbooklist));
			startActivity(intent);
		} else
		{
			IDFToast.makeTextShort(getParent(), "请您先登录！");
		}
	}

	private void initUserCollections(List<AssetListInfo> collections)
	{
		if (MyApplication.packageType != PackageType.TOPWAY_PAD)
		{
			// The parameter shadows the static field, hence the class-qualified assignments; a
			// null or empty list stores null and count 0.
			if (IDFTextUtil.isNull(collections))
			{
				collectionsNumber = 0;
				UserCenterActivity.collections = null;
			} else
			{
				collectionsNumber = collections.size();
				UserCenterActivity.collections = collections;
			}
			collectNumber.setText("" + collectionsNumber);
		}
	}

	private void initUserHistorys(List<History> historys)
	{
		if (MyApplication.packageType != PackageType.TOPWAY_PAD)
		{
			if (IDFTextUtil.isNull(historys))
			{
				historysNumber = 0;
				UserCenterActivity.historys = null;
			} else
			{
				historysNumber = historys.size();
				UserCenterActivity.historys = historys;
			}
			historyNumber.setText("" + historysNumber);
		}

	}
	/**
	 * Does nothing when no instance is currently alive.
	 */
	public static void forceFinsish()
	{
		// Calls onBackPressed on the last created instance rather than finish, so it acts as if
		// the user pressed back there.
		if (mContext != null)
		{
			mContext.onBackPressed();
		}
		
	}
	
	public void onClick(int id)
	{

	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// Logged-out users tapping the login, history, favourites, orders or device rows are sent
		// to the login screen and nothing else runs. Back, feedback, update, about and the
		// agreement row work without login.
		if (Session.getInstance().isLogined()&&"0".equals(session.getUserInfo().getUserType()))
		{

		} else
		{
			// these entries need a logged-in user
			if (id == R.id.login_image_layout || id == R.id.history_records_layout || id == R.id.collects_layout || 
					id == R.id.order_layout ||id == R.id.devices_choose_row)
			{

				Intent loginIntent = new Intent();
				loginIntent.setAction(getString(R.string.activity_userlogin));
				startActivity(loginIntent);
				return;
			}
		}
		if (id == R.id.back_title_text || id == R.id.back_btn)
		{
			this.onBackPressed();
		} else if (id == R.id.login_image_layout)
		{
			if (session.isLogined()&&"0".equals(session.getUserInfo().getUserType()))
			{
				Intent userMessageIntent = new Intent();
				userMessageIntent.setAction(getString(R.string.activity_usermessage));
				// onActivityResult only forwards to super, so this result does not change the
				// screen directly; the avatar is reloaded by the refresh that onResume posts.
				startActivityForResult(userMessageIntent, 22);// 22为了改头像

			}
		} else if (id == R.id.history_records_layout)
		{

			if (session.isLogined()&&"0".equals(session.getUserInfo().getUserType()))
			{
				Intent historyIntent = new Intent();
				historyIntent.setAction(getString(R.string.activity_userhistoryandcollection));
				historyIntent.putExtra("flag", 1);
				startActivity(historyIntent);
			} else
			{
				if (historysNumber == 0)
				{
					IDFToast.makeTextLong(mActivity, R.string.person_no_movie_history);
				}
			}

		} else if (id == R.id.collects_layout)
		{

			if (session.isLogined()&&"0".equals(session.getUserInfo().getUserType()))
			{
				Intent historyIntent = new Intent();
				historyIntent.setAction(getString(R.string.activity_userhistoryandcollection));
				historyIntent.putExtra("flag", 2);
				startActivity(historyIntent);
			} else
			{
				if (collectionsNumber == 0)
				{
					IDFToast.makeTextLong(mActivity, R.string.person_no_movie_collection);
				}
			}

		} else if (id == R.id.devices_choose_row)
		{

			Intent intent = new Intent();
			// TOPWAY opens account binding; other packages open the device list with type 3 and
			// wait for a result under request code 3.
			if (MyApplication.packageType == PackageType.TOPWAY)
			{
				intent.setAction(getString(R.string.activity_accountbind));
				startActivity(intent);
			} else
			{
				intent.setAction(getString(R.string.activity_devicelist));
				intent.putExtra("intent_devicelist_type", 3);
				startActivityForResult(intent, 3);
			}
		} else if (id == R.id.user_feedback_row)
		{
			Intent feedbackIntent = new Intent();
			feedbackIntent.setAction(getString(R.string.activity_userfeedback));
			startActivity(feedbackIntent);
		} else if (id == R.id.version_update_row)
		{
			Intent intent = new Intent();
			intent.setAction(getString(R.string.activity_softwareupdate));
			startActivity(intent);
		} else if (id == R.id.about_row)
		{
			Intent aboutIntent = new Intent();
			aboutIntent.setAction(getString(R.string.activity_userabout));
			startActivity(aboutIntent);
		} else if (id == R.id.dont_know_row)
		{
			// 暂时不定打开路径

		} else if (id == R.id.author_order)
		{
			Intent intent = new Intent();
			intent.setAction(getString(R.string.activity_userauthororder));
			startActivity(intent);
		} else if (id == R.id.order_layout)
		{
			goToBookList();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returns false for every key without calling super, so the Activity's default key-down
		// handling is skipped and no key is consumed here.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void getFavorite()
	{
		// The list comes back to mHandler, which hands it to initUserCollections.
		IDFManager.getAllFavourite(mActivity, mHandler);
	}

	@Override
	protected void findView() throws Exception
	{

	}

	@Override
	protected void setListener() throws Exception
	{

	}


}
