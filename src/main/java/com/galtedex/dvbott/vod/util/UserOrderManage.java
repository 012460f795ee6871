/*
 * Runs an authorization check for a VOD asset or a single series episode and turns the result into
 * event-bus notifications. Each analysis overload resets the verification flags, records the order
 * mode and product price, and starts Functions.userAuth with the shared handler. The handler
 * passes message 116, whose obj is cast to AuthInfoJson, to analysisIsVerifySuccess. That method
 * derives the subscriber price, stores subId in MyApplication and posts event 1006 with the asset
 * (authorized) or 1007 (not ordered). isSingle, set by whichever overload ran last, chooses the
 * price field and the event payload. finishAllAsyncTask cancels pending requests.
 */
package com.galtedex.dvbott.vod.util;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.EventAction;
import com.galtedex.dvbott.util.Functions;
import com.galtedex.dvbott.vod.activity.VodActivity;
import com.galtedex.transport.dto.auth.AuthInfo;
import com.galtedex.transport.dto.auth.AuthInfoJson;
import com.galtedex.transport.dto.vod.AssetInfo;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.Catalog;
import com.galtedex.transport.dto.vod.ProductInfo;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

import java.util.List;

public class UserOrderManage implements View.OnClickListener {
    
    private Dialog orderMovieDialog;

    private Dialog orderSeriesDialog;

    private Dialog orderSuccessDialog;

    private Dialog orderProtocolDialog;

    private VodActivity vodActivity;

    private Context mContext;

    /**
     * Holds the latest auth task so finishAllAsyncTask can cancel it; each analysis call replaces
     * it without cancelling the earlier one.
     */
    private AsyncTask userAuthAsyncTask;
    private AsyncTask userOrderAsyncTask;
    
    /**
     * Asset type 0 gives ORDER_MOVIE_MODE and type 1 gives ORDER_SERIES_MODE; any other type or a
     * null asset leaves the previous mode.
     */
    private int orderMode;

    public static final int   ORDER_SERIES_MODE=1;//电视剧多集
    
    public static final int   ORDER_SINGLE_SERIES_MODE=2;//电视剧单集
    
    public static final int ORDER_MOVIE_MODE=3;//点播节目
    
    private AssetInfo mAssetInfo;
    
    private AssetListInfo mAssetListInfo;
    
    private boolean isVerifySuccess = false;
    
    /**
     * True only after the episode overload of analysis; it decides which price field and which
     * payload the auth result uses.
     */
    private boolean isSingle = false;
    
    private float productPrice = 0;
    
    /**
     * Auth price divided by 100, so a returned 1990 becomes 19.9; -1 when no usable price came
     * back.
     */
    private float spPrice = 0;
    
    private float spPriceSingle = 0;
    
    
    public UserOrderManage(Context context) {
        this.mContext = context;
    }

