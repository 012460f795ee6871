/*
 * Lists the episodes of a brand program and drives playback of the chosen one. initData checks the
 * network and then requests the brand info. The listener splits the returned programs by time:
 * past and current ones go into datas, and future ones go into the orderDatas of the fragment
 * tagged "activityBottom". It then posts a status to mHandler. On success the handler builds the
 * adapter, starts entry 0 on the PlayBackActivity given to setPlayer, and makes a tapped row play
 * its entry. turnToNext moves the highlight, and curPosition tracks the current index into datas.
 */
package com.galtedex.dvbott.playback.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.playback.activity.PlayBackActivity;
import com.galtedex.dvbott.playback.activity.PlayBackDetailPageActivity;
import com.galtedex.dvbott.playback.adapter.ChannelbrandAdapter;
import com.galtedex.dvbott.player.base.AbsBaseVideoPlayer;
import com.galtedex.dvbott.util.NetTransportUtil;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.live.Channelbrand;
import com.galtedex.transport.dto.live.ChannelbrandJson;
import com.galtedex.transport.dto.live.ProgramInfo;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetChannelbrandInfoParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

import java.util.ArrayList;
import java.util.List;

public class PlayBackProgramFragment extends Fragment implements
		AbsBaseVideoPlayer.OnchangeEsicodeListener {
	/**
	 * Status codes posted to mHandler; each one selects a branch of handleMessage.
	 */
	private static final int CONNECTION_TIME_OUT = 100;
	private static final int CONNECTION_FAILED = 101;
	private static final int CONNECTION_SUCCESS = 102;
	private static final int CONNECTION_NO_NETWORK = 103;
	private static final int COMMENT_SEND_OK = 104;
	private static final int COMMENT_SEND_FAILED = 105;
	private ListView listView; // 列表在这里
	TextView comment_text;
	private LinearLayout noNetWorkLayout;
	TextView errorTip;
	ProgressBar loadingBar;
	Button refreshbtn;
	private ChannelbrandAdapter adapter;
	/**
	 * Set only through setPlayer. While it is null, a successful load still fills the list, but
	 * nothing plays and taps do nothing.
	 */
	private PlayBackActivity iPlayer;

	private String TAG = "PlayBackProgramFragment";
	String brandID;
	Channelbrand channelbrand;

	Activity mContext;
	List<ProgramInfo> datas;
	boolean hasSend = true;
	/**
	 * Index into datas of the playing entry; it is updated on first load, on a tap and by
	 * turnToNext.
	 */
	private int curPosition = 0;

	/**
	 * Every message hides the loading bar first, and error codes show noNetWorkLayout with a
	 * matching string read through mContext.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideLoadingBar();
			switch (msg.what) {
			case CONNECTION_TIME_OUT:
				noNetWorkLayout.setVisibility(View.VISIBLE);
				errorTip.setText(mContext
						.getString(R.string.request_net_work_timeout));
				break;
			case CONNECTION_FAILED:
				noNetWorkLayout.setVisibility(View.VISIBLE);
				errorTip.setText(mContext.getString(R.string.get_data_fail));
				break;
			case CONNECTION_SUCCESS:
				noNetWorkLayout.setVisibility(View.GONE);

				// A new adapter is built on each success, so a refresh replaces the list and
				// resets the highlight.
				adapter = new ChannelbrandAdapter(mContext, datas);
				listView.setAdapter(adapter);
				// Auto-starts entry 0 with a first argument of false (the tap path passes true),
				// then hands the whole list to the player.
				if (iPlayer != null && !IDFTextUtil.isNull(datas)) {
					ProgramInfo curProgramInfo = datas.get(0);
					iPlayer.playPlayBackSerial(false, 0, curProgramInfo, 0);
					adapter.setCurrentPlayItem(0);
					curPosition = 0;

					iPlayer.setProgramInfoData(datas);
				}
				// The tapped position indexes datas directly, which holds because the adapter was
				// built from that same list.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						if (!IDFTextUtil.isNull(datas)) {
							if (iPlayer != null) {
								ProgramInfo curProgramInfo = datas
										.get(position);
								iPlayer.playPlayBackSerial(true, 0,
										curProgramInfo, position);
								adapter.setCurrentPlayItem(position);
								curPosition = position;
							}
						}
					}
				});
				// comment_text acts as the empty-list hint and is shown only when
				// IDFTextUtil.isNull reports datas as empty.
				if (IDFTextUtil.isNull(datas)) {
					comment_text.setVisibility(View.VISIBLE);
				} else {
					comment_text.setVisibility(View.GONE);
				}

				break;
			case CONNECTION_NO_NETWORK:
				noNetWorkLayout.setVisibility(View.VISIBLE);
				errorTip.setText(mContext.getString(R.string.check_network));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Stores brandID under the key onCreate reads; onCreate needs this argument.
	 */
	public static PlayBackProgramFragment newInstance(String brandID) {
		PlayBackProgramFragment newFragment = new PlayBackProgramFragment();
		Bundle bundle = new Bundle();
		bundle.putString("brandID", brandID);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the activity so the handler can resolve strings from it.
		mContext = getActivity();
		Bundle args = getArguments();
		brandID = args.getString("brandID");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragview = inflater.inflate(R.layout.video_detail_playback,
				container, false);
		comment_text = (TextView) fragview.findViewById(R.id.comment_text);
		listView = (ListView) fragview.findViewById(R.id.comment_listview);
		noNetWorkLayout = (LinearLayout) fragview
				.findViewById(R.id.comment_no_network);
		errorTip = (TextView) fragview.findViewById(R.id.comment_hint_text);
		refreshbtn = (Button) fragview.findViewById(R.id.comment_refresh);
		// Refresh reruns the whole load through initData, including the network check.
		refreshbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
		loadingBar = (ProgressBar) fragview.findViewById(R.id.loading_bar);

		initData();
		return fragview;
	}

	/***
	 * 加载进度框//显示加载页面...................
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

	public void initData() {
		// Without a network no request is sent; CONNECTION_NO_NETWORK is posted so the error
		// layout and message appear.
		if (NetTransportUtil.isNetworkAvailable(getActivity())) {
			hasSend = true;
			getChannelbrandInfoData(brandID);
		} else {
			mHandler.sendEmptyMessage(CONNECTION_NO_NETWORK);
		}
	}

	/**
	 * 加载品牌节目详情
	 * 
	 * @param brandID
	 */
	public void getChannelbrandInfoData(String brandID) {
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
									if (jsonBean.getRet() == 0) {
										ChannelbrandJson result = (ChannelbrandJson) jsonBean;
										channelbrand = result.getChannelbrand();

										List<ProgramInfo> datasTemp = channelbrand
												.getProgramInfo();
										// datas is rebuilt on every load. This code requires the
										// detail page (tag "activityBottom") to be a PlayBackDetailPageActivity; it
										// receives the future items and the initAdapter call.
										datas = new ArrayList<ProgramInfo>();
										// Each entry's begin and end times are converted to
										// seconds and compared with the current time plus
										// MyApplication.deltatime. With now = 1000, an entry from
										// 900 to 950 (past) and one from 950 to 1100 (current) go
										// into datas, and one starting at 1000 or later goes to
										// orderDatas. Because the earlier branches are tested
										// first, an entry from 1000 to 1100 counts as current.
										for (int i = 0; i < datasTemp.size(); i++) {
											long startTime = PlayerUtils
													.dataToSeconds(datasTemp
															.get(i)
															.getBeginTime());
											long endTime = PlayerUtils
													.dataToSeconds(datasTemp
															.get(i).getEndTime());
											long nowTime = System
													.currentTimeMillis() / 1000
													+ MyApplication.deltatime;
											if (endTime < nowTime) {
												datas.add(datasTemp.get(i));
											} else if (startTime <= nowTime
													&& nowTime < endTime) {
												datas.add(datasTemp.get(i));
											} else if (startTime >= nowTime) {
												((PlayBackDetailPageActivity) getFragmentManager().findFragmentByTag("activityBottom")).orderDatas
														.add(datasTemp.get(i));
											}
										}
										((PlayBackDetailPageActivity) getFragmentManager().findFragmentByTag("activityBottom"))
												.initAdapter();
										IDFLog.d(TAG, ">>>datas.size="
												+ datas.size());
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
							IDFLog.print(Log.ERROR, e.getMessage());
							// Exceptions post a failure message; the loading bar is also hidden
							// here directly.
							hideLoadingBar();
							mHandler.sendEmptyMessage(CONNECTION_FAILED);
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						showLoadingBar();
					}

					@Override
					public void onError(IDFError err) {
						// A request error is handled like a failed load: the bar is hidden and
						// CONNECTION_FAILED is posted.
						super.onError(err);
						hideLoadingBar();
						mHandler.sendEmptyMessage(CONNECTION_FAILED);

					}

				});

	}

	/**
	 * 设置当前的player 对象
	 * 
	 * @param topContext
	 */
	public void setPlayer(PlayBackActivity topContext) {
		// A null argument leaves any earlier player in place.
		if (!IDFTextUtil.isNull(topContext)) {
			iPlayer = topContext;
		}
	}

	@Override
	public void turnToNext(int vodNum, boolean islive) {
		// vodNum is used directly as the index to highlight, and islive is not read. adapter
		// exists only after a successful load, so one must have finished before this runs.
		IDFLog.d(TAG, "turnToNext vodNum:" + vodNum);
		curPosition = vodNum;
		adapter.setCurrentPlayItem(curPosition);
	}

}
