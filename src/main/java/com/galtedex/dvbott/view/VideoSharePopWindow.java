/*
 * Shows a popup of five share targets: WeChat chat, WeChat Moments, Tencent Weibo and Sina Weibo
 * through ShareSDK, plus an in-app circle share through IDFManager. Each constructor stores the
 * popup size and the share text; the first two also store the object type and resource code and
 * build paramSets, a URL-encoded JSON ChannelInfo. init then wires the five text views of the
 * passed content view to onClick. Each ShareSDK branch may first check that the client app is
 * installed, then shares. On any exception it initialises the SDK and retries once, and a second
 * failure shows a toast. Every branch that reaches a share attempt then hides the popup.
 */
package com.galtedex.dvbott.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.live.ChannelInfo;
import com.galtedex.transport.dto.vod.Poster;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class VideoSharePopWindow extends PopupWindow implements
        View.OnClickListener {

    private Context mContext;
    private LayoutInflater mInflater;
    private View mListView;
    protected Dialog FeikanFriendsDialog = null;
    private String imageUrl = null;
    private String share_text;
    private String paramSets;
    private int heigth;
    private int width;
    private int objType;
    private String resouceCode;
    private int mVedioType;
    private String mAssetName;
    private String mPosterUrl;
    
    private static final int MSG_TOAST = 1;
    private static final int MSG_ACTION_CCALLBACK = 2;  
    private static final int MSG_CANCEL_NOTIFY = 3;  
    
    /**
     * The signature takes height before width, but the super call passes width first, matching
     * PopupWindow's own order. generateParamSets runs after the name and code are stored because
     * it reads both. A null name puts the text "null" into share_text.
     */
    public VideoSharePopWindow(View view,int height,int width,int objType,String name,String code,Context contenxt){
        super(view, width, height);
        mContext = contenxt;
        mListView = view;
        this.heigth = height;
        this.width = width;
        this.objType = objType;
        mAssetName = name;
        share_text = mContext.getString(R.string.share_message) + name + mContext.getString(R.string.share_from);
        this.resouceCode = code;
        generateParamSets(false);
        mInflater = LayoutInflater.from(mContext);
        this.init();
    }
    
    /**
     * The poster URL and video type 4 must be stored before generateParamSets(true) copies them
     * into the JSON.
     */
    public VideoSharePopWindow(View view,int height,int width,int objType,String name,String code,String poster,Context contenxt){
        super(view, width, height);
        mContext = contenxt;
        mListView = view;
        this.heigth = height;
        this.width = width;
        share_text = mContext.getString(R.string.share_message) + name + mContext.getString(R.string.share_from);
        this.resouceCode = code;
        this.objType = objType;
        mAssetName = name;
        mPosterUrl = poster;
        mVedioType = 4;
        this.generateParamSets(true);
        mInflater = LayoutInflater.from(mContext);
        this.init();
    }

    /**
     * Uses the application context, so the login intent in onClick needs the new-task flag.
     * resouceCode stays null, so the in-app circle share only shows a toast, and paramSets is
     * never built.
     */
    public VideoSharePopWindow(View view,int height,int width,String share_text) {
        super(view, width, height);
        mContext = MyApplication.getInstance();
        mListView = view;
        this.heigth = height;
        this.width = width;
        this.share_text = share_text;
        mInflater = LayoutInflater.from(mContext);
        this.init();
    }
    
    /**
     * Expects the view passed to a constructor to contain all five share text views; each lookup
     * result is used without a null check.
     */
    public void init(){
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        TextView weixin_share = (TextView) mListView
                .findViewById(R.id.weixin_share);
        weixin_share.setOnClickListener(this);

        TextView weixin_friends_share = (TextView) mListView
                .findViewById(R.id.weixin_friends_share);
        weixin_friends_share.setOnClickListener(this);

        TextView tencen_weibo_share = (TextView) mListView
                .findViewById(R.id.tencen_weibo_share);
        tencen_weibo_share.setOnClickListener(this);

        TextView sina_weibo_share = (TextView) mListView
                .findViewById(R.id.sina_weibo_share);
        sina_weibo_share.setOnClickListener(this);
        
        TextView feikan_share = (TextView) mListView
                .findViewById(R.id.local_friends_share);
        feikan_share.setOnClickListener(this);
    }
    

    /**
     * Both branches double-encode the channel name: it is URL-encoded as UTF-8, and then the whole
     * JSON is URL-encoded again with the one-argument encode. A space in the name thus becomes "+"
     * and then "%2B". The branch chosen with true also attaches one Poster whose local path is
     * mPosterUrl, and the stored video type.
     */
    private void generateParamSets(boolean isLive){
        if(isLive){
            Gson gson = new Gson();
            ChannelInfo channelInfo = new ChannelInfo();
            channelInfo.setResourceCode(resouceCode);
            try {
                channelInfo.setChannelName(URLEncoder.encode(mAssetName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ArrayList<Poster> porsterList = new ArrayList<Poster>();
            Poster poster = new Poster();
            poster.setLocalPath(mPosterUrl);
            porsterList.add(poster);
            channelInfo.setPoster(porsterList);
            channelInfo.setVideoType(mVedioType);
            paramSets = URLEncoder.encode(gson.toJson(channelInfo));
        }else{
            Gson gson = new Gson();
            ChannelInfo channelInfo = new ChannelInfo();
            channelInfo.setResourceCode(resouceCode);
            try {
                if(mAssetName!=null){
                channelInfo.setChannelName(URLEncoder.encode(mAssetName, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            paramSets = URLEncoder.encode(gson.toJson(channelInfo));
        }
    }
    
    /**
     * Offsets of 0,0 place the popup exactly at the gravity position within the window of the
     * given view.
     */
    public void show(View view,int gravity){
    	
        this.showAtLocation(view, gravity, 0, 0);       
    }

    /**
     * Guards against dismissing a popup that is not showing.
     */
    public void hide(){
        if(this.isShowing()){
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
       
        // Sina Weibo is shared without any check that its client app is installed.
        case R.id.sina_weibo_share:
            try {
                Platform.ShareParams SinaWeiboSp = new SinaWeibo.ShareParams();
                SinaWeiboSp.text = share_text;

                Platform sinaWeibo = ShareSDK.getPlatform(
                        mContext, SinaWeibo.NAME);
                sinaWeibo.setPlatformActionListener(new ShareSDKListener());
                sinaWeibo.share(SinaWeiboSp);
            } catch (Exception e) {
                // A failure on the first attempt is taken to mean that ShareSDK is not yet
                // initialised, so the SDK is initialised and the same text is sent once more.
                ShareSDK.initSDK(mContext);
                Platform.ShareParams SinaWeiboSp = new SinaWeibo.ShareParams();
                SinaWeiboSp.text = share_text;
                try {
                    Platform sinaWeibo = ShareSDK.getPlatform(mContext,
                            SinaWeibo.NAME);
                    sinaWeibo
                            .setPlatformActionListener(new ShareSDKListener());
                    sinaWeibo.share(SinaWeiboSp);
                } catch (Exception e2) {
                    IDFToast.makeTextShort(mContext, R.string.share_delay_msg);
                }
            }
            this.hide();
            break;

        case R.id.weixin_share:
            PackageInfo packageInfo = null;
            try {
                // A NameNotFoundException leaves packageInfo null and takes the early return
                // below.
                packageInfo = mContext.getPackageManager().getPackageInfo(
                        "com.tencent.mm", 0);
            } catch (PackageManager.NameNotFoundException e1) {
                packageInfo = null;
                e1.printStackTrace();
            }
            if (packageInfo == null) {
                IDFToast.makeTextShort(mContext,R.string.wechat_client_inavailable);
                // Returning here skips hide, so the popup stays open after the toast.
                return;
            }

            Wechat.ShareParams WechatSp = new Wechat.ShareParams();
            WechatSp.text = share_text;
            WechatSp.title = share_text;
            WechatSp.shareType = 1;

            try {
                Platform weChat = ShareSDK.getPlatform(mContext,Wechat.NAME);
                weChat.setPlatformActionListener(new ShareSDKListener());
                weChat.share(WechatSp);
            } catch (Exception e) {
                ShareSDK.initSDK(mContext);
                try {
                    Platform weChat = ShareSDK.getPlatform(mContext,Wechat.NAME);
                    weChat.setPlatformActionListener(new ShareSDKListener());
                    weChat.share(WechatSp);
                } catch (Exception e2) {
                    IDFToast.makeTextShort(mContext,R.string.share_delay_msg);
                }
            }
            this.hide();
            break;

        case R.id.tencen_weibo_share:

            PackageInfo packageInfo2 = null;
            try {
                // Same installed-client check as the WeChat chat branch, against the Tencent Weibo
                // package.
                packageInfo2 = mContext.getPackageManager().getPackageInfo(
                        "com.tencent.WBlog", 0);
            } catch (PackageManager.NameNotFoundException e1) {
                packageInfo2 = null;
                e1.printStackTrace();
            }
            if (packageInfo2 == null) {
                IDFToast.makeTextShort(mContext,R.string.tencen_weibo_client_inavailable);
                return;
            }

            TencentWeibo.ShareParams tencentWeiboSp = new TencentWeibo.ShareParams();
            tencentWeiboSp.text = share_text;

            try {
                Platform tencentWeibo = ShareSDK.getPlatform(mContext,TencentWeibo.NAME);
                tencentWeibo.setPlatformActionListener(new ShareSDKListener());
                tencentWeibo.share(tencentWeiboSp);
            } catch (Exception e) {
                ShareSDK.initSDK(mContext);
                try {
                    Platform tencentWeibo = ShareSDK.getPlatform(mContext,TencentWeibo.NAME);
                    tencentWeibo.setPlatformActionListener(new ShareSDKListener());
                    tencentWeibo.share(tencentWeiboSp);
                } catch (Exception e2) {
                    IDFToast.makeTextShort(mContext,R.string.share_delay_msg);
                }
            }
            this.hide();
            break;
        case R.id.weixin_friends_share:

            PackageInfo packageInfo3 = null;
            try {
                packageInfo3 = mContext.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            } catch (PackageManager.NameNotFoundException e1) {
                packageInfo3 = null;
                e1.printStackTrace();
            }
            if (packageInfo3 == null) {
                IDFToast.makeTextShort(mContext,R.string.wechat_client_inavailable);
                return;
            }
            WechatMoments.ShareParams wechatMomentsSp = new WechatMoments.ShareParams();           
            // Unless the WeChat suffix is already present, share_text is cut at its first "(" and
            // the suffix is appended. share_text must therefore contain "(", and the change
            // persists in the field, so later shares to other targets from this popup use the
            // trimmed text.
            if(!share_text.contains(mContext.getString(R.string.wechat_share_from))){
                share_text = share_text.substring(0, share_text.indexOf("("))+mContext.getString(R.string.wechat_share_from);
            }
            try {
                wechatMomentsSp.text = share_text;
                wechatMomentsSp.setShareType(1);
                // Only when setImageUrl gave a non-empty URL are a title and image added and the
                // share type changed.
                if(!IDFTextUtil.isNull(imageUrl)){
                    wechatMomentsSp.title = share_text;
                    wechatMomentsSp.imageUrl = imageUrl;
                    wechatMomentsSp.setShareType(2);
                }
                Platform wechatMoments = ShareSDK.getPlatform(mContext,WechatMoments.NAME);
                wechatMoments.setPlatformActionListener(new ShareSDKListener());
                wechatMoments.share(wechatMomentsSp);
            } catch (Exception e) {
                ShareSDK.initSDK(mContext);
                try {
                    Platform wechatMoments = ShareSDK.getPlatform(mContext,WechatMoments.NAME);
                    wechatMoments.setPlatformActionListener(new ShareSDKListener());
                    // The retry reuses the same params, which already carry the trimmed text and
                    // any image set above.
                    wechatMoments.share(wechatMomentsSp);
                } catch (Exception e2) {
                    IDFToast.makeTextShort(mContext,R.string.share_delay_msg);
                }
            }
            
            this.hide();
            
            
            
            break;
        case R.id.local_friends_share:
        	// The condition reduces to: logged in, and the user type is neither "1" nor "2". A
        	// logged-in user of type "3" gets the share; a logged-in user of type "1", or a user
        	// who is not logged in, gets the login prompt.
        	if(Session.getInstance().isLogined() && (!Session.getInstance().isLogined() || (!"1".equals(Session.getInstance().getUserInfo().getUserType()) && !"2".equals(Session.getInstance().getUserInfo().getUserType())))){
        		if(!IDFTextUtil.isNull(resouceCode)){
        		    // The resource code is parsed with Integer.parseInt, so it must be a decimal
        		    // integer string.
        		    IDFManager.addCircleShare(mContext,null, "", objType, Integer.parseInt(resouceCode),share_text);
        		}else{
        		    IDFToast.makeTextShort(mContext, "objId不能为空");
        		}
        	}else{
        		IDFToast.makeTextShort(mContext, R.string.user_not_logined);
        		Intent intent = new Intent();
        		intent.setAction(mContext.getString(R.string.activity_userlogin));
        		// Starting an activity from a non-Activity context, such as the application
        		// context of the third constructor, needs FLAG_ACTIVITY_NEW_TASK.
        		if(!(mContext instanceof Activity)){
        		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		}
        		mContext.startActivity(intent);
        	}
        	this.hide();
        	break;
        default:
            break;
        }
    }
    
    /**
     * Only the WeChat Moments branch reads this field, so it must be set before that target is
     * tapped.
     */
    public void setImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
    }
}
