/*
 * Shows the episodes of one VOD resource as a grid of 20-episode pages with a row of range
 * buttons, and keeps the chosen episode in step with the hosting VodActivity. onCreateView starts
 * the asset-list request when the network is up. Its callback appends the results to
 * chaptersAssetList and posts a status code to mHandler, which on success calls getEcisodePackage.
 * That method builds the range buttons and the first page, then asks for a bookmark so vodNum can
 * point at the bookmarked episode before setAssetListInfoList hands the list and starting episode
 * to the player. turnToNext lets the player move the grid highlight back here.
 */
package com.galtedex.dvbott.vod.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.player.base.AbsBaseVideoPlayer;
import com.galtedex.dvbott.util.NetTransportUtil;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.video.adapter.TvSelectedGridAdapter;
import com.galtedex.dvbott.vod.activity.VodActivity;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.bookmark.BookMark;
import com.galtedex.transport.dto.bookmark.BookMarksJson;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.AssetListJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetAssetListByPackageCodeParameters;
import com.galtedex.transport.requestparameters.GetBookMarkParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

import java.util.ArrayList;
import java.util.List;

public class VodEcisodeFragment extends Fragment implements AbsBaseVideoPlayer.OnchangeEsicodeListener{
	private Activity mContext;
	private GridView episode_gridview;
	private TvSelectedGridAdapter mTeleplayChaptersGridAdapter;
	/**
	 * Full episode list in server order; vodNum and every grid position are mapped onto indices of
	 * this list.
	 */
	private ArrayList<AssetListInfo> chaptersAssetList;
	private LinearLayout mBut_layout;
	private LinearLayout noNetWorkLayout;
	private Button mEpisode_refresh_but;
	private TextView errorTip;
	/**
	 * Range button that currently carries the focused background; clicks compare against it to
	 * skip reloading the page already shown.
	 */
	private Button oldSelectedEcisodeBtn;
	private String mResCode;
	private Resources resources;
	private String TAG = "EcisodeFragment";
	protected int relateResourceSignNum = 0;
	/**
	 * Zero-based index into chaptersAssetList of the current episode; -1 means neither a bookmark
	 * nor a click has chosen one yet.
	 */
	private int vodNum = -1;
	private int rawTimeCode = 0;
	private VodActivity iPlayer;
	/**
	 * Status codes that the request callbacks post to mHandler.
	 */
	private static final int CONNECTION_TIME_OUT=600;
	private static final int CONNECTION_FAILED = 601;
	private static final int EPISODE_OK = 602;
	private static final int CONNECTION_NO_NETWORK = 603;
	private ProgressBar loadingBar;


