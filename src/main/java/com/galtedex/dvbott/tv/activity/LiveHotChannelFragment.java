/*
 * Shows recommended channel brands, or brands of one type, fetched through IDFMsisAgent, and
 * starts playback of a tapped item. onCreateView picks the mode from brandType: -1 runs the paged
 * recommendation request, and any other value runs a single by-type request. For TOPWAY package
 * types the results go to BrandChannelAdapter on the GridView; otherwise recommendations go to
 * ChannelBrandsAdapter on the ListView. ScrollLoader callbacks request further pages while
 * isloading is false, and in grid mode the last page of today chains into the following weekday.
 * The grid's scroll listener then uses todayHotChannelbrandListCount to switch the date button
 * between today and tomorrow.
 */
package com.galtedex.dvbott.tv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.dvbott.util.ScrollLoader;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.enums.PackageType;
import com.galtedex.enums.PlayType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.live.ChannelInfo;
import com.galtedex.transport.dto.live.Channelbrand;
import com.galtedex.transport.dto.live.ChannelbrandsJson;
import com.galtedex.transport.dto.live.ProgramInfo;
import com.galtedex.transport.dto.vod.LiveProgramInfo;
import com.galtedex.transport.dto.vod.Poster;
import com.galtedex.transport.dto.vod.Pram;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetChannelbrandParameters;
import com.galtedex.transport.tianwei.dto.ChannelBrandListByTypeJson;
import com.galtedex.transport.tianwei.requestparameters.GetChannelBrandListByTypeParams;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播热点频道界面
 */
public class LiveHotChannelFragment extends Fragment {
	private static final String TAG = "LiveHotChannelFragment";
	private Context mContext;
	private Activity mActivity;
	private GridView hotChannelGridView;
	private LayoutInflater mInflater;
	private ListView hotChannelStationsListView;
	private BrandChannelAdapter adapter;
	private ChannelBrandsAdapter hotAdapter;
	private int hotSelectedEpgListIndex = -1;
	private Map<String, List<LiveProgramInfo>> EPGListMap = new HashMap<String, List<LiveProgramInfo>>();
	private List<ChannelInfo> channels = new ArrayList<ChannelInfo>();
	private Pram pram = new Pram();
	private ScrollLoader recommandBrandLoaderList;
	private ScrollLoader recommandBrandLoaderGrid;
	/**
	 * Overwritten in onCreateView: 1000 for TOPWAY package types, 50 otherwise.
	 */
	private int pagesize = 50;
	/**
	 * Weekday index sent as playDay, starting at Utility.getNowWeekIndex(). After today's last
	 * grid page it moves forward, wrapping 7 to 1, and later scroll pages then ask for that day.
	 */
	private int weekIndex;
	/**
	 * Number of grid items that belong to today. The scroll listener treats positions below it as
	 * today and the rest as tomorrow.
	 */
	private int todayHotChannelbrandListCount;
	/**
	 * Holds the same brands as the grid in recommendation mode, and stays null until the first
	 * grid response. The scroll listener checks it so the date tip is left alone before any data
	 * arrives.
	 */
	private List<Channelbrand> hotChannelbrandList;
	private Button liveRecommedDateTip;
	private ProgressBar mProgressDialog; // 加载条  
	/**
	 * -1 selects paged recommendations. Any other value is a brand type for getBrandByType, and it
	 * disables paging and the date tip.
	 */
	private int brandType = -1;
	/**
	 * True while a recommendation request is in flight, so scroll paging cannot start a second
	 * request for the same page.
	 */
	private boolean isloading = false;
	
	/**
	 * hotAdapter is created only in initView, so this must not be called before onCreateView has
	 * run.
	 */
	public void setChannels(List<ChannelInfo> channels) {
		this.channels = channels;
		hotAdapter.addNewData(LiveHotChannelFragment.this.channels);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both keys must be present. If only one is there, pram keeps its defaults.
		if (null != getArguments() &&  getArguments().containsKey("pramkey")
				&& getArguments().containsKey("pramvalue")) {
			pram.setPramKey(getArguments().getString("pramkey"));
			pram.setPramValue(getArguments().getString("pramvalue"));
		}
		
		if (null != getArguments()) {
			// A missing "brandType" argument defaults to -1, which selects recommendation mode.
			brandType = getArguments().getInt("brandType", -1);
		}
		
		// Captured here because both adapters inflate rows with mInflater, and
		// ChannelBrandsAdapter starts playback through mActivity.
		mContext = getActivity();
		mActivity = getActivity();
		mInflater = LayoutInflater.from(mContext);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.live_hot_channel_fragment_layout,
				container, false);
		
