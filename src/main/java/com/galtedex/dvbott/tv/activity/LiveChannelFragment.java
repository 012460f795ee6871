/*
 * Shows a paged list of live TV channels, each with its current and next program, and lets the
 * user add or remove favourites or open a channel in the player. The "pramkey" argument picks the
 * mode: favourites read from the application-wide map, the "-1" key for a recommended list, or any
 * other key for a plain category list. Channel pages and program details are requested through
 * IDFManager with mHandler, whose cases parse each reply, fill the adapter and EPGListMap, and
 * hide the progress bar. Every row is built from adapter data plus EPGListMap, looked up by
 * channel resource code.
 */
package com.galtedex.dvbott.tv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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

import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.dvbott.util.ScrollLoader;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.enums.PlayType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.ChannelPrograms;
import com.galtedex.transport.dto.LiveProgramDetailListJson;
import com.galtedex.transport.dto.live.ChannelInfo;
import com.galtedex.transport.dto.live.ChannelInfosJson;
import com.galtedex.transport.dto.live.LiveFavoriteInfo;
import com.galtedex.transport.dto.live.LiveFavoriteInfoJson;
import com.galtedex.transport.dto.vod.LiveProgramInfo;
import com.galtedex.transport.dto.vod.Poster;
import com.galtedex.transport.dto.vod.Pram;
import com.galtedex.transport.requestparameters.GetChannelsParameters;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

