/*
 * Lists ProgramInfo entries with event name and begin time, and marks the row at currentPlayItem
 * with the theme color. Rows reuse their views through ChannelbrandHolder, and setCurrentPlayItem
 * redraws the list; the initial -1 matches no row. On TOPWAY_PAD the time is shortened and the
 * play icon appears only on the current row.
 */
package com.galtedex.dvbott.playback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.live.ProgramInfo;

import java.util.List;

public class ChannelbrandAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater; 
	List<ProgramInfo> data;
	private int currentPlayItem = -1;
	public ChannelbrandAdapter(Context context,List<ProgramInfo> datas){
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The list is kept by reference, so changes to it show only after notifyDataSetChanged.
		this.data = datas;
	};
	
	public void setCurrentPlayItem(int currentPlayItem) {
		this.currentPlayItem = currentPlayItem;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as IDs, so an ID does not follow its item if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelbrandHolder holder;
		if(convertView == null) {
       	 	holder = new ChannelbrandHolder();
       	 	convertView = inflater.inflate(R.layout.video_detail_playback_list_item, null);
       	 	holder.name = (TextView)convertView.findViewById(R.id.program_name);
       	 	holder.time = (TextView)convertView.findViewById(R.id.program_time);
       	 	holder.playBtn = (ImageView)convertView.findViewById(R.id.playback_epg_play_btn);
       	 	convertView.setTag(holder);
        } else{
	        holder = (ChannelbrandHolder)convertView.getTag();
        }
		
		holder.name.setText(data.get(position).getEventName());
		if(MyApplication.packageType == PackageType.TOPWAY_PAD){
			// Keeps the characters at indices 2 to 15, and throws StringIndexOutOfBoundsException
			// if the time string is shorter than 16 characters.
			holder.time.setText(data.get(position).getBeginTime().substring(2, 16));
		}else{
			holder.time.setText(data.get(position).getBeginTime());
		}
		// Both branches set the colors because a recycled row may still carry the highlight from
		// another position. The play icon is touched only on TOPWAY_PAD, so elsewhere it keeps its
		// layout visibility.
		if(position == currentPlayItem){
			if(MyApplication.packageType == PackageType.TOPWAY_PAD){
				holder.playBtn.setVisibility(View.VISIBLE);
			}
			holder.name.setTextColor(context.getResources().getColor(R.color.fly_theme_color1));
			holder.time.setTextColor(context.getResources().getColor(R.color.fly_theme_color1));
		}else{
			if(MyApplication.packageType == PackageType.TOPWAY_PAD){
				holder.playBtn.setVisibility(View.INVISIBLE);
			}
			holder.name.setTextColor(context.getResources().getColor(R.color.video_lightwhite));
			holder.time.setTextColor(context.getResources().getColor(R.color.video_lightwhite));
		}
		return convertView;
	}

	class ChannelbrandHolder {
		TextView name,time;
		ImageView playBtn;
	}
}
