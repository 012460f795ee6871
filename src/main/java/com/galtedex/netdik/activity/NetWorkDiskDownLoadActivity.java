/*
 * Shows the current user's net-disk downloads in one ListView with two tabs, one for finished
 * items and one for items in progress, each with its own adapter. getDownloadList fills infoList
 * from MyApplication.downloadHelper and hands it to the tab's adapter through updateList. Events
 * from MyApplication.eventBus reach onEvent, which mostly turns them into Handler messages;
 * handleMessage then repaints progress, reloads the list, or posts pause and resume requests. Row
 * taps select items in edit mode, send pause or resume on the in-progress tab, or open the file on
 * the finished tab. The bus is registered in onCreate and unregistered in onDestroy.
 */
package com.galtedex.netdik.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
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
import com.galtedex.enums.PackageType;
import com.galtedex.netdik.constant.Constant;
import com.galtedex.netdik.util.FileUtils;
import com.galtedex.netdik.util.TopbarLayout;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.netdisk.dto.Content;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.db.DownloadInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick handles the two tab labels, the edit button and the delete button, telling them
 * apart by view id.
 */
public class NetWorkDiskDownLoadActivity extends FragmentActivity implements
		OnClickListener {

	private LayoutInflater mInflater;
	/**
	 * Rows for the visible tab, in the same order the adapter shows them, so the handler can map a
	 * list index to a row. getDownloadList replaces this list on every reload.
	 */
	private List<DownloadInfo> infoList;
	private TopbarLayout topBar;
	private Drawable bottmLineDrawable;
	private TextView downloadedBtn, downloadingBtn, delete_btn;
	private Button editBtn;
	private Activity mActivity;
	// 控制编辑
	private Boolean editMode = false;

	// 下载的类型
	private int downloadType = 0;

	private ListView downloadListView;
	private NetDiskDownloadAdapter downloadedAdapter;
	private NetDiskDownloadAdapter downloadingAdapter;
	/**
	 * Items ticked in edit mode. It is emptied on every tab switch and every edit toggle, so a
	 * delete only acts on rows of the tab on screen.
	 */
	private List<DownloadInfo> selectedList = new ArrayList<DownloadInfo>();
	/**
	 * Resource code from the most recent progress event, empty at start. getView shows the pause
	 * icon only on the row with this code, and stopDownloadingID posts a stop for it.
	 */
	private String downloadingID = new String();
	private RelativeLayout deleteLayout;

	/**
	 * A single EventAction is reused for every outgoing post; its action and its extra or object
	 * are overwritten just before each post.
	 */
	private EventAction event = new EventAction(2002,
			null, (long) 0);

	private RelativeLayout downloadMenu;
	
	private LoadType loadtype = LoadType.DOWNLOAD;
	/**
	 * Last folder of the local path for finished files: CLIENT_ADDR + "/" + package name + "/" +
	 * this + file name.
	 */
	private String NETDISKDIR = "netdisk/";
	/**
	 * Message codes for handler. The main thread creates the activity, so the no-argument Handler
	 * handles them on the main thread, whatever thread the bus event arrived on.
	 */
	private static final int UPDATE_PROGRESS = 1000;
	private static final int FINISH_DOWNLOAD = 1001;
	private static final int PAUSE_DOWNLOAD = 1002;
	private static final int RESUME_DOWNLOAD = 1003;
	private static final int DOWNLOAD_ERROR = 1004;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_PROGRESS:
				// For UPDATE_PROGRESS, obj is the bus event itself, and its extra holds the
				// resource code of the download that moved.
				EventAction eventAction = (EventAction) msg.obj;
				String resourcecode = eventAction.getExtra();
				// Rows are looked up by their index in infoList, offset by the first visible
				// position, because getChildAt only counts attached row views. It returns null for
				// a row that is not attached; that row picks up its state from getView when it is
				// bound.
				for (int i = 0; i < infoList.size(); i++) {
					DownloadInfo info = infoList.get(i);
					if (info.getResourceCode().equals(resourcecode)) {
						// 记录当前正在下载的ID
						downloadingID = resourcecode;
						View view = downloadListView.getChildAt(i
								- downloadListView.getFirstVisiblePosition());
						if (view != null) {
							ProgressBar downloadingBar = (ProgressBar) view
									.findViewById(R.id.download_progress);
							TextView downloadingName = (TextView) view
									.findViewById(R.id.download_persent);
							ImageView downloadopt = (ImageView) view
									.findViewById(R.id.download_opt);
							// This break leaves only the for loop; the case still ends at its own
							// break below.
							if (IDFTextUtil.isNull(downloadingBar)
									&& IDFTextUtil.isNull(downloadingName)
									&& IDFTextUtil.isNull(downloadopt)) {
								break;
							}
							downloadingBar.setProgress(eventAction
									.getProcess().intValue());
							downloadingName.setText(Long.toString(eventAction
									.getProcess()) + "%");
							downloadopt
									.setImageResource(R.drawable.netdisk_download_pause);
							downloadopt.setTag(true);
							// At 99 or more the button goes back to play with tag false, so the
							// row reads as not running until FINISH_DOWNLOAD reloads the list.
							if (eventAction.getProcess().intValue() >= 99) {
								downloadopt
										.setImageResource(R.drawable.netdisk_download_play);
								downloadopt.setTag(false);
							}
						}
						break;
					}
				}
				break;
			case FINISH_DOWNLOAD:
				// Reached two seconds after a finish event, because onEvent sends this message
				// delayed by 2000 ms.
				getDownloadList();
				break;
			case PAUSE_DOWNLOAD:
				// Sends a stop for the download recorded in downloadingID, as the last progress
				// event set it.
				stopDownloadingID(msg.obj.toString());
				break;
			case RESUME_DOWNLOAD:
				// Posts the shared event with action 2003 and the tapped row's resource code as
				// its extra.
				event.setAction(2003);
				event.setExtra(msg.obj.toString());
				MyApplication.eventBus.post(event);
				break;
			case DOWNLOAD_ERROR:
				// The matching row's button is reset to play with tag false only while the row is
				// attached; the toast shows in every case, even when obj is null.
				if (!IDFTextUtil.isNull(msg.obj)) {
					for (int i = 0; i < infoList.size(); i++) {
						DownloadInfo info = infoList.get(i);
						if (info.getResourceCode().equals(msg.obj.toString())
								&& downloadListView.getChildAt(i - downloadListView.getFirstVisiblePosition()) != null) {
							((ImageView)downloadListView.getChildAt(i - downloadListView.getFirstVisiblePosition()).findViewById(R.id.download_opt))
									.setImageResource(R.drawable.netdisk_download_play);
							((ImageView)downloadListView.getChildAt(i - downloadListView.getFirstVisiblePosition()).findViewById(R.id.download_opt)).setTag(false);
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netdisk_download_layout);

		// mActivity serves as the Context for the inner adapter and click listeners.
		mActivity = this;
		mInflater = LayoutInflater.from(mActivity);
		// 注册
		MyApplication.eventBus.register(this);
		// initViewPager ends with a first getDownloadList using the initial downloadType of 0; the
		// list fills only if 0 equals one of the two Constant types.
		initView();
		initViewPager();
		editMode = false;

	}

	private void initView() {
		// 选中标签下的下划线
		bottmLineDrawable = getResources().getDrawable(
				R.drawable.netdisk_blue_selcect_line);
		// setCompoundDrawables draws using the drawable's bounds, unlike the WithIntrinsicBounds
		// variant; without these bounds the tab underline would have zero size.
		bottmLineDrawable.setBounds(0, 0,
				bottmLineDrawable.getMinimumWidth(),
				bottmLineDrawable.getMinimumHeight());

		// 设置标题
		topBar = (TopbarLayout) findViewById(R.id.topbar);
		topBar.setTitle(getResources().getString(R.string.netdisk_downloaded_title));

		// On the TOPWAY_PAD package type the back controls become INVISIBLE, so they keep their
		// space in the top bar, and the bar gets a different background.
		if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
			findViewById(R.id.back_btn).setVisibility(View.INVISIBLE);
			findViewById(R.id.back_text).setVisibility(View.INVISIBLE);
			topBar.setbackgroud(R.drawable.netdisk_center_top_bg);
		}

		downloadedBtn = (TextView) findViewById(R.id.downloaded_pager_btn);
		downloadedBtn.setOnClickListener(this);
		downloadingBtn = (TextView) findViewById(R.id.downloading_pager_btn);
		downloadingBtn.setOnClickListener(this);
		editBtn = (Button) findViewById(R.id.other_item);
		editBtn.setOnClickListener(this);
	}

	private void initViewPager() {

		// deleteLayout and downloadMenu point to the same view; changeEditMode shows and hides it
		// through downloadMenu.
		deleteLayout = (RelativeLayout) findViewById(R.id.delete_layout);
		downloadListView = (ListView) findViewById(R.id.download_list);
		downloadedAdapter = new NetDiskDownloadAdapter();
		downloadingAdapter = new NetDiskDownloadAdapter();
		// The finished-items adapter is attached first; later, updateList attaches whichever
		// adapter the current tab uses.
		downloadListView.setAdapter(downloadedAdapter);
		downloadMenu = (RelativeLayout) findViewById(R.id.delete_layout);
		delete_btn = (TextView) findViewById(R.id.delete_btn);
		delete_btn.setOnClickListener(this);

		getDownloadList();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.downloaded_pager_btn) {
			// downloadType must be set before getDownloadList, which picks both the query and the
			// adapter from it.
			downloadType = Constant.DOWNLOADED_TYPE;
			if (!IDFTextUtil.isNull(selectedList)) {
				selectedList.clear();
			}
			getDownloadList();
			downloadedBtn.setTextColor(getResources().getColor(
					R.color.netdisk_blue_front));
			downloadingBtn.setTextColor(getResources().getColor(
					R.color.netdisk_black_front));
			downloadedBtn.setCompoundDrawables(null, null, null,
					bottmLineDrawable);
			downloadingBtn.setCompoundDrawables(null, null, null, null);
			topBar.setTitle(getResources().getString(R.string.netdisk_downloaded_title));
		} else if (id == R.id.downloading_pager_btn) {
			downloadType = Constant.DOWNLOADING_TYPE;
			if (!IDFTextUtil.isNull(selectedList)) {
				selectedList.clear();
			}
			getDownloadList();
			downloadedBtn.setTextColor(getResources().getColor(
					R.color.netdisk_black_front));
			downloadingBtn.setTextColor(getResources().getColor(
					R.color.netdisk_blue_front));
			downloadingBtn.setCompoundDrawables(null, null, null,
					bottmLineDrawable);
			downloadedBtn.setCompoundDrawables(null, null, null, null);
			topBar.setTitle(getResources().getString(R.string.netdisk_downloading_title));
		} else if (id == R.id.other_item) {
			changeEditMode();
		} else if (id == R.id.delete_btn) {
			deleteInfo();
		}
	}

	/**
	 * Opens the local picture viewer through the action named by a string resource, with editing
	 * off and paging from palyPosition. filelist goes in as a Serializable extra, so the list
	 * passed must be serializable; the only caller passes an ArrayList.
	 */
	public void showImage(int palyPosition, ArrayList<String> uriList,
			List<Content> filelist) {
		Intent intent = new Intent();
		intent.setAction(getResources().getString(R.string.activity_netdisk_local_pic_show));
		intent.putExtra("Editable", false);
		intent.putExtra("show_current", palyPosition);
		intent.putStringArrayListExtra("show_uriList", uriList);
		intent.putExtra("show_contentList", (Serializable) filelist);
		// 启动activity
		startActivity(intent);
	}

	// 列表项的视图缓存
	public final class ContentHolder {

		/**
		 * Holds the looked-up child views of one row. It is stored as the row view's tag so a
		 * recycled row skips findViewById.
		 */
		public CustormImageView content_img;

		public TextView content_name;

		public TextView content_size;

		public ImageView content_selected;

		public TextView content_time;

		public ProgressBar download_percent;

		public ImageView download_opt;

		public TextView download_percent_text;

		public View convertView;
	}
	
	// 下载列表的Item视图适配器

	public class NetDiskDownloadAdapter extends CommonAdapter {

		/**
		 * Binds one row from datas, which updateList fills from infoList, so position here matches
		 * the index handleMessage uses for the same item.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final ContentHolder holder;
			// A row is inflated only when the ListView has no recycled view to give. A recycled
			// row keeps its old tags and images, so every state below must be set again for this
			// position.
			if (convertView == null) {
				holder = new ContentHolder();
				convertView = mInflater.inflate(
						R.layout.netdisk_file_browser_item, null);
				holder.convertView = convertView;
				holder.content_selected = (ImageView) convertView
						.findViewById(R.id.item_selected);
				holder.content_img = (CustormImageView) convertView
						.findViewById(R.id.item_icon);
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

			final DownloadInfo info = (DownloadInfo) this.datas.get(position);
			FileType filetype = info.getFileType();

			if (filetype == FileType.IMAGE) {
				holder.content_img.setImageDrawable(getResources().getDrawable(
						R.drawable.netdisk_pic_item));
			} else if (filetype == FileType.VIDEO) {
				holder.content_img.setImageDrawable(getResources().getDrawable(
						R.drawable.netdisk_video_item));

			} else if (filetype == FileType.MUSIC) {
				holder.content_img.setImageDrawable(getResources().getDrawable(
						R.drawable.netdisk_music_item));
			} else if (filetype == FileType.OTHER) {
				holder.content_img.setImageDrawable(getResources().getDrawable(
						R.drawable.netdisk_other_item));
			}

			// 设置holder中的文件尺寸
			Float size = (float) info.getContentLength();
			// getContentLength is shown as kilobytes. For example, 500 shows as "500.0K", 1536
			// becomes 1.5 and shows as "1.5M" (Math.round(15.0) / 10f), and 2097152 shows "2.0G".
			if (size > 1024 * 1024) {
				size = size / (1024 * 1024);
				holder.content_size.setText(Math.round(size * 10) / 10f + "G");
			} else if (size > 1024) {
				size = size / 1024;
				holder.content_size.setText(Math.round(size * 10) / 10f + "M");
			} else if (size <= 1024) {
				holder.content_size.setText(size + "K");
			}

			holder.content_time.setVisibility(View.GONE);
			// On the in-progress tab, the button's tag true means running (pause icon shown) and
			// false means paused (play icon); the click listener reads this tag to decide between
			// pause and resume.
			if (downloadType == Constant.DOWNLOADING_TYPE) {
				holder.download_opt.setVisibility(View.VISIBLE);
				if (downloadingID.equals(info.getResourceCode())) {
					holder.download_opt.setTag(true);
					holder.download_opt.setImageResource(R.drawable.netdisk_download_pause);
				} else {
					holder.download_opt.setTag(false);
					holder.download_opt.setImageResource(R.drawable.netdisk_download_play);
				}
				holder.download_percent.setVisibility(View.VISIBLE);
				holder.download_percent.setProgress((int) info.getProcess());
				holder.download_percent_text.setVisibility(View.VISIBLE);
				holder.download_percent_text.setText(info.getProcess() + "%");
			} else if (downloadType == Constant.DOWNLOADED_TYPE) {
				holder.download_opt.setVisibility(View.GONE);
				holder.download_percent.setVisibility(View.GONE);
				holder.download_percent_text.setVisibility(View.GONE);
			}

			// Edit mode shows the selection mark and hides the progress bar and percent text, even
			// on the in-progress tab.
			if (editMode) {
				holder.content_selected.setVisibility(View.VISIBLE);
				holder.download_percent.setVisibility(View.GONE);
				holder.download_percent_text.setVisibility(View.GONE);
			} else {
				holder.content_selected.setVisibility(View.GONE);
			}
			holder.content_name.setText(info.getFileName());
			holder.download_percent.setProgress((int) info.getProcess());
			holder.download_percent_text.setText(info.getProcess() + "%");

			if (editMode) {
				// The mark is rebuilt from selectedList so a recycled row shows this item's own
				// choice. Its tag is set only in edit mode, and the click reads it only then.
				if (selectedList.contains(info)) {
					holder.content_selected.setTag(true);
					holder.content_selected
							.setImageResource(R.drawable.program_chosed);
				} else {
					holder.content_selected.setTag(false);
					holder.content_selected
							.setImageResource(R.drawable.program_not_chose);
				}
			}
			final ContentHolder clickHolder = holder;
			// A new listener on each bind captures this position's info, so a tap on a recycled
			// row acts on the item now shown in it.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (editMode) {
						if ((Boolean) clickHolder.content_selected.getTag()) {
							clickHolder.content_selected.setTag(false);
							selectedList.remove(info);
							clickHolder.content_selected
									.setImageResource(R.drawable.program_not_chose);
						} else {
							clickHolder.content_selected.setTag(true);
							selectedList.add(info);
							clickHolder.content_selected
									.setImageResource(R.drawable.program_chosed);
						}
					} else {
						if (downloadType == Constant.DOWNLOADING_TYPE) {
							if ((Boolean) clickHolder.download_opt.getTag()) {
								clickHolder.download_opt.setTag(false);
								clickHolder.download_opt
										.setImageResource(R.drawable.netdisk_download_play);
								// Pause and resume go through the handler; the icon and tag change
								// at once, before any bus event confirms the change.
								Message msg = handler.obtainMessage(PAUSE_DOWNLOAD,
										info.getResourceCode());
								handler.sendMessage(msg);
							} else {
								clickHolder.download_opt.setTag(true);
								clickHolder.download_opt
										.setImageResource(R.drawable.netdisk_download_pause);
								Message msg = handler.obtainMessage(RESUME_DOWNLOAD,
										info.getResourceCode());
								handler.sendMessage(msg);
							}
						} else if (downloadType == Constant.DOWNLOADED_TYPE) {
							// For example, a file "a.jpg" is looked up at CLIENT_ADDR + "/" +
							// package name + "/netdisk/a.jpg"; if it is gone, only the toast
							// shows.
							if (FileUtils.isFileExist(MyApplication.CLIENT_ADDR + "/" + mActivity.getPackageName() + "/"
									+ NETDISKDIR + info.getFileName())) {
								if (FileUtils.isImageFile(info.getFileName())) {
									Content content = new Content();
									content.setContentName(info.getFileName());
									content.setContentPath(MyApplication.CLIENT_ADDR + "/" + mActivity.getPackageName() + "/"
											+ NETDISKDIR + info.getFileName());
									List<Content> tempfilelist = new ArrayList<Content>();
									ArrayList<String> tempuriList = new ArrayList<String>();
									tempfilelist.add(content);
									tempuriList.add(content.getContentPath());
									showImage(0, tempuriList, tempfilelist);
								} else {
									Intent it = new Intent();
									it.setAction(Intent.ACTION_VIEW);
									Uri data = Uri.parse("file://" + MyApplication.CLIENT_ADDR + "/" + mActivity.getPackageName() + "/"
											+ NETDISKDIR + info.getFileName());

									it.setDataAndType(data, "*/*");
									startActivity(it);
								}
							} else {
								IDFToast.makeTextShort(mActivity,R.string.netdisk_download_file_is_delete);

							}
						}
					}

				}
			});
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops bus events from reaching this activity after
		// it is torn down.
		MyApplication.eventBus.unregister(this);
		super.onDestroy();
	}

	/**
	 * 获取下载内容
	 */
	private void getDownloadList() {
		// The old list is emptied before a new one takes its place; for a downloadType that
		// matches neither branch, infoList is left empty.
		if (!IDFTextUtil.isNull(infoList)) {
			infoList.clear();
		}

		if (downloadType == Constant.DOWNLOADED_TYPE) {
			// The third argument picks the tab (1 for finished, 2 for in progress), and the query
			// is limited to loadtype and the signed-in user's code.
			infoList = MyApplication.downloadHelper.getDownloadInfoByResourceCode(null,
					null, 1, loadtype,Session.getInstance().getUserInfo().getUserCode());
			updateList(downloadedAdapter);
		} else if (downloadType == Constant.DOWNLOADING_TYPE) {
			infoList = MyApplication.downloadHelper.getDownloadInfoByResourceCode(null,
					null, 2, loadtype,Session.getInstance().getUserInfo().getUserCode());
			updateList(downloadingAdapter);
		}

	}
	
	/**
	 * Each toggle drops the current selection and notifies both adapters, so attached rows rebind
	 * and show or hide their marks.
	 */
	public void changeEditMode() {
		selectedList.clear();
		if (!editMode) {
			editMode = true;
			editBtn.setText(getResources().getString(R.string.cancle));
			downloadMenu.setVisibility(View.VISIBLE);
		} else if (editMode) {
			editMode = false;
			editBtn.setText(getResources().getString(R.string.user_history_edit));
			downloadMenu.setVisibility(View.GONE);

		}
		downloadedAdapter.notifyDataSetChanged();
		downloadingAdapter.notifyDataSetChanged();
	}

	// 删除
	public void deleteInfo() {
		// One delete event is posted per selected item, reusing the shared event with a new object
		// each time; the list is then reloaded.
		for (int i = 0; i < selectedList.size(); i++) {
			event.setAction(2004);
			event.setObject(selectedList.get(i));
			MyApplication.eventBus.post(event);
		}

		getDownloadList();
	}

	// 定义接收EventBus消息的方法
	public void onEvent(Object action) {
		Message msg;
		if (action instanceof EventAction) {
			EventAction eventAction = (EventAction) action;
			if (eventAction.getAction() == 2006) {

				if (downloadType == Constant.DOWNLOADING_TYPE) {
					msg = handler.obtainMessage(UPDATE_PROGRESS,
							eventAction);
					handler.sendMessage(msg);
				}

			} else if (eventAction.getAction() == 2005
					|| eventAction.getAction() == 2001) {

				msg = handler.obtainMessage(FINISH_DOWNLOAD, null);
				handler.sendMessageDelayed(msg, 2000);

			} else if (eventAction.getAction() == 2000) {
				msg = handler.obtainMessage(DOWNLOAD_ERROR, null);
				msg.obj = eventAction.getExtra();
				handler.sendMessage(msg);
			} else if (eventAction.getAction() == 2115) {
				getDownloadList();
			}
		}

	}

	/**
	 * Setting the adapter again is needed because both tabs share one ListView; it also makes the
	 * view rebind all rows from the new data.
	 */
	private void updateList(NetDiskDownloadAdapter adapter) {
		adapter.removeAllDatas();
		adapter.addNewDatas(infoList);
		downloadListView.setAdapter(adapter);
	}

	/**
	 * Posts action 2002 with downloadingID as the extra, only when IDFTextUtil.isNull does not
	 * flag downloadingID.
	 */
	private void stopDownloadingID(String newDownloadID) {
		if (!IDFTextUtil.isNull(downloadingID)) {
			event.setAction(2002);
			event.setExtra(downloadingID);
			MyApplication.eventBus.post(event);
		}
	}
}