// 直播 栏目
public class LiveChannelFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	
	/**
	 * Row that getView highlights; -1 means no row. onItemClick sets it, and each successful
	 * channel page resets it to -1.
	 */
	private int selectedEpgListIndex = -1;
	// 直播对应的各个台的节目单信息
	private Map<String, List<LiveProgramInfo>> EPGListMap = new HashMap<String, List<LiveProgramInfo>>();
	// 直播台信息列表
	private List<ChannelInfo> channels = new ArrayList<ChannelInfo>();
	
	/**
	 * Filled from the fragment arguments in onCreate; its key chooses the list mode and is sent as
	 * the channel type filter.
	 */
	private Pram pram = new Pram();
	// 直播台适配器
	private ChannelInfoAdapter adapter;
	/**
	 * Created in initView and bound to the list; it calls loadData with a page number as the user
	 * scrolls, and its page fields are set from each reply.
	 */
	private ScrollLoader loader;
	/**
	 * Page size sent with every channel request, so page 2 starts with the 11th channel.
	 */
	private static final int CHANNEL_PAGE_SIZE = 10;
	private LayoutInflater mInflater;
	// 直播台标题控件
	private ListView channelStationsListview;
	private Context mContext;
	private Activity mActivity;
	private ProgressBar mProgressDialog;
	
	// 是否正在加载
	private Boolean isloading = false;

	/**
	 * Uses adapter, which initView creates, so it may only be called after onCreateView. Appends
	 * the given channels and requests their programs.
	 */
	public void setChannels(List<ChannelInfo> channels) {
		this.channels = channels;
		adapter.addNewData(this.channels);
		updateChannelEPG(this.channels);
	}

	/**
	 * Channels shown in favourites mode, copied from the application-wide TreeMap.
	 * getMyFavouriteList appends to it, so resetMyFavourite clears it before rebuilding.
	 */
	private List<ChannelInfo> myFavouriteChannels = new ArrayList<ChannelInfo>();

	/**
	 * User type seen at the last onResume, starting at "0"; a change triggers a reload of the
	 * recommended list.
	 */
	private String lastuserType = "0";
	/**
	 * Receives the replies of the IDFManager calls that get this handler; each case casts msg.obj
	 * to the type that branch expects.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A channel page: parse it, then hide the progress bar. isloading stays true here and
			// is cleared in case 6 or 12.
			case 5:
				ChannelInfosJson resultnew = (ChannelInfosJson) msg.obj;
				analysisChannel(resultnew);
				if (mProgressDialog.getVisibility() == View.VISIBLE) {
					mProgressDialog.setVisibility(View.INVISIBLE);
				}
				break;
			// Program details for the listed channels; the only cases that clear isloading, and so
			// allow the next page, are this one and case 12.
			case 6:
				BaseJsonBean result = (BaseJsonBean) msg.obj;
				analysisLiveProgramDetial(result);
				if (mProgressDialog.getVisibility() == View.VISIBLE) {
					mProgressDialog.setVisibility(View.INVISIBLE);
				}
				isloading = false;
				break;
			// A channel was added to favourites: store it under its resource code in the shared
			// map, creating the map if absent, and redraw so plain-list rows hide its add button.
			case 26:
				ChannelInfo channelInfo = (ChannelInfo) msg.obj;
				TreeMap<String, ChannelInfo> channelMap = MyApplication
						.getInstance().getMyFavouriteChannels();
				if (channelMap == null) {
					channelMap = new TreeMap<String, ChannelInfo>();
				}
				channelMap.put(channelInfo.getResourceCode(), channelInfo);
				MyApplication.getInstance().setMyFavouriteChannels(channelMap);
				myFavouriteChannels.add(channelInfo);
				adapter.notifyDataSetChanged();
				break;
			// The server's favourite list: save it to the shared map first, then rebuild the shown
			// list from that map.
			case 27:
				LiveFavoriteInfoJson favoriteInfoJson = (LiveFavoriteInfoJson) msg.obj;
				analysisLiveLiveFavoriteInfo(favoriteInfoJson
						.getLiveFavoriteInfoList());
				getMyFavouriteChannels();
				break;
			// A favourite was removed: drop it from the shared map by resource code and from the
			// adapter rows, then redraw.
			case 28:
				ChannelInfo delChannelInfo = (ChannelInfo) msg.obj;
				TreeMap<String, ChannelInfo> channelMap_del = MyApplication
						.getInstance().getMyFavouriteChannels();
				channelMap_del.remove(delChannelInfo.getResourceCode());
				MyApplication.getInstance().setMyFavouriteChannels(channelMap_del);
				adapter.getDatas().remove(delChannelInfo);
				adapter.notifyDataSetChanged();
				break;
			// Ends a load without data: hide the progress bar and let the scroll loader ask again.
			case 12:
				if (mProgressDialog.getVisibility() == View.VISIBLE) {
					mProgressDialog.setVisibility(View.INVISIBLE);
				}
				isloading = false;
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reads the mode before the view exists, since initView branches on pram's key.
		if (getArguments() != null) {
			if (getArguments().containsKey("pramkey")
					&& getArguments().containsKey("pramvalue")) {
				pram.setPramKey(getArguments().getString("pramkey"));
				pram.setPramValue(getArguments().getString("pramvalue"));
			}
		}
		mContext = getActivity();
		mActivity = getActivity();
		mInflater = LayoutInflater.from(mContext);
		super.onCreate(savedInstanceState);

	}

	/**
	 * The list view is found before initView, which sets its adapter and builds the scroll loader
	 * around it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.live_channel_fragment_layout,
				container, false);
		channelStationsListview = (ListView) view
				.findViewById(R.id.channel_stations_list_view);// 各个台列表
		channelStationsListview
				.setSelector(R.drawable.list_item_selector);
		
		initView(view);
		return view;
	}

	// 分析直播台的数据
	protected void analysisChannel(ChannelInfosJson result) {
		// Acts only on ret 0. Page 1 clears the adapter so a reload replaces the rows, while later
		// pages append; with page size 10, page 2 brings the total to 20 rows. Programs are then
		// requested only for the channels in this page.
		if (result != null && result.getRet() == 0) {
			selectedEpgListIndex=-1;
			List<ChannelInfo> channels = (List<ChannelInfo>) result
					.getChannelInfo();
			// Keeping the loader's page and page count in step with the server lets it decide
			// whether a further page exists.
			loader.setCurPage(result.getCurPage());
			loader.setPageCount(result.getPageCount());
			if (1 == result.getCurPage() && !IDFTextUtil.isNull(adapter)) {
				adapter.removeAllDatas();
			}
			if (channels != null) {
				updateChannelEPG(channels);
				adapter.addNewData(channels);
				channelStationsListview.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Joins the channels' resource codes with commas, e.g. codes A, B, C give "A,B,C", and sends
	 * them in one request for current programs. Nothing is sent for an empty or null list.
	 */
	private void updateChannelEPG(List<ChannelInfo> channels) {
		StringBuffer sBuffer = new StringBuffer();

		if (!IDFTextUtil.isNull(channels)) {
			// 以逗号分隔的频道资源编码
			sBuffer.append(channels.get(0).getResourceCode());
			for (int i = 1; i < channels.size(); i++) {
				sBuffer.append(",").append(channels.get(i).getResourceCode());
			}

			if (mProgressDialog.getVisibility() != View.VISIBLE) {
				mProgressDialog.setVisibility(View.VISIBLE);
			}
			IDFManager.getChannelsCurrentPrograms(mActivity, mHandler,
					sBuffer.toString());
		}
	}

	// 分析节目单信息
	protected void analysisLiveProgramDetial(BaseJsonBean baseJsonBean) {
		// Any other ret, or a null bean, leaves EPGListMap and the rows unchanged.
		if (baseJsonBean != null && baseJsonBean.getRet() == 0) {
			LiveProgramDetailListJson result = (LiveProgramDetailListJson) baseJsonBean;
			List<ChannelPrograms> programs = result.getChannelPrograms();

			// Each channel's entry is replaced by a two-item list, current program at index 0 and
			// next at index 1; getView and onItemClick read those indices. Either item may be
			// null.
			if (programs != null && programs.size() > 0) {
				for (int i = 0; i < programs.size(); i++) {
					// 先删除 利用的是 该台对应的 id
					EPGListMap.remove(programs.get(i).getChannelResourceCode());
					LiveProgramInfo liveProgramInfo = programs.get(i)
							.getCurrentProgram();
					LiveProgramInfo nextLiveProgramInfo = programs.get(i)
							.getNextProgram();
					// 将现在的和下一节目信息 放入到List 类集合中
					List<LiveProgramInfo> liveProgramInfos = new ArrayList<LiveProgramInfo>();
					liveProgramInfos.add(liveProgramInfo);
					liveProgramInfos.add(nextLiveProgramInfo);
					// 当前台 和 对应的 节目单信息
					EPGListMap.put(programs.get(i).getChannelResourceCode(),
							liveProgramInfos);
				}
				adapter.notifyDataSetChanged();

			}
		}
	}

	/**
	 * The adapter and loader are built before the mode branch because getMyFavouriteChannels
	 * writes to both.
	 */
	private void initView(View view) {

		mProgressDialog = (ProgressBar) view
				.findViewById(R.id.video_list_loading_bar);

		adapter = new ChannelInfoAdapter();
		channelStationsListview.setAdapter(adapter);
		channelStationsListview.setOnItemClickListener(this);
		loader = new ScrollLoader(mActivity, channelStationsListview,
				new ScrollLoader.CallBack() {
					@Override
					public void loadData(int pageNo) {
						// Skips a scroll request while a load is in progress; isloading is set in
						// getChannelResources and cleared by handler cases 6 and 12.
						if (!isloading) {
							if (mProgressDialog.getVisibility() != View.VISIBLE) {
								mProgressDialog.setVisibility(View.VISIBLE);
							}
							getChannelResources(pageNo);
						}
					}
				});

		// Favourites come from the cached map; the server is queried only when that leaves the
		// list empty, and its reply arrives in handler case 27.
		if (pram.getPramKey().equalsIgnoreCase("myFavourite")) { // 我的收藏频道
			getMyFavouriteChannels();
			if (IDFTextUtil.isNull(myFavouriteChannels)) {
				IDFManager.queryLiveFavorite(mActivity, mHandler, "");
			}
			adapter.setChannelType(1); // 设置收藏类型
		} else if (pram.getPramKey().equalsIgnoreCase("-1")) { // 推荐频道
			getChannelResources(1);
			adapter.setChannelType(2); // 设置推荐类型
		} else {
			getChannelResources(1);
			adapter.setChannelType(0);
		}
		
		
	}

	/** 获取直播台资源 **/
	public void getChannelResources(int pageNo) {
		// Marks the load in progress so the scroll loader does not request the same page twice.
		isloading = true;
		if (mProgressDialog.getVisibility() != View.VISIBLE) {
			mProgressDialog.setVisibility(View.VISIBLE);
		}
		GetChannelsParameters para = new GetChannelsParameters();
		para.setChannelVersion(0);
		para.setPageSize(CHANNEL_PAGE_SIZE);
		para.setCurPage(pageNo);
		para.setChannelTypes(pram.getPramKey());
		para.setVideoType("");
		para.setFeeType("");
		para.setCityCode("");
		// When logged in with a user type other than "0", the user name is sent as the virtual
		// user, so the channel list can vary with the account.
		if (Session.getInstance().isLogined()) {
			if (!"0".equals(Session.getInstance().getUserInfo().getUserType())) {
				para.setVirtualUser(Session.getInstance().getUserName());
			}
		}
		IDFManager.getChannels(mActivity, mHandler, para);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Compares with the type saved at the last resume. For example, if the saved type is "0"
		// and the session now reports another value, the new value is saved, and only the
		// recommended list ("-1") reloads from page 1.
		if(!Session.getInstance().getUserInfo().getUserType().equals(lastuserType)){//如果登入值有变化则重新获取列表
			lastuserType = Session.getInstance().getUserInfo().getUserType();
			if (pram.getPramKey().equalsIgnoreCase("-1")) { // 推荐频道
				getChannelResources(1);
				adapter.setChannelType(2); // 设置推荐类型
			}
		}
		super.onResume();
	}

	// 获取我的收藏频道数据集合
	private void getMyFavouriteChannels() {
		// Appends the cached favourites to myFavouriteChannels, whose order follows the TreeMap's
		// resource codes.
		getMyFavouriteList(MyApplication.getInstance().getMyFavouriteChannels());
		// Favourites are one local page, so the loader has no further page to request.
		loader.setCurPage(1);
		loader.setPageCount(1);
		if (!IDFTextUtil.isNull(adapter)) {
			adapter.removeAllDatas();
		}
		if (!IDFTextUtil.isNull(myFavouriteChannels)) {
			updateChannelEPG(myFavouriteChannels);
			adapter.addNewData(myFavouriteChannels);
			channelStationsListview.setVisibility(View.VISIBLE);
			if (myFavouriteChannels.size() == 0) { // 如果没有收藏
				IDFToast.makeTextShort(mActivity,
						R.string.person_no_movie_collection);
			}
		}
	}

	// 从 map集合中获取数据
	private void getMyFavouriteList(TreeMap<String, ChannelInfo> channelsMap) {
		if (!IDFTextUtil.isNull(channelsMap)) {
			
			 // Only the values are used; the map's ascending key order becomes the row order.
			 for (Map.Entry<String, ChannelInfo> entry:channelsMap.entrySet()) {
		            String key=entry.getKey();
		            ChannelInfo value=entry.getValue();
				myFavouriteChannels.add(value);
			}
		}
	}

	/**
	 * Public entry to redraw for the current mode. Favourites mode rebuilds from the shared map;
	 * other modes only reset the button type and redraw, so add buttons follow the shared map's
	 * current contents.
	 */
	public void resetMyFavourite() {

		if (pram != null && pram.getPramKey() != null
				&& pram.getPramKey().equalsIgnoreCase("myFavourite")) {
			myFavouriteChannels.clear();
			getMyFavouriteChannels();
			if (IDFTextUtil.isNull(myFavouriteChannels)) {
				IDFManager.queryLiveFavorite(mActivity, mHandler, "");
			}
			adapter.setChannelType(1); // 设置收藏类型
		} else if (adapter != null) {
			if(pram != null && pram.getPramKey() != null
					&& pram.getPramKey().equalsIgnoreCase("-1")){
						adapter.setChannelType(2);
			}else{
				adapter.setChannelType(0);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds a fresh TreeMap keyed by resource code, where a repeated code keeps the last entry,
	 * and replaces the shared map with it. A null or empty list leaves the shared map as it was.
	 */
	private void analysisLiveLiveFavoriteInfo(List<LiveFavoriteInfo> liveFavoriteInfos) {

		if (!IDFTextUtil.isNull(liveFavoriteInfos)) {
			TreeMap<String, ChannelInfo> myFavouriteChannelsMap = new TreeMap<String, ChannelInfo>();
			for (LiveFavoriteInfo liveFavoriteInfo : liveFavoriteInfos) {
				myFavouriteChannelsMap.put(liveFavoriteInfo.getResourceCode(),
						liveFavoriteInfo.getChannel());
			}
			MyApplication.getInstance().setMyFavouriteChannels(myFavouriteChannelsMap);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A logged-in user whose type is not "0" is sent to the login screen unless the list is
		// the recommended one. Otherwise the tapped row is highlighted and the channel may be
		// played.
		if (Session.getInstance().isLogined()
				&& !Session.getInstance().getUserInfo().getUserType()
						.equals("0")
				&& !pram.getPramKey().equals("-1")) {
			Intent intent = new Intent();
			intent.setAction(mContext
					.getString(R.string.activity_userlogin));
			mContext.startActivity(intent);
		} else {
			// 点击列表 后的 处理 ....
			selectedEpgListIndex = position;
			adapter.notifyDataSetChanged();
			ChannelInfo channelInfo = (ChannelInfo) adapter
					.getItemData(position);
			// Playback starts only when EPGListMap holds a current program for the channel;
			// without program data the tap only highlights the row.
			if (channelInfo != null) {
				LiveProgramInfo currentProgramInfo = null;
				// 先判空
				if (!IDFTextUtil.isNull(EPGListMap.get(channelInfo
						.getResourceCode())))
					currentProgramInfo = EPGListMap.get(
							channelInfo.getResourceCode()).get(0);
				// The bundle carries the channel code, its name as both channel and program name,
				// the video type, playback flag and play type; "fmt" is 1 for video type 0 and 2
				// for any other.
				if (currentProgramInfo != null) {
					// 视频播放类型.
					int videoType = channelInfo.getVideoType();
					// 直播资源编码ID
					String resourceCode = channelInfo.getResourceCode();
					String channelName = channelInfo.getChannelName();
					// 节目名称使用该台的名称
					String eventName = channelInfo.getChannelName();
					channelInfo.getChannelType();
					Intent intent = new Intent();
					intent.setAction(getString(R.string.activity_liveplayergroup));//liveplayergroup
					Bundle bundle = new Bundle();
					bundle.putString("curChannelResourceCode",
							resourceCode);
					bundle.putString("channelName", channelName);
					bundle.putString("programName", eventName);
					bundle.putInt("sourceType", 6);
					// 分高标清
					bundle.putInt("videoType", videoType);
					bundle.putInt("playType",
							PlayType.VOB.getValue());
					bundle.putString("hasplayback",channelInfo.getChannelSpec());

					// The image URL is added only when the first poster exists and has a local
					// path.
					if (!IDFTextUtil.isNull(channelInfo.getPoster())) {
						if (!IDFTextUtil.isNull(channelInfo.getPoster()
								.get(0))) {
							if (!IDFTextUtil.isNull(((Poster) channelInfo.getPoster()
									.get(0)).getLocalPath())) {
								bundle.putString("imageUrl", ((Poster) channelInfo
										.getPoster().get(0)).getLocalPath());
							}
						}
					}
					// 按视频类型设置播放格式
					if (videoType == 0) {
						bundle.putInt("fmt", 1);
					}else {
						bundle.putInt("fmt", 2);	
					}
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		}

	}

	// 内部类 Adapter 处理各个台的 Listview 布局
	public class ChannelInfoAdapter extends CommonAdapter {
		/**
		 * Selects the row's button behaviour: 1 for favourites with a remove button, 0 for a plain
		 * list with an add button, 2 for recommended with the button hidden.
		 */
		private int channelType = 0; 
		  
		public void setChannelType(int channeltype){
			this.channelType = channeltype;
		}
		
		/**
		 * Same as addNewData, plus an immediate redraw.
		 */
		public void addParmDatas(List parmDatas) {
			addNewData(parmDatas);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row's ViewHolder from its tag, so every field a row shows is set
			// again below for the new position.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.live_first_list_item,
						null);
				holder.convertView = convertView;
				holder.live_channel_smallname = (TextView) convertView
						.findViewById(R.id.live_channel_smallname);
				holder.live_channel_smallicon = (CustormImageView) convertView
						.findViewById(R.id.live_channel_smallicon);

				holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.left_layout);
				holder.rightLayout = (RelativeLayout) convertView
						.findViewById(R.id.right_layout);

				holder.current_program_name = (TextView) convertView
						.findViewById(R.id.current_program_name);
				holder.current_play_date = (TextView) convertView
						.findViewById(R.id.current_play_date);
				holder.next_program_name = (TextView) convertView
						.findViewById(R.id.next_program_name);
				holder.next_play_date = (TextView) convertView
						.findViewById(R.id.next_play_date);

				holder.add_favourite_channel_btn = (Button) convertView
						.findViewById(R.id.add_favourite_channel_btn);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows come straight from the adapter data, so a position must be within it.
			final Object object = datas.get(position);
			String imagePath = null;
			final ChannelInfo channelInfo = (ChannelInfo) object;
			if (channelInfo != null) {
				holder.live_channel_smallname.setText(channelInfo
						.getChannelName());
				// Only the first poster's local path is used for the icon; with no poster the icon
				// gets a null URL.
				if (!IDFTextUtil.isNull(channelInfo.getPoster())) {
					if (!IDFTextUtil.isNull(channelInfo.getPoster().get(0))) {
						imagePath = ((Poster) channelInfo.getPoster().get(0))
								.getLocalPath();
					}
				}
				String channelResourcecode = channelInfo.getResourceCode();
				holder.live_channel_smallicon.setImageHttpUrl(imagePath);

				// The selected row gets one shade on both halves; any other row gets a separate
				// shade on each half.
				if (selectedEpgListIndex == position && selectedEpgListIndex >= 0) {
					holder.rightLayout.setBackgroundColor(Color
							.parseColor("#e3e8eb"));
					holder.leftLayout.setBackgroundColor(Color
							.parseColor("#e3e8eb"));
				} else {
					holder.leftLayout.setBackgroundColor(Color
							.parseColor("#f4f7f8"));
					holder.rightLayout.setBackgroundColor(Color
							.parseColor("#edf1f3"));
				}

				LiveProgramInfo currentProgramInfo = null;
				// Reads index 0 and 1 of the channel's two-item program list; a channel without an
				// entry leaves both null.
				if (EPGListMap.get(channelResourcecode) != null)
					currentProgramInfo = EPGListMap.get(channelResourcecode)
							.get(0);
				LiveProgramInfo nextProgramInfo = null;
				if (EPGListMap.get(channelResourcecode) != null)
					nextProgramInfo = EPGListMap.get(channelResourcecode).get(1);

				String currentProgramName = null;
				String nextProgramName = null;
				// A missing program shows the placeholder text and hides its start time.
				if (currentProgramInfo == null) {
					currentProgramName = "暂无节目单";
					holder.current_play_date.setVisibility(View.INVISIBLE);
				} else {
					currentProgramName = currentProgramInfo.getEventName();
					holder.current_play_date.setVisibility(View.VISIBLE);
				}
				if (nextProgramInfo == null) {
					nextProgramName = "暂无节目单";
					holder.next_play_date.setVisibility(View.INVISIBLE);
				} else {
					nextProgramName = nextProgramInfo.getEventName();
					holder.next_play_date.setVisibility(View.VISIBLE);
				}
				// 设置当前, 下一节播放 名称

				holder.current_program_name.setText(currentProgramName);
				// 转换当前节目播放时间
				if (currentProgramInfo != null) {
					String strBeginTime = Utility.getTimeFromDateStr(currentProgramInfo.getBeginTime());
					holder.current_play_date.setText(strBeginTime);
				}
				// 转换下一节目播放时间
				if (!IDFTextUtil.isNull(nextProgramInfo)) {
					holder.next_program_name.setText(nextProgramName);
					String nextStrBeginTime = Utility.getTimeFromDateStr(nextProgramInfo.getBeginTime());
					holder.next_play_date.setText(nextStrBeginTime);
					holder.next_program_name.setVisibility(View.VISIBLE);
					holder.next_play_date.setVisibility(View.VISIBLE);
				} else {
					holder.next_program_name.setVisibility(View.INVISIBLE);
					holder.next_play_date.setVisibility(View.INVISIBLE);
				}
			
				// The listener is replaced on each bind because a recycled row would otherwise act
				// on the channel it showed before. Removal needs a logged-in session with user
				// type "0"; any other user goes to login, and the reply is handled in case 28.
				if (channelType == 1) {  //用户收藏列表时处理
					holder.add_favourite_channel_btn.setVisibility(View.VISIBLE);
					holder.add_favourite_channel_btn
							.setBackgroundResource(R.drawable.channel_remove_favourite_selector);
					holder.add_favourite_channel_btn
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (Session.getInstance().isLogined()
											&& "0".equals(Session.getInstance()
													.getUserInfo().getUserType())) {
										IDFManager.delLiveFavorite(mContext,
												mHandler, channelInfo);
									} else {
										Intent intent = new Intent();
										intent.setAction(mContext
												.getString(R.string.activity_userlogin));
										mContext.startActivity(intent);
									}
								}
							});
				} else if (channelType == 0) {  //普通列表时处理
					// The add button is hidden when the shared favourites map already holds this
					// resource code, and shown when the code is absent or the map is empty.
					if (!IDFTextUtil.isNull(MyApplication.getInstance().getMyFavouriteChannels())) {
						if (MyApplication.getInstance().getMyFavouriteChannels()
								.containsKey(channelResourcecode)) {
							holder.add_favourite_channel_btn
									.setVisibility(View.INVISIBLE);
						} else {
							holder.add_favourite_channel_btn
									.setVisibility(View.VISIBLE);
							holder.add_favourite_channel_btn
									.setBackgroundResource(R.drawable.channel_add_favourite_selector);
						}
					} else {
						holder.add_favourite_channel_btn
								.setVisibility(View.VISIBLE);
						holder.add_favourite_channel_btn
								.setBackgroundResource(R.drawable.channel_add_favourite_selector);
					}

					// Adding needs user type "0" and a logged-in session; the reply is handled in
					// case 26, which stores the channel and hides this button on redraw.
					holder.add_favourite_channel_btn
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									if ("0".equals(Session.getInstance()
											.getUserInfo().getUserType())
											&& Session.getInstance().isLogined()) {
										IDFManager.addLiveFavorite(mContext,
												mHandler, channelInfo);
									} else {
										Intent intent = new Intent();
										intent.setAction(mContext
												.getString(R.string.activity_userlogin));
										mContext.startActivity(intent);
									}
								}
							});
				} else if (channelType == 2) {   //推荐列表 
					// Recommended rows only hide the button; no listener is set, so a recycled
					// row's old listener remains on the hidden button.
					holder.add_favourite_channel_btn
							.setVisibility(View.INVISIBLE);
				}

			}
			return convertView;
		}
	}

	/**
	 * Caches a row's child views on its tag so getView finds them with no lookup when the row is
	 * recycled.
	 */
	public final class ViewHolder {
		public View convertView;
		public TextView live_channel_smallname;
		public CustormImageView live_channel_smallicon;

		public TextView current_program_name;
		public TextView next_program_name;

		public TextView current_play_date;
		public TextView next_play_date;

		public LinearLayout leftLayout;
		public RelativeLayout rightLayout;
		public Button add_favourite_channel_btn;
	}

}
