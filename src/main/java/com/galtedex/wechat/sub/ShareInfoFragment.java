/*
 * Shows one circle share in detail. onCreate reads the share id from the arguments. onCreateView
 * binds the views and starts a detail request. The request's callback stores the result in
 * shareDto and posts INIT_CONTENT to the handler, which fills in the sharer's name, logo, text,
 * time, poster and applause state. The click listeners set there read shareDto, so they only exist
 * once a detail has arrived. Clicking the poster starts the player through an intent, clicking the
 * sharer's logo replaces the detail container with that user's share list, and the close button
 * posts EXIT so the handler removes this fragment.
 */
package com.galtedex.wechat.sub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFWeChatAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.dto.vod.AssetInfo;
import com.galtedex.transport.dto.vod.Poster;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.wechat.dto.CircleShareDetailJson;
import com.galtedex.transport.wechat.dto.CircleShareDto;
import com.galtedex.transport.wechat.requestparameters.AddApplauseParams;
import com.galtedex.transport.wechat.requestparameters.GetCircleShareDetailParams;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.wechat.utils.Utils;
import com.galtedex.wechat.view.LoaderImageView;

import java.util.List;

public class ShareInfoFragment extends BaseDetailFragment implements OnClickListener {
	Button closeBtn;
	Button moreBtn;
	LinearLayout contentLayout;
	TextView nickName;
	TextView shareTime;
	TextView contentTxt;
	TextView praiseName;
	TextView praiseTxt;
	LoaderImageView poster;
	UserInfo userinfo;
	LinearLayout praiseLayout;
	LoaderImageView userLogo;
	LayoutInflater myInflater;
	ImageButton praise;

	Context context;
	long circleShareId;
	CircleShareDto shareDto;

	String fromUserName;
	String fromNickName;
	String logoUrl;

