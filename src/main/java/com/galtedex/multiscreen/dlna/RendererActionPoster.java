/*
 * Runs one MediaController action, chosen by name through reflection, on a background task while a
 * progress dialog is shown, then hands the result to a listener. Callers first call setMethod with
 * the action name and up to five arguments, then call postAction. The task copies the method and
 * arguments when it is created, so a later setMethod does not change a task already queued. One
 * shared instance holds the context, dialog and listener between calls.
 */
package com.galtedex.multiscreen.dlna;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.galtedex.multiscreen.widget.CustomProgressDialog;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.log.IDFLog;

import java.lang.reflect.Method;

import org.cybergarage.upnp.std.av.controller.MediaController;

public class RendererActionPoster {
	
	private static final String TAG = RendererActionPoster.class.getName();
	private static RendererActionPoster instance;
	
	private static final int MAX_PARAMETER = 5;
	
	private Context context;
	private MediaController controller;
	private ActionPostTask actionPostTask;
	private Method method;
	public  CustomProgressDialog waitDialog;
	public  ActionFinishedListener listener;
	private int parameterCount;
	private Object[] parameter = new Object[MAX_PARAMETER];
	
	private RendererActionPoster() {
		this.controller = DlnaManager.getInstance().getMediaController();
	}
	
	public static RendererActionPoster getInstance() {
		if(instance == null)
			instance = new RendererActionPoster();
		
		return instance;
	}
	
	public void setContext(Context c) {
		this.context = c;
	}
	
	public void delContext() {
		this.context = null;
	}
	
	/**
	 * Also clears the shared instance, so the next getInstance builds a new poster and fetches the
	 * controller from DlnaManager again.
	 */
	public void delListener() {
		this.listener = null;
		instance = null;
	}
	
	/**
	 * Looks the method up by the runtime classes of the arguments, so the target's declared
	 * parameter types must match exactly. For example, an int argument arrives boxed as Integer
	 * and finds only a method taking Integer. A null argument or an unknown name leaves method
	 * null, and more than five arguments throws IllegalArgumentException.
	 */
	public void setMethod(String actionName,Object ... parameterTypes) {
		parameterCount = parameterTypes.length;
		if(parameterCount > MAX_PARAMETER) {
			throw new IllegalArgumentException();
		}
		// A new array on each call leaves the array already captured by a pending task unchanged.
		this.parameter = new Object[MAX_PARAMETER];
		for(int i = 0;i < parameterCount;i++) {
			this.parameter[i] = parameterTypes[i];
		}
		
		try {
			switch (parameterCount) {
			case 0:
				this.method = controller.getClass().getMethod(actionName);
				break;
			case 1:
				this.method = controller.getClass().getMethod(actionName, parameter[0].getClass());
				break;
			case 2:
				this.method = controller.getClass().getMethod(actionName, parameter[0].getClass(),parameter[1].getClass());
				break;
			case 3:
				this.method = controller.getClass().getMethod(actionName, parameter[0].getClass(),parameter[1].getClass(),parameter[2].getClass());
				break;
			case 4:
				this.method = controller.getClass().getMethod(actionName, parameter[0].getClass(),parameter[1].getClass(),parameter[2].getClass(),parameter[3].getClass());
				break;
			case 5:
				this.method = controller.getClass().getMethod(actionName, parameter[0].getClass(),parameter[1].getClass(),parameter[2].getClass(),parameter[3].getClass(),parameter[4].getClass());
				break;
			default:
				this.method = null;
				break;
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			this.method =null;
		} catch (NullPointerException e) {
			e.printStackTrace();
			this.method =null;
		}
		
	}
	
	/**
	 * Does nothing without a context. Cancelling the dialog cancels the task, and any earlier task
	 * still running is cancelled before the new one starts.
	 */
	public void postAction(ActionFinishedListener listener) {
		if(waitDialog != null) {
			this.waitDialog.dismiss();
			this.waitDialog = null;
		}
		if(context != null) {
			waitDialog = CustomProgressDialog.createDialog(context);
			waitDialog.show();
			this.waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					cancel_task();
				}
			});
			
			cancel_task();
			actionPostTask = new ActionPostTask();
			this.listener = listener;
			actionPostTask.execute();
		}
	}
	
	
	private void cancel_task(){
		if(actionPostTask != null && actionPostTask.getStatus() != AsyncTask.Status.FINISHED){
			actionPostTask.cancel(true);
		}
	}	
	
	/**
	 * Any reflection failure, including a null method from setMethod, is printed and yields null.
	 */
	private Object post(Method method, int parameterCount, Object[] parameter) {
		Object ret = null;
		try {
			switch (parameterCount) {
			case 0:
				ret = method.invoke(controller);
				break;
			case 1:
				ret = method.invoke(controller, parameter[0]);
				break;
			case 2:
				ret = method.invoke(controller, parameter[0],parameter[1]);
				break;
			case 3:
				ret = method.invoke(controller, parameter[0],parameter[1],parameter[2]);
				break;
			case 4:
				ret = method.invoke(controller, parameter[0],parameter[1],parameter[2],parameter[3]);
				break;
			case 5:
				ret = method.invoke(controller, parameter[0],parameter[1],parameter[2],parameter[3],parameter[4]);
				break;
			default:
				break;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return ret;
	}

	private class ActionPostTask extends AsyncTask<Void, Void, Object>{
		/**
		 * These initializers run when postAction constructs the task, taking a snapshot of the
		 * current method, count and argument array.
		 */
		private final Method taskMethod = method;
		private final int taskParameterCount = parameterCount;
		private final Object[] taskParameter = parameter;

		@Override
		protected Object doInBackground(Void... arg0) {
			return post(taskMethod, taskParameterCount, taskParameter);
		}

		@Override
		protected void onPostExecute(Object result) {
			if(waitDialog != null)
				waitDialog.dismiss();
			// A null result covers failures, and also actions that return void, since invoke
			// returns null for them.
			if(result == null){
				IDFToast.makeTextShort(context, "error");
			}else{
				// A false result from a boolean action is logged and not passed on while a context
				// is set; otherwise the listener receives the boxed result.
				if(taskMethod.getReturnType().equals(boolean.class) && (!(Boolean)result) && context != null) {
					IDFLog.e(TAG, "There is something wrong with wifi !!!");
				}else {
					if(listener != null) {
						listener.onActionDone(result);
					}
				}
			}
		}
	}

	public interface ActionFinishedListener{
		public void onActionDone(Object ret);
	}
	
}
