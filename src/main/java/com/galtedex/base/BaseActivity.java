/*
 * Base for the app's pages. onCreate pushes the page onto the activity manager, then runs the
 * subclass hooks findView, initView and setListener in that order. onBackPressed plays the exit
 * animation and pops the page, and onResume plays the enter animation. Hooks run inside onCreate,
 * so a subclass that looks up views in them must set its layout before calling super.onCreate.
 */
package com.galtedex.base;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Bundle;

import com.galtedex.ott.phone.R;
import com.galtedex.util.log.IDFLog;

/**
 * 所有页面的基类
 * 此类做些统一封装和处理，所有有页面继承次类来使用
 */
public abstract class BaseActivity extends ActivityGroup {
	/**
	 * Set to this in onCreate, so it stays null until then.
	 */
	public Activity mActivity = null;
	protected BaseActivityManager mActivityManage = BaseActivityManager.getScreenManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		IDFLog.i("-- onCreate --");	
		super.onCreate(savedInstanceState);
		mActivity = this;
		mActivityManage.pushActivity(this);
		
		// 加载布局之后，调用下列三个方法
		try {
			findView();
			initView();
			setListener();
		} catch (Exception e) {
			e.printStackTrace();
			IDFLog.e(e.getMessage());
		}
		
	}
	

	/**
	 * 初始化view 初始化事件
	 * 
	 */
	protected abstract void findView() throws Exception;
	
	protected abstract void initView() throws Exception;

	/**
	 * 监听事件
	 * 
	 */
	protected abstract void setListener() throws Exception;

    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// Called after super.onBackPressed has finished the page, so this transition replaces the
    	// default exit animation.
    	changeViewOutAnim(this);
    	mActivityManage.popActivity(this);
    }
	 /**
     * Activity跳转动画 跳转时加载动画
     * 
     */
    public static void changeViewInAnim(Activity act) {
        act.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Activity跳转动画 返回时加载动画
     * 
     */
    public static void changeViewOutAnim(Activity act) {
        act.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
    
    
    @Override
    protected void onResume() {
    	// Runs on every resume, including a return from a page opened on top of this one.
    	changeViewInAnim(this);
    	super.onResume();
    }
}
