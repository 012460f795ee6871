/*
 * Shows one pending friend request, named by the userName in the arguments, and lets the signed-in
 * user accept it by tapping its row. onCreate reads the arguments. onCreateView seeds the list
 * with one entry and posts SUCCESS or FAILED to the handler, which then builds the adapter and the
 * tap listener. A tap sends both an accept request and a confirm request through IDFWeChatAgent.
 * When the accept reply succeeds, the fragment shows a toast and removes itself. getMsg,
 * getRecommendFriends and addFriends use the same request-and-callback pattern, and either post to
 * the same handler or only log.
 */
package com.galtedex.wechat.sub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFWeChatAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.wechat.dto.GetMsgJson;
import com.galtedex.transport.wechat.dto.GetRecommendFriendsJson;
import com.galtedex.transport.wechat.dto.RecommendFriend;
import com.galtedex.transport.wechat.dto.UserMessage;
import com.galtedex.transport.wechat.requestparameters.AcceptCircleFriendsParams;
import com.galtedex.transport.wechat.requestparameters.AddFriendsParams;
import com.galtedex.transport.wechat.requestparameters.ConfirmFriendsParams;
import com.galtedex.transport.wechat.requestparameters.GetMsgParams;
import com.galtedex.transport.wechat.requestparameters.GetRecommendFriendsParams;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.Log;
import com.galtedex.wechat.view.LoaderImageView;

import java.util.ArrayList;
import java.util.List;

public class NewFriendsActivity extends BaseDetailFragment implements View.OnClickListener{
	/**
	 * Id of the request message, sent with the confirm call; it is 0 when the arguments carry no
	 * msgID.
	 */
	int msgID;
	/**
	 * userName is the requester; when IDFTextUtil.isNull reports it, the screen shows the error
	 * text instead of a row.
	 */
	String nickName,userName;
	
	LinearLayout  contentLayout;																									
	String msgInfo;
    String contentStr;
	Button btn_OK;
	EditText inputBox;
	
	/**
	 * Rows for the adapter. getRecommendFriends can replace this list with a new one, and the
	 * SUCCESS branch wraps whichever list is current in a new adapter, so a replaced list is still
	 * picked up.
	 */
	List<RecommendFriend> data = new ArrayList<RecommendFriend>();
	TextView back_txt,error;
	NewFriendsAdapter adapter;
	ListView listView;
	ImageButton addFriendBtn;
	ImageView btn_back;
	
