/*
 * Calls one method of a UPnP MediaController on a background thread, chosen by name through
 * reflection, while a progress dialog is shown. The result is then handed to a callback on the
 * thread that posted it. Callers set the controller and an Activity context on the shared
 * instance, call setMethod with a method name and arguments, then call postAction with a listener.
 * Each ActionPostTask copies the method and arguments when it is created, so a later setMethod
 * does not affect a task that is already running. After an action completes, a one-time DLNA hint
 * dialog may also be shown, remembered in the activity's preferences.
 */
package com.galtedex.dvbott.video.player.dlna;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.galtedex.multiscreen.widget.CustomProgressDialog;
import com.galtedex.multiscreen.widget.FirstDLNADialog;
import com.galtedex.ott.phone.R;
import com.galtedex.util.log.IDFLog;

import java.lang.reflect.Method;

import org.cybergarage.upnp.std.av.controller.MediaController;

/**
 * 本类依赖于 MediaController,慢速操作，带进度对话框,带回调函数
 * */
public class RendererActionPoster {
	public static final String TAG = "RendererActionPoster";
	private MediaController controller;// 本类依赖于此对象来发送命令
	private ActionPostTask actionPostTask;// 后台线程
	private Context context;// 用来进行dialog进度条的显示
	private CustomProgressDialog waitDialog;// 请求等待进度条
	private ActionFinishedListener listener;// 动作完成后提醒某类进行回调
	private FirstDLNADialog mDialog;
	private Method method;
	/**
	 * setMethod rejects more arguments than this. The parameter array is reused across calls, and
	 * only its first parameterCount slots are meaningful.
	 */
	private static final int MAX_PARAMETER = 5;// 最多支持5个参数
	private Object[] parameter = new Object[MAX_PARAMETER];
	private RendererActionPoster instance;
	int parameterCount;
	private int i = 0;

	public void releaseController() {
		this.controller = null;
		// Clearing the holder's instance makes the next getInstance build a fresh poster, which
		// has no controller or context until they are set again.
		InstanceHolder.instance = null;
	}

	/** 单例 */
	public static RendererActionPoster getInstance() {
		// A new instance is built only after releaseController has cleared it; otherwise the
		// holder's eagerly created one is returned.
		if (InstanceHolder.instance == null) {
			InstanceHolder.instance = new RendererActionPoster();
		}
		return InstanceHolder.instance;
	}

	/** 单例持有者 */
	private static class InstanceHolder {
		static RendererActionPoster instance = new RendererActionPoster();
	}

	/**
	 * 设置一个MediaController,只有MediaController不为空时才可以成功触发请求
	 * */
	public void setController(MediaController controller) {
		this.controller = controller;
	}

	/** 设置Context，方便其他类可以不进行上下文提供 */
	public void setContext(Context context) {
		this.context = context;
	}

	/** 方便其他类可以不进行内存释放 */
	public void releaseContext() {
		this.context = null;
	}

