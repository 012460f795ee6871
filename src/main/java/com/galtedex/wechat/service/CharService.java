/*
 * Polls the server for circle messages while the service is started. A worker thread wakes every
 * three seconds, sends a broadcast and posts a refresh message to a main-thread handler, which
 * then requests the message list for the session user. A successful reply replaces msgData, and
 * each message with status 0 plays a sound and is stored through the application's database
 * helper. The lifecycle callbacks and the poll thread share the volatile isStart flag.
 */
package com.galtedex.wechat.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.Session;
import com.galtedex.transport.IDFWeChatAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.wechat.dto.GetCircleMsgListJson;
import com.galtedex.transport.wechat.dto.UserMessage;
import com.galtedex.transport.wechat.requestparameters.GetCircleMsgListParams;
import com.galtedex.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CharService extends Service{
	public static final String TAG = "CharService";
	/**
	 * One Intent is reused for every broadcast; its action is set again on each pass of the loop.
	 */
	Intent intent1 = new Intent();
	/**
	 * Volatile so that the poll thread sees the false written by onDestroy without locking.
	 */
	volatile boolean isStart = true;
	Thread pollThread;
	final int REFLUSH = 100;
	List<UserMessage> msgData;
	/**
	 * A Handler built without a Looper binds to the constructing thread, which for a service is
	 * the main thread, so each network request starts there.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case REFLUSH:
				getCircleMsgList();
				break;
			}
		}
	};
	
	public CharService(){
		msgData = new ArrayList<UserMessage>();
	}
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, never bound.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start command launches a polling thread only if none is running; it stops once
		// onDestroy clears isStart.
		isStart = true;
		if(pollThread == null || !pollThread.isAlive()){
			startThread();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		isStart = false;
		// Drops refresh messages that are already queued, so none of them triggers a request after
		// destruction.
		handler.removeMessages(REFLUSH);
		super.onDestroy();
	}
	
	public void startThread(){
		pollThread = new Thread(){
			@Override
			public void run(){
				super.run();
				while(isStart){
					try {
						Thread.sleep(3*1000);
						// Rechecking after the sleep lets a stop during the three-second wait end
						// the loop with no extra broadcast or request.
						if(!isStart){
							break;
						}
						intent1.setAction("com.galtedex.wechat.broadcastreciver");
						sendBroadcast(intent1);
						handler.sendEmptyMessage(REFLUSH);
					} catch (InterruptedException e) {
						// An interrupt only logs; the loop keeps running while isStart is true.
						e.printStackTrace();
					}
				}
			}
		};
		pollThread.start();
	}
	
	public void getCircleMsgList(){
		GetCircleMsgListParams parameters = new GetCircleMsgListParams();
		parameters.setUserName(Session.getInstance().getUserName());
		
		IDFWeChatAgent.getInstance().getCircleMsgList(parameters, new RequestListener(){
			
			@Override
			public void onComplete(BaseJsonBean baseJsonBean) {
				super.onComplete(baseJsonBean);
				// Ret 0 marks success, and only then is the bean cast to the list type.
				if(baseJsonBean.getRet() == 0){
					GetCircleMsgListJson result = (GetCircleMsgListJson)baseJsonBean;
					// Each successful reply replaces msgData; it does not append.
					msgData = result.getMsgs();
					if(result.getMsgs().size()>0){
						for(UserMessage e :result.getMsgs()){
							// Only messages with status 0 are counted as new, so only they play a
							// sound and are passed to dbHelper.add.
							if(e.getMsgStaues() == 0){
								Log.e("TAG", "WeChatApplication.dbHelper.add");
								MyApplication.soundUtils.playNewMsg();
								MyApplication.dbHelper.add(e, Session.getInstance().getUserInfo(), Session.getInstance().getUserInfo().getUserCode(),2);
							}
							Log.e("TAG", "e.getMsgInfo()="+e.getMsgInfo());
						}
					}
				}else{
					Log.e("TAG", "getCircleMsgList:失败"+baseJsonBean.getRetInfo());
				}
			}
			@Override
			public void onError(IDFError error) {
				super.onError(error);
				Log.e("TAG", "getCircleMsgList:"+error.getRetInfo());
			}
		});
	}
}
