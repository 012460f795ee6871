/*
 * Extends the live detail page with a bottom bar that switches between the inherited program guide
 * list and a paged grid of recommended brands for the current channel, with buttons for sharing
 * and for sending playback to a connected device. Brand data comes from
 * IDFMsisAgent.getChannelbrand: page one loads on entering brand mode, and later pages load
 * through ScrollLoader as the grid scrolls. The isloading flag stops the scroll callback from
 * starting a second request while one is pending. Tapping a brand cell destroys the current
 * player, starts the playback screen for that brand's time range, and finishes the host activity.
 * The fly button's background follows whether Client has a current device: it is set at setup,
 * through changeConectState, and on event 1001.
 */
package com.galtedex.dvbott.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.dvbott.util.EventAction;
import com.galtedex.dvbott.util.ScrollLoader;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.view.VideoSharePopWindow;
import com.galtedex.enums.ObjType;
import com.galtedex.enums.PlayType;
import com.galtedex.ott.phone.R;
import com.galtedex.protocol.core.Client;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.live.Channelbrand;
import com.galtedex.transport.dto.live.ChannelbrandJson;
import com.galtedex.transport.dto.live.ChannelbrandsJson;
import com.galtedex.transport.dto.vod.Poster;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetChannelbrandParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SLiveDetailPageActivity extends LiveDetailPageActivity {

	/**
	 * Read once in onCreate and passed with each brand request; a response is applied only if its
	 * captured value still equals this field.
	 */
	private int weekIndex ;
	private RelativeLayout weekLayout;
	private GridView brandGridView;
	private LayoutInflater inflater;
	private Button channelListImageView;
	private Button brandChannelImageView;
    private Button shareBtn;
	private Activity mContext;
	private BrandChannelAdapter mBrandChannelAdapter;
	private ScrollLoader recommandBrandLoader;
	/**
	 * Set before each brand request and cleared on completion or error; the scroll callback checks
	 * it so the same page isn't requested twice.
	 */
	private boolean isloading = false;
	private ChannelbrandJson brandJson;
	private Button flyseeBtn;
	private RelativeLayout bottomLayout;
	private View sharePopLayout;
	private VideoSharePopWindow mSharePopupWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		weekIndex = Utility.getNowWeekIndex();
		mContext = getActivity();
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The parent builds the view tree, including epgListView; the brand grid and bottom-bar
		// views are then looked up inside it.
		View fragview = super.onCreateView(inflater, container, savedInstanceState);

		initTopwayView(fragview);
		return fragview;
	}
	
	private void initTopwayView(View v){
		weekLayout = (RelativeLayout)v.findViewById(R.id.weekdays);

		brandGridView = (GridView) v.findViewById(R.id.live_detail_brandChannelList_gridview);
		mBrandChannelAdapter = new BrandChannelAdapter();
		brandGridView.setAdapter(mBrandChannelAdapter);

		bottomLayout = (RelativeLayout)v.findViewById(R.id.topway_liveplayer_bottomLayout);
		// This variant hides the favourite button and shows the brand and channel-list toggles
		// instead.
		bottomLayout.findViewById(R.id.player_bottom_favarate).setVisibility(View.GONE);
		brandChannelImageView = (Button) bottomLayout.findViewById(R.id.player_bottom_brandchannel);
		brandChannelImageView.setVisibility(View.VISIBLE);
		channelListImageView = (Button) bottomLayout.findViewById(R.id.player_bottom_channelList);
		channelListImageView.setVisibility(View.VISIBLE);
        
        shareBtn = (Button) bottomLayout.findViewById(R.id.player_bottom_share);
		flyseeBtn = (Button) bottomLayout.findViewById(R.id.player_bottom_flysee);
		// Initial button state comes from whether Client has a current device; onEventMainThread
		// repeats the same check later.
		if(Client.getInstance().getCurrentDevice() != null){
			flyseeBtn.setBackgroundResource(R.drawable.fly_to_tv_selected);
		}else{
			flyseeBtn.setBackgroundResource(R.drawable.fly_to_tv_not_selected);
		}
		
		flyseeBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				player.playFlysee();
			}
		});
		
		brandChannelImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setBrandChannelMode();
			}
		});
		
		channelListImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setChannelListMode();
			}
		});

		// ScrollLoader calls loadData with a page number as the grid scrolls; the call is dropped
		// while a request is pending, and the loader's page position is reset from each response.
		recommandBrandLoader = new ScrollLoader(mContext, brandGridView, new ScrollLoader.CallBack() {
			@Override
			public void loadData(int pageNo) {
				if (!isloading) {
					getRecommandBrand(pageNo,weekIndex);
				}
			}
		});
		
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePopLayout = mContext.getLayoutInflater().inflate(R.layout.share_pop_window, null);
                // The popup is created on the first tap with the channel name and resource code at
                // that moment; later taps reuse it and only refresh the image URL.
                if(mSharePopupWindow == null){
                    mSharePopupWindow = new VideoSharePopWindow(sharePopLayout,
                            mContext.getBaseContext().getResources().getDimensionPixelSize(R.dimen.video_share_popup_heigth),
                            mContext.getBaseContext().getResources().getDimensionPixelSize(R.dimen.video_share_popup_width),
                            ObjType.VOB.getValue(), channelName, curChannelResourceCode,mContext);
                }
                if (!IDFTextUtil.isNull(player.getImageUrl()))
                    mSharePopupWindow.setImageUrl(player.getImageUrl());
                // Here v is the root view passed to initTopwayView, not the tapped button, so the
                // anchor is found in the page layout.
                mSharePopupWindow.show(v.findViewById(R.id.keyboardListenRelativeLayout_live), Gravity.BOTTOM);
            }
        });
        
		// Channel-list mode is the starting state, so no brand request is made until the user
		// switches.
		setChannelListMode();
	}

	/**
	 * Shows the brand grid and hides the guide list and week selector; page one is fetched only
	 * when brandJson is null.
	 */
	private void setBrandChannelMode(){
		brandChannelImageView.setSelected(true);
		channelListImageView.setSelected(false);
		if(brandJson==null)
		{
			getRecommandBrand(1,weekIndex);
		}
		brandGridView.setVisibility(View.VISIBLE);
		epgListView.setVisibility(View.GONE);
		weekLayout.setVisibility(View.GONE);
	}
	/**
	 * Requests one page of up to 50 brands for the current channel and session user. pageNo
	 * decides replace or append, and weekIdx is compared to weekIndex when the response arrives.
	 */
	private void getRecommandBrand(final int pageNo,final int weekIdx)
	{
		GetChannelbrandParameters parameters = new GetChannelbrandParameters();
		parameters.setChannelResourceCode(curChannelResourceCode);
		parameters.setPageSize(50);
		parameters.setCurPage(pageNo);
		parameters.setUserCode(Session.getInstance().getUserCode());
		parameters.setUserName(Session.getInstance().getUserName());
		// Cleared in onComplete before the result is checked, so a failed or non-zero ret response
		// also unblocks further loads.
		isloading = true;

		IDFMsisAgent.getInstance().getChannelbrand(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean baseJsonBean) {
				isloading = false;
				ChannelbrandsJson result = (ChannelbrandsJson)baseJsonBean;
				// On a null result or a non-zero ret the grid and the loader's page position stay
				// unchanged.
				if (result == null || result.getRet() != 0) {
					return;
				}

				// ignore responses for a week that is no longer selected
				if(result.getChannelbrand()!=null && weekIdx == weekIndex)
				{
					// Page one replaces the grid contents; later pages are appended. The
					// loader's page position then follows the server's curPage and pageCount.
					if (pageNo <= 1) {
						mBrandChannelAdapter.removeAllDatas();
					}
					mBrandChannelAdapter.addNewData(result.getChannelbrand());
					recommandBrandLoader.setCurPage( result.getCurPage());
					recommandBrandLoader.setPageCount( result.getPageCount());

					mBrandChannelAdapter.notifyDataSetChanged();
					mBrandChannelAdapter.notifyDataSetInvalidated();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onError(IDFError error) {
				super.onError(error);
				isloading = false;
			}
		});
	}
	
	/**
	 * Only swaps visibility; the grid keeps its loaded brands for the next switch back.
	 */
	private void setChannelListMode(){
		brandChannelImageView.setSelected(false);
		channelListImageView.setSelected(true);
		
		brandGridView.setVisibility(View.GONE);
		epgListView.setVisibility(View.VISIBLE);
		weekLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Lets outside callers set the fly button from a known connection state without querying
	 * Client.
	 */
	public void changeConectState(boolean connectState){
		if(connectState){
			flyseeBtn.setBackgroundResource(R.drawable.fly_to_tv_selected);
			
		}else{
			flyseeBtn.setBackgroundResource(R.drawable.fly_to_tv_not_selected);
		}
	}
	
	/**
	 * Only an EventAction with action 1001 is handled, by re-reading Client's current device; any
	 * other object is ignored.
	 */
	public void onEventMainThread(Object action) {
		if (action instanceof EventAction) {
			EventAction eventAction = (EventAction) action;
			if(eventAction.getAction() == 1001) {
				if(Client.getInstance().getCurrentDevice() != null){
					flyseeBtn.setBackgroundResource(R.drawable.fly_to_tv_selected);
				}else{
					flyseeBtn.setBackgroundResource(R.drawable.fly_to_tv_not_selected);
				}
			}
		}
	}

	/**
	 * Caches a grid cell's five views and is stored as the cell's tag, so recycled cells skip the
	 * lookups.
	 */
	class ViewHolder {
		TextView brandChannelName;
		TextView brandName;
		ImageView brandImg;
		TextView brandTime;
		TextView brandWeekday;
	}

	/**
	 * Renders the brands held in CommonAdapter's datas, which getRecommandBrand clears on page one
	 * and appends to on later pages.
	 */
	private class BrandChannelAdapter extends CommonAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.live_channel_brand_gridview_item, null);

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

			// Stays null unless the item is a Channelbrand. Null values clear the recycled cell's
			// previous content.
			String imagePath = null;
			String startTime = null;
			String channelName = null;
			String programName = null;
			String playDay = null;

			// Items that are not a Channelbrand leave every field null, so the cell shows the
			// placeholder image and empty text.
			Object data = datas.get(position);

			if(data instanceof Channelbrand)
			{
				final Channelbrand channelbrand = (Channelbrand)data;
				List<Poster> posters = channelbrand.getPoster();
				// Only the first poster is used, and its local path serves as the image source.
				if(!IDFTextUtil.isNull(posters) && !IDFTextUtil.isNull(posters.get(0)))
				{
					imagePath = channelbrand.getPoster().get(0).getLocalPath();
				}
				startTime = channelbrand.getBeginTime();
				channelName =  channelbrand.getChannelName();
				programName = channelbrand.getBrandName();
				playDay = channelbrand.getPalyDay();
				// The listener is replaced on each bind, so a recycled cell opens the brand it now
				// shows.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent PlayBackIntent = new Intent();
						PlayBackIntent.setAction(getString(R.string.activity_playbackplayergroup));
						PlayBackIntent.putExtra("brandID", channelbrand.getBrandID());
						// The brand's own channel resource code is used when present; otherwise
						// the channel currently shown on this page.
						if(!IDFTextUtil.isNull(channelbrand.getChannelResourceCode())){
							PlayBackIntent.putExtra("resourceCode", channelbrand.getChannelResourceCode());
						}else{
							PlayBackIntent.putExtra("resourceCode", curChannelResourceCode);
						}
						PlayBackIntent.putExtra("beginTime", channelbrand.getBeginTime());
						PlayBackIntent.putExtra("endTime", channelbrand.getEndTime());
						PlayBackIntent.putExtra("assertTitle", channelbrand.getBrandName());
						PlayBackIntent.putExtra("playType", PlayType.PLAYBACK.getValue());
						// The live player is destroyed before the playback screen starts, and
						// finishing the host removes the live screen from the back stack.
						player.playerDestory();
						startActivity(PlayBackIntent);
						mContext.finish();
					}
				});
			}
			Log.e("slivedetail",String.valueOf(startTime));
			
			if(!IDFTextUtil.isNull(imagePath))
				ImageLoader.getInstance().displayImage(imagePath, holder.brandImg);
			else {
				// Cancels any pending load for this ImageView so an earlier request cannot
				// overwrite the placeholder on a recycled cell.
				ImageLoader.getInstance().cancelDisplayTask(holder.brandImg);
				holder.brandImg.setImageResource(R.drawable.ph_live_channel_brand_img);
			}
			
			if(!IDFTextUtil.isNull(channelName))
                holder.brandChannelName.setText(channelName);
			else
				holder.brandChannelName.setText("");
			
			if(!IDFTextUtil.isNull(programName))
			    holder.brandName.setText(programName);
			else
				holder.brandName.setText("");
			
			if(!IDFTextUtil.isNull(startTime))
			    holder.brandTime.setText(startTime);
			else
				holder.brandTime.setText("");
			
			// The play day is shown after a fixed weekday label, e.g. "3" becomes the label
			// followed by 3.
			if(!IDFTextUtil.isNull(playDay))
                holder.brandWeekday.setText("星期"+playDay);
			else
				holder.brandWeekday.setText("");
			return convertView;
		}
	}
}
