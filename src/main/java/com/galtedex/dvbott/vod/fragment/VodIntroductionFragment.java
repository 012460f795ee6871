/*
 * Shows the introduction panel of one on-demand asset: leading actor, director, summary and type.
 * When the view is built, the fields are first filled from whichever info object the factory was
 * given. Then the asset detail is requested by the resource code kept in the arguments. The
 * request callback stores the returned asset info, hands it to the activity given to setPlayer and
 * posts a code to mHandler. The handler hides the loading bar and either refills the fields from
 * the new info or shows the error layout. Resources must be cached in onCreate before either fill
 * method or the handler runs, since all of them read strings through that field.
 */
package com.galtedex.dvbott.vod.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtedex.dvbott.vod.activity.VodActivity;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.vod.AssetDetailJson;
import com.galtedex.transport.dto.vod.AssetInfo;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetAssetDetailParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

public class VodIntroductionFragment extends Fragment{
	
	/**
	 * Hosting activity, set only through setPlayer; when non-null it receives every asset info
	 * returned by getDetailData.
	 */
	private VodActivity player;
	/**
	 * 加载进度
	 */
	ProgressBar loadingBar;
	/**
	 * 没有网络时
	 */
	LinearLayout noNetWorkLayout;
	/**
	 * 错误提示
	 */
	TextView errorTip;
	/**
	 * 重新加载按钮
	 */
	Button refreshbtn;

	/**
	 * Read from the arguments in onCreate and sent as the only parameter of the detail request.
	 */
	private String resourceCode;
	
	/**
	 * Message codes switched on by mHandler; getDetailData posts CONNECTION_SUCCESS or
	 * CONNECTION_FAILED.
	 */
	private static final int CONNECTION_TIME_OUT = 200;//连接超时
	private static final int CONNECTION_FAILED = 201;//获取数据失败
	private static final int CONNECTION_SUCCESS = 202;
	private static final int CONNECTION_NO_NETWORK = 203;//无网络连接
	

	protected int relateResourceSignNum = 0;
	
	/**
	 * Last successful detail reply; its asset info replaces mAssetInfo.
	 */
	private AssetDetailJson data;
	
	private boolean isVerifySuccess = false;
	
	private Resources resources;
	TextView typeText;
	private TextView programIntroduceView;//节目简介控件
	private TextView pCularAssetActors;//主演控件
	private TextView directorView;//导演
	
	
	/**
	 * Filled by newInstance as plain fields rather than arguments; mAssetInfo is replaced by each
	 * successful detail reply.
	 */
	private AssetListInfo mAssetListInfo;
	private AssetInfo mAssetInfo;
	
	
	
	/**
	 * Only the resource code goes into the arguments bundle, so onCreate can read it back; the two
	 * info objects are assigned directly to the new instance.
	 */
	public static VodIntroductionFragment newInstance(String resourceCode,AssetListInfo assetListInfo,AssetInfo assetInfo) {
		VodIntroductionFragment newFragment = new VodIntroductionFragment();
		Bundle bundle = new Bundle();
		bundle.putString("resourceCode", resourceCode);
		newFragment.setArguments(bundle);
		newFragment.mAssetListInfo = assetListInfo;
		newFragment.mAssetInfo = assetInfo;
		return newFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached for the fill methods and the handler, which build every label from string
		// resources through this field.
		resources = getResources();
		resourceCode = getArguments().getString("resourceCode");
	}
	
