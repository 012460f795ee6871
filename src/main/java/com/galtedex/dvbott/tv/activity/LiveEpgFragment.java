/*
 * Shows one channel's program guide for a single day as a list and lets the user act on each
 * entry. When the view is created it requests every program between the start and end of that day,
 * fills the adapter, and scrolls to the program on air if the day the fragment was created is
 * still today. Each row is labelled by comparing the program's times with the device clock plus
 * MyApplication.deltatime: look back, live, or book/booked for future programs. Tapping a row only
 * highlights it; tapping its state label calls enterPlay, which passes past programs to the
 * goToPlay hook and adds or removes a booking for future ones, whose replies update the entry and
 * redraw the list.
 */
package com.galtedex.dvbott.tv.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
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
import java.util.List;

@SuppressLint("ValidFragment")
public class LiveEpgFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ArrayList<ProgramInfo> program;
    private Context mContext;
    private Activity mActivity;
    private ListView epgListView = null;
    private LayoutInflater mInflater;
    /**
     * Position of the highlighted row; -1 means no row is highlighted, and the adapter checks for
     * a value of at least 0 before highlighting.
     */
    private int selectedEpgListIndex = -1;
    private EpgAdapter epgAdapter = null;
    /**
     * Format value passed unchanged to goToPlay for past programs; it stays 1 unless setFmt is
     * called.
     */
    int fmt=1;
    
    /**
     * Day captured when the fragment is built, compared later with the current day so that
     * auto-scrolling happens only while that day is still today.
     */
    private String nowDay = Utility.getDay();
    private String dateStr;
    private String curChannelResourceCode;
    

	public LiveEpgFragment() {
    }
    
    /**
     * Date and channel are kept only in fields, so an instance made through the no-argument
     * constructor needs setDateStr and setCurChannelResourceCode before its view is created.
     */
    public LiveEpgFragment(String dateStr,String resourceCode) {
    	this.dateStr = dateStr;
    	this.curChannelResourceCode = resourceCode;
    }
    
    public void setDateStr(String dateStr) {
    	this.dateStr = dateStr;
    }
    
    public void setCurChannelResourceCode(String resourceCode) {
    	this.curChannelResourceCode = resourceCode;
    }

	public void setFmt(int fmt) {
		this.fmt = fmt;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
    	IDFLog.d("LiveEpgFragment", "***********LiveEpgFragment************");
    	// The activity is stored as both a Context and an Activity; later toasts cast mContext
    	// back to Activity, and the row inflater is built from it here.
    	mContext = getActivity();
		mActivity = getActivity();
		mInflater = LayoutInflater.from(mContext);
        super.onCreate(savedInstanceState);
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.live_epg_layout, container, false);
		initView(view);
		return view;
    }
	
	private void initView(View v) {
		epgListView = (ListView) v.findViewById(R.id.live_epg_listview);
		epgListView.setSelector(R.drawable.list_item_selector);
	    epgAdapter = new EpgAdapter();
	    epgListView.setAdapter(epgAdapter);
	    epgListView.setOnItemClickListener(this);
	    // The request starts as soon as the list and its adapter exist, so the reply always finds
	    // epgAdapter set.
	    getEPGS();
	}

    private void getEPGS() {
        GetChannelProgramParameters params = new GetChannelProgramParameters();
        // The day is queried as one closed range: a dateStr of D gives "D 00:00:00" to "D
        // 23:59:59".
        params.setBeginTime(dateStr + " 00" + ":00:00");
        String endDate = dateStr + " 23" + ":59:59";
        params.setEndTime(endDate);
        // One page of up to 10000 entries, so a whole day's schedule comes back in a single reply.
        params.setPageSize(10000);
        params.setCurPage(1);
        params.setUserName(Session.getInstance().getUserName());
        params.setUserCode(Session.getInstance().getUserCode());
        params.setChannelResourceCode(curChannelResourceCode);
        getChannelProgram(params);
    }

    private void getChannelProgram(GetChannelProgramParameters params) {
        IDFLog.print(3, "--getChannelProgram --");
        IDFMsisAgent.getInstance().getChannelProgram(params,
                new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean t) {
                        analysisProgramInfos((ProgramInfosJson) t);
                    }
                });
    }

    protected void analysisProgramInfos(ProgramInfosJson t) {
        // A return code of 0 means success; a null reply or any other code shows the failure
        // toast. A successful reply without a program list leaves the current rows untouched and
        // shows no toast.
        if (t != null && t.getRet() == 0) {
            program = t.getProgram();
            if (program != null && epgAdapter != null) {
                // Old rows are cleared before the new list is added, so a repeated request does
                // not append duplicates.
                epgAdapter.removeAllDatas();
                epgAdapter.addNewData(program);
                scrollToNowProgram(program);
            }
        } else {
            IDFToast.makeTextShort((Activity) mContext,
                    R.string.toast_get_data_failed);
        }
    }
    
    private void scrollToNowProgram(List<ProgramInfo> program) {
		int index = 0;
		// Auto-scrolling is skipped when the day stored at construction no longer matches today's
		// day.
		if (nowDay.equals(Utility.getDay())) {
			for(ProgramInfo epg : program) {
				long beginTime = Utility.dealTimeToSeconds(
						epg.getBeginTime());
				long endTime = Utility.dealTimeToSeconds(
						epg.getEndTime());
				// deltatime is added here to a value in seconds, matching the seconds returned by
				// dealTimeToSeconds.
				long currentTime = System.currentTimeMillis() / 1000
						+ MyApplication.deltatime;
				// Both bounds are strict, so a program whose start or end equals the current
				// second is not treated as on air here.
				if (beginTime < currentTime && currentTime < endTime)
					break;
				index++;
			}
			// If no program is on air the loop leaves index equal to the list size, e.g. 3 for a
			// three-entry list, and neither the scroll position nor the selection changes.
			if (index < program.size()) {
				epgListView.setSelectionFromTop(index, 0);
				selectedEpgListIndex = index;
			}
			epgAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}
        
    private void enterPlay(ProgramInfo programInfo) {
        String channelResourceCode = curChannelResourceCode;
        String assetName = programInfo.getEventName();
        long shiftbegin = Utility.dealTimeToSeconds(programInfo.getBeginTime());
        long shiftend = Utility.dealTimeToSeconds(programInfo.getEndTime());
        // Duration in seconds between end and start, e.g. a program from 20:00:00 to 20:30:00
        // gives 1800.
        int watchDurationTime = (int)(Utility.dealTimeToSeconds(programInfo.getEndTime()) - Utility.dealTimeToSeconds(programInfo.getBeginTime()));
    	long beginTime = Utility.dealTimeToMillis(programInfo.getBeginTime());
    	long endTime = Utility.dealTimeToMillis(programInfo.getEndTime());
    	// deltatime is in seconds, so it is scaled by 1000 to match the millisecond times used
    	// below.
    	long currentTime = System.currentTimeMillis() + (MyApplication.deltatime)*1000L;
    	if(currentTime > endTime){
    		// Type 3 is passed for programs that have already ended.
    		int type = 3;
            goToPlay(channelResourceCode, programInfo.getProgramId(), type, shiftbegin, shiftend, assetName, watchDurationTime, fmt);
    	}else if(beginTime <= currentTime && currentTime < endTime){
    		// a program on air is not handled here
    	}else if(beginTime >= currentTime){
    		// isBook 0 means not booked and 1 means booked; any other value leads to no request.
    		if(programInfo.getIsBook() == 0){
                addBook(programInfo);
            }else if(1 == programInfo.getIsBook()){
                delBooks(programInfo);
            }
    	}
    }

    /**
     * Both goToPlay overloads have empty bodies here, so calling them does nothing unless a
     * subclass overrides them; enterPlay calls only the overload that takes a programId.
     */
    public void goToPlay(String channelResourceCode, int type,
			long shiftbegin, long shiftend, String assetName, int watchDurationTime, int fmt) {};

    public void goToPlay(String channelResourceCode, String programId, int type,
            long shiftbegin, long shiftend, String assetName, int watchDurationTime, int fmt) {};

    private void delBooks(ProgramInfo programInfo) {
        DelBookParameters parame = new DelBookParameters();
        parame.setProgramId(programInfo.getProgramId());
        parame.setUserCode(Session.getInstance().getUserCode());
        parame.setUserName(Session.getInstance().getUserName());
        IDFUserCenterAgent.getInstance().delBook(parame, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean t) {
                analysisDelBook(programInfo, t);
            }

            @Override
            public void onError(IDFError error) {
                IDFToast.makeTextShort((Activity) mContext, error.getRetInfo());
                IDFLog.print(6, error.getRet() + error.getRetInfo());
            }
        });
    }

    protected void analysisDelBook(ProgramInfo programInfo, BaseJsonBean t) {
        if (t != null && t.getRet() == 0) {
            // The ProgramInfo changed here is the adapter's own entry, so redrawing turns its
            // label from booked back to book.
            programInfo.setIsBook(0);
            if (epgAdapter != null) {
                epgAdapter.notifyDataSetChanged();
            }
        } else {
            IDFToast.makeTextShort((Activity) mContext,
                    R.string.toast_cancel_fialed);
        }
    }

    private void addBook(ProgramInfo programInfo) {
        Session session = Session.getInstance();
        // The request is sent only when the user is logged in and the user type is neither "1" nor
        // "2"; in every other case the login activity is started through the action name stored in
        // the string resources.
        if (session.isLogined()
                && ((session.isLogined() == false)
                || (!"1".equals(session.getUserInfo().getUserType()) 
                        && !"2".equals(session.getUserInfo().getUserType())))) {
            AddBookParameters parame = new AddBookParameters();
            parame.setChannelResourceCode(programInfo.getChannelResourceCode());
            parame.setProgramId(programInfo.getProgramId());
            parame.setUserName(session.getUserName());
            parame.setUserCode(session.getUserCode());
            IDFUserCenterAgent.getInstance().addBook(
                    parame, new RequestListener() {
                        @Override
                        public void onComplete(BaseJsonBean t) {
                            analysisAddBook(programInfo, t);
                        }

                        @Override
                        public void onError(IDFError error) {
                            IDFToast.makeTextShort((Activity) mContext, error
                                    .getRetInfo());
                            IDFLog.print(6, error.getRet() + error.getRetInfo());
                        }
                    });
        } else {
            Intent intent = new Intent();
            intent.setAction(mContext
                    .getString(R.string.activity_userlogin));
            mContext.startActivity(intent);
        }
    }

    protected void analysisAddBook(ProgramInfo programInfo, BaseJsonBean t) {
        if (t != null && t.getRet() == 0) {
            // Marking the entry as booked and redrawing switches its label to booked without
            // fetching the guide again.
            programInfo.setIsBook(1);
            if (epgAdapter != null) {
                epgAdapter.notifyDataSetChanged();
            }
        } else {
            IDFToast.makeTextShort((Activity) mContext,
                    R.string.toast_not_book_program);
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
        // A row tap only moves the highlight; playing or booking happens only from the state
        // label's click listener set in getView.
        selectedEpgListIndex = position;
        epgAdapter.notifyDataSetChanged();
	}
	
	public final class ViewEpgHolder {
		public TextView epgStartTime;
		public TextView epgProgrameName;
		public TextView epgItemstate;
		public RelativeLayout whole;
		public TextView layStates;
	}
	
	public class EpgAdapter extends CommonAdapter {

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewEpgHolder holder = null;
			// Rows are recycled: a new row is inflated and its views cached in a ViewEpgHolder tag
			// only when there is no convertView to reuse.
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
				// layStates and epgItemstate look up the same id, so the click listener is
				// attached to the state label itself.
				holder.layStates = (TextView) convertView
						.findViewById(R.id.epg_item_state);
				convertView.setTag(holder);
			} else {
				holder = (ViewEpgHolder) convertView.getTag();
			}

			ProgramInfo programInfo = (ProgramInfo) datas.get(position);
			String str_startTime = programInfo.getBeginTime();
			String str_endTimes = programInfo.getEndTime();
			try {
				// For a time string of the form "yyyy-MM-dd HH:mm:ss", characters 11 to 15 are the
				// "HH:mm" part; a shorter string throws, the exception is swallowed, and the full
				// strings are shown instead.
				str_startTime = str_startTime.substring(11, 16);
				str_endTimes = str_endTimes.substring(11, 16);
			} catch (Exception ex) {
			}
			holder.epgStartTime.setText(str_startTime + "-" + str_endTimes);
			holder.epgProgrameName.setText(programInfo.getEventName());
			
	    	long beginTime = Utility.dealTimeToMillis(programInfo.getBeginTime());
	    	long endTime = Utility.dealTimeToMillis(programInfo.getEndTime());
	    	long currentTime = System.currentTimeMillis() + (MyApplication.deltatime)*1000L;
	    	// These tests use the same time boundaries as enterPlay, so a row's label always
	    	// matches what tapping it does.
	    	if(currentTime > endTime){
	    		holder.epgItemstate.setText(R.string.look_back);
	    	}else if(beginTime <= currentTime && currentTime < endTime){
	    		holder.epgItemstate.setText(R.string.play_on_live);
	    	}else if(beginTime >= currentTime){
	    		// When isBook is neither 0 nor 1 no text is set, and a recycled row keeps whatever
	    		// label it showed before.
	    		if(programInfo.getIsBook() == 0){
	    			holder.epgItemstate.setText(R.string.book);
                }else if(1 == programInfo.getIsBook()){
                	holder.epgItemstate.setText(R.string.booked);
                }
	    	}

			// The highlighted row uses the pink selection drawable and the theme color; all other
			// rows get the fixed light background and grey text, which also resets recycled rows.
			if (selectedEpgListIndex == position && selectedEpgListIndex >= 0) {
				holder.whole.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_select_pink));
				holder.epgItemstate.setTextColor(getResources().getColor(R.color.fly_theme_color1));
			} else {
			    holder.whole.setBackgroundColor(Color.parseColor("#edf1f3"));
			    holder.epgItemstate.setTextColor(Color.parseColor("#484d55"));
			}
			
			// A new listener is attached on every bind so that it captures the ProgramInfo now
			// shown in this possibly recycled row.
			holder.layStates.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					enterPlay(programInfo);
				}
			});
			
			return convertView;
		}
		
	}
	
}
