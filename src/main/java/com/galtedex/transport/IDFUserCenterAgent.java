/*
 * Sends user-center requests to a remote service. These cover comments, favorites, recording
 * bookmarks, history, login and account changes, products and orders, and virtual users, and each
 * one runs as an IDFAsyncTask on one shared cached thread pool. A caller gets the agent through
 * getInstance, fills a parameter object and calls a method. That method stamps the parameters with
 * ServiceType.USERCENTER, builds a task from an optional Dialog, a service path, an HTTP method
 * and the listener, starts the task on the pool and returns it right after starting it. Most
 * operations come in pairs: a full overload taking dialog and method, and a short one that passes
 * a null dialog and a fixed method to it. The parameter object is changed in place and then handed
 * to the started task, so after the call the caller shares that object with the task.
 */
package com.galtedex.transport;

import android.app.Dialog;

import com.galtedex.transport.enums.HttpMethod;
import com.galtedex.transport.enums.ServiceType;
import com.galtedex.transport.framework.IDFAsyncTask;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.AddBookMarkParameters;
import com.galtedex.transport.requestparameters.AddBookParameters;
import com.galtedex.transport.requestparameters.AddFavoriteParameters;
import com.galtedex.transport.requestparameters.AddHistoryParameters;
import com.galtedex.transport.requestparameters.AddUserShareParameters;
import com.galtedex.transport.requestparameters.AuthParameters;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.requestparameters.DelBookMarkParameters;
import com.galtedex.transport.requestparameters.DelBookParameters;
import com.galtedex.transport.requestparameters.DelFavoriteParameters;
import com.galtedex.transport.requestparameters.DelHistoryParameters;
import com.galtedex.transport.requestparameters.DeleteCommentParameters;
import com.galtedex.transport.requestparameters.DeleteShareParameters;
import com.galtedex.transport.requestparameters.GetBookMarkParameters;
import com.galtedex.transport.requestparameters.GetCommentByAssetIdParameters;
import com.galtedex.transport.requestparameters.GetCommentByUserCodeParameters;
import com.galtedex.transport.requestparameters.GetFavoriteParameters;
import com.galtedex.transport.requestparameters.GetUserByCardParameters;
import com.galtedex.transport.requestparameters.GetVirtualUserParameters;
import com.galtedex.transport.requestparameters.HeartbeatParameters;
import com.galtedex.transport.requestparameters.LoginParameters;
import com.galtedex.transport.requestparameters.LogoutParameters;
import com.galtedex.transport.requestparameters.ModAccountPasswordNewParameters;
import com.galtedex.transport.requestparameters.QueryBookParameters;
import com.galtedex.transport.requestparameters.QueryDevicenoAndPasswordByPhoneParameters;
import com.galtedex.transport.requestparameters.QueryHistoryParameters;
import com.galtedex.transport.requestparameters.QueryLiveFavoriteParameters;
import com.galtedex.transport.requestparameters.QueryUserShareParameters;
import com.galtedex.transport.requestparameters.ReletVirtualUserParameters;
import com.galtedex.transport.requestparameters.UserCommentParameters;
import com.galtedex.transport.tianwei.requestparameters.QueryOrderedProductParams;
import com.galtedex.transport.tianwei.requestparameters.VerifyAccountNameParams;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 用户中心Agent
 */
public class IDFUserCenterAgent {
	/**
	 * 执行并发Task的线程池
	 */
	private Executor executor;
	/**
	 * The single shared agent, created lazily in getInstance. It is volatile so that a thread
	 * which reads a non-null value also sees a fully constructed agent with its executor already
	 * assigned.
	 */
	private static volatile IDFUserCenterAgent mIDFUserCenterAgent;

	/**
	 * The constructor is private, so getInstance is the only way to get an agent, and all requests
	 * from the app go through the one executor built here.
	 */
	private IDFUserCenterAgent() {
		// A cached pool starts a new thread whenever no idle one is free and reuses idle threads
		// otherwise. Concurrent requests made through this agent therefore run side by side
		// instead of waiting in a single queue.
		executor = Executors.newCachedThreadPool();
	}

	/**
	 * Double-checked locking. The first unsynchronized test keeps the common path lock-free once
	 * the agent exists. The second test inside the lock stops two threads that both saw null from
	 * each building an agent with its own thread pool.
	 */
	public static IDFUserCenterAgent getInstance() {
		if (mIDFUserCenterAgent == null) {
			// Locking on the class object rather than an instance, because no instance may exist
			// yet when the first callers arrive.
			synchronized (IDFUserCenterAgent.class) {
				if (mIDFUserCenterAgent == null) {
					mIDFUserCenterAgent = new IDFUserCenterAgent();
				}
			}
		}
		// After the first successful call, every later call returns this same object.
		return mIDFUserCenterAgent;
	}

	/**
	 * 设置ServiceType为USERCENTER
	 * 
	 * @param baseParameter
	 */
	protected void setServiceType(BaseParameters baseParameter) {
		// A null parameter object is skipped here instead of being dereferenced. The null is still
		// passed on to the task as its argument by the calling method.
		if (baseParameter != null) {
			// This writes onto the caller's own object, so a parameter object reused elsewhere
			// afterward still carries USERCENTER. Each request method below runs this before
			// starting its task, so the value is in place before the object is handed over.
			baseParameter.setServiceType(ServiceType.USERCENTER);
		}
	}

