/*
 * Shows one channel's program guide as a fragment. A row of day buttons picks a date, a request
 * fetches that day's programs, and a list shows each program as replay, live or bookable. Fetch
 * callbacks post messages to mHandler, which hides the loading bar and then either fills the
 * adapter and scrolls the list or shows an error panel with a retry button. curDateStr,
 * selectedWeekIndex, playingProgramId and program are shared by the day buttons, list taps, swipes
 * and player callbacks. onCreate must read the arguments before onCreateView builds the views and
 * starts the first fetch, and setPlayer links the fragment to the player so both hold the same
 * program list.
 */
package com.galtedex.dvbott.live.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.player.base.AbsBaseVideoPlayer;
import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.protocol.core.Client;
import com.galtedex.protocol.enums.ConnectionStatus;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the cast button, the item listener for the guide list, and the
 * listener the player calls when playback moves to another program; the fields below carry state
 * between those three paths.
 */
public class LiveDetailPageActivity extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,AbsBaseVideoPlayer.OnchangeEsicodeListener{
    protected static final int EPG_PAGE_SIZE = 100;
    protected static final int CHANNEL_BRAND_PAGE_SIZE = 60;
    private Activity mContext;
    private ImageButton playOnTvButton;
    private LinearLayout liveWeekContainer;
    private List<LinearLayout> weekViewList = new ArrayList<LinearLayout>();
    private EpgAdapter epgAdapter = null;
    private LayoutInflater mInflater;
    /**
     * Whether ended programs may be replayed. onResume sets it from the "hasplayback" argument and
     * the user type; getView and enterPlay read it.
     */
    private boolean hasPlayback = true;
    /**
     * While true, the next scroll of today's list also marks the live program as the playing one.
     * scrollToNowProgram clears it, and turnToNext sets it again.
     */
    private boolean isNeedSetPlayPosition = true;
    int fmt = 1;
    private String nowDay = Utility.getDay();
    private boolean bExit = false;
    private GestureDetector mGestureDetector;
    /**
     * The day whose guide is shown, as the first ten characters of a date string. onComplete
     * compares it with the requested day to drop replies for a day that is no longer selected.
     */
    String  curDateStr;
    protected String curChannelResourceCode ;
    private boolean isFromSearch;
    private String searchDate;
    protected LiveActivity player;
    private String curWeekDay = null;
    private int selectedEpgListIndex = -1; 
    /**
     * Stays -1 until initWeekButtons picks a day; after that it holds the index of the highlighted
     * day button.
     */
    private int selectedWeekIndex = -1;
    private HorizontalScrollView  horizontalScrollview;
    protected String channelName;
    private ArrayList<ProgramInfo>program;
    private ProgramInfo curProgramInfo;
    protected ListView epgListView = null;
    /**
     * Empty until a program is chosen. It is compared with program ids, ignoring case, to find the
     * row to scroll to and highlight.
     */
    private String playingProgramId = "";
    LinearLayout noNetWorkLayout;
    TextView errorTip;
    Button refreshbtn;
    ProgressBar loadingBar;
    
