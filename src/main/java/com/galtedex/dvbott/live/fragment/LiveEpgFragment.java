/*
 * Shows one day's program guide for a single channel in a list and lets the user act on each
 * program. The request uses the date and channel set through the setters. The reply reaches the
 * main thread as a Handler message, which fills the adapter and scrolls to the program airing now.
 * Tapping a row's state label either sends a finished program to goToPlay or books or cancels a
 * booking for a future one. The fetched program list and the selected row index are shared by the
 * request callback, the handler and the adapter.
 */
package com.galtedex.dvbott.live.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.live.ProgramInfo;
import com.galtedex.transport.dto.live.ProgramInfosJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.AddBookParameters;
import com.galtedex.transport.requestparameters.DelBookParameters;
import com.galtedex.transport.requestparameters.GetChannelProgramParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.log.IDFLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LiveEpgFragment extends Fragment implements AdapterView.OnItemClickListener {
	private Activity mActivity;

	private ListView epgListView = null;
	private LayoutInflater mInflater;
	private int selectedEpgListIndex = -1;
	private EpgAdapter epgAdapter = null;
	private String curChannelResourceCode;
	private ArrayList<ProgramInfo> program = null;
	// 连接错误事件定义
	private static final int CONNECTION_TIME_OUT = 1000; // 连接超时
	private static final int CONNECTION_FAILED = CONNECTION_TIME_OUT + 10; // 连接失败
	private static final int CONNECTION_NO_NETWORK = CONNECTION_TIME_OUT + 30; // 无网络连接
	private static final int CONNECTION_SUCCESS = CONNECTION_TIME_OUT + 20; // 连接成功

	LinearLayout noNetWorkLayout;
	TextView errorTip;
	Button refreshbtn;
	ProgressBar loadingBar;

	private String dateStr;
	int fmt = 1;// 默认为1
	/**
	 * This is captured once, when the fragment object is built, and scrollToNowProgram compares it
	 * with the current day.
	 */
	private String nowDay = Utility.getDay();
	/**
	 * Network callbacks post these codes here, so view updates run on the thread that owns the
	 * handler. Every message first hides the loading bar, whatever its outcome.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideLoadingBar();
			switch (msg.what) {
			case CONNECTION_TIME_OUT:
				noNetWorkLayout.setVisibility(View.VISIBLE);
				errorTip.setText(mActivity.getString(
						R.string.request_net_work_timeout));
				break;
			case CONNECTION_FAILED:
				noNetWorkLayout.setVisibility(View.VISIBLE);
				errorTip.setText(mActivity.getString(R.string.get_data_fail));
				break;
			case CONNECTION_NO_NETWORK:
				noNetWorkLayout.setVisibility(View.VISIBLE);
				errorTip.setText(mActivity.getString(R.string.check_network));
				break;
			case CONNECTION_SUCCESS:
				noNetWorkLayout.setVisibility(View.GONE);
				epgAdapter.removeAllDatas();
				epgAdapter.addNewData(program);
				scrollToNowProgram(program);
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mInflater must be set here, before any list row is built, because EpgAdapter.getView
		// inflates rows with it.
		mActivity = getActivity();
		mInflater = LayoutInflater.from(mActivity);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.live_epg_layout, container, false);
		initView(view);
		return view;
	}

	/**
	 * The guide is fetched only while program is still null. After any reply that sets a list,
	 * later calls only log. The refresh button calls getChannelProgramData directly and skips this
	 * check.
	 */
	public void loadData() {
		if (program == null) {
			getChannelProgramData();
		} else {
			IDFLog.i("TAG", "program==null***************>loadData()==" + dateStr);
		}

	}

	private void initView(View view) {
		epgListView = (ListView) view.findViewById(R.id.live_epg_listview);
		epgListView.setSelector(R.drawable.list_item_selector);
		epgAdapter = new EpgAdapter();
		epgListView.setAdapter(epgAdapter);
		epgListView.setOnItemClickListener(this);

		noNetWorkLayout = (LinearLayout) view.findViewById(R.id.comment_no_network);
		errorTip = (TextView) view.findViewById(R.id.comment_hint_text);
		refreshbtn = (Button) view.findViewById(R.id.comment_refresh);
		refreshbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getChannelProgramData();
			}
		});
		loadingBar = (ProgressBar) view.findViewById(R.id.loading_bar);
	}

	private void getChannelProgramData() {
		getChannelProgramData(dateStr, curChannelResourceCode);
	}

	/**
	 * The time window comes from the field this.dateStr and spans one whole day, from 00:00:00 to
	 * 23:59:59. A page size of 10000 on page 1 asks for the full day in a single page. The channel
	 * comes from the argument.
	 */
	private void getChannelProgramData(String dateStr, String curChannelResourceCode) {
		IDFLog.d("TAG", "**********getChannelProgramData***************");
		GetChannelProgramParameters parameters = new GetChannelProgramParameters();
		parameters.setBeginTime(this.dateStr + " 00:00:00");
		parameters.setEndTime(this.dateStr + " 23:59:59");
		parameters.setPageSize(10000);
		parameters.setCurPage(1);
		parameters.setUserName(Session.getInstance().getUserName());
		parameters.setUserCode(Session.getInstance().getUserCode());
		parameters.setChannelResourceCode(curChannelResourceCode);
		IDFMsisAgent.getInstance().getChannelProgram(parameters,
				new RequestListener() {

					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						// When ret is 0 but the program list is null, the failure message is sent,
						// so the loading bar is hidden and the old list is kept.
						if (jsonBean != null && jsonBean.getRet() == 0) {
							// program is assigned before the null checks, so a later loadData
							// skips the fetch only when this reply actually held a list.
							program = ((ProgramInfosJson) jsonBean).getProgram();
							// If a list arrives while epgAdapter is still null, no message is
							// sent.
							if (program != null && epgAdapter != null) {
								mHandler.sendEmptyMessage(CONNECTION_SUCCESS);
							} else if (program == null) {
								mHandler.sendEmptyMessage(CONNECTION_FAILED);
							}
						} else {
							// A non-zero ret or a null bean shows a toast and also the error
							// layout.
							IDFToast.makeTextShort(mActivity,
									R.string.toast_get_data_failed);
							mHandler.sendEmptyMessage(CONNECTION_FAILED);
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						showLoadingBar();
					}

					@Override
					public void onError(IDFError error) {
						mHandler.sendEmptyMessage(CONNECTION_FAILED);
					}
				});
	}

	/**
	 * This runs only if the day has not changed since the fragment was built. It selects the first
	 * program whose interval start ≤ now < end contains the current time. For example, with three
	 * programs and the second one airing, position ends at 1. If none matches, position equals
	 * infos.size() and nothing is selected.
	 */
	private void scrollToNowProgram(List<ProgramInfo> infos) {
		if (nowDay.equals(Utility.getDay())) {
			int position = 0;
			Iterator<ProgramInfo> it = infos.iterator();
			while (it.hasNext()) {
				ProgramInfo info = it.next();
				long startTime2 = Utility.dealTimeToSeconds(info
						.getBeginTime());
				long endTime2 = Utility.dealTimeToSeconds(info
						.getEndTime());
				// MyApplication.deltatime is added here as seconds, the same unit that
				// dealTimeToSeconds returns.
				long nowTime2 = (System.currentTimeMillis() / 1000)
						+ MyApplication.deltatime;
				if (startTime2 <= nowTime2 && nowTime2 < endTime2) {
					break;
				}
				position++;
			}
			if (position < infos.size()) {
				epgListView.setSelectionFromTop(position, 0);
				selectedEpgListIndex = position;
			}
			epgAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The time values are worked out once and passed on. For a program running from 20:00 to
	 * 20:30, playtime is 1800 seconds.
	 */
	private void enterPlay(ProgramInfo programInfo) {
		String resourceCode = curChannelResourceCode;
		String name = programInfo.getEventName();
		long shifttime = Utility.dealTimeToSeconds(programInfo.getBeginTime());
		long shiftend = Utility.dealTimeToSeconds(programInfo.getEndTime());
		long playtime = Utility.dealTimeToSeconds(programInfo.getEndTime())
				- Utility.dealTimeToSeconds(programInfo.getBeginTime());

		long startTime = Utility.dealTimeToMillis(programInfo.getBeginTime());
		long endTime = Utility.dealTimeToMillis(programInfo.getEndTime());
		// Here deltatime is multiplied by 1000 so it can be compared with the millisecond start
		// and end times.
		long nowTime = System.currentTimeMillis() + MyApplication.deltatime
				* 1000L;

		if (nowTime > endTime) {
			// 回看
			int playType = 3;
			// A program that has already ended is sent to goToPlay as play type 3, together with
			// the fmt value.
			goToPlay(resourceCode, programInfo.getProgramId(), playType, shifttime, shiftend, name, (int) playtime, fmt);

		} else if (startTime > nowTime || nowTime >= endTime) {
			// 预约
			if(startTime >= nowTime){
				if (programInfo.getIsBook() == 0) {
					addBook(programInfo);
				} else if (1 == programInfo.getIsBook()) {
					delBooks(programInfo);
				}
			}
			

		}

	}

	public void goToPlay(String resourceCode, int playType,
			long shifttime, long shiftend, String assetName, int playTime,
			int fmt) {
		
	}
	public void goToPlay(String resourceCode, String programId, int playType,
			long shifttime, long shiftend, String assetName, int playTime,
			int fmt) {
		
	}


	/**
	 * The cancel request is keyed by the program id and the session user. On failure the server's
	 * retInfo is shown as a toast and logged.
	 */
	private void delBooks(final ProgramInfo programInfo) {
		DelBookParameters parameters = new DelBookParameters();
		parameters.setProgramId(programInfo.getProgramId());
		parameters.setUserCode(Session.getInstance().getUserCode());
		parameters.setUserName(Session.getInstance().getUserName());
		IDFUserCenterAgent.getInstance().delBook(parameters,
				new RequestListener() {

					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						analysisDelBook(programInfo, jsonBean);

					}

					@Override
					public void onError(IDFError error) {
						IDFToast.makeTextShort(mActivity, error.getRetInfo());
						IDFLog.print(Log.ERROR,
								error.getRet() + error.getRetInfo());
					}
				});
	}

	/**
	 * On success the same ProgramInfo object held in the adapter is changed in place, so a redraw
	 * switches its label back to the book text.
	 */
	protected void analysisDelBook(ProgramInfo programInfo, BaseJsonBean result) {
		if (result != null && result.getRet() == 0) {
			programInfo.setIsBook(0);
			if (epgAdapter != null) {
				epgAdapter.notifyDataSetChanged();
			}
		} else {
			IDFToast.makeTextShort(mActivity, R.string.toast_cancel_fialed);
			return;
		}
	}

	private void addBook(final ProgramInfo programInfo) {

		Session session = Session.getInstance();
		// The request is sent only when the session is logged in and the user type is neither "1"
		// nor "2". Every other case opens the activity whose action string is
		// R.string.activity_userlogin.
		if (session.isLogined() == true
				&& (!session.isLogined()
					|| (!"1".equals(session.getUserInfo().getUserType()) && !"2"
							.equals(session.getUserInfo().getUserType())))) {
			AddBookParameters parameters = new AddBookParameters();
			parameters.setChannelResourceCode(programInfo
					.getChannelResourceCode());
			parameters.setProgramId(programInfo.getProgramId());

			parameters.setUserName(session.getUserName());
			parameters.setUserCode(session.getUserCode());
			IDFUserCenterAgent.getInstance().addBook(parameters,
					new RequestListener() {
						@Override
						public void onComplete(BaseJsonBean jsonBean) {
							analysisAddBook(programInfo, jsonBean);
						}

						@Override
						public void onError(IDFError error) {
							IDFToast.makeTextShort(mActivity,
									error.getRetInfo());
							IDFLog.print(Log.ERROR, error.getRet()
									+ error.getRetInfo());
						}
					});
		} else {
			Intent intent = new Intent();
			intent.setAction(mActivity.getString(R.string.activity_userlogin));
			mActivity.startActivity(intent);
		}
	}

	/**
	 * On success the in-list ProgramInfo is marked with isBook 1, and the redraw then shows the
	 * booked label.
	 */
	protected void analysisAddBook(ProgramInfo programInfo, BaseJsonBean result) {
		if (result != null && result.getRet() == 0) {
			programInfo.setIsBook(1);
			if (epgAdapter != null) {
				epgAdapter.notifyDataSetChanged();
			}
		} else {
			IDFToast.makeTextShort(mActivity, R.string.toast_not_book_program);
			return;
		}
	}

	// ListView点击事件【点击事件】
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Only the highlight changes here. The row's actions run from the state label listener set
		// in getView.
		selectedEpgListIndex = arg2;
		epgAdapter.notifyDataSetChanged();
	}

	public class EpgAdapter extends CommonAdapter {

		@SuppressLint("ResourceAsColor")
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewEpgHolder holder;
			if (convertView == null) {
				holder = new ViewEpgHolder();
				convertView = mInflater.inflate(R.layout.epg_list, null);
				holder.whole = (RelativeLayout) convertView
						.findViewById(R.id.epg_back_linearlayout);
				holder.epgStartTime = (TextView) convertView
						.findViewById(R.id.epgStartTime);
				holder.epgProgrameName = (TextView) convertView
						.findViewById(R.id.epgProgrameName);
				holder.epgItemstate = (TextView) convertView
						.findViewById(R.id.epg_item_state);
				holder.layStates = (TextView) convertView
						.findViewById(R.id.epg_item_state);
				convertView.setTag(holder);
			} else {
				holder = (ViewEpgHolder) convertView.getTag();
			}

			final ProgramInfo programInfo = (ProgramInfo) datas.get(position);

			String beginTime = programInfo.getBeginTime();
			String endTimes = programInfo.getEndTime();
			try {
				// Characters 11 to 15 are taken from a string laid out as a 10-character date, a
				// space and then the time, which leaves hours:minutes. If a string is shorter or
				// null, the exception is swallowed and the values are shown unchanged.
				beginTime = beginTime.substring(11, 16);
				endTimes = endTimes.substring(11, 16);
			} catch (Exception e) {

			}
			holder.epgStartTime.setText(beginTime + "-" + endTimes);
			holder.epgProgrameName.setText(programInfo.getEventName());

			// 节目状态
			long startTime = Utility.dealTimeToMillis(programInfo
					.getBeginTime());
			long endTime = Utility.dealTimeToMillis(programInfo.getEndTime());
			long nowTime = System.currentTimeMillis() + MyApplication.deltatime
					* 1000L;

			// These checks use the same millisecond clock as enterPlay, so the label always
			// matches what a tap will do.
			if (nowTime > endTime) {
				holder.epgItemstate.setText(R.string.look_back);
			} else if (startTime <= nowTime && nowTime < endTime) {
				holder.epgItemstate.setText(R.string.play_on_live);
			} else if (startTime >= nowTime) {
				// If isBook is neither 0 nor 1, the text is left from whatever row this view
				// showed before.
				if (programInfo.getIsBook() == 0) {
					holder.epgItemstate.setText(R.string.book);
				} else if (1 == programInfo.getIsBook()) {
					holder.epgItemstate.setText(R.string.booked);
				}
			}

			// The -1 default means no row is highlighted until either a tap or scrollToNowProgram
			// sets an index.
			if (selectedEpgListIndex == position && selectedEpgListIndex >= 0) {
				holder.whole.setBackgroundColor(Color.parseColor("#e3e8eb"));
				holder.epgItemstate.setTextColor(Color.parseColor("#007aff"));
			} else {
				holder.whole.setBackgroundColor(Color.parseColor("#edf1f3"));
				holder.epgItemstate.setTextColor(Color.parseColor("#484d55"));
			}

			// The listener is set again on every bind, so a recycled view acts on the program now
			// shown in it.
			holder.layStates.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					enterPlay(programInfo);
				}
			});

			return convertView;
		}
	}

	/**
	 * Holds one row's views so they are looked up only when the row is first inflated.
	 */
	public final class ViewEpgHolder {
		public TextView epgStartTime;
		public TextView epgProgrameName;
		public TextView epgItemstate;
		public TextView layStates;
		public RelativeLayout whole;
	}

	/**
	 * This must be called before loadData or the refresh button, because the request's time window
	 * is built from this value.
	 */
	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public void setCurChannelResourceCode(String resourceCode) {
		this.curChannelResourceCode = resourceCode;
	}

	/**
	 * This value is passed unchanged to goToPlay when a finished program is played back.
	 */
	public void setFmt(int fmt) {
		this.fmt = fmt;
	}

	public void showLoadingBar() {
		// loadingBar is assigned in initView, so the view must have been created before this is
		// called.
		loadingBar.setVisibility(View.VISIBLE);
	}

	public void hideLoadingBar() {
		loadingBar.setVisibility(View.GONE);
	}

}
