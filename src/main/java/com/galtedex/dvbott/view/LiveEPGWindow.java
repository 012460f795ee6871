/*
 * Lists a channel's programme guide in a popup. Each row shows a start time and an event name, the
 * current programme is highlighted, and programmes that have not begun are greyed out and cannot
 * be picked. "Now" is System.currentTimeMillis() plus MyApplication.deltatime, in milliseconds,
 * truncated to seconds. A valid pick goes to the listener and becomes the current programme.
 * initDatas must run before setCurProgramId, which uses the adapter directly.
 */
package com.galtedex.dvbott.view;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.live.ProgramInfo;

import java.util.List;

public class LiveEPGWindow {

	// ---------Fields-----------
	Context context;
	OnClickItemListener listener;
	LayoutInflater inflater;
	PopupWindow popupWindow;
	View view;
	ListView list;
	EPGAdapter adapter;
	/**
	 * Matched case-sensitively when choosing the selection, but case-insensitively when colouring
	 * rows.
	 */
	private String curProgramId;
	

	// ---------Constructors-----------

	public LiveEPGWindow(Context context)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		initWindow();
	}

	public void initWindow()
	{
		view = inflater.inflate(R.layout.player_epg_window, null);
		list = (ListView) view.findViewById(R.id.player_epg_list);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenHeight = display.getHeight();
		

		// Width is fixed at 240 dp. Height is three quarters of the screen height in
		// pixels, e.g. 1920 gives 1440.
		popupWindow = new PopupWindow(view, PlayerUtils.Dp2Px(context, 240.0F), screenHeight * 3 / 4, false);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.player_epg_menu));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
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
	
	/**
	 * Drops the popup below the anchor, shifted by the offsets.
	 */
	public void show(View anchor, int xoff, int yoff)
	{
		if (popupWindow != null)
		{
			popupWindow.showAsDropDown(anchor, xoff, yoff);
		}
	}

	public void dimiss()
	{
		if (popupWindow != null)
		{
			popupWindow.dismiss();
		}
	}
	
	
	/**
	 * programId must not be null. The first row whose id equals it is selected; with no match the
	 * list falls back to row 0. For ids a, b, c and "b", row 1 is selected. The rows are then
	 * rebound to recolour.
	 */
	public void setCurProgramId(String programId){
		curProgramId = programId;
		int selectedPos = 0;
		for (int i = 0; i < adapter.getCount(); i++)
		{
			if (curProgramId.equals (((ProgramInfo) adapter.getItem(i)).getProgramId()))
			{
				selectedPos = i;
				break;
			}
		}
		list.setSelection(selectedPos);
		adapter.notifyDataSetChanged();
	}
	
	public void initDatas(final List<ProgramInfo> datas, final OnClickItemListener listener)
	{
		if (datas != null)
		{
			adapter = new EPGAdapter(context, datas);
			if (adapter != null)
			{
				list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// only programs that have already started can be selected
						if (listener != null  
								&& PlayerUtils.dataToSeconds(datas.get(position).getBeginTime())<=(System.currentTimeMillis() + MyApplication.deltatime) / 1000L)
						{
							// A programme beginning at this very second counts as started, because
							// the comparison uses <=.
							listener.onItemClick(datas.get(position), position);
							setCurProgramId(datas.get(position).getProgramId());
						}
						// The popup closes whether or not the pick was accepted.
						if (popupWindow != null)
						{
							popupWindow.dismiss();
						}
					}
				});
			}
		}
	}

	/**
	 * Rebinds the rows only; a click listener from the other overload stays attached.
	 */
	public void initDatas(final List<ProgramInfo> datas)
	{
		if (datas != null)
		{
			adapter = new EPGAdapter(context, datas);
			if (adapter != null)
			{
				list.setAdapter(adapter);
			}
		}
	}

	// ---------Inner Classes-----------

	class EPGAdapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		List<ProgramInfo> datas;

		public EPGAdapter(Context context, List<ProgramInfo> datas)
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


		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Rows are recycled: the holder is cached in the view's tag, so findViewById runs only
			// when a new row is inflated.
			EPGHolder holder;
			if (convertView == null)
			{
				holder = new EPGHolder();
				convertView = inflater.inflate(R.layout.player_epg_window_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.player_epg_item_chanle);
				convertView.setTag(holder);
			}
			else
			{
				holder = (EPGHolder) convertView.getTag();
			}

			// Keeps characters 11 to 15 of the begin time. A value laid out as a ten-character
			// date, a space, then HH:mm:ss yields HH:mm; a shorter string throws.
			String  time1 = datas.get(position).getBeginTime().substring(11);
			holder.name.setText(time1.substring(0, 5) + " : "+ datas.get(position).getEventName());
			// While curProgramId is null, equalsIgnoreCase returns false, so no row is
			// highlighted.
			if (datas.get(position).getProgramId().equalsIgnoreCase(curProgramId))
			{
				holder.name.setTextColor(context.getResources().getColor(R.color.ThemeColor_bule));
			}else{
				holder.name.setTextColor(context.getResources().getColor(R.color.white));
			}
			// programs that have not started yet are grayed out
			if (PlayerUtils.dataToSeconds(datas.get(position).getBeginTime())>(System.currentTimeMillis() + MyApplication.deltatime) / 1000L)
			{
				// Grey is applied after the highlight, so a future programme stays grey even if it
				// is the current one.
				holder.name.setTextColor(context.getResources().getColor(R.color.live_gray));
			}
			return convertView;
		}

	}
	
	/**
	 * Holds the row's label so a recycled row can be rebound without another lookup.
	 */
	static class EPGHolder
	{
		TextView name;
		
	}
	
	/**
	 * Receives the picked programme and its row position.
	 */
	public interface OnClickItemListener
	{
		void onItemClick(ProgramInfo na, int position);
	}

}
