/*
 * Shows the signed-in user's upload records in a list and lets the user pause or resume an upload
 * or delete records. Rows come from MyApplication.downloadHelper and are copied into the adapter.
 * Pause, resume and delete are passed on by posting a single shared EventAction on
 * MyApplication.eventBus. Progress (2106) and list-change (2108) events arrive through onEvent and
 * are handed to handler, so that row updates run on the handler's thread. In edit mode, a row
 * click toggles the row's membership in selectedList, which deleteInfo consumes; otherwise a row
 * click sends PAUSE_UPLOAD or RESUME_UPLOAD to handler.
 */
package com.galtedex.netdik.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.galtedex.netdik.util.TopbarLayout;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.db.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers with the event bus in onCreate and unregisters in onDestroy, so onEvent is only
 * delivered while the activity exists.
 */
public class NetDiskUpLoadActivity extends Activity implements OnClickListener {
	private NetDiskUploadAdapter adapter;// 上传列表adapter
	private Activity mActivity;
	/**
	 * Read by getView and by the row click listeners; it is assigned after initView, which works
	 * because rows are built at layout time, after onCreate returns.
	 */
	private Boolean editMode;
	private RelativeLayout delete_layout;
	private TextView deleteBtn;
	private TopbarLayout topBar;
	private Button editBtn;
	private ListView uploadListView;
	private List<DownloadInfo> selectedList= new ArrayList<DownloadInfo>();
	/**
	 * Replaced on each reload, and kept in the same order as the adapter data, so an index into
	 * one also selects the same record in the other.
	 */
	private List<DownloadInfo> uploadingList= new ArrayList<DownloadInfo>();
	/**
	 * Passed to every downloadHelper query and delete, so only upload records are listed or
	 * removed.
	 */
	private LoadType loadtype=LoadType.UPLOAD;
	