    /**
     * These five values are message codes for mHandler, not durations or error numbers.
     */
    private static final int CONNECTION_TIME_OUT = 2000;
    private static final int CONNECTION_FAILED = 2010;
    private static final int CONNECTION_SUCCESS = 2020;
    private static final int CONNECTION_NO_NETWORK = 2030;
    private static final int EPG_CHANGE = 2040;
    /**
     * Created on the main thread, so fetch callbacks post here before touching views. Every
     * message hides the loading bar before its own case runs.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoadingBar();
            switch (msg.what) {
            case CONNECTION_TIME_OUT:
                noNetWorkLayout.setVisibility(View.VISIBLE);
                errorTip.setText(mContext.getString(R.string.request_net_work_timeout));
                break;
            case CONNECTION_FAILED:
                noNetWorkLayout.setVisibility(View.VISIBLE);
                errorTip.setText(mContext.getString(R.string.get_data_fail));
                break;
            case CONNECTION_NO_NETWORK:
                noNetWorkLayout.setVisibility(View.VISIBLE);
                errorTip.setText(mContext.getString(R.string.check_network));
                break;
            // Replaces the adapter's rows with the latest program list, then scrolls to the
            // searched or current program.
            case CONNECTION_SUCCESS:
                noNetWorkLayout.setVisibility(View.GONE);
                epgAdapter.removeAllDatas();
                epgAdapter.addNewData(program);
                scrollToNowProgram(program);
                break;
            // Refetches for curDateStr. Day buttons, swipes and the retry button send this only
            // after they have set curDateStr.
            case EPG_CHANGE:
                noNetWorkLayout.setVisibility(View.GONE);
                getChannelProgramData(curDateStr, curChannelResourceCode);
                break;
            }
        }
    };
    /**
     * Scrolls the day row. In search mode it moves 110 pixels per button index, so index 3 scrolls
     * to x = 330; otherwise it scrolls to half of MyApplication.width.
     */
    private Runnable mScrollToButton = new Runnable() {
        @Override
        public void run() {
            if( isFromSearch ){
                horizontalScrollview.scrollTo(110*selectedWeekIndex, 0);
            } else {
                horizontalScrollview.scrollTo(MyApplication.width / 2, 0);
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is matched by the unregister call in onDestroy.
        MyApplication.eventBus.register(this);
        // getArguments() must return a bundle here, or this line throws; the channel code it holds
        // is used by every fetch.
        curChannelResourceCode =getArguments().getString("curChannelResourceCode");
        channelName = getArguments().getString("channelName");
        fmt = getArguments().getInt("fmt", 1);
        isFromSearch = getArguments().getBoolean("isFromSearch", false);
        // beginTime is read only in search mode, where initWeekButtons and scrollToNowProgram
        // match against it.
        if (isFromSearch){
            searchDate = getArguments().getString("beginTime");
        }
        mContext=getActivity();
        bExit = false;
    }
    /**
     * 重写方法
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View fragview = inflater.inflate(R.layout.detailpage_layout_live, container, false);
        // setupView also starts the first fetch, so the first request goes out while the view is
        // being created.
        setupView(fragview);
        return fragview;
    }
    private void setupView(View v) {
        mInflater = LayoutInflater.from(mContext);
        playOnTvButton =(ImageButton) v.findViewById(R.id.dlna_to_tv);
        playOnTvButton.setOnClickListener(this);
        // On the pad package type, the image area and the cast button are hidden.
        if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
            v.findViewById(R.id.image_layout).setVisibility(View.GONE);
            playOnTvButton.setVisibility(View.GONE);
        }
        // With no current device, the cast button is styled as disconnected.
        if (Client.getInstance().getCurrentDevice() != null) {
            setFlyseeBtnStyle(Client.getInstance().getCurrentDevice().getConnectionStatus());
        } else {
            setFlyseeBtnStyle(ConnectionStatus.DISCONNECTED);
        }
        liveWeekContainer = (LinearLayout) v.findViewById(R.id.liveWeekContainer);
        horizontalScrollview = (HorizontalScrollView) v.findViewById(R.id.scrollView);
        epgListView = (ListView) v.findViewById(R.id.live_epg_listview);
        epgListView.setSelector(R.drawable.list_item_selector);
        epgAdapter = new EpgAdapter();
        epgListView.setAdapter(epgAdapter);
        epgListView.setOnItemClickListener(this);
        noNetWorkLayout = (LinearLayout) v.findViewById(R.id.comment_no_network);
        errorTip = (TextView) v.findViewById(R.id.comment_hint_text);
        refreshbtn = (Button) v.findViewById(R.id.comment_refresh);
        // Retry goes through the handler, so the refetch uses whatever curDateStr holds when the
        // message runs.
        refreshbtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(EPG_CHANGE);
            }
        });
        loadingBar = (ProgressBar) v.findViewById(R.id.loading_bar);
        // initWeekButtons must run first because it sets curDateStr, which the fetch below sends
        // as the day.
        initWeekButtons();
        getChannelProgramData(curDateStr,curChannelResourceCode);
        
    }

    /** 设置投屏按钮 **/
    private void setFlyseeBtnStyle(ConnectionStatus status) {
        // Only CONNECTED and DISCONNECTED change the button; any other status leaves its image and
        // clickability as they were.
        if(status==ConnectionStatus.CONNECTED){
            playOnTvButton.setClickable(true);
            playOnTvButton.setImageResource(R.drawable.tv_play_but_focus_bg);
        } else if(status==ConnectionStatus.DISCONNECTED){
            playOnTvButton.setImageResource(R.drawable.tv_play_but_bg);
            playOnTvButton.setClickable(false);
        }
    }
    /**获取EPG表**/
    private void getChannelProgramData(final String dateStr, String curChannelResourceCode) {
        IDFLog.d("PlayBackDetailEpgFragment", "___dateStr:" + dateStr+"$$curChannelResourceCode:"+curChannelResourceCode);
        
        // Requests every program from 00:00:00 to 23:59:59 of dateStr as one page of up to 10000
        // rows, for the given channel and the session's user.
        GetChannelProgramParameters parameters = new GetChannelProgramParameters();
        parameters.setBeginTime(dateStr + " 00:00:00");    
        parameters.setEndTime(dateStr + " 23:59:59");
        parameters.setPageSize(10000);
        parameters.setCurPage(1);
        parameters.setUserName(Session.getInstance().getUserName());
        parameters.setUserCode(Session.getInstance().getUserCode());
        parameters.setChannelResourceCode(curChannelResourceCode);
        
        IDFMsisAgent.getInstance().getChannelProgram(parameters, new RequestListener() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingBar();
            }
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                // dateStr is fixed when the request starts. If the user has picked another day
                // since then, curDateStr differs and this reply is ignored without touching the
                // list.
                if (!dateStr.equals(curDateStr)) {
                    return;
                }
                if (jsonBean != null && jsonBean.getRet() == 0) {
                    // Ret 0 is taken to mean the bean is a ProgramInfosJson; the cast relies on
                    // that.
                    ProgramInfosJson programInfosJson = (ProgramInfosJson) jsonBean;
                    program = programInfosJson.getProgram();
                    // The player receives the new list before the adapter does, so both work from
                    // the same program objects.
                    if( player != null ){
                        player.changeEpgDatas(program);
                    }
                    // When the request succeeds but the list or the adapter is null, the failure
                    // message is sent so the loading bar is hidden and a retry is offered.
                    if (program != null && epgAdapter != null) {
                        mHandler.sendEmptyMessage(CONNECTION_SUCCESS);
                    } else {
                        mHandler.sendEmptyMessage(CONNECTION_FAILED);
                    }
                } else {
                    // A non-zero ret or a null bean shows a toast and also the error panel with
                    // retry.
                    IDFToast.makeTextShort(mContext,R.string.toast_get_data_failed);
                    mHandler.sendEmptyMessage(CONNECTION_FAILED);
                }
            }
            @Override
            public void onError(IDFError error) {
                mHandler.sendEmptyMessage(CONNECTION_FAILED);
            }
        });
    }
    
    /**
     * Builds one button per date string from Utility.getEpgDateStrings and highlights the searched
     * day, or index 6 when there is none. It then sets curDateStr to the highlighted day and
     * schedules mScrollToButton.
     */
    private void initWeekButtons() {
        //底部7天按钮
        List<String> dateStrs = Utility.getEpgDateStrings();
        // Clearing the container and the list first keeps button indexes equal to date-string
        // indexes when this runs again.
        liveWeekContainer.removeAllViews();
        weekViewList.removeAll(weekViewList);
        int len = dateStrs.size();
        for (int i = 0; i < len; i++) {
            String dateStr = dateStrs.get(i);
            // The first ten characters serve as the day key; the same slice is stored in
            // curDateStr and passed to each button listener.
            String time = dateStr.substring(0,10);
            if( isFromSearch ){
                // In search mode, a date whose first ten characters match beginTime becomes
                // selectedWeekIndex; with no match the fallback below applies.
                String nowTime = searchDate.substring(0,10);
                if( time.equals(nowTime)){
                    selectedWeekIndex = i;
                }
            }
            
            LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.live_text_item, null);  
            TextView textWeekView = (TextView) layout.findViewById(R.id.itemWeekView);
            TextView textDataView = (TextView) layout.findViewById(R.id.itemDataView);
            LinearLayout epgLayout = (LinearLayout)layout.findViewById(R.id.epgNavigation);
            
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(5, 0, 5, 0); 
            layout.setLayoutParams(param);
            //周三 周四等
            if (i == 6) 
            {
                    // Both branches show characters 11 to 13 of the date string as the upper
                    // label.
                    textWeekView.setText(dateStr.substring(11,13));
            }else
            {
                    textWeekView.setText(dateStr.substring(11,13));
            }
            //日期
            if (i == 6) {
                    textDataView.setText(dateStr.substring(5, 11));
            }else {
                // The pad package shows characters 8 to 11 in parentheses; others show characters
                // 5 to 11.
                if(MyApplication.packageType == PackageType.TOPWAY_PAD){
                    textDataView.setText("("+dateStr.substring(8, 11)+")");
                }else{
                         textDataView.setText(dateStr.substring(5, 11));
                }
            }
            // Removing and re-adding makes the week text and the date text the last two children
            // of epgLayout, in that order.
            epgLayout.removeView(textWeekView);
            epgLayout.removeView(textDataView);
            epgLayout.addView(textWeekView);
            epgLayout.addView(textDataView);
            weekViewList.add(epgLayout);
            // Each listener captures its own index and day key, together with the shared button
            // list.
            epgLayout.setOnClickListener(new WeekButtonListener(i, weekViewList, dateStr.substring(0, 10)));
            liveWeekContainer.addView(layout);
        }
        // The fallback index 6 needs at least seven date strings, or get below throws.
        if( selectedWeekIndex == -1 ){
            selectedWeekIndex = 6;
        }
        LinearLayout nowWeekDay = weekViewList.get(selectedWeekIndex);
        nowWeekDay.setBackgroundResource(R.drawable.live_detail_selected);
        TextView textview=(TextView)nowWeekDay.findViewById(R.id.itemWeekView);
        TextView textview1 = (TextView)nowWeekDay.findViewById(R.id.itemDataView);
        textview1.setTextColor(getResources().getColor(R.color.epg_date_selector_color));
        textview.setTextColor(getResources().getColor(R.color.epg_date_selector_color));
        // curDateStr is set here, before setupView starts the first fetch.
        curDateStr = dateStrs.get(selectedWeekIndex).substring(0,10);
        // mScrollToButton runs on the handler 800 ms later instead of at once.
        mHandler.postDelayed(mScrollToButton, 800);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the "hasplayback" argument is present, its second character decides replay: "0"
        // allows it and any other character forbids it. Null or empty leaves hasPlayback
        // unchanged.
        String ishasplayback = getArguments().getString("hasplayback");
        if (!IDFTextUtil.isNull(ishasplayback)) {
            if (ishasplayback.substring(1,2).equals("0")) {
                hasPlayback = true;
            }else{
                hasPlayback = false;
            }
        }
        // A logged-in user whose type is not "0" never gets replay, whatever the argument said.
        if (Session.getInstance().isLogined()) {
            if ("0".equals(Session.getInstance().getUserInfo().getUserType())) {
            }else {
                hasPlayback = false;
            }
        }
        // Pushes the result to the player when one is set, so the list and the player agree.
        if( ! IDFTextUtil.isNull(player) ){
            player.setHasPlayback(hasPlayback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    
    public void changeCurrentChannelIndex(int i) {
        // i is an offset from the current day. A result outside the buttons is ignored. The
        // highlight and curDateStr change here, and the new day is fetched through the handler.
        if (selectedWeekIndex + i >= 0 && selectedWeekIndex + i < weekViewList.size()) {
            loadSelectedWeekIndex(selectedWeekIndex + i);
            mHandler.sendEmptyMessage(EPG_CHANGE);
        }
    }

    /**
     * Clears the list, restyles every button with fixed colors so that only index is highlighted,
     * and sets curDateStr to that day. It does not fetch; the caller must send EPG_CHANGE. index
     * must be within the date strings.
     */
    private void loadSelectedWeekIndex(int index) {
        List<String> dateStrs = Utility.getEpgDateStrings();
        if (epgAdapter != null) {
            epgAdapter.removeAllDatas();
            epgAdapter.notifyDataSetInvalidated();
        }
        int len = weekViewList.size();
        for (int i = 0; i < len; i++) {
            LinearLayout linearLayout = weekViewList.get(i);
            TextView textview=(TextView)linearLayout.findViewById(R.id.itemWeekView);
            TextView textview1 = (TextView)linearLayout.findViewById(R.id.itemDataView);
            if (i == index) {
                linearLayout.setBackgroundResource(R.drawable.live_select_pink);
                
                textview1.setTextColor(Color.parseColor("#007aff"));
                textview.setTextColor(Color.parseColor("#007aff"));
                selectedWeekIndex = index;
            } else {
                linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
                textview1.setTextColor(Color.parseColor("#b9b9b9"));
                textview.setTextColor(Color.parseColor("#83858a"));
            }
        }
        curWeekDay = dateStrs.get(index).substring(0, 10);
        curDateStr = curWeekDay;
    }  
    
    /**
     * Positions the guide list. Search mode looks for the program whose begin time equals
     * beginTime exactly. Other modes find the live program on today's list, then scroll to the
     * playing program.
     */
    private void scrollToNowProgram(List<ProgramInfo> infos) {
        if( isFromSearch ){
            int count = infos.size();
            for (int i = 0; i < count; i++) {
                ProgramInfo info = infos.get(i);
                // Only an exact string match counts; if none matches, the method returns without
                // moving the list.
                if( info.getBeginTime().equals(searchDate)){
                    // 按指定时间查询
                    selectedEpgListIndex = i;
                    playingProgramId = infos.get(i).getProgramId();
                    epgAdapter.setSelectedProgramId(playingProgramId);
                    epgAdapter.notifyDataSetChanged();
                    epgListView.setSelection(i);
                    return;
                }
            }
            return;
        }
        // Finds the first program with start <= now < end. "now" is the device time plus
        // MyApplication.deltatime seconds. If no program matches, position falls back to 0.
        int position = 0;
        if (curDateStr.equals(Utility.getDay())) {
            for (ProgramInfo info : infos) {
                long startTime = Utility.dealTimeToSeconds(info.getBeginTime());
                long endTime = Utility.dealTimeToSeconds(info.getEndTime());
                // Example: programs 08:00-09:00 and 09:00-10:00 with now at 09:30 give position 1,
                // so row 0 is set as the selection and one earlier row stays visible above the
                // live one.
                long nowTime = System.currentTimeMillis() / 1000l + MyApplication.deltatime;
                if (startTime <= nowTime && nowTime < endTime) {
                    break;
                }
                position++;
            }
            if (position >= infos.size()) {
                position = 0;
            }
            // This runs only once per isNeedSetPlayPosition cycle, so a later refresh does not
            // take the highlight away from a program the user picked.
            if(isNeedSetPlayPosition && !infos.isEmpty()){
                selectedEpgListIndex = position;
                playingProgramId = infos.get(position).getProgramId();
                epgAdapter.setSelectedProgramId(playingProgramId);
                epgAdapter.notifyDataSetChanged();
                if( position != 0 ){
                    epgListView.setSelection(position - 1);
                } else {
                    epgListView.setSelection(position);
                }
                isNeedSetPlayPosition = false;
            }
        }
        // For any day, scrolls to the row whose id matches playingProgramId, leaving one row above
        // it. With no match the list goes to the top.
        int selectIndex = 0;
        for( int i = 0; i < infos.size(); i++ ){
            if( playingProgramId.equalsIgnoreCase(infos.get(i).getProgramId()) ){
                selectIndex  = i;
                break;
            }
        }
        if (selectIndex > 0) {
            epgListView.setSelection(selectIndex - 1);
        } else {
            epgListView.setSelection(selectIndex);
        }
    }
    @Override
    public void onDestroy() {
        bExit = true;
        MyApplication.eventBus.unregister(this);
        super.onDestroy();
    }
    
    
    class PanelOnGestureListener extends GestureDetector.SimpleOnGestureListener {   
        @Override  
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {  
            // Flings that are missing an event, or that move no further across than up or down,
            // are not consumed.
            if (e1 == null || e2 == null || Math.abs(e1.getX() - e2.getX()) <= Math.abs(e1.getY() - e2.getY()) ) {  
                return false;  
            }   
            // A leftward fling of more than 200 pixels moves to the previous day button, and a
            // rightward one moves to the next. Shorter horizontal flings are consumed and do
            // nothing.
            if (e2.getX() - e1.getX() < -200) {
                changeCurrentChannelIndex(-1);
                return true;  
            } else if (e2.getX() - e1.getX() > 200) {
                changeCurrentChannelIndex(1);
                return true;  
            } else {
                return true;  
            }  
        }   
        @Override  
        public boolean onDown(MotionEvent e) {  
            return false;  
        }   
        @Override  
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {  
            return false;  
        }  
    }  
    
    class SurfaceViewOnTouchListener implements View.OnTouchListener {  
        @Override
        public boolean onTouch(View v, MotionEvent event) {  
            return mGestureDetector.onTouchEvent(event);  
        }  
    }
    /**
     * 进入直播或回看
     * @param programInfo
     * @param position 当前点击的epg的index
     */
    private void enterPlay(ProgramInfo programInfo, int position) {
        // Begin and end times are converted to seconds and compared with device time plus
        // MyApplication.deltatime, the same clock used when rows are drawn.
        long shilfBigin = PlayerUtils.dataToSeconds(programInfo.getBeginTime());
        long endTime = PlayerUtils.dataToSeconds(programInfo.getEndTime());
        long nowTime = System.currentTimeMillis() / 1000L + MyApplication.deltatime;
        // A program that has started is played from offset 0. An ended one is played only when
        // hasPlayback is true; otherwise the method returns before any update.
        if (shilfBigin <= nowTime ) {
            if (nowTime > endTime) {
                if (!hasPlayback) {
                    return;
                }
            } 
    
            // Playback starts only when both the list and the player exist, but the selected row
            // is updated either way.
            if (program!=null && player != null ) 
            {
                player.playPlayBackSerial(true, 0, programInfo, position);
            }
            playingProgramId = programInfo.getProgramId();
            selectedEpgListIndex = position;
            epgAdapter.setSelectedProgramId(playingProgramId);
            epgAdapter.notifyDataSetChanged();
        } else if (shilfBigin > nowTime) {
            if (programInfo.getIsBook() == 0) { // 非预约状态 点击后预约
                addBook(programInfo);
            } else if (1 == programInfo.getIsBook()) {// 点击后取消预约
                delBooks(programInfo);
            }
        }
        // Redraws the rows again, so any booking state already changed on programInfo is shown.
        epgAdapter.notifyDataSetChanged();
    }
    
    public void goToPlay(String resourceCode,int playType, long shifttime,long shiftend, String assetName,int playTime,int fmt)
    {
        
    }
    public void goToPlay(String resourceCode,String programId,int playType, long shifttime,long shiftend, String assetName,int playTime,int fmt)
    { 
        
    }
    /** 取消预约 */

    private void delBooks(final ProgramInfo programInfo) {
        // Sends a cancel request for this program under the session's user. A reply goes to
        // analysisDelBook; an error shows the server's text and logs the code.
        DelBookParameters parameters = new DelBookParameters();
        parameters.setProgramId(programInfo.getProgramId());
        parameters.setUserCode(Session.getInstance().getUserCode());
        parameters.setUserName(Session.getInstance().getUserName());
        IDFUserCenterAgent.getInstance().delBook(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                analysisDelBook(programInfo, jsonBean);
            }
            
            @Override
            public void onError(IDFError error) {
                IDFToast.makeTextShort(mContext,error.getRetInfo());
                IDFLog.print(Log.ERROR, error.getRet()+error.getRetInfo());
            }
        });    
    }
    /**
     * On ret 0, sets isBook to 0 on the same object the adapter holds, so the row shows the book
     * label again, and broadcasts so a booking list can refresh.
     */
    protected void analysisDelBook(ProgramInfo programInfo,BaseJsonBean result){
        if (result!=null && result.getRet() == 0) {
            programInfo.setIsBook(0);
            if(epgAdapter != null){
                epgAdapter.notifyDataSetChanged();
            }
            Intent updateIntent = new Intent("com.galtedex.ott.phone.tv.activity.Reminder.updatebooklist");
            mContext.sendBroadcast(updateIntent);
        }else {
            IDFToast.makeTextShort(mContext, R.string.toast_cancel_fialed);
        }
    }
    /**预约*/
    private void addBook(final ProgramInfo programInfo) {
        // Books only for a logged-in user whose type is neither "1" nor "2". A user who is not
        // logged in, or has either of those types, is sent to the login screen instead.
        final Session session = Session.getInstance();
        boolean isBind = false;
        if(session.isLogined())
        {
            // 用户类型为1或2时转到登录页
            if(!"1".equals(session.getUserInfo().getUserType()) && !"2".equals(session.getUserInfo().getUserType())){
                isBind = true;
            }
        }
        if(isBind){
            AddBookParameters parameters =new AddBookParameters();
            parameters.setChannelResourceCode(programInfo.getChannelResourceCode());
            parameters.setProgramId(programInfo.getProgramId());
            parameters.setUserName(session.getUserName());
            parameters.setUserCode(session.getUserCode());
            // The loading bar shows while the booking request runs and is hidden on reply or
            // error.
            IDFUserCenterAgent.getInstance().addBook(parameters, new RequestListener() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingBar();
                }
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    analysisAddBook(programInfo, jsonBean);
                    hideLoadingBar();
                }
                @Override
                public void onError(IDFError error) {
                    hideLoadingBar();
                    IDFToast.makeTextShort(mContext,error.getRetInfo());    
                    IDFLog.print(Log.ERROR, error.getRet()+error.getRetInfo());
                }
            });
        }else{
            Intent intent = new Intent();
            // The action name for the login screen comes from a string resource.
            intent.setAction(mContext.getString(R.string.activity_userlogin));
            mContext.startActivity(intent);
        }
    }
    /**
     * On ret 0, sets isBook to 1 on the shared object so the row shows the booked label, and
     * broadcasts the same booking-list update as a cancel.
     */
    protected void analysisAddBook(ProgramInfo programInfo,BaseJsonBean result){
        if (result!=null &&( result.getRet() == 0)){
                programInfo.setIsBook(1);
                if(epgAdapter != null){
                    epgAdapter.notifyDataSetChanged();
                }
                Intent updateIntent = new Intent("com.galtedex.ott.phone.tv.activity.Reminder.updatebooklist");
                mContext.sendBroadcast(updateIntent);
        }else{
            IDFToast.makeTextShort(mContext,R.string.toast_not_book_program);
        }
    }
    @Override
    public void onClick(View v) {
        // Only the cast button is handled here; taps on other views do nothing.
        int i=v.getId();
        if(i==R.id.dlna_to_tv){
            dlnaPlayCurrentTime();
        }
    }
    private void dlnaPlayLastTime() {
    }
    private void dlnaPlayCurrentTime() {
        // Casting is left to the player; without one, the tap does nothing.
        if( player != null ){
            player.playFlysee();
        }
    }
    /** 点击epg  **/
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Relies on program already being loaded. Positions past its end are ignored.
        if( position < program.size() ){
            curProgramInfo = program.get(position);
            enterPlay(curProgramInfo, position);
        }
    }
    public final class ViewHolder{
        public TextView live_channel_smallname;
        public  CustormImageView live_channel_smallicon;
    }
    /**
     * Listener for one day button. It clears the list, sets curDateStr to its day, restyles every
     * button so only its own is highlighted, and posts EPG_CHANGE to fetch that day.
     */
    private class WeekButtonListener implements View.OnClickListener{
        private int index;
        private List<LinearLayout> mWeekViewList;
        private String dateStr;
        public WeekButtonListener(int index ,List<LinearLayout> weekViewList,String dateStr) {
            this.index = index;
            mWeekViewList = weekViewList;
            this.dateStr = dateStr;
        }
        
        @Override
        public void onClick(View v) {
            
            if (epgAdapter != null) {
                epgAdapter.removeAllDatas();
                epgAdapter.notifyDataSetChanged();
            }
            // curDateStr must be set before EPG_CHANGE, so the handler fetches this day and
            // onComplete accepts the reply.
            curWeekDay = dateStr;
            curDateStr = dateStr;
            int len = mWeekViewList.size();
            for (int i = 0; i < len; i++) {
                LinearLayout linearLayout = mWeekViewList.get(i);
                TextView textview=(TextView)linearLayout.findViewById(R.id.itemWeekView);
                TextView textview1 = (TextView)linearLayout.findViewById(R.id.itemDataView);
                if (i == index) {
                    selectedWeekIndex = index;
                    linearLayout.setBackgroundResource(R.drawable.live_detail_selected);
                    
                    textview1.setTextColor(getResources().getColor(R.color.epg_date_selector_color));
                    textview.setTextColor(getResources().getColor(R.color.epg_date_selector_color));
                } else {
                    linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    textview1.setTextColor(Color.parseColor("#b9b9b9"));
                    textview.setTextColor(Color.parseColor("#83858a"));
                }
            }
            mHandler.sendEmptyMessage(EPG_CHANGE);
        }
    }
    
    /**epg适配器 */
    public class EpgAdapter extends CommonAdapter {

        /**
         * A row whose program id matches this value, ignoring case, is drawn highlighted. It stays
         * empty until a program is chosen.
         */
        private String selectedEpgProgramId = "";
        public void setSelectedProgramId(String selectedProgramId){
            selectedEpgProgramId = selectedProgramId;
        }
        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewEpgHolder holder = null;
            // New rows are inflated once and hold their views in a ViewEpgHolder tag; recycled
            // rows reuse that holder.
            if (convertView == null) {
                holder = new ViewEpgHolder();
                convertView = mInflater.inflate(R.layout.epg_list, null);
                if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
                    convertView.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelOffset(R.dimen.epg_list_height)));
                }
                holder.whole = (RelativeLayout) convertView.findViewById(R.id.epg_back_linearlayout);
                holder.epgStartTime = (TextView) convertView.findViewById(R.id.epgStartTime);
                holder.epgProgrameName = (TextView) convertView.findViewById(R.id.epgProgrameName);
                holder.epgItemstate = (TextView) convertView.findViewById(R.id.epg_item_state);
                holder.layStates = (TextView) convertView.findViewById(R.id.epg_item_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewEpgHolder) convertView.getTag();
            }
            ProgramInfo programInfo = (ProgramInfo) datas.get(position);
            String beginTime = programInfo.getBeginTime();
            String endTimes = programInfo.getEndTime();
            // Shows characters 11 to 16 of each time. If either string is too short, the exception
            // is swallowed and that string is shown in full.
            try {
                beginTime = beginTime.substring(11, 16);
                endTimes = endTimes.substring(  11, 16);
            } catch(Exception ex){

            }
            
            holder.epgStartTime.setText(beginTime + "-" + endTimes);
            holder.epgProgrameName.setText(programInfo.getEventName());
            // The row state uses milliseconds, so deltatime is multiplied by 1000 to match the
            // seconds-based checks elsewhere.
            long startTime = Utility.dealTimeToMillis(programInfo.getBeginTime());
            long endTime = Utility.dealTimeToMillis(programInfo.getEndTime());
            long nowTime = System.currentTimeMillis() + MyApplication.deltatime * 1000L;
            // An ended program shows the replay label only when hasPlayback is true. A running one
            // shows the live label, and a future one shows book or booked from isBook.
            if (nowTime > endTime) {
                if (hasPlayback) {
                    holder.epgItemstate.setVisibility(View.VISIBLE);
                    holder.epgItemstate.setText(R.string.look_back);
                } else {
                    holder.epgItemstate.setVisibility(View.INVISIBLE);
                }
            } else if (startTime <= nowTime && nowTime < endTime) {
                holder.epgItemstate.setText(R.string.play_on_live);
                holder.epgItemstate.setVisibility(View.VISIBLE);
            } else if (startTime >= nowTime) {
                holder.epgItemstate.setVisibility(View.VISIBLE);
                if (programInfo.getIsBook() == 0) {
                    holder.epgItemstate.setText(R.string.book);
                } else if (1 == programInfo.getIsBook()) {
                    holder.epgItemstate.setText(R.string.booked);
                }
            }
            // Programs with a null or empty id are never highlighted.
            if (!IDFTextUtil.isNull(programInfo.getProgramId()) 
                    && selectedEpgProgramId.equalsIgnoreCase(programInfo.getProgramId())) {
                holder.whole.setBackgroundColor(Color.parseColor("#e3e8eb"));
                holder.epgItemstate.setTextColor(getResources().getColor(R.color.fly_theme_color1));
            } else {
                holder.whole.setBackgroundColor(Color.parseColor("#edf1f3"));
                holder.epgItemstate.setTextColor(Color.parseColor("#484d55"));
            }
            return convertView;
        }
        @SuppressWarnings("unused")
        class ViewEpgHolder {
            public TextView epgItemstate;
            public TextView epgProgrameName;
            public TextView epgStartTime;
            public TextView layStates;
            public RelativeLayout whole;
        }
    }
    
    public void showLoadingBar(){
        loadingBar.setVisibility(View.VISIBLE);
    }
    public void hideLoadingBar(){
        loadingBar.setVisibility(View.GONE);
    }
    /**
     * Casts the fragment to LiveActivity, registers this fragment for its program-change calls,
     * and hands over the list at once if it is already loaded.
     */
    public void setPlayer(Fragment topContext){
        if( ! IDFTextUtil.isNull(topContext) ){
            player = (LiveActivity) topContext;
            player.setOnchangeEsicodeListener(this);
            if(!IDFTextUtil.isNull(program)){
                player.changeEpgDatas(program);
            }
        }
    }
    /**
     * Switches to another channel and refetches for the day already selected. The day buttons are
     * not rebuilt.
     */
    public void resetChannel(Bundle bundle){
        this.curChannelResourceCode =bundle.getString("curChannelResourceCode");
        this.channelName = bundle.getString("channelName");
        fmt = bundle.getInt("fmt", 1);
        getChannelProgramData(curDateStr, curChannelResourceCode);
    }
    /**在频道页面，播放过程中播放器完成跳转到下一个播放的时候，播放器触发调用。
     * 参数vodNum为epgList的索引**/
    @Override
    public void turnToNext(int vodNum,boolean islive) {
        // vodNum indexes the current program list. isNeedSetPlayPosition is set so the next scroll
        // marks the live program again.
        selectedEpgListIndex = vodNum;
        isNeedSetPlayPosition = true;
        // Live playback leaves search mode. If another day is shown, a click on the button at
        // index 6 refetches through WeekButtonListener; otherwise the list scrolls to the live
        // program.
        if(islive){
            isFromSearch = false;
            if (!curDateStr.equals(Utility.getDay())) {
                weekViewList.get(6).performClick();
            } else {
                scrollToNowProgram(program);
            }
        }else{
            // Non-live playback highlights the program at vodNum, which must be a valid index in
            // program.
            epgAdapter.setSelectedProgramId(program.get(selectedEpgListIndex).getProgramId());
            epgAdapter.notifyDataSetChanged();
        }
    }
    /** Registered on MyApplication.eventBus in onCreate, which needs an onEvent method; no event is handled here. */
    public void onEvent(Object action) {
    }
    public boolean isHasPlayback() {
        return hasPlayback;
    }
    public void setHasPlayback(boolean hasPlayback) {
        this.hasPlayback = hasPlayback;
    }
    
    
    
    public final class ChannelBrandViewHolder{
        public  CustormImageView livePosterInfo;
        public TextView liveName;
    }
}