	Context context;
	LayoutInflater inflater;
	Intent intent;
    

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Arguments must be set before the fragment is created; getArguments returns null
		// otherwise, and the reads below would throw.
		Bundle mBundle = getArguments();
		nickName = mBundle.getString("nickName");
		userName = mBundle.getString("userName");
		msgID = mBundle.getInt("msgID",0);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wechat_new_friends_layout, container, false);
		context = getActivity();
		inflater = LayoutInflater.from(context);
		
		error = (TextView) view.findViewById(R.id.newFriends_error);
		listView = (ListView) view.findViewById(R.id.newFriendsListView);
		// Builds the single row locally rather than fetching it: the requester as userName and the
		// signed-in user as the address name.
		if (!IDFTextUtil.isNull(userName)) {
			RecommendFriend recommendFriend = new RecommendFriend();
			recommendFriend.setUserName(userName);
			recommendFriend.setAdressName(Session.getInstance().getUserName());
			data.add(recommendFriend);
			// The message is queued rather than handled at once, so handleMessage runs after this
			// method returns, once error and listView are assigned.
			handler.sendEmptyMessage(SUCCESS);
		}else{
			handler.sendEmptyMessage(FAILED);
		}
		
		return view;
	}

	@Override
	public void onFocusChanged(boolean focused) {

	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
	

	}
	

	
	
	/**
	 * Adapter that shows each RecommendFriend's userName; it keeps the list reference it was given
	 * rather than a copy of the rows.
	 */
	class NewFriendsAdapter extends BaseAdapter{
		
		LayoutInflater inflater;
		List<RecommendFriend> data;
		
		public NewFriendsAdapter(Context context,List<RecommendFriend> data){
			this.inflater = LayoutInflater.from(context);
			this.data = data;
		}
	
		@Override
		public int getCount() {
			
			return data.size();
		}

		@Override
		public Object getItem(int position) {

			return data.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so no view is
			// reused; only the name field of the holder is filled in.
			convertView = inflater.inflate(R.layout.wechat_friends_new_list_child_item, null);
			NewFriendsHolder holder = new NewFriendsHolder();
			holder.logo = (LoaderImageView) convertView.findViewById(R.id.friends_logo);
			holder.name = (TextView) convertView.findViewById(R.id.friends_name);
			holder.status = (TextView) convertView.findViewById(R.id.friends_status);
			
			holder.name.setText(data.get(position).getUserName());
			
			
			return convertView;
		}
		class NewFriendsHolder{
			LoaderImageView logo;
			TextView name;
			TextView status;
			
		}
		
	}
	
	/**
	 * Message codes for the handler; only SUCCESS and FAILED have branches, and any other code
	 * falls to default and is ignored.
	 */
	final int SUCCESS = 2024;
	final int FAILED = 2026;
	final int REFLUSH = 2025;
	final int FRIEND_SUCCESS = 2027;
	
	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that
	 * constructs the fragment; view changes from the request callbacks go through it.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS:
				error.setVisibility(View.GONE);
				adapter = new NewFriendsAdapter(context,data);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						// Any tapped row uses the fragment's userName and msgID, not the tapped
						// position, so with the single seeded row it answers that one request;
						// both requests go out back to back and only the accept reply closes the
						// screen.
						acceptCircleFriends(userName, Session.getInstance().getUserName());
						confrimFriends(userName, Session.getInstance().getUserName(),msgID,0);
					}
				
					
				});
				
				break;
			case FAILED:
				error.setVisibility(View.VISIBLE);
				break;
			
			default:
				break;
			}
		}
	};
	
	// 获取消息
	public void getMsg(String from,int msgId) {
		
		// Asks for message msgId from the given user with msgType 1. On ret 0 it posts
		// FRIEND_SUCCESS and logs the message text; other results and errors are only logged.
		GetMsgParams getMsgParams = new GetMsgParams();
		getMsgParams.setUserName(from);
		getMsgParams.setMsgId(msgId);
		getMsgParams.setMsgType(1);
		
		IDFWeChatAgent.getInstance().getMsg(getMsgParams, new RequestListener() {
			
			@Override
			public void onComplete(BaseJsonBean getMsgJson) {
				super.onComplete(getMsgJson);
				if (getMsgJson.getRet() == 0) {
					
					GetMsgJson json = (GetMsgJson)getMsgJson;
					UserMessage userMessages = json.getMsgs();
					handler.sendEmptyMessage(FRIEND_SUCCESS);
					
					Log.e("TAG", "e.getMsgInfo()="+userMessages.getMsgInfo());
					
				}else{
					
					Log.e("TAG", "getMsg:"+"失败"+getMsgJson.getRetInfo());
				}
			}
			
			@Override
			public void onError(IDFError idferror) {
				super.onError(idferror);
				Log.e("TAG", "getMsg:"+idferror.getRetInfo());
			}
		});

}
	
	// 确认朋友
		public void confrimFriends(String from,String to,int msgID,int type) {
			// Sends the from/to pair, message id and type to confirmFriends; the result is only
			// logged and never reaches the handler.
			ConfirmFriendsParams confrimFriendParams = new ConfirmFriendsParams();
			confrimFriendParams.setFromUserName(from);
			confrimFriendParams.setToUserName(to);
			confrimFriendParams.setMsgId(msgID);
			confrimFriendParams.setType(type);
			
			IDFWeChatAgent.getInstance().confirmFriends(confrimFriendParams, new RequestListener() {
				
				@Override
				public void onComplete(BaseJsonBean confirmFriendJson) {
					super.onComplete(confirmFriendJson);
					
					if (confirmFriendJson.getRet() == 0) {
						Log.e("TAG", "确认朋友 confrimFriends 成功");
					}else{
						Log.e("TAG", "确认朋友 confrimFriends:"+"失败"+confirmFriendJson.getRetInfo());
					}
				}
				
				@Override
				public void onError(IDFError	idfError) {
					super.onError(idfError);
					Log.e("TAG", "确认朋友 confrimFriends:"+idfError.getRetInfo());
				}
			});

}
	
		//获取推荐好友
		public void getRecommendFriends(String userName) {
			
			// On ret 0 the response list replaces data itself, so the SUCCESS adapter wraps the
			// new list. An empty list, a non-zero ret or a transport error each post FAILED.
			GetRecommendFriendsParams recommendFriendsParams = new GetRecommendFriendsParams();
			recommendFriendsParams.setUserName(userName);
			
			IDFWeChatAgent.getInstance().getRecommendFriends(recommendFriendsParams, new RequestListener() {
			
				@Override
				public void onComplete(BaseJsonBean recommendFriendsJson) {
					super.onComplete(recommendFriendsJson);

					if (recommendFriendsJson.getRet() == 0) {
						
						GetRecommendFriendsJson friendJson = (GetRecommendFriendsJson)recommendFriendsJson;
						Log.e("TAG","result.getRecommendFriends().size()=="+friendJson.getRecommendFriends().size());
						data = friendJson.getRecommendFriends();
						
						if (data.size() > 0) {
							handler.sendEmptyMessage(SUCCESS);
						}else{
							handler.sendEmptyMessage(FAILED);
						}
						
					} else {
						handler.sendEmptyMessage(FAILED);
					}
				}
			@Override
				public void onError(IDFError idfError) {
					super.onError(idfError);
					handler.sendEmptyMessage(FAILED);
					Log.e("TAG", "getRecommendFriends:"+idfError.getRetInfo());
				}
			});
	}
		
		// 添加朋友
		public void addFriends(String from,String to,String msgContent) {
			// Sends a friend request carrying msgContent from one user name to another; the
			// outcome is only logged.
			AddFriendsParams addFriendsParams = new AddFriendsParams();
			addFriendsParams.setFromUserName(from);
			addFriendsParams.setToUserName(to);//好友userName
			addFriendsParams.setMsgContent(msgContent);
			
			IDFWeChatAgent.getInstance().addFriends(addFriendsParams, new RequestListener() {
				
				@Override
				public void onComplete(BaseJsonBean addFriendsJson) {
					super.onComplete(addFriendsJson);
				
					if (addFriendsJson.getRet()==0) {
						Log.e("TAG", "addFriends:"+"成功");
					}else{
						Log.e("TAG", "addFriends:"+"失败"+addFriendsJson.getRetInfo());
					}
				}
				
				@Override
				public void onError(IDFError	idfError) {
					super.onError(idfError);
					Log.e("TAG", "addFriends:"+idfError.getRetInfo());
				}
			});

	}
			
		// 添加好友成功接口调用
		public void acceptCircleFriends(String acceptUserName,String friendUserName) {
			
			//acceptUserName 接受者
			//friendUserName 朋友user
			AcceptCircleFriendsParams acceptCircleFriendsParams = new AcceptCircleFriendsParams();
			// acceptUserName goes out as the sender and friendUserName as the receiver; the tap
			// handler passes the requester first and the signed-in user second.
			acceptCircleFriendsParams.setFromUserName(acceptUserName);
			acceptCircleFriendsParams.setToUserName(friendUserName);
			
			IDFWeChatAgent.getInstance().acceptCircleFriends(acceptCircleFriendsParams, new RequestListener() {
				
				@Override
				public void onComplete(BaseJsonBean acceptCircleFriendsJson) {
					super.onComplete(acceptCircleFriendsJson);
				
					if (acceptCircleFriendsJson.getRet()==0) {
						Log.e("TAG", "acceptCircleFriends:"+"成功");
						// The reply can arrive after the fragment has left its activity; returning
						// here skips the toast and the transaction, which both need getActivity.
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(context, "添加好友成功！", Toast.LENGTH_SHORT).show();
						// 关闭当前界面
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager(); 
					    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					    // Slide animations are set only for the TOPWAY_PAD package type; other
					    // builds remove the fragment without them.
					    if(MyApplication.packageType == PackageType.TOPWAY_PAD){
					    	fragmentTransaction.setCustomAnimations(R.anim.wechat_in_from_right,
						    		R.anim.wechat_out_to_right);
					    }
						fragmentTransaction.remove(NewFriendsActivity.this);
						// commitAllowingStateLoss lets the removal go through even if the activity
						// has already saved its state, where commit would throw.
						fragmentTransaction.commitAllowingStateLoss();
					}else{
						Log.e("TAG", "acceptCircleFriends:"+"失败"+acceptCircleFriendsJson.getRetInfo());
					}
				}
				
				@Override
				public void onError(IDFError	idfError) {
					super.onError(idfError);
					Log.e("TAG", "acceptCircleFriends:"+idfError.getRetInfo());
				}
			});

	}
	

}
