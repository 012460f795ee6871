/*
 * Shows a paged feed of circle shares for the session user in a pull-to-refresh list, with a
 * profile header, a create-share button and per-row praise, play and detail actions.
 * IDFWeChatAgent callbacks write into the shared shareData list and post message codes to the
 * handler, which does the view work: INIT_CONTENT builds or refreshes the list, INIT_USER fills
 * the header, PRAISE redraws rows. ContentAdapter binds shareData and routes taps to fragment
 * replacements in R.id.detailLayout or to player activities started by intent action. currentPage
 * and pageCount drive the footer's paging, and onRefresh restarts at page 1.
 */
package com.galtedex.wechat.sub.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.MyFileUtils;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.PackageType;
import com.galtedex.enums.PlayType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFWeChatAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.dto.live.ChannelInfo;
import com.galtedex.transport.dto.live.Channelbrand;
import com.galtedex.transport.dto.live.ProgramInfo;
import com.galtedex.transport.dto.vod.AssetInfo;
import com.galtedex.transport.dto.vod.Poster;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.transport.wechat.dto.Applause;
import com.galtedex.transport.wechat.dto.CircleShareDetailJson;
import com.galtedex.transport.wechat.dto.CircleShareDto;
import com.galtedex.transport.wechat.dto.CircleSharesJson;
import com.galtedex.transport.wechat.requestparameters.AddApplauseParams;
import com.galtedex.transport.wechat.requestparameters.GetCircleShareDetailParams;
import com.galtedex.transport.wechat.requestparameters.PagerCircleShareDetailsParams;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.wechat.sub.CreateShareInfoFragment;
import com.galtedex.wechat.sub.ShareInfoFragment;
import com.galtedex.wechat.sub.UserSharedFragment;
import com.galtedex.wechat.utils.Utils;
import com.galtedex.wechat.view.LoaderImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener so the SwipeRefreshLayout found in onCreateView can call onRefresh
 * on a pull-down.
 */
