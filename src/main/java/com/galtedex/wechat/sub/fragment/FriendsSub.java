/*
 * Shows the signed-in user's friends in a list, fetched from the server through
 * IDFWeChatAgent.listCircleFriends, and opens detail pages in the activity's detailLayout.
 * onCreateView wires up the add-friend row and the list, registers a receiver and loads once; each
 * broadcast reloads, and onDestroyView unregisters. The friends list is shared by the item click
 * handler and the adapter, so a position in the list view is an index into it.
 */
package com.galtedex.wechat.sub.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFWeChatAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.wechat.dto.ListCircleFriendsJson;
import com.galtedex.transport.wechat.requestparameters.ListCircleFriendsParams;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.Log;
import com.galtedex.wechat.sub.SearchToAddFriendFragment;
import com.galtedex.wechat.sub.UserInfoFragment;
import com.galtedex.wechat.view.LoaderImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友页：列出当前用户的好友，点一位好友看他的资料，点"添加好友"去搜索用户。
 * 删除好友后（广播com.galtedex.wechat.update.friends）重新加载。
 */
public class FriendsSub extends Fragment {
	/** 好友一次取回的最多人数 */
	static final int PAGE_SIZE = 100;

	ListView listView;
	FriendsAdapter adapter;
	List<UserInfo> friends = new ArrayList<UserInfo>();

	/**
	 * Reloads the whole list on each update broadcast, replacing what is shown.
	 */
	BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			initData();
		}
	};

	public static FriendsSub newInstance(String arg1, String arg2) {
		FriendsSub fragment = new FriendsSub();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wechat_sub_friends, container, false);
		view.findViewById(R.id.friends_add_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search page gets an empty Bundle as its arguments.
				showDetail(new SearchToAddFriendFragment(), new Bundle());
			}
		});
		listView = (ListView) view.findViewById(R.id.friends_listView);
		adapter = new FriendsAdapter(inflater);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				// The adapter reads this same list, so the tapped position matches the friend
				// drawn in that row.
				UserInfo friend = friends.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("nickName", friend.getNickName());
				bundle.putString("userName", friend.getUserName());
				// Rows come from the friend list, hence 1.
				bundle.putInt("isFriend", 1);
				showDetail(new UserInfoFragment(), bundle);
			}
		});
		// Registered with each new view and removed in onDestroyView, so a fragment whose view is
		// gone gets no reloads.
		getActivity().registerReceiver(updateReceiver, new IntentFilter("com.galtedex.wechat.update.friends"));
		initData();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Must mirror the register in onCreateView, because unregistering a receiver that isn't
		// registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(updateReceiver);
	}

	/** 在主界面的detailLayout里打开一个详情页 */
	void showDetail(Fragment fragment, Bundle bundle) {
		fragment.setArguments(bundle);
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		// replace removes whatever page is in detailLayout, so only one detail page shows at a
		// time.
		transaction.replace(R.id.detailLayout, fragment);
		// commitAllowingStateLoss runs even after the activity has saved its state, without
		// throwing; such a change may be lost if the activity is later restored.
		transaction.commitAllowingStateLoss();
	}

	/** 从服务器重新取好友列表 */
	public void initData() {
		String userName = Session.getInstance().getUserName();
		// With no signed-in user (a null or blank name), nothing is fetched and the current list
		// stays.
		if (IDFTextUtil.isNull(userName)) {
			return;
		}
		// PAGE_SIZE and 1 go into the request, and the reply replaces the list rather than adding
		// to it.
		IDFWeChatAgent.getInstance().listCircleFriends(new ListCircleFriendsParams(userName, PAGE_SIZE, 1),
				new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						super.onComplete(jsonBean);
						// A nonzero ret leaves the list as it was; listView is null only when
						// onCreateView has not run yet.
						if (jsonBean.getRet() == 0 && listView != null) {
							friends.clear();
							List<UserInfo> found = ((ListCircleFriendsJson) jsonBean).getCircleFriends();
							// A success without a friend list leaves the list empty, since it was
							// cleared first.
							if (found != null) {
								friends.addAll(found);
							}
							adapter.notifyDataSetChanged();
						} else {
							Log.e("TAG", "listCircleFriends:失败" + jsonBean.getRetInfo());
						}
					}

					@Override
					public void onError(IDFError error) {
						super.onError(error);
						// Transport errors are only logged, and the old list stays on screen.
						Log.e("TAG", "listCircleFriends:" + error.getRetInfo());
					}
				});
	}

	class FriendsAdapter extends BaseAdapter {
		final LayoutInflater inflater;

		FriendsAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return friends.size();
		}

		@Override
		public Object getItem(int position) {
			return friends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when there is no view to reuse; a reused row gets its name
			// and logo set again below, so old data doesn't show through.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.wechat_friends_list_child_item, parent, false);
			}
			UserInfo friend = friends.get(position);
			// 没有昵称时显示账号
			String name = IDFTextUtil.isNull(friend.getNickName()) ? friend.getUserName() : friend.getNickName();
			((TextView) convertView.findViewById(R.id.friends_name)).setText(name);
			((LoaderImageView) convertView.findViewById(R.id.friends_logo)).setUrl(friend.getLogo());
			return convertView;
		}
	}
}
