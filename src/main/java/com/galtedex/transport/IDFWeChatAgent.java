/*
 * Singleton client for the friend, message and share endpoints of the WECHAT service. Every public
 * call goes through execute. execute tags the parameters with ServiceType.WECHAT, prefixes the
 * path with wechat/, starts a new IDFAsyncTask on one cached thread pool and returns that task at
 * once. Results reach the caller through the given RequestListener. The short forms use POST for
 * calls that accept, add, confirm or delete, and GET for calls that check, get, list or search.
 */
package com.galtedex.transport;

import android.app.Dialog;

import com.galtedex.transport.enums.HttpMethod;
import com.galtedex.transport.enums.ServiceType;
import com.galtedex.transport.framework.IDFAsyncTask;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.wechat.requestparameters.AcceptCircleFriendsParams;
import com.galtedex.transport.wechat.requestparameters.AddApplauseParams;
import com.galtedex.transport.wechat.requestparameters.AddCircleShareParameters;
import com.galtedex.transport.wechat.requestparameters.AddFriendsParams;
import com.galtedex.transport.wechat.requestparameters.AddMsgParams;
import com.galtedex.transport.wechat.requestparameters.CheckFriendsParams;
import com.galtedex.transport.wechat.requestparameters.ConfirmFriendsParams;
import com.galtedex.transport.wechat.requestparameters.DelFriendsParams;
import com.galtedex.transport.wechat.requestparameters.DelMsgParams;
import com.galtedex.transport.wechat.requestparameters.GetCircleMsgListParams;
import com.galtedex.transport.wechat.requestparameters.GetCircleShareDetailParams;
import com.galtedex.transport.wechat.requestparameters.GetMsgParams;
import com.galtedex.transport.wechat.requestparameters.GetRecommendFriendsParams;
import com.galtedex.transport.wechat.requestparameters.ListCircleFriendsParams;
import com.galtedex.transport.wechat.requestparameters.PagerCircleShareDetailsParams;
import com.galtedex.transport.wechat.requestparameters.SearchToAddFriendParams;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 好友与聊天(微社区)接口. Each call has two forms, as in IDFMsisAgent: one with an optional
 * Dialog and an explicit HttpMethod, and a short one with no dialog and the call's own method.
 * Paths are relative to IDFServiceAgentConfig's weChatServerAddr.
 */
public class IDFWeChatAgent {
    /**
     * Created lazily under the class lock in getInstance; the constructor is private, so only that
     * method creates it.
     */
    private static IDFWeChatAgent mIDFWeChatAgent;
    /**
     * A cached pool: tasks from separate calls run at the same time, and idle threads are reused
     * for later calls.
     */
    private        Executor       executor;

    private IDFWeChatAgent() {
        executor = Executors.newCachedThreadPool();
    }

    public static synchronized IDFWeChatAgent getInstance() {
        if (null == mIDFWeChatAgent) {
            mIDFWeChatAgent = new IDFWeChatAgent();
        }
        return mIDFWeChatAgent;
    }

    /**
     * Protected, so a subclass can change how requests are tagged; a null params is skipped here
     * instead of failing.
     */
    protected void setServiceType(BaseParameters params) {
        if (params != null) {
            params.setServiceType(ServiceType.WECHAT);
        }
    }

