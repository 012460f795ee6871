/*
 * Static helpers that each build a request parameter object from their arguments and the values
 * held in Session, then submit it through one of the agent singletons (IDFMsisAgent,
 * IDFUserCenterAgent, IDFNetDiskAgent or IDFWeChatAgent). Most of them return the agent's
 * AsyncTask. The RequestListener callbacks check the response and pass it to the caller's Handler
 * as a Message whose what is one of the integer codes declared here, or show a toast when the
 * request fails. Several callbacks also change state shared across the app: the Session user
 * fields, MyApplication.firstCatalogs, the favourite map, MyApplication.orderedProductInfos, and
 * the LAN flag and extranet auth set in IDFServiceAgentConfig. The login path chains requests:
 * loginWithUserNameAndCode fills Session and then calls checkClientIP, which goes on to
 * getVirtualUser or getPram("extranetAuth") depending on the user type and the LAN result.
 */
package com.galtedex.dvbott.IDFManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.UDRMWatch;
import com.galtedex.dvbott.contant.Contant;
import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.dvbott.usercenter.util.MySharePerfance;
import com.galtedex.dvbott.util.Functions;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.IDFNetDiskAgent;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.IDFWeChatAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.CheckClientIPJson;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.dto.UserInfoJson;
import com.galtedex.transport.dto.book.BooksJson;
import com.galtedex.transport.dto.bookmark.HistorysJson;
import com.galtedex.transport.dto.favourite.FavouriteAssetListJson;
import com.galtedex.transport.dto.live.ChannelInfo;
import com.galtedex.transport.dto.live.ChannelInfosJson;
import com.galtedex.transport.dto.live.ChannelbrandsJson;
import com.galtedex.transport.dto.live.LiveFavoriteInfoJson;
import com.galtedex.transport.dto.user.LoginJson;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.AssetListJson;
import com.galtedex.transport.dto.vod.Catalog;
import com.galtedex.transport.dto.vod.CatalogJson;
import com.galtedex.transport.dto.vod.FilterTypeJson;
import com.galtedex.transport.dto.vod.Pram;
import com.galtedex.transport.dto.vod.PramJson;
import com.galtedex.transport.dto.vod.ProductInfo;
import com.galtedex.transport.dto.vod.RecommendResourceJson;
import com.galtedex.transport.framework.IDFServiceAgentConfig;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.netdisk.dto.Content;
import com.galtedex.transport.netdisk.dto.GetVideoRTSPURLJson;
import com.galtedex.transport.netdisk.requestparameters.GetVideoPlayUrlParameters;
import com.galtedex.transport.requestparameters.AddFavoriteParameters;
import com.galtedex.transport.requestparameters.AddHistoryParameters;
import com.galtedex.transport.requestparameters.AddLiveFavoriteParameters;
import com.galtedex.transport.requestparameters.CheckClientIPParameters;
import com.galtedex.transport.requestparameters.DelFavoriteParameters;
import com.galtedex.transport.requestparameters.DelHistoryParameters;
import com.galtedex.transport.requestparameters.DelLiveFavoriteParameters;
import com.galtedex.transport.requestparameters.GetAssetListParameters;
import com.galtedex.transport.requestparameters.GetCatalogParameters;
import com.galtedex.transport.requestparameters.GetChannelbrandParameters;
import com.galtedex.transport.requestparameters.GetChannelsCurrentProgramsParameters;
import com.galtedex.transport.requestparameters.GetChannelsParameters;
import com.galtedex.transport.requestparameters.GetFavoriteParameters;
import com.galtedex.transport.requestparameters.GetFilterTypeParameters;
import com.galtedex.transport.requestparameters.GetPramParameters;
import com.galtedex.transport.requestparameters.GetRecommendResourceParameters;
import com.galtedex.transport.requestparameters.GetVirtualUserParameters;
import com.galtedex.transport.requestparameters.LoginParameters;
import com.galtedex.transport.requestparameters.ModAccountOldPasswordParameters;
import com.galtedex.transport.requestparameters.QueryBookParameters;
import com.galtedex.transport.requestparameters.QueryHistoryParameters;
import com.galtedex.transport.requestparameters.QueryLiveFavoriteParameters;
import com.galtedex.transport.requestparameters.QueryUserInfoParameters;
import com.galtedex.transport.tianwei.dto.ProductInfoJson;
import com.galtedex.transport.tianwei.requestparameters.QueryOrderedProductParams;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.transport.wechat.requestparameters.AddCircleShareParameters;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

/**
 * IDFManager 为IDF 使用者而写，直接返回Idf请求获取的数据
 * 
 */
public class IDFManager {

	/**
	 * Page size used only by getSpecificCatalogResources, which always asks for page 1, so it
	 * receives at most the first 100 assets of a catalog.
	 */
	protected static final int RECOMMEND_PAGE_SIZE=100;
	
	/**
	 * Message.what codes that callers' handlers switch on. Codes 21 to 24 and 30 are declared
	 * further down, next to the methods that send them.
	 */
	public static final int GET_TOP_RECOMMEND_COMPLETE				=1;
	public static final int GET_SPECIFIC_CATALOG_RESOURCES_COMPLETE	=2;
	public static final int GET_CHANNEL_TYPE_COMPLETE				=3;//获取直播频道分类
	/**
	 * 获取品牌频道回调
	 */
	public static final int GET_BRAND_CHANNEL_COMPLETE				=4;//获取品牌频道
	public static final int GET_NORMAL_CHANNEL_COMPLETE				=5;//获取普通频组
	public static final int GET_CURRENT_PROGRAMS_COMPLETE			=6;//获取直播节目单回调
	public static final int GET_USER_INFO_COMPLETE					=7;//获取用户信息回调
	public static final int GET_VOD_CATALOG_COMPLETE				=8;//获取点播第一层栏目回调
	public static final int GET_VOD_CATALOG_FAILED					=9;//获取点播第一层栏目失败回调
	public static final int GET_VOD_FLITERPRAM_COMPLETE					=10;//getPram 筛选条件回调
	public static final int GET_VOD_ASSETERLIST_COMPLETE					=11;//点播资源
	/**
	 * Despite its name, many methods also send this code when a request fails or comes back empty,
	 * so a handler can use it to end a loading state.
	 */
	public static final int CLOSE_PROGRAMDIALOG									=12;//关闭dialog，编辑频道listview框
	public static final int GET_ALL_FAVOURITE_COMPLETE					=13;//获取所有收藏内容回调
	public static final int USER_LOGIN_COMPLETE = 14;
	public static final int USER_LOGIN_ERROR = 15;
	public static final int ADD_FAVOURITE_COMPLETE=16;//添加收藏成功回调
	public static final int DELETE_FAVOURITE_COMPLETE=17;//删除收藏成功回调
    public static final int GET_OEDERED_PRODUCT_COMPLETE = 18; //已经订购

    public static final int GET_UN_OEDERED_PRODUCT_COMPLETE = 20;  //未订购

