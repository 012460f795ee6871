/*
 * Shows one user's shared items as a list, headed by their avatar, name and a background image,
 * and loads the shares page by page through the WeChat agent. onCreate reads the user's names,
 * logo and isMine flag from the arguments. onCreateView builds the header and footer, starts the
 * avatar load and requests page 1. Each successful response is appended to the list the adapter
 * reads, and a message to the handler refreshes the list. Tapping the footer requests the next
 * page until pageCount is passed, and tapping a poster opens a player activity for that share's
 * asset, program or channel brand.
 */
package com.galtedex.wechat.sub;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.MyFileUtils;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.PackageType;
import com.galtedex.enums.PlayType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFWeChatAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.live.Channelbrand;
import com.galtedex.transport.dto.live.ProgramInfo;
import com.galtedex.transport.dto.vod.AssetInfo;
import com.galtedex.transport.dto.vod.Poster;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.transport.wechat.dto.CircleShareDto;
import com.galtedex.transport.wechat.dto.CircleSharesJson;
import com.galtedex.transport.wechat.requestparameters.PagerCircleShareDetailsParams;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.wechat.utils.Utils;
import com.galtedex.wechat.view.LoaderImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class UserSharedFragment extends BaseDetailFragment implements View.OnClickListener {
	LinearLayout contentLayout; 
	ListView mListView;
	Button btn_OK,closeBtn;
	View headerView, footerView;
	LayoutInflater inflater;
	UserSharedAdapter adapter;
	ImageView imageView;
	Context context;
	TextView nameView;
	String fromNickName;
	String fromUserName;
	ArrayList<String> msgInfos = new ArrayList<String>();
	String msgInfo;
	/**
	 * Message codes for the handler; FAILED and REFLUSH are accepted but cause no action.
	 */
	final int INIT_CONTENT = 0x7e8;
	final int FAILED = 0x7ea;
	final int REFLUSH = 0x7e9;
	private final int LOAD_USERLOGO_COMPLETE = 111;
	private int isMine;
	private String userLogo;
	private LoaderImageView userLogoIv;
	private int currentPage = 1;
	/**
	 * Created as a field when the fragment is constructed, so handleMessage runs on that thread's
	 * looper. The logo worker thread and the share request post here instead of touching views
	 * directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INIT_CONTENT:
				// onCreateView sets the adapter before the first request returns, so a refresh
				// normally takes the else branch and only notifies the adapter of the appended
				// shares.
				if (mListView.getAdapter() == null) {

					mListView.addHeaderView(headerView);
					mListView.addFooterView(footerView);
					mListView.setAdapter(adapter);
					mListView.startLayoutAnimation();
					mListView.setLayoutAnimation(Utils
							.getAnimationControllerUPToDown());
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			case LOAD_USERLOGO_COMPLETE:
				userLogoIv.setImageBitmap((Bitmap) msg.obj);
				break;
			// A message with what 16 carries a bitmap in obj. It is rounded to a 64dp square, and
			// the source bitmap is recycled only after the rounded result has been set on the
			// view.
			case 16:
				Bitmap conerBitmap = Utils.getRoundedCornerBitmap(UserSharedFragment.this.getActivity(), (Bitmap) msg.obj, Utils.Dp2Px(UserSharedFragment.this.getActivity(), 64), Utils.Dp2Px(UserSharedFragment.this.getActivity(), 64));
				userLogoIv.setImageBitmap(conerBitmap);
				((Bitmap)msg.obj).recycle();
				break;
			case FAILED:
				break;
			case REFLUSH:
				break;
			}
		}

	};

	/**
	 * The adapter holds a reference to this list, and the request callback appends to it.
	 * onCreateView replaces it before building the adapter, so both still point to the same
	 * object.
	 */
	List<CircleShareDto> shareData = new ArrayList<CircleShareDto>();
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Bundle args = getArguments();
		fromNickName = args.getString("nickName");
		fromUserName = args.getString("userName");
		userLogo = args.getString("userLogo");
		isMine =  args.getInt("isMine", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wechat_user_shared, container, false);
		
		context=getActivity();	
		LayoutInflater inflaters = LayoutInflater.from(context);
		headerView = inflaters.inflate(R.layout.wechat_user_shared_list_header_layout, null);
		userLogoIv = (LoaderImageView) headerView
				.findViewById(R.id.header_image);
		imageView = (ImageView) headerView
				.findViewById(R.id.header_image_bg);
		// For another user, the background is picked at random from the first five entries of
		// bgIds; for the current user, the fixed userBg is used.
		if(isMine == 0){
			imageView.setImageResource(MyApplication.bgIds[new Random().nextInt(5)]);
		}
		else{
			imageView.setImageResource(MyApplication.userBg);
		}
		
		closeBtn= (Button)headerView.findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(this);
		nameView = (TextView) headerView.findViewById(R.id.header_name);
		// The nickname is shown when it is non-empty; otherwise the user name is the fallback.
		if (fromNickName != null && !fromNickName.equals("")) {
			nameView.setText(fromNickName);
		} else {
			nameView.setText(fromUserName);
		}
		footerView =	inflaters.inflate(
				R.layout.wechat_moves_list_foot_layout, null); //加载listview脚本布局
		
		loadMoreTv = (TextView) footerView
				.findViewById(R.id.moves_list_foot_loadermore);//获取listview脚本文本标签
		// Another user's logo is loaded by MyFileUtils with this handler. The current user's logo
		// is loaded on a worker thread below and skipped entirely when userLogo is empty.
		if(isMine == 0){
			MyFileUtils.getLogoImg(handler, getActivity(), userLogo);
		}
		else {
			if(!IDFTextUtil.isNull(userLogo)){
				new Thread(){
					public void run() {
						FragmentActivity activity = getActivity();
						// The fragment may be detached by the time the thread runs; with no
						// activity there is nothing to size against, so the load is abandoned.
						if(activity==null){
							return;
						}
						Bitmap bitmap;
						// An http-prefixed logo is downloaded at 64dp square; anything else is
						// treated as a local file path, decoded and scaled to the same size.
						if(userLogo.startsWith("http")){
							bitmap = Utils.downloadBitmap(userLogo,Utils.Dp2Px(activity, 64), Utils.Dp2Px(activity, 64));
						}
						else{
							bitmap =  BitmapFactory.decodeFile(userLogo);
							if (bitmap != null) {
								bitmap = Bitmap.createScaledBitmap(bitmap, Utils.Dp2Px(activity, 64), Utils.Dp2Px(activity, 64), false);
							}
						}
						if (bitmap != null) {
							Bitmap conerBitmap = Utils.getRoundedCornerBitmap(activity, bitmap, Utils.Dp2Px(activity, 64), Utils.Dp2Px(activity, 64));
							// The rounded copy is what gets displayed, so the intermediate bitmap
							// is recycled at once and only the copy is sent on as
							// LOAD_USERLOGO_COMPLETE.
							bitmap.recycle();
							if (conerBitmap != null) {
								Message m = new Message();
								m.what = LOAD_USERLOGO_COMPLETE;
								m.obj = conerBitmap;
								handler.sendMessage(m);
							}
						}
					}
				}.start();
			}
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				UserInfoFragment frament = new UserInfoFragment();
				Bundle bundles = new Bundle();
				bundles.putString("nickName", fromNickName);
				bundles.putString("userName", fromUserName);
				// The user info screen opens with isFriend fixed at 1, and the isMine flag is
				// passed through unchanged.
				bundles.putInt("isFriend", 1);
				bundles.putInt("isMine", isMine);
				frament.setArguments(bundles);
				fragmentTransaction.replace(R.id.detailLayout, frament);
				fragmentTransaction.commitAllowingStateLoss();
			}
		});
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page is advanced before the check. For example, with pageCount 3 and
				// currentPage 2, a tap requests page 3, and the next tap makes it 4, which exceeds
				// 3 and shows the last-page toast.
				currentPage ++;
				if( currentPage > pageCount){
					IDFToast.makeTextShort(context, getResources().getString(R.string.wechat_already_last_page));
				}else{
					getPagerCircleShareDetails(fromUserName, fromUserName, 1, currentPage);
				}
			}
		});
		mListView = (ListView) view.findViewById(R.id.contentListView);
		mListView.addHeaderView(headerView);
		mListView.addFooterView(footerView);
		shareData = new ArrayList<CircleShareDto>();
		
		adapter = new UserSharedAdapter(context, shareData);
		mListView.setAdapter(adapter);
		mListView.setFadingEdgeLength(0);
		// The first page asks for shareType 1 with the viewed user as both names. Footer requests
		// use the same parameters for later pages.
		getPagerCircleShareDetails(fromUserName, fromUserName, 1, currentPage);
		return view;
	}

	@Override
	public void onClick(View v) {
			// Only closeBtn is registered with this listener; closing removes this fragment, and
			// commitAllowingStateLoss lets the commit go through even after state has been saved.
			switch (v.getId()){
			case R.id.closeBtn:
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				// The slide-out animation applies only to the TOPWAY_PAD package type; other
				// builds remove the fragment without an animation.
				if(MyApplication.packageType == PackageType.TOPWAY_PAD){
					fragmentTransaction.setCustomAnimations(R.anim.wechat_in_from_right,R.anim.wechat_out_to_right);
			}
					fragmentTransaction.remove(this);
				fragmentTransaction.commitAllowingStateLoss();
				break;
			}
	}

	class UserSharedAdapter extends BaseAdapter {
		List<CircleShareDto> shareData;
		Context context;
		LayoutInflater myinflater;

		public UserSharedAdapter(Context context, List<CircleShareDto> shareData) {
			this.context = context;
			this.shareData = shareData;
			myinflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return shareData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return shareData.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View contentView, ViewGroup arg2) {
			// Each call inflates a new row and ignores the recycled contentView, so holder fields
			// are only used within this call.
			contentView = myinflater.inflate(R.layout.wechat_user_shared_list_item_content_item, null);
			UserSharedHolder holeder = new UserSharedHolder();
			holeder.date = (TextView) contentView.findViewById(R.id.user_date);
			holeder.content = (TextView) contentView.findViewById(R.id.user_talk_content);
			holeder.month = (TextView) contentView.findViewById(R.id.user_month);
			holeder.poster = (LoaderImageView) contentView.findViewById(R.id.user_talk_poster);
			holeder.content.setText(shareData.get(position).getShareDesc());
			int objtype = shareData.get(position).getObjType();
			// objType selects the poster source and click target: 1 is a program (playback), 2 is
			// an asset (VOD play), and 3 is a channel brand. Any other value hides the poster.
			if (objtype != 1 && objtype != 2 && objtype!=3) {
				holeder.poster.setVisibility(View.GONE);
			} else {
				try {
					if (objtype == 2) {
						holeder.poster.setUrl(shareData.get(position)
								.getAsset().getPosterInfo().get(0).getLocalPath());
						holeder.poster.setVisibility(View.VISIBLE);
						holeder.poster.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								gotoPlay(shareData.get(position).getAsset());
							}
						});
					} else if (objtype == 1) {
						holeder.poster.setUrl(shareData.get(position)
								.getProgram().getPoster().get(0).getLocalPath());
						holeder.poster.setVisibility(View.VISIBLE);
						holeder.poster.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								gotoPlayBack(shareData.get(position).getProgram());
							}
						});
					} else if (objtype == 3) {
						holeder.poster.setUrl(shareData.get(position)
								.getChannelBrand().getPoster().get(0).getLocalPath());
						holeder.poster.setVisibility(View.VISIBLE);
						holeder.poster.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								gotoBrand(shareData.get(position).getChannelBrand());
							}
						});
					}
					holeder.poster.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
					holeder.poster.setVisibility(View.GONE);
				}
			}
			String time = shareData.get(position).getShareTime();
			// The five characters that end 9 before the end of the string are taken. For a time
			// ending in MM-dd HH:mm:ss, this yields MM-dd, which splits into the month, tims[0],
			// and the day, tims[1].
			String[] tims = time.substring(time.length()-14, time.length()-9).split("-");
			holeder.date.setText(tims[1]);
			holeder.month.setText(tims[0]+"月");
			return contentView;
		}

		class UserSharedHolder {
			TextView date;
			TextView content;
			TextView image;
			TextView month;
			LoaderImageView poster;
		}
	}
	
	
	public void gotoPlay(AssetInfo info) {
		Intent videoPlayerIntent = new Intent();
		videoPlayerIntent.setAction(getResources().getString(
				R.string.activity_vodplayergroup));
		String resourceCode = info.getResourceCode();
		String resourceName = info.getAssetName();
		List<Poster> posters = info.getPosterInfo();
		String imageUrl = null;
		// posterUrl is sent only when the asset has at least one poster with a non-empty local
		// path; otherwise the extra is null.
		if (!IDFTextUtil.isNull(posters)
				&& !IDFTextUtil.isNull(posters.get(0).getLocalPath())) {
			imageUrl = posters.get(0).getLocalPath();
		}
		int videoType = info.getVideoType();
		int playType = 1;
		int type = info.getType();
		String assetID = info.getAssetID();
		videoPlayerIntent.putExtra("resourceCode",
				resourceCode);
		videoPlayerIntent.putExtra("assetID", assetID);
		videoPlayerIntent.putExtra("assertTitle",
				resourceName);
		videoPlayerIntent.putExtra("posterUrl", imageUrl);
		// VOD playback is launched with sourceType 2 and playType 1, and isFromWechat is set to
		// true; productCode is added only when the asset has a product.
		videoPlayerIntent.putExtra("sourceType", 2);
		videoPlayerIntent.putExtra("type", type);
		videoPlayerIntent.putExtra("videoType", videoType);
		videoPlayerIntent.putExtra("playType", playType);
		videoPlayerIntent.putExtra("isFromWechat", true);
		if (info.getProduct() != null) {
			videoPlayerIntent.putExtra("productCode", info
					.getProduct().getProductCode());
		}
		startActivity(videoPlayerIntent);
	}

	public void gotoBrand(Channelbrand channelbrand) {
		if (channelbrand != null) {
			Intent PlayBackIntent = new Intent();
			PlayBackIntent
					.setAction(getString(R.string.activity_playbackplayergroup));
			PlayBackIntent
					.putExtra("brandID", channelbrand.getBrandID());
			PlayBackIntent.putExtra(
					"resourceCode",
					channelbrand.getChannelResourceCode());
			PlayBackIntent.putExtra("beginTime",
					channelbrand.getBeginTime());
			PlayBackIntent.putExtra("endTime",
					channelbrand.getEndTime());
			PlayBackIntent.putExtra("assertTitle",
					channelbrand.getBrandName());
			PlayBackIntent.putExtra("playType",
					PlayType.PLAYBACK.getValue());
			PlayBackIntent.putExtra("videoType",
					channelbrand.getVideoType());
			// The first poster entry must exist; imageUrl is added only when its local path is
			// non-empty.
			if (!IDFTextUtil.isNull(channelbrand.getPoster().get(0)
					.getLocalPath())) {
				PlayBackIntent
						.putExtra("imageUrl",
								channelbrand.getPoster().get(0).getLocalPath());
			}
			startActivity(PlayBackIntent);
		}
	}
	
	public void gotoPlayBack(ProgramInfo programInfo) {
		if (programInfo != null) {
			Intent PlayBackIntent = new Intent();
			PlayBackIntent
					.setAction(getString(R.string.activity_playbackplayergroup));
			// The program id travels under the same brandID key that gotoBrand uses, and the same
			// playback action is used.
			PlayBackIntent
					.putExtra("brandID", programInfo.getProgramId());
			PlayBackIntent.putExtra(
					"resourceCode",
					programInfo.getChannelResourceCode());
			PlayBackIntent.putExtra("beginTime",
					programInfo.getBeginTime());
			PlayBackIntent.putExtra("endTime",
					programInfo.getEndTime());
			PlayBackIntent.putExtra("assertTitle",
					programInfo.getEventName());
			PlayBackIntent.putExtra("playType",
					PlayType.PLAYBACK.getValue());
			startActivity(PlayBackIntent);
		}
	}

	
	
	private TextView loadMoreTv;
	/**
	 * Defaults to 2 until the first successful response replaces it with the server's page count,
	 * which bounds the footer's paging.
	 */
	int pageCount = 2;
	int cPage = 1;
	/*
	 * 获取分页好友交流分享信息
	 * @param userName	被请求者用户
	 * @param sharerName	请求者用户
	 * @param shareType	分享类型
	 */
	public void getPagerCircleShareDetails(String userName, String sharerName, int shareType, int curPage){
		PagerCircleShareDetailsParams parameters = new PagerCircleShareDetailsParams();
		parameters.setUserName(userName);
		parameters.setSharerName(sharerName);
		parameters.setShareType(shareType);
		// Pages hold 20 shares each, and curPage is the 1-based page that the caller tracks in
		// currentPage.
		parameters.setPageSize(20);
		parameters.setCurPage(curPage);
		IDFWeChatAgent.getInstance().pagerCircleShareDetails(
				parameters, new RequestListener() {
					@Override
					public void onError(IDFError error) {
						super.onError(error);
						Log.e("TAG", "getPagerCircleShareDetails:"
								+ error.getRetInfo());
					}

					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						super.onComplete(jsonBean);
						// Only ret 0 with a non-empty share list changes state: the shares are
						// appended, and pageCount and cPage are taken from the response. An empty
						// success leaves the list and paging as they are.
						if (jsonBean.getRet() == 0) {
							CircleSharesJson result = (CircleSharesJson) jsonBean;
							if (!IDFTextUtil.isNull(result)
									&& !IDFTextUtil.isNull(result
											.getCircleShares())) {
								shareData.addAll(result.getCircleShares());
								pageCount = result.getPageCount();
								cPage = result.getCurPage();
								// The adapter is not notified from the callback itself; the
								// refresh goes through the handler's INIT_CONTENT case.
								handler.sendEmptyMessage(INIT_CONTENT);
							}
						} else {
							Log.e("TAG", "getPagerCircleShareDetails:失败"
									+ jsonBean.getRetInfo());
						}
					}
				});
	}

	@Override
	public void onFocusChanged(boolean hasFocus) {
		
	}

}
