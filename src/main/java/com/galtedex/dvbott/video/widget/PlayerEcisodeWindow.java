/*
 * Shows episode numbers in a popup grid and starts playback of the one the user taps.
 * currentEsicode is the zero-based index of the current episode; the adapter highlights it and the
 * show methods scroll to it. A tap stores the new index and refreshes the grid. It then hands the
 * index and its AssetListInfo to the VodActivity given through setPlayer, and closes the popup.
 * setPlayer must be called before any tap, because the click handler uses the activity without
 * checking it.
 */
package com.galtedex.dvbott.video.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.dvbott.vod.activity.VodActivity;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.vod.AssetListInfo;

import java.util.List;

public class PlayerEcisodeWindow {

	// ---------Fields-----------
	Context context;
	LayoutInflater inflater;
	PopupWindow popupWindow;
	View view;
	GridView gridView;
	BitesAdapter adapter;
	/**
	 * Zero-based index of the highlighted episode, 0 until set.
	 */
	private int currentEsicode;
	private VodActivity vodPlayer;

	
	public int getCurrentEsicode()
	{
		return currentEsicode;
	}

	/**
	 * Does not redraw the grid; the new value shows only when rows are rebound.
	 */
	public void setCurrentEsicode(int currentEsicode)
	{
		this.currentEsicode = currentEsicode;
	}

	// ---------Constructors-----------

	public PlayerEcisodeWindow(Context context)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		initWindow();
	}

	public void initWindow()
	{
		view = inflater.inflate(R.layout.player_ecisode_window, null);
		gridView = (GridView) view.findViewById(R.id.player_ecisode_gridView);
		// Width is fixed at 260 dp converted to pixels; height wraps the grid.
		popupWindow = new PopupWindow(view, PlayerUtils.Dp2Px(context, 260.0F), LayoutParams.WRAP_CONTENT, false);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.player_epg_menu));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		// Installed once here, so it stays in effect across later initDatas calls.
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				currentEsicode = position;
				// Rebinding the rows moves the highlight to the tapped episode before playback
				// starts.
				adapter.notifyDataSetChanged();
				AssetListInfo asset = (AssetListInfo) parent.getAdapter().getItem(position);
				vodPlayer.resetAndPlayForEcisodeInwindow(position, asset);
				dimiss();
			}
		});

	}

	public boolean isVisible()
	{

		if (popupWindow != null)
		{
			return popupWindow.isShowing();
		}
		else
		{
			return false;
		}
	}

	public void show(View parent, int x, int y)
	{
		if (popupWindow != null)
		{
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, x, y);
		}
		// Scrolls to the current episode even if the popup is null.
		gridView.smoothScrollToPosition(currentEsicode);
	}

	public void showAgain(View anchor, int xoff, int yoff)
	{
		if (popupWindow != null)
		{
			popupWindow.showAsDropDown(anchor, xoff, yoff);
		}
		gridView.smoothScrollToPosition(currentEsicode);
	}

	public void dimiss()
	{
		if (popupWindow != null)
		{
			popupWindow.dismiss();
		}
	}

	public void initDatas(List<AssetListInfo> datas)
	{
		if (datas != null)
		{
			// A null list keeps the old adapter; currentEsicode is kept across a new list.
			adapter = new BitesAdapter(context, datas);
			if (adapter != null)
			{
				gridView.setAdapter(adapter);
			}
		}
	}

	// ---------Inner Classes-----------

	class BitesAdapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		List<AssetListInfo> datas;

		public BitesAdapter(Context context, List<AssetListInfo> datas)
		{
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.datas = datas;

		}

		@Override
		public int getCount()
		{
			return datas.size();
		}

		@Override
		public Object getItem(int position)
		{
			return datas.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		class EPGHolder
		{
			TextView name;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Inflates a new cell on every call. The label is position + 1, so index 0 shows "1".
			// The current episode uses the theme colour and all other cells use white.
			EPGHolder holder = new EPGHolder();
			convertView = inflater.inflate(R.layout.player_ecisode_window_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.player_ecisode_item_name);
			 
			holder.name.setText(String.valueOf(position + 1));
			if (currentEsicode == position)
			{
				holder.name.setTextColor(context.getResources().getColor(R.color.fly_theme_color1));
			}else{
				holder.name.setTextColor(context.getResources().getColor(R.color.white));
			}

			return convertView;
		}

	}


	/**
	 * Must be called before any grid tap.
	 */
	public void setPlayer(VodActivity player)
	{
		this.vodPlayer=player;
	}
}
