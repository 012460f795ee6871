/*
 * Shows the paged episode list of one catalog and tells the hosting activity which episode to
 * play. initData checks the network, builds a ScrollLoader whose callback asks for further pages,
 * and requests page 1. IDFManager.getSelectedCatalogMovies reports back to mHandler, which treats
 * code 11 as a list reply carrying AssetListJson and code 12 as a failure. A page-1 reply clears
 * the adapter and attaches it to the list; when a player is set, it also starts the first episode.
 * Every reply appends its items and updates the loader's page counters. isloading keeps scroll
 * loads from overlapping, and turnToNext moves the highlight when the player changes episode.
 */
package com.galtedex.dvbott.vod.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.player.base.AbsBaseVideoPlayer;
import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.dvbott.util.NetTransportUtil;
import com.galtedex.dvbott.util.ScrollLoader;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.vod.activity.VodActivity;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.AssetListJson;
import com.galtedex.transport.requestparameters.GetAssetListParameters;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

import java.util.ArrayList;

public class VodSpecialPlayListFragment extends Fragment  implements AbsBaseVideoPlayer.OnchangeEsicodeListener {
	private static final int COMMENT_SEND_OK = 104;
	private static final int COMMENT_SEND_FAILED = 105;
	/**
	 * Error codes switched on by mHandler; list replies arrive as codes 11 and 12 instead.
	 */
	private static final int CONNECTION_TIME_OUT = 100;//连接超时
	private static final int CONNECTION_FAILED = 101;//获取数据失败
	private static final int CONNECTION_SUCCESS = 102;
	private static final int CONNECTION_NO_NETWORK = 103;//无网络连接
	/**
	 * Number of items asked for in each page request.
	 */
	private static final int VOD_PAGE_SIZE = 30;
	private Activity mContext;
	private TextView comment_text;// 当前的剧名

	private TextView errorTip;
	private ListView listView;
	private SpecialPlayListAdapter adapter;
	private LayoutInflater mInflater;

	private LinearLayout noNetWorkLayout;
	private ProgressBar loadingBar;
	private Button refreshbtn;
	private VodActivity iPlayer;
	private String TAG = "VodSpecialVideoListFragment";
	/**
	 * 加载节目更多
	 */
	private ScrollLoader loader;
	String catalogId;

	boolean hasSend = true;
	/**
	 * Adapter row of the episode being played; set by a page-1 reply, by a row click and by
	 * turnToNext.
	 */
	private int curPosition = 0;// 当前播放到第几集
	/**
	 * 加载数据标志
	 */
	private Boolean isloading=false;
	
