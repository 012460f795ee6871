/*
 * Base list adapter that holds an untyped ArrayList for subclasses, which supply the row views by
 * overriding getView.
 */
package com.galtedex.dvbott.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galtedex.util.IDFTextUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommonAdapter extends BaseAdapter
{
	protected ArrayList datas = new ArrayList();;

	@Override
	public int getCount()
	{
		if (datas == null)
		{
			return 0;
		}
		return datas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return !IDFTextUtil.isNull(datas) ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Returns no view; subclasses must override this.
		return null;
	}

	/**
	 * Appends all items in order and refreshes the list; a null list is ignored.
	 */
	public void addNewDatas(List addDatas)
	{
		if (addDatas != null)
		{
			Iterator iter = addDatas.iterator();
			while (iter.hasNext())
			{
				datas.add(iter.next());
			}
			notifyDataSetChanged();
		}
	}

	public void addNewData(List addDatas)
	{
	 
			Iterator iter = addDatas.iterator();
			while (iter.hasNext())
			{
				datas.add(iter.next());
			}
			notifyDataSetChanged();
		 
	}

	/**
	 * Clears the items without calling notifyDataSetChanged, so callers must refresh the view
	 * themselves.
	 */
	public void removeAllDatas()
	{
		if (!IDFTextUtil.isNull(datas))
		{
			datas.clear();
		}
	}

	public void remove(Object object)
	{
		if (!IDFTextUtil.isNull(datas))
		{
			datas.remove(object);
		}
	}

	public Object getItemData(int position)
	{
		// Gives null for an index out of range instead of throwing, e.g. -1 or getCount().
		return position >= 0 && position < getCount() ? datas.get(position) : null;
	}

	public ArrayList getDatas()
	{
		// Returns the adapter's own list, so changes through it are not copies.
		return datas;
	}

}