		initView(view);
		
		// Read before the first request so that the first page asks for today's brands.
		weekIndex = Utility.getNowWeekIndex();
		
		// TOPWAY builds page 1000 items at a time and show the date tip. Other builds page 50 at a
		// time with the tip hidden.
		if (MyApplication.packageType == PackageType.TOPWAY
				|| MyApplication.packageType == PackageType.TOPWAY_PAD) {
			pagesize = 1000;
			liveRecommedDateTip.setVisibility(View.VISIBLE);
		} else {
			pagesize = 50;
			liveRecommedDateTip.setVisibility(View.GONE);
		}
		
		if (brandType == -1) {
			//得到推荐品牌
			getRecommandBrand(1, pagesize, weekIndex);
		} else {
			//根据传相关品牌类型获取相关品牌
			getBrandByType(brandType);
		}
		
		// By-type results are not split by day, so the tip stays hidden even on TOPWAY builds.
		if (brandType != -1) {
			liveRecommedDateTip.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	private void initView(View view) {
		mProgressDialog = (ProgressBar) view.findViewById(R.id.video_list_loading_bar);
		hotChannelStationsListView = (ListView) view
				.findViewById(R.id.hot_channel_stations_list_view);
		hotAdapter = new ChannelBrandsAdapter();
		hotChannelStationsListView.setAdapter(hotAdapter);
		
		hotChannelGridView = (GridView) view.findViewById(R.id.hot_channel_stations_gridView);
		adapter = new BrandChannelAdapter();
		hotChannelGridView.setAdapter(adapter);
		
		liveRecommedDateTip = (Button) view.findViewById(R.id.live_recommed_date_tip);
		
		// Each view gets its own loader, but both callbacks run the same request. Only the grid
		// loader's page state is updated by grid responses, and only the list loader's by list
		// responses.
		recommandBrandLoaderList = new ScrollLoader(mContext,
				hotChannelStationsListView, new ScrollLoader.CallBack() {
					@Override
					public void loadData(int curPage) {				
						// Paging applies only to recommendations, and the isloading check drops
						// scroll events that arrive while a page is still loading.
						if (brandType == -1 && !isloading) {
							getRecommandBrand(curPage,
									pagesize, weekIndex);
						}
					}
				});
		
		recommandBrandLoaderGrid = new ScrollLoader(mContext,
				hotChannelGridView, new ScrollLoader.CallBack() {
					@Override
					public void loadData(int curPage) {
						if (brandType == -1 && !isloading) {
							getRecommandBrand(curPage,
									pagesize, weekIndex);
						}
					}
				});
		
		
		// The date tip follows the first visible grid position. For example, with 30 of today's
		// items loaded, position 29 shows today and position 30 shows tomorrow.
		hotChannelGridView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				//首个可见项属于今天的数据时日期显示“今天”，否则显示“明天”
				if (brandType == -1 && !IDFTextUtil.isNull(hotChannelbrandList) && !IDFTextUtil.isNull(hotChannelbrandList.get(firstVisibleItem))) {
					if (firstVisibleItem < todayHotChannelbrandListCount) {
						liveRecommedDateTip.setText(R.string.today);
					} else {
						liveRecommedDateTip.setText(R.string.tomorrow);
					}
				}
			}
			
		});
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
		super.onResume();
	}
	
	/**
	 * Cached in each grid cell's tag so recycled cells skip findViewById.
	 */
	class ViewHolder {
		TextView brandChannelName;
		TextView brandWeekday;
		TextView brandName;
		TextView brandTime;
		ImageView brandImg;
	}
	
	/*
	 * 该类提供了平台提供推荐品牌的数据适配器
	 */
	private class BrandChannelAdapter extends CommonAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A null convertView means a new cell, so views are looked up once and stored in the
			// tag. A recycled cell reuses its holder.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.live_channel_brand_gridview_item, null);
				holder = new ViewHolder();
				holder.brandChannelName = (TextView) convertView.findViewById(R.id.live_channel_brand_channelname);
				holder.brandName = (TextView) convertView.findViewById(R.id.live_channel_brand_name);
				holder.brandImg = (ImageView) convertView.findViewById(R.id.live_channel_brand_img);
				holder.brandTime = (TextView) convertView.findViewById(R.id.live_channel_brand_time);
				holder.brandWeekday = (TextView) convertView.findViewById(R.id.live_channel_brand_weekday);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String imagePath = null;
			String startTime = null;
			String channelName = null;
			String programName = null;
			String playDay = null;
			Object data = datas.get(position);
			if (data instanceof Channelbrand) {
				final Channelbrand channelbrand = (Channelbrand) data;
				List<Poster> posters = channelbrand.getPoster();
				// Only the first poster is used, and only when the list and that entry are both
				// present.
				if (!IDFTextUtil.isNull(posters) && !IDFTextUtil.isNull(posters.get(0))) {
					imagePath = channelbrand.getPoster().get(0).getLocalPath();
				}
				startTime = channelbrand.getBeginTime();
				channelName = channelbrand.getChannelName();
				programName = channelbrand.getBrandName();
				playDay = channelbrand.getPalyDay();
				// Rebound on every bind, so a recycled cell opens the item it currently shows and
				// not the one it showed before.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the playback screen with the brand's ID, channel resource code,
						// begin and end times and title, marked as PLAYBACK.
						Intent PlayBackIntent = new Intent();
						PlayBackIntent
								.setAction(getString(R.string.activity_playbackplayergroup));
						PlayBackIntent.putExtra("brandID",
								channelbrand.getBrandID());
						PlayBackIntent.putExtra("resourceCode",
								channelbrand.getChannelResourceCode());
						PlayBackIntent.putExtra(
								"beginTime",
								channelbrand.getBeginTime());
						PlayBackIntent.putExtra("endTime",
								channelbrand.getEndTime());

						PlayBackIntent
								.putExtra("assertTitle",
										channelbrand.getBrandName());
						PlayBackIntent.putExtra("playType",
								PlayType.PLAYBACK.getValue());
						if (!IDFTextUtil.isNull(channelbrand.getPoster()) && !IDFTextUtil.isNull(channelbrand.getPoster().get(0))) {
							PlayBackIntent.putExtra("imageUrl",
									channelbrand.getPoster().get(0)
											.getLocalPath());
						}
							
						Log.e(TAG, "Channelbrand===>resourceCode:"
								+ channelbrand.getChannelResourceCode()
								+ "//brandID:" + channelbrand.getBrandID());
						startActivity(PlayBackIntent);
					}
				});
			}
			
			// Each label is written only when its value is present. An absent value leaves
			// whatever the recycled cell already shows.
			if (!IDFTextUtil.isNull(imagePath)) {
				ImageLoader.getInstance().displayImage(imagePath, holder.brandImg);
			}
			if (!IDFTextUtil.isNull(channelName)) {
				holder.brandChannelName.setText(channelName);
			}
			if (!IDFTextUtil.isNull(programName)) {
				holder.brandName.setText(programName);
			}
			if (!IDFTextUtil.isNull(startTime)) {
				holder.brandTime.setText(startTime);
			}
			if (!IDFTextUtil.isNull(playDay)) {
				holder.brandWeekday.setText(playDay);
			}
			
			return convertView;
		}
	}
	
	/**
	 * Runs a single request with no paging and does not touch isloading. A successful result
	 * replaces all grid contents, and only on TOPWAY builds; other builds show nothing from it.
	 */
	private void getBrandByType(int brandType) {
		GetChannelBrandListByTypeParams parameter = new GetChannelBrandListByTypeParams();
		parameter.setBrandType(brandType);
		IDFMsisAgent.getInstance().GetChannelBrandListByType(
				parameter, new RequestListener() {	
					
					@Override
					public void onStart() {
						super.onStart();
						// The spinner is hidden again in both onError and onComplete.
						mProgressDialog.setVisibility(View.VISIBLE);				
					}
					
					@Override
					public void onError(IDFError error) {
						super.onError(error);
						mProgressDialog.setVisibility(View.GONE);
					}
					
					@Override
					public void onComplete(BaseJsonBean arg0) {
						mProgressDialog.setVisibility(View.GONE);	
						ChannelBrandListByTypeJson result = (ChannelBrandListByTypeJson) arg0;
						// A ret of 0 means success. Any other code, or a null brand list, leaves
						// the grid unchanged.
						if (result.getRet() == 0) {
							ArrayList<Channelbrand> listTemp = result.getChannelbrand();
							if (listTemp != null) {
								if (MyApplication.packageType == PackageType.TOPWAY
										|| MyApplication.packageType == PackageType.TOPWAY_PAD) {
									hotChannelGridView.setVisibility(View.VISIBLE);
									hotChannelStationsListView.setVisibility(View.GONE);
									if (adapter == null) {
										adapter = new BrandChannelAdapter();
										hotChannelGridView.setAdapter(adapter);
									}
									// Cleared first so that a repeated request replaces the old
									// results instead of adding to them.
									adapter.removeAllDatas();
									adapter.addNewDatas(listTemp);
								}
							}
						}
					}
				});

	}
	
	/**
	 * Loads one page of recommended brands for the weekday in playDay. Grid mode appends the page
	 * to the grid, tracks today's item count and, after today's last page, starts over at page 1
	 * of the next day. List mode shows only today's pages.
	 */
	private void getRecommandBrand(final int curPage, final int pageSize, final int playDay) {
		GetChannelbrandParameters parameter = new GetChannelbrandParameters();
		parameter.setPageSize(pageSize);
		parameter.setCurPage(curPage);
		parameter.setUserCode(Session.getInstance().getUserCode());
		parameter.setUserName(Session.getInstance().getUserName());
		parameter.setChannelResourceCode("");
		// Set before the request so scroll paging skips the page until the reply or error.
		isloading = true;
		// A playDay of 0 sends no day, and the day filter is left to the server.
		if (playDay != 0) {
			parameter.setPlayDay(playDay + "");
		}
		IDFMsisAgent
				.getInstance()
				.getChannelbrand(
						parameter, new RequestListener() {

							@Override
							public void onStart() {
								super.onStart();
								mProgressDialog.setVisibility(View.VISIBLE);
							}

							@Override
							public void onError(IDFError error) {
								super.onError(error);
								isloading = false;
								mProgressDialog.setVisibility(View.GONE);
							}

							@Override
							public void onComplete(BaseJsonBean arg0) {
								// Cleared before the result is examined, so the next scroll can
								// page even if this response turns out to be unusable.
								isloading = false;
								mProgressDialog.setVisibility(View.GONE);
								ChannelbrandsJson result = (ChannelbrandsJson) arg0;
								if (result != null) {
									if (result.getRet() == 0) {
										if(result.getChannelbrand() != null){
											if (MyApplication.packageType == PackageType.TOPWAY
													|| MyApplication.packageType == PackageType.TOPWAY_PAD) {
												hotChannelGridView.setVisibility(View.VISIBLE);
												hotChannelStationsListView.setVisibility(View.GONE);
												if (adapter == null) {
													adapter = new BrandChannelAdapter();
													hotChannelGridView.setAdapter(adapter);
												}
												// Pages are appended, so the grid grows across pages
												// and across days.
												adapter.addNewDatas(result.getChannelbrand());
												// Keeps the grid loader's paging in line with what
												// the server reports.
												recommandBrandLoaderGrid.setCurPage(result.getCurPage());
												recommandBrandLoaderGrid.setPageCount(result.getPageCount());
												adapter.notifyDataSetChanged();
												
												// The first response supplies the list itself. Later
												// responses are appended to it, so its positions
												// line up with the grid.
												if (IDFTextUtil.isNull(hotChannelbrandList)) {
													hotChannelbrandList = result.getChannelbrand();
													if (playDay == Utility.getNowWeekIndex()) {
														// Each of today's responses sets the boundary
														// between today and tomorrow. For example, if 30
														// items are loaded for today, grid positions 0 to 29
														// show "today" and position 30 onward shows
														// "tomorrow".
														todayHotChannelbrandListCount = adapter.getDatas().size();
													}
												} else {
													hotChannelbrandList.addAll(result.getChannelbrand());
													if (playDay == Utility.getNowWeekIndex()) {
														todayHotChannelbrandListCount = adapter.getDatas().size();
													}
												}

												// This runs only after the last page of today. For
												// example, if today is 7 and pageCount is 2, the
												// response for page 2 resets the grid loader to page
												// 1 and requests page 1 of day 1. Responses for that
												// next day never match today, so the chain stops
												// after one extra day.
												if (result.getCurPage() == result.getPageCount()
														&& playDay == Utility.getNowWeekIndex()) {
													recommandBrandLoaderGrid.setCurPage(1);
													recommandBrandLoaderGrid.setPageCount(result.getPageCount());
													// Weekday indexes run from 1 to 7, so 7 wraps around
													// to 1.
													if (weekIndex == 7) {
														weekIndex = 1;
													} else {
														weekIndex = weekIndex + 1;
													}
													
													getRecommandBrand(1, pagesize,
															weekIndex);
												}
												
											} else {
												// The list view shows only today's data, and in list
												// mode a later day is never requested.
												if(playDay == Utility.getNowWeekIndex()){
													hotChannelGridView.setVisibility(View.GONE);
													hotChannelStationsListView.setVisibility(View.VISIBLE);
													hotAdapter.addNewDatas(result.getChannelbrand());
													recommandBrandLoaderList.setCurPage(result.getCurPage());
													recommandBrandLoaderList.setPageCount(result.getPageCount());
													hotAdapter.notifyDataSetChanged();
												}
											}
										}
									}
								}
							}
						});

	}

	/**
	 * Cached in each list row's tag. It also keeps the row view itself.
	 */
	public final class HotViewHolder {
		public View convertView;
		public TextView hot_channel_name;
		public TextView hot_program_name;
		public TextView hot_play_date;
		public CustormImageView hot_channel_image;
		public TextView hot_program_state;
	}
	
	/**
	 * Fills list rows from either Channelbrand or ProgramInfo items. Any item that is not a
	 * Channelbrand is cast to ProgramInfo, so no other type may be added.
	 */
	public class ChannelBrandsAdapter extends CommonAdapter {
		
		@SuppressWarnings("unchecked")
		public void addParmDatas(List parmDatas){
			addNewData(parmDatas);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HotViewHolder holder = null;
			if (null == convertView) {
				holder = new HotViewHolder();
				convertView = mInflater.inflate(R.layout.hot_live_list_item, null);
				holder.convertView = convertView;
				holder.hot_channel_name = (TextView) convertView.findViewById(R.id.hot_current_channel_name);
				holder.hot_channel_image = (CustormImageView) convertView.findViewById(R.id.hot_channel_image);
				holder.hot_program_name = (TextView) convertView.findViewById(R.id.hot_program_name);
				holder.hot_play_date = (TextView) convertView.findViewById(R.id.hot_program_date);
				holder.hot_program_state = (TextView) convertView.findViewById(R.id.hot_program_state);
				convertView.setTag(holder);
			} else {
				holder = (HotViewHolder) convertView.getTag();
			}

			String imagePath = null;
			// Both branches below assign all four values, so they are defined when the row is
			// filled in.
			String startTime, channelName, programName, endTime;
			final Object data = datas.get(position);
			if (data instanceof Channelbrand) {

				final Channelbrand channelbrand = (Channelbrand) data;
				List<Poster> posters = channelbrand.getPoster();
				if (!IDFTextUtil.isNull(posters) && !IDFTextUtil.isNull(posters.get(0))) {
					imagePath = channelbrand.getPoster().get(0).getLocalPath();
				}
				startTime = channelbrand.getBeginTime();
				channelName = channelbrand.getChannelName();
				programName = channelbrand.getBrandName();
				endTime = channelbrand.getEndTime();
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent PlayBackIntent = new Intent();
						PlayBackIntent.setAction(getString(R.string.activity_playbackplayergroup));
						PlayBackIntent.putExtra("brandID",channelbrand.getBrandID());
						PlayBackIntent.putExtra("resourceCode",channelbrand.getChannelResourceCode());
						PlayBackIntent.putExtra("beginTime",channelbrand.getBeginTime());
						PlayBackIntent.putExtra("endTime",channelbrand.getEndTime());
						PlayBackIntent.putExtra("assertTitle",channelbrand.getBrandName());
						PlayBackIntent.putExtra("playType",PlayType.PLAYBACK.getValue());
						// The videoType extra is sent only for Channelbrand items. The image URL
						// is added only when the first poster has a local path.
						PlayBackIntent.putExtra("videoType", channelbrand.getVideoType());
						if (!IDFTextUtil.isNull(channelbrand.getPoster()) && !IDFTextUtil.isNull(channelbrand.getPoster().get(0))
								&& !IDFTextUtil.isNull(channelbrand.getPoster().get(0).getLocalPath())){
							PlayBackIntent.putExtra("imageUrl",channelbrand.getPoster().get(0).getLocalPath());
						}
						Log.e(TAG, "Channelbrand===>resourceCode:"+channelbrand.getChannelResourceCode()+ "//brandID:"+channelbrand.getBrandID());
						mActivity.startActivity(PlayBackIntent);
					}
				});
			} else {
				// ProgramInfo items put their channel ID in the channel-name label and send their
				// program ID as the brandID extra.
				final ProgramInfo programInfo = (ProgramInfo) data;
				List<Poster> posters = programInfo.getPoster();
				if (!IDFTextUtil.isNull(posters) && !IDFTextUtil.isNull(posters.get(0))) {
					imagePath = programInfo.getPoster().get(0).getLocalPath();
				}
				startTime = programInfo.getBeginTime();
				channelName = programInfo.getChannelID();
				programName = programInfo.getEventName();
				endTime = programInfo.getEndTime();
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) { 
						Intent PlayBackIntent = new Intent();
						PlayBackIntent.setAction(getString(R.string.activity_playbackplayergroup));
						PlayBackIntent.putExtra("brandID",programInfo.getProgramId());
						PlayBackIntent.putExtra("resourceCode",programInfo.getChannelResourceCode());
						PlayBackIntent.putExtra("beginTime",programInfo.getBeginTime());
						PlayBackIntent.putExtra("endTime",programInfo.getEndTime());
						PlayBackIntent.putExtra("assertTitle",programInfo.getEventName());
						PlayBackIntent.putExtra("playType",PlayType.PLAYBACK.getValue());
						Log.e(TAG, "programInfo===>resourceCode:"+programInfo.getChannelResourceCode()+ "//brandID:"+programInfo.getProgramId());
						mActivity.startActivity(PlayBackIntent);
					}
				});
			}

			if (!IDFTextUtil.isNull(imagePath)) {
				holder.hot_channel_image.setImageHttpUrl(imagePath);
			}
			if (!IDFTextUtil.isNull(channelName)) {
				holder.hot_channel_name.setText(channelName);
			}
			if (!IDFTextUtil.isNull(programName)) {
				holder.hot_program_name.setText(programName);
			}
			holder.hot_program_name.setText(programName);
			// Only checked against null, so an empty start time still replaces the old text.
			if (startTime != null) {
				holder.hot_play_date.setText(startTime);
			}
			// If either time is missing, both stay 0. The current time is then past the end time,
			// so the row is labelled look back.
			long startTimes = 0, endTimes = 0;
			if (!IDFTextUtil.isNull(endTime) && !IDFTextUtil.isNull(startTime)) {
				startTimes = Utility.dealTimeToMillis(startTime);
				endTimes = 	Utility.dealTimeToMillis(endTime); 
			}

			// deltatime is in seconds. Multiplying by 1000L converts it to milliseconds in long
			// arithmetic before it shifts the device clock.
			long nowTime = System.currentTimeMillis() + MyApplication.deltatime * 1000L;
			// Past end means look back, and inside start to end means live. For example, with
			// start at 10:00, end at 11:00 and now at 10:30, the row shows play on live.
			if (nowTime > endTimes) {
				holder.hot_program_state.setText(R.string.look_back);
			} else if (startTimes <= nowTime && nowTime < endTimes) {
				holder.hot_program_state.setText(R.string.play_on_live);
			} else if (startTimes >= nowTime) {
				// Upcoming Channelbrand rows have their state cleared. Upcoming ProgramInfo rows
				// show book when isBook is 0 and booked when it is 1. Other isBook values leave
				// the text unchanged.
				if (data instanceof Channelbrand) {
					final Channelbrand channelbrandTemp = (Channelbrand) data;
					holder.hot_program_state.setText("");
				} else {
					final ProgramInfo programInfoTemp = (ProgramInfo) data;
					if (programInfoTemp.getIsBook() == 0) {
						holder.hot_program_state.setText(R.string.book);
					} else if (1 == programInfoTemp.getIsBook()) {
						holder.hot_program_state.setText(R.string.booked);
					}
				}
			}
			return convertView;
		}
	}
}