	/**
	 * Only the catalog id is passed, through the arguments bundle that onCreate reads.
	 */
	public static VodSpecialPlayListFragment newInstance(String catalogId) {
		VodSpecialPlayListFragment newFragment = new VodSpecialPlayListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("catalogId", catalogId);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached activity, used for the row inflater, colors and error strings in the adapter and
		// the handler.
		mContext = getActivity();
		catalogId = getArguments().getString("catalogId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragview = inflater.inflate(R.layout.video_detail_playback, container, false);
		/**
		 * 实例化inflater 然后通过findViewById得到各个组件
		 */
		mInflater = LayoutInflater.from(mContext);
		comment_text = (TextView) fragview.findViewById(R.id.comment_text);
		listView = (ListView) fragview.findViewById(R.id.comment_listview);
		adapter = new SpecialPlayListAdapter();
		noNetWorkLayout = (LinearLayout) fragview.findViewById(R.id.comment_no_network);
		errorTip = (TextView) fragview.findViewById(R.id.comment_hint_text);
		refreshbtn = (Button) fragview.findViewById(R.id.comment_refresh);
		refreshbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry repeats the whole load, starting again from page 1.
				initData();
			}
		});
		loadingBar = (ProgressBar) fragview.findViewById(R.id.loading_bar);

		initData();
		return fragview;
	}

	/**
	 * 显示进度条
	 */
	public void showLoadingBar() {
		loadingBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 去掉进度条
	 */
	public void hideLoadingBar() {
		loadingBar.setVisibility(View.GONE);
	}

	/**
	 * 加载数据
	 */
	public void initData() {
		boolean isNetworkAvailable = NetTransportUtil
				.isNetworkAvailable(getActivity());
		if (isNetworkAvailable) {
			hasSend = true;
			//分页加载数据
			loader=new ScrollLoader(mContext,listView, new ScrollLoader.CallBack() {
				
				@Override
				public void loadData(int pageNo) {
					// Skipped while a request is in flight, so fast scrolling does not request the
					// same page twice.
					if(!isloading){//防止重复加载
						if (loadingBar.getVisibility() != View.VISIBLE) {
							loadingBar.setVisibility(View.VISIBLE);
						}
						getSelectedCatalogMovies(pageNo,catalogId);
					}
					
				}
			});
			// The first page is requested directly; its reply, with current page 1, resets the
			// list.
			getSelectedCatalogMovies(1,catalogId);
		} else {
			// Without a network no request is made; the handler shows the error layout with the
			// check_network text.
			mHandler.sendEmptyMessage(CONNECTION_NO_NETWORK);
		}
	}	

	/**
	 * 获取节目更多
	 * @param catalogId
	 */
	private void getSelectedCatalogMovies(int curPage,String catalogId) {
		isloading=true;
		if (loadingBar.getVisibility() != View.VISIBLE) {
			loadingBar.setVisibility(View.VISIBLE);
		}
		Session session = Session.getInstance();
		GetAssetListParameters parameters = new GetAssetListParameters();
		parameters.setPageSize(VOD_PAGE_SIZE);
		parameters.setCurPage(curPage);
		parameters.setUserCode(session.getUserCode());
		parameters.setUserName(session.getUserName());
		// Fixed query settings for every page: query type 0, order tag "1" and empty asset type,
		// origin name and publish date.
		parameters.setQueryType(0);
		parameters.setCatalogId(catalogId);
		parameters.setAssetType("");
		parameters.setOriginName("");
		parameters.setPublishDate("");
		parameters.setOrderTag("1");
		
		IDFManager.getSelectedCatalogMovies(parameters,
				mContext, mHandler);
	}

	public void setPlayer(VodActivity topContext) {
		if(!IDFTextUtil.isNull(topContext)){
			iPlayer = topContext;
		}
	}

	/**
	 * Row views cached in each row's tag so recycled rows skip findViewById.
	 */
	class ChannelbrandHolder {
		TextView name;
		ImageView playBtn;
		TextView time;
	}

	/**
	 * adapter
	 */
	public class SpecialPlayListAdapter extends CommonAdapter {
		
		/**
		 * Moves the highlight and redraws the list; the initial -1 matches no row.
		 */
		public void setCurrentPlayItem(int position) {
			currentPlayItem = position;
			notifyDataSetChanged();
		}

		private int currentPlayItem = -1;

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ChannelbrandHolder holder;
			if (convertView == null) {
				holder = new ChannelbrandHolder();
				convertView = mInflater.inflate(
						R.layout.video_detail_playback_list_item, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.program_name);
				// On the pad package names may wrap onto two lines.
				if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
					holder.name.setSingleLine(false);
					holder.name.setMaxLines(2);
				}
				// Time's weight is set twice and the later value, 2, is the one that remains, so
				// name and time share the row 5:2.
				holder.name
						.setLayoutParams(new LinearLayout.LayoutParams(0,
								LinearLayout.LayoutParams.WRAP_CONTENT, 5));
				holder.time = (TextView) convertView
						.findViewById(R.id.program_time);
				holder.time
						.setLayoutParams(new LinearLayout.LayoutParams(0,
								LinearLayout.LayoutParams.WRAP_CONTENT, 1));

				holder.playBtn = (ImageView) convertView
						.findViewById(R.id.playback_epg_play_btn);
				holder.time
						.setLayoutParams(new LinearLayout.LayoutParams(0,
								LinearLayout.LayoutParams.WRAP_CONTENT, 2));
				convertView.setTag(holder);
			} else {
				holder = (ChannelbrandHolder) convertView.getTag();
			}

			AssetListInfo assetInfo = (AssetListInfo) getItemData(position);

			holder.name.setText(assetInfo.getAssetName());

			if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
				// Play time is shown through Utility.dealSecondsToTime.
				holder.time.setText(Utility.dealSecondsToTime(assetInfo
						.getPlayTime()));
			} else {
				holder.time.setText(Utility.dealSecondsToTime(assetInfo
						.getPlayTime()));
			}
			
			// The current row is tinted with the theme color; only the pad package toggles the
			// play icon.
			if (position == currentPlayItem) {
				if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
					holder.playBtn.setVisibility(View.VISIBLE);
				}
				holder.name.setTextColor(mContext.getResources().getColor(
						R.color.fly_theme_color1));
				holder.time.setTextColor(mContext.getResources().getColor(
						R.color.fly_theme_color1));
			} else {
				if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
					holder.playBtn.setVisibility(View.INVISIBLE);
				}
				holder.name.setTextColor(mContext.getResources().getColor(
						R.color.video_lightwhite));
				holder.time.setTextColor(mContext.getResources().getColor(
						R.color.video_lightwhite));
			}
			return convertView;
		}

	}

	/**
	 * 处理节目列表请求结果及网络异常
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideLoadingBar();
			switch (msg.what) {
			case 11:// 获取节目列表成功
				noNetWorkLayout.setVisibility(View.GONE);
				final AssetListJson result = (AssetListJson) msg.obj;
				if (result != null) {
					//更新记录
					if(1 == result.getCurPage()){
						//重新加载,清空数据
						if(!IDFTextUtil.isNull(adapter)){
							adapter.removeAllDatas();
							adapter.notifyDataSetChanged();
						}						
					}
					//添加新数据
					if(!IDFTextUtil.isNull(result.getAssetList()) && !IDFTextUtil.isNull(adapter)){
						adapter.addNewData(result.getAssetList());
						loader.setCurPage(result.getCurPage());
						loader.setPageCount(result.getPageCount());
					}			
					if(loadingBar.getVisibility()==View.VISIBLE){
						loadingBar.setVisibility(View.INVISIBLE);
					}
					
					// The adapter is attached on page 1 replies only; later pages extend the
					// adapter already attached.
					if (1 == result.getCurPage()) {
				    	listView.setAdapter(adapter);
					}
					// When a player is set and page 1 is received and not empty, the first item of
					// this reply becomes the first episode and starts playing. Row 0 is then
					// highlighted.
					if (1 == result.getCurPage() && iPlayer != null && result.getAssetList() != null && !result.getAssetList().isEmpty()) {
						/**
						 * 设置第一集节目
						 */
						iPlayer.setFirstEcisode(
								(AssetListInfo) result.getAssetList().get(0), 0);
						/**
						 * 默认先播放第一集
						 */
						
						iPlayer.resetAndPlayForEcisode(((AssetListInfo) result.getAssetList()
								.get(0)).getResourceCode(),((AssetListInfo) result.getAssetList().get(0)).getAssetName());
						iPlayer.setEcisodeList((ArrayList) result.getAssetList());// 设置剧集
						adapter.setCurrentPlayItem(0);
						curPosition=0;
					}
					// Each reply installs a new listener; this reply's result is used only for the
					// null check.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int position, long arg3) {
							// position is looked up in the adapter, which holds every page received
							// so far, and each reply installs a new listener.
							if(!IDFTextUtil.isNull(result.getAssetList()) && null != iPlayer){
								
								AssetListInfo cur=(AssetListInfo)adapter.getItemData(position);
								// The row position in the adapter is passed as the episode index;
								// for example, a click on row 35 passes 35 even though it came
								// from page 2.
								iPlayer.resetAndPlay(cur,position);
								adapter.setCurrentPlayItem(position);
								// 更新列表中正在播放的记录
								curPosition = position;
							}
						}
					});
				}
				// Cleared so the next scroll can request another page.
				isloading=false;
				break;
			// A failure hides the bar and frees the loading flag, but does not show the error
			// layout.
			case 12:// 获取节目列表失败
				if(loadingBar.getVisibility()==View.VISIBLE){
					loadingBar.setVisibility(View.INVISIBLE);
				}
				isloading=false;
				break;
			case CONNECTION_TIME_OUT:
				noNetWorkLayout.setVisibility(View.VISIBLE);
				errorTip.setText(mContext
						.getString(R.string.request_net_work_timeout));
				break;
			case CONNECTION_FAILED:
				noNetWorkLayout.setVisibility(View.VISIBLE);
				errorTip.setText(mContext.getString(R.string.get_data_fail));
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

	@Override
	public void turnToNext(int vodNum,boolean islive) {
		IDFLog.d(TAG, "turnToNext vodNum:" + vodNum);
		
		curPosition=vodNum;
		adapter.setCurrentPlayItem(curPosition);
	}
}