	final int INIT_CONTENT = 2024;
	final int FAILED = 2026;
	final int REFLUSH_SHARE = 2025;
	final int EXIT = 2027;
	final int LOAD_USERLOGO_COMPLETE = 903;
	final int LOAD_USERLOGO_COMPLETE_OVER = 904;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The id is read as an int and widened to long. getArguments() must be non-null, and a
		// missing key yields the Bundle default of 0.
		circleShareId = getArguments().getInt("circleShareId");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wechat_share_info, container, false);
		context = getActivity();
		myInflater = LayoutInflater.from(context);

		closeBtn = (Button) view.findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(this);
		
		moreBtn = (Button) view.findViewById(R.id.moreBtn);
		moreBtn.setOnClickListener(this);

		contentLayout = (LinearLayout) view.findViewById(R.id.user_talk_image_layout);
		nickName = (TextView) view.findViewById(R.id.user_name);
		userLogo = (LoaderImageView) view.findViewById(R.id.user_logo);
		contentTxt = (TextView) view.findViewById(R.id.user_talk_content);
		shareTime = (TextView) view.findViewById(R.id.user_time);

		praise = (ImageButton) view.findViewById(R.id.praise);
		
		// 隐去点赞功能
		praise.setVisibility(View.GONE);

		praiseLayout = (LinearLayout) view.findViewById(R.id.user_talk_comment_top_layout);
		praiseName = (TextView) view.findViewById(R.id.praise_name);
		poster = (LoaderImageView) view.findViewById(R.id.video_or_audio);
		praiseTxt = (TextView) view.findViewById(R.id.praise_txt);
		// The applause label is hidden too, so the praised or unpraised text set in INIT_CONTENT
		// stays invisible while both views are GONE.
		praiseTxt.setVisibility(View.GONE);
		// The request starts before the view is returned. Every view is already bound at this
		// point, so INIT_CONTENT can fill them whenever the reply arrives.
		getShareInfo(circleShareId);
		return view;
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the fragment. Request callbacks post message codes here, so the view updates run
	 * on that thread rather than inside the callback.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INIT_CONTENT:
				// 初始化内容
				String nickNameStr = shareDto.getSharerInfo().getNickName();
				// A null or empty nickname falls back to the account user name, so a sharer whose
				// nickname is "" is shown by user name.
				if (nickNameStr == null || nickNameStr.equals("")) {
					nickNameStr = shareDto.getSharerInfo().getUserName();
				}
				nickName.setText(nickNameStr);
				userLogo.setUrl(shareDto.getSharerInfo().getLogo());
				contentTxt.setText(shareDto.getShareDesc());

				// 初始化时间
				shareTime.setText(Utils.getShareTime(shareDto.getShareTime(), context));
				int objtype = shareDto.getObjType();

				// Object types 1, 2 and 3 carry an asset poster, which opens the player on click.
				// The first poster entry is used, so the list must not be empty. If the asset or
				// its poster list is null or empty, the poster's visibility is left as the layout set it.
				if (objtype == 1 || objtype == 2 || objtype == 3) {
					if (shareDto.getAsset() != null && shareDto.getAsset().getPosterInfo() != null
							&& !shareDto.getAsset().getPosterInfo().isEmpty()) {
						poster.setUrl(shareDto.getAsset().getPosterInfo().get(0).getLocalPath());
						poster.setVisibility(View.VISIBLE);
						poster.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								gotoPlay(shareDto.getAsset());

							}
						});
					}
				} else {
					poster.setVisibility(View.GONE);
				}
				// 这条分享的点赞信息
				if (shareDto.getApplause() != null) {
					praiseName.setText(shareDto.getApplause().getApplauseUser());
					praiseLayout.setVisibility(View.VISIBLE);
				} else {
					praiseLayout.setVisibility(View.GONE);
				}

				// Each INIT_CONTENT run installs new listeners that replace the previous ones.
				// They read shareDto at click time, so they use the latest stored detail.
				userLogo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 查看个人分享
						seeUserShare(shareDto.getSharerInfo().getNickName(), shareDto.getSharerInfo().getUserName(), 0, shareDto.getSharerInfo().getLogo());
					}
				});
				
				praise.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						addApplause(shareDto.getShareId());
						praise.startAnimation(Utils.getScaleAnimation());
					}
				});
				
				
				// Sets the praise button to its used state when the current session user appears
				// in the comma-separated applause list. For example, "alice,bob" with session user
				// "bob" sets the praised text, the pressed drawable and makes the button
				// unclickable. If the user is not in the list, this block leaves the button as it
				// was.
				if(!IDFTextUtil.isNull(shareDto.getApplause())){
					if(!IDFTextUtil.isNull(shareDto.getApplause().getApplauseUser())){
					String[] applauseUsers = shareDto.getApplause().getApplauseUser().split(",");
				
					for (String e : applauseUsers) {
						if (e.equals(Session.getInstance().getUserName())) {
							praiseTxt.setText(context.getResources().getString(R.string.wechat_praised));
							praiseTxt.setTextColor(context.getResources().getColor(R.color.wechat_lightgreen));
							praise.setBackgroundResource(R.drawable.wechat_praise_press);
							praise.setClickable(false);
						}
					}
					}else{
						praiseTxt.setText(context.getResources().getString(R.string.wechat_praise));
						praiseTxt.setTextColor(context.getResources().getColor(R.color.wechat_theme_content_color));
						praise.setBackgroundResource(R.drawable.wechat_praise);
						praise.setClickable(true);
						
					}
					
				}
				
				break;
			// commitAllowingStateLoss commits the removal even after the activity has saved its
			// state. The cost is that the removal can be lost if that saved state is later
			// restored.
			case EXIT:
				android.support.v4.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
					
				} else {

				}
				fragmentTransaction.remove(ShareInfoFragment.this);
				fragmentTransaction.commitAllowingStateLoss();

			}
		}

	};

	/**
	 * Inflates one share-image item with no parent, so the caller must attach the returned view to
	 * a container itself. LoaderImageView loads the image from url.
	 */
	public View getShareImg(String url) {
		View view = myInflater.inflate(R.layout.wechat_user_info_share_img_layout, null);
		LoaderImageView img = (LoaderImageView) view.findViewById(R.id.user_info_share_img_item);
		img.setUrl(url);
		return view;
	}

	@Override
	public void onFocusChanged(boolean focus) {

	}

	@Override
	public void onClick(View v) {

		// Only the close button has a case here. Closing goes through the handler, the same path
		// the other UI updates take.
		switch (v.getId()) {
		case R.id.closeBtn:
			handler.sendEmptyMessage(EXIT);
			break;
		}
	}

	/*
	 * 获取分享信息
	 */
	private void getShareInfo(long circleShareId) {
		GetCircleShareDetailParams parameters = new GetCircleShareDetailParams();
		parameters.setCircleShareId(circleShareId);
		// The listener acts only when ret is 0 and the detail is non-null. Any other reply, and
		// any error, is only logged, so the screen keeps whatever it last showed.
		IDFWeChatAgent.getInstance().getCircleShareDetail(parameters, new RequestListener() {

			@Override
			public void onComplete(BaseJsonBean baseJsonBean) {
				CircleShareDetailJson result = (CircleShareDetailJson) baseJsonBean;
				if (result != null && result.getRet() == 0) {
					// shareDto is overwritten before the message is posted, so a refetch after
					// applause replaces the data the existing click listeners read.
					shareDto = result.getCircleShareDetail();
					if (shareDto != null) {
						handler.sendEmptyMessage(INIT_CONTENT);
					}

				} else {
					Log.e("TAG", "" + (result != null ? result.getRetInfo() : null));
				}
			}

			@Override
			public void onError(IDFError error) {
				super.onError(error);
				Log.e("TAG", "error:" + error.getRetInfo());
			}

		});
	}

	/*
	 * 点赞
	 */
	public void addApplause(long objId) {
		AddApplauseParams parameters = new AddApplauseParams();
		parameters.setUserName(Session.getInstance().getUserName());
		// Applause is always sent with object type 1, the share id as object id, and the current
		// session user.
		parameters.setObjType(1);
		parameters.setObjId(objId);
		IDFWeChatAgent.getInstance().addApplause(parameters, new RequestListener() {

			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				if(jsonBean.getRet() == 0){
					Log.e("TAG","addApplause:"+"成功");
					// Success fetches the detail again, which posts INIT_CONTENT once more, so the
					// applause list and button state are redrawn with the new applause included.
					getShareInfo(circleShareId);
				}else{
					Log.e("TAG","addApplause:"+"失败"+jsonBean.getRetInfo());
				}
			}

			@Override
			public void onError(IDFError error) {
				super.onError(error);
				Log.e("TAG","addApplause:"+error.getRetInfo());
			}

		});
	}

	/*
	 * 播放相关控制
	 */
	public void gotoPlay(AssetInfo assetInfo) {// 播放
		Intent intent = new Intent();
		// The intent is implicit: its action comes from a string resource, so whichever activity
		// declares that action receives it.
		intent.setAction(getResources().getString(R.string.activity_vodplayergroup));
		String assetTitle = null;
		String posterUrl = null;
		String resourceCode = assetInfo.getResourceCode();
		assetTitle = assetInfo.getAssetName();

		List<Poster> posterInfo = assetInfo.getPosterInfo();
		// posterUrl stays null unless the first poster has a local path, and in that case the
		// player receives null.
		if (!IDFTextUtil.isNull(posterInfo) && !IDFTextUtil.isNull(posterInfo.get(0).getLocalPath())) {
			posterUrl = posterInfo.get(0).getLocalPath();
		}
		
		int videoType = assetInfo.getVideoType();
		int playType = 1;
		int type = assetInfo.getType();
		String assetID = assetInfo.getAssetID();

		intent.putExtra("resourceCode", resourceCode);
		intent.putExtra("assetID", assetID);
		intent.putExtra("assertTitle", assetTitle);
		intent.putExtra("posterUrl", posterUrl);
		// sourceType and playType are fixed values, while type and videoType come from the asset.
		intent.putExtra("sourceType", 2);
		intent.putExtra("type", type);
		intent.putExtra("videoType", videoType);
		intent.putExtra("playType", playType);
		intent.putExtra("isFromWechat", true);

		// The productCode extra is added only for assets that carry a product; otherwise it is
		// absent.
		if (assetInfo.getProduct() != null) {
			intent.putExtra("productCode", assetInfo.getProduct().getProductCode());
		}
		startActivity(intent);

	}

	/*
	 * 查看好友分享信息
	 */
	private void seeUserShare(String fromNickName, String fromUserName, int authorited, String userLogo) {
		android.support.v4.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (MyApplication.packageType == PackageType.TOPWAY_PAD) {

		} else {

		}
		UserSharedFragment frament = new UserSharedFragment();
		Bundle bundles = new Bundle();
		bundles.putString("nickName", fromNickName);
		bundles.putString("userName", fromUserName);
		bundles.putString("userLogo", userLogo);
		bundles.putInt("isMine", authorited);
		frament.setArguments(bundles);
		// replace swaps out whatever fragment sits in detailLayout for the user share list.
		// commitAllowingStateLoss behaves as in EXIT.
		fragmentTransaction.replace(R.id.detailLayout, frament);
		fragmentTransaction.commitAllowingStateLoss();
	}

	
}
