/*
 * Shows a more-options screen for one friend, whose user name arrives in the fragment arguments,
 * with a delete button that opens a confirmation dialog. Confirming calls delFriends with the
 * session's own user name and the friend's name. A zero return code deletes the local record
 * through dbHelper, shows a toast, broadcasts the friends-update action and posts EXIT to the
 * handler, which removes this fragment. Failed or errored requests are only logged.
 */
package com.galtedex.wechat.sub;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFWeChatAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.wechat.requestparameters.DelFriendsParams;

/**
 * 更多页面
 */
public class MoreFragment extends BaseDetailFragment implements View.OnClickListener {
	/**
	 * The friend's user name; delFriends receives it as toUserName.
	 */
	String fromUserName;
	Button deleteBtn;
	Dialog alertDialog;
	/**
	 * Message code that the handler treats as a request to remove this fragment.
	 */
	final int EXIT = 2000;//退出该界面

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		fromUserName = this.getArguments().getString("userName");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Hides the host's more button while this screen is open, so the host layout must contain
		// title_more.
		this.getActivity().findViewById(R.id.title_more)
				.setVisibility(View.GONE);
		View layout = inflater.inflate(R.layout.wechat_more_layout, container,
				false);
		deleteBtn = (Button) layout.findViewById(R.id.delete_friend);
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.show();
			}
		});

		// The dialog is built before the view is returned, so it already exists by the time any
		// click on the delete button can arrive.
		alertDialog = new AlertDialog.Builder(getActivity())
				.setMessage("您确定删除该好友吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						delFriends(Session.getInstance().getUserName(), fromUserName);
				}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.hide();
					}
				}).create();
		return layout;
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onFocusChanged(boolean focus) {

	}

	public void delFriends(String fromUserName, String toUserName) {
		// The context is captured at call time, and the callback uses it for the toast and the
		// broadcast.
		final Context context = getActivity();
		DelFriendsParams parameters = new DelFriendsParams();
		parameters.setFromUserName(fromUserName);
		parameters.setToUserName(toUserName);
		IDFWeChatAgent.getInstance().delFriends(parameters,
				new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						super.onComplete(jsonBean);
						if (jsonBean.getRet() == 0) {
							// The local record is deleted only after the server reports success.
							MyApplication.dbHelper.delete(fromUserName, toUserName);
							Toast.makeText(context, "已成功删除好友", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							// Screens registered for this action can reload their friend lists.
							intent.setAction("com.galtedex.wechat.update.friends");
							context.sendBroadcast(intent);
							// Removal is posted to the handler, so the fragment transaction runs
							// on the looper the handler was created on.
							handler.sendEmptyMessage(EXIT);
							Log.e("TAG", "delFriends:成功");
						} else {
							Log.e("TAG", "delFriends:失败" + jsonBean.getRetInfo());
						}
					}

					@Override
					public void onError(IDFError error) {
						super.onError(error);
						Log.e("TAG", "delFriends:" + error.getRetInfo());
					}
				});
	}
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case EXIT:
				// Does nothing if the fragment has already left its activity.
				if (MoreFragment.this.getActivity() == null) {
					break;
				}
				FragmentManager manager = MoreFragment.this.getActivity()
						.getSupportFragmentManager();
				FragmentTransaction ft = manager.beginTransaction();
				if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
					ft.setCustomAnimations(R.anim.wechat_in_from_right, R.anim.wechat_out_to_right);
				}
				ft.remove(MoreFragment.this);
				// Allows the removal even after the activity has saved its state; the change may
				// then be lost on restore.
				ft.commitAllowingStateLoss();
				break;
			}
		}

	};
}
