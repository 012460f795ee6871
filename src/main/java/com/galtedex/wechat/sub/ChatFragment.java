/*
 * Shows one conversation between the session user and a single contact, keeping a column of
 * message bubbles in step with a local message database and a remote send service. Arguments read
 * at creation name the contact. View creation shows that contact's unread records, and starting
 * the fragment reloads paged history unless hasNewMsg is set. A broadcast receiver and the
 * pull-to-refresh gesture start background database reads, and sending goes through
 * IDFWeChatAgent; each result is posted as a numbered message to one Handler, the only place
 * bubbles are added after view creation. The paging counters and readedDatas are written by
 * background threads under a lock on the fragment.
 */
package com.galtedex.wechat.sub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFWeChatAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.transport.wechat.dto.AddMsgJson;
import com.galtedex.transport.wechat.dto.UserMessage;
import com.galtedex.transport.wechat.requestparameters.AddMsgParams;
import com.galtedex.transport.wechat.requestparameters.DelMsgParams;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.Log;
import com.galtedex.util.wechat.db.WeChatMessageInfo;
import com.galtedex.wechat.utils.CreatTimeComparator;
import com.galtedex.wechat.utils.Utils;
import com.galtedex.wechat.view.LoaderImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatFragment extends BaseDetailFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    Button btn_OK;
    EditText inputBox;
    TextView fromName;
    Context context;
    LayoutInflater myInflater;
    /**
     * Contact identity from the arguments; fromUserName is the key for every database query here,
     * the send target in addMsg, and the value each history record's sender code is compared
     * against.
     */
    String fromNickName;
    String fromUserName;
    String logoUrl;
    String contentStr;
    Button closeBtn;
    MyChatBroadcastReciver reciver;
    LinearLayout contentLayout;
    ScrollView scrollView;
    int msgID;
    String msgInfo;
    /**
     * When true, onStart skips the history reload, so only the unread bubbles added in
     * onCreateView are shown at first.
     */
    boolean hasNewMsg = false;
    int sendType;
    /**
     * Filled synchronously in onCreateView with the contact's unread records.
     */
    List<WeChatMessageInfo> unreadDatas = new ArrayList<WeChatMessageInfo>();
    /**
     * Replaced, inside the fragment lock, by the sorted list from each history load.
     */
    List<WeChatMessageInfo> readedDatas = new ArrayList<WeChatMessageInfo>();
    /**
     * What-codes for the handler: SEND_SUCCESS carries the sent text, GET_NEW_MSG_SUCCESS a List
     * of UserMessage, GET_HISTORY_MSG_SUCCESS a List of WeChatMessageInfo, and FAILED and REFLUSH
     * carry nothing.
     */
    final int SEND_SUCCESS = 2024;
    final int FAILED = 2026;
    final int REFLUSH = 2025;
    final int GET_NEW_MSG_SUCCESS = 2027;
    final int GET_HISTORY_MSG_SUCCESS = 2028;
    /**
     * Its refresh gesture sends REFLUSH, and its spinner is stopped when the history result
     * arrives.
     */
    SwipeRefreshLayout mRefreshableView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundles = getArguments();
        fromNickName = bundles.getString("nickName");
        fromUserName = bundles.getString("userName");
        logoUrl = bundles.getString("logoUrl");
        msgID = bundles.getInt("msgID", 0);
        hasNewMsg = bundles.getBoolean("hasNewMsg");
        sendType = bundles.getInt("sendType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wechat_chat_layout, container, false);

        context = getActivity();
        myInflater = LayoutInflater.from(context);

        closeBtn = (Button) view.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(this);

        contentLayout = (LinearLayout) view.findViewById(R.id.chat_layout);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);

        btn_OK = (Button) view.findViewById(R.id.input_ok);
        btn_OK.setOnClickListener(this);

        inputBox = (EditText) view.findViewById(R.id.input_box);
        fromName = (TextView) view.findViewById(R.id.fromName);

        // Shows the nickname, falling back to the user name when IDFTextUtil.isNull reports the
        // nickname missing.
        if (!IDFTextUtil.isNull(fromNickName)) {
            fromName.setText(fromNickName);
        } else {
            fromName.setText(fromUserName);
        }

        // 加载同一人的未读消息.
        unreadDatas = MyApplication.dbHelper.query(0, 0, fromUserName, Session
                .getInstance().getUserInfo().getUserCode(), Session.getInstance().getUserInfo().getUserCode(), 0);
        // Runs on the thread calling onCreateView; each unread record gets a bubble that scrolls
        // to the bottom and is then updated in the database with the value 1.
        if (unreadDatas != null && unreadDatas.size() > 0) {
            for (int i = 0; i < unreadDatas.size(); i++) {
                contentLayout.addView(getFromView(inflater, unreadDatas.get(i).getMsgInfo(), DOWN,
                        unreadDatas.get(i).getCreatTime()));
                MyApplication.dbHelper.update(unreadDatas.get(i).getMsgId(), 1);
            }
        }
        this.mRefreshableView = ((SwipeRefreshLayout) view.findViewById(R.id.reflushLayout));
        this.mRefreshableView.setOnRefreshListener(this);
        this.mRefreshableView.setColorScheme(
                R.color.wechat_theme_yellow_gray,
                R.color.wechat_theme_green_gray,
                R.color.wechat_theme_yellow_gray,
                R.color.wechat_theme_green_gray);
        // Hides the hosting activity's title_more view, so that view must exist in the activity's
        // layout.
        getActivity().findViewById(R.id.title_more).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(reciver);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onStart() {
        super.onStart();
        // 注册广播接收者.
        if (reciver != null) {
            context.unregisterReceiver(reciver);
        }
        reciver = new MyChatBroadcastReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galtedex.wechat.broadcastreciver");
        context.registerReceiver(reciver, filter);

        // REFLUSH clears the bubbles and starts a paged history load.
        if (!hasNewMsg) {
            handler.sendEmptyMessage(this.REFLUSH);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.input_ok) {
            contentStr = inputBox.getText().toString();
            if (contentStr != null && !contentStr.equals("")) {
                addMsg(Session.getInstance().getUserName(), fromUserName, contentStr, 0);
            }
        } else if (v.getId() == R.id.closeBtn) {
            // Closing removes only this fragment, with slide animations on TOPWAY_PAD.
            // commitAllowingStateLoss lets the removal commit even after the activity state has
            // been saved.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transation = fm.beginTransaction();
            if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
                transation.setCustomAnimations(R.anim.wechat_in_from_right, R.anim.wechat_out_to_right);
            }
            transation.remove(this);
            transation.commitAllowingStateLoss();
        }
    }

    /**
     * Stores a sent message locally once the server has accepted it. Sender fields come from the
     * session user, all three recipient fields are set to fromUserName, and the creation time is
     * the current time in whole seconds formatted by Utils.secondsToData.
     */
    public void saveMyMessage(String string) {
        WeChatMessageInfo unreadData = new WeChatMessageInfo();
        unreadData.setMsgId(1);
        unreadData.setMsgStaues(1);
        unreadData.setLinkId(0L);
        unreadData.setLinkType(1);
        unreadData.setCreatTime(Utils.secondsToData(System.currentTimeMillis() / 1000L));
        unreadData.setMsgInfo(string);

        unreadData.setFromUserCode(Session.getInstance().getUserInfo().getUserCode());
        unreadData.setFromUserName(Session.getInstance().getUserInfo().getUserName());
        unreadData.setNickName(Session.getInstance().getUserInfo().getNickName());
        unreadData.setLogo(Session.getInstance().getUserInfo().getLogo());

        unreadData.setToUserCode(fromUserName);
        unreadData.setToUserName(fromUserName);
        unreadData.setToNickName(fromUserName);

        MyApplication.dbHelper.add(unreadData, Session.getInstance().getUserInfo(), Session.getInstance()
                .getUserInfo().getUserCode(), 1);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. Background threads and network callbacks post here, which keeps
     * every view change on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Order matters: the text is saved, then shown as the user's own bubble scrolled
                // to the bottom, and only then is the input cleared.
                case SEND_SUCCESS:
                    MyApplication.soundUtils.playSendMsg();
                    saveMyMessage((String) msg.obj);
                    contentLayout.addView(getToView(myInflater, (String) msg.obj, DOWN));
                    inputBox.setText("");
                    break;
                case FAILED:
                    break;
                case GET_NEW_MSG_SUCCESS:
                    // addMsgData is reused by clearing and refilling it. queryUnReadMsg posts only
                    // non-empty lists, so obj is never null here. A null time hides each bubble's
                    // time label, and each record is updated with 1 after it is shown.
                    addMsgData.clear();
                    addMsgData.addAll((List<UserMessage>) msg.obj);
                    if (addMsgData != null && addMsgData.size() > 0) {
                        for (int i = 0; i < addMsgData.size(); i++) {
                            contentLayout.addView(getFromView(myInflater, addMsgData.get(i).getMsgInfo(), DOWN, null));
                            MyApplication.dbHelper.update(addMsgData.get(i).getMsgId(), 1);
                        }
                    }
                    break;
                case GET_HISTORY_MSG_SUCCESS:
                    // Sorted history becomes bubbles by sender: records whose sender code equals
                    // fromUserName become contact bubbles, records from the session user become
                    // the user's own bubbles, and all others are skipped. Both kinds scroll to the
                    // top.
                    List<WeChatMessageInfo> history = (List<WeChatMessageInfo>) msg.obj;
                    if (history != null && history.size() > 0) {
                        for (WeChatMessageInfo messageInfo : history) {
                            if (messageInfo.getFromUserCode().equals(fromUserName)) {
                                contentLayout.addView(getFromView(myInflater, messageInfo.getMsgInfo(), UP,
                                        messageInfo.getCreatTime()));
                            } else if (messageInfo.getFromUserCode().equals(Session.getInstance().getUserCode())) {
                                contentLayout.addView(getToView(myInflater, messageInfo.getMsgInfo(), UP));
                            }
                        }
                    }

                    // Stops the spinner both after a pull gesture and after a load started from
                    // onStart.
                    if (mRefreshableView.isRefreshing()) {
                        mRefreshableView.setRefreshing(false);
                    }
                    break;
                case REFLUSH:
                    // Clearing first removes every bubble, including the unread ones added in
                    // onCreateView, before the history thread reposts the full loaded range.
                    contentLayout.removeAllViews();
                    // 重新加载历史记录.
                    queryMsgHistory(myInflater, fromUserName, Session.getInstance().getUserCode());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * onReceive ignores the intent's contents and only starts a background query for unread
     * records.
     */
    class MyChatBroadcastReciver extends BroadcastReceiver {
        public static final String TAG = "ChatBroadcastReciver";

        @Override
        public void onReceive(Context context, Intent intent) {
            queryUnReadMsg();
        }
    }

    /**
     * count and curPage are the history paging state; they are read and written only inside the
     * synchronized block in queryMsgHistory.
     */
    private boolean isFriend = false;
    long count = 0;
    int curPage = 0;
    final int pageSize = 10;
    /**
     * Scroll-direction codes for getFromView and getToView; any other value posts no scroll.
     */
    final int DOWN = 696;
    final int UP = 697;
    List<UserMessage> msgData = new ArrayList<UserMessage>();
    List<UserMessage> addMsgData = new ArrayList<UserMessage>();

    // 查询未读消息.
    public void queryUnReadMsg() {
        Log.e("TAG", "ChatActivity queryUnReadMsg");
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<WeChatMessageInfo> data = MyApplication.dbHelper.query(0, 0,
                        fromUserName, Session.getInstance().getUserInfo().getUserCode(), Session.getInstance()
                                .getUserInfo().getUserCode(), 0);
                if (data != null && data.size() > 0) {
                    handler.obtainMessage(GET_NEW_MSG_SUCCESS, changeTypeToMsg(data)).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * Returns null for null or empty input; otherwise one UserMessage per record, in order, with
     * the sender fields copied into a new UserInfo. The creation time is not among the copied
     * fields.
     */
    public List<UserMessage> changeTypeToMsg(List<WeChatMessageInfo> data) {
        List<UserMessage> msgData = null;
        if (data != null && data.size() > 0) {
            msgData = new ArrayList<UserMessage>();
            for (int i = 0; i < data.size(); i++) {
                UserMessage e = new UserMessage();

                e.setMsgId(data.get(i).getMsgId());
                e.setMsgInfo(data.get(i).getMsgInfo());
                e.setMsgStaues(data.get(i).getMsgStaues());
                e.setMsgTitle(data.get(i).getMsgTitle());
                e.setLinkId(data.get(i).getLinkId());
                e.setLinkType(data.get(i).getLinkType());
                e.setMsgType(data.get(i).getMsgType());

                UserInfo info = new UserInfo();
                info.setUserCode(data.get(i).getFromUserCode());
                info.setUserName(data.get(i).getFromUserName());
                info.setLogo(data.get(i).getLogo());
                info.setNickName(data.get(i).getNickName());
                e.setUser(info);

                msgData.add(e);
            }
        }
        return msgData;
    }

    // 查询历史记录.
    public void queryMsgHistory(final LayoutInflater inflater, final String friendName, final String userCode) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<WeChatMessageInfo> history;
                synchronized (ChatFragment.this) {
                    // Example with pageSize 10 and count 25: calls give startIndex 0, 10 and 20,
                    // so curPage becomes 1, 2 and 3 and the final query argument becomes 10, 20
                    // and 30. A fourth call has 30 not less than 25, so it repeats 30. With count
                    // 0, curPage stays 0 and the argument is 0.
                    count = MyApplication.dbHelper.queryCount(1, friendName, userCode);
                    int startIndex = curPage * pageSize;
                    if (startIndex < count) {
                        curPage++;
                    }
                    // 重新读取已加载的各页, 本次会话收发的消息也在其中.
                    history = MyApplication.dbHelper.query(0, 1, friendName, userCode, 0, curPage * pageSize);

                    CreatTimeComparator comparator = new CreatTimeComparator();
                    // Bubbles are appended in the order CreatTimeComparator gives.
                    Collections.sort(history, comparator);
                    readedDatas = history;
                }
                // Posted outside the lock so the database lock is not held while the UI thread
                // works.
                handler.obtainMessage(GET_HISTORY_MSG_SUCCESS, history).sendToTarget();
            }
        }.start();
    }

    /**
     * Builds, but does not attach, a contact bubble with logoUrl. Tapping the logo replaces
     * detailLayout with a UserInfoFragment for the contact. The time label is hidden when
     * IDFTextUtil.isNull reports the time missing.
     */
    public View getFromView(LayoutInflater inflater, String content, int toward, String time) {
        View view = inflater.inflate(R.layout.wechat_chat_from_layout, null);
        TextView contentFrom = (TextView) view.findViewById(R.id.chat_from_txt);
        TextView timeFrom = (TextView) view.findViewById(R.id.chat_from_time_txt);
        LoaderImageView logo = (LoaderImageView) view.findViewById(R.id.chat_from_logo);
        logo.setUrl(logoUrl);
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction transation = fm.beginTransaction();
                if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
                    transation.setCustomAnimations(R.anim.wechat_in_from_right, R.anim.wechat_out_to_right);
                }
                UserInfoFragment frament = new UserInfoFragment();
                Bundle bundles = new Bundle();
                bundles.putString("nickName", fromNickName);
                bundles.putString("userName", fromUserName);
                bundles.putInt("isFriend", 1);
                frament.setArguments(bundles);
                transation.replace(R.id.detailLayout, frament);
                transation.commitAllowingStateLoss();
            }
        });
        contentFrom.setText(content);

        if (!IDFTextUtil.isNull(time)) {
            timeFrom.setText(time);
        } else {
            timeFrom.setVisibility(View.GONE);
        }

        // The scroll is posted rather than run now, so it executes after the current handler
        // message or creation pass has added this view to contentLayout; DOWN scrolls to the
        // bottom and UP to the top.
        if (toward == DOWN) {
            handler.post(new Runnable() {
                @SuppressWarnings("deprecation")
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        } else if (toward == UP) {
            handler.post(new Runnable() {
                @SuppressWarnings("deprecation")
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_UP);
                }
            });
        }
        return view;
    }

    /**
     * Builds the session user's own bubble with the user's logo and no time label. A tap opens the
     * user's own profile with isMine set to 1. The to-layout reuses the chat_from_txt and
     * chat_from_logo ids.
     */
    public View getToView(LayoutInflater inflater, String content, int toward) {
        View view = inflater.inflate(R.layout.wechat_chat_to_layout, null);
        TextView contentTo = (TextView) view.findViewById(R.id.chat_from_txt);
        LoaderImageView logo = (LoaderImageView) view.findViewById(R.id.chat_from_logo);
        logo.setUrl(Session.getInstance().getUserInfo().getLogo());

        logo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction transation = fm.beginTransaction();
                if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
                    transation.setCustomAnimations(R.anim.wechat_in_from_right, R.anim.wechat_out_to_right);
                }
                UserInfoFragment frament = new UserInfoFragment();
                Bundle bundles = new Bundle();
                bundles.putString("nickName",Session.getInstance().getUserInfo().getNickName());
                bundles.putString("userName", Session.getInstance().getUserInfo().getUserName());
                bundles.putInt("isFriend", 1);
                bundles.putInt("isMine", 1);
                frament.setArguments(bundles);
                transation.replace(R.id.detailLayout, frament);
                transation.commitAllowingStateLoss();
            }
        });

        contentTo.setText(content);

        if (toward == DOWN) {
            handler.post(new Runnable() {

                @SuppressWarnings("deprecation")
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        } else if (toward == UP) {
            handler.post(new Runnable() {

                @SuppressWarnings("deprecation")
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_UP);
                }
            });
        }
        return view;
    }

    /**
     * msgContent is final so the callback can post it. Ret 0 posts SEND_SUCCESS with the text, any
     * other ret posts FAILED and toasts retInfo, and a transport error posts FAILED only. FAILED
     * does nothing in the handler, so no bubble is added and nothing is saved.
     */
    public void addMsg(String userName, String toUserName, final String msgContent, int msgType) {
        AddMsgParams parameters = new AddMsgParams();
        parameters.setFromUserName(userName);
        parameters.setToUserName(toUserName);
        parameters.setMsgContent(msgContent);
        parameters.setMsgType(msgType);

        IDFWeChatAgent.getInstance().addMsg(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                if (jsonBean.getRet() == 0) {
                    // A zero ret is taken to mean the bean is an AddMsgJson; the cast fails
                    // otherwise.
                    AddMsgJson result = (AddMsgJson) jsonBean;
                    Log.e("TAG", "addMsg:成功" + result.getAddMsgTime());
                    handler.obtainMessage(SEND_SUCCESS, msgContent).sendToTarget();
                } else {
                    handler.sendEmptyMessage(FAILED);
                    Log.e("TAG", "addMsg:失败" + jsonBean.getRetInfo());
                    IDFToast.makeTextShort(getActivity(), jsonBean.getRetInfo());
                }
            }

            @Override
            public void onError(IDFError error) {
                super.onError(error);
                handler.sendEmptyMessage(FAILED);
                Log.e("TAG", "addMsg:" + error.getRetInfo());
            }
        });
    }

    /**
     * Sends a delete request and only logs the outcome; neither the local database nor the bubbles
     * change.
     */
    public void delMsg(String userName, int msgId) {
        DelMsgParams parameters = new DelMsgParams();
        parameters.setUserName(userName);
        parameters.setMsgId(msgId);

        IDFWeChatAgent.getInstance().delMsg(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                if (jsonBean.getRet() == 0) {
                    Log.e("TAG", "delMsg:成功");
                } else {
                    Log.e("TAG", "delMsg:失败");
                }
            }

            @Override
            public void onError(IDFError error) {
                super.onError(error);
                Log.e("TAG", "delMsg:" + error.getRetInfo());
            }
        });
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onRefresh() {
        this.handler.sendEmptyMessage(this.REFLUSH);
    }
}