	private LayoutInflater mInflater;
    /**
     * Reused for every post: its action, extra or object are overwritten just before each post, so
     * a receiver sees only the latest values.
     */
    private EventAction event=new EventAction(2101,null,0L);
    /**
     * Resource code from the latest progress event; getView shows the pause icon only on the row
     * whose resource code matches it.
     */
    private String uploadingID;
    /**
     * Message codes for handler; PAUSE_UPLOAD and RESUME_UPLOAD carry a resource code,
     * UPDATE_PROGRESS carries the EventAction received.
     */
    private final int PAUSE_UPLOAD=1000;
    private final int RESUME_UPLOAD=1001;
    private final int UPDATE_PROGRESS=1002;
    private final int FINISH_UPLOAD=1003;
    private final int UPLOAD_ERROR=1004;
    private final int UPDATE_LIST=1005;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netdisk_upload_layout);
		MyApplication.eventBus.register(this);
		initView();
		mActivity = this;
		editMode=false;
		mInflater = LayoutInflater.from(this);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		MyApplication.eventBus.unregister(this);
		super.onDestroy();
	}
	
	private void initView() {
		topBar = (TopbarLayout) findViewById(R.id.topbar);
		topBar.setTitle(getResources().getString(R.string.netdisk_upload_btn));
		editBtn = (Button) findViewById(R.id.other_item);
		editBtn.setOnClickListener(this);
		uploadListView=(ListView) findViewById(R.id.upload_list);
		adapter = new NetDiskUploadAdapter();
		uploadListView.setAdapter(adapter);
		delete_layout=(RelativeLayout) findViewById(R.id.delete_layout);
		deleteBtn=(TextView) findViewById(R.id.delete_btn);
		deleteBtn.setOnClickListener(this);
		// Fills the list once at startup; later reloads come from deleteInfo and from UPDATE_LIST.
		getUploadList();
	}

	private void getUploadList(){
		// When nobody is signed in, the adapter keeps whatever data it already holds.
		if (Session.getInstance().isLogined()) {
			uploadingList=MyApplication.downloadHelper.getDownloadInfoByResourceCode(null, null, 2, loadtype, Session.getInstance().getUserInfo().getUserCode());
			// Clears the old rows before adding the new ones, so records are not duplicated across
			// reloads.
			adapter.removeAllDatas();
			adapter.addNewDatas(uploadingList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.other_item:
			// The selection is emptied on every toggle, so both entering and leaving edit mode
			// start with nothing selected.
			selectedList.clear();
			if(editMode==false){
				editMode=true;
				editBtn.setText(getResources().getString(R.string.cancle));
				delete_layout.setVisibility(View.VISIBLE);
				editBtn.setText(getResources().getString(R.string.cancle));
				// Redraws the rows so they show selection icons and hide the progress views, the
				// edit-mode layout set in getView.
				adapter.notifyDataSetChanged();
			}else{
				if(editMode){
					editMode=false;
					editBtn.setText(getResources().getString(R.string.user_history_edit));
					delete_layout.setVisibility(View.GONE);
					editBtn.setText(getResources().getString(R.string.user_history_edit));
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.delete_btn:
			deleteInfo();
			break;
		}
	}
	
	/**
	 * Deletes each selected record and posts 2104 with it, then clears the selection and reloads
	 * the list. With nothing selected it only reloads.
	 */
	public void deleteInfo(){
		for(int i=0;i<selectedList.size();i++){
			MyApplication.downloadHelper.delete(selectedList.get(i).getResourceCode(), null, loadtype, Session
					.getInstance().getUserInfo().getUserCode());
			// The shared event is overwritten on each pass, so each record is posted with its own
			// values before the next record replaces them.
			event.setAction(2104);
			event.setObject(selectedList.get(i));
			MyApplication.eventBus.post(event);
		}
		selectedList.clear();
		getUploadList();
	}
	
	/**
	 * Builds each upload row from DownloadInfo. It stores toggle state as Boolean tags on the
	 * row's ImageViews, and the click listener reads those tags.
	 */
	public class NetDiskUploadAdapter extends CommonAdapter{

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ContentHolder itemHolder;
			// Row views are reused: a new row is inflated only when convertView is null; otherwise
			// its ContentHolder comes back from the tag.
			if (convertView == null) {
				itemHolder = new ContentHolder();
				convertView = mInflater.inflate(R.layout.netdisk_file_browser_item, null);
				itemHolder.convertView=convertView;
				itemHolder.content_selected=(ImageView) convertView.findViewById(R.id.item_selected);
				itemHolder.content_img=(CustormImageView) convertView.findViewById(R.id.item_icon);
				itemHolder.content_name=(TextView) convertView.findViewById(R.id.item_name);
				itemHolder.content_time=(TextView) convertView.findViewById(R.id.item_time);
				itemHolder.content_size=(TextView) convertView.findViewById(R.id.item_size);
				itemHolder.download_percent=(ProgressBar) convertView.findViewById(R.id.download_progress);
				itemHolder.download_percent_text=(TextView) convertView.findViewById(R.id.download_persent);
				itemHolder.download_opt=(ImageView) convertView.findViewById(R.id.download_opt);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (ContentHolder) convertView.getTag();
			}
			final DownloadInfo info=(DownloadInfo) datas.get(position);
			FileType filetype=info.getFileType();
			if(filetype==FileType.IMAGE){
				itemHolder.content_img.setImageDrawable(getResources().getDrawable(R.drawable.netdisk_pic_item));
			}else if(filetype==FileType.VIDEO){
				itemHolder.content_img.setImageDrawable(getResources().getDrawable(R.drawable.netdisk_video_item));
			}else if(filetype==FileType.MUSIC){
				itemHolder.content_img.setImageDrawable(getResources().getDrawable(R.drawable.netdisk_music_item));
			}else if(filetype==FileType.OTHER){
				itemHolder.content_img.setImageDrawable(getResources().getDrawable(R.drawable.netdisk_other_item));
			}
			Float size=(float) info.getContentLength();
			// 大小以K为单位，先判断G再判断M
			if(size>1024*1024){
				size=size/(1024*1024);
				itemHolder.content_size.setText(Math.round(size*10)/10.0f+"G");
			}else if(size>1024){
				size=size/1024;
				itemHolder.content_size.setText(Math.round(size*10)/10.0f+"M");
			}else if(size<=1024){
				itemHolder.content_size.setText(size+"K");
			}
			itemHolder.content_time.setVisibility(View.GONE);
			itemHolder.download_opt.setVisibility(View.VISIBLE);
			if(IDFTextUtil.isNull(uploadingID)==false&&uploadingID.equals(info.getResourceCode()))
			{
				// A true tag marks the row as the one uploading; the click listener reads it to
				// decide between pausing and resuming.
				itemHolder.download_opt.setTag(true);
				itemHolder.download_opt.setImageResource(R.drawable.netdisk_download_pause);
			}else{
				itemHolder.download_opt.setTag(false);
				itemHolder.download_opt.setImageResource(R.drawable.netdisk_download_play);
			}
			itemHolder.download_percent.setVisibility(View.VISIBLE);
			itemHolder.download_percent.setProgress((int)info.getProcess());
			itemHolder.download_percent_text.setVisibility(View.VISIBLE);
			itemHolder.download_percent_text.setText(info.getProcess()+"%");
			// Edit mode replaces the progress bar and percentage with the selection icon.
			if(editMode==true){
				itemHolder.content_selected.setVisibility(View.VISIBLE);
				itemHolder.download_percent.setVisibility(View.GONE);
				itemHolder.download_percent_text.setVisibility(View.GONE);
			}else{
				itemHolder.content_selected.setVisibility(View.GONE);
			}
			itemHolder.content_name.setText(info.getFileName());
			itemHolder.download_percent.setProgress((int)info.getProcess());
			itemHolder.download_percent_text.setText(info.getProcess()+"%");	
			// The selection icon and its Boolean tag are set from selectedList on every bind, so a
			// reused row never keeps another record's selection.
			if(editMode){
				if(!selectedList.contains(info)){
					itemHolder.content_selected.setTag(false);
					itemHolder.content_selected.setImageResource(R.drawable.program_not_chose);
				}else{
					itemHolder.content_selected.setTag(true);
					itemHolder.content_selected.setImageResource(R.drawable.program_chosed);
				}
			}
			final ContentHolder holder=itemHolder;
			convertView.setOnClickListener(new OnClickListener(){
				public void onClick(View v){
					// Fetches the record again by position when the click happens, rather than
					// using the one captured at bind time.
					DownloadInfo info=(DownloadInfo) adapter.getItemData(position);
					if(editMode){
						if ((Boolean) holder.content_selected.getTag()) {
							holder.content_selected.setTag(false);
							selectedList.remove(info);
							holder.content_selected
									.setImageResource(R.drawable.program_not_chose);
						} else {
							holder.content_selected.setTag(true);
							selectedList.add(info);
							holder.content_selected
									.setImageResource(R.drawable.program_chosed);
						}
					}else{
						// Flips the icon at once, before any progress event confirms the change,
						// and then asks handler to post the matching event.
						if ((Boolean) holder.download_opt.getTag()) {
							holder.download_opt.setTag(false);
							holder.download_opt.setImageResource(R.drawable.netdisk_download_play);
							Message msg = handler.obtainMessage(PAUSE_UPLOAD, info.getResourceCode());
							handler.sendMessage(msg);
						}else{
							holder.download_opt.setTag(true);
							holder.download_opt.setImageResource(R.drawable.netdisk_download_pause);
							Message msg = handler.obtainMessage(RESUME_UPLOAD, info.getResourceCode());
							handler.sendMessage(msg);
						}
					}
				}
			});
			return convertView;
		}
		
	}
	
	public final class ContentHolder {
		public View convertView;
		public ImageView content_selected;
		public CustormImageView content_img;
		public TextView content_name;
		public TextView content_time;
		public TextView content_size;
		public ProgressBar download_percent;
		public TextView download_percent_text;
		public ImageView download_opt;
	}
	
	/**
	 * Posts action 2102 with the given resource code as the extra.
	 */
	private void stopUploadingID(String newDownloadID) {
		event.setAction(2102);
		event.setExtra(newDownloadID);
		MyApplication.eventBus.post(event);
	}
	
	 /**
	  * Events 2106 and 2108 are forwarded to handler; 2105 and 2001 are accepted but do nothing.
	  * Any other object or action is ignored.
	  */
	 public void onEvent(Object action){
	    	if(action instanceof EventAction){
	    		EventAction eventAction=(EventAction) action;
	    		if(eventAction.getAction()==2106){
	    			Message msg = handler.obtainMessage(UPDATE_PROGRESS, eventAction);
	    			handler.sendMessage(msg);
	    		}else if(eventAction.getAction()==2105){
	    			
	    		}else if(eventAction.getAction()==2001){
	    			
	    		}else if(eventAction.getAction()==2108){
	    			// UPDATE_LIST ignores the list it is handed and reloads the records from
	    			// downloadHelper instead.
	    			Message msg = handler.obtainMessage(UPDATE_LIST, (List<DownloadInfo>)eventAction.getObject());
	    			handler.sendMessage(msg);
	    		}
	    	}  
	    }
	    
	    
	    /**
	     * Created without a Looper argument, so it handles messages on the thread that builds the
	     * activity.
	     */
	    private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case PAUSE_UPLOAD:
					stopUploadingID(msg.obj.toString());
					
					break;
				case RESUME_UPLOAD:
					// Posts action 2103 with the resource code of the row to resume.
					event.setAction(2103);
					event.setExtra(msg.obj.toString());
					MyApplication.eventBus.post(event);
					break;
				case UPDATE_PROGRESS:
					EventAction eventAction=(EventAction) msg.obj;
					String resourcecode=eventAction.getExtra();
					// Matches by resource code and uses index i as the uploadingList index and the
					// adapter data index, which share the same order; the ListView child is found
					// by offsetting i with the first visible position.
					for(int i=0;i<uploadingList.size();i++){
						if(uploadingList.get(i).getResourceCode().equals(resourcecode)){
							uploadingID=resourcecode;
							// The child index is relative to the first visible row: with position
							// 3 first on screen, record 5 is child 2. A row that is not on screen
							// gives null.
							View uploadingRow=uploadListView.getChildAt(i-uploadListView.getFirstVisiblePosition());
							if(uploadingRow==null){
								((DownloadInfo) adapter.getDatas().get(i)).setProcess(eventAction.getProcess().longValue());
								break;
							}
							ProgressBar uploadingBar=(ProgressBar)uploadingRow.findViewById(R.id.download_progress);
							TextView uploadingName=(TextView)uploadingRow.findViewById(R.id.download_persent);
							ImageView uploadopt=(ImageView)uploadingRow.findViewById(R.id.download_opt);
							if(IDFTextUtil.isNull(uploadingBar)==
									false||IDFTextUtil.isNull(uploadingName)==
									false||IDFTextUtil.isNull(uploadopt)==false){
								((DownloadInfo) adapter.getDatas().get(i)).setProcess(eventAction.getProcess().longValue()); 
								uploadingBar.setProgress(eventAction.getProcess().intValue());
								uploadingName.setText(Long.toString(eventAction.getProcess())+"%");
								uploadopt.setImageResource(R.drawable.netdisk_download_pause);
								uploadopt.setTag(true);
								// At 99 percent or more the row goes back to the play icon with a
								// false tag, so the next click asks to resume rather than pause.
								if(eventAction.getProcess().intValue()>=99){
									uploadopt.setImageResource(R.drawable.netdisk_download_play);
									uploadopt.setTag(false);
								}
							}
							break;
						}
					}		
					
					break;
				case UPLOAD_ERROR:
					// Shows a short error toast; the message carries no data.
					IDFToast.makeTextShort(mActivity, getResources().getString(R.string.netdisk_upload_error));
					break;
				case UPDATE_LIST:
					// Reloads from the database, which also replaces uploadingList, so later
					// progress indices follow the new order.
					getUploadList();
					break;
				}
			}
		};
	
}