	/**
	 * 新增一个评论。contentType:取值为0,表示为文本(系统自带表情等)。LobCode:
	 * 行为代码,取值为USR_COMMENT(APP评论),VER_COMMENT(APP评分)，
	 * PLA_COMMENT(影片评论),PLA_SCORING(影片评分)。
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask userComment(Dialog dialog,
			UserCommentParameters baseParameter, HttpMethod httpMethod,
			RequestListener requestListener) {
		// This step must come before executeOnExecutor. Once the task is started, the parameter
		// object is in use on another thread, and setting the service type afterward could race
		// with that thread.
		setServiceType(baseParameter);
		// The task gets the dialog (null when reached through the short overload), the relative
		// service path, the HTTP method the caller chose and the listener.
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				"userCenter/userComment", httpMethod,
				requestListener);
		// Passing this agent's executor lets this request run alongside others on the cached pool.
		// The parameter object is the task's single argument.
		asyncTask.executeOnExecutor(executor, baseParameter);
		// The task is returned after it has been started, so the caller holds a handle on a
		// request that is already in flight.
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.POST
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask userComment(UserCommentParameters baseParameter,
			RequestListener requestListener) {
		// Worked path: userComment(p, l) becomes userComment(null, p, POST, l), which sends p to
		// userCenter/userComment with no dialog attached.
		return userComment(null, baseParameter, HttpMethod.POST,
				requestListener);
	}

	/**
	 * 根据影片编号获取该影片评论。
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask getCommentByAssetId(Dialog dialog,
			GetCommentByAssetIdParameters baseParameter, HttpMethod httpMethod,
			RequestListener requestListener) {
		// This follows the same three steps as userComment. Only the path and the parameter type
		// differ, and that type is the compile-time check on what a caller may pass to this path.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				"userCenter/getCommentByAssetId", httpMethod,
				requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.GET
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask getCommentByAssetId(
			GetCommentByAssetIdParameters baseParameter,
			RequestListener requestListener) {
		// Because null is passed for the dialog, none of the short forms can attach one. A caller
		// that needs a Dialog tied to the request must use the four-argument form.
		return getCommentByAssetId(null, baseParameter, HttpMethod.GET,
				requestListener);
	}

	/**
	 * 根据用户编码获取用户评论
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask getCommentByUserCode(Dialog dialog,
			GetCommentByUserCodeParameters baseParameter,
			HttpMethod httpMethod, RequestListener requestListener) {
		// The lookup is keyed by whatever the GetCommentByUserCodeParameters object carries. This
		// method adds nothing to it except the service type.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				"userCenter/getCommentByUserCode", httpMethod,
				requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.GET
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask getCommentByUserCode(
			GetCommentByUserCodeParameters baseParameter,
			RequestListener requestListener) {
		// Read queries such as this one default to GET in their short form, whereas creating a
		// comment defaults to POST.
		return getCommentByUserCode(null, baseParameter, HttpMethod.GET,
				requestListener);
	}

	/**
	 * 根据评论ID删除该条评论。
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask deleteComment(Dialog dialog,
			DeleteCommentParameters baseParameter, HttpMethod httpMethod,
			RequestListener requestListener) {
		// Deletion uses the same sequence as creation. Nothing here checks that the comment exists
		// before the request is started.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				"userCenter/deleteComment", httpMethod,
				requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.GET
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask deleteComment(
			DeleteCommentParameters baseParameter,
			RequestListener requestListener) {
		// A deletion whose short form uses GET. Calling the full form with POST reaches the same
		// path, and only the method changes.
		return deleteComment(null, baseParameter, HttpMethod.GET,
				requestListener);
	}

	/**
	 * 添加直播收藏
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask addFavorite(Dialog dialog,
			AddFavoriteParameters baseParameter, HttpMethod httpMethod,
			RequestListener requestListener) {
		// The path here is the literal userCenter/addFavorite. addLiveFavorite further down uses
		// an InterfaceUrls constant instead, with GET fixed and no dialog overload, so the two are
		// separate entry points.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				"userCenter/addFavorite", httpMethod,
				requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.GET
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask addFavorite(AddFavoriteParameters baseParameter,
			RequestListener requestListener) {
		// Worked path: addFavorite(p, l) becomes addFavorite(null, p, GET, l), so the favorite is
		// added through a GET to userCenter/addFavorite.
		return addFavorite(null, baseParameter, HttpMethod.GET,
				requestListener);
	}

	/**
	 * 获取我的直播收藏信息
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask getFavorite(Dialog dialog,
			GetFavoriteParameters baseParameter, HttpMethod httpMethod,
			RequestListener requestListener) {
		// Reads favorites through the literal userCenter/getFavorite path. queryLiveFavorite below
		// reaches its own InterfaceUrls constant instead.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				"userCenter/getFavorite", httpMethod,
				requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.GET
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask getFavorite(GetFavoriteParameters baseParameter,
			RequestListener requestListener) {
		// The short form is GET. queryLiveFavorite's short form is POST, so the two defaults
		// differ.
		return getFavorite(null, baseParameter, HttpMethod.GET,
				requestListener);
	}

	/**
	 * 根据用户Code、和Channel编码删除该条直播收藏。
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask delFavorite(Dialog dialog,
			DelFavoriteParameters baseParameter, HttpMethod httpMethod,
			RequestListener requestListener) {
		// A deletion keyed by whatever fields the caller set in DelFavoriteParameters. The same
		// object is then handed to the task unchanged apart from its service type.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				"userCenter/delFavorite", httpMethod,
				requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.GET
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask delFavorite(DelFavoriteParameters baseParameter,
			RequestListener requestListener) {
		// This is another deletion whose short form defaults to GET.
		return delFavorite(null, baseParameter, HttpMethod.GET,
				requestListener);
	}

	/**
	 * 添加节目录像收藏。
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask addBook(Dialog dialog,
			AddBookParameters baseParameter, HttpMethod httpMethod,
			RequestListener requestListener) {
		// The recording-favorite methods addBook, queryBook and delBook all build their paths from
		// userCenter literals.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				"userCenter/addBook", httpMethod, requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.GET
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask addBook(AddBookParameters baseParameter,
			RequestListener requestListener) {
		// All three book methods default to GET in their short forms.
		return addBook(null, baseParameter, HttpMethod.GET, requestListener);
	}

	/**
	 * 节目录像收藏查询得到的信息有：节目录像预定ID，节目录像ID。
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask queryBook(Dialog dialog,
			QueryBookParameters baseParameter, HttpMethod httpMethod,
			RequestListener requestListener) {
		// The query goes out with whatever fields QueryBookParameters holds. Nothing in this
		// method filters or pages the results.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				"userCenter/queryBook", httpMethod,
				requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.GET
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask queryBook(
			QueryBookParameters baseParameter,
			RequestListener requestListener) {
		// With no dialog and GET, this is the form most callers reach.
		return queryBook(null, baseParameter, HttpMethod.GET, requestListener);
	}

	/**
	 * 根据用户code和bookId删除相应的节目录像收藏
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask delBook(Dialog dialog,
			DelBookParameters baseParameter, HttpMethod httpMethod,
			RequestListener requestListener) {
		// Removes a recording favorite. Each call starts a new task, so two quick calls send two
		// separate delete requests.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				"userCenter/delBook", httpMethod, requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.GET
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask delBook(DelBookParameters baseParameter,
			RequestListener requestListener) {
		// The short form is GET with no dialog.
		return delBook(null, baseParameter, HttpMethod.GET, requestListener);
	}

	/**
	 * 添加节目录像书签
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask addBookMark(Dialog dialog,
			AddBookMarkParameters baseParameter, HttpMethod httpMethod,
			RequestListener requestListener) {
		// The bookmark methods are the ones in this area that default to POST for adding and
		// deleting, while reading a bookmark defaults to GET.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				"userCenter/addBookMark", httpMethod,
				requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.POST
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask addBookMark(AddBookMarkParameters baseParameter,
			RequestListener requestListener) {
		// Worked path: addBookMark(p, l) becomes addBookMark(null, p, POST, l), which sends p to
		// userCenter/addBookMark.
		return addBookMark(null, baseParameter, HttpMethod.POST,
				requestListener);
	}

	/**
	 * 获取我的节目录像书签集合
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask getBookMark(Dialog dialog,
			GetBookMarkParameters baseParameter, HttpMethod httpMethod,
			RequestListener requestListener) {
		// Reads the bookmark collection through the literal userCenter/getBookMark path.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				"userCenter/getBookMark", httpMethod,
				requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.GET
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask getBookMark(GetBookMarkParameters baseParameter,
			RequestListener requestListener) {
		// Reading bookmarks defaults to GET, unlike adding or deleting them.
		return getBookMark(null, baseParameter, HttpMethod.GET, requestListener);
	}

	/**
	 * 删除我的节目录像书签
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask delBookMark(Dialog dialog,
			DelBookMarkParameters baseParameter, HttpMethod httpMethod,
			RequestListener requestListener) {
		// Deletion follows the same sequence as the other methods. The path is a literal, not an
		// InterfaceUrls constant.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				"userCenter/delBookMark", httpMethod,
				requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.POST
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask delBookMark(DelBookMarkParameters baseParameter,
			RequestListener requestListener) {
		// This delete defaults to POST, while delBook and delFavorite default to GET.
		return delBookMark(null, baseParameter, HttpMethod.POST,
				requestListener);
	}

	/**
	 * 新增一个历史记录。
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask addHistory(Dialog dialog,
			AddHistoryParameters baseParameter, HttpMethod httpMethod,
			RequestListener requestListener) {
		// From here on, many methods take their path from InterfaceUrls constants instead of
		// literals. Changing a route for these methods means editing the constant, not this class.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				InterfaceUrls.ADD_HISTORY, httpMethod, requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.POST
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask addHistory(AddHistoryParameters baseParameter,
			RequestListener requestListener) {
		// All three history operations here (add, query and delete) default to POST in their short
		// forms.
		return addHistory(null, baseParameter, HttpMethod.POST, requestListener);
	}

	/**
	 * 根据用户Code、URL查询该条历史记录。其中URL中包含头部信息。若无URL字段则显示所有历史记录。type:0表示直播；1表示点播。
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask queryHistory(Dialog dialog,
			QueryHistoryParameters baseParameter, HttpMethod httpMethod,
			RequestListener requestListener) {
		// The path comes from InterfaceUrls.QUERY_HISTORY. Any optional fields are sent as the
		// caller left them in QueryHistoryParameters.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				InterfaceUrls.QUERY_HISTORY, httpMethod, requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.POST
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask queryHistory(QueryHistoryParameters baseParameter,
			RequestListener requestListener) {
		// Even though this is a read, it defaults to POST, matching the other history calls.
		return queryHistory(null, baseParameter, HttpMethod.POST,
				requestListener);
	}

	/**
	 * 根据用户Code、URL删除该条历史记录。其中URL为可选项。
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask deleteHistory(Dialog dialog,
			DelHistoryParameters baseParameter, HttpMethod httpMethod,
			RequestListener requestListener) {
		// The method is named deleteHistory but takes DelHistoryParameters. Its path is
		// InterfaceUrls.DEL_HISTORY.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				InterfaceUrls.DEL_HISTORY, httpMethod, requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.POST
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask deleteHistory(DelHistoryParameters baseParameter,
			RequestListener requestListener) {
		// The short form is POST with no dialog.
		return deleteHistory(null, baseParameter, HttpMethod.POST,
				requestListener);
	}

	/**
	 * 登录
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask login(Dialog dialog, LoginParameters baseParameter,
			HttpMethod httpMethod, RequestListener requestListener) {
		// LoginParameters are sent as given, using the method the caller picks. The agent keeps no
		// login state; the outcome is left to the task and listener.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				"userCenter/login", httpMethod, requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.POST
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask login(LoginParameters baseParameter,
			RequestListener requestListener) {
		// Login defaults to POST, so its fields go in whatever form IDFAsyncTask uses for POST.
		return login(null, baseParameter, HttpMethod.POST, requestListener);
	}

	/**
	 * 根据智能卡号获取用户
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask getUserByCard(Dialog dialog,
			GetUserByCardParameters baseParameter, HttpMethod httpMethod,
			RequestListener requestListener) {
		// Looks up a user from card data held in GetUserByCardParameters. The agent itself does
		// not read those fields.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				"userCenter/getUserByCard", httpMethod, requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.POST
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask getUserByCard(GetUserByCardParameters baseParameter,
			RequestListener requestListener) {
		// This lookup defaults to POST, unlike most of the other read calls above.
		return getUserByCard(null, baseParameter, HttpMethod.POST,
				requestListener);
	}

	/**
	 * 用户授权
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask auth(Dialog dialog, AuthParameters baseParameter,
			HttpMethod httpMethod, RequestListener requestListener) {
		// The authorization request uses the same sequence as login. No result is stored in this
		// class.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				"userCenter/auth", httpMethod, requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.POST
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask auth(AuthParameters baseParameter,
			RequestListener requestListener) {
		// The short form is POST with no dialog.
		return auth(null, baseParameter, HttpMethod.POST, requestListener);
	}

	/**
	 * 添加用户分享
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask addUserShare(Dialog dialog,
			AddUserShareParameters baseParameter, HttpMethod httpMethod,
			RequestListener requestListener) {
		// The share methods use literal userCenter paths, as the comment methods do.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				"userCenter/addUserShare", httpMethod,
				requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.POST
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask addUserShare(AddUserShareParameters baseParameter,
			RequestListener requestListener) {
		// Adding a share defaults to POST.
		return addUserShare(null, baseParameter, HttpMethod.POST,
				requestListener);
	}

	/**
	 * 查询用户分享
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask queryUserShare(Dialog dialog,
			QueryUserShareParameters baseParameter, HttpMethod httpMethod,
			RequestListener requestListener) {
		// The query is driven entirely by the QueryUserShareParameters fields.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				"userCenter/queryUserShare", httpMethod,
				requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.POST
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask queryUserShare(
			QueryUserShareParameters baseParameter,
			RequestListener requestListener) {
		// Querying shares also defaults to POST. Of the three share calls, only deleteShare
		// defaults to GET.
		return queryUserShare(null, baseParameter, HttpMethod.POST,
				requestListener);
	}

	/**
	 * 删除用户分享
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask deleteShare(Dialog dialog,
			DeleteShareParameters baseParameter, HttpMethod httpMethod,
			RequestListener requestListener) {
		// Deletion follows the same sequence, with the path userCenter/deleteShare.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				"userCenter/deleteShare", httpMethod,
				requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.GET
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask deleteShare(DeleteShareParameters baseParameter,
			RequestListener requestListener) {
		// The short form is GET with no dialog.
		return deleteShare(null, baseParameter, HttpMethod.GET, requestListener);
	}

	/**
	 * 心跳
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask heartbeat(Dialog dialog,
			HeartbeatParameters baseParameter, HttpMethod httpMethod,
			RequestListener requestListener) {
		// Each heartbeat call starts a fresh task on the pool. Earlier heartbeat tasks are neither
		// reused nor cancelled here, so repeated calls can overlap.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				"userCenter/heartbeat", httpMethod, requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.POST
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask heartbeat(HeartbeatParameters baseParameter,
			RequestListener requestListener) {
		// The short form is POST. A periodic caller therefore starts one new pooled task per beat.
		return heartbeat(null, baseParameter, HttpMethod.POST, requestListener);
	}

	/**
	 * 查询用户信息
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask queryUserInfo(Dialog dialog,
			BaseParameters baseParameter, HttpMethod httpMethod,
			RequestListener requestListener) {
		// This takes plain BaseParameters, so any subclass is accepted. What is sent depends
		// entirely on what the caller filled in.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				"userCenter/queryUserInfo", httpMethod,
				requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.GET
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask queryUserInfo(BaseParameters baseParameter,
			RequestListener requestListener) {
		// The short form is GET with no dialog.
		return queryUserInfo(null, baseParameter, HttpMethod.GET,
				requestListener);
	}

	/**
	 * 修改用户信息
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask modUser(Dialog dialog, BaseParameters baseParameter,
			HttpMethod httpMethod, RequestListener requestListener) {
		// This also accepts any BaseParameters. The type gives no check on which user fields are
		// present.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				"userCenter/modUser", httpMethod, requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.POST
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask modUser(BaseParameters baseParameter,
			RequestListener requestListener) {
		// The short form is POST with no dialog.
		return modUser(null, baseParameter, HttpMethod.POST, requestListener);
	}

	/**
	 * 修改账号旧密码
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask modAccountOldPassword(Dialog dialog,
			BaseParameters baseParameter, HttpMethod httpMethod,
			RequestListener requestListener) {
		// The path is userCenter/modAccountOldPassword, which is separate from the
		// modAccountPassword path used just below.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				"userCenter/modAccountOldPassword", httpMethod,
				requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.POST
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask modAccountOldPassword(BaseParameters baseParameter,
			RequestListener requestListener) {
		// The short form is POST with no dialog.
		return modAccountOldPassword(null, baseParameter, HttpMethod.POST,
				requestListener);
	}

	/**
	 * 修改用户密码
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask modAccountPassword(Dialog dialog,
			BaseParameters baseParameter, HttpMethod httpMethod,
			RequestListener requestListener) {
		// This sends BaseParameters to userCenter/modAccountPassword.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				"userCenter/modAccountPassword", httpMethod,
				requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 修改用户密码
	 * 
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask modAccountPasswordNew(Dialog dialog,
			ModAccountPasswordNewParameters baseParameter,
			HttpMethod httpMethod, RequestListener requestListener) {
		setServiceType(baseParameter);
		// This uses the same path as modAccountPassword above. The two methods differ only in the
		// parameter type they accept.
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				"userCenter/modAccountPassword", httpMethod,
				requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.POST
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask modAccountPassword(BaseParameters baseParameter,
			RequestListener requestListener) {
		// This short form belongs to modAccountPassword. Both password short forms end up at the
		// same path with POST and no dialog.
		return modAccountPassword(null, baseParameter, HttpMethod.POST,
				requestListener);
	}

	/**
	 * 修改用户密码
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask modAccountPasswordNew(
			ModAccountPasswordNewParameters baseParameter,
			RequestListener requestListener) {
		// Worked path: modAccountPasswordNew(p, l) becomes modAccountPasswordNew(null, p, POST,
		// l), which reaches userCenter/modAccountPassword.
		return modAccountPasswordNew(null, baseParameter, HttpMethod.POST,
				requestListener);
	}

	/**
	 * 修改设备机顶盒密码
	 * 
	 * @param dialog
	 * @param baseParameter
	 *            其中设置ModifyPara的MidPassword值
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask modDevicenoPassword(Dialog dialog,
			BaseParameters baseParameter, HttpMethod httpMethod,
			RequestListener requestListener) {
		// The path comes from InterfaceUrls.MOD_DEVICENO_PASSWORD. The parameters are plain
		// BaseParameters, so the fields named in the doc are not checked here.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				InterfaceUrls.MOD_DEVICENO_PASSWORD, httpMethod,
				requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}

	/**
	 * 默认HttpMethod.POST
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask modDevicenoPassword(BaseParameters baseParameter,
			RequestListener requestListener) {
		// The short form is POST with no dialog.
		return modDevicenoPassword(null, baseParameter, HttpMethod.POST,
				requestListener);
	}

	/**
	 * 根据条件获取商品详细信息，比如升级包、充值券等。其中BuyType为 0是只从原有信息中查询，1是所有信息。BossProdId和
	 * 	ProductType必须填其中一个，两个都不填就是查询所有商品信息
	 * @param dialog
	 * @param baseParameter
	 * @param httpMethod
	 *            HttpMethod.GET,HttpMethod.POST
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask queryOrderedProductInfos(Dialog dialog,
			QueryOrderedProductParams baseParameter, HttpMethod httpMethod,
			RequestListener requestListener) {
		// QueryOrderedProductParams comes from another package but is still stamped USERCENTER
		// like every other call in this class.
		setServiceType(baseParameter);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				InterfaceUrls.QUERY_ORDERED_PRODUCT, httpMethod, requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}
	
	/**
	 * 查询未订购商品信息
	 * @param baseParameter 必填字段：查询类型(type=0：包月产品，type=1：点播产品)
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask queryUnOrderedProduct(BaseParameters baseParameter,
			RequestListener requestListener) {
		setServiceType(baseParameter);
		// There is no overload here, so the dialog is always null and the method always GET.
		// Changing either one means editing this method.
		IDFAsyncTask asyncTask = new IDFAsyncTask(null,
				InterfaceUrls.QUERY_UNORDERED_PRODUCT, HttpMethod.GET, requestListener);
		asyncTask.executeOnExecutor(executor, baseParameter);
		return asyncTask;
	}
	
	

	/**
	 * 默认HttpMethod.POST
	 * 
	 * @param baseParameter
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask queryOrderedProductInfos(QueryOrderedProductParams baseParameter,
			RequestListener requestListener) {
		// This short form belongs to queryOrderedProductInfos, not to queryUnOrderedProduct above
		// it. It uses POST with no dialog.
		return queryOrderedProductInfos(null, baseParameter, HttpMethod.POST,
				requestListener);
	}

	/**
	 * Same three steps, with InterfaceUrls.ACCORDING_TO_NUMBER as the path. The caller chooses the
	 * dialog and the method.
	 */
	public IDFAsyncTask accordingToNumber(Dialog dialog,
			BaseParameters baseParameters, HttpMethod httpMethod,
			RequestListener requestListener) {
		setServiceType(baseParameters);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog,
				InterfaceUrls.ACCORDING_TO_NUMBER, httpMethod, requestListener);
		asyncTask.executeOnExecutor(executor, baseParameters);
		return asyncTask;
	}

	/**
	 * The short form is POST with no dialog.
	 */
	public IDFAsyncTask accordingToNumber(BaseParameters baseParameters,
			RequestListener requestListener) {
		return accordingToNumber(null, baseParameters, HttpMethod.POST,
				requestListener);
	}

	/**
	 * 快速注册
	 * 
	 * @param baseParameters
	 * @return
	 */
	public IDFAsyncTask mobileRegister(BaseParameters baseParameters,
			RequestListener requestListener) {
		// Registration has only this fixed form: POST with no dialog, both hard-coded.
		setServiceType(baseParameters);
		IDFAsyncTask asyncTask = new IDFAsyncTask(null,
				InterfaceUrls.MOBILE_REGISTER_USER, HttpMethod.POST,
				requestListener);
		asyncTask.executeOnExecutor(executor, baseParameters);
		return asyncTask;
	}

	/**
	 * 发送快速注册验证码
	 * 
	 * @param baseParameters
			手机号：STBCode
		有效生效时间：duration
	 * @return
	 */
	public IDFAsyncTask sendValidCode(BaseParameters baseParameters,
			RequestListener requestListener) {
		// The method is fixed to GET. Each call starts a separate task, so two quick taps send two
		// code requests.
		setServiceType(baseParameters);
		IDFAsyncTask asyncTask = new IDFAsyncTask(null,
				InterfaceUrls.SEND_REGVALIDCODE, HttpMethod.GET,
				requestListener);
		asyncTask.executeOnExecutor(executor, baseParameters);
		return asyncTask;
	}
	
	/**
	 * 验证注册用户名是否已被使用
	 * 
	 * @param baseParameters
	 *           字段：userName
	 */
	public IDFAsyncTask validateUserName(VerifyAccountNameParams baseParameters, RequestListener requestListener){
		// Takes the typed VerifyAccountNameParams and sends it with GET and no dialog. The name
		// check itself happens wherever the request is answered, not in this class.
		setServiceType(baseParameters);
		IDFAsyncTask asyncTask = new IDFAsyncTask(null, InterfaceUrls.VALIDATE_USERNAME,
				HttpMethod.GET,requestListener);
		asyncTask.executeOnExecutor(executor, baseParameters);
		return asyncTask;
		
	}
	
	/**
	 * 根据注册账户返回用户信息
	 * 
	 * @param baseParameters
	 * 	UserID    
		UserType
		Authentication
	 */
	public IDFAsyncTask quickRegisterUser(BaseParameters baseParameters, RequestListener requestListener){
		// The method is fixed to POST with no dialog, and there is no overload to change it.
		setServiceType(baseParameters);
		IDFAsyncTask asyncTask = new IDFAsyncTask(null, InterfaceUrls.GET_QUICKREGISTERUSER,
				HttpMethod.POST,requestListener);
		asyncTask.executeOnExecutor(executor, baseParameters);
		return asyncTask;
		
	}
	
	/**
	 * 验证证书是否能增加模块
	 * 
	 * @param baseParameters
	 *   字段：STBModeCode
		   			STBModeName
	 * @param requestListener
	 */
	public IDFAsyncTask validateCombineDevice(BaseParameters baseParameters, RequestListener requestListener){
		// The method is fixed to POST with no dialog. The fields listed in the doc come from the
		// caller's BaseParameters.
		setServiceType(baseParameters);
		IDFAsyncTask asyncTask = new IDFAsyncTask(null, InterfaceUrls.VALIDATE_COMBINE_DEVICE,
				HttpMethod.POST,requestListener);
		asyncTask.executeOnExecutor(executor, baseParameters);
		return asyncTask;
		
	}
	
	/**
	 * 验证用户信息
	 * 		字段：UserID	用户名
					Password	密码
	 * @param baseParameters
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask validateUserInfo(BaseParameters baseParameters, RequestListener requestListener){
		// The method is fixed to POST, so the user ID and password go in the POST form rather than
		// a GET query.
		setServiceType(baseParameters);
		IDFAsyncTask asyncTask = new IDFAsyncTask(null, InterfaceUrls.VALIDATE_USER_INFO,
				HttpMethod.POST,requestListener);
		asyncTask.executeOnExecutor(executor, baseParameters);
		return asyncTask;
		
	}
	
	/**
	 * 撤销已订购的订单商品
	 * 
	 * @param baseParameters
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask cancleOrderedProduct(BaseParameters baseParameters, RequestListener requestListener){
		// Order cancellation uses POST with no dialog. This class keeps no order state, so nothing
		// is updated locally.
		setServiceType(baseParameters);
		IDFAsyncTask asyncTask = new IDFAsyncTask(null, InterfaceUrls.CANCEL_ORDERED_PRODUCT,
				HttpMethod.POST,requestListener);
		asyncTask.executeOnExecutor(executor, baseParameters);
		return asyncTask;
		
	}
	
	/**
	 * 产生待支付订单
	 * 
	 * @param baseParameters
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask orderedProduct(BaseParameters baseParameters, RequestListener requestListener){
		// Creates the pending order with POST. The outcome is left to the task and listener.
		setServiceType(baseParameters);
		IDFAsyncTask asyncTask = new IDFAsyncTask(null, InterfaceUrls.CREATE_ORDER_PRODUCT,
				HttpMethod.POST,requestListener);
		asyncTask.executeOnExecutor(executor, baseParameters);
		return asyncTask;
		
	}
	
	/**
	 * 用户已有帐号绑定
	 * 
	 * @param baseParameters
	 * @param requestListener
	 */
	public IDFAsyncTask accountBind(BaseParameters baseParameters, RequestListener requestListener){
		// Binding is fixed to POST with no dialog.
		setServiceType(baseParameters);
		IDFAsyncTask asyncTask = new IDFAsyncTask(null, InterfaceUrls.ACCOUNT_BIND, HttpMethod.POST, requestListener);
		asyncTask.executeOnExecutor(executor, baseParameters);
		return asyncTask;
		
	}
	
	/**
	 * 重置账号密码
	 * 
	 * @param baseParameters
	 * @param requestListener
	 */
	public IDFAsyncTask resetAccountPassword(BaseParameters baseParameters, RequestListener requestListener){
		// Reset is fixed to GET, so its fields go the way IDFAsyncTask sends GET parameters.
		setServiceType(baseParameters);
		IDFAsyncTask asyncTask = new IDFAsyncTask(null, InterfaceUrls.RESET_ACCOUNT_PASSWORD, HttpMethod.GET, requestListener);
		asyncTask.executeOnExecutor(executor, baseParameters);
		return asyncTask;
		
	}
	
	/**
	 * 保卡换卡
	 * 
	 * @param baseParameters
	 * @param requestListener
	 */
	public IDFAsyncTask changeCardNum(BaseParameters baseParameters, RequestListener requestListener){
		// Card change is fixed to POST with no dialog.
		setServiceType(baseParameters);
		IDFAsyncTask asyncTask = new IDFAsyncTask(null, InterfaceUrls.CHANGE_CARD_NUM, HttpMethod.POST, requestListener);
		asyncTask.executeOnExecutor(executor, baseParameters);
		return asyncTask;
		
	}
	
	/**
	 * 查询优惠活动信息
	 * 
	 * @param baseParameters
	 * @param requestListener
	 */
	public IDFAsyncTask queryFavorableInfo(BaseParameters baseParameters, RequestListener requestListener){
		// Read-only query, fixed to GET.
		setServiceType(baseParameters);
		IDFAsyncTask asyncTask = new IDFAsyncTask(null, InterfaceUrls.QUERY_FAVORABLE_INFO, HttpMethod.GET, requestListener);
		asyncTask.executeOnExecutor(executor, baseParameters);
		return asyncTask;
		
	}
	
	/**
	 * 根据套餐ID返回套餐内容
	 * 
	 * @param baseParameters
	 * @param requestListener
	 */
	public IDFAsyncTask queryPackageInfo(BaseParameters baseParameters, RequestListener requestListener){
		// Read-only query keyed by package ID, fixed to GET.
		setServiceType(baseParameters);
		IDFAsyncTask asyncTask = new IDFAsyncTask(null, InterfaceUrls.QUERY_PACKAGE_INFO, HttpMethod.GET, requestListener);
		asyncTask.executeOnExecutor(executor, baseParameters);
		return asyncTask;
	}
	
	/**
	 * 查询我的直播收藏
	 * 
	 * @param baseParameters
	 * @param requestListener
	 */
	public IDFAsyncTask queryLiveFavorite(QueryLiveFavoriteParameters baseParameters, RequestListener requestListener){
		// Delegates to the full form below with a null dialog and POST.
		return queryLiveFavorite(null, baseParameters, HttpMethod.POST, requestListener);
		
	}
	
	/**
	 * Path from InterfaceUrls.QUERY_LIVE_FAVORITE. The caller picks the dialog and the method.
	 */
	public IDFAsyncTask queryLiveFavorite(Dialog dialog,
			QueryLiveFavoriteParameters baseParameters, HttpMethod httpMethod,
			RequestListener requestListener){
		setServiceType(baseParameters);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog, InterfaceUrls.QUERY_LIVE_FAVORITE, httpMethod, requestListener);
		asyncTask.executeOnExecutor(executor, baseParameters);
		return asyncTask;
	}
	
	/**
	 * 增加直播收藏
	 * 
	 * @param baseParameters
	 * @param requestListener
	 */
	public IDFAsyncTask addLiveFavorite(BaseParameters baseParameters, RequestListener requestListener){
		// Fixed to GET with no dialog. Unlike addFavorite above, no full overload exists.
		setServiceType(baseParameters);
		IDFAsyncTask asyncTask = new IDFAsyncTask(null, InterfaceUrls.ADD_LIVE_FAVORITE, HttpMethod.GET, requestListener);
		asyncTask.executeOnExecutor(executor, baseParameters);
		return asyncTask;
	}
	
	/**
	 * 删除直播收藏
	 * 
	 * @param baseParameters
	 * @param requestListener
	 */
	public IDFAsyncTask delLiveFavorite(BaseParameters baseParameters, RequestListener requestListener){
		// Fixed to GET with no dialog, keyed by the fields in the caller's BaseParameters.
		setServiceType(baseParameters);
		IDFAsyncTask asyncTask = new IDFAsyncTask(null, InterfaceUrls.DEL_LIVE_FAVORITE, HttpMethod.GET, requestListener);
		asyncTask.executeOnExecutor(executor, baseParameters);
		return asyncTask;
	}
	/**
	 * 获取虚拟用户
	 * 
	 * @param getVirtualUserParameters
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask getVirtualUser(GetVirtualUserParameters getVirtualUserParameters, RequestListener requestListener){
		// Getting a virtual user defaults to GET, while reletVirtualUser below defaults to POST.
		return getVirtualUser(null, getVirtualUserParameters, HttpMethod.GET, requestListener);
	}
	
	/**
	 * Path from InterfaceUrls.GET_VIRTUALUSER. The agent does not keep the user that is returned.
	 */
	public IDFAsyncTask getVirtualUser(Dialog dialog, GetVirtualUserParameters getVirtualUserParameters,HttpMethod httpMethod,
			RequestListener requestListener){
		setServiceType(getVirtualUserParameters);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog, InterfaceUrls.GET_VIRTUALUSER, httpMethod, requestListener);
		asyncTask.executeOnExecutor(executor, getVirtualUserParameters);
		return asyncTask;
	}
	
	/**
	 * 登出账户
	 * 
	 * @param logoutParameters
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask logout(LogoutParameters logoutParameters, RequestListener requestListener){
		// Logout defaults to POST with no dialog.
		return logout(null, logoutParameters, HttpMethod.POST, requestListener);
	}
	
	
	/**
	 * Path from InterfaceUrls.LOGOUT. No local session state is cleared in this class.
	 */
	public IDFAsyncTask logout(Dialog dialog, LogoutParameters logoutParameters,HttpMethod httpMethod,
			RequestListener requestListener){
		setServiceType(logoutParameters);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog, InterfaceUrls.LOGOUT, httpMethod, requestListener);
		asyncTask.executeOnExecutor(executor, logoutParameters);
		return asyncTask;
	}

	/**
	 * 续租虚拟用户，默认HttpMethod.POST
	 * 
	 * @param reletVirtualUserParameters
	 * @param requestListener
	 * @return
	 */
	public IDFAsyncTask reletVirtualUser(ReletVirtualUserParameters reletVirtualUserParameters, RequestListener requestListener){
		// Delegates with a null dialog and POST to the full form below.
		return reletVirtualUser(null, reletVirtualUserParameters, HttpMethod.POST, requestListener);
	}
	
	/**
	 * Path from InterfaceUrls.RELET_VIRTUALUSER. Each call starts its own task on the shared pool.
	 */
	public IDFAsyncTask reletVirtualUser(Dialog dialog, ReletVirtualUserParameters reletVirtualUserParameters,HttpMethod httpMethod,
			RequestListener requestListener){
		setServiceType(reletVirtualUserParameters);
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog, InterfaceUrls.RELET_VIRTUALUSER, httpMethod, requestListener);
		asyncTask.executeOnExecutor(executor, reletVirtualUserParameters);
		return asyncTask;
	}
	
	/**
	 * @param queryDevicenoAndPasswordByPhoneParameters
	 * 		返回字段	DeviceNo
	 * 		返回字段	MidPassword
	 * @param requestListener
	 * 
	 */
	public IDFAsyncTask queryDevicenoAndPasswordByPhone(QueryDevicenoAndPasswordByPhoneParameters queryDevicenoAndPasswordByPhoneParameters, RequestListener requestListener){
		// The short form is GET with no dialog.
		return queryDevicenoAndPasswordByPhone(null, queryDevicenoAndPasswordByPhoneParameters, HttpMethod.GET, requestListener);
	}
	
	public IDFAsyncTask queryDevicenoAndPasswordByPhone(Dialog dialog, QueryDevicenoAndPasswordByPhoneParameters queryDevicenoAndPasswordByPhoneParameters,HttpMethod httpMethod,
			RequestListener requestListener){
		setServiceType(queryDevicenoAndPasswordByPhoneParameters);
		// This path is a literal string, unlike the virtual-user and logout calls just above,
		// which use InterfaceUrls constants.
		IDFAsyncTask asyncTask = new IDFAsyncTask(dialog, "userCenter/queryDevicenoAndPasswordByPhone", httpMethod, requestListener);
		asyncTask.executeOnExecutor(executor, queryDevicenoAndPasswordByPhoneParameters);
		return asyncTask;
	}
}
