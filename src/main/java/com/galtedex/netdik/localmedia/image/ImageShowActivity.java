/*
 * Shows full-screen, swipeable pages of images passed in through the launching Intent. The top bar
 * shows the current item's name, and an edit menu can download or delete that item. The Intent
 * supplies two lists, Content objects and image URIs, that are kept index-aligned: currentIndex
 * picks the same entry in both, and the pager adapter reads only the URI list. Downloading builds
 * a DownloadInfo from the current item's FTP URL and posts it on the application event bus.
 * Deleting calls the net-disk agent and, on success, removes the entry from both lists and
 * rebuilds the pages. A handler can step the pager forward on a timer; its pending messages are
 * dropped when the user starts dragging and when the activity is destroyed.
 */
package com.galtedex.netdik.localmedia.image;

import android.app.Activity;
import android.bluetooth.BluetoothClass;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.EventAction;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.enums.FileType;
import com.galtedex.enums.LoadState;
import com.galtedex.enums.LoadType;
import com.galtedex.enums.PackageType;
import com.galtedex.enums.VideoType;
import com.galtedex.netdik.util.TopbarLayout;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFNetDiskAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.netdisk.dto.CommonResultJson;
import com.galtedex.transport.netdisk.dto.Content;
import com.galtedex.transport.netdisk.requestparameters.DeleteContentParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.db.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class ImageShowActivity extends FragmentActivity implements View.OnClickListener {
	private static final String TAG = ImageShowActivity.class.getName();
	private Activity mContext;
	private BluetoothClass.Device mDevice;
	private ViewPager pager;
	/**
	 * Index of the shown item in both imgObjList and uriList; it starts from the "show_current"
	 * extra and follows page selection.
	 */
	private int currentIndex;
	/**
	 * Taken from uriList's size at setup; the auto-advance handler stops when currentIndex reaches
	 * this value.
	 */
	private int total_count;
	private TopbarLayout topBar;
	private static final int LOCAL_PLAY_MESSAGE = 1;
	private static final int DLNA_PLAY_MESSAGE = 2;
	/**
	 * Milliseconds between automatic page advances.
	 */
	private static final int DELAY_TIME = 2000;
	private boolean switch_on = false;// 播放开关
	private boolean play_state = false;
	private boolean is_init_controller = false;

	private MediaController mediaController;
	private ImagePagerAdapter pagerAdapter;
	/**
	 * True while the action menu is open; flipped by the edit button, which also swaps its label.
	 */
	private Boolean editMode = false;
	private List<Content> imgObjList;
	private ArrayList<String> uriList;
	private LinearLayout menu_layout;
	private LinearLayout menu_share;
	private LinearLayout menu_download;
	private LinearLayout menu_rename;
	private LinearLayout menu_remove;
	private LinearLayout menu_delete;
	/**
	 * From the "Editable" extra; it decides whether the edit button is shown and whether pages
	 * load their images by HTTP URL or by local path.
	 */
	private boolean editable = false;
	private Button editBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.netdisk_local_image_show_activity);
		setup();
	}

	private void setup() {
		Intent mIntent = getIntent();
		imgObjList = mIntent.getParcelableArrayListExtra("show_contentList");
		uriList = mIntent.getStringArrayListExtra("show_uriList");
		editable = mIntent.getBooleanExtra("Editable", false);
		currentIndex = mIntent.getIntExtra("show_current", 0);
		// uriList must be present in the Intent, since its size is read here with no null check.
		total_count = uriList.size();
		pager = (ViewPager) this.findViewById(R.id.pager);
		pagerAdapter = new ImagePagerAdapter(uriList);
		pager.setAdapter(pagerAdapter);
		// Set after the adapter is attached, so the pager opens on the requested item instead of
		// the first.
		pager.setCurrentItem(currentIndex);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				if (switch_on) {

				} else {

				}

				set_current_show();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				Log.d(TAG, "onPageScrollStateChanged-->" + state);
				// Only the start of a drag matters here: it stops auto-advance and removes any
				// queued step, so a timed page change cannot override the user's swipe.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					if (switch_on) {
						play_state = false;
						set_current_show();
						if (mHandler != null) {
							mHandler.removeMessages(DLNA_PLAY_MESSAGE);
						}

					} else {
						play_state = false;
						set_current_show();
						if (mHandler != null) {
							mHandler.removeMessages(LOCAL_PLAY_MESSAGE);
						}
					}
				}
			}
		});
		topBar = (TopbarLayout) findViewById(R.id.topbar);
		// In the pad package, the back controls are hidden but keep their space, and the top bar
		// gets a different background.
		if(MyApplication.packageType==PackageType.TOPWAY_PAD){
			findViewById(R.id.back_btn).setVisibility(View.INVISIBLE);
			findViewById(R.id.back_text).setVisibility(View.INVISIBLE);
			topBar.setbackgroud(R.drawable.netdisk_right_top_bg);
		}
		// imgObjList must hold an entry at currentIndex, otherwise the title lookup throws.
		topBar.setTitle(imgObjList.get(currentIndex).getContentName());
		editBtn = (Button) topBar.findViewById(R.id.other_item);
		if (editable) {
			editBtn.setVisibility(View.VISIBLE);
		} else {
			editBtn.setVisibility(View.GONE);
		}
		editBtn.setOnClickListener(this);

		menu_layout = (LinearLayout) findViewById(R.id.menu_layout);
		menu_share = (LinearLayout) findViewById(R.id.share_icon);
		menu_share.setOnClickListener(this);
		menu_download = (LinearLayout) findViewById(R.id.download_icon);
		menu_download.setOnClickListener(this);
		menu_rename = (LinearLayout) findViewById(R.id.rename_icon);
		// Rename and remove are INVISIBLE rather than GONE, so they keep their place in the menu
		// row but can never be tapped; only share, download and delete get click listeners.
		menu_rename.setVisibility(View.INVISIBLE);
		menu_remove = (LinearLayout) findViewById(R.id.remove_icon);
		menu_remove.setVisibility(View.INVISIBLE);
		menu_delete = (LinearLayout) findViewById(R.id.delete_icon);
		menu_delete.setVisibility(View.VISIBLE);
		menu_delete.setOnClickListener(this);
	}

	private void set_current_show() {
		topBar.setTitle(imgObjList.get(currentIndex).getContentName());
	}

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOCAL_PLAY_MESSAGE:
				// Pre-increments before moving. With total_count 5: from index 3 it moves to 4 and
				// schedules the next step; from 4 it moves to 5, which equals total_count, so
				// play_state is cleared and no further message is queued.
				pager.setCurrentItem(++currentIndex);
				if (currentIndex == total_count) {
					play_state = false;
					mHandler.removeMessages(LOCAL_PLAY_MESSAGE);
				} else
					mHandler.sendEmptyMessageDelayed(LOCAL_PLAY_MESSAGE, DELAY_TIME);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// One listener serves the top-bar edit button and every menu item, told apart by view id;
		// share is wired up but does nothing.
		switch (v.getId()) {
		case R.id.common_title_back:
			onBackPressed();
			break;
		case R.id.share_icon:
			break;
		case R.id.download_icon:
			downloadContent();
			break;
		case R.id.delete_icon:
			deleteContent();
			break;
		case R.id.other_item:
			if (editMode) {
				editMode = false;
				editBtn.setText(getResources().getString(R.string.user_history_edit));
				menu_layout.setVisibility(View.GONE);
			} else {
				editMode = true;
				editBtn.setText(getResources().getString(R.string.cancle));
				menu_layout.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 下载选中的内容
	 */
	private void downloadContent() {
		DownloadInfo info = new DownloadInfo();
		String downloadPath = null;
		String downloadFtpName = null;
		String downloadFtpPwd = null;
		String downloadFtpAddr = null;
		// The event's action is replaced with 2001 just before it is posted, so 2110 is never what
		// gets sent.
		EventAction event = new EventAction(2110, null, 0l);
		if (!IDFTextUtil.isNull(imgObjList.get(currentIndex))) {
			Content content = imgObjList.get(currentIndex);
			String ftpurl = content.getFtpUrl();// 获取下载地址
			if (IDFTextUtil.isNull(ftpurl)) {
				IDFToast.makeTextShort(mContext, R.string.netdisk_download_url_isnull);
			} else {
				downloadPath = ftpurl.substring(ftpurl.indexOf("/", 7) + 1);// 获取下载文件所在的路径
				downloadFtpName = ftpurl.substring(ftpurl.indexOf("//") + 2, ftpurl.indexOf(":", 5));
				downloadFtpPwd = ftpurl.substring(ftpurl.indexOf(":", 5) + 1, ftpurl.indexOf("@"));
				downloadFtpAddr = ftpurl.substring(ftpurl.indexOf("@") + 1, ftpurl.indexOf("/", 7));
				info.setFtpHost(downloadFtpAddr);
				info.setUserCode(Session.getInstance().getUserInfo().getUserCode());
				info.setFtpUserCode(downloadFtpName);
				info.setFtpPwd(downloadFtpPwd);
				info.setResourceCode(content.getContentID());
				// The extension is the text from the URL's last "."; a name "beach" with URL
				// ending ".jpg" becomes "beach.jpg", while "beach.jpg" is kept as is.
				if(content.getContentName().endsWith(ftpurl.substring(ftpurl.lastIndexOf(".")))){
					info.setFileName(content.getContentName());
				}else{
					info.setFileName(content.getContentName()+ftpurl.substring(ftpurl.lastIndexOf(".")));
				}
				
				info.setDownloadPath(downloadPath);
				// The size string is parsed as a float and then truncated, so "2048.0" gives 2048.
				info.setContentLength((int) Float.parseFloat(content.getContentSize()));
				info.setVideoType(VideoType.HD);
				info.setFileType(FileType.IMAGE);
				info.setLoadType(LoadType.DOWNLOAD);
				info.setLoadState(LoadState.WAITING_STATE);
				// 判断下载列表中是否已经存在
				List<DownloadInfo> list = MyApplication.downloadHelper.getDownloadInfoByResourceCode(
						info.getResourceCode(), info.getPackageResourceID(), 0, info.getLoadType(),
						info.getUserCode());
				// A match on resource code, load type and user code means the file is already
				// queued; the user is told, and nothing is posted.
				if (!IDFTextUtil.isNull(list)) {
					IDFToast.makeTextShort(getApplicationContext(), info.getFileName() + "已存在！");
				} else {
					List<DownloadInfo> infoList = new ArrayList<DownloadInfo>();
					infoList.add(info);
					event.setAction(2001);
					event.setObject(infoList);
					MyApplication.eventBus.post(event);
				}
			}
		}
	}

	private void deleteContent() {
		// The element at currentIndex is checked, not the list; a null entry gets the failure
		// toast and no request is sent.
		if (!IDFTextUtil.isNull(imgObjList.get(currentIndex))) {
			Content content = imgObjList.get(currentIndex);
			deleteFileOrFolder(content);
		} else {
			IDFToast.makeTextShort(mContext, getResources().getString(R.string.netdisk_delete_file_failed));
		}
	}

	private void deleteFileOrFolder(Content content) {
		DeleteContentParameters parameter = new DeleteContentParameters();
		parameter.setUserCode(Session.getInstance().getUserCode());
		parameter.setCategoryId("" + content.getCategoryID());
		parameter.setContentId(content.getContentID());
		// The request is asynchronous; the lists and pager change only inside onComplete.
		IDFNetDiskAgent.getInstance().deleteNetDiskContent(parameter, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean baseJsonBean) {
				CommonResultJson result = (CommonResultJson) baseJsonBean;
				// Success needs both the common result check and a success code of 0; a non-zero
				// code shows the server's error text instead.
				if (BaseJsonBean.checkResult(mContext, baseJsonBean) && result.getSuccess() == 0) {
					if (!IDFTextUtil.isNull(uriList)) {
						// The same index is removed from both lists to keep them aligned;
						// currentIndex then points at the item that followed the deleted one.
						imgObjList.remove(currentIndex);
						uriList.remove(currentIndex);
						// Deleting the last remaining image closes the screen instead of showing
						// an empty pager.
						if (IDFTextUtil.isNull(uriList)) {
							finish();
							return;
						}
						pagerAdapter.setImages(uriList);
						// Because getItemPosition returns POSITION_NONE, this call makes every
						// page rebuild from the new list.
						pagerAdapter.notifyDataSetChanged();
						set_current_show();
					}
					IDFToast.makeTextShort(mContext, getResources().getString(R.string.netdisk_delete_file_success));
				} else if (result.getSuccess() != 0) {
					IDFToast.makeTextShort(mContext, result.getError());
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onError(IDFError error) {
				super.onError(error);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued auto-advance messages so the handler does not move the pager after the
		// activity is gone.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Each page inflates a new layout for its URI; no views are reused, and a page is removed from
	 * the pager when destroyed.
	 */
	class ImagePagerAdapter extends PagerAdapter {

		private ArrayList<String> images;
		private LayoutInflater inflater;

		ImagePagerAdapter(ArrayList<String> images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		public void setImages(ArrayList<String> images) {
			this.images = images;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated with attachToRoot false and then added explicitly, so the page view can be
			// returned as its own key object.
			View imageLayout = inflater.inflate(R.layout.netdisk_local_image_pager_item, view, false);
			CustormImageView imageView = (CustormImageView) imageLayout.findViewById(R.id.image);
			if (editable) {
				imageView.setImageHttpUrl((String) images.get(position));
			} else {
				imageView.setImageLocalUrl((String) images.get(position));
			}
			((ViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key returned by instantiateItem is the page view itself, so identity of the view
			// is the match.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public int getItemPosition(Object object) {
			// Reports every page as changed, so after a deletion the pager discards all pages and
			// instantiates them again from the current list.
			return POSITION_NONE;
		}
	}
}
