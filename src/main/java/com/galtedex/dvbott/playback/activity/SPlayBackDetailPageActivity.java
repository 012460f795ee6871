/*
 * Extends the playback detail page by reworking its bottom toolbar: it binds the parent's
 * underline views and hides three buttons. The flysee button calls the player, and the share
 * button opens a popup. The flysee background shows whether Client has a current device; it is set
 * once when the view is built and again when onEventMainThread receives an EventAction with action
 * 1001. Clicks use the parent's player, mContext, assetName and brandID, so setPlayer must have
 * been called before a button is pressed.
 */
package com.galtedex.dvbott.playback.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.galtedex.dvbott.util.EventAction;
import com.galtedex.dvbott.view.VideoSharePopWindow;
import com.galtedex.enums.ObjType;
import com.galtedex.ott.phone.R;
import com.galtedex.protocol.core.Client;
import com.galtedex.util.IDFTextUtil;

public class SPlayBackDetailPageActivity extends PlayBackDetailPageActivity {
	
	private Button flyseeBtn;
	private Button shareBtn;
	private RelativeLayout bottomLayout;
	private View sharePopLayout;
	private VideoSharePopWindow mSharePopupWindow;
	
	@Override
	protected void initTopwayView(final View view) {
		super.initTopwayView(view);
		// These assign fields declared in the parent from this layout; only the introduction
		// underline is made visible here.
		mPlaybackTextLine = (View) view.findViewById(R.id.playback_text_bottomLine);
		mCommentTextLine = (View) view.findViewById(R.id.comment_text_bottomLine);
		mIntroductionTextLine =(View)view.findViewById(R.id.play_back_introduction_text_bottomLine);
		orderTextViewLine = (View)view.findViewById(R.id.detail_order_text_bottomLine);
		
		mIntroductionTextLine.setVisibility(View.VISIBLE);
		bottomLayout = (RelativeLayout)view.findViewById(R.id.topway_playbackplayer_bottomLayout);
		//隐藏品牌频道、频道列表和收藏按钮
		bottomLayout.findViewById(R.id.player_bottom_brandchannel).setVisibility(View.GONE);
		bottomLayout.findViewById(R.id.player_bottom_channelList).setVisibility(View.GONE);
		bottomLayout.findViewById(R.id.player_bottom_favarate).setVisibility(View.GONE);
		flyseeBtn = (Button)bottomLayout.findViewById(R.id.player_bottom_flysee);
		// The selected background is used when a current device exists and the not-selected one
		// otherwise; onEventMainThread repeats this same check.
		if(Client.getInstance().getCurrentDevice()!=null ){
			flyseeBtn.setBackgroundResource(R.drawable.fly_to_tv_selected);
		}else{
			flyseeBtn.setBackgroundResource(R.drawable.fly_to_tv_not_selected);
		}
		flyseeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				player.playFlysee();
			}
		});
		
		shareBtn = (Button)bottomLayout.findViewById(R.id.player_bottom_share);
		shareBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sharePopLayout = mContext.getLayoutInflater().inflate(R.layout.share_pop_window, null);
				// The popup is built once, on the first click, and then reused, so its size, the
				// BRAND object type, asset name and brand id are the values from that first click.
				if(mSharePopupWindow == null){
					mSharePopupWindow = new VideoSharePopWindow(
							sharePopLayout,
							mContext.getBaseContext().getResources().getDimensionPixelSize(R.dimen.video_share_popup_heigth),
							mContext.getBaseContext().getResources().getDimensionPixelSize(R.dimen.video_share_popup_width),
							ObjType.BRAND.getValue(),
							assetName,
							brandID,
							mContext);
				}
				// The image URL is passed on each click but only when non-empty, so an earlier URL
				// stays if the player's is now empty.
				if(!IDFTextUtil.isNull(player.getImageUrl())){
					mSharePopupWindow.setImageUrl(player.getImageUrl());
				}
				mSharePopupWindow.show(view.findViewById(R.id.keyboardListenRelativeLayout_playback), Gravity.BOTTOM);
			}
		});
	}
	
	public void onEventMainThread(Object object) {
		// Any other object type or action value is ignored.
		if(object instanceof EventAction){
			EventAction eventAction = (EventAction)object;
			if(eventAction.getAction() == 1001){
				if(Client.getInstance().getCurrentDevice()!=null ){
					flyseeBtn.setBackgroundResource(R.drawable.fly_to_tv_selected);
				}else{
					flyseeBtn.setBackgroundResource(R.drawable.fly_to_tv_not_selected);
				}
			}
		}
			
	}
	
}