	/**
	 * 通过反射（控制慢）的方法来设置参数，免得写大堆重复 代码，设置要执行的方法对应的参数
	 * 
	 * @param actionName要执行的方法名
	 * @param parameterTypes
	 *            执行方法名对应的参数
	 * */
	public void setMethod(String actionName, Object... parameterTypes) {
		System.out.println(">>>>>>>> RendererActionPoster setMethod() actionName is "+actionName);
		// With more than five arguments this throws before the arguments or the method are stored.
		parameterCount = parameterTypes.length;
		if (parameterCount > MAX_PARAMETER)
			throw new IllegalArgumentException();// 只能设置不超过MAX_PARAMETER个参数
		// 将方法相应的参数设置
		for (int i = 0; i < parameterCount; i++) {
			parameter[i] = parameterTypes[i];
		}
		// The lookup uses each argument's runtime class. Arguments must therefore be non-null, and
		// the declared parameter types must match exactly: a boxed Integer finds only an Integer
		// parameter, not an int. The controller must already be set, because its class is queried.
		try {
			// 判断多少参数，判断对应方法
			switch (parameterCount) {
			case 0:// 没有参数
				this.method = controller.getClass().getMethod(actionName);
				break;
			case 1:// 1个参数
				this.method = controller.getClass().getMethod(actionName,
						parameter[0].getClass());
				break;
			case 2:// 2个参数
				this.method = controller.getClass().getMethod(actionName,
						parameter[0].getClass(), parameter[1].getClass());
				break;
			case 3:// 3个参数
				this.method = controller.getClass().getMethod(actionName,
						parameter[0].getClass(), parameter[1].getClass(),
						parameter[2].getClass());
				break;
			case 4:// 4个参数
				this.method = controller.getClass().getMethod(actionName,
						parameter[0].getClass(), parameter[1].getClass(),
						parameter[2].getClass(), parameter[3].getClass());
				break;
			case 5:// 5个参数
				this.method = controller.getClass().getMethod(actionName,
						parameter[0].getClass(), parameter[1].getClass(),
						parameter[2].getClass(), parameter[3].getClass(),
						parameter[4].getClass());
				break;
			default:
				IDFLog.e(TAG,
						"IllegalArgument in PostRendererAction.setMethod()");
				this.method = null;
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			// A failed lookup leaves method null. post then fails inside its try and returns null,
			// so the listener still runs, receiving null.
			this.method = null;
		}
	}

	/**
	 * 发送动作,带回调
	 * */
	public void postAction(ActionFinishedListener listener) {
		// Any previous progress dialog is closed first. This method must run on a thread with a
		// Looper, normally the main thread, because the dialog is created here.
		if (waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}
		// 对于dialog的操作必需放入循环主线程,显示进度条
		waitDialog = CustomProgressDialog.createDialog(context);
		// The progress dialog stays hidden while the first-use hint dialog is on screen.
		if (mDialog == null || (!mDialog.isShowing())) {
			waitDialog.show();
		}
		// 添加提醒
		this.listener = listener;
		// 启动后台线程
		actionPostTask = new ActionPostTask();
		// listener is a single shared field, so when tasks overlap, each finishing task calls the
		// listener set by the latest postAction.
		actionPostTask.start();
	}

	/** 发送动作并返回结果，出现异常时返回null */
	private Object post(Method method, int parameterCount, Object[] parameter) {
		// Any exception from invoke is logged and swallowed, leaving null as the result. A void
		// method also yields null.
		Object object = null;
		try {
			// 保存方法的设置，并且将返回值进行保存
			switch (parameterCount) {
			case 0:
				object = method.invoke(controller);// 调用方法
				break;
			case 1:
				object = method.invoke(controller, parameter[0]);
				break;
			case 2:
				object = method.invoke(controller, parameter[0], parameter[1]);
				break;
			case 3:
				object = method.invoke(controller, parameter[0], parameter[1],
						parameter[2]);
				break;
			case 4:
				object = method.invoke(controller, parameter[0], parameter[1],
						parameter[2], parameter[3]);
				break;
			case 5:
				object = method.invoke(controller, parameter[0], parameter[1],
						parameter[2], parameter[3], parameter[4]);
				break;
			default:
				IDFLog.e(TAG, "IllegalArgument in PostRendererAction.post()");
				break;
			}
		} catch (Exception e) {
			IDFLog.e(e.getMessage());
			e.printStackTrace();
		}
		IDFLog.d(TAG, "send a action");
		return object;
	}

	/** 隐藏dialog 方法 */
	public void hidenWaitDialog() {
		if (waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/** 在后台执行动作，完成后回到主线程处理结果 */
	private class ActionPostTask extends Thread {
		private Object result;
		private Message mess;
		/** 构造时保存当前的方法和参数，后台线程只读取这份副本 */
		private final Method postMethod = method;
		private final Object[] postParameter = parameter.clone();
		private final int postParameterCount = parameterCount;
		/**
		 * Created on the posting thread, so handleMessage, and with it onPostExecute and the
		 * listener, run there rather than on the worker.
		 */
		private Handler hand = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					onPostExecute(result);
					break;

				default:
					break;
				}
			}
		};

		/** 执行动作，并且返回结果 */
		@Override
		public void run() {
			// result is written before the message is sent, so the handler reads the finished
			// value.
			result = post(postMethod, postParameterCount, postParameter);
			mess = hand.obtainMessage();
			mess.what = 0;
			hand.sendMessage(mess);
			IDFLog.d("tagckb", ">>>>>>>> rendererControlWindow doInBackground return is "+String.valueOf(result));
		}

		protected void onPostExecute(Object result) {
			IDFLog.d(">>>>>>>> rendererControlWindow onPostExecute result is "+String.valueOf(result));
			
			// The progress dialog is dismissed, but the field still refers to it until the next
			// postAction or hidenWaitDialog.
			if (waitDialog != null) {
				waitDialog.dismiss();
				//第一次播放点播界面时要提示用户使用机顶盒控制
				String firstDlna = read((Activity)context);
				// context must be an Activity. The flag lives in that activity's own preferences
				// and is written right after the hint is shown, so the hint appears only once per
				// activity.
				if (firstDlna == null) {  //偏好设置里没有存这个值
					mDialog = new FirstDLNADialog(context , R.style.transparentDialog);
					mDialog.show();
					
					write((Activity) context);      //存上这个值
				}
			}
			// The listener runs even when the action failed, receiving null.
			if (listener != null) {
				listener.onActionDone(result);
			}
		}
		public String read(Activity activity) {
			// Mode 0 is MODE_PRIVATE.
			SharedPreferences preference = activity.getPreferences(0);
			String restoredText = preference.getString("isDLNAFirst", null);
			return restoredText;
		}
		public void write(Activity activity) {
			SharedPreferences data = activity.getPreferences(0);
			SharedPreferences.Editor editor = data.edit();
			editor.putString("isDLNAFirst", "isDLNAFirstValue");
			// commit writes synchronously on this thread before returning.
			editor.commit();
		} 
	}

	/** 当Action发送完成后进行回调 */
	interface ActionFinishedListener {
		void onActionDone(Object result);
	}
}
