/*
 * The pager calls getCount, then instantiateItem for the pages near the current one.
 * instantiateItem maps the page position to a poster view, detaches that view from its current
 * parent and adds it to the container. It then calls UpdateUI so the page can fill in that
 * poster's data. holders has the same order as views, so getViewByPosition(i) returns the controls
 * of poster i.
 */
package com.galtedex.dvbott.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.ott.phone.R;

import java.util.ArrayList;

/**
 * 推荐页顶部轮播。多于一张海报时页数不设上限，第position页显示第position % count张海报；
 * 每张海报的视图只有一个，换到哪一页就移到哪一页。
 */
public class RecommendTopViewPagerAdapter extends PagerAdapter {

	/** 某张海报的视图显示出来时，由页面填入它的数据 */
	public interface UpdateUI {
		void updateUI(int position, boolean isUpdateUIAfterDownloadData);
	}

	public static class ViewHolder {
		public View clickView;
		public CustormImageView postView;
	}

	private final ArrayList<View> views;
	private final int count;
	private final ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();
	private UpdateUI updateUI;

	/**
	 * Builds one holder per view, in list order. Each view's R.id.image_view is cast to
	 * CustormImageView.
	 */
	public RecommendTopViewPagerAdapter(ArrayList<View> views, int count) {
		this.views = views;
		this.count = count;
		for (View view : views) {
			ViewHolder holder = new ViewHolder();
			holder.clickView = view;
			holder.postView = (CustormImageView) view.findViewById(R.id.image_view);
			holders.add(holder);
		}
	}

	public void setUpdateUI(UpdateUI updateUI) {
		this.updateUI = updateUI;
	}

	public ViewHolder getViewByPosition(int position) {
		// The index is a poster index, not a pager position; an index out of range gives null
		// instead of an exception.
		return position >= 0 && position < holders.size() ? holders.get(position) : null;
	}

	@Override
	public int getCount() {
		// With zero or one poster the real count is used, so a single poster can't be swiped. With
		// more, Integer.MAX_VALUE pages make the carousel look endless.
		return count <= 1 ? count : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: with 3 posters, page 7 shows poster 7 % 3 = 1.
		int index = position % count;
		View view = views.get(index);
		// A view can have only one parent, and the same poster view may still be attached for a
		// neighbouring page, so it is removed first.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		if (updateUI != null) {
			// Passes the poster index, not the page position, with isUpdateUIAfterDownloadData set
			// to false.
			updateUI.updateUI(index, false);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 视图由相邻的页共用，在instantiateItem里移走
	}
}
