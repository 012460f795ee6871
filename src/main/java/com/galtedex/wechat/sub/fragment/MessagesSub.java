/*
 * Builds the conversation list from the local message table: loadMessages reads all of the user's
 * rows, groups them by the other party and puts the most recently active group first. onResume and
 * each new-message broadcast run it again. A tap goes through openConversation, which chooses
 * between the friend-request page and the chat page, and the adapter's delete button removes a
 * whole conversation and reloads. Each MessageFriends keeps a link to the SlideView row currently
 * showing it, which the long-press handler uses to keep at most one row open.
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

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.wechat.db.WeChatMessageInfo;
import com.galtedex.wechat.bean.MessageFriends;
import com.galtedex.wechat.sub.ChatFragment;
import com.galtedex.wechat.sub.NewFriendsActivity;
import com.galtedex.wechat.view.LoaderImageView;
import com.galtedex.wechat.view.SlideView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息页：本机微社区数据库里的消息按对方分组，最近的会话在前。点一组：其中有未读的好友请求
 * 时打开请求页，否则打开聊天；长按滑开该行露出删除，删除即删掉与对方的全部记录。
 * CharService每次轮询的广播（com.galtedex.wechat.broadcastreciver）后重新读取。
 */
public class MessagesSub extends Fragment {
	/** 消息类型：好友请求 */
	static final int TYPE_FRIEND_REQUEST = 1;

	ListView listView;
	MessagesAdapter adapter;
	/**
	 * Groups in display order, newest conversation first; every group is created with at least one
	 * message, so get(size - 1) always finds a row.
	 */
	List<MessageFriends> data = new ArrayList<MessageFriends>();

