/*
 * Shows one channel's program guide as a row of day tabs above a ViewPager that holds one
 * LiveEpgFragment per day, and keeps the tab highlight and the visible page in step. Tab clicks,
 * page swipes and horizontal flings all end up updating selectedWeekIndex and currentFragmetIndex,
 * which record which day is shown. EpgAdapter labels each program row as replay, live, or
 * bookable/booked by comparing its times with the device clock shifted by MyApplication.deltatime.
 * Tapping a row's state label calls enterPlay, which either starts replay or sends a book/unbook
 * request. The matching analysis method then flips the program's isBook flag and redraws the list.
 */
package com.galtedex.dvbott.tv.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.fragment.ViewPagerAdapter;
import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.view.CustormImageView;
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

public class LiveProgramActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Page-size constants for channel and EPG requests; no code shown here reads them.
	 */
	protected static final int CHANNEL_BRAND_PAGE_SIZE = 60;

	protected static final int EPG_PAGE_SIZE = 100;
	//存放每天对应的View
	private List<LinearLayout> weekViewList = new ArrayList<LinearLayout>();
	private EpgAdapter epgAdapter = null;

	/**
	 * Play format read from the "fmt" intent extra, default 1, and forwarded unchanged to
	 * goToPlay.
	 */
	int fmt = 1;

	private LayoutInflater mInflater; 

	/**
	 * Day captured when the activity is built; scrollToNowProgram compares it with the current
	 * day, so auto-positioning only happens while the date has not changed since creation.
	 */
	private String nowDay = Utility.getDay();

	private Button mBtnBack;
	private boolean bExit = false;
	/**
	 * Created on the thread that constructs the activity, so mScrollToButton runs on that thread's
	 * looper; onDestroy removes the pending callback.
	 */
	private final Handler mHandler = new Handler();
	private String curWeekDay = null;

	private boolean isPause = false;

	// 选中EPG的下标
	private int selectedEpgListIndex = -1;
	// 选中周index
	private int selectedWeekIndex = 0;

	private TextView currentProgramTextView;

	private HorizontalScrollView horizontalScrollview;

	private Activity mContext;

	private String channelName;;

	private Button searchButton;

	private Button personButton;

	private LinearLayout liveShareButton;

	private LinearLayout liveWeekContainer;

	private ArrayList<ProgramInfo> program;

	private String curChannelResourceCode;

	private ViewPager viewPager;
	
	private ViewPagerAdapter viewPagerAdapter;

	private GestureDetector mGestureDetector;

	private int currentFragmetIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailpage_layout_live);
		// Resource code of the channel whose guide is shown; each day fragment gets it, and it is
		// sent with replay requests.
		curChannelResourceCode = getIntent().getStringExtra("curChannelResourceCode");
		channelName = getIntent().getStringExtra("channelName");
		fmt = getIntent().getIntExtra("fmt", 1);
		mContext = this;
		bExit = false;

		setupView();
	}
	

	private void setupView() {

		mInflater = LayoutInflater.from(this);
		currentProgramTextView = (TextView) findViewById(R.id.back_title_text);
		
		currentProgramTextView.setText(channelName);
		searchButton = (Button) findViewById(R.id.search);
		searchButton.setOnClickListener(this);
		
		personButton = (Button) findViewById(R.id.personal);
		personButton.setOnClickListener(this);
		
		liveWeekContainer = (LinearLayout) findViewById(R.id.liveWeekContainer);
		horizontalScrollview = (HorizontalScrollView) findViewById(R.id.scrollView);
		viewPager = (ViewPager) findViewById(R.id.viewpage);

		mBtnBack = (Button) findViewById(R.id.back);
		mBtnBack.setOnClickListener(this);

		viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

		initWeekButtons();

	}

	private void initWeekButtons() {

		List<String> dateStrs = Utility.getEpgDateStrings();

		// Clearing both the container and weekViewList first lets this method be rerun without
		// duplicating tabs; list indices match dateStrs indices and ViewPager page indices.
		liveWeekContainer.removeAllViews();
		weekViewList.removeAll(weekViewList);

		int len = dateStrs.size();
		for (int i = 0; i < len; i++) {
			// Each date string must be at least 13 characters: characters 5–10 fill the date
			// label, 11–12 the week label, and 0–9 become the day key for the fragment and the
			// click listener.
			String dateStr = dateStrs.get(i);
			LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.live_text_item, null);

			TextView textWeekView = (TextView) layout.findViewById(R.id.itemWeekView);
			TextView textDataView = (TextView) layout.findViewById(R.id.itemDataView);

			LinearLayout epgLayout=(LinearLayout)layout.findViewById(R.id.epgNavigation);
			
			if (i == 7) {
				textWeekView.setText(dateStr.substring(11, 13));
			} else {
				textWeekView.setText(dateStr.substring(11, 13));
			}
			if (i == 7) {
				textDataView.setText(dateStr.substring(5, 11));
			} else {
				textDataView.setText(dateStr.substring(5, 11));
			}

			// Removing and re-adding moves the two labels to the end of epgLayout's children, in
			// week-then-date order.
			epgLayout.removeView(textWeekView);
			epgLayout.removeView(textDataView);
			
			epgLayout.addView(textWeekView);
			epgLayout.addView(textDataView);
			
			weekViewList.add(epgLayout);

			// 加入Listener
			epgLayout.setOnClickListener(new WeekButtonListener(i, weekViewList, dateStr.substring(0, 10)));

			// 加入视图
			liveWeekContainer.addView(layout);
		}

		// Index 6 is the default tab and page, so getEpgDateStrings must return at least seven
		// dates or weekViewList.get(6) throws.
		selectedWeekIndex=6;
		LinearLayout nowWeekDay = weekViewList.get(6);
		nowWeekDay.setBackgroundColor(Color.parseColor("#e3effc"));
		TextView textWeekView = (TextView) nowWeekDay.findViewById(R.id.itemWeekView);
		TextView textDataView = (TextView) nowWeekDay.findViewById(R.id.itemDataView);
		
		textDataView.setTextColor(Color.parseColor("#007aff"));
		textWeekView.setTextColor(Color.parseColor("#007aff"));
		
		nowWeekDay.setBackgroundResource(R.drawable.channel_station_selected);

		//设置默认页
		for (int i = 0; i < dateStrs.size(); i++) {
			// Fragments are added in the same order as the tabs, so page i always shows the day of
			// tab i.
			viewPagerAdapter.addData(new LiveEpgFragment(dateStrs.get(i).substring(0,10), curChannelResourceCode));
		}
		// An offscreen limit equal to the page count keeps every day's fragment alive, so swiping
		// back does not rebuild a page.
		viewPager.setOffscreenPageLimit(dateStrs.size());
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setCurrentItem(6);
		currentFragmetIndex = 6;

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Only the direction of the page change is used: the highlight moves one tab
				// toward the new page through changeCurrentChannelIndex, and currentFragmetIndex
				// is then set to the page position.
				if (currentFragmetIndex < position) {
					changeCurrentChannelIndex(1);
				} else if (currentFragmetIndex > position) {
					changeCurrentChannelIndex(-1);
				}
				currentFragmetIndex = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// The 800 ms delay gives the tabs time to be laid out first; HorizontalScrollView clamps
		// scrollTo to its content width, which is zero before layout.
		mHandler.postDelayed(mScrollToButton, 800);
	}

	private Runnable mScrollToButton = new Runnable() {
		public void run() {
			// The offset is (x + 4) * 110 pixels; for example x = 2 scrolls to 660.
			int x = Utility.getNowWeekIndex();

			horizontalScrollview.scrollTo((x + 4) * 110, 0);

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		isPause = true;
	}

	/**
	 * Moves the selected tab by i steps (±1 from the callers). Out-of-range targets are ignored:
	 * with selectedWeekIndex 0 and i = -1 the sum is -1 and nothing happens.
	 */
	public void changeCurrentChannelIndex(int i) {
		if (selectedWeekIndex + i < 0 || selectedWeekIndex + i >= weekViewList.size()) {
			return;
		}
		loadSelectedWeekIndex(selectedWeekIndex + i);
	}

	// 加载并显示选中周对应的数据
	private void loadSelectedWeekIndex(int weekIndex) {
		// Clears the list, restyles every tab (blue on pale blue for the chosen one, grey on white
		// for the rest), records the choice in both index fields, and stores the chosen tab's
		// 10-character day key in curWeekDay.
		List<String> dateStrs = Utility.getEpgDateStrings();

		if (epgAdapter != null) {
			epgAdapter.removeAllDatas();
			epgAdapter.notifyDataSetInvalidated();
		}

		int len = weekViewList.size();
		for (int i = 0; i < len; i++) {
			LinearLayout linearLayout = weekViewList.get(i);

			TextView textWeekView = (TextView) linearLayout.findViewById(R.id.itemWeekView);
			TextView textDataView = (TextView) linearLayout.findViewById(R.id.itemDataView);

			if (i == weekIndex) {
				linearLayout.setBackgroundColor(Color.parseColor("#e3effc"));
				textDataView.setTextColor(Color.parseColor("#007aff"));
				textWeekView.setTextColor(Color.parseColor("#007aff"));
				
				selectedWeekIndex = weekIndex;
				currentFragmetIndex = weekIndex;
			} else {
				linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				textDataView.setTextColor(Color.parseColor("#b9b9b9"));
				textWeekView.setTextColor(Color.parseColor("#83858a"));
			}

		}
		curWeekDay = dateStrs.get(weekIndex).substring(0, 10);
	}

	// 初始化EPG列表
	public class EpgAdapter extends CommonAdapter {

		/**
		 * Uses the holder pattern: a new row is inflated only when convertView is null; otherwise
		 * the cached holder is read from its tag. epgItemstate and layStates both point at the
		 * same epg_item_state view.
		 */
		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewEpgHolder holder = null;

			if (convertView == null) {
				holder = new ViewEpgHolder();

				convertView = mInflater.inflate(R.layout.epg_list, null);
				holder.whole = (RelativeLayout) convertView.findViewById(R.id.epg_back_linearlayout);
				holder.epgStartTime = (TextView) convertView.findViewById(R.id.epgStartTime);
				holder.epgProgrameName = (TextView) convertView.findViewById(R.id.epgProgrameName);
				holder.epgItemstate = (TextView) convertView.findViewById(R.id.epg_item_state);
				holder.layStates = (TextView) convertView.findViewById(R.id.epg_item_state);

				convertView.setTag(holder);
			} else {

				holder = (ViewEpgHolder) convertView.getTag();
			}
			final ProgramInfo programInfo = (ProgramInfo) datas.get(position);

			// Only characters 11–15 of each time are shown; if a time is shorter, substring
			// throws, the exception is swallowed, and the untrimmed value is displayed.
			String beginTime = programInfo.getBeginTime();
			String endTimes = programInfo.getEndTime();
			try {
				beginTime = beginTime.substring(11, 16);
				endTimes = endTimes.substring(11, 16);
			} catch (Exception e) {

			}

			holder.epgStartTime.setText(beginTime + "-" + endTimes);
			holder.epgProgrameName.setText(programInfo.getEventName());

			// deltatime is in seconds, so it is multiplied by 1000 before being added to the
			// millisecond clock; with deltatime 5 the comparison time is 5000 ms ahead of the
			// device. A program that has ended reads as replay, one whose window contains that
			// time reads as live, and a later one reads as book or booked depending on isBook 0 or
			// 1; other isBook values set no text.
			long startTime = Utility.dealTimeToMillis(programInfo.getBeginTime());
			long endTime = Utility.dealTimeToMillis(programInfo.getEndTime());
			// 当前时间 服务器时间
			long nowTime = System.currentTimeMillis() + MyApplication.deltatime * 1000;
			// 显示回看
			if (nowTime > endTime) {
				holder.epgItemstate.setText(R.string.look_back);
			} else if (startTime <= nowTime && nowTime < endTime) {
				// 显示 直播
				holder.epgItemstate.setText(R.string.play_on_live);
			} else if (startTime >= nowTime) {
				// 添加预约的 状态
				if (programInfo.getIsBook() == 0) {
					holder.epgItemstate.setText(R.string.book);
				} else if (1 == programInfo.getIsBook()) {
					holder.epgItemstate.setText(R.string.booked);
				}
			}

			// The highlighted colours are applied only to the selected row, and only when a
			// logged-in user has user type "0"; every other row gets the default colours.
			if (selectedEpgListIndex == position && selectedEpgListIndex >= 0) {
				if (Session.getInstance().isLogined()) {// 普通用戶可以预约
					if ("0".equals(Session.getInstance().getUserInfo().getUserType())) {
						holder.whole.setBackgroundColor(Color.parseColor("#e3e8eb"));
						holder.epgItemstate.setTextColor(Color.parseColor("#007aff"));

					}
				}
			} else {
				holder.whole.setBackgroundColor(Color.parseColor("#edf1f3"));
				holder.epgItemstate.setTextColor(Color.parseColor("#484d55"));

			}
			// A new listener is bound on every getView call, so a recycled row always acts on the
			// program at its current position.
			holder.layStates.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					enterPlay(programInfo);
				}
			});

			return convertView;
		}

	}

	private void getChannelProgram(GetChannelProgramParameters parameters) {
		IDFLog.print(Log.DEBUG, "--getChannelProgram --");
		IDFMsisAgent.getInstance().getChannelProgram(parameters, new RequestListener() {

			@Override
			public void onComplete(BaseJsonBean result) {
				analysisProgramInfos((ProgramInfosJson) result);
			}
		});
	}

	protected void analysisProgramInfos(ProgramInfosJson result) {

		// A ret of 0 means success; a null result or any other code shows the data-failed toast.
		// New data is appended to epgAdapter, and then the list is positioned on the current
		// program.
		if (result != null && result.getRet() == 0) {
			program = result.getProgram();
			if (program != null && epgAdapter != null) {
				epgAdapter.addNewDatas(program);
				scrollToNowProgram(program);
			}

		} else {
			IDFToast.makeTextShort(mContext, R.string.toast_get_data_failed);
		}
	}

	// 定位到当前
	private void scrollToNowProgram(List<ProgramInfo> programs) {
		// Finds the first program whose [start, end) interval holds the server-adjusted time in
		// seconds. For example, if the second of three programs is on air, index becomes 1. If
		// none matches, index ends equal to the list size, so no row is highlighted.
		if (nowDay.equals(Utility.getDay())) {
			int index = 0;
			for (ProgramInfo programInfo : programs) {
				long start = Utility.dealTimeToSeconds(programInfo.getBeginTime());
				long end = Utility.dealTimeToSeconds(programInfo.getEndTime());
				// 当前时间 服务器时间
				long nowTime = System.currentTimeMillis() / 1000 + MyApplication.deltatime;
				if (start <= nowTime && nowTime < end) {
					break;
				} else {
					index++;
				}
			}

			selectedEpgListIndex = index;
			epgAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		bExit = true;
		mHandler.removeCallbacks(mScrollToButton);
		super.onDestroy();
	}

	/**
	 * Replays a finished program, does nothing for a live one, and toggles the booking of a future
	 * one. The same time-window test as in the adapter decides which, so the action matches the
	 * label the user tapped. playtime is the length in seconds; a program running 20:00–21:00
	 * gives 3600.
	 */
	private void enterPlay(final ProgramInfo programInfo) {
		final String channelCode = curChannelResourceCode;
		String name = programInfo.getEventName();
		// 播放时移地址 开始时间
		long shifttime = Utility.dealTimeToSeconds(programInfo.getBeginTime());
		// 播放时移地址 结束时间
		long shiftend = Utility.dealTimeToSeconds(programInfo.getEndTime());

		// 节目起始时间到结束时间段
		long playtime = Utility.dealTimeToSeconds(programInfo.getEndTime())
				- Utility.dealTimeToSeconds(programInfo.getBeginTime());

		// 开始时间 毫秒
		long startTime = Utility.dealTimeToMillis(programInfo.getBeginTime());
		// 结束时间 毫秒
		long endTime = Utility.dealTimeToMillis(programInfo.getEndTime());
		// 当前时间 服务器时间
		long nowTime = System.currentTimeMillis() + MyApplication.deltatime * 1000;
		// 播放回看
		if (nowTime > endTime) {
			// Play type 3 marks a replay. The program's start and end in seconds bound the
			// time-shift window.
			int playType = 3;
			goToPlay(channelCode, programInfo.getProgramId(), playType, shifttime, shiftend, name, (int) playtime, fmt);
		} else if (startTime <= nowTime && nowTime < endTime) {
			// 直播节目不处理
		} else if (startTime >= nowTime) {
			// 预约或取消预约
			if (programInfo.getIsBook() == 0) {
				// isBook 0 means not booked, so the tap books; isBook 1 unbooks; any other value
				// does nothing.
				addBook(programInfo);
			} else if (1 == programInfo.getIsBook()) {
				delBooks(programInfo);
			}

		}
	}

	public void goToPlay(String channelCode, int playType, long shifttime, long shiftend, String assetName, int playTime, int fmt) {

	}

	public void goToPlay(String channelCode, String programId, int playType, long shifttime, long shiftend, String assetName, int playTime, int fmt) {

	}

	// 取消预约
	private void delBooks(final ProgramInfo programInfo) {
		// The request is identified by program id plus the session's user code and name. A server
		// error reply shows its message as a toast and logs the code and text.
		DelBookParameters parameters = new DelBookParameters();
		parameters.setProgramId(programInfo.getProgramId());
		parameters.setUserCode(Session.getInstance().getUserCode());
		parameters.setUserName(Session.getInstance().getUserName());
		IDFUserCenterAgent.getInstance().delBook(parameters, new RequestListener() {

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

	protected void analysisDelBook(ProgramInfo programInfo, BaseJsonBean result) {
		if (result != null && result.getRet() == 0) {
			// Setting isBook back to 0 and redrawing makes the row read "book" again; a failed
			// reply leaves the flag as it was and shows the cancel-failed toast.
			programInfo.setIsBook(0);
			if (epgAdapter != null) {
				epgAdapter.notifyDataSetChanged();
			}
		} else {
			IDFToast.makeTextShort(mContext, R.string.toast_cancel_fialed);
		}
	}

	private void addBook(final ProgramInfo programInfo) {
		Session session = Session.getInstance();
		// Users who are not logged in are sent to the login activity, and so are users of type "1"
		// or "2"; only other user types reach the booking request.
		if (!session.isLogined()) {
			Intent intent = new Intent();
			intent.setAction(mContext.getString(R.string.activity_userlogin));
			mContext.startActivity(intent);
		} else {
			// 用户类型为1或2时不能预约
			if ("1".equals(session.getUserInfo().getUserType()) || "2".equals(session.getUserInfo().getUserType())) {
				Intent intent = new Intent();
				intent.setAction(mContext.getString(R.string.activity_userlogin));
				mContext.startActivity(intent);
				return;
			}
			AddBookParameters parameters = new AddBookParameters();
			parameters.setChannelResourceCode(programInfo.getChannelResourceCode());
			parameters.setProgramId(programInfo.getProgramId());
			parameters.setUserName(session.getUserName());
			parameters.setUserCode(session.getUserCode());
			IDFUserCenterAgent.getInstance().addBook(parameters, new RequestListener() {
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
		}
	}

	protected void analysisAddBook(ProgramInfo programInfo, BaseJsonBean result) {
		if (result != null && result.getRet() == 0) {
			// On success the program is marked booked and the list redrawn so its label reads
			// "booked"; otherwise the not-bookable toast is shown.
			programInfo.setIsBook(1);
			if (epgAdapter != null) {
				epgAdapter.notifyDataSetChanged();
			}
		}  else   {
			IDFToast.makeTextShort(mContext, R.string.toast_not_book_program);
		}
	}

	@Override
	public void onClick(View v) {	
		// Dispatches on view id: back, personal center, or search; other ids are ignored.
		int id = v.getId();
		if (id == R.id.back) {
			onBackPressed();
		} else if (id == R.id.personal) {
			goToPersonal();
		} else if (id == R.id.search) {
			goToSearch();
		}
	}

	private void goToPersonal() {
		Intent intent = new Intent();
		// The target activity is found by an action string held in resources, not by class.
		intent.setAction(getString(R.string.activity_usercenter));
		startActivity(intent);
	}

	private void goToSearch() {
		Intent intent = new Intent();
		intent.setAction(getString(R.string.activity_search));
		startActivity(intent);
	}

	private void shareLive() {
	}

	private void dlnaPlayCurrentTime() {
	}

	private void dlnaPlayLastTime() {
	}

	/**
	 * Click handler for one day tab. It keeps its own tab index, the shared tab list, and the day
	 * key given at creation.
	 */
	private class WeekButtonListener implements View.OnClickListener {

		private int index;
		private List<LinearLayout> mWeekViewList;
		private String dateStr;

		public WeekButtonListener(int index, List<LinearLayout> weekViewList, String dateStr) {
			this.index = index;
			this.mWeekViewList = weekViewList;
			this.dateStr = dateStr;
		}

		@Override
		public void onClick(View v) {

			// The list is emptied before switching so the previous day's programs are not shown
			// under the new tab.
			if (epgAdapter != null) {
				epgAdapter.removeAllDatas();
				epgAdapter.notifyDataSetChanged();
			}
			curWeekDay = dateStr;

			int len = mWeekViewList.size();
			for (int i = 0; i < len; i++) {
				LinearLayout linearLayout = mWeekViewList.get(i);

				TextView textWeekView=(TextView)linearLayout.findViewById(R.id.itemWeekView);
				TextView textDataView=(TextView)linearLayout.findViewById(R.id.itemDataView);
				
				if (i == index) {
					selectedWeekIndex = index;
					// currentFragmetIndex is set before setCurrentItem, so onPageSelected sees no
					// change and does not shift the highlight again.
					currentFragmetIndex=index;
					viewPager.setCurrentItem(index, true);
					linearLayout.setBackgroundColor(Color.parseColor("#e3effc"));

					textDataView.setTextColor(Color.parseColor("#007aff"));
					textWeekView.setTextColor(Color.parseColor("#007aff"));
				} else {
					linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
					textDataView.setTextColor(Color.parseColor("#b9b9b9"));
					textWeekView.setTextColor(Color.parseColor("#83858a"));
				}
			}
		}
	};

	class PanelOnGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Flings with a missing start or end event are not consumed.
			if (e1 == null || e2 == null) {
				return false;
			}
			boolean result = false;
			int RIGHT = 1;
			int LEFT = -1;
			// 水平方向滑动时消费事件
			if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
				// Consumes any fling that is more horizontal than vertical, but changes day only
				// when the horizontal travel exceeds 200 px. For example, x from 500 to 250 gives
				// -250 and a step of -1; a 150 px swipe is consumed with no change.
				result = true;
				if ((e2.getX() - e1.getX()) < -200) {
					changeCurrentChannelIndex(LEFT);
				} else if ((e2.getX() - e1.getX()) > 200) {
					changeCurrentChannelIndex(RIGHT);
				}
			}
			return result;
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
			// Forwards every touch to mGestureDetector and reports whether it consumed the event.
			return mGestureDetector.onTouchEvent(event);
		}
	}

	public final class ChannelBrandViewHolder {
		public TextView liveName;
		public CustormImageView livePosterInfo;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Marks the tapped row as selected; the redraw applies the highlight under the user-type
		// rule in getView.
		selectedEpgListIndex = position;
		epgAdapter.notifyDataSetChanged();
	}

	public final class ViewEpgHolder {
		public TextView epgStartTime;
		public TextView epgProgrameName;
		public TextView layStates;
		public TextView epgItemstate;
		public RelativeLayout whole;
	}

	public final class ViewHolder {
		public TextView live_channel_smallname;
		public CustormImageView live_channel_smallicon;
	}
}
