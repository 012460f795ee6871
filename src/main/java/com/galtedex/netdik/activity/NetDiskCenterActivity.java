/*
 * Builds the network-disk home screen: category tiles that open file browsers by type, plus
 * shortcuts to downloads, recycle bin, search and the upload queue, and a slide-up sheet for
 * choosing what kind of local file to upload. Each time the screen resumes, it starts a disk login
 * if the Session is not yet logged in and shows the used and total space stored in the Session. An
 * event-bus subscription and a main-thread Handler keep the top-bar upload indicator in step with
 * upload events. The same Handler finishes the sheet's slide-out animation. Registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.galtedex.netdik.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.EventAction;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.FileType;
import com.galtedex.enums.LoadType;
import com.galtedex.netdik.util.TopbarLayout;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFNetDiskAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.netdisk.dto.NetDiskLoginResultJson;
import com.galtedex.transport.netdisk.dto.NetDiskUserInfo;
import com.galtedex.transport.netdisk.requestparameters.NetDiskUserLoginParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;

public class NetDiskCenterActivity extends Activity implements View.OnClickListener {
	private RelativeLayout picLayout, videoLayout, musicLayout, otherLayout,recycleLayout,uploadLayout,downloadedLayout;
	private LinearLayout searchLayout;
	private EditText searchEdit;
	private ImageView darkBackground;
	private RelativeLayout uploadTypeChooseLayout;
	private TextView selecNetworkdiskImageType;
	private TextView selecNetworkdiskVideoType;
	private TextView selecNetworkdiskMusicType;
	private TextView selecNetworkdiskOtherType;
	private Button cancelSelecUploadTypeBtn;
	private int click=0;
	/**
	 * Message codes handled by mHandler: HIDE finishes closing the upload-type sheet, and the
	 * other two toggle the top-bar upload button.
	 */
	private final int HIDE=1;
	private final int UPLOAD_SHOW=2;
	private final int UPLOAD_HIDE=3;
	
	private TopbarLayout topBar;
	private ImageView uploadBtn;
	private TextView titleText;
	private AnimationDrawable anima;
	
	private TextView useage;
	
	private String usercode;
	
	/**
	 * Kept so the login callback can show a toast; inside the anonymous listener, this would refer
	 * to the listener, not the activity.
	 */
	private Activity mContext;
	
	/**
	 * Filled only by a successful login callback.
	 */
	private NetDiskUserInfo userInfo;
	/**
	 * Created while the activity is constructed on the main thread, so the no-argument constructor
	 * binds it to the main Looper; onEvent and hideSelectUserImageLayout post here so view changes
	 * run on that thread, in posting order.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HIDE:
				// Clearing the fill-after slide-out animation before going GONE leaves the layout
				// unanimated for the next show.
				uploadTypeChooseLayout.clearAnimation();
				uploadTypeChooseLayout.setVisibility(View.GONE);		
				break;
			case UPLOAD_SHOW:
				uploadBtn.setVisibility(View.VISIBLE);
				break;
			case UPLOAD_HIDE:
				uploadBtn.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netdisk_first_page);
		initView();
		
		MyApplication.eventBus.register(this);
		// Read once here; onResume's upload-task query and the login request both use this cached
		// code.
		usercode = Session.getInstance().getUserCode();
		mContext = this;
	}
	@Override
	protected void onResume() {
		// The login runs asynchronously, so the text set just below shows the Session's current
		// figures; the callback overwrites it when fresh capacities arrive.
		netdiskLogin();
		float total = Session.getInstance().getTotalCapacity();
		String use = Session.getInstance().getUseCapacity();
		// Joins two formatted resource strings; total is a float turned into text by
		// concatenation, so a value of 1024 appears as 1024.0.
		useage.setText(String.format(getResources().getString(R.string.netdisk_useingspace), use)
				+String.format(getResources().getString(R.string.netdisk_totalspace), ""+total));
		
		// Show the upload button only when upload tasks exist
		if(IDFTextUtil.isNull(MyApplication.downloadHelper.getDownloadInfoByResourceCode(null , null , 2 , LoadType.UPLOAD , usercode)))
		{
			uploadBtn.setVisibility(View.GONE);
		}
		else
		{
			uploadBtn.setVisibility(View.VISIBLE);
		}
		
		super.onResume();
	}
	@Override
	public void onDestroy() {
		MyApplication.eventBus.unregister(this);
		super.onDestroy();
	}
	/**
	 * Looks up the views and attaches this activity as click listener; it must run after
	 * setContentView and before onResume, which uses useage and uploadBtn.
	 */
	void initView(){
		topBar=(TopbarLayout) findViewById(R.id.topbar);
		topBar.hideOtherItem();
		
		uploadBtn=(ImageView) topBar.findViewById(R.id.upload_btn);
		// Hidden until onResume or an upload event shows it.
		uploadBtn.setVisibility(View.GONE);
		titleText = (TextView)topBar.findViewById(R.id.title_text);
		titleText.setOnClickListener(this);
		// The cast requires the button's drawable to be an AnimationDrawable; any other drawable
		// would throw ClassCastException here.
		anima=(AnimationDrawable) uploadBtn.getDrawable();
		uploadBtn.setOnClickListener(this);
		searchLayout = (LinearLayout)findViewById(R.id.search_bar);
		searchLayout.setOnClickListener(this);
		findViewById(R.id.add_newfolder).setVisibility(View.GONE);
		findViewById(R.id.search_divider).setVisibility(View.GONE);
		findViewById(R.id.search_text_view).setOnClickListener(this);
		searchEdit = (EditText)findViewById(R.id.search_edit);
		picLayout = (RelativeLayout) findViewById(R.id.network_pic);
		picLayout.setOnClickListener(this);
		videoLayout = (RelativeLayout) findViewById(R.id.network_video);
		videoLayout.setOnClickListener(this);
		musicLayout = (RelativeLayout) findViewById(R.id.network_music);
		musicLayout.setOnClickListener(this);
		otherLayout = (RelativeLayout) findViewById(R.id.network_other);
		otherLayout.setOnClickListener(this);
		recycleLayout = (RelativeLayout) findViewById(R.id.recycle_bin);
		recycleLayout.setOnClickListener(this);
		uploadLayout = (RelativeLayout) findViewById(R.id.upload_layout);
		uploadLayout.setOnClickListener(this);
		downloadedLayout = (RelativeLayout) findViewById(R.id.downloaded);
		downloadedLayout.setOnClickListener(this);
		
		uploadTypeChooseLayout = (RelativeLayout)findViewById(R.id.upload_type_choose);
		darkBackground = (ImageView)findViewById(R.id.dark_background);
		darkBackground.setOnClickListener(this);
		selecNetworkdiskImageType = (TextView)findViewById(R.id.selec_netdisk_pic_type);
		selecNetworkdiskImageType.setOnClickListener(this);
		selecNetworkdiskVideoType = (TextView)findViewById(R.id.selec_netdisk_video_type);
		selecNetworkdiskVideoType.setOnClickListener(this);
		selecNetworkdiskMusicType = (TextView)findViewById(R.id.selec_netdisk_music_type);
		selecNetworkdiskMusicType.setOnClickListener(this);
		selecNetworkdiskOtherType = (TextView)findViewById(R.id.selec_netdisk_other_type);
		selecNetworkdiskOtherType.setOnClickListener(this);
		cancelSelecUploadTypeBtn = (Button)findViewById(R.id.cancel_selec_upload_type);
		cancelSelecUploadTypeBtn.setOnClickListener(this);
		useage = (TextView) findViewById(R.id.netdisk_usage);
		
	}
	/**
	 * Dispatches on the clicked view's id; each destination screen is opened by an implicit intent
	 * whose action string comes from resources.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.network_pic
				||v.getId()==R.id.network_video
				||v.getId()==R.id.network_music
				||v.getId()==R.id.network_other){
			
			Intent intent = new Intent();
			// The type extra carries the FileType value, so one browser action serves all four
			// category tiles.
			intent.setAction(getResources().getString(R.string.activity_netdisk_filebrowser));
			if(v.getId()==R.id.network_pic){
				intent.putExtra("type", FileType.IMAGE.getValue());
			}else if(v.getId()==R.id.network_video){
				intent.putExtra("type", FileType.VIDEO.getValue());
			}else if(v.getId() == R.id.network_music){
				intent.putExtra("type", FileType.MUSIC.getValue());
			}
			else if(v.getId() == R.id.network_other){
				intent.putExtra("type", FileType.OTHER.getValue());
			}
			startActivity(intent);			
		}else if(v.getId()== R.id.downloaded)
		{
			Intent intent = new Intent();
			intent.setAction(this.getResources().getString(R.string.activity_netdisk_download));
			startActivity(intent);
			return;
		}else if(v.getId() == R.id.recycle_bin)
		{
			Intent intent = new Intent();
			intent.setAction(this.getResources().getString(R.string.activity_netdisk_recycle));
			startActivity(intent);
		}else if(v.getId() == R.id.search_text_view)
		{
			// An empty search box shows a toast instead of opening search; a non-empty keyword is
			// searched across all file types with categoryId 0.
			if(!IDFTextUtil.isNull(searchEdit.getText().toString()))
			{
				Intent intent = new Intent();
				intent.setAction(this.getResources().getString(R.string.activity_netdisk_search));
				intent.putExtra("keyword", searchEdit.getText().toString());
				intent.putExtra("categoryId", 0);
				intent.putExtra("type", FileType.ALL.getValue());
				startActivity(intent);
				
			}else
			{
				IDFToast.makeTextShort(this, getResources().getString(R.string.netdisk_recover_search_empty_tips));
			}
			
		}else if(v.getId()==R.id.upload_layout)
		{
			showSelectUserImageLayout();
		}else if(v.getId() == R.id.selec_netdisk_pic_type)
		{
			Intent mIntent = new Intent();
			mIntent.setAction(getResources().getString(R.string.activity_netdisk_local_pic));
			startActivity(mIntent);
			// The sheet is closed after launching the picker, so it is already hidden when the
			// user returns.
			hideSelectUserImageLayout();
		}else if(v.getId() == R.id.selec_netdisk_video_type)
		{
			Intent mIntent = new Intent();
			mIntent.setAction(getResources().getString(R.string.activity_netdisk_local_video));
			mIntent.putExtra("IsEdit", true);
			startActivity(mIntent);
			hideSelectUserImageLayout();
		}else if(v.getId() == R.id.selec_netdisk_music_type)
		{
			Intent mIntent = new Intent();
			mIntent.setAction(getResources().getString(R.string.activity_netdisk_local_music));
			mIntent.putExtra("IsEdit", true);
			startActivity(mIntent);
			hideSelectUserImageLayout();
		}else if(v.getId() == R.id.selec_netdisk_other_type)
		{
			Intent mIntent = new Intent();
			mIntent.setAction(getResources().getString(R.string.activity_netdisk_local_other));
			startActivity(mIntent);
			hideSelectUserImageLayout();
		}else if(v.getId() == R.id.cancel_selec_upload_type)
		{
			hideSelectUserImageLayout();
		}else if(v.getId() == R.id.dark_background)
		{
			hideSelectUserImageLayout();
		}else if(v.getId() == R.id.upload_btn)
		{
			Intent intent = new Intent();
			intent.setAction(this.getResources().getString(R.string.activity_netdisk_upload));
			startActivity(intent);
		}
	}

	/**
	 * A VISIBLE dark background (value 0) marks the sheet as open, so calling this while closed
	 * does nothing. The layout slides out over 500 ms and keeps its end position through
	 * fill-after; the HIDE message posted for the same 500 ms then makes it GONE.
	 */
	private void hideSelectUserImageLayout() {
		if(darkBackground.getVisibility()==0)
		{
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.netdisk_to_down);
			animation.setFillAfter(true);
			animation.setDuration(500);
			uploadTypeChooseLayout.startAnimation(animation);
			darkBackground.setVisibility(View.GONE);
			mHandler.sendEmptyMessageDelayed(HIDE, 500);
		}
	}

	/**
	 * Cancels a pending HIDE first: if the sheet is closed at 0 ms and reopened at 200 ms, the
	 * HIDE due at 500 ms would otherwise make the freshly shown sheet GONE.
	 */
	private void showSelectUserImageLayout() {
		if(darkBackground.getVisibility()!=0)
		{
			mHandler.removeMessages(HIDE);
			darkBackground.setVisibility(View.VISIBLE);
			uploadTypeChooseLayout.setVisibility(View.VISIBLE);
			
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.netdisk_from_down);
			animation.setFillAfter(true);
			animation.setDuration(500);
			uploadTypeChooseLayout.startAnimation(animation);
		}
	}

	private void showFileChooser() {
	    Intent intent = new Intent(Intent.ACTION_GET_CONTENT); 
	    intent.setType("*/*"); 

	    try {
	        startActivityForResult(
	                Intent.createChooser(intent, "请选择一个要上传的文件"), 
	                1001);
	    } catch (ActivityNotFoundException ex) {
	        IDFToast.makeTextShort(this, "请安装文件管理器");
	    }
	} 
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returning true consumes BACK so the activity stays open; with the sheet closed, BACK gets
	 * the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
	     // BACK closes the upload type chooser while it is shown
	     if (keyCode == KeyEvent.KEYCODE_BACK 
	     && darkBackground.getVisibility()==0) {
	    	 hideSelectUserImageLayout();
	    	 return true;
	     }   
	     else {   
	          return super.onKeyDown(keyCode, event);   
	     }   
	}
	
	/**
	 * Called by the event bus for any posted object; only EventAction instances are acted on, and
	 * view changes go through mHandler rather than touching views here.
	 */
	public void onEvent(Object action)
	{
		if(action instanceof EventAction)
		{
			EventAction eventAction = (EventAction) action;
			// 2101/2106: upload task added or modified, 2114: all uploads complete
			if(eventAction.getAction() == 2101 || eventAction.getAction() == 2106)
			{
				// Skips posting when the button already shows, so repeated upload events do not
				// queue redundant messages.
				if(uploadBtn.getVisibility() == View.GONE)
				{
					Message msg = mHandler.obtainMessage(UPLOAD_SHOW);
					mHandler.sendMessage(msg);
				}
			}else if(eventAction.getAction() == 2114)
			{
				Message msg = mHandler.obtainMessage(UPLOAD_HIDE);
				mHandler.sendMessage(msg);
			}
		}
	}
	