	BroadcastReceiver newMsgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadMessages();
		}
	};

	public static MessagesSub newInstance(String arg1, String arg2) {
		MessagesSub fragment = new MessagesSub();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wechat_sub_messages, container, false);
		listView = (ListView) view.findViewById(R.id.message_listView);
		adapter = new MessagesAdapter(inflater);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				// position indexes data, the same list the adapter shows.
				openConversation(data.get(position));
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View row, int position, long id) {
				// Set by getView when the row was drawn, so a row the user can press has one.
				SlideView slideView = data.get(position).getSlideView();
				// 同一时间只有一行滑开
				for (MessageFriends friend : data) {
					if (friend.getSlideView() != null && friend.getSlideView() != slideView) {
						friend.getSlideView().shrink();
					}
				}
				// Pressing an open row closes it again; returning true keeps the long press from
				// also counting as a tap.
				if (slideView.isOpen()) {
					slideView.shrink();
				} else {
					slideView.open();
				}
				return true;
			}
		});
		// The receiver lives from view creation until onDestroyView; the first load comes from
		// onResume, not from here.
		getActivity().registerReceiver(newMsgReceiver, new IntentFilter("com.galtedex.wechat.broadcastreciver"));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on each return to the page, so changes made to the table while the page was
		// hidden show up.
		loadMessages();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(newMsgReceiver);
	}

	/** 读出当前用户的全部消息，按对方分组 */
	public void loadMessages() {
		UserInfo me = Session.getInstance().getUserInfo();
		// Skips when no one is signed in or the view isn't built yet, because the adapter exists
		// only after onCreateView.
		if (me == null || listView == null) {
			return;
		}
		// 状态-1：已读未读都要
		List<WeChatMessageInfo> rows = MyApplication.dbHelper.query(0, -1, null, null, me.getUserCode(), 0);
		// LinkedHashMap keeps insertion order, which serves here as the order of last activity.
		Map<String, List<WeChatMessageInfo>> byFriend = new LinkedHashMap<String, List<WeChatMessageInfo>>();
		if (rows != null) {
			for (WeChatMessageInfo row : rows) {
				// The other party is the receiver for rows this user sent and the sender
				// otherwise; the key is a user name, although the direction check uses the user
				// code.
				String friend = me.getUserCode().equals(row.getFromUserCode()) ? row.getToUserName() : row.getFromUserName();
				// 取出再放回，最后有消息的会话排到末尾
				List<WeChatMessageInfo> messages = byFriend.remove(friend);
				if (messages == null) {
					messages = new ArrayList<WeChatMessageInfo>();
				}
				messages.add(row);
				// Putting an existing key again keeps its old place in a LinkedHashMap, hence the
				// remove above; rows A1, B1, A2 in query order end up as B then A.
				byFriend.put(friend, messages);
			}
		}
		data.clear();
		for (Map.Entry<String, List<WeChatMessageInfo>> entry : byFriend.entrySet()) {
			// Inserting at index 0 reverses the map order, so B, A becomes A, B and the
			// last-active group comes first; this follows the row order the query returns.
			data.add(0, new MessageFriends(entry.getKey(), entry.getValue()));
		}
		adapter.notifyDataSetChanged();
	}

	/** 该组里对方发来的第一条未读好友请求，没有则为null */
	WeChatMessageInfo friendRequest(MessageFriends friend) {
		// Only the first match is returned; a request already marked 1 is passed over, so an
		// opened request no longer redirects taps to the request page.
		for (WeChatMessageInfo message : friend.getMsgData()) {
			if (message.getMsgType() == TYPE_FRIEND_REQUEST && message.getMsgStaues() == 0
					&& friend.getMsgFriend().equals(message.getFromUserName())) {
				return message;
			}
		}
		return null;
	}

	void openConversation(MessageFriends friend) {
		List<WeChatMessageInfo> messages = friend.getMsgData();
		// The last row in query order; its id goes to the chat page as msgID.
		WeChatMessageInfo last = messages.get(messages.size() - 1);
		WeChatMessageInfo request = friendRequest(friend);
		Bundle bundle = new Bundle();
		bundle.putString("userName", friend.getMsgFriend());
		Fragment detail;
		// An unread request takes priority over ordinary messages in the same group.
		if (request != null) {
			// 打开请求即算读过
			MyApplication.dbHelper.update(request.getMsgId(), 1);
			bundle.putString("nickName", request.getNickName());
			bundle.putInt("msgID", request.getMsgId());
			detail = new NewFriendsActivity();
		} else {
			boolean hasNewMsg = false;
			String nickName = null, logo = null;
			// Later rows from the friend overwrite earlier ones, so nickName and logo come from
			// the latest received row, and both stay null if the friend never wrote; hasNewMsg is
			// true when any received row has status 0.
			for (WeChatMessageInfo message : messages) {
				if (friend.getMsgFriend().equals(message.getFromUserName())) {
					hasNewMsg |= message.getMsgStaues() == 0;
					nickName = message.getNickName();
					logo = message.getLogo();
				}
			}
			bundle.putString("nickName", nickName);
			bundle.putString("logoUrl", logo);
			bundle.putInt("msgID", last.getMsgId());
			bundle.putBoolean("hasNewMsg", hasNewMsg);
			detail = new ChatFragment();
		}
		detail.setArguments(bundle);
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.detailLayout, detail);
		// Like FriendsSub.showDetail, this replaces the page in detailLayout and still runs after
		// state has been saved.
		transaction.commitAllowingStateLoss();
	}

	class MessagesAdapter extends BaseAdapter {
		final LayoutInflater inflater;

		MessagesAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every row this adapter makes is a SlideView, so a recycled view can be cast back to
			// one.
			SlideView slideView = (SlideView) convertView;
			if (slideView == null) {
				slideView = new SlideView(getActivity());
				slideView.setContentView(inflater.inflate(R.layout.wechat_message_list_item, slideView, false));
			}
			// A recycled row may have been left open for another group, so closing it first keeps
			// the one-open-row rule.
			slideView.shrink();
			final MessageFriends friend = data.get(position);
			// Links the group to the row now showing it, for the long-press handler.
			friend.setSlideView(slideView);
			WeChatMessageInfo last = friend.getMsgData().get(friend.getMsgData().size() - 1);
			String name = friend.getMsgFriend();
			String logo = null;
			for (WeChatMessageInfo message : friend.getMsgData()) {
				// Name and logo come from the latest row the friend sent, but a blank nickname
				// keeps the name found before it, so the user name is the last fallback; a
				// conversation with only sent rows shows the user name and no logo.
				if (name.equals(message.getFromUserName())) {
					logo = message.getLogo();
					if (!IDFTextUtil.isNull(message.getNickName())) {
						name = message.getNickName();
					}
				}
			}
			((TextView) slideView.findViewById(R.id.message_name)).setText(name);
			((TextView) slideView.findViewById(R.id.message_content)).setText(last.getMsgInfo());
			((TextView) slideView.findViewById(R.id.message_time)).setText(last.getCreatTime());
			((LoaderImageView) slideView.findViewById(R.id.message_image_logo)).setUrl(logo);
			// The listener is set again on each bind because rows are recycled across groups; it
			// captures this group, not the position.
			slideView.findViewById(R.id.delete_friend).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes every stored row between the current user and this friend, then
					// rebuilds the list from the table.
					MyApplication.dbHelper.delete(Session.getInstance().getUserInfo().getUserCode(), friend.getMsgFriend());
					loadMessages();
				}
			});
			return slideView;
		}
	}
}
