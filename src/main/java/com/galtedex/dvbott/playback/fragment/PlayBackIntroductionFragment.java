/*
 * Shows the introduction of one brand program. onCreateView binds the views and requests brand
 * info for the brandID taken from the arguments. The request listener stores the returned
 * Channelbrand in a field and posts a status code to mHandler. The handler, created on the thread
 * that builds the fragment, hides the loading bar and then either shows the error layout with a
 * message or fills the type, host and description views from the stored Channelbrand. Create the
 * fragment with newInstance so onCreate finds its arguments.
 */
package com.galtedex.dvbott.playback.fragment;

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

import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.live.Channelbrand;
import com.galtedex.transport.dto.live.ChannelbrandJson;
import com.galtedex.transport.dto.vod.AssetDetailJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetChannelbrandInfoParameters;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

public class PlayBackIntroductionFragment extends Fragment {
	/**
	 * Status codes posted to mHandler; each one selects a branch of handleMessage.
	 */
	private static final int CONNECTION_TIME_OUT = 200;
	private static final int CONNECTION_FAILED = 201;
	private static final int CONNECTION_SUCCESS = 202;
	private static final int CONNECTION_NO_NETWORK = 203;
	protected String resourceCode;
	protected String brandID;
	/**
	 * Written by the request listener just before CONNECTION_SUCCESS is posted, so the handler
	 * renders the latest result; setProgramDetailData copes with it being null.
	 */
	protected Channelbrand channelbrand;
	private AssetDetailJson data;
	private TextView programIntroduceView;
	private TextView pCularAssetActors;
	private TextView directorView;
	TextView typeText;
	LinearLayout noNetWorkLayout;
	TextView errorTip;
	ProgressBar loadingBar;
	Button refreshbtn;
	private Resources resources;
	protected int relateResourceSignNum = 0;
	/**
	 * Every message hides the loading bar first. The failure codes reveal noNetWorkLayout with a
	 * matching string, success hides it and renders channelbrand, and any other code only hides
	 * the bar.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideLoadingBar();
			switch (msg.what) {
			case CONNECTION_TIME_OUT:
				noNetWorkLayout.setVisibility(View.VISIBLE);
				errorTip.setText(R.string.request_net_work_timeout);
				break;
			case CONNECTION_FAILED:
				noNetWorkLayout.setVisibility(View.VISIBLE);
				errorTip.setText(R.string.get_data_fail);
				break;
			case CONNECTION_SUCCESS:
				noNetWorkLayout.setVisibility(View.GONE);
				setProgramDetailData(channelbrand);
				break;
			case CONNECTION_NO_NETWORK:
				noNetWorkLayout.setVisibility(View.VISIBLE);
				errorTip.setText(R.string.check_network);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Stores both codes under the keys onCreate reads back; onCreate calls getArguments() without
	 * a null check, so the fragment must be built this way.
	 */
	public static PlayBackIntroductionFragment newInstance(String resourceCode, String brandID) {
		PlayBackIntroductionFragment newFragment = new PlayBackIntroductionFragment();
		Bundle bundle = new Bundle();
		bundle.putString("resourceCode", resourceCode);
		bundle.putString("brandID", brandID);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();
		Bundle args = getArguments();
		resourceCode = args.getString("resourceCode");
		brandID = args.getString("brandID");
	}

	@Override
	public void onStart() {
		// Re-reads the Resources before super.onStart, so string lookups use the activity the
		// fragment is attached to at that point.
		resources = getResources();
		super.onStart();
	}

	private void setProgramDetailData(Channelbrand channelbrand) {

		// The type label is set before the null check, so it shows even when no brand data came
		// back.
		String type = "品牌节目";
		typeText.setText(resources.getString(R.string.video_detail_type) + type);
		if (channelbrand == null) {
			IDFToast.makeTextShort(getActivity(), "品牌节目信息不存在");
			return;
		}
		// The host line is made visible only for a non-empty host; otherwise it keeps its earlier
		// visibility, which onCreateView sets to GONE.
		String hostStr = channelbrand.getHost();
		if (hostStr != null && !hostStr.equals("")) {
			pCularAssetActors.setVisibility(View.VISIBLE);
			pCularAssetActors.setText(resources.getString(R.string.video_major)
					+ hostStr);
		}

		// A missing or empty description falls back to the video_unknown string.
		if (channelbrand.getDesc() != null
				&& channelbrand.getDesc().length() > 0) {
			programIntroduceView.setText(channelbrand.getDesc());
		} else {
			programIntroduceView.setText(resources
					.getString(R.string.video_unknown));
		}
	}