/**
 * Sends a login request only while the Session says the disk is not logged in, so after one
 * success later resumes skip the request.
 */
private void netdiskLogin() {
		
		if (!Session.getInstance().isNetDiskLogined())
		{
			NetDiskUserLoginParameters parameter = new NetDiskUserLoginParameters();
			parameter.setUserCode(usercode);
			IDFNetDiskAgent.getInstance().NetDiskUserLogin(parameter, new RequestListener() {
				@Override
				public void onComplete(BaseJsonBean baseJsonBean) {
					NetDiskLoginResultJson result=(NetDiskLoginResultJson)baseJsonBean;
					Session session=Session.getInstance();
					/*判断是否能正常返回数据*/
					if(null!=result){
						// A ret of 0 is treated as success; any other ret leaves the Session
						// untouched.
						if(result.getRet()==0){
							/*登录*/
							userInfo = result.getUserInfo();
							if(usercode!=null){
								/*已经登录*/
								session.setNetDiskLogined(true);
								session.setUserCode(usercode);
								session.setTotalCapacity(userInfo.getTotalCapacity());
								session.setRemainCapacity(userInfo.getRemainCapacity());
								session.setUseCapacity(userInfo.getUseCapacity());
								float total = session.getTotalCapacity();
								String use = session.getUseCapacity();
								useage.setText(String.format(getResources().getString(R.string.netdisk_useingspace), use)
								+String.format(getResources().getString(R.string.netdisk_totalspace), ""+total));
							}
							
						}
					}else{
						// Reached only when the response object is null; the Session is reset so
						// the next resume tries to log in again.
						IDFToast.makeTextShort(mContext, "网盘登录失败");
						session.setNetDiskLogined(false);
						session.setUserCode(null);
			}
				
			}
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onError(IDFError error) {
				// Errors are passed only to the base listener; the Session flag stays false, so
				// the next resume sends the login again.
				super.onError(error);
			}

			});
		}
	}
}