    public static final int PASSWORD_MODIFY_SUCCESS = 25;//修改密码成功
    public static final int ADD_LIVE_FAVORITE_SUCCESS = 26;//添加直播频道收藏成功
    public static final int QUERY_LIVE_FAVORITE_SUCCESS = 27;//查询直播频道收藏成功
    public static final int DEL_LIVE_FAVORITE_SUCCESS = 28;//删除直播频道收藏成功
    public static final int GET_VOD_FILTER_TYPE_SUCCESS = 29;//获取点播筛选菜单成功
    public static final int GET_VOD_SECOND_CATALOG_COMPLETE = 32;//获取点播子栏目回调

    
	/**
	 * 获取某个栏目下的资源
	 * @param mActivity 上下文对象
	 * @param handler 回调
	 * @param catalogIndex 栏目索引，回调时作为arg1返回
	 * @param CatalogId 栏目ID:（点播传递栏目的ID，直播传递频组的ID）
	 * @return 
	 */
	 public static AsyncTask getSpecificCatalogResources(final Activity mActivity,final Handler handler,final int catalogIndex,final String CatalogId){
			
			// The query is fixed to the first page, query type 0 and empty filter strings, so only
			// the catalog ID and the session user vary between calls.
			GetAssetListParameters parameters=new GetAssetListParameters();
			parameters.setPageSize(RECOMMEND_PAGE_SIZE);
			parameters.setCurPage(1);
			parameters.setUserCode(Session.getInstance().getUserCode());
			parameters.setUserName(Session.getInstance().getUserName());
			parameters.setQueryType(0);
			parameters.setCatalogId(CatalogId);
			parameters.setAssetType("");
			parameters.setOriginName("");
			parameters.setPublishDate("");
			parameters.setOrderTag("");
			 
			return IDFMsisAgent.getInstance().getAssetList(parameters,new RequestListener() {
				@Override
				public void onComplete(BaseJsonBean baseJsonBean) {
					// Returns early only when both are null. With a null handler and a valid
					// result, obtainMessage throws, and the catch below logs the exception.
					if(mActivity==null&&handler==null){
						return;
					}
					try{
						if(baseJsonBean!=null){					
							// The response is forwarded only when BaseJsonBean.checkResult accepts
							// it. A rejected response produces no message and no toast here.
							final boolean bol = BaseJsonBean.checkResult(mActivity,baseJsonBean);
							if(bol){
								AssetListJson result=(AssetListJson)baseJsonBean;
								if(result!=null){
									Message msg=handler.obtainMessage(GET_SPECIFIC_CATALOG_RESOURCES_COMPLETE,result);
									// arg1 carries the caller's index, so one handler can tell
									// apart replies to several catalog requests. For example, a
									// request made with index 2 arrives with msg.arg1 == 2.
									msg.arg1=catalogIndex;
									handler.sendMessage(msg);
								}
							}
						}else{
							// Only a null response shows this toast, and the handler is not told,
							// so the caller gets no completion message in that case.
							IDFToast.makeTextShort(mActivity, "获取资源列表失败!");
						}
					}catch (Exception e) {
						IDFLog.print(Log.ERROR, e.getMessage());
					}
				}
			});
				
		}
	 
	/**
	 * 获取顶端滚动推荐
	 * @param mActivity 上下文对象
	 * @param handler 回调
	 * @return 
	 */
	 public static AsyncTask getTopRecommend(final Activity mActivity,final Handler handler){
		 // The request is sent with a default-constructed parameter object, with no user or paging
		 // fields set.
		 GetRecommendResourceParameters parameters=new GetRecommendResourceParameters();
		 
	  return IDFMsisAgent.getInstance().getRecommendResource(parameters,new RequestListener() {
		  
		@Override
		public void onComplete(BaseJsonBean baseJsonBean) {
			
			if(baseJsonBean!=null){					
				final boolean bol = BaseJsonBean.checkResult(mActivity,baseJsonBean);
				if(bol){
					// Three tests must all pass before the handler hears anything: checkResult,
					// ret == 0, and a non-empty recommend list. An empty list ends silently,
					// without a toast.
					if(baseJsonBean.getRet()==0){
						RecommendResourceJson result=(RecommendResourceJson)baseJsonBean;
						if(result!=null&&result.getIndexRemList()!=null&&result.getIndexRemList().size()>0){
							 Message msg=handler.obtainMessage(GET_TOP_RECOMMEND_COMPLETE,result);
							 handler.sendMessage(msg);
							 IDFLog.d("RecommendFirstFragment", "初始化头部推荐");
								 
						} 
					    }
					}
				}else{
					// This toast is shown only for a null response, not for a rejected or empty
					// one.
					IDFToast.makeTextShort(mActivity, "初始化头部滚动推荐栏失败!");
				}
			}
		});
			
	}
	