        /**
         * Created with the no-argument Handler constructor, so it binds to the Looper of the
         * thread that constructs this object.
         */
        private Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                switch (msg.what) {
                    case 116:// 鉴权
                        analysisIsVerifySuccess((AuthInfoJson) msg.obj);
                    break;
                    default:
                    break;
                }
            }
        };
    
    /**
     * assetInfo must be non-null, because its resource code is read even when the null check above
     * skips the mode selection.
     */
    public void analysis(AssetInfo assetInfo,Catalog firstCatolog){
        mAssetInfo = assetInfo;
        isVerifySuccess = false;
        isSingle = false;
        if(!IDFTextUtil.isNull(assetInfo)){
            if(assetInfo.getType()==0){
                orderMode = ORDER_MOVIE_MODE;
            }else if(assetInfo.getType()==1){
                orderMode = ORDER_SERIES_MODE;
            }
        }
        
        // the catalog parameter is not used; authorization always goes by the asset's resource code
        Catalog catalog = null;
        if(catalog==null){
            
            if(!IDFTextUtil.isNull(assetInfo)&&!IDFTextUtil.isNull(assetInfo.getProduct())){
                this.productPrice = assetInfo.getProduct().getProductPrice();
            }else{
                this.productPrice = 0;
            }
            
            // The request is keyed by the asset's resource code and the task is kept for
            // cancellation.
            userAuthAsyncTask = Functions.userAuth(handler, assetInfo.getResourceCode());
        }else{
            
            if(!IDFTextUtil.isNull(catalog.getProduct())){
                this.productPrice = ((ProductInfo) catalog.getProduct().get(0)).getProductPrice();
            }else{
                this.productPrice = 0;
            }
            
            userAuthAsyncTask = Functions.userAuth(handler, ((ProductInfo) catalog.getProduct().get(0)).getPackageId());
        }
        
        IDFLog.d("assetPrice", this.productPrice+"");
    }
    /**
     * Per-episode check: the price comes from the episode's own product, and a later success posts
     * the episode, not the parent asset.
     */
    public void analysis(AssetListInfo asset,AssetInfo assetInfo){
        mAssetInfo = assetInfo;
        mAssetListInfo = asset;
        isVerifySuccess = false;
        isSingle = true;
        this.orderMode = ORDER_SINGLE_SERIES_MODE;
        if(!IDFTextUtil.isNull(asset.getProduct())){
            this.productPrice = asset.getProduct().getProductPrice();
        }else{
            this.productPrice = 0;
        }
        IDFLog.d("assetitemPrice", this.productPrice+"");
        userAuthAsyncTask = Functions.userAuth(handler, asset.getResourceCode());
    }

    /**
     * subId is cleared first so any failure leaves 0; a null response or a nonzero ret posts no
     * event at all.
     */
    protected void analysisIsVerifySuccess(AuthInfoJson authInfoJson) {

        MyApplication.subId = 0;

        if (authInfoJson != null && authInfoJson.getRet() == 0) {

            String authFlag = authInfoJson.getAuthFlag();
            List<AuthInfo> authInfos = authInfoJson.getAuthInfos();
            // Only the first auth entry counts, and a negative price is treated like a missing
            // one.
            if(!IDFTextUtil.isNull(authInfos)&&!IDFTextUtil.isNull(authInfos.get(0))&&authInfos.get(0).getPrice()>=0){
                if(!isSingle){
                    spPrice = (float) (authInfos.get(0).getPrice()/100.0);
                }else{
                    spPriceSingle = (float) (authInfos.get(0).getPrice()/100.0);
                }
                
            }else{
                // Both prices are reset here, whichever overload started the request.
                spPrice = -1;
                spPriceSingle = -1;
            }
           
            if (!IDFTextUtil.isNull(authFlag)) {
                // On "Y" with an empty auth list, neither 1006 nor 1007 is posted.
                if (authFlag.equals("Y")) {// 鉴权成功
                    if (!IDFTextUtil.isNull(authInfos)) {

                        verifySucess(authInfoJson.getAuthInfos().get(0).getSubID());
                    }

                } else {
                    //未订购
                    MyApplication.eventBus.post(new EventAction(1007, null));
                }

            } else {

                // Without a flag, a non-null first auth entry alone counts as success.
                if (authInfoJson != null && authInfoJson.getAuthInfos() != null
                        && authInfoJson.getAuthInfos().size() > 0 && authInfoJson.getAuthInfos().get(0) != null) {

                    verifySucess(authInfoJson.getAuthInfos().get(0).getSubID());

                } else {
                    MyApplication.eventBus.post(new EventAction(1007, null));
                }

            }

        }

    }


    /**
     * Stores the subscription id globally before notifying, so listeners of 1006 can read it;
     * isVerifySuccess is only set on the whole-asset path.
     */
    private  void verifySucess(int subId) {

        MyApplication.subId = subId;
        if (!isSingle) {
            isVerifySuccess = true;
            MyApplication.eventBus.post(new EventAction(1006, mAssetInfo));
        } else {
            MyApplication.eventBus.post(new EventAction(1006, mAssetListInfo));
        }

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
    
    /**
	 * 取消 userAuth和userOrder的异步任务
	 */
	public void finishAllAsyncTask() {
		// cancel(true) may interrupt a running task; the fields are not cleared, so repeated calls
		// only repeat the cancel.
		if (this.userAuthAsyncTask != null) {
			this.userAuthAsyncTask.cancel(true);
		}

		if (this.userOrderAsyncTask != null) {
			this.userOrderAsyncTask.cancel(true);
		}

	}

}
