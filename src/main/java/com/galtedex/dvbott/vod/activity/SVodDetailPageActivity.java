/*
 * Detail panel for an ordinary on-demand video that reuses the parent detail page and adds its own
 * bottom-bar behaviour. initTopwayView hides the channel controls and binds the tab underline
 * views. It wires a button that sends playback to the current device and another that opens a
 * share popup, then hands the layout to the parent. The cast button's look follows whether Client
 * has a current device, both at setup and whenever a 1001 event arrives through onEventMainThread.
 */
package com.galtedex.dvbott.vod.activity;

import android.app.Activity;
import android.os.Bundle;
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

public class SVodDetailPageActivity extends VodDetailPageActivity {

	private Button flyseeBtn;
	
	private Activity mContext;
	
	private Button shareBtn;

	private VideoSharePopWindow mSharePopupWindow;

	private View sharePopLayout;
	
	private RelativeLayout bottomLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept for inflating the share layout and reading popup dimensions
        // inside the share listener.
        mContext =  getActivity();
    }
	
    @Override
	protected void initTopwayView(final View layout){
    	 //需选集的详情必须要隐藏电视台名称；
    	bottomLayout = (RelativeLayout)layout.findViewById(R.id.topway_vodplayer_bottomLayout);
        bottomLayout.findViewById(R.id.player_bottom_brandchannel).setVisibility(View.GONE);
        bottomLayout.findViewById(R.id.player_bottom_channelList).setVisibility(View.GONE);
        shareBtn=(Button)bottomLayout.findViewById(R.id.player_bottom_share);       
        mIntroductionTextLine = layout.findViewById(R.id.introduction_text_bottomLine);
        mCommentTextLine = layout.findViewById(R.id.comment_text_bottomLine);
        mEcisodeTextLine = layout.findViewById(R.id.ecisode_text_bottomLine);
        mRecommendTextLine=layout.findViewById(R.id.recommend_text_bottomLine);        
    	ecisodeLayout = (RelativeLayout) layout.findViewById(R.id.ecisode_text_layout);
        // Only the introduction underline is made visible here; the other three keep whatever
        // visibility the layout gives them.
        mIntroductionTextLine.setVisibility(View.VISIBLE);
        flyseeBtn = ((Button)bottomLayout.findViewById(R.id.player_bottom_flysee));
        // The background reflects device state at setup time: the selected look when Client
        // reports a current device, the other look when it reports none.
        if(Client.getInstance().getCurrentDevice() != null) {
    		flyseeBtn.setBackgroundResource(R.drawable.fly_to_tv_selected);
    	} else {
    		flyseeBtn.setBackgroundResource(R.drawable.fly_to_tv_not_selected);
    	}
        flyseeBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	player.playFlysee();
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
   		 
   		 @Override
            public void onClick(View v) {
   			 // A new share layout is inflated on every tap, but only the first tap's layout is
   			 // handed to the popup, which is then reused for later taps.
   			 sharePopLayout = mContext.getLayoutInflater().inflate(
   					 R.layout.share_pop_window, null);
   			 if(mSharePopupWindow == null) {
   				 // The popup is tied to this video through the VOD object type, the title and the
   				 // resource code.
   				 mSharePopupWindow = new VideoSharePopWindow(sharePopLayout,
   						 mContext.getBaseContext().getResources().getDimensionPixelSize(R.dimen.video_share_popup_heigth),
   						 mContext.getBaseContext().getResources().getDimensionPixelSize(R.dimen.video_share_popup_width),
   						 ObjType.VOD.getValue(),assertTitle,mResourceCode,mContext);
   			 }
   			 // The image is set only when the player has one, so on a reused popup the earlier
   			 // image otherwise stays.
   			 if(!IDFTextUtil.isNull(player.getImageUrl())) {
 				mSharePopupWindow.setImageUrl(player.getImageUrl());
 			}
   			 mSharePopupWindow.show(layout.findViewById(
					 R.id.keyboardListenRelativeLayout_vod), Gravity.BOTTOM);
   		 }
   	 });
        // The parent setup runs last, after this class has bound its own fields from the same
        // layout.
        super.initTopwayView(layout);
    }
	
    @Override
    protected void initTopwayFavoriteButton() {
        // Runs after the parent's version and points mFavoritebut at the bottom-bar button; it
        // reads bottomLayout, so initTopwayView must have run first.
        super.initTopwayFavoriteButton();
        mFavoritebut = (Button) bottomLayout.findViewById(R.id.player_bottom_favarate);
    }
	
	/**
	 * Any event that is not an EventAction, or that carries another action code, is ignored.
	 */
	public void onEventMainThread(Object event){
		if(event instanceof EventAction){
			EventAction eventAction = (EventAction)event;
			// 1001: the current playback device changed
			if(eventAction.getAction() == 1001){
				 if(Client.getInstance().getCurrentDevice() != null) {
				    		flyseeBtn.setBackgroundResource(R.drawable.fly_to_tv_selected);
				    	} else {
				    		flyseeBtn.setBackgroundResource(R.drawable.fly_to_tv_not_selected);
				    	}
			}
		}
	}
}