	/**
	 * 获取所有一级栏目
	 * @param mActivity 上下文对象
	 * @param handler 回调
	 * @return 
	 */
		public static AsyncTask getCatalog(final Activity mActivity,final Handler handler,int catalogType,final int parentId) {
			
			// The reply is routed by parentId (see the branches below), so the same request type
			// serves the first level, the cached full list and sub-catalogs.
			Session session=Session.getInstance();
			GetCatalogParameters parameters=new GetCatalogParameters();
			parameters.setCatalogType(catalogType);
			parameters.setParentId(parentId);
			parameters.setUserCode(session.getUserCode());
			// The access source is sent as a fixed constant on every catalog request.
			parameters.setAccessSource(5);
			return IDFMsisAgent.getInstance().getCatalog(parameters, new RequestListener() {
				
				@Override
				public void onComplete(BaseJsonBean baseJsonBean) {
					if(baseJsonBean!=null){					
						final boolean bol = BaseJsonBean.checkResult(mActivity,baseJsonBean);
						if(bol){
							if(baseJsonBean.getRet()==0){
								final CatalogJson result=(CatalogJson)baseJsonBean;
								if(result!=null){
									
									// parentId 0 sends GET_VOD_CATALOG_COMPLETE. parentId -1 only
									// refills MyApplication.firstCatalogs and sends no message.
									// Any other value sends GET_VOD_SECOND_CATALOG_COMPLETE.
									if(parentId==0){//返回第一层栏目
										Message msg=handler.obtainMessage(GET_VOD_CATALOG_COMPLETE,result);
										handler.sendMessage(msg);
									}
									else if(parentId==-1){//返回所有一级栏目
								    	List<Catalog> catalogList=result.getCatalog();
					
								    	if(!IDFTextUtil.isNull(catalogList)){
								    		// The shared list is cleared and refilled only when
								    		// the response has catalogs. A null or empty reply
								    		// leaves the previously cached list untouched.
								    		MyApplication.firstCatalogs.clear();
								    		for(int n = 0;n<catalogList.size();n++){
								    			// Catalogs with these two fixed column IDs are left
								    			// out of the cached list. Every other catalog is
								    			// kept in server order.
								    			if(("54660".equals(catalogList.get(n).getColumnID()))||("54661".equals(catalogList.get(n).getColumnID())))
								    			{
								    				continue;
								    			}
								    			MyApplication.firstCatalogs.add(catalogList.get(n));
								    			
								    		} 		
								    	}	
									} else{
										Message msg=handler.obtainMessage(GET_VOD_SECOND_CATALOG_COMPLETE, result);
										handler.sendMessage(msg);
									}
								}
							}
						}
					}else{
						// GET_VOD_CATALOG_FAILED is sent only for a null response. A response that
						// checkResult rejects or that has a non-zero ret sends nothing.
						IDFToast.makeTextShort(mActivity, "获取所有栏目失败!");
						handler.sendEmptyMessage(GET_VOD_CATALOG_FAILED);
					}
						
				}
			});
			
		}
		/**
		 * 获取对应的一级栏目的一级过滤标签
		 * @param params 参数名
		 * @param index 回调时作为arg1返回
		 * @param mActivity 上下文对象
		 * @param handler 回调
		 * @return 
		 */
			 public static AsyncTask getPram(final String params,final int index,final Activity mActivity,final Handler handler){
					// The value of params is both the request's parameter name and the switch
					// below: "extranetAuth" updates global config, and any other name is forwarded
					// to the handler.
					GetPramParameters parameters=new GetPramParameters();
					parameters.setPramName(params);
					return  IDFMsisAgent.getInstance().getPram(parameters, new RequestListener() {
						@Override
						public void onComplete(BaseJsonBean baseJsonBean) {
							if(baseJsonBean!=null){					
								final boolean bol = BaseJsonBean.checkResult(mActivity,baseJsonBean);
								if(bol){
									PramJson result=(PramJson)baseJsonBean;			
									if(!IDFTextUtil.isNull(result)&&!IDFTextUtil.isNull(result.getDatas())){
										// The "extranetAuth" branch never touches handler or
										// mActivity, which lets checkClientIP call this with both
										// set to null.
										if(!params.equalsIgnoreCase("extranetAuth")){
											Message msg=handler.obtainMessage(GET_VOD_FLITERPRAM_COMPLETE,result.getDatas());
											msg.arg1=index;
											handler.sendMessage(msg);
										}
										else{
											// The set is cleared first, so after this loop it
											// holds exactly the keys of this response.
											IDFServiceAgentConfig.getInstance().getExtranetAuthSet().clear();
											StringBuffer str=new StringBuffer("");
											if(!IDFTextUtil.isNull(result.getDatas())){
												for(Pram pram:result.getDatas()){
													IDFServiceAgentConfig.getInstance().addExtranetAuthSet(pram.getPramKey());
													//设置外网不能播放点播还是直播
													if("1".equals(pram.getPramKey())){
														str.append("、点播");
													}
													if("2".equals(pram.getPramKey())){
														str.append("、直播");
													}
													if("3".equals(pram.getPramKey())){
														str.append("、回看");
													}
													if("4".equals(pram.getPramKey())){
														str.append("、时移");
													}
												}
												// substring(1) drops the first separator. For
												// example, keys "1" and "3" build "、点播、回看", which is
												// shown as "点播、回看". With no known keys the buffer
												// stays empty and no toast appears.
												if(!IDFTextUtil.isNull(str.toString())){
													IDFToast.makeTextShort(MyApplication.mContext, "在外网有"+str.substring(1)+"权限");
												}
											}
												
										}
									}
								}
							}else{
								// Only a null response reaches this toast.
								IDFToast.makeTextShort(mActivity, R.string.failed);
							}		
						}
					});
				}
		
		
		
		/**
		 * 点击一级栏目获取所选栏目下的所有视频内容 资源列表
		 * @param parameters 请求参数
		 * @param mActivity 上下文对象
		 * @param handler 回调
		 * @return 
		 */
			  public static AsyncTask getSelectedCatalogMovies(GetAssetListParameters parameters, final Activity mActivity, final Handler handler){
					// The caller builds the parameters, so paging and filters come from outside.
					// This method only routes the result.
					return IDFMsisAgent.getInstance().getAssetList(parameters, new RequestListener(){

						@Override
						public void onComplete(BaseJsonBean baseJsonBean) {
							if(baseJsonBean!=null){
								final boolean bol = BaseJsonBean.checkResult(mActivity,baseJsonBean);			
								if(bol){
									// A response with a non-zero ret that still passes checkResult
									// is dropped without any message.
									if(baseJsonBean.getRet()==0){
										AssetListJson result=(AssetListJson)baseJsonBean;
										
										Message msg=handler.obtainMessage(GET_VOD_ASSETERLIST_COMPLETE,result);
										handler.sendMessage(msg);
									}
								}
							}else{
								IDFToast.makeTextShort(mActivity, R.string.get_resource_failed);
								// A null response also sends CLOSE_PROGRAMDIALOG, so the screen
								// can leave its loading state as it does in onError below.
								handler.sendEmptyMessage(CLOSE_PROGRAMDIALOG);
							}		
							
						}
						
						@Override
						public void onError(IDFError error){
							// A transport error sends only the close code. Any user-facing error
							// text is left to RequestListener's own onError.
							handler.sendEmptyMessage(CLOSE_PROGRAMDIALOG);
						}
				
			      	});
				}
			  /**
			   * 获取点播筛选菜单,提供接口给客户取资源分类的标签名。
			   * @param columnID, mActivity, handler
			   * @return 
			   */
				  public static AsyncTask getVodFilerType(String columnID, final Activity mActivity, final Handler handler){
						
						GetFilterTypeParameters parameters=new GetFilterTypeParameters();
						// The version string is a fixed value sent with every filter-type request,
						// and only the column ID varies.
						parameters.setVersion("001");
						parameters.setColumnID(columnID);		
						return  IDFMsisAgent.getInstance().getVodFilerType(parameters, new RequestListener(){
							@Override
							public void onComplete(BaseJsonBean baseJsonBean) {
								if(baseJsonBean!=null){
									final boolean bol = BaseJsonBean.checkResult(mActivity,baseJsonBean);
									if(bol){
										if(baseJsonBean.getRet()==0){
											FilterTypeJson result=(FilterTypeJson)baseJsonBean;
											
											// Only the asset-type list goes to the handler, not
											// the whole FilterTypeJson.
											Message msg=handler.obtainMessage(GET_VOD_FILTER_TYPE_SUCCESS,result.getAssetTypes());
											handler.sendMessage(msg);
										}
									}
								}else{
									IDFToast.makeTextShort(mActivity, R.string.get_vod_filer_type_failed);
									handler.sendEmptyMessage(CLOSE_PROGRAMDIALOG);
								}		
							}
							
							@Override
							public void onError(IDFError error){
								handler.sendEmptyMessage(CLOSE_PROGRAMDIALOG);
							}
					
				      	});
					}
		
		
		/**
		 * 获取频道类型
		 * @param mActivity 上下文对象
		 * @param handler 回调
		 * @return 
		 */
	
