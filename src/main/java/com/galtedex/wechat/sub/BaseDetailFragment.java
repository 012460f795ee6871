/*
 * Base for fragments in MainTabActivity's detail area: resuming shows that area and the back icon
 * and registers itself as currentBaseDetailFragment, and stopping hides both and clears the field.
 */
package com.galtedex.wechat.sub;

import android.support.v4.app.Fragment;
import android.view.View;

import com.galtedex.wechat.main.MainTabActivity;

public abstract class BaseDetailFragment extends Fragment {

	@Override
	public void onResume() {
		super.onResume();
		try {
			((MainTabActivity) getActivity()).getDetailLayout()
			.setVisibility(View.VISIBLE);
			// 显示返回箭头
			((MainTabActivity)  getActivity()).showBackIcon();
			((MainTabActivity)  getActivity()).currentBaseDetailFragment = this;
		}catch (Exception e) {
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			((MainTabActivity) getActivity()).getDetailLayout().setVisibility(
					View.GONE);
			((MainTabActivity)  getActivity()).hideBackIcon();
			((MainTabActivity)  getActivity()).currentBaseDetailFragment = null;
		} catch (Exception e) {
		}
	}

	/**
	 * 窗口切换
	 * 
	 * @param isFrontView 是否处于顶层窗口
	 */
	public abstract void onFocusChanged(boolean isFrontView);
}