    /**
     * For example, acceptCircleFriends is sent as wechat/acceptCircleFriends. params goes to the
     * task as a one-element array, which may hold null. Tagging happens before the task is
     * started, so the task sees ServiceType.WECHAT when it runs.
     */
    private IDFAsyncTask execute(Dialog dialog, String path, BaseParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "wechat/" + path, method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    /** 接受好友请求, 双方成为好友 */
    public IDFAsyncTask acceptCircleFriends(Dialog dialog, AcceptCircleFriendsParams params, HttpMethod method, RequestListener listener) {
        // The caller chooses the dialog and the method; a null dialog with POST behaves the same
        // as the short form.
        return execute(dialog, "acceptCircleFriends", params, method, listener);
    }

    /**
     * No progress dialog and POST; the request goes to wechat/acceptCircleFriends through execute,
     * like every other call.
     */
    public IDFAsyncTask acceptCircleFriends(AcceptCircleFriendsParams params, RequestListener listener) {
        return acceptCircleFriends(null, params, HttpMethod.POST, listener);
    }

    /** 点赞 */
    public IDFAsyncTask addApplause(Dialog dialog, AddApplauseParams params, HttpMethod method, RequestListener listener) {
        return execute(dialog, "addApplause", params, method, listener);
    }

    /**
     * Defaults to no dialog and POST, so the applause is sent to wechat/addApplause.
     */
    public IDFAsyncTask addApplause(AddApplauseParams params, RequestListener listener) {
        return addApplause(null, params, HttpMethod.POST, listener);
    }

    /** 发表分享到朋友圈 */
    public IDFAsyncTask addCircleShare(Dialog dialog, AddCircleShareParameters params, HttpMethod method, RequestListener listener) {
        return execute(dialog, "addCircleShare", params, method, listener);
    }

    /**
     * POST with no dialog; the share parameters are sent to wechat/addCircleShare.
     */
    public IDFAsyncTask addCircleShare(AddCircleShareParameters params, RequestListener listener) {
        return addCircleShare(null, params, HttpMethod.POST, listener);
    }

    /** 请求添加好友 */
    public IDFAsyncTask addFriends(Dialog dialog, AddFriendsParams params, HttpMethod method, RequestListener listener) {
        return execute(dialog, "addFriends", params, method, listener);
    }

    /**
     * POST with no dialog, sent to wechat/addFriends.
     */
    public IDFAsyncTask addFriends(AddFriendsParams params, RequestListener listener) {
        return addFriends(null, params, HttpMethod.POST, listener);
    }

    /** 发送消息 */
    public IDFAsyncTask addMsg(Dialog dialog, AddMsgParams params, HttpMethod method, RequestListener listener) {
        return execute(dialog, "addMsg", params, method, listener);
    }

    /**
     * POST with no dialog, sent to wechat/addMsg.
     */
    public IDFAsyncTask addMsg(AddMsgParams params, RequestListener listener) {
        return addMsg(null, params, HttpMethod.POST, listener);
    }

    /** 查询是否为好友 */
    public IDFAsyncTask checkFriends(Dialog dialog, CheckFriendsParams params, HttpMethod method, RequestListener listener) {
        return execute(dialog, "checkFriends", params, method, listener);
    }

    /**
     * The short form uses GET here, unlike the friend-changing calls above, with no dialog, at
     * wechat/checkFriends.
     */
    public IDFAsyncTask checkFriends(CheckFriendsParams params, RequestListener listener) {
        return checkFriends(null, params, HttpMethod.GET, listener);
    }

    /** 确认好友请求消息 */
    public IDFAsyncTask confirmFriends(Dialog dialog, ConfirmFriendsParams params, HttpMethod method, RequestListener listener) {
        return execute(dialog, "confirmFriends", params, method, listener);
    }

    /**
     * Back to POST with no dialog, at wechat/confirmFriends.
     */
    public IDFAsyncTask confirmFriends(ConfirmFriendsParams params, RequestListener listener) {
        return confirmFriends(null, params, HttpMethod.POST, listener);
    }

    /** 删除好友 */
    public IDFAsyncTask delFriends(Dialog dialog, DelFriendsParams params, HttpMethod method, RequestListener listener) {
        return execute(dialog, "delFriends", params, method, listener);
    }

    /**
     * POST with no dialog, at wechat/delFriends.
     */
    public IDFAsyncTask delFriends(DelFriendsParams params, RequestListener listener) {
        return delFriends(null, params, HttpMethod.POST, listener);
    }

    /** 删除消息 */
    public IDFAsyncTask delMsg(Dialog dialog, DelMsgParams params, HttpMethod method, RequestListener listener) {
        return execute(dialog, "delMsg", params, method, listener);
    }

    /**
     * POST with no dialog, at wechat/delMsg.
     */
    public IDFAsyncTask delMsg(DelMsgParams params, RequestListener listener) {
        return delMsg(null, params, HttpMethod.POST, listener);
    }

    /** 获取收到的消息列表 */
    public IDFAsyncTask getCircleMsgList(Dialog dialog, GetCircleMsgListParams params, HttpMethod method, RequestListener listener) {
        return execute(dialog, "getCircleMsgList", params, method, listener);
    }

    /**
     * GET with no dialog at wechat/getCircleMsgList; this and every short form after it default to
     * GET.
     */
    public IDFAsyncTask getCircleMsgList(GetCircleMsgListParams params, RequestListener listener) {
        return getCircleMsgList(null, params, HttpMethod.GET, listener);
    }

    /** 获取一条分享的详情 */
    public IDFAsyncTask getCircleShareDetail(Dialog dialog, GetCircleShareDetailParams params, HttpMethod method, RequestListener listener) {
        return execute(dialog, "getCircleShareDetail", params, method, listener);
    }

    /**
     * GET with no dialog at wechat/getCircleShareDetail.
     */
    public IDFAsyncTask getCircleShareDetail(GetCircleShareDetailParams params, RequestListener listener) {
        return getCircleShareDetail(null, params, HttpMethod.GET, listener);
    }

    /** 获取一条消息 */
    public IDFAsyncTask getMsg(Dialog dialog, GetMsgParams params, HttpMethod method, RequestListener listener) {
        return execute(dialog, "getMsg", params, method, listener);
    }

    /**
     * GET with no dialog at wechat/getMsg.
     */
    public IDFAsyncTask getMsg(GetMsgParams params, RequestListener listener) {
        return getMsg(null, params, HttpMethod.GET, listener);
    }

    /** 获取推荐好友 */
    public IDFAsyncTask getRecommendFriends(Dialog dialog, GetRecommendFriendsParams params, HttpMethod method, RequestListener listener) {
        return execute(dialog, "getRecommendFriends", params, method, listener);
    }

    /**
     * GET with no dialog at wechat/getRecommendFriends.
     */
    public IDFAsyncTask getRecommendFriends(GetRecommendFriendsParams params, RequestListener listener) {
        return getRecommendFriends(null, params, HttpMethod.GET, listener);
    }

    /** 分页获取好友列表 */
    public IDFAsyncTask listCircleFriends(Dialog dialog, ListCircleFriendsParams params, HttpMethod method, RequestListener listener) {
        return execute(dialog, "listCircleFriends", params, method, listener);
    }

    /**
     * GET with no dialog at wechat/listCircleFriends.
     */
    public IDFAsyncTask listCircleFriends(ListCircleFriendsParams params, RequestListener listener) {
        return listCircleFriends(null, params, HttpMethod.GET, listener);
    }

    /** 分页获取朋友圈分享 */
    public IDFAsyncTask pagerCircleShareDetails(Dialog dialog, PagerCircleShareDetailsParams params, HttpMethod method, RequestListener listener) {
        return execute(dialog, "pagerCircleShareDetails", params, method, listener);
    }

    /**
     * GET with no dialog at wechat/pagerCircleShareDetails.
     */
    public IDFAsyncTask pagerCircleShareDetails(PagerCircleShareDetailsParams params, RequestListener listener) {
        return pagerCircleShareDetails(null, params, HttpMethod.GET, listener);
    }

    /** 搜索要添加的好友 */
    public IDFAsyncTask searchToAddFriend(Dialog dialog, SearchToAddFriendParams params, HttpMethod method, RequestListener listener) {
        return execute(dialog, "searchToAddFriend", params, method, listener);
    }

    /**
     * GET with no dialog at wechat/searchToAddFriend.
     */
    public IDFAsyncTask searchToAddFriend(SearchToAddFriendParams params, RequestListener listener) {
        return searchToAddFriend(null, params, HttpMethod.GET, listener);
    }
}