	@Override
	public void onStart() {
		resources = getResources();
		super.onStart();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragview = inflater.inflate(R.layout.video_detail_introduction, container, false);
		pCularAssetActors = (TextView) fragview.findViewById(R.id.pro_major);
		programIntroduceView = (TextView) fragview.findViewById(R.id.pro_intro);
		typeText = (TextView) fragview.findViewById(R.id.pro_type);
		noNetWorkLayout = (LinearLayout) fragview.findViewById(R.id.introduction_no_network);
		errorTip = (TextView) fragview.findViewById(R.id.introduction_hint_text);
		refreshbtn = (Button) fragview.findViewById(R.id.introduction_refresh);
		directorView = (TextView) fragview.findViewById(R.id.pro_direct);
		refreshbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		loadingBar = (ProgressBar) fragview.findViewById(R.id.introduction_loading_bar);
		
		// List info takes precedence over asset info; with neither, the fields keep their layout
		// defaults until the detail reply arrives.
		if(mAssetListInfo != null){
			setDetailData();			
		}else if(mAssetInfo != null){
			setProgramDetailData();
		}
		// Issued on every view creation, even when data was preset, so the server reply overwrites
		// whatever was filled above.
		getDetailData();
		return fragview;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * 设置节目详情：主演、导演、简介及类型
	 */
	private void setProgramDetailData() {
		String name = mAssetInfo.getLeadingActor();
		// The literal text "null" is treated like a missing value, so the actor row is hidden
		// instead of showing the label followed by "null".
		if (name!=null && !name.equals("null")) {
			pCularAssetActors.setVisibility(View.VISIBLE);
			pCularAssetActors.setText(resources.getString(R.string.video_major) + name);
		} else {
			pCularAssetActors.setVisibility(View.GONE);
		}
		String director =  mAssetInfo.getDirector();
		if(IDFTextUtil.isNull(director)){
			directorView.setVisibility(View.GONE);
		}else{
			directorView.setVisibility(View.VISIBLE);
			directorView.setText(resources.getString(R.string.director) + director);
		}
		
		// A null or empty summary shows the video_unknown text instead.
		if ( mAssetInfo.getSummaryLong()!=null && mAssetInfo.getSummaryLong().length() > 0) {
			programIntroduceView.setText( mAssetInfo.getSummaryLong());
		} else {
			programIntroduceView.setText(resources.getString(R.string.video_unknown));
		}

		// Defaults to the film label; only type 1 switches to teleplay, so type 2 or a missing
		// type still reads as film.
		String type = resources.getString(R.string.recommand_film);
		if (!IDFTextUtil.isNull( mAssetInfo.getType())) {
			// 类型 1 为电视剧
			if (mAssetInfo.getType() == 1) {
				type = resources.getString(R.string.video_detail_type_teleplay);
			}
		}
		typeText.setText(resources.getString(R.string.video_detail_type) + type);
		
	}
	/**
	 * 设置节目
	 */
	private void setDetailData() {
		// Director comes from mAssetInfo, every other field from mAssetListInfo; a null director
		// shows the unknown text rather than hiding the row.
		String director;
		if (mAssetInfo.getDirector() == null) {
			director = resources.getString(R.string.video_unknown);
		} else {
			director = mAssetInfo.getDirector();
		}
		directorView.setText( resources.getString(R.string.director) + director );
		
		// No null check here: a null actor is concatenated as the text "null".
		pCularAssetActors.setText(resources.getString(R.string.video_major) + mAssetListInfo.getLeadingActor());
		String type = resources.getString(R.string.recommand_film);
		if (!IDFTextUtil.isNull( mAssetListInfo.getType())) {
			if ( mAssetListInfo.getType() == 1) {
				type = resources.getString(R.string.video_detail_type_teleplay);
			}
		}
		typeText.setText(resources.getString(R.string.video_detail_type) + type);

		if (mAssetListInfo.getSummaryLong() != null && mAssetListInfo.getSummaryLong().length() > 0) {
			programIntroduceView.setText(mAssetListInfo.getSummaryLong());
		} else {
			programIntroduceView.setText(resources.getString(R.string.video_unknown));
		}
		
	}
	
	/**
	 * 异步获取视频详情
	 */
	public void getDetailData() {
		GetAssetDetailParameters parameters = new GetAssetDetailParameters();
		parameters.setResourceCode(resourceCode);
		IDFMsisAgent.getInstance().getAssetDetail(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				
				// UI changes are not made in the callback; they are posted to mHandler as a code.
				// Success needs both checkResult and a ret of 0.
				try {
					if (jsonBean != null) {
						boolean bol = BaseJsonBean.checkResult(getActivity(), jsonBean);
						if (bol && jsonBean.getRet() == 0) {
							data = (AssetDetailJson) jsonBean;
							mAssetInfo = data.getAssetInfo();
							// The activity gets the new info before the handler refreshes the
							// fields.
							if(mAssetInfo!=null && player!=null){
								player.resetAssetInfo(mAssetInfo);
							}
							mHandler.sendEmptyMessage(CONNECTION_SUCCESS);
						} else {
							mHandler.sendEmptyMessage(CONNECTION_FAILED);
						}
					} else {
						//请求失败
						mHandler.sendEmptyMessage(CONNECTION_FAILED);
					}
				} catch (Exception e) {
					// An exception is only logged and no message is posted, so the loading bar
					// shown in onStart stays visible.
					IDFLog.print(Log.ERROR, e.getMessage());
				}
				
			}
			
			@Override
			public void onStart() {
				super.onStart();
				// Shown when the request starts; any message handled by mHandler hides it again.
				showLoadingBar();
			}
			
			@Override
			public void onError(IDFError error) {
				// Only the bar is hidden on this path; the error layout is not shown.
				super.onError(error);
				//请求网络失败或超时
				hideLoadingBar();
			}
		});
	}
	
	/**
	 * 显示加载进度
	 */
	public void showLoadingBar() {
		loadingBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏加载进度
	 */
	public void hideLoadingBar() {
		loadingBar.setVisibility(View.GONE);
	}

	/**
	 * Every message first hides the loading bar and then updates the views by its code.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideLoadingBar();
			switch (msg.what) {
			case CONNECTION_SUCCESS:
				noNetWorkLayout.setVisibility(View.GONE);
				// Refills from the info just stored by getDetailData.
				if(  mAssetInfo != null){
					setProgramDetailData();
				}
				break;
			case CONNECTION_TIME_OUT:
				noNetWorkLayout.setVisibility(View.VISIBLE);
				// The timeout and no-network texts come from getActivity(), while the failure text
				// uses the cached resources.
				errorTip.setText(getActivity().getString(R.string.request_net_work_timeout));
				break;
			case CONNECTION_FAILED:
				noNetWorkLayout.setVisibility(View.VISIBLE);
				errorTip.setText(resources.getString(R.string.get_data_fail));
				break;
			case CONNECTION_NO_NETWORK:
				noNetWorkLayout.setVisibility(View.VISIBLE);
				errorTip.setText(getActivity().getString(R.string.check_network));
				break;
			default:
				break;
			}
		}
	};
	/**
	 * A value that IDFTextUtil.isNull rejects leaves the previous player in place.
	 */
	public void setPlayer(VodActivity topContext) {
		if(!IDFTextUtil.isNull(topContext)){
			player = topContext;
		}
	}

}