		public static AsyncTask getChannelType(final Activity mActivity,final Handler handler){
			// Channel types are fetched through the generic getPram endpoint under the parameter
			// name "ChannelType".
			GetPramParameters parameters=new GetPramParameters();
			
			parameters.setPramName("ChannelType");
			 return IDFMsisAgent.getInstance().getPram(parameters, new RequestListener() {
				  
				@Override
				public void onComplete(BaseJsonBean jsonBean) {
					// checkResult is not used here. The cast of a null bean gives null, which the
					// test below skips. ret == 0 with no data sends CLOSE_PROGRAMDIALOG, and a
					// non-zero ret sends nothing.
					final PramJson result = (PramJson)jsonBean;
					if(result != null){
						if(result.getRet() ==0){
							if(result.getDatas() != null && result.getDatas().size() > 0){
								Message msg = handler.obtainMessage(GET_CHANNEL_TYPE_COMPLETE,result);
								handler.sendMessage(msg);
							}else{
								handler.sendEmptyMessage(CLOSE_PROGRAMDIALOG);
							}
						}
					}
				}

				@Override
				public void onError(IDFError error) {
					handler.sendEmptyMessage(CLOSE_PROGRAMDIALOG);
				}
			});
		}
		/**
	     * 
	     * @param mActivity 上下文对象
		 * @param handler 回调
		 * @param pageNo 当前页码
	     * @param weekIdx 周索引
	     * @return
	     */
		public static AsyncTask getbrandChannel(final Activity mActivity,final Handler handler,final int pageNo,final int weekIdx){
			// Requests up to 50 brand channels for page pageNo for the current session user.
			GetChannelbrandParameters parameters = new GetChannelbrandParameters();
			parameters.setPageSize(50);
			parameters.setCurPage(pageNo);
			parameters.setUserCode(Session.getInstance().getUserCode());
			parameters.setUserName(Session.getInstance().getUserName());
			parameters.setChannelResourceCode("");
			// A weekIdx of 0 leaves the play day unset. Any other index is sent as its decimal
			// string, for example 3 becomes "3".
			if(weekIdx != 0){
				parameters.setPlayDay(weekIdx+"");
			}
			return IDFMsisAgent.getInstance().getChannelbrand(parameters, new RequestListener() {
				
				@Override
				public void onComplete(BaseJsonBean baseJsonBean) {
					final ChannelbrandsJson result = (ChannelbrandsJson)baseJsonBean;

					if(result!=null && result.getRet() == 0 && result.getChannelbrand() != null){
						// The result is forwarded only when the requested day equals
						// Utility.getNowWeekIndex(). Replies for other days are dropped even when
						// valid.
						if(weekIdx == Utility.getNowWeekIndex()){
							final Message msg = handler.obtainMessage(GET_BRAND_CHANNEL_COMPLETE,result);
							handler.sendMessage(msg);
						}
					}
				}
			});
		}
		/**
		 * 获取具体类别(或收藏夹)下的普通子组所有频道
		 * @param mActivity 上下文对象
		 * @param handler 返回的对象
		 * @return
		 */
		public static AsyncTask getChannels(Activity mActivity,final Handler handler,GetChannelsParameters parameters){
			
			// The response is forwarded as is, even when it is null, without checking ret.
			// Receivers must check obj themselves.
			return IDFMsisAgent.getInstance().getChannels(parameters, new RequestListener() {
				@Override
				public void onComplete(BaseJsonBean baseJsonBean) {
					ChannelInfosJson result = (ChannelInfosJson)baseJsonBean;
					Message msg = handler.obtainMessage(GET_NORMAL_CHANNEL_COMPLETE, result);
					handler.sendMessage(msg);
				}		
				@Override
				public void onError(IDFError error) {
					handler.sendEmptyMessage(CLOSE_PROGRAMDIALOG);
				}
			});
		}
		
		/**
		 * 获取多个频道列表的当前节目
		 * @param mActivity 上下文对象
		 * @param handler 回调
		 * @param ResCode 频道资源号
		 * @return
		 */
		public static AsyncTask getChannelsCurrentPrograms(final Activity mActivity,final Handler handler,String ResCode){
			GetChannelsCurrentProgramsParameters parameters = new GetChannelsCurrentProgramsParameters();
			parameters.setChannelResourceCodes(ResCode);
			return IDFMsisAgent.getInstance().getChannelsCurrentPrograms(parameters, new RequestListener() {
				@Override
				public void onComplete(BaseJsonBean jsonBean){
					// The raw bean is placed in obj without a cast or a ret check. The receiver
					// casts it and checks it.
					final Message msg = handler.obtainMessage(GET_CURRENT_PROGRAMS_COMPLETE, jsonBean);
					handler.sendMessage(msg);
				}
				@Override
				public void onError(IDFError error) {
					handler.sendEmptyMessage(CLOSE_PROGRAMDIALOG);
				}
			});
		}
		
		/**
         * 根据UserName 和Code 重新登陆
         * 
         * */
        public static AsyncTask loginWithUserNameAndCode(final Activity mActivity,final Handler handler,final String userName,final String userCode) {
                
                // The userCode argument is sent as the password, and it is stored later as the
                // session password.
                LoginParameters parameters = new LoginParameters();
                parameters.setUserName(userName);
                parameters.setPasswd(userCode);
                parameters.setTerminalName(MyApplication.getInstance().getString(R.string.terminal_name));
                parameters.setDeviceName(Contant.USER_PHONE_TYPE);
                return IDFUserCenterAgent.getInstance().login(parameters, new RequestListener() {
                        @Override
                        public void onComplete(BaseJsonBean baseJsonBean) {
                		LoginJson result =(LoginJson) baseJsonBean;
            					// Logs either null or the server's ret info.
            					IDFLog.print(Log.INFO, "auto  userLogIn:"+(result==null ? result : result.getRetInfo()));
								if(result != null && result.getRet() == 0){
									// On success, Session is filled from the login reply before
									// any of the follow-up requests below, since those requests
									// read their user code and name from Session.
									Session session=Session.getInstance();
										session.setUserInfo(result.getUser());
                                                                                // The user type is set to "0" here. In checkClientIP
                                                                                // that falls into the last branch, so after this
                                                                                // login a client outside the LAN fetches the
                                                                                // extranetAuth permissions.
                                                                                session.getUserInfo().setUserType("0");
										session.setLogined(true);
										session.setUserCode(result.getUserCode());
										session.setUserName(result.getUser().getUserName());
										session.setPassWord(userCode);
									   	// Records when the login finished, in epoch milliseconds.
									   	MyApplication.loginDialogDismissTime = Calendar.getInstance().getTimeInMillis();
										//自动登录成功后 检查一次是否为内网
										IDFManager.checkClientIP();
										//安通订阅逻辑
										if(MyApplication.packageType == PackageType.TOPWAY || MyApplication.packageType == PackageType.TOPWAY_PAD){
											// The bind check runs only for the two package types
											// tested here.
											UDRMWatch watcher = UDRMWatch.getInstance(mActivity, null, true);
											watcher.startCheckBind();
										}
									   	Functions.initFlySeeProtocl();
											//获取收藏内容列表
										IDFManager.getAllFavourite(mActivity, null);
										// Uses the application context for the toast, so it does
										// not depend on the activity staying in front.
										IDFToast.makeTextLong(mActivity.getApplicationContext(),"用户自动登录成功");
									   	Intent intent = new Intent();
										// Broadcasts "LOGIN_SUCCESS", the same action
										// getVirtualUser sends, so receivers react the same way to
										// both kinds of login.
										intent.setAction("LOGIN_SUCCESS");
										mActivity.sendBroadcast(intent);
                                                                                // Saves the credentials in shared preferences under
                                                                                // "_userName" and "_userCode" so that a later
                                                                                // automatic login can reuse them.
                                                                                MySharePerfance.getInstance(mActivity).putValue("_userName",userName);
                                                                                MySharePerfance.getInstance(mActivity).putValue("_userCode",userCode);
									   	
						    	    }
								// USER_LOGIN_COMPLETE is sent after any completion, including a
								// null result or a non-zero ret, so the receiver must inspect obj
								// to know whether the login worked.
								if(handler!=null){
									Message msg = handler.obtainMessage(
						    	    			USER_LOGIN_COMPLETE, result);
						    	    	    handler.sendMessage(msg);
								}
					    	    	
						}
                                                @Override
                                                public void onError(IDFError error) {
                                                    IDFLog.print(Log.ERROR, "auto  userLogIn erro:");
                    					super.onError(error);
                    					if(handler!=null){
                    						handler.sendEmptyMessage(USER_LOGIN_ERROR);
                    					}
                                                    // The LAN check runs after failed logins as well, so
                                                    // the LAN flag is refreshed on every attempt.
                                                    checkClientIP();
                                                    }
                                            
                                    
                    });
		}
		
