/*
 * Shows one list of download records for the session user, either finished or in progress, chosen
 * by the "downloadtype" argument. getDownloadList loads records from the download helper into
 * infoList, and updateList pushes them into NetDiskDownloadAdapter, which builds each row. Bus
 * events arrive in onEvent, which is registered in onCreate and unregistered in onDestroy. Most
 * events become messages for the handler, which changes rows, reloads the list or shows an error
 * toast. Row clicks either toggle selection in edit mode, post pause or resume messages that the
 * handler turns into bus events 2002 or 2003, or open a finished file.
 */
package com.galtedex.netdik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.util.EventAction;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.enums.FileType;
import com.galtedex.enums.LoadType;
import com.galtedex.netdik.activity.NetWorkDiskDownLoadActivity;
import com.galtedex.netdik.constant.Constant;
import com.galtedex.netdik.util.FileUtils;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.netdisk.dto.Content;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.db.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class NetworkDiskDownLoadFragment extends Fragment implements View.OnClickListener {
	/**
	 * Starts at 0, which equals Constant.DOWNLOADED_TYPE, so without the argument the fragment
	 * lists finished downloads.
	 */
	private int downloadType = 0;
	private Activity mActivity;
	private LayoutInflater mInflater;
	/**
	 * When true, rows show a selection mark instead of progress, and clicks add or remove rows in
	 * selectedList.
	 */
	private Boolean editMode = false;
	private ListView downloadListView;
	private NetDiskDownloadAdapter adapter;
	private RelativeLayout deleteLayout;
	private RelativeLayout downloadMenu;
	private List<DownloadInfo> infoList;
	/**
	 * Records ticked in edit mode; contains and remove here depend on how DownloadInfo defines
	 * equality.
	 */
	private List<DownloadInfo> selectedList = new ArrayList<DownloadInfo>();
	private TextView delete_btn;
	/**
	 * Resource code from the latest matching progress event; empty until then. getView shows the
	 * pause icon only on the row with this code.
	 */
	private String downloadingID = new String(); 
	/**
	 * One event object is reused for every post; action, extra or object are overwritten just
	 * before each post.
	 */
	private EventAction event = new EventAction(2002, null, (long)0);
	private LoadType loadtype = LoadType.DOWNLOAD;
	/**
	 * Subfolder under CLIENT_ADDR/<package name>/ where finished files are looked up by file name.
	 */
	private String NETDISKDIR = "netdisk/";
	/**
	 * Message codes for the handler; onEvent and the row click listener both send them.
	 */
	private static final int UPDATE_PROGRESS = 1000;
	private static final int FINISH_DOWNLOAD = 1001;
	private static final int PAUSE_DOWNLOAD = 1002;
	private static final int RESUME_DOWNLOAD = 1003;
	private static final int DOWNLOAD_ERROR = 1004;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The argument is optional; without it downloadType keeps its default.
		if (getArguments() != null && getArguments().containsKey("downloadtype")){
			downloadType = getArguments().getInt("downloadtype");
		}
		MyApplication.eventBus.register(this); 
		mActivity = getActivity();
		mInflater = LayoutInflater.from(mActivity);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		MyApplication.eventBus.unregister(this);
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View downloadView = inflater.inflate(R.layout.netdisk_download_frgment, container, false);
		deleteLayout = (RelativeLayout)downloadView.findViewById(R.id.delete_layout);
		downloadListView = (ListView)downloadView.findViewById(R.id.download_list);
		adapter = new NetDiskDownloadAdapter();
		downloadListView.setAdapter(adapter);
		// Same view as deleteLayout; changeEditMode shows or hides it through this field.
		downloadMenu = (RelativeLayout)downloadView.findViewById(R.id.delete_layout);
		delete_btn = (TextView)downloadView.findViewById(R.id.delete_btn);
	    delete_btn.setOnClickListener(this);
		// Loading must come after the adapter is created, because updateList writes into it.
		getDownloadList();
		return downloadView;
	}
	
	/**
	 * The third argument is 1 for the finished list and 2 for the in-progress list, filtered by
	 * the current user's code. Any other downloadType leaves infoList as it was before the
	 * refresh.
	 */
	private void getDownloadList(){
		if (downloadType == Constant.DOWNLOADED_TYPE){
			infoList = MyApplication.downloadHelper.getDownloadInfoByResourceCode(null, null, 1, loadtype, Session.getInstance().getUserInfo().getUserCode());
		}
		else if (downloadType == Constant.DOWNLOADING_TYPE){ 
			infoList = MyApplication.downloadHelper.getDownloadInfoByResourceCode(null, null, 2, loadtype, Session.getInstance().getUserInfo().getUserCode());
		}
		updateList( );
	}
	
	/**
	 * Every toggle clears the selection, so entering edit mode starts with no rows ticked.
	 * notifyDataSetChanged re-runs getView so selection marks appear or disappear.
	 */
	public void changeEditMode() {
		selectedList.clear();
		if (!editMode) {
			editMode = true;
			downloadMenu.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		} else if (editMode) {
			editMode = false;
			downloadMenu.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.delete_btn){
			deleteInfo();
		}
	}
	
	public void updateInfo(){

	}
	
	/**
	 * Posts action 2004 once per selected record, placing the record in the shared event's object
	 * just before each post, then reloads the list.
	 */
	public void deleteInfo(){
		for(int i = 0; i < selectedList.size(); i++){
			event.setAction(2004);
		    event.setObject(selectedList.get(i));
			MyApplication.eventBus.post(event);
		}
		getDownloadList();
	}
	
	/**
	 * 2006 updates progress, and only in the in-progress list. 2005 and 2001 reload after 2000 ms.
	 * 2000 marks an error for the resource code in the extra. 2115 reloads at once, without going
	 * through the handler.
	 */
	public void onEvent(Object action) {
		if (action instanceof EventAction) {
			EventAction eventAction = (EventAction) action;
			if (eventAction.getAction() == 2006){
				if (downloadType == Constant.DOWNLOADING_TYPE){
					Message msg = handler.obtainMessage(UPDATE_PROGRESS, eventAction);
	                handler.sendMessage(msg);
				}
			}
			else if (eventAction.getAction() == 2005 || eventAction.getAction() == 2001){
            	// Reload is delayed 2000 ms and carries no payload.
            	Message msg = handler.obtainMessage(FINISH_DOWNLOAD, null);
            	handler.sendMessageDelayed(msg,2000);
            }
			else if (eventAction.getAction() == 2000){
				Message msg = handler.obtainMessage(DOWNLOAD_ERROR, null);
				msg.obj = eventAction.getExtra();
				handler.sendMessage(msg);
			} else if (eventAction.getAction() == 2115) {
				//重新获取下载列表
				getDownloadList();
			}
		}
	}
	
	/**
	 * Created with the looper of the thread that constructs the fragment; view updates from bus
	 * events run here.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_PROGRESS:
				EventAction eventAction = (EventAction) msg.obj;
				// The extra is a resource code; a linear search finds its list index i.
				String resourcecode = eventAction.getExtra();
				for(int i = 0; i < infoList.size(); i++){
					if (infoList.get(i).getResourceCode().equals(resourcecode)){
						downloadingID =resourcecode;
						// Converts a list position to a child index: item 12 with first visible
						// position 10 is child 2. Rows off screen give null and are skipped.
						View itemView = downloadListView.getChildAt(i - downloadListView.getFirstVisiblePosition());
						if(itemView != null){
							ProgressBar downloadingBar = (ProgressBar)itemView.findViewById(R.id.download_progress);
							TextView downloadingName = (TextView)itemView.findViewById(R.id.download_persent);
							ImageView downloadopt = (ImageView)itemView.findViewById(R.id.download_opt);
							// Stops only when all three views are missing.
							if (IDFTextUtil.isNull(downloadingBar) && IDFTextUtil.isNull(downloadingName) && IDFTextUtil.isNull(downloadopt)) {
								break;
							}
							downloadingBar.setProgress(eventAction.getProcess().intValue());
							downloadingName.setText(Long.toString(eventAction.getProcess())+"%");
							downloadopt.setImageResource(R.drawable.netdisk_download_pause);
							downloadopt.setTag(true);
							// At 99 percent or more the icon flips back to play with tag false,
							// matching the click listener's meaning of the tag.
							if (eventAction.getProcess() >= 99){
								downloadopt.setImageResource(R.drawable.netdisk_download_play);
								downloadopt.setTag(false);
							}
						}
						break;
					}
				}
				break;
			case FINISH_DOWNLOAD:
				getDownloadList();
				break;
			case PAUSE_DOWNLOAD:
				// stopDownloadingID posts a pause for downloadingID, not for the code carried in
				// this message.
				String downloadID = msg.obj.toString();
				stopDownloadingID(downloadID);
				break;
			case RESUME_DOWNLOAD:
				// Resume posts 2003 with the clicked row's resource code in the extra.
				event.setAction(2003);
				event.setExtra(msg.obj.toString());
				MyApplication.eventBus.post(event);
				break;
			case DOWNLOAD_ERROR:
				// Resets the play icon on each visible row whose code matches. The toast appears
				// even when no code was supplied.
				if (!IDFTextUtil.isNull(msg.obj)) {
					for(int i = 0; i < infoList.size(); i++){
						if (infoList.get(i).getResourceCode().equals(msg.obj.toString())){
							View errorItemView = downloadListView.getChildAt(i - downloadListView.getFirstVisiblePosition());
							if (errorItemView != null) {
								((ImageView)errorItemView.findViewById(R.id.download_opt)).setImageResource(R.drawable.netdisk_download_play);
								((ImageView)errorItemView.findViewById(R.id.download_opt)).setTag(false);
							}
						}
					}
				}
				IDFToast.makeTextShort(mActivity, "下载出现错误");
				break;
			default:
		        break;
			}
		}
	};
	
	/**
	 * Replaces all adapter data with the current infoList.
	 */
	private void updateList( ) {
		adapter.removeAllDatas();
		adapter.addNewDatas(infoList);
	}

	/**
	 * Posts 2002 with downloadingID only once a progress event has set it; otherwise nothing is
	 * sent.
	 */
	private void stopDownloadingID(String newDownloadID){
		
		if(IDFTextUtil.isNull(downloadingID)){
		}else{
			event.setAction(2002);
			event.setExtra(downloadingID);
			MyApplication.eventBus.post(event);
		}
	}
	
	/**
	 * Holds a row's child views, stored as the row's tag, so recycled rows skip findViewById.
	 */
	public final class ContentHolder {
		public View convertView;
		public TextView content_name;
		public ImageView content_selected;
		public CustormImageView content_img;
		public TextView content_time;
		public TextView content_size;
		public ProgressBar download_percent;
		public TextView download_percent_text;
		public ImageView download_opt;
	}
	
	public class NetDiskDownloadAdapter extends CommonAdapter {
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ContentHolder holder = null;
			// A null convertView means a new row is inflated and its holder is built; otherwise
			// the recycled row's holder is reused.
			if (convertView == null) {
				holder = new ContentHolder();
				convertView = mInflater.inflate(R.layout.netdisk_file_browser_item, null);
				holder.convertView = convertView;
				holder.content_selected = (ImageView) convertView
						.findViewById(R.id.item_selected);
				holder.content_img = (CustormImageView) convertView.findViewById(R.id.item_icon);
				holder.content_name = (TextView) convertView
						.findViewById(R.id.item_name);
				holder.content_time = (TextView) convertView
						.findViewById(R.id.item_time);
				holder.content_size = (TextView) convertView
						.findViewById(R.id.item_size);
				holder.download_percent = (ProgressBar) convertView
						.findViewById(R.id.download_progress);
				holder.download_percent_text = (TextView) convertView
						.findViewById(R.id.download_persent);
				holder.download_opt = (ImageView) convertView
						.findViewById(R.id.download_opt);			
				convertView.setTag(holder);   
			} else {
				holder = (ContentHolder) convertView.getTag();
			}
			final ContentHolder itemHolder = holder;
			// datas is the adapter's backing list, filled by updateList.
			DownloadInfo info = (DownloadInfo) datas.get(position);
			// A file type outside these four leaves whatever icon a recycled row already had.
			FileType filetype = info.getFileType();
			if (filetype == FileType.IMAGE){
				holder.content_img.setImageDrawable(getResources().getDrawable(R.drawable.netdisk_pic_item));
			}else if(filetype == FileType.VIDEO){
				holder.content_img.setImageDrawable(getResources().getDrawable(R.drawable.netdisk_video_item));
			}else if(filetype == FileType.MUSIC){
				holder.content_img.setImageDrawable(getResources().getDrawable(R.drawable.netdisk_music_item));
			}else if(filetype == FileType.OTHER){
				holder.content_img.setImageDrawable(getResources().getDrawable(R.drawable.netdisk_other_item));
			}
			
			// Units step by 1024 with suffixes K, M and G, so the length is formatted as a
			// kilobyte count. For example, 1536 becomes 1.5, Math.round(15)/10.0f gives "1.5M",
			// and 512 prints as "512.0K".
			Float size = (float) info.getContentLength();
			if (size > 1048576){
				size = size /1048576;
				holder.content_size.setText(Math.round(size*10)/10.0f + "G");
			}else if(size > 1024){
				size = size /1024;
				holder.content_size.setText(Math.round(size*10)/10.0f + "M");
			}else if(size <= 1024){
				holder.content_size.setText(size + "K");
			}
	
			holder.content_time.setVisibility(View.GONE);
			// The tag on download_opt records whether the row shows pause (true) or play (false);
			// the click listener reads it.
			if(downloadType == Constant.DOWNLOADING_TYPE){
				holder.download_opt.setVisibility(View.VISIBLE);
				if (downloadingID.equals(info.getResourceCode())){
					holder.download_opt.setTag(true);
					holder.download_opt.setImageResource(R.drawable.netdisk_download_pause);
				}else{
					holder.download_opt.setTag(false);
					holder.download_opt.setImageResource(R.drawable.netdisk_download_play);
				}
				holder.download_percent.setVisibility(View.VISIBLE);
				holder.download_percent.setProgress((int) info.getProcess());
				holder.download_percent_text.setVisibility(View.VISIBLE);
				holder.download_percent_text.setText(info.getProcess() + "%");
			}else if(downloadType == Constant.DOWNLOADED_TYPE){
				holder.download_opt.setVisibility(View.GONE);
				holder.download_percent.setVisibility(View.GONE);
				holder.download_percent_text.setVisibility(View.GONE);
			}
			
			// Edit mode hides progress even in the in-progress list.
			if (editMode) {
				holder.content_selected.setVisibility(View.VISIBLE);
				holder.download_percent.setVisibility(View.GONE);
				holder.download_percent_text.setVisibility(View.GONE);
			} else {
				holder.content_selected.setVisibility(View.GONE);
			}

			holder.content_name.setText(info.getFileName());
			// Progress is set again here whatever the visibility, so hidden bars still hold
			// current values when shown.
			holder.download_percent.setProgress((int) info.getProcess());
			holder.download_percent_text.setText(info.getProcess() + "%");
			if (editMode) {
				// The tag mirrors selectedList membership, and the click listener toggles it.
				if (!selectedList.contains(info)) {
					holder.content_selected.setTag(false);
					holder.content_selected
							.setImageResource(R.drawable.program_not_chose);
				} else {
					holder.content_selected.setTag(true);
					holder.content_selected
							.setImageResource(R.drawable.program_chosed);
				}
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The record is looked up at click time through the position captured for this
					// binding.
					DownloadInfo info = (DownloadInfo) adapter.getItemData(position);
					if (editMode) {
						if ((Boolean) itemHolder.content_selected.getTag()) {
							itemHolder.content_selected.setTag(false);
							selectedList.remove(info);
							itemHolder.content_selected
									.setImageResource(R.drawable.program_not_chose);
						} else {
							itemHolder.content_selected.setTag(true);
							selectedList.add(info);
							itemHolder.content_selected
									.setImageResource(R.drawable.program_chosed);
						}
					} else {
						if(downloadType == Constant.DOWNLOADING_TYPE){
							// A true tag means the row is running: the icon switches to play and a
							// pause message is sent. Otherwise it switches to pause and sends a
							// resume message. The icon changes before the bus event is posted.
							if (((Boolean) itemHolder.download_opt.getTag())) {
								itemHolder.download_opt.setTag(false);
								itemHolder.download_opt
										.setImageResource(R.drawable.netdisk_download_play);
								Message msg = handler.obtainMessage(PAUSE_DOWNLOAD, info.getResourceCode());
				                handler.sendMessage(msg);
							} else {
								itemHolder.download_opt.setTag(true);
								itemHolder.download_opt
										.setImageResource(R.drawable.netdisk_download_pause);
								Message msg = handler.obtainMessage(RESUME_DOWNLOAD, info.getResourceCode());
				                handler.sendMessage(msg);
							}
						}else if(downloadType == Constant.DOWNLOADED_TYPE){
							if (!FileUtils.isFileExist(MyApplication.CLIENT_ADDR + "/" +mActivity.getPackageName() + "/"+NETDISKDIR+info.getFileName())){
								IDFToast.makeTextShort(mActivity, R.string.netdisk_download_file_is_delete);
								return;
							}
							// Images open in the host activity's viewer with single-item lists
							// starting at index 0, which requires the host to be
							// NetWorkDiskDownLoadActivity.
							if (FileUtils.isImageFile(info.getFileName())){
								Content content = new Content();
				        		content.setContentName(info.getFileName());
				        		content.setContentPath(MyApplication.CLIENT_ADDR + "/" +mActivity.getPackageName() + "/"+NETDISKDIR+info.getFileName());
								List<Content> tempfilelist =new ArrayList<Content>();
								ArrayList<String>  tempuriList = new ArrayList<String>();
				        		tempfilelist.add(content);
				        		tempuriList.add(content.getContentPath());	
				        		((NetWorkDiskDownLoadActivity)getActivity()).showImage(0, tempuriList, tempfilelist);
							}else{
								Intent it = new Intent();
								it.setAction(android.content.Intent.ACTION_VIEW);
						        Uri data = Uri.parse("file://" +MyApplication.CLIENT_ADDR + "/" + mActivity.getPackageName() + "/"+NETDISKDIR+info.getFileName());
						        it.setDataAndType(data, "*/*");
						        startActivity(it);
							}								
						}
					}
				}
			});
			return convertView;
		}
	}
}
