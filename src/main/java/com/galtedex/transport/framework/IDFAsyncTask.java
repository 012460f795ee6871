/*
 * Runs one request as an AsyncTask. onPreExecute shows the optional dialog and calls onStart.
 * doInBackground validates the parameters, works out a cache key, checks connectivity, and then
 * fetches, parses and possibly stores the response. onPostExecute hides the dialog and passes the
 * result on. Every path in doInBackground returns either a BaseJsonBean or an IDFError, and
 * onPostExecute depends on that to choose between onComplete and onError. The
 * IDFServiceAgentConfig singleton supplies the context, the SQLite database and the set of
 * cacheable URLs.
 */
package com.galtedex.transport.framework;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.enums.HttpMethod;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.db.CacheManager;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

/**
 * 一次接口请求: 后台检查参数并经IDFHttpRequest请求, 解析结果后在主线程回调RequestListener.
 * 配置为可缓存的接口, 成功的结果存入缓存, 请求失败时用缓存的结果.
 */
public class IDFAsyncTask extends AsyncTask<BaseParameters, Integer, Object> {
	/**
	 * May be null; the task then runs without any progress dialog.
	 */
	private final Dialog dialog;
	/**
	 * Used as the request address, as the lookup in the cacheable URL set, and as the prefix of
	 * the cache key.
	 */
	private final String url;
	private final HttpMethod method;
	/**
	 * May be null, in which case the task still requests and caches but reports nothing.
	 */
	private final RequestListener listener;

	public IDFAsyncTask(Dialog dialog, String url, HttpMethod method, RequestListener listener) {
		this.dialog = dialog;
		this.url = url;
		this.method = method;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		// The isShowing check avoids calling show on a dialog the caller has already opened.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		if (listener != null) {
			listener.onStart();
		}
	}

	@Override
	protected Object doInBackground(BaseParameters... params) {
		// Only the first parameter object is used; any extra arguments passed to execute are
		// ignored.
		BaseParameters model = (params == null || params.length == 0) ? null : params[0];
		if (model == null) {
			return new IDFError(IDFError.MODEL_ISNULL, "参数为空");
		}
		// Validation runs before any network or cache work, so parameters that fail checkParams
		// never reach the server or the cache.
		IDFError error = model.checkParams();
		if (error != null) {
			return error;
		}
		IDFServiceAgentConfig config = IDFServiceAgentConfig.getInstance();
		// The key is computed once and reused for the offline lookup, the failure fallback and the
		// store after a success.
		String cacheKey = cacheKey(config, model);
		// When offline, no request is attempted. A cached copy is returned like a fresh result, so
		// the listener gets onComplete and cannot tell it apart from a live response.
		if (!isNetworkConnected(config.getContext())) {
			BaseJsonBean cached = fromCache(config.getSqLiteDatabase(), cacheKey, model);
			return cached != null ? cached : new IDFError(IDFError.NETWORKCONNECTED_ERROR, "网络未连接");
		}
		String json;
		try {
			// Any exception from the HTTP call, not only an IO error, falls back to the cache.
			json = IDFHttpRequest.openUrl(url, method, model);
		} catch (Exception e) {
			IDFLog.e("IDFAsyncTask", url + " 请求失败: " + e);
			BaseJsonBean cached = fromCache(config.getSqLiteDatabase(), cacheKey, model);
			return cached != null ? cached : new IDFError(IDFError.NETWORK_ERROR, "网络请求失败");
		}
		// A response that IDFTextUtil.isNull treats as empty becomes an error with no cache
		// fallback, unlike a thrown exception.
		if (IDFTextUtil.isNull(json)) {
			return new IDFError(IDFError.NETWORK_ERROR, "服务器无返回");
		}
		// Parsing is delegated to the parameters object, so each request type decides its own
		// result class; null means the JSON did not parse.
		BaseJsonBean result = model.fromJson(json);
		if (result == null) {
			return new IDFError(IDFError.OTHER_ERROR, "数据解析失败");
		}
		// Only responses with ret 0 are stored, so a server-side error never replaces a good
		// cached copy. The first success for a key inserts a row, and each later success for the
		// same key updates that row.
		if (cacheKey != null && result.getRet() == 0) {
			SQLiteDatabase db = config.getSqLiteDatabase();
			// Looking up the key first chooses between insert and update, so each key keeps a
			// single row.
			if (IDFTextUtil.isNull(CacheManager.getCacheByUrl(db, cacheKey))) {
				CacheManager.insertCache(db, cacheKey, json);
			} else {
				CacheManager.updateCacheByUrl(db, cacheKey, json);
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (dialog != null && dialog.isShowing()) {
			// dismiss can throw when the dialog's window is already gone, so the failure is logged
			// and the result is still delivered.
			try {
				dialog.dismiss();
			} catch (Exception e) {
				IDFLog.e("IDFAsyncTask", "dismiss: " + e);
			}
		}
		if (listener == null) {
			return;
		}
		if (result instanceof BaseJsonBean) {
			listener.onComplete((BaseJsonBean) result);
		} else {
			// The cast holds because every return path of doInBackground yields either a
			// BaseJsonBean or an IDFError.
			listener.onError((IDFError) result);
		}
	}

	/**
	 * A cacheable request is keyed by its path and parameters; null when it is not cacheable.
	 */
	private String cacheKey(IDFServiceAgentConfig config, BaseParameters model) {
		// A missing database switches caching off as well as an unlisted URL. A null key disables
		// both reading and writing the cache for this request.
		if (config.getSqLiteDatabase() == null || !config.getCacheUrls().contains(url)) {
			return null;
		}
		// Parameters enter the key through the map's string form, so the same URL with different
		// parameters gets separate entries, for example page 1 and page 2 of one list.
		return url + "?" + model.getParamsMap();
	}

	private BaseJsonBean fromCache(SQLiteDatabase db, String cacheKey, BaseParameters model) {
		// Non-cacheable requests return null at once without touching the database.
		if (cacheKey == null) {
			return null;
		}
		String json = CacheManager.getCacheByUrl(db, cacheKey);
		// The stored body is parsed with the current parameters object. An empty entry, or one
		// that fails to parse, yields null, and the caller turns that into an error.
		return IDFTextUtil.isNull(json) ? null : model.fromJson(json);
	}

	private static boolean isNetworkConnected(Context context) {
		// Without a context, connectivity cannot be checked, so the request is attempted as if the
		// device were online.
		if (context == null) {
			return true;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// No active network, or one that is not connected, counts as offline.
		return info != null && info.isConnected();
	}
}
