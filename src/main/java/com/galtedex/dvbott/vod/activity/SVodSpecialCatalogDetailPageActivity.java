/*
 * Detail panel for a catalog of videos, built on the parent catalog detail page with its own
 * bottom-bar behaviour. initTopwayView hides the channel controls, wires the cast button and a
 * share button, and shows the play-list underline. It then hands the layout to the parent and
 * hides the favourite button. Sharing targets the whole catalog by its column id under the SUBJECT
 * type rather than a single video. The cast button's look is refreshed from Client at setup and on
 * each 1001 event.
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

public class SVodSpecialCatalogDetailPageActivity extends VodSpecialCatalogDetailPageActivity {

	private Button flyseeBtn;
	
	private Activity mContext;
	
	private Button shareBtn;
	
	private VideoSharePopWindow mSharePopupWindow;

	private View sharePopLayout;
	
	private RelativeLayout bottomLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for inflating the share layout and reading popup dimensions in the share listener.
        mContext =  getActivity();
    }
	
    @Override
	protected void initTopwayView(final View layout){
    	 //需选专辑的详情必须要隐藏电视台名称；
    	bottomLayout = (RelativeLayout)layout.findViewById(R.id.topway_vodplayer_bottomLayout);
        ((View)bottomLayout.findViewById(R.id.player_bottom_brandchannel)).setVisibility(View.GONE);
        ((View)bottomLayout.findViewById(R.id.player_bottom_channelList)).setVisibility(View.GONE);
        flyseeBtn = ((Button)bottomLayout.findViewById(R.id.player_bottom_flysee));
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
        shareBtn = ((Button)bottomLayout.findViewById(R.id.player_bottom_share));
        mIntroductionTextLine = layout.findViewById(R.id.introduction_text_bottomLine);
        mCommentTextLine = layout.findViewById(R.id.comment_text_bottomLine);
        // The episode underline from the layout serves as this page's play-list underline, and it
        // is the one made visible.
        mPlayListTextLine = layout.findViewById(R.id.ecisode_text_bottomLine);
        introductionLayout = (RelativeLayout) layout.findViewById(R.id.introduction_text_layout);
        recommendLayout = (RelativeLayout) layout.findViewById(R.id.recommend_text_layout);
		mPlayListTextLine.setVisibility(View.VISIBLE);
		shareBtn.setOnClickListener(new View.OnClickListener() {
	   		 
	   		 @Override
	            public void onClick(View v) {
	   			 sharePopLayout = mContext.getLayoutInflater().inflate(
	   					 R.layout.share_pop_window, null);
	   			 if(mSharePopupWindow == null) {
	   				 // The catalog is shared by the SUBJECT type and mCatalog's column id, so
	   				 // mCatalog must be set before the first share tap.
	   				 mSharePopupWindow = new VideoSharePopWindow(sharePopLayout,
	   						 mContext.getBaseContext().getResources().getDimensionPixelSize(R.dimen.video_share_popup_heigth),
	   						 mContext.getBaseContext().getResources().getDimensionPixelSize(R.dimen.video_share_popup_width),
	   						 ObjType.SUBJECT.getValue(),assertTitle,mCatalog.getColumnID(),mContext);
	   			 }
	   			 // As on the single-video page, the image is set only when the player has one.
	   			 if(!IDFTextUtil.isNull(player.getImageUrl())) {
	 				mSharePopupWindow.setImageUrl(player.getImageUrl());
	 			}
	   			 mSharePopupWindow.show(layout.findViewById(
						 R.id.keyboardListenRelativeLayout_vod), Gravity.BOTTOM);
	   		 }
	   	 });
	 	//隐藏收藏按钮
	    super.initTopwayView(layout);
	    // Runs after the parent setup and hides the favourite button; bottomLayout is already
	    // bound at this point.
	    initTopwayFavoriteButton();
    }
    
    @Override
    protected void initTopwayFavoriteButton() {
        // The parent version runs first, then mFavoritebut is rebound to the bottom-bar button and
        // removed from the layout with GONE.
        super.initTopwayFavoriteButton();
        mFavoritebut = (Button) bottomLayout.findViewById(R.id.player_bottom_favarate);
        mFavoritebut.setVisibility(View.GONE);
    }
	
    /**
     * Other event types and action codes are ignored; the refresh uses flyseeBtn, which
     * initTopwayView binds.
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