public class MovesSub extends Fragment implements
		OnRefreshListener {

	/**
	 * Message codes switched on in handleMessage; they must stay distinct from each other, from
	 * INIT_USER, PRAISE and LOAD_USERLOGO_COMPLETE, and from the literal 16 case there.
	 */
	final int ADD = 901;
	final int INIT_CONTENT = 900;

	LinearLayout contentLayout;
	private LayoutInflater inflater;
	ListView contentListView;

	Context context;

	String name;

	private int lastScollX;

	/**
	 * Overwritten on each getContentImage call, so it always points at the most recently built
	 * grid.
	 */
	GridView ImageGrid;

	/**
	 * Inflated without a parent and attached to contentListView only by the first INIT_CONTENT
	 * that finds shareData non-empty.
	 */
	View headerView;

	/**
	 * Acts as the load-more control; its click handler in onCreateView requests the next page.
	 */
	View footerView;

	TextView userName;

	/**
	 * userName1, userLogoView1 and the header views in nullDataLayout mirror the list header, so
	 * the profile shows whether or not the feed is empty.
	 */
	TextView userName1;

	private ImageView headBg;

	/**
	 * Made visible by INIT_CONTENT when shareData is empty after a load, and hidden once rows
	 * exist.
	 */
	private RelativeLayout nullDataLayout;

	RelativeLayout view;

	private TextView createShareTv;

	LoaderImageView userLogoView;

	LoaderImageView userLogoView1;

	final int INIT_USER = 902;

	String logoUrl;

	public static MovesSub newInstance(String curChannelResourceCode,
			String channelName) {
		MovesSub newFragment = new MovesSub();
		Bundle bundle = new Bundle();
		
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
		// The INIT_USER case writes to userName and userLogoView, which are only created in
		// onCreateView, so this message must be handled after onCreateView has run.
		userinfo = Session.getInstance().getUserInfo();
		handler.sendEmptyMessage(INIT_USER);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because PhotoImageAdapter inflates its cells through this inflater
		// rather than one of its own.
		this.inflater = inflater;
		view = (RelativeLayout) inflater.inflate(R.layout.wechat_sub_moves,
				container, false);

		headerView = inflater.inflate(R.layout.wechat_moves_list_header_layout,
				null);
		// Saved for INIT_CONTENT, which builds the ContentAdapter with this context.
		context = getActivity();

		createShareTv = (TextView) view.findViewById(R.id.header_talk_txt);
		createShareTv.setClickable(true);
		createShareTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// With no session user the tap does nothing; otherwise the user's nickname and
				// user name go to the new fragment under the keys it reads.
				if (!IDFTextUtil.isNull(userinfo)) {
				// 转入创建动态的界面

				FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();

				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				CreateShareInfoFragment frament = new CreateShareInfoFragment();
				Bundle bundles = new Bundle();
				
				bundles.putString("nickName", userinfo.getNickName());
				bundles.putString("userName", userinfo.getUserName());
				frament.setArguments(bundles);
				fragmentTransaction.replace(R.id.detailLayout, frament);
				// commitAllowingStateLoss lets the replace go through even after the activity has
				// saved its state, at the cost that the change can be lost if that state is
				// restored.
				fragmentTransaction.commitAllowingStateLoss();
				}
			}
		});

		userName = (TextView) headerView.findViewById(R.id.header_name);
		headBg = (ImageView) headerView.findViewById(R.id.header_image_bg);
		// Both headers use the same MyApplication.userBg resource so they look alike.
		headBg.setImageResource(MyApplication.userBg);
		userLogoView = (LoaderImageView) headerView
				.findViewById(R.id.header_image);

		nullDataLayout = (RelativeLayout) view
				.findViewById(R.id.nulL_data_layout);

		// The empty-state layout reuses the header's view ids, so these lookups are scoped to
		// nullDataLayout to get its own copies rather than headerView's.
		ImageView headBg1 = (ImageView) nullDataLayout.findViewById(R.id.header_image_bg);
		headBg1.setImageResource(MyApplication.userBg);
		userName1 = (TextView) nullDataLayout.findViewById(R.id.header_name);
		userLogoView1 = (LoaderImageView) nullDataLayout
				.findViewById(R.id.header_image);

		// Tapping your own logo opens UserSharedFragment with isMine 1; a row's sharer logo in
		// getView passes 0 instead.
		userLogoView.setClickable(true);
		userLogoView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userinfo != null) {
					seeUserShare(userinfo.getNickName(), userinfo.getUserName(),
							1,userinfo.getLogo());
				}
			}
		});

		userLogoView1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userinfo != null) {
					seeUserShare(userinfo.getNickName(), userinfo.getUserName(),
							1,userinfo.getLogo());
				}
			}
		});
		footerView = inflater.inflate(R.layout.wechat_moves_list_foot_layout,
				null);
		// 获取下拉刷新布局对象
		mRefreshableView = (SwipeRefreshLayout) view
				.findViewById(R.id.reflushLayout);

		// The spinner is stopped by the request callbacks, not here, so every load path must call
		// setRefreshing(false).
		mRefreshableView.setOnRefreshListener(this);
		mRefreshableView.setColorScheme(
				R.color.wechat_theme_yellow_gray,
				R.color.wechat_theme_green_gray, 
				R.color.wechat_theme_yellow_gray, 
				R.color.wechat_theme_green_gray);

		contentListView = (ListView) view.findViewById(R.id.content_lisview);

		footerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// currentPage is advanced before the check: with pageCount 3 and currentPage 3, a
				// tap makes it 4 and shows the last-page toast; with currentPage 2 it requests
				// page 3.
				currentPage++;
				if (currentPage > pageCount) {
					IDFToast.makeTextShort(getActivity(), getResources()
							.getString(R.string.wechat_already_last_page));
				} else {
					getPagerCircleShareDetails(Session.getInstance()
							.getUserName(), Session.getInstance()
							.getUserName(), 2,currentPage);
				}
			}
		});

		contentListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_FLING:

					// A fling hides the create-share button so it does not cover the scrolling
					// rows.
					if (createShareTv.getVisibility() == View.VISIBLE) {
						createShareTv.setVisibility(View.GONE);
					}
					hideCreateBtn();
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

					break;
				case OnScrollListener.SCROLL_STATE_IDLE:

					// Once scrolling stops with the last visible row at index 5 or lower, the list
					// is near its top and the button's right-to-left animation runs again.
					if (view.getLastVisiblePosition() <= 5) {
						showCreateBtn();
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		// First load, for the page held in currentPage, with the session user as both viewer and
		// sharer and share type 2; the result arrives through INIT_CONTENT.
		getPagerCircleShareDetails(Session.getInstance()
				.getUserName(), Session.getInstance()
				.getUserName(), 2,currentPage);
		
		return view;
	}

	/**
	 * Only starts the slide-in animation from Utils; visibility is not changed here.
	 */
	public void showCreateBtn() {
		createShareTv.startAnimation(Utils.getAnimationRightToLeft());
	}

	/**
	 * Clearing the animation stops any slide-in still running when a fling starts.
	 */
	public void hideCreateBtn() {

		createShareTv.clearAnimation();
	}

	/**
	 * Replaces the detail container with the given user's share list; nickName, userName, userLogo
	 * and isMine travel in the argument bundle under those keys.
	 */
	private void seeUserShare(String nickName, String userName, int isMine,String userLogo) {
		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		UserSharedFragment frament = new UserSharedFragment();
		Bundle bundles = new Bundle();
		
		bundles.putString("nickName", nickName);
		bundles.putString("userName", userName);
		bundles.putString("userLogo", userLogo);
		bundles.putInt("isMine", isMine);
		frament.setArguments(bundles);
		fragmentTransaction.replace(R.id.detailLayout, frament);
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	/**
	 * Builds one content view whose grid shows at most three of the given image URLs, because
	 * ImageAdapter caps its count at 3.
	 */
	public View getContentImage(final LayoutInflater inflater,
			List<String> data) {
		View view = inflater.inflate(R.layout.wechat_moves_list_item_content,
				null);
		ImageGrid = (GridView) view.findViewById(R.id.user_talk_img_grid);
		ImageAdapter imgAdapter = new ImageAdapter(getActivity(),
				data);
		ImageGrid.setAdapter(imgAdapter);

		return view;
	}

	/**
	 * Starts the VOD player by the intent action in R.string.activity_vodplayergroup; a null info
	 * does nothing.
	 */
	public void gotoPlay(AssetInfo info) {

		if (info != null) {
			Intent videoPlayerIntent = new Intent();
			videoPlayerIntent.setAction(getResources().getString(
					R.string.activity_vodplayergroup));
			String resourceCode = info.getResourceCode();
			String resourceName = info.getAssetName();

			List<Poster> posters = info.getPosterInfo();
			String imageUrl = null;
			// The poster URL is taken from the first poster only when the list is non-empty and
			// that path is set; otherwise posterUrl is sent as null.
			if (!IDFTextUtil.isNull(posters)
					&& !IDFTextUtil.isNull(posters.get(0).getLocalPath())) {
				imageUrl = posters.get(0).getLocalPath();
			}
			
			int videoType = info.getVideoType();
			// playType is fixed at 1 here, while sourceType is fixed at 2 below; the receiving
			// activity reads both.
			int playType = 1;
			int type = info.getType();
			String assetID = info.getAssetID();
			videoPlayerIntent.putExtra("resourceCode",
					resourceCode);
			videoPlayerIntent.putExtra("assetID", assetID);
			videoPlayerIntent.putExtra("assertTitle", resourceName);
			videoPlayerIntent.putExtra("posterUrl", imageUrl);
			videoPlayerIntent.putExtra("sourceType",
					2);
			videoPlayerIntent.putExtra("type", type);
			videoPlayerIntent.putExtra("videoType", videoType);
			videoPlayerIntent.putExtra("playType", playType);
			videoPlayerIntent.putExtra("isFromWechat",
					true);
			
			//EPG产品包添加产品代码
			   if (info.getProduct() != null) {
					videoPlayerIntent.putExtra("productCode",
							info.getProduct().getProductCode());
		      	}
					
			startActivity(videoPlayerIntent);
		 

		}
	}
	
	/**
	 * Starts the live player by the R.string.activity_liveplayergroup action, passing everything
	 * in one Bundle added with putExtras.
	 */
	public void gotoLive(ChannelInfo info) {
		if (info != null) {
            int videoType = info.getVideoType();
			String resourceCode = info.getResourceCode();
			String channelName = info.getChannelName();
			String eventName = info.getChannelName();
			int channelType = info.getChannelType();

			Intent intent = new Intent();
			intent.setAction(getString(R.string.activity_liveplayergroup));
			Bundle bundle = new Bundle();
			bundle.putString("curChannelResourceCode", resourceCode);
			bundle.putString("channelName", channelName);
			bundle.putString("programName", eventName);
			bundle.putInt("sourceType",
					6);
			bundle.putInt("videoType", videoType);
			bundle.putInt("playType", PlayType.VOB.getValue());
			bundle.putString("hasplayback", info.getChannelSpec());
			
			// The three checks guard against an empty poster list, a null first entry and a
			// missing path, in that order, so get(0) is never reached on an empty list.
			if (!IDFTextUtil.isNull(info.getPoster()) && 
					!IDFTextUtil.isNull(info.getPoster().get(0)) && 
					!IDFTextUtil.isNull(info.getPoster().get(0).getLocalPath())) {
				bundle.putString("imageUrl", info.getPoster().get(0).getLocalPath());
			}
			
			// fmt follows videoType: 0 gives fmt 1, any other value, for example 1, gives fmt 2.
			if (videoType == 0) {
				bundle.putInt("fmt", 1);
			}else {
				bundle.putInt("fmt", 2);
			}
			 
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	/**
	 * Starts the playback player for a channel brand with its time window, title, video type and,
	 * when present, the first poster's local path as imageUrl.
	 */
	public void gotoBrand(Channelbrand channelbrand) {
		if (channelbrand != null) {

			Intent PlayBackIntent = new Intent();
			PlayBackIntent.setAction(getString(R.string.activity_playbackplayergroup));
			PlayBackIntent.putExtra("brandID",channelbrand.getBrandID());
			PlayBackIntent.putExtra("resourceCode", channelbrand.getChannelResourceCode());
			PlayBackIntent.putExtra("beginTime",channelbrand.getBeginTime());
			PlayBackIntent.putExtra("endTime",channelbrand.getEndTime());
			PlayBackIntent.putExtra("assertTitle",channelbrand.getBrandName());
			PlayBackIntent.putExtra("playType", PlayType.PLAYBACK.getValue());
			PlayBackIntent.putExtra("videoType", channelbrand.getVideoType());
			// 获取开始预览的海报地址
		 
			if (!IDFTextUtil.isNull(channelbrand.getPoster())
					&& !IDFTextUtil.isNull(channelbrand.getPoster().get(0).getLocalPath())) {
				PlayBackIntent.putExtra("imageUrl", channelbrand.getPoster().get(0).getLocalPath());
			}

			startActivity(PlayBackIntent);
		}

	}
   
	/**
	 * Uses the same playback action as gotoBrand but puts the program id under the brandID key and
	 * sends no videoType or imageUrl.
	 */
	public void gotoPlayBack(ProgramInfo programInfo) {
		if (programInfo != null) {
 
			Intent PlayBackIntent = new Intent();
			PlayBackIntent.setAction(getString(R.string.activity_playbackplayergroup));
			PlayBackIntent.putExtra("brandID", programInfo.getProgramId());
			PlayBackIntent.putExtra("resourceCode",
					programInfo.getChannelResourceCode());
			PlayBackIntent.putExtra("beginTime",
					programInfo.getBeginTime());
			PlayBackIntent.putExtra("endTime",
					programInfo.getEndTime());
			PlayBackIntent.putExtra("assertTitle",
					programInfo.getEventName());
			PlayBackIntent.putExtra("playType", PlayType.PLAYBACK.getValue());
			startActivity(PlayBackIntent);

		}
	}

	// 下拉刷新
	SwipeRefreshLayout mRefreshableView;

	@Override
	public void onRefresh() {

		// onComplete appends to shareData, so the list is cleared first. That way the refreshed
		// page 1 replaces the old rows instead of being added after them. The adapter holds this
		// same list, so it is notified of the clear.
		if (shareData != null) {
			shareData.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} else {
			if (mRefreshableView != null) {
				mRefreshableView.setRefreshing(false);
			}
		}
		// Resetting to page 1 restarts footer paging; the callback then overwrites currentPage and
		// pageCount with the server's values.
		currentPage = 1;
		getPagerCircleShareDetails(Session.getInstance()
				.getUserName(), Session.getInstance()
				.getUserName(), 2,currentPage);
	}

	  final int PRAISE = 904;

	/**
	 * Requests one page of 10 shares; on success the rows are appended to shareData, never
	 * replacing it, which is why onRefresh clears the list first.
	 */
	public void getPagerCircleShareDetails(String userName,String sharerName,
			int shareType, int curPage) {
		PagerCircleShareDetailsParams parameters = new PagerCircleShareDetailsParams();
		parameters.setUserName(userName);
		parameters.setSharerName(sharerName);
		parameters.setShareType(shareType);
		parameters.setPageSize(10);
		parameters.setCurPage(curPage);
		IDFWeChatAgent.getInstance().pagerCircleShareDetails(parameters,
				new RequestListener() {

					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						super.onComplete(jsonBean);
						 
						// Stops the pull-to-refresh spinner on every completion, success or not.
						mRefreshableView.setRefreshing(false);
						if (jsonBean.getRet() == 0) {
							CircleSharesJson result =  (CircleSharesJson) jsonBean;
							
							List<CircleShareDto> mshareData =  result.getCircleShares();
							
							// An empty or null page adds nothing, but INIT_CONTENT is still
							// posted, so an empty feed shows nullDataLayout.
							if(	!IDFTextUtil.isNull(mshareData)) {
								shareData.addAll(mshareData);
							}
							
							// Taking the server's page count and current page keeps the footer's
							// comparison in step with what the server actually paged.
							pageCount=result.getPageCount();
							currentPage=result.getCurPage();
							handler.sendEmptyMessage(INIT_CONTENT);
						} else {
							// A non-zero ret is only logged; no INIT_CONTENT is posted, so the
							// list keeps what it showed before.
							Log.e("TAG", "getPagerCircleShareDetails:失败"
									+ jsonBean.getRetInfo());
						}
					}

					@Override
					public void onError(IDFError error) {
						super.onError(error);
						mRefreshableView.setRefreshing(false);
						Log.e("TAG", "getPagerCircleShareDetails:"
								+ error.getRetInfo());
						// On a transport error INIT_CONTENT is still posted, so the empty-state
						// layout appears when no rows have loaded.
						handler.sendEmptyMessage(INIT_CONTENT);
					}
				});
	}

	/**
	 * Set by getCircleShareDetail's callback; in this class its value is only logged.
	 */
	CircleShareDto shareDetail;

	/**
	 * Fetches a single share by id; on ret 0 the result is stored in shareDetail and its share
	 * time logged, otherwise the error text is logged.
	 */
	public void getCircleShareDetail(long circleShareId) {
		GetCircleShareDetailParams parameters = new GetCircleShareDetailParams();
		parameters.setCircleShareId(circleShareId);
		IDFWeChatAgent.getInstance().getCircleShareDetail(parameters,
				new RequestListener() {

					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						super.onComplete(jsonBean);

						if (jsonBean.getRet() == 0) {
							CircleShareDetailJson result = (CircleShareDetailJson) jsonBean;

							shareDetail = result.getCircleShareDetail();
							if (shareDetail != null) {
								Log.e("TAG", "getCircleShareDetail:成功"
										+ shareDetail.getShareTime());
							}
						} else {
							Log.e("TAG", "getCircleShareDetail:失败"
									+ jsonBean.getRetInfo());
						}
					}

					@Override
					public void onError(IDFError error) {
						super.onError(error);
						Log.e("TAG", "getCircleShareDetail:"
								+ error.getRetInfo());
					}
				});
	}
    
	/**
	 * Sends a request for the given share id through IDFWeChatAgent.getCircleShareDetail; on ret 0
	 * it posts PRAISE, which only redraws the rows from shareData.
	 */
	public void deleteCircleShareDetail(long circleShareId) {
		GetCircleShareDetailParams parameters = new GetCircleShareDetailParams();
		parameters.setCircleShareId(circleShareId);
		IDFWeChatAgent.getInstance().getCircleShareDetail(parameters,
				new RequestListener() {

					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						super.onComplete(jsonBean);

						if (jsonBean.getRet() == 0) {
							Log.e("TAG", "deleteCircleShareDetail:成功"
									);
							handler.sendEmptyMessage(PRAISE);
						} else {
							Log.e("TAG", "deleteCircleShareDetail:失败"
									+ jsonBean.getRetInfo());
						}
					}

					@Override
					public void onError(IDFError error) {
						super.onError(error);
						Log.e("TAG", "deleteCircleShareDetail:"
								+ error.getRetInfo());
					}
				});
	}
	
	// 点赞
		public void addApplause(long objId, final int position) {
			// Praises object type 1 with the given id as the session user; position is the row
			// index in adapter.data whose Applause is rebuilt when the server answers ret 0.
			AddApplauseParams parameters = new AddApplauseParams();
			parameters.setUserName(Session.getInstance().getUserName());
			parameters.setObjType(1);
			parameters.setObjId(objId);

			IDFWeChatAgent.getInstance().addApplause(parameters,
					new RequestListener() {

						@Override
						public void onComplete(BaseJsonBean jsonBean) {
							super.onComplete(jsonBean);

							if (jsonBean.getRet() == 0) {
								Log.e("TAG", "addApplause:成功");
							 
								Applause app = new Applause();
								// The display name falls back to the user name when the session
								// user has no nickname.
								String applauseUser=Session.getInstance().getUserInfo().getNickName();
								
								if(IDFTextUtil.isNull(applauseUser)) {
									applauseUser=Session.getInstance().getUserInfo().getUserName();
								}
								
								// First praise on the row: a new Applause with count 1, the
								// current user as the only user and the name as applauseUser.
								if(adapter.data.get(position).getApplause()==null) {
									List<UserInfo> userList  = new ArrayList<UserInfo>();
									userList.add(Session.getInstance().getUserInfo());
									app.setApplauseUser(applauseUser);// 当前用户
									app.setCount(1);
									app.setUsers(userList);
								} else{
									 
									List<UserInfo> userList;
									// The row's existing users list is changed in place, with the
									// current user inserted at index 0 so it appears first in the
									// praise names.
									if(!IDFTextUtil.isNull(adapter.data.get(position).getApplause().getUsers())) {
										userList  = adapter.data.get(position).getApplause().getUsers();
										userList.add(0, Session.getInstance().getUserInfo());
									}else{
										userList = new ArrayList<UserInfo>();
										userList.add(Session.getInstance().getUserInfo());
									}
									
									// Names are kept comma-joined with the newest first, for
									// example "userB" praising a row whose applauseUser is "userA"
									// gives "userB,userA"; getView later splits on that comma.
									if(!IDFTextUtil.isNull(adapter.data.get(position).getApplause().getApplauseUser())) {
										applauseUser+=","+adapter.data.get(position).getApplause().getApplauseUser();
									}
									
									app.setApplauseUser(applauseUser);

									// Count grows by one from the row's old value, for example 2
									// becomes 3.
									int count = adapter.data.get(position).getApplause().getCount() + 1;
									app.setCount(count);
									app.setUsers(userList);
				
								}
							 
								// The new Applause replaces the old one on the row, and PRAISE
								// makes the adapter redraw so the praised state shows.
								adapter.data.get(position).setApplause(app);
								handler.sendEmptyMessage(PRAISE);

							} else {
								Log.e("TAG", "addApplause:失败"
										+ jsonBean.getRetInfo());
							}
						}

						@Override
						public void onError(IDFError error) {
							super.onError(error);
							Log.e("TAG", "addApplause:" + error.getRetInfo());
						}
					});
		}
		
		 private int currentPage = 1;
		/**
		 * Starts at 2 so the footer can ask for page 2 before the first response replaces it with
		 * the server's page count.
		 */
		int pageCount = 2;
		private final int LOAD_USERLOGO_COMPLETE=903;
		/**
		 * new Handler() binds to the looper of the thread that constructs the fragment; the
		 * request callbacks post here so every view change runs on that thread.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case INIT_CONTENT:
					if (shareData.size() != 0) {

						nullDataLayout.setVisibility(View.GONE);

						// The header and footer are added only once, checked by count, and before
						// the first setAdapter, which older ListView versions require.
						if ((contentListView != null)
								&& (contentListView.getHeaderViewsCount() < 1)) {
							contentListView.addHeaderView(headerView);
						}

						if ((contentListView != null)
								&& (contentListView.getFooterViewsCount() < 1)) {
							contentListView.addFooterView(footerView);
						}
						// The layout animation runs on each INIT_CONTENT, so rows animate in again
						// after each load.
						contentListView.setLayoutAnimation(Utils
								.getAnimationControllerUPToDown());

						// The adapter is created once around shareData itself; later loads change
						// that same list and only need notifyDataSetChanged.
						if (adapter == null) {
							adapter = new ContentAdapter(context,
									shareData);
							contentListView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					} else { 
						nullDataLayout.setVisibility(View.VISIBLE);
					}
					break;
				case ADD:
					adapter.notifyDataSetChanged();
					break;

				case INIT_USER:
					if (userinfo != null) {
						// The header shows the nickname, falling back to the user name when the
						// nickname is empty.
						if (IDFTextUtil.isNull(userinfo.getNickName())) {
							userName.setText(userinfo.getUserName());
							userName1.setText(userinfo.getUserName());
						} else {
							userName.setText(userinfo.getNickName());
							userName1.setText(userinfo.getNickName());
						}

						logoUrl = userinfo.getLogo();
						if (!IDFTextUtil.isNull(logoUrl)) {
							// The handler is passed to MyFileUtils.getLogoImg; this handler's case
							// 16, which takes a Bitmap from msg.obj, is where a logo bitmap is
							// applied.
							MyFileUtils.getLogoImg(handler,getActivity(),logoUrl);
                            
						} else {
							userLogoView.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.wechat_moves_headerdefault_img));
							userLogoView1.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.wechat_moves_headerdefault_img));
						}
					}
					break;
				case 16:
					
					// The bitmap is scaled into a 64dp by 64dp rounded-corner copy, the original
					// is recycled and must not be used afterwards, and both logo views share the
					// copy.
					if(!IDFTextUtil.isNull(msg.obj)) {
						Bitmap conerBitmap = Utils.getRoundedCornerBitmap(
								getActivity(),
								(Bitmap) msg.obj, Utils.Dp2Px(getActivity(),
										64), Utils.Dp2Px(getActivity(), 64));
						((Bitmap) msg.obj).recycle();
						userLogoView.setImageBitmap(conerBitmap);
						userLogoView1.setImageBitmap(conerBitmap);
					}
					break;
				case PRAISE:
					adapter.notifyDataSetChanged();
					break;
				default:
					break;

				}
			}

		};

		/**
		 * Owned by the fragment and shared by reference with ContentAdapter: paging appends to it,
		 * onRefresh clears it and addApplause edits its rows.
		 */
		List<CircleShareDto> shareData = new ArrayList<CircleShareDto>();
		ContentAdapter adapter;

		/**
		 * @功能：内容适配器
		 */
		class ContentAdapter extends BaseAdapter {
			Context context;
			private List<CircleShareDto> data = new ArrayList<CircleShareDto>();
			LayoutInflater myinflater;

			public ContentAdapter(Context context, List<CircleShareDto> data) {
				// Keeps a reference to the given list, not a copy, so changes to shareData appear
				// after notifyDataSetChanged.
				this.data = data;
				this.context = context;
				myinflater = LayoutInflater.from(context);
			}

			@Override
			public int getCount() {
				return data.size();
			}

			@Override
			public Object getItem(int position) {
				return data.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			/**
			 * Binds one share row, reusing convertView through the MyHolder tag; the media
			 * section, praise names and praise button all depend on the row's data.
			 */
			@Override
			public View getView(final int  position, View convertView, ViewGroup parent) {
				MyHolder myHolder;
				if (convertView == null) {
					myHolder = new MyHolder();
					if (myinflater != null) {
						convertView = myinflater.inflate(
								R.layout.wechat_moves_list_item_layout_pad,
								null);
						myHolder.nickName = (TextView) convertView
								.findViewById(R.id.user_name);
						myHolder.userLogo = (LoaderImageView) convertView
								.findViewById(R.id.user_logo);
						myHolder.contentTxt = (TextView) convertView
								.findViewById(R.id.user_talk_content);
						myHolder.shareTime = (TextView) convertView
								.findViewById(R.id.user_time);

						myHolder.praise = (ImageButton) convertView
								.findViewById(R.id.praise);
						
						myHolder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.user_talk_comment_top_layout);
						
						myHolder.praiseName = (TextView) convertView.findViewById(R.id.praise_name);
						
						myHolder.poster = (LoaderImageView) convertView.findViewById(R.id.video_or_audio);
						
						myHolder.playBtn = (ImageView) convertView.findViewById(R.id.play_btn);
						myHolder.praiseTxt =(TextView) convertView.findViewById(R.id.praise_txt);
						convertView.setTag(myHolder);
					}
				} else {
					
					// A recycled row keeps the previous row's state, so text and the praise button
					// look are reset before binding.
					myHolder = (MyHolder) convertView.getTag();
					myHolder.nickName.setText("");
					myHolder.shareTime.setText("");
					myHolder.praiseName.setText("");

					myHolder.praise.setBackgroundResource(R.drawable.wechat_praise);
					myHolder.praiseTxt.setText(context.getResources().getString(R.string.wechat_praise));
					myHolder.praiseTxt.setTextColor(context.getResources().getColor(R.color.wechat_theme_content_color));
				}
				
				final CircleShareDto dto = data.get(position);

				// The sharer's nickname is shown, or the user name when the nickname is null or
				// empty.
				String nickName = dto.getSharerInfo().getNickName();
			
				if (nickName == null || nickName.equals("")) {
					nickName = dto.getSharerInfo().getUserName();
				}
				
				myHolder.nickName.setText(nickName);
				myHolder.userLogo.setUrl(dto.getSharerInfo().getLogo());
				myHolder.contentTxt.setText(dto.getShareDesc());
				
				 
				myHolder.shareTime.setText(Utils.getShareTime(dto.getShareTime(),context));
				
				int objtype = dto.getObjType();
				
				// Object types 1, 2 and 3 each show a poster and a play button routed to
				// gotoPlayBack, gotoPlay or gotoBrand; any other type hides both.
				if (objtype == 1||objtype == 2||objtype == 3) { 
					if(objtype == 2) {
						if(!IDFTextUtil.isNull(dto.getAsset()) ) {
							myHolder.poster.setVisibility(View.VISIBLE);
							myHolder.playBtn.setVisibility(View.VISIBLE);
							List<Poster> posters = dto.getAsset().getPosterInfo();
							// For an asset with no posters the poster URL is set to null rather
							// than indexing an empty list.
							myHolder.poster.setUrl(!IDFTextUtil.isNull(posters) ? posters.get(0).getLocalPath() : null);
							myHolder.playBtn.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									gotoPlay(dto.getAsset());
								}
							});
						}else{
							myHolder.poster.setVisibility(View.GONE);
							myHolder.playBtn.setVisibility(View.GONE);
						}
					}else if(objtype == 1) {
						if(!IDFTextUtil.isNull(dto.getProgram()) ) {
							myHolder.poster.setVisibility(View.VISIBLE);
							myHolder.playBtn.setVisibility(View.VISIBLE);
							myHolder.poster.setUrl(dto.getProgram().getPoster().get(0).getLocalPath());
							myHolder.playBtn.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									gotoPlayBack(dto.getProgram());
								}
							});
						}else{
							myHolder.poster.setVisibility(View.GONE);
							myHolder.playBtn.setVisibility(View.GONE);
						}
					}else if(objtype == 3) {
						if(!IDFTextUtil.isNull(dto.getChannelBrand()) ) {
							myHolder.poster.setVisibility(View.VISIBLE);
							myHolder.playBtn.setVisibility(View.VISIBLE);
							myHolder.poster.setUrl(dto.getChannelBrand().getPoster().get(0).getLocalPath());
							myHolder.playBtn.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									gotoBrand(dto.getChannelBrand());
								}
							});
						}else{
							myHolder.poster.setVisibility(View.GONE);
							myHolder.playBtn.setVisibility(View.GONE);
						}
					}
				}else{
					myHolder.poster.setVisibility(View.GONE);
					myHolder.playBtn.setVisibility(View.GONE);
				}

				if(data.get(position).getApplause()!=null) {

					String nikeName="";

					// Praise names are joined from users' nicknames with a full-width comma, and
					// the trailing comma is cut: nicknames "x" and "y" give "x，y，", then "x，y".
					if(!IDFTextUtil.isNull(data.get(position).getApplause().getUsers())) {
						for(UserInfo user:data.get(position).getApplause().getUsers()){
							if(user.getNickName()!=null&&!user.getNickName().isEmpty()){
								nikeName+=user.getNickName()+"，";
							}
						}
					}

					// When no user has a nickname, the stored applauseUser string is shown
					// instead.
					if(!nikeName.isEmpty()){
						nikeName=nikeName.substring(0, nikeName.length()-1);
						myHolder.praiseName.setText(nikeName);
					}else{
						myHolder.praiseName.setText(dto.getApplause().getApplauseUser());
					}
					
					myHolder.praiseLayout.setVisibility(View.VISIBLE);
				} else{
					myHolder.praiseLayout.setVisibility(View.GONE);
				}
				
				// The row's logo opens that sharer's share list with isMine 0.
				myHolder.userLogo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						seeUserShare(dto.getSharerInfo().getNickName(),
								dto.getSharerInfo().getUserName(), 0,dto.getSharerInfo().getLogo());
					}
				});

				myHolder.contentLayout = (LinearLayout) convertView
						.findViewById(R.id.content_layout);
				myHolder.contentLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// Opens the share detail for this row unless MyApplication.packageType is
						// the one excluded PackageType value, in which case the tap does nothing.
						if(MyApplication.packageType!=PackageType.TOPWAY){
						FragmentManager fragmentManager = getActivity()
								.getSupportFragmentManager();

						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();
						ShareInfoFragment frament = new ShareInfoFragment();
						Bundle bundles = new Bundle();
						
						bundles.putInt("circleShareId", dto.getShareId());
						frament.setArguments(bundles);
						fragmentTransaction.replace(R.id.detailLayout, frament);
						fragmentTransaction.commitAllowingStateLoss();
						}
						
					}
				});
				
				// The click captures this row's position, which addApplause uses to find the row
				// again when the server replies.
				myHolder.praise.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 点赞
						addApplause(dto.getShareId(), position);
						myHolder.praise.startAnimation(Utils
								.getScaleAnimation());
						
					}
				});
				if(!IDFTextUtil.isNull(dto.getApplause())) {
					if(!IDFTextUtil.isNull(dto.getApplause().getApplauseUser())) {
						
						// applauseUser is split on commas, and the button shows the praised state
						// and stops taking clicks when any entry equals the session user name or
						// its non-empty nickname.
						String aa[] = dto.getApplause().getApplauseUser().split(",");
						for(String e:aa){
							if(e.equals(Session.getInstance().getUserName())||
									(!IDFTextUtil.isNull(Session.getInstance().getUserInfo().getNickName())
											&&e.equals(Session.getInstance().getUserInfo().getNickName()))
									) {
								myHolder.praiseTxt.setText(context.getResources().getString(R.string.wechat_praised));
								myHolder.praiseTxt.setTextColor(context.getResources().getColor(R.color.wechat_lightgreen));
								myHolder.praise.setBackgroundResource(R.drawable.wechat_praise_press);
								myHolder.praise.setClickable(false);
							}
						}
						
					}else {
						myHolder.praiseTxt.setText(context.getResources().getString(R.string.wechat_praise));
						myHolder.praiseTxt.setTextColor(context.getResources().getColor(R.color.wechat_theme_content_color));
						
						myHolder.praise.setBackgroundResource(R.drawable.wechat_praise);
						myHolder.praise.setClickable(true);
						
					}
				}else {
					myHolder.praiseTxt.setText(context.getResources().getString(R.string.wechat_praise));
					myHolder.praiseTxt.setTextColor(context.getResources().getColor(R.color.wechat_theme_content_color));
					
					myHolder.praise.setBackgroundResource(R.drawable.wechat_praise);
					myHolder.praise.setClickable(true);
				}
				return convertView;
			}

			/**
			 * Caches the row's child views so a recycled convertView skips the findViewById
			 * lookups.
			 */
			class MyHolder {
				LinearLayout contentLayout;
				TextView nickName;
				LoaderImageView userLogo;
				TextView contentTxt;
			 	TextView shareTime;
				ImageButton praise;
			 	TextView praiseTxt;
			 	LinearLayout praiseLayout;
			 	TextView praiseName;
			 	LoaderImageView poster;
			    ImageView playBtn; 
			}
		}

		 /**
		  * Session user, read in onCreate and again in onResume; the header and the create-share
		  * and own-logo clicks all read it.
		  */
		 UserInfo userinfo;
		 
		
		
		/**
		 * @功能：图片适配器
		 */
		class ImageAdapter extends BaseAdapter {

			List<String> data;
			LayoutInflater inflater;

			public ImageAdapter(Context context, List<String> data) {
				this.data = data;
				inflater = LayoutInflater.from(context);
			}

			@Override
			public int getCount() {
				// Shows at most three images: a list of 5 gives 3, a list of 2 gives 2.
				return data.size()<=3?data.size():3;
			}

			@Override
			public Object getItem(int position) {
				return data.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// Each call inflates a new cell; convertView is not reused here.
				MyHolder myHolder = new MyHolder();
				View view2;
					view2 = inflater.inflate(
							R.layout.wechat_moves_list_item_img_item, null);
					myHolder.img = (ImageView) view2.findViewById(R.id.img);
				return view2;
			}

			class MyHolder {
				ImageView img;
			}
		}
		
		 /**
		  * Grid adapter over image resource ids, capped at six cells; it inflates through the
		  * fragment's inflater field, so it works only after onCreateView has set that field.
		  */
		 class PhotoImageAdapter extends BaseAdapter{
			
			ArrayList<Integer> urls;
			public PhotoImageAdapter(ArrayList<Integer> images) {
				urls=images;
			}
			@Override
			public int getCount() {
				// For example 8 ids give 6 cells and 4 ids give 4.
				return urls.size()<=6?urls.size():6;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// Reuses convertView when the grid offers one and inflates only when it is
					// null.
					convertView= inflater.inflate(R.layout.wechat_simple_imageview, null);
				}
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 
						
					}
				});
 
				return convertView;
			}
		}
 
		@Override
		public void onResume() {
			super.onResume();
			// Re-reads the session user each time the fragment resumes and reposts INIT_USER, so a
			// changed nickname or logo shows in both headers.
			userinfo = Session.getInstance().getUserInfo();
			handler.sendEmptyMessage(INIT_USER);
		}

		 
}