	// 获取主持人信息
	private void getHostInfo(Channelbrand channelbrand) {
		// Fills the host line from getHost() first, then from the text after the first '=' in
		// additionalInfo, and otherwise hides the line.
		directorView.setVisibility(View.INVISIBLE);
		String hostStr = channelbrand.getHost();
		if (hostStr != null && !hostStr.equals("")) {
			pCularAssetActors.setVisibility(View.VISIBLE);
			pCularAssetActors.setText(resources.getString(R.string.video_host)
					+ hostStr);
		}
		else if (!IDFTextUtil.isNull(channelbrand.getAdditionalInfo())
				&& !IDFTextUtil.isNull(channelbrand.getAdditionalInfo()
						.contains("host"))) {
			// The split limit of 2 keeps any later '=' inside the value, so "host=A=B" yields
			// "A=B".
			hostStr = channelbrand.getAdditionalInfo().split("=", 2)[1];
			pCularAssetActors.setVisibility(View.VISIBLE);
			pCularAssetActors.setText(resources.getString(R.string.video_host)
					+ hostStr);
		}
		else {
			pCularAssetActors.setVisibility(View.GONE);
		}

	}

	// 获取导演演员信息
	private void getDirectorInfo(Channelbrand channelbrand) {

		// Expects additionalInfo shaped like "Director=D||Actors=A": the director comes from the
		// part before the first "||" and the actors from the part after it, each taken from after
		// its first '='.
		directorView.setVisibility(View.VISIBLE);
		pCularAssetActors.setVisibility(View.VISIBLE);

		if (!IDFTextUtil.isNull(channelbrand.getAdditionalInfo())
				&& !IDFTextUtil.isNull(channelbrand.getAdditionalInfo()
						.contains("Director"))) {
			// For "Director=D||Actors=A" this gives "D" for the director line and "A" for the
			// actors line.
			String directorStr = channelbrand.getAdditionalInfo().split("\\|\\|", 2)[0]
					.split("=", 2)[1];
			directorView.setText(resources
					.getString(R.string.video_director) + directorStr);
			String actorStr = channelbrand.getAdditionalInfo().split("\\|\\|", 2)[1]
					.split("=", 2)[1];
			pCularAssetActors.setText(resources
					.getString(R.string.video_major) + actorStr);
		} else {
			directorView.setVisibility(View.INVISIBLE);
			pCularAssetActors.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragview = inflater.inflate(R.layout.video_detail_introduction,
				container, false);
		pCularAssetActors = (TextView) fragview.findViewById(R.id.pro_major);
		directorView = (TextView) fragview.findViewById(R.id.pro_direct);
		// Both detail lines start hidden and are only shown once brand data is rendered.
		directorView.setVisibility(View.INVISIBLE);
		pCularAssetActors.setVisibility(View.GONE);

		programIntroduceView = (TextView) fragview.findViewById(R.id.pro_intro);
		typeText = (TextView) fragview.findViewById(R.id.pro_type);
		noNetWorkLayout = (LinearLayout) fragview
				.findViewById(R.id.introduction_no_network);
		errorTip = (TextView) fragview.findViewById(R.id.introduction_hint_text);
		refreshbtn = (Button) fragview.findViewById(R.id.introduction_refresh);
		refreshbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		loadingBar = (ProgressBar) fragview
				.findViewById(R.id.introduction_loading_bar);
		// The request is sent only after every view that the handler and listener touch has been
		// bound, and it is sent again each time the view is recreated.
		getChannelbrandInfoData(brandID);
		return fragview;
	}

	/**
	 * 加载品牌节目详情
	 * 
	 * @param brandID
	 */
	public void getChannelbrandInfoData(String brandID) {
		// Sends the brand ID together with the session's user code and name. The listener's
		// onStart shows the loading bar, and onComplete only posts a status to mHandler instead of
		// touching views.
		GetChannelbrandInfoParameters parameters = new GetChannelbrandInfoParameters();
		parameters.setBrandID(brandID);

		parameters.setUserCode(Session.getInstance().getUserCode());
		parameters.setUserName(Session.getInstance().getUserName());

		IDFMsisAgent.getInstance().getChannelbrandInfo(parameters,
				new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						super.onComplete(jsonBean);
						try {
							if (jsonBean != null) {
								boolean bol = BaseJsonBean.checkResult(
										getActivity(), jsonBean);
								if (bol) {
									// Counts as success only when checkResult passes and ret is 0;
									// the bean is then cast to ChannelbrandJson.
									if (jsonBean.getRet() == 0) {
										ChannelbrandJson result = (ChannelbrandJson) jsonBean;
										channelbrand = result.getChannelbrand();
										mHandler.sendEmptyMessage(CONNECTION_SUCCESS);
									} else {
										mHandler.sendEmptyMessage(CONNECTION_FAILED);
									}

								} else {
									mHandler.sendEmptyMessage(CONNECTION_FAILED);
								}
							} else {
								mHandler.sendEmptyMessage(CONNECTION_FAILED);
							}

						} catch (Exception e) {
							// An exception here is only logged, so no status message is posted.
							IDFLog.print(Log.ERROR, e.getMessage());
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						showLoadingBar();
					}

				});

	}

	/***
	 *加载进度框
	 */
	public void showLoadingBar() {
		loadingBar.setVisibility(View.VISIBLE);
	}

	/***
	 * 隐藏加载框
	 */
	public void hideLoadingBar() {
		loadingBar.setVisibility(View.GONE);
	}
}