	/**
	 * Posting status codes through this handler lets the view changes run on the thread that
	 * created the fragment, whatever thread the request callbacks use.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every status ends the loading state, so each branch below only has to set the error
			// panel or the content.
			loadingBar.setVisibility(View.GONE);
			switch (msg.what) {
			    case CONNECTION_TIME_OUT:
				noNetWorkLayout.setVisibility(View.VISIBLE);
				errorTip.setText(getActivity().getString(R.string.request_net_work_timeout));
				break;
			case CONNECTION_FAILED:
				noNetWorkLayout.setVisibility(View.VISIBLE);
				errorTip.setText(resources.getString(R.string.get_data_fail));
				break;
			case EPISODE_OK:// 4.成功
				// The callback has already filled chaptersAssetList before posting this code, so
				// the grid can be built straight from it.
				getEcisodePackage();
				noNetWorkLayout.setVisibility(View.GONE);
				break;
			case CONNECTION_NO_NETWORK:
				noNetWorkLayout.setVisibility(View.VISIBLE);
				errorTip.setText(getActivity().getString(R.string.check_network));
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * The resource code travels in the arguments bundle so it survives fragment recreation;
	 * onCreate reads it back under the same "resourceCode" key.
	 */
	public static VodEcisodeFragment newInstance(String resourceCode) {
		VodEcisodeFragment newFragment = new VodEcisodeFragment();
		Bundle bundle = new Bundle();
		bundle.putString("resourceCode", resourceCode);
		newFragment.setArguments(bundle);
		return newFragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		this.resources = getResources();
		this.mResCode = args.getString("resourceCode");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragview = inflater.inflate(R.layout.video_detail_episode, container,false);
		this.noNetWorkLayout = (LinearLayout) fragview.findViewById(R.id.detail_no_network);
		this.mBut_layout = (LinearLayout) fragview.findViewById(R.id.but_layout);
		this.errorTip = (TextView) fragview.findViewById(R.id.detail_hint_text);
		this.loadingBar = (ProgressBar) fragview.findViewById(R.id.episode_loading_bar);
		this.mEpisode_refresh_but = (Button) fragview.findViewById(R.id.detail_refresh);
		this.mEpisode_refresh_but.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getAssertListData(VodEcisodeFragment.this.mResCode);
			}
		});
		this.episode_gridview = (GridView) fragview.findViewById(R.id.episode_gridview);
		// The list is fetched only while it is still empty. Without a network, the no-network tip
		// is shown and the user can retry through the refresh button.
		if(NetTransportUtil.isNetworkAvailable(this.mContext)){
			if(this.chaptersAssetList == null || chaptersAssetList.size() == 0){
				getAssertListData(mResCode);
			}
		}else{
			mHandler.sendEmptyMessage(CONNECTION_NO_NETWORK);
		}
		return fragview;
	}
  
	/**
	 * Results are appended to chaptersAssetList rather than replacing it, and the grid is built
	 * later from the handler, not from inside this callback.
	 */
	private void getAssertListData(String resourceCode) {
		GetAssetListByPackageCodeParameters parameters = new GetAssetListByPackageCodeParameters();
		parameters.setResourceCode(resourceCode);
		parameters.setUserCode(Session.getInstance().getUserCode());
		IDFMsisAgent.getInstance().getAssetListByPackageCode(parameters, new RequestListener() {
					@Override
			public void onComplete(BaseJsonBean jsonBean) {
			        super.onComplete(jsonBean);
					try {
						if (jsonBean != null) {
							boolean bol = BaseJsonBean.checkResult(
									getActivity(), jsonBean);
							// The response counts as success only when checkResult accepts it and
							// getRet is 0; any other answer shows the generic failure tip.
							if (bol && jsonBean.getRet() == 0) {
								AssetListJson result = (AssetListJson) jsonBean;
								if(chaptersAssetList == null){
									chaptersAssetList = new ArrayList<AssetListInfo>();
								}
								chaptersAssetList.addAll(result.getAssetList());
								mHandler.sendEmptyMessage(EPISODE_OK);
							} else {
								mHandler.sendEmptyMessage(CONNECTION_FAILED);
							}
						} else {
							mHandler.sendEmptyMessage(CONNECTION_FAILED);
						}
					} catch (Exception e) {
						mHandler.sendEmptyMessage(CONNECTION_TIME_OUT);
	                                     IDFLog.print(Log.ERROR, e.getMessage());
					}
				}
				@Override
			    public void onStart() {
				    super.onStart();
				    showLoadingBar();
			     }
				@Override
				public void onError( IDFError error) {
					super.onError( error);
					hideLoadingBar();
					mHandler.sendEmptyMessage(CONNECTION_FAILED);
				}
				
			});
		}

	/**
	 * Needs a non-empty list; it returns early otherwise, leaving the grid and range buttons
	 * untouched.
	 */
	private void getEcisodePackage() {
		if(chaptersAssetList == null || chaptersAssetList.size() == 0){
			return;
		}
		generateBtnList(getBtnContentList());
		int endEpios;
		// The first page shows at most 20 episodes: with 45 episodes it holds indices 0 to 19,
		// with 7 it holds all 7.
		if (chaptersAssetList.size() > 20) {
			endEpios = 20;
		} else {
			endEpios = chaptersAssetList.size();
		}
		List<AssetListInfo> firstPageData = new ArrayList<AssetListInfo>();
		firstPageData.addAll(chaptersAssetList.subList(0, endEpios));
		  // An existing adapter is emptied and reset to start at episode 1 with the current
		  // vodNum, so the grid always reopens on the first page.
		  if(mTeleplayChaptersGridAdapter == null){
			  mTeleplayChaptersGridAdapter = new TvSelectedGridAdapter(mContext,vodNum,1);
		  }else{
			  mTeleplayChaptersGridAdapter.removeAllDatas();
			  mTeleplayChaptersGridAdapter.setmVodNum(vodNum);
			  mTeleplayChaptersGridAdapter.setStartEpios(1);
		  }
		  mTeleplayChaptersGridAdapter.addNewDatas(firstPageData);
		  episode_gridview.setAdapter(mTeleplayChaptersGridAdapter);
		  episode_gridview.setOnItemClickListener(itemClickListener);
		  /**
			 * 获取书签
			 */
			GetBookMarkParameters parameters = new GetBookMarkParameters();
			parameters.setUserCode(Session.getInstance().getUserCode());
			parameters.setUserName(Session.getInstance().getUserName());
			parameters.setResourceCode(mResCode);
			IDFUserCenterAgent.getInstance().getBookMark(parameters,new RequestListener() {
				       @Override
					public void onComplete(BaseJsonBean baseJsonBean) {
					BookMarksJson result = (BookMarksJson) baseJsonBean;
					// A missing response or an empty bookmark field leaves vodNum as it was.
					if(!IDFTextUtil.isNull(result) && !IDFTextUtil.isNull(result.getBookMark())){
						ArrayList<BookMark> bookMarkList = result.getBookMark();
						 int chaptersAssetListCount = chaptersAssetList.size();
						for (int j = 0; j < chaptersAssetListCount; j++) {
								// Only the first bookmark is checked, and the first episode whose
								// resource code matches its current resource code becomes vodNum.
								if (chaptersAssetList.get(j).getResourceCode().equals(bookMarkList.get(0).getCurrentResourceCode())) {
											vodNum = j;
											break;
										}
							} 
						}
				            // Runs whether or not a bookmark matched, and the error path below
				            // runs it too, so the player receives the list in every outcome of the
				            // bookmark request.
				            setAssetListInfoList();
			             }
				@Override
				public void onError(IDFError error) {
					super.onError(error);
					setAssetListInfoList();
				}
			});
	}
	
	/**
	 * Hands the list and the starting episode to the player, then marks that episode in the grid.
	 */
	private void setAssetListInfoList(){
		if(iPlayer!=null){
 			iPlayer.setEcisodeList(chaptersAssetList);
 		}
		// With no bookmark and no click, playback starts at the first episode.
		if (vodNum == -1) {
			vodNum = 0;
		}
        if(chaptersAssetList!=null&&chaptersAssetList.get(vodNum)!=null&&iPlayer!=null){
       	  iPlayer.setFirstEcisode(chaptersAssetList.get(vodNum),vodNum);
        }
        mTeleplayChaptersGridAdapter.setmVodNum(vodNum);
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Grid positions are relative to the page, so the page's one-based start is added
			// back: on the "21-40" page, position 3 gives vodNum 21+3-1 = 23.
			int startEpios =((TvSelectedGridAdapter) parent.getAdapter()).getStartEpios();
			parent.getChildCount();
			vodNum = startEpios+position-1;
			mTeleplayChaptersGridAdapter.setmVodNum(vodNum);
			Log.e(TAG,"chaptersAssetList.size =="+chaptersAssetList.size());
		      playInsideEcisode((AssetListInfo) ((TvSelectedGridAdapter) parent.getAdapter())
				   						.getDatas().get(position));
		}
	};

	private void playInsideEcisode(AssetListInfo recommendItem) {
			iPlayer.resetAndPlay(recommendItem, vodNum);
	}

	/**
	 * Labels each 20-episode page with one-based bounds, a shorter last page taking the remainder:
	 * 45 episodes give "1-20", "21-40", "41-45"; 40 give only "1-20" and "21-40".
	 */
	private ArrayList<String> getBtnContentList() {
		ArrayList<String> btnContentList = new ArrayList<String>();
		int sum = chaptersAssetList.size();
		int temp1 = sum / 20;
		int temp2 = sum % 20;
		int index = 0;
		for (; index < temp1; index++) {
			btnContentList.add(String.valueOf(index * 20 + 1) + "-"+ String
					.valueOf((index + 1) * 20));
		}
		if (temp2 != 0) {
			btnContentList.add(String.valueOf(temp1 * 20 + 1) + "-"+ String.valueOf(sum));
		}
		return btnContentList;
	}

	/**
	 * The old buttons are removed first, so calling this again after a reload does not stack a
	 * second row.
	 */
	private void generateBtnList(ArrayList<String> btnContentList) {
		if (btnContentList == null) {
			return;
		}
		mBut_layout.removeAllViews();
		int index = 0;
		for (String btnContent : btnContentList) {
			Button codeBtn = new Button(mContext);
			int btnWidth = (int) mContext.getResources().getDimensionPixelSize(R.dimen.ecisode_btn_width);
			int btnHeight = (int) mContext.getResources().getDimensionPixelSize(R.dimen.ecisode_btn_height);
			setBtnAttribute(codeBtn, btnContent, index, R.drawable.video_episode_bg_selector,
					R.color.login_tips_text_color, PlayerUtils.Px2Dp(mContext,19.0F), 
					btnWidth, btnHeight);
			// The first button starts focused because getEcisodePackage always shows the first
			// page.
			if (index == 0) {
				oldSelectedEcisodeBtn = codeBtn;
				oldSelectedEcisodeBtn
						.setBackgroundResource(R.drawable.video_episode_but_foc_bg);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(btnWidth,btnHeight);
			// The 30-pixel left margin spaces the buttons apart in the row.
			params.leftMargin = 30;
			mBut_layout.addView(codeBtn, params);
			index++;
		}
	}

	/**
	 * The id argument becomes the button's view id, which generateBtnList sets to the button's
	 * position in the row.
	 */
	private void setBtnAttribute(Button codeBtn, final String btnContent,int id, int backGroundColor, 
			int textColor,int textSize, int width, int height) {
		if (codeBtn == null) {
			return;
		}
		codeBtn.setBackgroundResource(backGroundColor);
		codeBtn.setTextColor(mContext.getResources().getColor(textColor));
		if(MyApplication.packageType!=PackageType.TOPWAY){
			codeBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		}
		codeBtn.setId(id);
		codeBtn.setText(btnContent);
		codeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Button clickBtn = (Button) v;
				// Clicking the page already shown does nothing, so the grid is not rebuilt.
				if (clickBtn == oldSelectedEcisodeBtn) {
					return;
				}
				if (oldSelectedEcisodeBtn != null)
					oldSelectedEcisodeBtn.setBackgroundResource(R.drawable.video_episode_bg_selector);
				oldSelectedEcisodeBtn = clickBtn;
				oldSelectedEcisodeBtn.setBackgroundResource(R.drawable.video_episode_but_foc_bg);
				// The label holds the page's one-based bounds: "21-40" gives subList(20, 40), the
				// episodes at indices 20 to 39.
				String[] text = btnContent.split("-", 2);
				int startEpios = Integer.parseInt(text[0]);
				int endEpios = Integer.parseInt(text[1]);
				List<AssetListInfo> data = new ArrayList<AssetListInfo>();
				data.addAll(chaptersAssetList.subList(startEpios - 1, endEpios));
				IDFLog.d(TAG, "vodNum:"+vodNum);
				// The adapter keeps vodNum, so the current episode stays marked only if it falls
				// inside the page being shown.
				if(mTeleplayChaptersGridAdapter == null){
					mTeleplayChaptersGridAdapter = new TvSelectedGridAdapter(mContext,vodNum,startEpios);
				}else{
					mTeleplayChaptersGridAdapter.removeAllDatas();
					mTeleplayChaptersGridAdapter.setStartEpios(startEpios);
					mTeleplayChaptersGridAdapter.setmVodNum(vodNum);
				}
				mTeleplayChaptersGridAdapter.addNewDatas(data);
				episode_gridview.setAdapter(mTeleplayChaptersGridAdapter);
				episode_gridview.setOnItemClickListener(itemClickListener);
				mTeleplayChaptersGridAdapter.setmVodNum(vodNum);
			}
		});
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		codeBtn.setLayoutParams(rlp);
	}
	private void showLoadingBar() {
		loadingBar.setVisibility(View.VISIBLE);
	}
	private void hideLoadingBar() {
		loadingBar.setVisibility(View.GONE);
	}
	@Override
	public void turnToNext(int vodNum, boolean islive) {
		IDFLog.d(TAG, "turnToNext vodNum:"+vodNum);
		this.vodNum = vodNum;
		mTeleplayChaptersGridAdapter.setmVodNum(vodNum);
	}
	/**
	 * iPlayer stays unset until a non-null activity is passed here, and setAssetListInfoList skips
	 * the player hand-off while it is unset.
	 */
	public void setPlayer(VodActivity topContext) {
		if(!IDFTextUtil.isNull(topContext)){
		  this.iPlayer = topContext;
		}
	}

}
