/*
 * Shows a screen for sending a friend request to the user named in the fragment's arguments.
 * onCreate reads "nickName" and "userName" from the arguments. onCreateView prefills the
 * verification box with a formatted greeting built from the session user's nickname. Tapping the
 * send button passes the session user as sender, the argument user as receiver and the box text to
 * addFriends. On a ret of 0 the reply shows a toast and removes this fragment from the activity;
 * failures are only logged.
 */
package com.galtedex.wechat.sub;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFWeChatAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.transport.wechat.requestparameters.AddFriendsParams;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.Log;

public class AuthToFriendFragment extends BaseDetailFragment implements OnClickListener{
	LayoutInflater inflater;
	LayoutInflater myInflater;
	TextView title;
	TextView fromName; //好友名称
	String fromNickName;
	/**
	 * Despite its name, this is the receiver of the request: the user being added.
	 */
	String fromUserName;
	ImageView btn_back;
	TextView back_txt;
	Button send;
	EditText inputBox;//验证消息
	Context context;
	final int INIT_CONTENT = 2024;
	final int FAILED = 2026;
	final int REFLUSH = 2025;// 刷新

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INIT_CONTENT:
				break;
			case REFLUSH:
				break;
			case FAILED:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with an arguments Bundle, otherwise reading the keys throws
		// a NullPointerException.
		Bundle bundle = getArguments();
		fromNickName = bundle.getString("nickName");
		fromUserName = bundle.getString("userName");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.wechat_auth_to_friend_layout,container, false);
		context = this.getActivity();
		myInflater = LayoutInflater.from(context);
		inputBox = (EditText) inflate.findViewById(R.id.auth_to_friend_input_box);
		// Requires the session to hold user info; a null there fails while the view is being
		// built.
		String nickName=Session.getInstance().getUserInfo().getNickName();
		// A nickname judged null by IDFTextUtil.isNull falls back to the account user name, so the
		// greeting always carries some identity.
		if(!IDFTextUtil.isNull(nickName)){
			inputBox.setText(String.format(getResources().getString(R.string.wechat_auth_self), nickName));
		}else{
			inputBox.setText(String.format(getResources().getString(R.string.wechat_auth_self), Session.getInstance().getUserInfo().getUserName()));
		}
		
		send = (Button)inflate.findViewById(R.id.title_send);
		send.setOnClickListener(this);
		return inflate;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_send:
			String msgContent = inputBox.getText().toString();
			// The session user is the sender and the stored argument user is the receiver.
			addFriends(Session.getInstance().getUserName(),fromUserName,msgContent);
			break;
		default:
			break;
		}
	}

	/**
	 * This parameter shadows the field of the same name; here it holds the sender, not the
	 * argument user.
	 */
	public void addFriends(String fromUserName, String toUserName,String msgContent) {
		AddFriendsParams parameters = new AddFriendsParams();
		parameters.setFromUserName(fromUserName);
		parameters.setToUserName(toUserName);
		parameters.setMsgContent(msgContent);

		IDFWeChatAgent.getInstance().addFriends(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean baseJsonBean) {
				super.onComplete(baseJsonBean);
				if (baseJsonBean.getRet() == 0) {
					Log.e("TAG", "addFriends:成功");
					// The toast uses the context captured in onCreateView, so it still shows when
					// the activity check below returns early.
					IDFToast.makeTextLong(context,"添加好友成功,等待对方验证！");
					// The reply can arrive after the fragment has been detached; in that case the
					// removal is skipped.
					if (getActivity() == null) {
						return;
					}
					FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
					// Custom animations must be set before remove() to apply to it, and are used
					// only on the TOPWAY_PAD package type.
					if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
						beginTransaction.setCustomAnimations(R.anim.wechat_in_from_right, R.anim.wechat_out_to_right);
					}
					beginTransaction.remove(AuthToFriendFragment.this);
					// commitAllowingStateLoss lets the removal go through even if the activity has
					// already saved its state when the asynchronous reply arrives.
					beginTransaction.commitAllowingStateLoss();
				} else {
					// On failure the fragment stays open so the user can retry.
					Log.e("TAG", "addFriends:失败" + baseJsonBean.getRetInfo());
				}
			}

			@Override
			public void onError(IDFError error) {
				super.onError(error);
				Log.e("TAG", "addFriends:" + error.getRetInfo());
			}

		});
	}
	@Override
	public void onFocusChanged(boolean isFrontView) {

	}
}
