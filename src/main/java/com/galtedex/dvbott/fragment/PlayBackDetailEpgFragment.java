/*
 * Shows one channel's program guide as a list and books or unbooks a program when its row is
 * tapped. Rows come from initAdapter or from getChannelProgramData, which asks the server for one
 * whole day. Both fill the shared program list and the EpgAdapter, which is created the first time
 * a non-empty list arrives. A tap records the selected index, redraws to highlight that row, and
 * sends an add-book or delete-book request based on isBook. The result handlers set isBook on the
 * same ProgramInfo object and redraw, so the row label changes.
 */
package com.galtedex.dvbott.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.playback.activity.PlayBackActivity;
import com.galtedex.dvbott.player.base.IPlayer;
import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.PackageType;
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
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PlayBackDetailEpgFragment extends Fragment {
	private static final String TAG = "PlayBackDetailEpgFragment";
	private String resourceCode;
	/**
	 * -1 means no row is selected; getView highlights a row only when this is 0 or more and equals
	 * the row position.
	 */
	private int selectedEpgListIndex = -1;
	private Context mContext;
	private LayoutInflater inflater;
	private ListView pbEpgListView;
	private EpgAdapter mEpgAdapter;
	private IPlayer iPlayer;
	private ProgramInfo curProgramInfo;
	/**
	 * Read from the arguments with a default of 1; newInstance does not put it, so it stays 1
	 * unless a caller adds it.
	 */
	private int fmt = 1;
	/**
	 * Shared by initAdapter, the server callback and the tap handler; the tap handler looks up
	 * rows here by position, so it has to hold the same list the adapter shows.
	 */
	private ArrayList<ProgramInfo> program;
	
	
	public class EpgAdapter extends CommonAdapter {
		public void goToPlay(String programCode, int playType, long shifttime,
				long shiftend, String assetname, int duration, int fmt) {

		}

		public void goToPlay(String programCode, String eventCode,
				int playType, long shifttime, long shiftend, String assetname,
				int duration, int fmt) {

		}

		/**
		 * Fills one row with the start time, name and a state label chosen by comparing the
		 * program's span with the server-adjusted clock.
		 */
		@SuppressLint("ResourceAsColor")
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewEpgHolder holder;
			if (convertView == null) {
				holder = new ViewEpgHolder();
				convertView = inflater.inflate(R.layout.playback_epg_list,
						null);
				holder.whole = (RelativeLayout) convertView
						.findViewById(R.id.epg_back_linearlayout);
				holder.epgStartTime = (TextView) convertView
						.findViewById(R.id.epgStartTime);
				holder.epgProgrameName = (TextView) convertView
						.findViewById(R.id.epgProgrameName);
				// This line and the next bind the same epg_item_state view, so epgItemstate and
				// layStates are one view.
				holder.epgItemstate = (TextView) convertView
						.findViewById(R.id.epg_item_state);
				holder.layStates = (TextView) convertView
						.findViewById(R.id.epg_item_state);

				convertView.setTag(holder);
			} else { // 重用View
				// Texts are cleared on reuse so a recycled row does not keep old values when a
				// later branch sets nothing.
				holder = (ViewEpgHolder) convertView.getTag();
				holder.epgStartTime.setText("");
				holder.epgProgrameName.setText("");
				holder.epgItemstate.setText("");
				holder.layStates.setText("");
			}
			ProgramInfo programInfo = (ProgramInfo) datas.get(position);
			String day = programInfo.getEventDate();
			String startTime = programInfo.getBeginTime();
			String endtime = programInfo.getEndTime();
			// Cuts "HH:mm" from "yyyy-MM-dd HH:mm:ss", so "YYYY-MM-DD 08:30:00" becomes "08:30". A
			// null or short value throws, and the exception is swallowed; if only the end time
			// fails, the start is already trimmed.
			try {
				startTime = startTime.substring(11, 16);
				endtime = endtime.substring(11, 16);
			} catch (Exception e) {
			}
			// This substring drops the first two year digits, e.g. "YYYY-MM-DD 08:30:00" becomes
			// "YY-MM-DD 08:30". A shorter or missing time is shown as it is.
			if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
				String begin = programInfo.getBeginTime();
				holder.epgStartTime.setText(begin != null && begin.length() >= 16 ? begin.substring(2, 16) : begin);
			} else {
				// For example, "YYYY-MM-DD  08:30-09:00".
				holder.epgStartTime.setText(day + "  " + startTime + "-"
						+ endtime);
			}
			holder.epgProgrameName.setText(programInfo.getEventName());
			long beginTime = Utility
					.dealTimeToMillis(programInfo.getBeginTime());
			long befTime = Utility.dealTimeToMillis(programInfo.getEndTime());
			// 当前时间
			long curTime = System.currentTimeMillis()
					+ MyApplication.deltatime * 1000L;

			// A program from 08:00 to 09:00 at 08:30 is live, after 09:00 it is look back, and
			// before 08:00 it is book or booked. When the clock equals the end exactly, no branch
			// matches and the label stays empty. An upcoming program with isBook other than 0 or 1
			// also keeps an empty label.
			if (curTime > befTime) {
				holder.epgItemstate.setText(R.string.look_back);

			} else if (beginTime <= curTime && curTime < befTime) {
				holder.epgItemstate.setText(R.string.play_on_live);

			} else if (beginTime >= curTime) {
				if (programInfo.getIsBook() == 0) {
					holder.epgItemstate.setText(R.string.book);
				} else if(1 == programInfo.getIsBook()) {
					holder.epgItemstate.setText(R.string.booked);
				}

			}

			// On TOPWAY_PAD no colors are set either way, so a row keeps whatever colors it
			// already has.
			if (selectedEpgListIndex == position && selectedEpgListIndex >= 0) {
				if (MyApplication.packageType != PackageType.TOPWAY_PAD) {
					holder.whole.setBackgroundColor(Color.parseColor("#e3e8eb"));
					holder.epgItemstate.setTextColor(mContext.getResources()
							.getColor(R.color.fly_theme_color1));
				}
			} else {
				if (MyApplication.packageType != PackageType.TOPWAY_PAD) {
					holder.whole.setBackgroundColor(Color.parseColor("#edf1f3"));
					holder.epgItemstate.setTextColor(mContext.getResources()
							.getColor(R.color.black));
				}
			}
			return convertView;
		}

		class ViewEpgHolder {
			public RelativeLayout whole;
			public TextView epgStartTime;
			public TextView epgProgrameName;
			public TextView epgItemstate;
			public TextView layStates;
		}
	}
	
	/**
	 * program is replaced even when null or empty, and a null or empty one empties the shown rows
	 * too. Row taps read from program.
	 */
	public void initAdapter(ArrayList<ProgramInfo> program) {
		this.program = program;
		// A null or empty list clears the rows only when an adapter exists; before that there is
		// nothing to clear.
		if (mEpgAdapter != null && (null == program || program.isEmpty())) {
			mEpgAdapter.removeAllDatas();
			mEpgAdapter.notifyDataSetChanged();
		}
		if(null != program) {
			if (program.size() > 0) {
				// The adapter is created on first use and needs pbEpgListView, so this may only
				// run after onCreateView.
				if (mEpgAdapter == null) {
					mEpgAdapter = new EpgAdapter();
					pbEpgListView.setAdapter(mEpgAdapter);
				}
				mEpgAdapter.removeAllDatas();
				mEpgAdapter.addNewData(program);
			}
		}
	}
	/**
	 * Formats the server-adjusted current time as yyyy-MM-dd in the default time zone and loads
	 * that day's programs.
	 */
	private void getTodayChannelProgram() {

		Date dateTime = new Date(System.currentTimeMillis()
				+ MyApplication.deltatime * 1000L);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(dateTime);
		getChannelProgramData(date, resourceCode);
	}
	
	/**
	 * Only resourceCode goes into the arguments.
	 */
	public static PlayBackDetailEpgFragment newInstance(String resourceCode) {
		PlayBackDetailEpgFragment newFragment = new PlayBackDetailEpgFragment();
		Bundle bundle = new Bundle();
		bundle.putString("resourceCode", resourceCode);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		Bundle bundle = getArguments();
		// Assumes arguments were set, as newInstance does; with null arguments this line throws.
		resourceCode = bundle.getString("resourceCode");
		fmt = bundle.getInt("fmt", 1);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		LinearLayout linearLayout = (LinearLayout) inflater.inflate(
				R.layout.playback_detail_epg_fragment, null);
		pbEpgListView = (ListView) linearLayout.findViewById(R.id.playback_epg_listview);
		pbEpgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion,
					long id) {
				selectedEpgListIndex = postion;
				mEpgAdapter.notifyDataSetChanged();
				// The program is read from program, not from the adapter, which works because both
				// hold the same list after a load.
				curProgramInfo = (ProgramInfo) program.get(selectedEpgListIndex);
				// isBook 0 books the program, 1 cancels the booking, and any other value does
				// nothing beyond the highlight.
				if (curProgramInfo.getIsBook() == 0) {
					addBook(curProgramInfo);
				} else if(1 == curProgramInfo.getIsBook()) {
					delBooks(curProgramInfo);
				}
			}
		});
		return linearLayout;
	}
	
	
	
	/**
	 * Requests the whole day from 00:00:00 to 23:59:59 as a single page of up to 10000 entries.
	 */
	private void getChannelProgramData(String startDate,
			String curChannelCode) {
		GetChannelProgramParameters parameters = new GetChannelProgramParameters();
		IDFLog.d(TAG, "dateStr:" + startDate + "$$curChannelResourceCode:"
				+ curChannelCode);
		parameters.setBeginTime(startDate + " 00:00:00");
		parameters.setEndTime(startDate + " 23:59:59");
		parameters.setPageSize(10000);
		parameters.setCurPage(1);
		parameters.setUserName(Session.getInstance().getUserName());
		parameters.setUserCode(Session.getInstance().getUserCode());
		parameters.setChannelResourceCode(curChannelCode);
		IDFMsisAgent.getInstance().getChannelProgram(parameters,
				new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean etc) {
						// Only ret 0 is accepted; an error, a null result or an empty list leaves
						// the shown rows as they were.
						if (etc != null && etc.getRet() == 0) {
							program = ((ProgramInfosJson) etc).getProgram();
						if(program !=null &&  program.size() > 0){
							if (mEpgAdapter == null) {
								mEpgAdapter = new EpgAdapter();
								pbEpgListView.setAdapter(mEpgAdapter);
							}
							mEpgAdapter.removeAllDatas();
							mEpgAdapter.addNewData(program);
						}
						}
					};
				});
	}

	private void delBooks(final ProgramInfo programInfo) {
		DelBookParameters delParams = new DelBookParameters();
		delParams.setProgramId(programInfo.getProgramId());
		delParams.setUserCode(Session.getInstance().getUserCode());
		delParams.setUserName(Session.getInstance().getUserName());
		IDFUserCenterAgent.getInstance().delBook(
				delParams, new RequestListener() {

					@Override
					public void onComplete(BaseJsonBean result) {
						analysisDelBook(programInfo, result);
					}
					
					@Override
					public void onError(IDFError error) {
						IDFToast.makeTextShort(mContext, error.getRetInfo());
						IDFLog.print(Log.ERROR, error.getRet() + error.getRetInfo());
					}
				});
	}

	/**
	 * On ret 0 the same ProgramInfo shown in the list is set to isBook 0, so the next redraw shows
	 * book again; any other outcome shows a failure toast.
	 */
	protected void analysisDelBook(ProgramInfo programInfo, BaseJsonBean result) {
		if(result == null || result.getRet() != 0) {
			IDFToast.makeTextShort(mContext, R.string.toast_cancel_fialed);
		} else {
			programInfo.setIsBook(0);
			if (mEpgAdapter != null) {
				mEpgAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The condition reduces to: logged in and user type neither "1" nor "2". Only then is a
	 * booking sent; otherwise the login screen opens. For example, a logged-in user of type "1" is
	 * sent to login.
	 */
	private void addBook(final ProgramInfo programInfo) {
		Session session = Session.getInstance();
		if (session.isLogined()
				&& (!session.isLogined() || !"1".equals(session.getUserInfo()
						.getUserType()) && !"2".equals(session.getUserInfo()
						.getUserType()))) {

			AddBookParameters addParams = new AddBookParameters();
			addParams.setChannelResourceCode(programInfo
					.getChannelResourceCode());
			addParams.setProgramId(programInfo.getProgramId());
			addParams.setUserName(session.getUserName());
			addParams.setUserCode(session.getUserCode());

			IDFUserCenterAgent.getInstance().addBook(
					addParams, new RequestListener() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onComplete(BaseJsonBean result) {
							analysisAddBook(programInfo, result);
						}
						
						@Override
						public void onError(IDFError error) {
							IDFToast.makeTextShort(mContext, error.getRetInfo());
							IDFLog.print(Log.ERROR, error.getRet() + error.getRetInfo());
						}
					});
		} else {
			Intent intent = new Intent();
			// The login screen is started by an intent action read from a string resource.
			intent.setAction(mContext.getString(R.string.activity_userlogin));
			mContext.startActivity(intent);
		}
	}

	/**
	 * On ret 0 the row's ProgramInfo is set to isBook 1 and redrawn as booked; any other outcome
	 * shows a not-booked toast.
	 */
	protected void analysisAddBook(ProgramInfo programInfo, BaseJsonBean result) {
		if(result == null || result.getRet() != 0) {
			IDFToast.makeTextShort(mContext, R.string.toast_not_book_program);
		} else {
			programInfo.setIsBook(1);
			if (mEpgAdapter != null) {
				mEpgAdapter.notifyDataSetChanged();
			}
		}
	}

	public void setPlayer(final PlayBackActivity playBackActivity) {
		if(!IDFTextUtil.isNull(playBackActivity)) {
			// PlayBackActivity must implement IPlayer for this assignment to compile.
			iPlayer = playBackActivity;
		}
	}

}