		//验证是否为内网
		public static void checkClientIP(){
			// Sends an empty parameter object. The reply sets the global LAN flag and then decides
			// which follow-up request to make.
			IDFMsisAgent.getInstance().checkClientIP(new CheckClientIPParameters(),new RequestListener() {
				@Override
				public void onComplete(BaseJsonBean baseJsonBean) {
					CheckClientIPJson result =(CheckClientIPJson) baseJsonBean;
					// Validated with a null context, because this call has no activity to show
					// messages on.
					final boolean bol = CheckClientIPJson.checkResult(null,result);
					if(bol){
						boolean isLAN=result.getIsLAN();
						// Stores the LAN result in IDFServiceAgentConfig, shared with the
						// transport layer.
						IDFServiceAgentConfig.getInstance().setLAN(isLAN);
						// User type "1" gets a virtual user only outside the LAN, and type "2"
						// only inside it. Any other type, such as the "0" set at login, fetches
						// extranet permissions when isLAN is false. For example, type "2" with
						// isLAN true calls getVirtualUser.
						if ("1".equals(Session.getInstance().getUserInfo().getUserType())) {
							//非内网，直接获取虚拟用户
							if(!isLAN){
								getVirtualUser();
							}
						}else if("2".equals(Session.getInstance().getUserInfo().getUserType())){
							if(isLAN){
								getVirtualUser();
							}
						}else{
							//如果是外网,获取外网权限内容
							if(!isLAN){
								// Passes index 0 and null activity and handler. This is enough
								// because the extranetAuth branch of getPram uses neither.
								getPram("extranetAuth", 0, null, null);
							}
						}
					}	
				}
				
			});
		}
		//获取虚拟用户
		public static void getVirtualUser(){
		 // Uses the same terminal name and device name as the login request.
		 GetVirtualUserParameters parameters =  new GetVirtualUserParameters();
		 parameters.setTerminalName(MyApplication.getInstance().getString(R.string.terminal_name));
         parameters.setDeviceName(Contant.USER_PHONE_TYPE);
		IDFUserCenterAgent.getInstance().getVirtualUser(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean baseJsonBean) {
					UserInfoJson result =(UserInfoJson) baseJsonBean;
					if (result!=null && result.getRet()==0) {
					UserInfo userInfo = result.getUser();
					if (userInfo!=null) {
						new LoginJson();	
						Session session = Session.getInstance();
						// The session is replaced by the virtual user, including the password that
						// the response returns.
						session.setUserInfo(userInfo);
						session.setLogined(true);
						session.setUserCode(userInfo.getUserCode());
						session.setUserName(userInfo.getUserName());
						session.setPassWord(userInfo.getPasswd());
						//安通订阅逻辑
						if(MyApplication.packageType == PackageType.TOPWAY || MyApplication.packageType == PackageType.TOPWAY_PAD){
							// Uses MyApplication.mContext because this flow has no activity.
							UDRMWatch watcher = UDRMWatch.getInstance(MyApplication.mContext, null, true);
							watcher.startCheckBind();
						}
					   	Functions.initFlySeeProtocl();
					   	Intent it = new Intent();
						it.setAction("LOGIN_SUCCESS");
						// Sends the same "LOGIN_SUCCESS" broadcast as a normal login, through the
						// application context.
						MyApplication.mContext.sendBroadcast(it);          
					}
			    	    
			   	}
				
			}
			

			@Override
			public void onError(IDFError error) {
				IDFLog.print(Log.ERROR, "auto  userLogIn erro:");
				super.onError(error);
			}
		});
		}
		/**
		 * 获取用户信息
		 * @param mContext 上下文对象
		 * @param handler 回调
		 * @return
		 */
		public static AsyncTask getUserInfo(final Context mContext,final Handler handler){
			// The query uses only the session user name, so it must run after Session is filled by
			// a login.
			QueryUserInfoParameters parameters = new QueryUserInfoParameters();			
			parameters.setUserName(Session.getInstance().getUserName());
			
			return IDFUserCenterAgent.getInstance().queryUserInfo(parameters, new RequestListener() {
				@Override
				public void onComplete(BaseJsonBean baseJsonBean) {
					UserInfoJson result =(UserInfoJson) baseJsonBean;
					if(result != null && result.getRet() == 0){
						// Prefers getUserInfo() and falls back to getUser(). Only the fallback is
						// written into Session. When both are null the method returns without any
						// message or toast.
						UserInfo userInfo = result.getUserInfo();
						if(userInfo == null){	
							userInfo = result.getUser();
							if(userInfo == null)
								return;
							Session.getInstance().setUserInfo(userInfo);				
						}
						Message msg = handler.obtainMessage(GET_USER_INFO_COMPLETE, userInfo);
						handler.sendMessage(msg);
					}else{
						// Shown for a null response or a non-zero ret. The handler is not told.
						IDFToast.makeTextLong(mContext, R.string.cannot_find_user_info);
					}
				}
			});
		}
		
		/**
	     * 获取收藏列表
	     * @param handler
	     * @param mActivity
	     */
	    public static AsyncTask getAllFavourite(final Activity mActivity,final Handler handler){
	    	// The favourites are fetched for the session user. loginWithUserNameAndCode calls this
	    	// with a null handler, so the map below is filled even when nobody waits for the
	    	// reply.
	    	GetFavoriteParameters parameters = new GetFavoriteParameters();
	    	parameters.setUserCode(Session.getInstance().getUserCode());
			parameters.setUserName(Session.getInstance().getUserName());
			return IDFUserCenterAgent.getInstance().getFavorite(parameters,new RequestListener() {
				@Override
				public void onComplete(BaseJsonBean jsonBean) {
					super.onComplete(jsonBean);
					if(jsonBean!=null){					
						try{
							final boolean bol = BaseJsonBean.checkResult(mActivity,jsonBean);
							if(bol && jsonBean.getRet()==0){
									FavouriteAssetListJson result=(FavouriteAssetListJson)jsonBean;
									// The map is rebuilt from scratch and keyed by resource code.
									// TreeMap keeps the keys sorted, and when two entries share a
									// code the later one wins.
									TreeMap<String, AssetListInfo> userFavouriteMap = new TreeMap<String, AssetListInfo>();
							    	for (AssetListInfo assetInfo : result.getFavorite()) {
							    		userFavouriteMap.put(assetInfo.getResourceCode(), assetInfo);
									}
							    	// Replaces the application-wide favourite map that
							    	// addFavourite and delMyFavorite later change in place.
							    	MyApplication.getInstance().setUserFavourite(userFavouriteMap);
							    	// handler is optional here, so the success path can serve the
							    	// login flow.
							    	if(handler != null){	
										Message msg = handler.obtainMessage(GET_ALL_FAVOURITE_COMPLETE,result.getFavorite());
										handler.sendMessage(msg);
								    }
							}else{
									// A response that checkResult rejects, or one with a non-zero
									// ret, sends CLOSE_PROGRAMDIALOG.
									handler.sendEmptyMessage(CLOSE_PROGRAMDIALOG);
							}
						}catch (Exception e) {
							IDFLog.print(Log.ERROR, e.getMessage());
							if(handler != null){
		    					handler.sendEmptyMessage(CLOSE_PROGRAMDIALOG);
		    				}
						}
					}
				}

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onError(IDFError error) {
					super.onError(error);
					// A transport error is shown to the user with the error's ret info.
					IDFToast.makeTextShort(mActivity,error.getRetInfo());
				}						
			});
	    	
	    }
	    /**
		 * 添加到收藏
		 * @param mActivity 上下文对象
		 * @param handler 回调
		 * @param resourceCode 资源ID
		 * @return
		 */
	    public static AsyncTask addFavourite(final Activity mActivity,final Handler handler,final String resourceCode){
	    	// Adds the given resource to the session user's favourites.
	    	AddFavoriteParameters parameters=new AddFavoriteParameters();
	    			
	    	parameters.setUserCode(Session.getInstance().getUserCode());
			parameters.setUserName(Session.getInstance().getUserName());
			parameters.setResourceCode(resourceCode);
	    	return IDFUserCenterAgent.getInstance().addFavorite(parameters, new RequestListener() {
	    		@Override
	    		public void onComplete(BaseJsonBean jsonBean) {
	    			super.onComplete(jsonBean);
	    			if(jsonBean!=null){					
						try{
							final boolean bol = BaseJsonBean.checkResult(mActivity,jsonBean);
							if (bol && jsonBean.getRet() == 0) {
									IDFToast.makeTextShort(mActivity,mActivity.getResources().getString(R.string.favourte_add_ok));
									// On success the cached map gets a placeholder entry that
									// holds only the resource code, so a favourite check by code
									// works at once without calling getAllFavourite again.
									TreeMap<String, AssetListInfo> userFavouriteMap = MyApplication.getInstance().getUserFavourite();
									if(userFavouriteMap == null){
										userFavouriteMap = new TreeMap<String, AssetListInfo>();
									}
									AssetListInfo assetInfo = new AssetListInfo();
									assetInfo.setResourceCode(resourceCode);
									userFavouriteMap.put(resourceCode, assetInfo);
									MyApplication.getInstance().setUserFavourite(userFavouriteMap);
									// The handler is told only after the cache is updated, so its
									// code can read the new state.
									handler.sendEmptyMessage(ADD_FAVOURITE_COMPLETE);
							}
							else{
									// A rejected or non-zero response shows the server's ret info.
									IDFToast.makeTextShort(mActivity,jsonBean.getRetInfo());
							}
						}catch (Exception e) {
							IDFLog.print(Log.ERROR, e.getMessage());
						}	
					}
				}
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onError(IDFError error) {
					super.onError(error);
					IDFToast.makeTextShort(mActivity,error.getRetInfo());
				}						
	    		
			});
	    }
	    
	    /**
	     * 删除收藏
	     * @param handler
	     */
	    public static AsyncTask delMyFavorite(final Handler handler,final String resourceCode) {
	        // Removes the given resource from the session user's favourites.
	        DelFavoriteParameters parameters = new DelFavoriteParameters();
		    parameters.setUserCode(Session.getInstance().getUserCode());
		    parameters.setUserName(Session.getInstance().getUserName());
		    parameters.setResourceCode(resourceCode);
			return IDFUserCenterAgent.getInstance().delFavorite(parameters, new RequestListener() {
				@Override
				public void onComplete(BaseJsonBean result) {
					if(result != null && result.getRet() == 0){
						TreeMap<String, AssetListInfo> userFavouriteMap = MyApplication.getInstance().getUserFavourite();
						// Removes the key only when the map exists and holds it. The map is then
						// set back even if it is null.
						if(userFavouriteMap!=null&&userFavouriteMap.containsKey(resourceCode)){
							userFavouriteMap.remove(resourceCode);
						}
				    	MyApplication.getInstance().setUserFavourite(userFavouriteMap);
						// Only success is reported. A null response or a non-zero ret leaves the
						// cache as it was and sends nothing.
						handler.sendEmptyMessage(DELETE_FAVOURITE_COMPLETE);	
					}
				}
			});
		}
		
	    
	     /**
	     * 获取频道收藏列表
	     * @param handler
	     * @param mActivity
	     */
	    public static AsyncTask queryLiveFavorite(final Activity mActivity,final Handler handler,final String resourceCode){
	    	// The query is made for one channel resource code of the session user.
	    	QueryLiveFavoriteParameters parameters=new QueryLiveFavoriteParameters();
	    	parameters.setUserCode(Session.getInstance().getUserCode());
	    	parameters.setResourceCode(resourceCode);
			return IDFUserCenterAgent.getInstance().queryLiveFavorite(parameters,new RequestListener() {
				@Override
				public void onComplete(BaseJsonBean baseJsonBean) {
					
					try{
						if(baseJsonBean!=null){					
							final boolean bol = BaseJsonBean.checkResult(mActivity,baseJsonBean);
							if(bol){
								
								// The whole LiveFavoriteInfoJson is forwarded, and the receiver
								// decides what the reply means.
								LiveFavoriteInfoJson result=(LiveFavoriteInfoJson)baseJsonBean;
								if(result!=null){
									Message msg=handler.obtainMessage(QUERY_LIVE_FAVORITE_SUCCESS,result);
									handler.sendMessage(msg);
								}
							}
						}else{
							IDFToast.makeTextShort(mActivity, baseJsonBean.getRetInfo());
						}
					}catch (Exception e) {
						IDFLog.print(Log.ERROR, e.getMessage());
						
					}
				}
				@Override
				public void onError(IDFError error) {
					super.onError(error);
				}						
			});
	    	
	    }
	    
	    //添加直播频道收藏
	    
	    public static AsyncTask addLiveFavorite(final Context mContext,final Handler handler,final ChannelInfo channelInfo){
	    	// The channel's resource code and display name become the favourite's code and name.
	    	AddLiveFavoriteParameters parameters=new AddLiveFavoriteParameters();
	    	
	    	parameters.setUserCode(Session.getInstance().getUserCode());
	    	parameters.setResourceCode(channelInfo.getResourceCode());
	    	parameters.setFavoriteName(channelInfo.getChannelName());
	    	return IDFUserCenterAgent.getInstance().addLiveFavorite(parameters, new RequestListener() {
	    		@Override
				public void onComplete(BaseJsonBean result) {
					if (result!=null && result.getRet() == 0) {
						// The same ChannelInfo is returned in obj, so the UI can mark that channel
						// without a new query.
						Message msg=handler.obtainMessage(ADD_LIVE_FAVORITE_SUCCESS, channelInfo);
						handler.sendMessage(msg);
					}else{
						// Shows the server's reason, or the generic failed string when there is no
						// response.
						IDFToast.makeTextShort(mContext,result != null ? result.getRetInfo() : mContext.getString(R.string.failed));
					}
				}
				@Override
				public void onError(IDFError error) {
					super.onError(error);
				}						
	    	});
	    }
	    
	    //删除直播频道收藏
	    
	    public static AsyncTask delLiveFavorite(final Context mContext,final Handler handler,final ChannelInfo channelInfo){
	    	// Only the channel's resource code is needed for deletion, unlike addLiveFavorite,
	    	// which also sends the name.
	    	DelLiveFavoriteParameters parameters=new DelLiveFavoriteParameters();
	    	parameters.setUserCode(Session.getInstance().getUserCode());
	    	parameters.setResourceCode(channelInfo.getResourceCode());
	    	return IDFUserCenterAgent.getInstance().delLiveFavorite(parameters, new RequestListener() {
	    		@Override
				public void onComplete(BaseJsonBean result) {
					if (result!=null && result.getRet() == 0) {
						// The ChannelInfo is echoed back, so the receiver knows which channel to
						// unmark.
						Message msg=handler.obtainMessage(DEL_LIVE_FAVORITE_SUCCESS, channelInfo);
						handler.sendMessage(msg);
					}else{
						IDFToast.makeTextShort(mContext,result != null ? result.getRetInfo() : mContext.getString(R.string.failed));
					}
				}
				@Override
				public void onError(IDFError error) {
					super.onError(error);
				}						
	    	});
	    }
	    
	    
	    /**
	     * 查询已订购的产品
	     * @param mContext
	     * @param handler
	     * @return
	     */
	    public static AsyncTask queryOrderedProductInfos(final Activity mContext,final Handler handler){
	    	 // Ordered products are queried by the session user name.
	    	 QueryOrderedProductParams params = new QueryOrderedProductParams(Session.getInstance().getUserName());
		        return IDFUserCenterAgent.getInstance().queryOrderedProductInfos(params, new RequestListener() {
		            @Override
		            public void onComplete(BaseJsonBean baseJsonBean) {
		            	if(baseJsonBean!=null){					
							final boolean bol = BaseJsonBean.checkResult(mContext,baseJsonBean);
							if(bol){
								if (baseJsonBean.getRet() == 0) {
									ProductInfoJson result=(ProductInfoJson)baseJsonBean;
									if(result!=null){
									    //缓存所有订购的产品，以产品code为键
									    ArrayList<ProductInfo> productInfos = result.getProductInfos();
									    //先移除之前缓存的订购数据
									    MyApplication.orderedProductInfos.clear();
									   // Products are cached by product code. The cache is cleared
									   // just before this loop, so products missing from this
									   // reply drop out, and when two products share a code the
									   // last one wins.
									   for(int i = 0;i<productInfos.size();i++){
									    	MyApplication.orderedProductInfos.put(productInfos.get(i).getProductCode(), productInfos.get(i));
									    }

										// handler may be null when a caller only wants the cache
										// refreshed.
										if (handler != null) {
											Message msg = handler.obtainMessage(GET_OEDERED_PRODUCT_COMPLETE, productInfos);
											handler.sendMessage(msg);
										}
									}
								}
							}

		            	}
		        }

		        });
	    }
	    /**
	     * 获取未订购的产品
	     * @param mContext
	     * @param handler
	     * @return
	     */
	    public static AsyncTask getUnOrderedProduct(final Context mContext,final Handler handler){
	    	 // Uses the same parameter class as the ordered query, with only the session user
	    	 // name.
	    	 QueryOrderedProductParams params = new QueryOrderedProductParams(Session.getInstance().getUserName());
		        return IDFUserCenterAgent.getInstance().queryUnOrderedProduct(params, new RequestListener() {
		            @Override
					public void onComplete(final BaseJsonBean baseJsonBean) {
		            	super.onComplete(baseJsonBean);
		            	// The bean is cast and its product list forwarded without checking ret.
		            	ProductInfoJson info = (ProductInfoJson) baseJsonBean;
		            	ArrayList<ProductInfo> infoList = info.getProductInfos();
		            	Message msg = handler.obtainMessage(GET_UN_OEDERED_PRODUCT_COMPLETE,infoList);
						handler.sendMessage(msg);

		            }


		        });
	    }
	    /**
	     * get 播放记录 返回记录
	     * @param mContext
	     * @param handler
	     * @return 
	     * */
	    public static final int GET_HISTORY_COMPLETE = 21 ;//播放记录列表接口查询成功
	    /**
	     * Sends GET_HISTORY_COMPLETE with the play history list of the session user.
	     */
	    public static AsyncTask getHistory(final Context mContext,final Handler handler){
	    	QueryHistoryParameters parameters = new QueryHistoryParameters();
			parameters.setUserCode(Session.getInstance().getUserCode());
			parameters.setUserName(Session.getInstance().getUserName());
			// The distinct flag is part of the history query and is sent as "1" on every call.
			parameters.setDistinctFlag("1");
	    	return IDFUserCenterAgent.getInstance().queryHistory(parameters, new RequestListener() {   			
	    		@Override
	    		public void onComplete(BaseJsonBean baseJsonBean) {
					HistorysJson result =(HistorysJson)baseJsonBean;
					// Both branches send GET_HISTORY_COMPLETE. A non-empty list goes in obj, and
					// an empty or null list sends obj null, so receivers treat null as no history.
					// A null response sends nothing.
					if(!IDFTextUtil.isNull(result)&&!IDFTextUtil.isNull(result.getHistoryList())){
						Message msg = new Message();	
						msg.what = GET_HISTORY_COMPLETE;
						msg.obj = result.getHistoryList();
						handler.sendMessage(msg);
					}else if(!IDFTextUtil.isNull(result)&&IDFTextUtil.isNull(result.getHistoryList())){
						Message msg = handler.obtainMessage(GET_HISTORY_COMPLETE,null);
						handler.sendMessage(msg);
					}
	    	}
	    		
	    	});
	    }
	    
	    /**
	     * 获取预订列表list
	     * @param mContext
	     * @param handler
	     * @return
	     */
	    public static final int	GET_BOOK_COMPLETE = 22 ;//预订列表接口查询成功 
	    
	    /**
	     * Sends GET_BOOK_COMPLETE with the session user's list of booked programmes.
	     */
	    public static AsyncTask getBook(final Context mContext,final Handler handler){
		   	QueryBookParameters parameters = new QueryBookParameters();
			parameters.setUserCode(Session.getInstance().getUserCode());
			parameters.setUserName(Session.getInstance().getUserName());
	   		return IDFUserCenterAgent.getInstance().queryBook(parameters,new RequestListener(){

					@Override
					public void onComplete(BaseJsonBean baseJsonBean) {
						BooksJson result=(BooksJson)baseJsonBean;
						// Any non-null response is forwarded with its book list, which may be null
						// or empty, and ret is not checked. Only a null response shows a toast.
						if(!IDFTextUtil.isNull(result)){
							Message msg=handler.obtainMessage(GET_BOOK_COMPLETE,result.getBooks());
				    	    handler.sendMessage(msg);
						}else{
							IDFToast.makeTextShort(mContext, "获取预订节目失败");
						}
					}
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onError(IDFError error) {
						super.onError(error);
					}

	    	 });

	    }
	    
	    public static final int MODIFY_PASSWORD_COMPLETE = 23 ;//修改密码接口查询成功
	    
	    /**
	     * 修改密码
	     * @param mContext
	     * @param handler
	     * @return
	     */
		public static AsyncTask modifyPassWord(Context mContext,final Handler handler ,final String oldpwd, final String inputpwd,final String newpwd){
		     // The arguments map as follows: oldpwd goes into the user name field, inputpwd
		     // becomes the old password, and newpwd becomes the new password.
		     ModAccountOldPasswordParameters parameters = new ModAccountOldPasswordParameters();
		     parameters.setUserName(oldpwd);
			 parameters.setOldPassword(inputpwd);
			 parameters.setNewPassword(newpwd);
			return IDFUserCenterAgent.getInstance().modAccountOldPassword(parameters, new RequestListener() {
				
				@Override
				public void onComplete(BaseJsonBean result) {
					// On success the session password is updated, so later requests that read it
					// use the new value.
					if(result != null && result.getRet() == 0){
							Session session=Session.getInstance();
							session.setPassWord(newpwd);
							handler.sendEmptyMessage(PASSWORD_MODIFY_SUCCESS);
					}else{
							// The failure text adds the server reason when there is one. For
							// example, reason "X" gives the failed string followed by "(X)".
							String tips = mContext.getString(R.string.password_modify_failed);
							if(result != null && !IDFTextUtil.isNull(result.getRetInfo()))
								tips = tips + "(" + result.getRetInfo() + ")";
							IDFToast.makeTextShort(mContext, tips);
					}	
				}
			});
		}	
	    
		/**
	     * 删除播放记录
	     * @param handler
	     * @param historyId
	     */
		public static final int DELETE_HISTORY_COMPLETE = 24 ;//删除播放记录列表节目接口查询成功 
	    /**
	     * Sends DELETE_HISTORY_COMPLETE after the server deletes the given history entry of the
	     * session user.
	     */
	    public static AsyncTask delHistory(final Context mContext,final Handler handler,final String historyId) {
	        DelHistoryParameters parameters = new DelHistoryParameters();
 		    parameters.setUserCode(Session.getInstance().getUserCode());
 		    parameters.setUserName(Session.getInstance().getUserName());
 		    parameters.setHistoryId(historyId);
 			return IDFUserCenterAgent.getInstance().deleteHistory(parameters, new RequestListener() {
 				@Override
 				public void onComplete(BaseJsonBean result) {
 					// The handler is told only about success. Failures show a toast and write a
 					// log line.
 					if(result != null && result.getRet() == 0){
 						
 						handler.sendEmptyMessage(DELETE_HISTORY_COMPLETE);
 						Log.e("idfmanager", "DELETE_HISTORY_COMPLETE");
 					}else{
 							// Falls back to the generic failed string when there is no response.
 							IDFToast.makeTextShort(mContext, result != null ? result.getRetInfo() : mContext.getString(R.string.failed));
 							Log.e("idfmanager", "DELETE_HISTORY_failed");
 					}
 				}
 				@Override
 				public void onError(IDFError error) {
 					super.onError(error);
 					Log.e("idfmanager",error.getRetInfo());
 				}
 			});
 		}
	    /**
	     *  网盘请求获取播放地址
	     * @param handler
	     * @param content
	     */
		public static final int GET_NETDISK_VIDEO_URL_SUCCESS = 30 ;//获取网盘播放地址成功
		
	    public static AsyncTask getNetDiskVideoPlayUrl(final Context mContext,final Handler handler,final Content content){
	    	// Every request field except the user code is copied from the Content item being
	    	// played.
	    	GetVideoPlayUrlParameters parameters = new GetVideoPlayUrlParameters();
 		    parameters.setUserCode(Session.getInstance().getUserCode());
 		    parameters.setAssetId(content.getAssetId());
 		    parameters.setSource(content.getSource());
 		    parameters.setResourceCode(content.getResourceCode());
 		    parameters.setChannelId(content.getChannelId());
 		    parameters.setStartTime(content.getStartTime());
 		    parameters.setEndTime(content.getEndTime());
 			return IDFNetDiskAgent.getInstance().getNetDiskVideoPlayUrl(parameters, new RequestListener() {
 				@Override
 				public void onComplete(BaseJsonBean result) {
 					if (result!=null) {
						GetVideoRTSPURLJson getVideoRTSPURLJson =(GetVideoRTSPURLJson) result;
						// Any non-null reply is forwarded without a ret check. The receiver must
						// check the returned URL data.
						Message msg=handler.obtainMessage(GET_NETDISK_VIDEO_URL_SUCCESS, getVideoRTSPURLJson);
						handler.sendMessage(msg);
					}else{
						IDFToast.makeTextShort(mContext,mContext.getString(R.string.failed));
					}
 				}
 				@Override
 				public void onError(IDFError error) {
 					// The error text is shown before the base class handles the error.
 					IDFToast.makeTextShort(mContext,error.getRetInfo());
 					super.onError(error);
 				}
 			});
 		}
		
		//添加分享信息到朋友圈
	    public static AsyncTask addCircleShare(final Context mContext,final Handler handler,String toUserNames,int objType,int objId,String shareDesc){
	    	// Posts a share of the object given by objType and objId with its description, under
	    	// the session user name.
	    	AddCircleShareParameters  parameters=new AddCircleShareParameters();
	    	parameters.setUserName(Session.getInstance().getUserName());
	    	parameters.setObjType(objType);
	    	parameters.setObjId(objId);
	    	parameters.setShareDesc(shareDesc);
	    	return IDFWeChatAgent.getInstance().addCircleShare(parameters, new RequestListener() {
	    		@Override
				public void onComplete(BaseJsonBean result) {
					// The result is reported only by toast. No handler message is sent.
					if (result!=null && result.getRet() == 0) {
						IDFToast.makeTextShort(mContext, mContext.getResources().getString(R.string.share_success));
					}else{
						// Failure text example: the share-failed string, then ":" and the server's
						// reason, or nothing extra when there is no response.
						IDFToast.makeTextShort(mContext,mContext.getResources().getString(R.string.share_fail)+(result != null ? ":"+result.getRetInfo() : ""));
					}
				}
			
	    		
	    	});
	    	
	    }
	    /*
	    * 记录播放记录
	    **/
	    public static void addHistory(final String resourceCode,final String assetPkgResourceCode) {
	 		// Records a play history entry for the resource and its package code. It returns
	 		// nothing, so the call cannot be cancelled and callers get no result.
	 		AddHistoryParameters parameters = new AddHistoryParameters();
	 		parameters.setUserCode(Session.getInstance().getUserCode());
	 		parameters.setUserName(Session.getInstance().getUserName());
	 		parameters.setResourceCode(resourceCode);
	 		parameters.setAssetPkgResourceCode(assetPkgResourceCode);
	 		
	 		IDFUserCenterAgent.getInstance().addHistory(parameters, new RequestListener() {
	 			@Override
	 			public void onComplete(BaseJsonBean jsonBean) {
	 				// The response is only logged, serialised to JSON with Gson. Callers are never
	 				// told about success or failure.
	 				IDFLog.d("vodactivity addHistory",new Gson().toJson(jsonBean));
	 			}
	 			@Override
	 			public void onError(IDFError error) {
	 				IDFLog.e("vodactivity addHistory","erro");
	 				super.onError(error);
	 			}
	 		});
	 		
	 	}
	
	
	
	
}
