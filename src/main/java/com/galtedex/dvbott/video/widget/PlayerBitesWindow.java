/*
 * Puts a list of bit-rate choices in a popup window. The constructor inflates the layout and
 * builds the PopupWindow once. initDatas then binds a list of BitRate entries, and the show
 * methods place the popup on screen. Picking a row passes that BitRate to the supplied listener
 * and closes the popup.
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.system.BitRate;

import java.util.List;

public class PlayerBitesWindow {

	// ---------Fields-----------
	Context context;
	OnChangeBitRateListener onChangeBitRateListener;
	LayoutInflater inflater;
	PopupWindow popupWindow;
	View view;
	ListView list;
	BitesAdapter adapter;

	// ---------Constructors-----------

	public PlayerBitesWindow(Context context)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		initWindow();
	}

	public void initWindow()
	{
		// Inflating with a null root means the XML root's layout params are not applied; the
		// popup's WRAP_CONTENT size governs instead.
		view = inflater.inflate(R.layout.player_bites_window, null);
		list = (ListView) view.findViewById(R.id.player_epg_list);

		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		// A background drawable plus outside-touchable lets a touch outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.player_bites_bg));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
	}

	/**
	 * Returns false when no popup exists, instead of throwing.
	 */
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
	 * Places the popup against the bottom edge of the parent's window; x and y are offsets from
	 * that edge.
	 */
	public void show(View parent, int x, int y)
	{
		if (popupWindow != null)
		{
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, x, y);
		}
	}

	/**
	 * Drops the popup below the anchor view, shifted by the offsets.
	 */
	public void showAgain(View anchor, int xoff, int yoff)
	{
		if (popupWindow != null)
		{
			popupWindow.showAsDropDown(anchor, xoff, yoff);
		}
	}

	/**
	 * On the TOPWAY_PAD package type the popup sits in the bottom-right corner. Every other type
	 * centres it, with x and y as offsets from that gravity.
	 */
	public void showAbove(View parent, int x, int y)
	{
		if (popupWindow != null)
		{
			if (MyApplication.packageType == PackageType.TOPWAY_PAD)
			{
				popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.RIGHT, x, y);
			}
			else
			{
				popupWindow.showAtLocation(parent, Gravity.CENTER, x, y);
			}

		}
	}

	public PopupWindow getPopWindow()
	{
		return popupWindow;
	}

	/**
	 * Puts the popup's top-left corner at the horizontal centre of the anchor's top edge, plus the
	 * offsets. Example: an anchor at screen x 100 that is 80 px wide gives x = 140 + xoff, and y =
	 * anchor top + yoff.
	 */
	public void showAsPullUp(View anchor, int xoff, int yoff)
	{
		int[] location = new int[2];
		int[] buttonLoc = new int[2];
		anchor.getLocationOnScreen(location);
		buttonLoc[0] = location[0] + anchor.getWidth() / 2;
		buttonLoc[1] = location[1];
		popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, buttonLoc[0] + xoff, buttonLoc[1] + yoff);
	}

	public void dimiss()
	{
		if (popupWindow != null)
		{
			popupWindow.dismiss();
		}
	}

	/**
	 * A null list leaves the previous adapter and click handler in place. Otherwise the row at the
	 * clicked position in this same list is reported, and the popup is dismissed even when the
	 * listener is null.
	 */
	public void initDatas(final List<BitRate> datas, final OnChangeBitRateListener onChangeBitRateListener)
	{
		if (datas != null)
		{
			adapter = new BitesAdapter(context, datas);
			if (adapter != null)
			{
				list.setAdapter(adapter);
				list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						if (onChangeBitRateListener != null)
						{
							onChangeBitRateListener.changeBitRate(datas.get(position));
						}
						dimiss();
					}
				});
			}
		}
	}

	/**
	 * Rebinds the rows only; an item-click listener installed by the other overload stays
	 * attached.
	 */
	public void initDatas(List<BitRate> datas )
	{
		if (datas != null)
		{
			adapter = new BitesAdapter(context, datas);
			if (adapter != null)
			{
				list.setAdapter(adapter);
			}
		}
	}

	// ---------Inner Classes-----------

	class BitesAdapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		List<BitRate> datas;

		public BitesAdapter(Context context, List<BitRate> datas)
		{
			this.context = context;
			inflater = LayoutInflater.from(context);
			// Stores the caller's list reference, so the rows read whatever that list holds when
			// they are built.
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
			// The row position doubles as the item id.
			return position;
		}

		class EPGHolder
		{
			TextView name;
			
		}

		/**
		 * Inflates a fresh row on every call instead of reusing convertView. The row shows the bit
		 * rate's name, centred.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			EPGHolder holder = new EPGHolder();
			convertView = inflater.inflate(R.layout.player_bites_window_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.player_bites_item_name);
			holder.name.setGravity(Gravity.CENTER);
			holder.name.setText(datas.get(position).getBitRateName());

			return convertView;
		}

	}

	/**
	 * Callback that receives the BitRate the user picked.
	 */
	public interface OnChangeBitRateListener
	{
		void changeBitRate(BitRate na);
	}

}
