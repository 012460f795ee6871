/*
 * Pages through a list or grid: it installs itself as the view's scroll listener and asks the
 * callback for page curPage + 1 when scrolling stops on the last item while curPage is below
 * pageCount. The caller sets both values after each response.
 */
package com.galtedex.dvbott.util;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 列表/网格的分页加载：滚动停在最后一项且还有下一页时，回调加载下一页。
 * 当前页和总页数由调用者在每次请求返回后设置。
 */
public class ScrollLoader implements OnScrollListener {

	/**
	 * 加载某一页的回调
	 */
	public interface CallBack {
		void loadData(int pageNo);
	}

	private final CallBack callBack;
	private int curPage = 0;
	private int pageCount = 0;

	/**
	 * 把自己设为view的滚动监听
	 */
	public ScrollLoader(Context context, AbsListView view, CallBack callBack) {
		this.callBack = callBack;
		view.setOnScrollListener(this);
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: curPage 2 and pageCount 3 request page 3, and every stop at the end requests
		// page 3 again until setCurPage(3) is called.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& view.getCount() > 0
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& curPage < pageCount) {
			callBack.loadData(curPage + 1);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
