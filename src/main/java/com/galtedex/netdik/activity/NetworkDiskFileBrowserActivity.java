/*
 * Browses one category of a network disk (images, music, video or other, picked by the "type"
 * extra) as a folder tree fetched page by page through IDFNetDiskAgent and shown by
 * NetDiskContentAdapter in a ListView. The path of open folders is kept in categoryID as a stack
 * of server folder ids ended by the first 0 slot: getLatestCategoryID gives its depth, opening a
 * folder writes the next slot, and back clears the top one. Edit mode fills selectedContentList,
 * which the rename, delete, move and download actions then consume. Move and upload share the
 * remove bar, and their target is whatever folder is on top of the stack when remove_place is
 * tapped. Each successful change reloads page 1 of the current folder through getContents, and
 * upload requests and results travel over MyApplication.eventBus.
 */
package com.galtedex.netdik.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.util.EventAction;
import com.galtedex.dvbott.util.ScrollLoader;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.enums.ContentType;
import com.galtedex.enums.FileType;
import com.galtedex.enums.LoadState;
import com.galtedex.enums.LoadType;
import com.galtedex.enums.PackageType;
import com.galtedex.enums.VideoType;
import com.galtedex.netdik.constant.Constant;
import com.galtedex.netdik.util.FileUtils;
import com.galtedex.netdik.util.RenameDialog;
import com.galtedex.netdik.util.TopbarLayout;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFNetDiskAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.netdisk.dto.CommonResultJson;
import com.galtedex.transport.netdisk.dto.Content;
import com.galtedex.transport.netdisk.dto.ContentJson;
import com.galtedex.transport.netdisk.dto.GetVideoRTSPURLJson;
import com.galtedex.transport.netdisk.dto.PageInfo;
import com.galtedex.transport.netdisk.dto.SearchResultJson;
import com.galtedex.transport.netdisk.requestparameters.AddContentParameters;
import com.galtedex.transport.netdisk.requestparameters.DeleteContentParameters;
import com.galtedex.transport.netdisk.requestparameters.DeleteFolderParameters;
import com.galtedex.transport.netdisk.requestparameters.QueryContentParameters;
import com.galtedex.transport.netdisk.requestparameters.RemoveContentParameters;
import com.galtedex.transport.netdisk.requestparameters.RemoveFolderParameters;
import com.galtedex.transport.netdisk.requestparameters.RenameContentParameters;
import com.galtedex.transport.netdisk.requestparameters.RenameFolderParameters;
import com.galtedex.transport.netdisk.requestparameters.SearchResultParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.Log;
import com.galtedex.util.db.DownloadInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Extends ActivityGroup so that it can run inside a host activity. For one package type, mContext
 * then points to that host, and toasts, dialogs and result checks use it.
 */
public class NetworkDiskFileBrowserActivity extends ActivityGroup implements
		View.OnClickListener {

	/** 顶部TopbarLayout控件 显示功能名称 */
	protected TopbarLayout topBar;
	/**
	 * 网盘中对应的类型: type 1：音频文件 2：视频文件 3：图片文件 4：其他文件
	 */
	private FileType type = FileType.IMAGE;
	/**
	 * 返回键使用的数据容器，每翻阅一页目录加一个ID
	 */
	private final int FILE_DEEPTH = 20;
	/**
	 * 编辑按钮，
	 */
	private Button editBtn;
	/**
	 * 编辑模式标识符
	 */
	private Boolean editMode = false;
	/** 数据容器 */
	private ListView fileList;
	/** 列表适配器 */
	private NetDiskContentAdapter contentAdapter;
	/** 内容列表 */
	private List<Content> contentList;

	/***** ++++++++++++分页参数+++++++++++++++ *****/

	private int curentPage = 1;
	/**
	 * totalPage and parentId are only assigned here and in onCreate; paging limits come from
	 * pageInfo and are handed to the ScrollLoader instead.
	 */
	private int totalPage = 0;
	/**
	 * Id of the folder whose contents are listed. ScrollLoader and search use it, and it is reset
	 * from the top of categoryID after each change.
	 */
	private int currentId = 0;
	private int parentId = 0;

	/**
	 * Server category id of the top folder for the chosen type. It is protected so subclasses can
	 * compare against the root.
	 */
	protected int rootId = 0;

	/**
	 * Item most recently tapped in the list, set by the row click handler before the item is acted
	 * on.
	 */
	private Content curContent;
	/******++++++++++++分页参数+++++++++++++++******/
	private LayoutInflater mInflater;

	/**
	 * Either this activity or its parent group, chosen in onCreate. It must be set before any
	 * request callback shows a toast.
	 */
	protected Activity mContext;

	/**
	 * Popup built by initMenu. The inline menu_layout bar is what menuShow and menuHide toggle.
	 */
	private PopupWindow menu;

	private LinearLayout menu_download;
	private LinearLayout menu_rename;
	private LinearLayout menu_remove;
	private LinearLayout menu_delete;

	/**
	 * All three dialogs are created on first use and then reused, so their listeners are bound
	 * once and later calls only update the shown text or content.
	 */
	private RenameDialog deleteDialog;
	private RenameDialog addDialog;

	private RenameDialog renameDialog;
	/**
	 * Name returned by the rename dialog and sent as the new content name for files.
	 */
	private String newNAme;

	/**
	 * Cached user code. It is refreshed only in getContents and getSearchResult, so rename,
	 * delete, move and add-folder requests send whatever one of those last stored.
	 */
	private String userCode;
	/** 已选择操作的内容列表 */
	private List<Content> selectedContentList = new ArrayList<Content>();

	/** 分页参数 */
	private PageInfo pageInfo;
	/**
	 * Search box. Emptying it, by typing or by the clear button, brings back the normal folder
	 * listing.
	 */
	private EditText searchEdit;
	/** 搜索、添加文件夹布局 */
	private LinearLayout search_Layout;
	/** 移动内容布局 */
	private LinearLayout remove_Layout;
	/** 添加文件夹按钮 */
	private ImageButton addFolderBtn;
	/** 新建文件夹 */
	private Button removeCreateFolder;
	/**
	 * Confirm button on the remove bar. In move mode it moves the selection into the current
	 * folder; in upload mode it queues the picked local files, and getUploadList rewrites its
	 * label with the file count.
	 */
	private Button removePlace;

	/**
	 * Page number of the last getContents request.
	 */
	private int currentPageNo = 1;

	/**
	 * Calls loadData with the next page number as the list scrolls; getContents gives it the
	 * current page and the page count.
	 */
	private ScrollLoader loader;
	/**
	 * True from the moment a getContents request is sent until onComplete or onError, so the
	 * scroll loader cannot start a second page request meanwhile.
	 */
	private boolean isloading = false;

	/**
	 * Upload tasks built from the "selectImageMap" extra. It is posted as a whole on confirm and
	 * cleared on cancel.
	 */
	private List<DownloadInfo> uploadList = new ArrayList<DownloadInfo>();

	/**
	 * Inline action bar with share, download, rename, move and delete. It is shown only in edit
	 * mode.
	 */
	private LinearLayout menu_layout;

	private LinearLayout menu_share;

	/**
	 * Shown when the loaded folder has no items or the request reports failure.
	 */
	private RelativeLayout emptyLayout;

	/**
	 * Visible only while the search box holds text.
	 */
	private ImageButton mClearEdittextBtn;

	/** 保存历次分类ID */
	protected int[] categoryID = new int[FILE_DEEPTH];
	/** 当前移动分类 */
	private int removeCategoryID = 0;

	/**
	 * From the "show_as_dialog" extra. Dialog mode narrows the window, does not open files, and
	 * finishes after an upload is confirmed or cancelled.
	 */
	private boolean isDialog;

	/**
	 * Set when the intent brought files to upload. It makes remove_place confirm the upload
	 * instead of a move.
	 */
	private boolean uploadMode = false;

	/**
	 * Set by a search and cleared when page 1 of a folder is loaded. While set, the scroll loader
	 * does not request more folder pages, because search results are a single request.
	 */
	private boolean searchMode = false;

	/**
	 * Theme and window features are set before super.onCreate and setContentView because Android
	 * only honours them before the content view exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isDialog = getIntent().getBooleanExtra("show_as_dialog", false);
		if (!isDialog) {
			setTheme(android.R.style.Theme_NoTitleBar);

		} else {
			// 对话框模式不显示标题栏
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		super.onCreate(savedInstanceState);

		// For this package type the activity is normally hosted by a parent group whose context is
		// used. Shown as a dialog it is its own window, so it stays the context.
		if (MyApplication.getInstance().packageType == PackageType.TOPWAY_PAD) {

			mContext = getParent();
			if (isDialog) {
				mContext = this;
			}
		} else {
			mContext = this;
		}
		// Without the "type" extra the value 3 is passed to FileType.getEnum.
		type = FileType.getEnum(getIntent().getIntExtra("type", 3));

		setContentView(R.layout.netdisk_file_browser);
		if (isDialog) {

			// The dialog is two fifths of the screen width, for example 512 px on a 1280 px
			// screen; -2 is WRAP_CONTENT for the height.
			WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			int winWidth = wm.getDefaultDisplay().getWidth();
			int winHegith = wm.getDefaultDisplay().getHeight();
			getWindow().setLayout(winWidth * 2 / 5, -2);
		}
		// Registers onEvent for bus events. The matching unregister is in onDestroy, so the bus
		// does not keep a destroyed activity.
		MyApplication.eventBus.register(this);
		mInflater = LayoutInflater.from(NetworkDiskFileBrowserActivity.this);
		// initView only wires views. Data is first fetched in onResume, after rootId and the stack
		// are set below.
		initView();

		/** 设置根节点ID */
		if (type == FileType.IMAGE) {
			// Fixed root category ids per type: 3 for images, 2 for video, 1 for music and 4 for
			// other.
			rootId = 3;
		} else if (type == FileType.VIDEO) {
			rootId = 2;
		} else if (type == FileType.MUSIC) {
			rootId = 1;
		} else if (type == FileType.OTHER) {
			rootId = 4;
		}
		// Seeds the stack with the root in slot 0, giving depth 1, so
		// categoryID[getLatestCategoryID() - 1] is the root until a folder is opened.
		curentPage = 1;
		parentId = rootId;
		categoryID[0] = rootId;
		currentId = rootId;

	}

	@Override
	protected void onResume() {
		super.onResume();
		regetAllContent();
		getUploadList();
	}

	@Override
	public void onDestroy() {
		MyApplication.eventBus.unregister(this);
		super.onDestroy();
	}

	/**
	 * Looks up and wires all views once. The adapter is created before any request can fill it.
	 */
	private void initView() {
		topBar = (TopbarLayout) findViewById(R.id.topbar);
		setTopBarTittle();

		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
		emptyLayout.setVisibility(View.GONE);

		editBtn = (Button) findViewById(R.id.other_item);
		editBtn.setOnClickListener(this);

		// The search label starts the search; typing alone never queries.
		findViewById(R.id.search_text_view).setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An emptied box hides the clear button and reloads the current folder, leaving
				// search results behind.
				if (s.length() > 0) {
					mClearEdittextBtn.setVisibility(View.VISIBLE);
				} else {
					mClearEdittextBtn.setVisibility(View.GONE);
					regetAllContent();

				}

			}
		});

		search_Layout = (LinearLayout) findViewById(R.id.search_bar);
		remove_Layout = (LinearLayout) findViewById(R.id.remove_bar);
		remove_Layout.setVisibility(View.GONE);
		addFolderBtn = (ImageButton) findViewById(R.id.add_newfolder);
		addFolderBtn.setOnClickListener(this);
		removeCreateFolder = (Button) findViewById(R.id.create_new_folder);
		removeCreateFolder.setOnClickListener(this);
		removePlace = (Button) findViewById(R.id.remove_place);
		removePlace.setOnClickListener(this);

		fileList = (ListView) findViewById(R.id.file_list);

		// The header takes list position 0, so list positions are one ahead of adapter positions
		// and the click handler subtracts the header count.
		View headView = mInflater.inflate(R.layout.netdisk_divier_head_layout,
				null);
		fileList.addHeaderView(headView);
		contentAdapter = new NetDiskContentAdapter();
		fileList.setAdapter(contentAdapter);
		fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on the header row have no content behind them.
				if (position < fileList.getHeaderViewsCount()) {
					return;
				}
				if (!editMode) {

					Content content = (Content) contentAdapter
							.getItemData(position - fileList.getHeaderViewsCount());
					if (ContentType.getEnum(content.getType()) == ContentType.FOLDER) {
						// The old folder's rows are cleared at once so they do not show while the
						// new folder loads.
						contentAdapter.removeAllDatas();
						currentId = content.getCategoryID();
						getContents(currentId, 1);
						// getLatestCategoryID is the first empty slot, so writing there pushes the
						// opened folder. For example, the stack [3, 0, …] has depth 1, and opening
						// folder 57 gives [3, 57, 0, …].
						categoryID[getLatestCategoryID()] = content
								.getCategoryID();

					} else if (ContentType.getEnum(content.getType()) == ContentType.FILE) {
					}
				} else {
					view.getTag();
				}
			}

		});
		// The loader passes the page it wants, which getContents appends to the current folder's
		// rows.
		loader = new ScrollLoader(this, fileList,
				new ScrollLoader.CallBack() {
					/**
					 * 传入当前应该加载的页数，对其进行加载即可
					 */
					@Override
					public void loadData(int pageNo) {
						// The ScrollLoader asks for the next page of whichever folder is current;
						// search results are not paged.
						if (!searchMode && !isloading) {
							getContents(currentId, pageNo);
						}
					}
				});

		// Menu fields are bound to the inline bar here; initMenu would rebind the same fields to
		// the popup's views instead.
		menu_layout = (LinearLayout) findViewById(R.id.menu_layout);
		menu_share = (LinearLayout) findViewById(R.id.share_icon);
		menu_share.setOnClickListener(this);
		menu_download = (LinearLayout) findViewById(R.id.download_icon);
		menu_download.setOnClickListener(this);
		menu_rename = (LinearLayout) findViewById(R.id.rename_icon);
		menu_rename.setOnClickListener(this);
		menu_remove = (LinearLayout) findViewById(R.id.remove_icon);
		menu_remove.setOnClickListener(this);
		menu_delete = (LinearLayout) findViewById(R.id.delete_icon);
		menu_delete.setOnClickListener(this);
		mClearEdittextBtn = (ImageButton) findViewById(R.id.clear_edittext_btn);
		mClearEdittextBtn.setOnClickListener(this);
	}

	/**
	 * Title follows the file type alone, not the open folder, so going back to any level restores
	 * the same text.
	 */
	private void setTopBarTittle() {
		if (type == FileType.IMAGE) {
			topBar.setTitle(getResources().getString(R.string.netdisk_pic_type));
		} else if (type == FileType.VIDEO) {
			topBar.setTitle(getResources().getString(
					R.string.netdisk_video_type));
		} else if (type == FileType.MUSIC) {
			topBar.setTitle(getResources().getString(
					R.string.netdisk_music_type));
		} else if (type == FileType.OTHER) {
			topBar.setTitle(getResources().getString(
					R.string.netdisk_other_type));
		}
	}

	/**
	 * Requests one page of folder id. Page 1 replaces the rows and leaves search mode; any other
	 * page appends.
	 */
	private void getContents(int id, final int pageNo) {
		userCode = Session.getInstance().getUserCode();
		QueryContentParameters parameter = new QueryContentParameters();

		// Loading page 1 counts as leaving search results, so scroll paging resumes for the
		// folder.
		currentPageNo = pageNo;
		if (pageNo == 1) {
			searchMode = false;
		}
		String categoryId = id + "";
		parameter.setCategoryId(categoryId);
		parameter.setToPage(pageNo + "");
		parameter.setPageSize(Constant.PAGE_SIZE + "");
		Session session = Session.getInstance();
		// The user code is sent only for a logged-in session, though it is still read and cached
		// above.
		if (session.isLogined()) {
			parameter.setUserCode(userCode);
		}
		// Cleared in both onComplete and onError, so a failed request does not leave paging
		// blocked.
		isloading = true;
		IDFNetDiskAgent.getInstance().getNetDiskContent(parameter,
				new RequestListener() {

					@Override
					public void onComplete(BaseJsonBean arg0) {
						// Cleared before the result is inspected, so a reply that fails the checks
						// still re-enables paging.
						isloading = false;
						ContentJson result = (ContentJson) arg0;
						if (result != null) {
							// checkResult must pass and success must be 0 for the data to be used.
							if (BaseJsonBean.checkResult(mContext, arg0)
									&& result.getSuccess() == 0) {

								// The loader learns the current page and total pages from the
								// reply, so it knows when no more pages exist.
								pageInfo = result.getPageInfo();
								loader.setCurPage(pageInfo.getCurrentPage());
								loader.setPageCount(pageInfo
										.getTotalPages());
								// The server's current page, not the requested one, decides
								// between replacing and appending.
								if (pageInfo.getCurrentPage() == 1) {
									if (!IDFTextUtil.isNull(contentAdapter)) {
										contentAdapter.removeAllDatas();
									}

									// contentList gathers every loaded page of the folder. The
									// file viewer builds its lists from it, and the empty check
									// reads it.
									if (!IDFTextUtil.isNull(contentList)) {
										contentList.clear();
									}
									contentList = result.getList();
								} else {
									contentList.addAll(result.getList());
								}
								// Emptiness is judged on all loaded pages, not just this one.
								if (contentList.size() == 0) {
									emptyLayout.setVisibility(View.VISIBLE);
								} else {
									emptyLayout.setVisibility(View.GONE);
								}
								if (contentAdapter != null) {
									// Only the new page goes to the adapter, which keeps its
									// earlier pages, so adapter rows and contentList grow in step.
									contentAdapter.addNewDatas(result.getList());
								}
							} else {
								// The server message is shown only when success is nonzero. A
								// failed checkResult with success 0 shows no toast here.
								if (result.getSuccess() != 0) {

									IDFToast.makeTextShort(mContext,
											result.getError());
								}

								// Any unusable reply leaves an empty list with the empty view.
								emptyLayout.setVisibility(View.VISIBLE);
								contentAdapter.removeAllDatas();
								contentAdapter.notifyDataSetChanged();
							}
						}

					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onError(IDFError error) {
						super.onError(error);
						isloading = false;
					}

				});
	}

	/**
	 * Single click handler for every button wired in initView, switched on view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_icon:
			break;
		case R.id.download_icon:
			// Download needs at least one selected item.
			if (selectedContentList.size() < 1) {
				IDFToast.makeTextShort(
						mContext,
						getResources().getString(
								R.string.netdisk_select_empty_tips));
			} else {
				downloadContent();
			}

			break;
		case R.id.rename_icon:

			renameContent();
			break;
		case R.id.remove_icon:

			// Starts a move. The selection is kept, edit mode is left so folders can be opened,
			// and the remove bar waits for the user to reach the target folder.
			if (IDFTextUtil.isNull(selectedContentList)) {
				IDFToast.makeTextShort(this,
						this.getResources().getString(
								R.string.netdisk_select_empty_tips));
			} else {
				// Remembers the source folder, the top of the stack. For example, the stack [3,
				// 57, 0, …] gives 57.
				removeCategoryID = categoryID[getLatestCategoryID() - 1];
				remove_Layout.setVisibility(View.VISIBLE);
				// Leaving edit mode makes row taps open folders again, so the user can walk to the
				// target while selectedContentList still holds the items.
				editMode = false;
				editBtn.setText(getResources().getString(R.string.cancle));
				search_Layout.setVisibility(View.VISIBLE);
				menu_layout.setVisibility(View.GONE);
			}

			break;
		case R.id.delete_icon:

			deleteContent();
			break;

		case R.id.add_newfolder:

			addNewFolder();

			break;
		// Creates a folder in the current folder while picking a move target. The colours mark
		// which remove-bar button was used last.
		case R.id.create_new_folder: // 新建文件夹
			addNewFolder();
			removePlace.setTextColor(getResources().getColor(
					R.color.netdisk_black_front));
			removeCreateFolder.setTextColor(getResources().getColor(
					R.color.netdisk_blue_front));
			
			break;
		case R.id.remove_place: // 移动内容或确认上传
			// Without upload mode, remove_place confirms a move of the selection into the current
			// folder.
			if (!uploadMode) {
				if (selectedContentList.size() > 0
						&& !IDFTextUtil.isNull(selectedContentList.get(0))) {
					ContentType type = ContentType
							.getEnum(selectedContentList.get(0).getType());
					// A file may move only if its own category differs from the current folder. A
					// folder may move only if the current folder differs from where the move
					// started. For example, a file in 57 while folder 57 is open gets the "choose
					// another place" toast.
					if ((selectedContentList.get(0).getCategoryID() != categoryID[getLatestCategoryID() - 1]
							&& type == ContentType.FILE)
							|| (type == ContentType.FOLDER && categoryID[getLatestCategoryID() - 1] != removeCategoryID)) {
						// 点击执行移动
						removeContent();

						removeCreateFolder.setTextColor(getResources().getColor(
								R.color.netdisk_black_front));

						removePlace.setTextColor(getResources().getColor(
								R.color.netdisk_blue_front));

					} else {

						IDFToast.makeTextShort(mContext, getResources()
								.getString(
										R.string.netdisk_replace_other_place));

					}
				} else if (selectedContentList.size() < 1) {
					IDFToast.makeTextShort(
							mContext,
							getResources().getString(
									R.string.netdisk_select_empty_tips));
				}
			} else {
				// Upload confirmation posts action 2101 with uploadList as the object. The extra
				// is the target folder id as text, and process is the file type's value.
				uploadMode = false;
				// Dropping the extra keeps the next onResume from rebuilding the same upload list.
				getIntent().removeExtra("selectImageMap");
				EventAction event = new EventAction(2101, uploadList,
						0L);
				event.setExtra(categoryID[getLatestCategoryID() - 1] + "");
				event.setProcess((long) type.getValue());
				event.setObject(uploadList);
				MyApplication.eventBus.post(event);
				remove_Layout.setVisibility(View.GONE);
				IDFToast.makeTextShort(mContext, getResources().getString(
						R.string.netdisk_add_upload_task_sucess));
				if (isDialog) {
					finish();
				}
			}

			break;

		// The edit button has two roles. While the remove bar is up it cancels the move or upload;
		// otherwise it toggles edit mode.
		case R.id.other_item:
			if (remove_Layout.getVisibility() == View.VISIBLE) {
				// Cancelling discards the pending upload list and its extra, so nothing is queued
				// later.
				uploadList.clear();
				getIntent().removeExtra("selectImageMap");
				remove_Layout.setVisibility(View.GONE);
				editBtn.setText(getResources().getString(
						R.string.user_history_edit));
				showOrHideUploadBtnForHD(View.VISIBLE);
				if (isDialog) {
					finish();
				}
			} else {
				// Every toggle of edit mode starts with an empty selection.
				selectedContentList.clear();
				if (editMode) {
					editMode = false;
					editBtn.setText(getResources().getString(
							R.string.user_history_edit));

					search_Layout.setVisibility(View.VISIBLE);
					menuHide();
					showOrHideUploadBtnForHD(View.VISIBLE);
				} else {
					editMode = true;
					editBtn.setText(getResources().getString(R.string.cancle));

					search_Layout.setVisibility(View.GONE);
					menuShow();
					showOrHideUploadBtnForHD(View.GONE);
				}

				// Rows redraw so check marks appear or disappear with edit mode.
				contentAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.search_text_view:
			// A non-empty keyword is searched within the currently open folder.
			if (!IDFTextUtil.isNull(searchEdit.getText().toString())) {
				getSearchResult(searchEdit.getText().toString(), currentId);
			} else {
				IDFToast.makeTextShort(
						this,
						getResources().getString(
								R.string.netdisk_recover_search_empty_tips));
			}
			break;
		case R.id.clear_edittext_btn:
			searchEdit.setText("");
			regetAllContent();
			break;
		default:
			break;

		}
	}

	/**
	 * Reloads page 1 of whatever folder currentId holds.
	 */
	private void regetAllContent() {
		curentPage = 1;
		getContents(currentId, curentPage);
	}

	/**
	 * At the root, back leaves the activity. Otherwise the stack is popped: the folder below the
	 * top is loaded and the top slot is zeroed. For example, [3, 57, 0, …] loads 3 and becomes [3,
	 * 0, …].
	 */
	@Override
	public void onBackPressed() {
		if (categoryID[getLatestCategoryID() - 1] == rootId) {
			super.onBackPressed();
		} else {
			currentId = categoryID[getLatestCategoryID() - 2];
			getContents(currentId, 1);
			setTopBarTittle();
			categoryID[getLatestCategoryID() - 1] = 0;

		}
		// After a pop, the hooks are told whether the root is showing, which controls the back
		// icon and the usage display in subclasses.
		if (categoryID[getLatestCategoryID() - 1] == rootId) {
			updateBackBtnForHD(false);
			// 更新可用空间;
			updateUsageLayoutForHD(View.VISIBLE);
			setTopBarTittle();

		} else {
			updateBackBtnForHD(true);
			// 更新可用空间;
			updateUsageLayoutForHD(View.GONE);
		}
	}

	/**
	 * Starts the viewer named by a string resource, passing the start index, the list of paths and
	 * the matching contents. The contents list is sent as Serializable, so it must be a
	 * serializable List such as ArrayList.
	 */
	protected void showImage(int palyPosition,
			ArrayList<String> uriList, List<Content> filelist) {
		Intent mIntent = new Intent();
		mIntent.setAction(getResources().getString(
				R.string.activity_netdisk_local_pic_show));
		
		mIntent.putExtra("Editable", true);
		mIntent.putExtra("show_current",palyPosition);
		
		mIntent.putStringArrayListExtra("show_uriList", uriList);
		mIntent.putExtra("show_contentList", (Serializable) filelist);

		startActivity(mIntent);
	}

	/**
	 * Builds the popup variant of the action menu and points the menu fields at its buttons
	 * instead of the inline bar.
	 */
	private void initMenu() {
		LinearLayout layout = (LinearLayout) mInflater.inflate(
				R.layout.netdisk_file_browser_menu, null);

		menu = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		menu_share = (LinearLayout) layout.findViewById(R.id.share_icon);
		menu_share.setOnClickListener(this);
		menu_download = (LinearLayout) layout.findViewById(R.id.download_icon);
		menu_download.setOnClickListener(this);
		menu_rename = (LinearLayout) layout.findViewById(R.id.rename_icon);
		menu_rename.setOnClickListener(this);
		menu_remove = (LinearLayout) layout.findViewById(R.id.remove_icon);
		menu_remove.setOnClickListener(this);
		menu_delete = (LinearLayout) layout.findViewById(R.id.delete_icon);
		menu_delete.setOnClickListener(this);

	}

	/**
	 * Button visibility is updated for the current selection before the bar appears.
	 */
	private void menuShow() {

		checkContentType();
		menu_layout.setVisibility(View.VISIBLE);

	}

	/**
	 * Hiding the menu also drops the remove bar if a move was in progress.
	 */
	private void menuHide() {

		menu_layout.setVisibility(View.GONE);
		if (remove_Layout.getVisibility() == View.VISIBLE) {
			remove_Layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Counts selected folders and files and shows only the actions that fit; delete is never
	 * changed here. For example, one folder shows only rename and move, two files show download
	 * and move, and an empty selection shows all four.
	 */
	private void checkContentType() {
		int filecount = 0;
		int foldercount = 0;
		if (selectedContentList != null) {

			for (int i = 0; i < selectedContentList.size(); i++) {
				if (ContentType.getEnum(selectedContentList.get(i).getType()) == ContentType.FOLDER) {
					foldercount++;
				} else if (ContentType.getEnum(selectedContentList.get(i)
						.getType()) == ContentType.FILE) {
					filecount++;
				}
			}
		}

		// Any mix of more than one item that includes a folder, or two or more folders, hides all
		// four buttons.
		if (foldercount > 1
				|| (filecount > 1 && foldercount >= 1)
				|| (filecount == 1 && foldercount == 1)) {
			menu_share.setVisibility(View.INVISIBLE);
			menu_download.setVisibility(View.INVISIBLE);
			menu_rename.setVisibility(View.INVISIBLE);
			menu_remove.setVisibility(View.INVISIBLE);
		} else if (foldercount == 0 && filecount <= 1) {
			menu_share.setVisibility(View.VISIBLE);
			menu_download.setVisibility(View.VISIBLE);
			menu_rename.setVisibility(View.VISIBLE);
			menu_remove.setVisibility(View.VISIBLE);
		} else if (foldercount == 1 && filecount == 0) {
			menu_share.setVisibility(View.INVISIBLE);
			menu_download.setVisibility(View.INVISIBLE);
			menu_rename.setVisibility(View.VISIBLE);
			menu_remove.setVisibility(View.VISIBLE);
		} else if (foldercount == 0 && filecount > 1) {
			menu_share.setVisibility(View.INVISIBLE);
			menu_download.setVisibility(View.VISIBLE);
			menu_rename.setVisibility(View.INVISIBLE);
			menu_remove.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Renames the first selected item. The dialog is created on first use, and later calls hand it
	 * the new item through setOldContent.
	 */
	private void renameContent() {

		if (selectedContentList.size() > 0) {
			Content ct = selectedContentList.get(0);
			if (renameDialog == null) {

				renameDialog = new RenameDialog(mContext,
						getResources().getString(R.string.netdisk_rename_opt_text),
						ct, Constant.DIALOG_RENAME,
						new RenameDialog.OnCustomDialogListener() {

							@Override
							public void backString(String name, Content content) {
								// The selection is cleared as soon as a name is entered, before
								// the server replies.
								newNAme = name;
								selectedContentList.clear();
								// Files are renamed by their category and content id, folders by
								// their own category id.
								if (ContentType.getEnum(content.getType()) == ContentType.FILE) { // 这是文件的情况

									RenameContentParameters parameter = new RenameContentParameters();
									parameter.setUserCode(userCode);
									parameter.setCategoryId(""
											+ content.getCategoryID());
									parameter.setContentId(content
											.getContentID());
									parameter.setNewContentName(newNAme);
									IDFNetDiskAgent.getInstance()
											.renameNetDiskContent(parameter,
													new RequestListener() {

														@Override
														public void onComplete(
																BaseJsonBean arg0) {
															CommonResultJson result = (CommonResultJson) arg0;
															if (BaseJsonBean
																	.checkResult(
																			mContext,
																			arg0)
																	&& result.getSuccess() == 0) {

																IDFToast.makeTextShort(
																		mContext,
																		getResources()
																				.getString(
																						R.string.netdisk_rename_file_success));
																// On success the folder on top of the stack is
																// reloaded from page 1 to show the new name.
																currentId = categoryID[getLatestCategoryID() - 1];
																getContents(
																		currentId,
																		1);

															} else {
																if (((CommonResultJson) arg0)
																		.getSuccess() != 0) {
																	IDFToast.makeTextShort(
																			mContext,
																			((CommonResultJson) arg0)
																					.getError());
																}

															}

														}

														@Override
														public void onStart() {
															super.onStart();
														}

														@Override
														public void onError(
																IDFError error) {
															super.onError(error);
														}

													});

								} else if (ContentType.getEnum(content
										.getType()) == ContentType.FOLDER) {
									// 这是文件夹的情况
									RenameFolderParameters parameter = new RenameFolderParameters();
									parameter.setUserCode(userCode);
									parameter.setCategoryId(""
											+ content.getCategoryID());
									parameter.setNewFolderName(name);
									IDFNetDiskAgent.getInstance()
											.renameNetDiskFolder(parameter,
													new RequestListener() {

														@Override
														public void onComplete(
																BaseJsonBean arg0) {
															CommonResultJson result = (CommonResultJson) arg0;
															if (BaseJsonBean
																	.checkResult(
																			mContext,
																			arg0)
																	&& result.getSuccess() == 0) {
																IDFToast.makeTextShort(
																		mContext,
																		getResources()
																				.getString(
																						R.string.netdisk_rename_folder_success));

																currentId = categoryID[getLatestCategoryID() - 1];
																getContents(
																		currentId,
																		1);

															} else {
																if (((CommonResultJson) arg0)
																		.getSuccess() != 0) {
																	IDFToast.makeTextShort(
																			mContext,
																			((CommonResultJson) arg0)
																					.getError());
																}

															}
														}

														@Override
														public void onStart() {
															super.onStart();
														}

														@Override
														public void onError(
																IDFError error) {
															super.onError(error);
														}

													});
								}
							}
						});
				renameDialog.show();
			} else {
				renameDialog.setOldContent(ct);
				renameDialog.show();
			}
		} else {
			IDFToast.makeTextShort(this,
					getResources().getString(R.string.netdisk_rename_select_error_tips));
		}
	}

	/**
	 * Creates a folder under the folder on top of the stack and reloads it on success. It serves
	 * both the plain button and the move bar.
	 */
	private void addNewFolder() {
		if (addDialog == null) {
			addDialog = new RenameDialog(mContext,
					getResources().getString(R.string.netdisk_dialog_add_new_folder),
					getResources().getString(R.string.netdisk_dialog_add_new_folder),
					Constant.DIALOG_ADDFOLDER,
					new RenameDialog.OnCustomDialogListener() {

						@Override
						public void backString(String name, Content content) {

							AddContentParameters parameter = new AddContentParameters();
							parameter.setUserCode(userCode);
							parameter.setCategoryId(""
									+ categoryID[getLatestCategoryID() - 1]);
							parameter.setFolderName(name);
							IDFNetDiskAgent.getInstance().addNetDiskContent(
									parameter, new RequestListener() {

										@Override
										public void onComplete(BaseJsonBean arg0) {
											if (BaseJsonBean.checkResult(
													mContext, arg0)
													&& ((CommonResultJson) arg0)
															.getSuccess() == 0) {
												IDFToast.makeTextShort(
														mContext,
														getResources()
																.getString(
																		R.string.netdisk_create_folder_success));
												currentId = categoryID[getLatestCategoryID() - 1];
												getContents(currentId, 1);
											} else {
												if (((CommonResultJson) arg0)
														.getSuccess() != 0) {

													IDFToast.makeTextShort(
															mContext,
															((CommonResultJson) arg0)
																	.getError());
												}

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
					});
			addDialog.show();
		} else {

			// The reused dialog gets its default name back before showing again.
			addDialog.setOldName(getResources().getString(
					R.string.netdisk_dialog_add_new_folder));
			addDialog.show();
		}
	}

	/**
	 * 删除操作
	 */
	private void deleteContent() {
		// Asks for confirmation once; on confirm every selected item is deleted.
		if (selectedContentList.size() > 0) {

			if (deleteDialog == null) {
				deleteDialog = new RenameDialog(mContext,
						getResources().getString(R.string.netdisk_delete_opt_text),
						getResources().getString(
								R.string.netdisk_dialog_delete_content),
						Constant.DIALOG_DELETE,

						new RenameDialog.OnCustomDialogListener() {

							@Override
							public void backString(String name, Content ct) {

								// One request per item. Each success removes only its own row, so
								// items whose request fails stay listed.
								for (int i = 0; i < selectedContentList.size(); i++) {
									Content content = selectedContentList
											.get(i);
									deleteFileOrFolder(content);
								}
								selectedContentList.clear();
							}

						});
				deleteDialog.show();
			} else {
				deleteDialog.show();
			}
		} else {
			IDFToast.makeTextShort(this,
					getResources().getString(R.string.netdisk_delete_select_error_tips));
		}
	}

	/**
	 * Files are deleted by category and content id, folders by their category id alone.
	 */
	private void deleteFileOrFolder(final Content content) {

		if (ContentType.getEnum(content.getType()) == ContentType.FILE) { // 删除的是文件

			DeleteContentParameters parameter = new DeleteContentParameters();
			parameter.setUserCode(userCode);
			parameter.setCategoryId(content.getCategoryID() + "");
			parameter.setContentId(content.getContentID());
			IDFNetDiskAgent.getInstance().deleteNetDiskContent(parameter,
					new RequestListener() {

						@Override
						public void onComplete(BaseJsonBean arg0) {
							CommonResultJson result = (CommonResultJson) arg0;
							if (BaseJsonBean.checkResult(mContext, arg0)
									&& result.getSuccess() == 0) {
								// The row is removed locally, with no reload of the folder.
								contentAdapter.remove(content);
								contentAdapter.notifyDataSetChanged();
								IDFToast.makeTextShort(
										mContext,
										getResources()
												.getString(
														R.string.netdisk_delete_file_success));

							} else {

								if (result.getSuccess() != 0) {
									IDFToast.makeTextShort(mContext,
											result.getError());
								}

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

		} else if (ContentType.getEnum(content.getType()) == ContentType.FOLDER) {
			// 删除的是文件夹
			DeleteFolderParameters parameter = new DeleteFolderParameters();
			parameter.setUserCode(userCode);
			parameter.setCategoryId(content.getCategoryID() + "");
			IDFNetDiskAgent.getInstance().deleteNetDiskFolder(parameter,
					new RequestListener() {

						@Override
						public void onComplete(BaseJsonBean arg0) {
							CommonResultJson result = (CommonResultJson) arg0;
							if (BaseJsonBean.checkResult(mContext, arg0)
									&& result.getSuccess() == 0) {
								contentAdapter.remove(content);
								contentAdapter.notifyDataSetChanged();
								IDFToast.makeTextShort(
										mContext,
										getResources()
												.getString(
														R.string.netdisk_delete_file_success));

							} else {

								if (result.getSuccess() != 0) {
									IDFToast.makeTextShort(mContext,
											result.getError());
								}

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
	}

	/**
	 * Sends one move request per selected item, each targeting the folder on top of the stack.
	 * Selection and source are reset right after sending; each success hides the remove bar and
	 * reloads the target folder.
	 */
	private void removeContent() {

		for (int i = 0; i < selectedContentList.size(); i++) {
			final Content content = selectedContentList.get(i);
			ContentType type = ContentType.getEnum(content.getType());
			if (type == ContentType.FILE) {
				// 移动的是文件
				RemoveContentParameters parameter = new RemoveContentParameters();
				parameter.setUserCode(userCode);
				parameter.setCategoryId(content.getCategoryID() + "");
				// The content id is concatenated with "" to send it as text.
				parameter.setContentId(content.getContentID() + "");
				parameter.setTargetCategoryId(categoryID[getLatestCategoryID()
						- 1]
						+ "");
				IDFNetDiskAgent.getInstance().removeNetDiskContent(parameter,
						new RequestListener() {

							@Override
							public void onComplete(BaseJsonBean arg0) {
								CommonResultJson result = (CommonResultJson) arg0;
								if (BaseJsonBean.checkResult(mContext, arg0)
										&& result.getSuccess() == 0) {

									remove_Layout.setVisibility(View.GONE);
									editBtn.setText(getResources().getString(
											R.string.user_history_edit));

									showOrHideUploadBtnForHD(View.VISIBLE);
									IDFToast.makeTextShort(
											mContext,
											getResources()
													.getString(
															R.string.netdisk_remove_file_success));
									currentId = categoryID[getLatestCategoryID() - 1];
									getContents(currentId, 1);

								} else {

									if (result.getSuccess() != 0) {
										IDFToast.makeTextShort(mContext,
												result.getError());
									}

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

			} else if (type == ContentType.FOLDER) {
				// 移动的是文件夹
				RemoveFolderParameters parameter = new RemoveFolderParameters();
				parameter.setUserCode(userCode);
				parameter.setCategoryId(content.getCategoryID() + "");
				parameter.setTargetCategoryId(categoryID[getLatestCategoryID()
						- 1]
						+ "");
				IDFNetDiskAgent.getInstance().removeNetDiskFolder(parameter,
						new RequestListener() {

							@Override
							public void onComplete(BaseJsonBean arg0) {
								CommonResultJson result = (CommonResultJson) arg0;
								if (BaseJsonBean.checkResult(mContext, arg0)
										&& result.getSuccess() == 0) {

									remove_Layout.setVisibility(View.GONE);
									showOrHideUploadBtnForHD(View.VISIBLE);
									editBtn.setText(getResources().getString(
											R.string.user_history_edit));
									IDFToast.makeTextShort(
											mContext,
											getResources()
													.getString(
															R.string.netdisk_remove_folder_success));
									currentId = categoryID[getLatestCategoryID() - 1];
									getContents(currentId, 1);

								} else {

									if (result.getSuccess() != 0) {
										IDFToast.makeTextShort(mContext,
												result.getError());
									}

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
		}

		// Cleared while the requests are still pending; the listeners only use their own captured
		// content.
		selectedContentList.clear();
		removeCategoryID = 0; // 移动完毕，重置移动分类ID

	}

	private void downloadContent() {

		if (IDFTextUtil.isNull(selectedContentList)) {
			IDFToast.makeTextShort(
					this,
					this.getResources()
							.getString(R.string.netdisk_select_empty_tips));

		}
		// The event starts with action 2110 and is switched to 2001 before posting. It is posted
		// only when at least one task was built.
		EventAction event = new EventAction(2110, null, (long) 0);
		List<DownloadInfo> sendList = new ArrayList<DownloadInfo>();
		Content content;
		String ftpurl;
		DownloadInfo info;
		VideoType vt = VideoType.HD;
		for (int i = 0; i < selectedContentList.size(); i++) {
			info = new DownloadInfo();
			content = selectedContentList.get(i);
			ftpurl = content.getFtpUrl();
			// Items without an FTP URL get a toast with their name and are skipped.
			if (ftpurl == null || ftpurl.length() == 0) {
				Toast.makeText(
						mContext,
						String.format(mContext.getResources().getString(
								R.string.netdisk_cannot_download),
								content.getContentName()), Toast.LENGTH_SHORT)
						.show();
			} else {

				// Searching for "/" from index 7 skips the two slashes after the scheme and finds
				// the slash after the host; the path starts just after it.
				String downloadPath = ftpurl.substring(ftpurl.indexOf("/",
						7) + 1);

				String downloadFtpName = ftpurl.substring(
						ftpurl.indexOf("//") + 2, ftpurl.indexOf(":", 5));
				String downloadFtpPwd = ftpurl.substring(
						ftpurl.indexOf(":", 5) + 1, ftpurl.indexOf("@"));
				String downloadFtpAddr = ftpurl.substring(
						ftpurl.indexOf("@") + 1, ftpurl.indexOf("/", 7));
				info.setFtpHost(downloadFtpAddr);
				info.setUserCode(Session.getInstance().getUserInfo()
						.getUserCode());

				info.setFtpUserCode(downloadFtpName);
				info.setFtpPwd(downloadFtpPwd);
				info.setResourceCode(content.getContentID());
				// The URL's extension is appended only if the name lacks it. For example, name "b"
				// with a URL ending ".jpg" becomes "b.jpg".
				if (content.getContentName().contains(
						ftpurl.substring(ftpurl.lastIndexOf(".")))) {
					info.setFileName(content.getContentName());
				} else {
					info.setFileName(content.getContentName()
							+ ftpurl.substring(ftpurl.lastIndexOf(".")));
				}
				info.setDownloadPath(downloadPath);
				// The size string is parsed as a float and truncated, so "512.7" stores 512.
				info.setContentLength((int) Float.parseFloat(content
						.getContentSize()));

				info.setVideoType(vt);
				info.setFileType(type);
				info.setLoadType(LoadType.DOWNLOAD);

				info.setLoadState(LoadState.WAITING_STATE);
				// Existing download records for the same resource code, load type and user mean
				// the item is already queued; it gets an "already exists" toast and is left out.
				List<DownloadInfo> list = MyApplication.downloadHelper
						.getDownloadInfoByResourceCode(
								info.getResourceCode(),
								info.getPackageResourceID(), 0,
								info.getLoadType(), info.getUserCode());
				if (!IDFTextUtil.isNull(list)) {
					Toast.makeText(getApplicationContext(),
							info.getFileName() + "已存在！", Toast.LENGTH_SHORT)
							.show();
				} else {
					sendList.add(info);
				}
			}
		}
		if (!IDFTextUtil.isNull(sendList)) {
			event.setAction(2001);
			event.setObject(sendList);
			MyApplication.eventBus.post(event);
		}
		// Once tasks are queued, selection and edit mode are dropped, as the edit button would do.
		selectedContentList.clear();
		if (editMode) {
			editMode = false;
			editBtn.setText(getResources().getString(
					R.string.user_history_edit));
			search_Layout.setVisibility(View.VISIBLE);
			menuHide();
			showOrHideUploadBtnForHD(View.VISIBLE);
		}
		contentAdapter.notifyDataSetChanged();
	}

	/**
	 * Row view holder stored in each row's tag, so recycled rows skip the findViewById lookups.
	 */
	class ContentHolder {
		public TextView content_name;
		public CustormImageView content_img;
		public ImageView content_selected;
		public TextView content_size;
		public TextView content_time;

	}

	/**
	 * Adapter over the base adapter's datas list. Besides binding rows, it installs a click
	 * handler on each row that opens items or toggles their selection.
	 */
	public class NetDiskContentAdapter extends CommonAdapter {

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ContentHolder holder;
			// New rows are inflated and sized; recycled rows reuse the holder from their tag.
			if (convertView == null) {
				holder = new ContentHolder();
				convertView = mInflater.inflate(R.layout.netdisk_file_browser_item, null);
				// Each row has a fixed height taken from a dimension resource.
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						getResources().getDimensionPixelSize(
								R.dimen.netdisk_filebrowser_item_layout_height)));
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
				convertView.setTag(holder);
			} else {
				holder = (ContentHolder) convertView.getTag();
			}

			Content content = (Content) datas.get(position);

			ContentType contenttype = ContentType.getEnum(content.getType());
			// Folders show a folder icon and creation time; files show a thumbnail or type icon
			// and their size.
			if (contenttype == ContentType.FOLDER) {
				holder.content_img.setImageDrawable(getResources().getDrawable(
						R.drawable.netdisk_folder_item));

				holder.content_time.setVisibility(View.VISIBLE);
				holder.content_size.setVisibility(View.GONE);
				holder.content_time.setText(content.getCreateTime());
			} else if (contenttype == ContentType.FILE) {
				
				// Without a thumbnail URL, the icon follows the activity's file type.
				if (IDFTextUtil.isNull(content.getOttMinPic())) {
					int imageId = 0 ;
					if (type == FileType.IMAGE) {
						imageId = R.drawable.netdisk_pic_item;
						
					} else if (type == FileType.VIDEO) {
						imageId = R.drawable.netdisk_video_item;
						
					} else if (type == FileType.MUSIC) {
						imageId = R.drawable.netdisk_music_item;
						
					} else if (type == FileType.OTHER) {
						imageId = R.drawable.netdisk_other_item;
						
					}
					holder.content_img.setImageDrawable(getResources().getDrawable(
							imageId));
				} else {
					holder.content_img.setImageHttpUrl(content.getOttMinPic());
				}
				holder.content_time.setVisibility(View.GONE);
				holder.content_size.setVisibility(View.VISIBLE);
				if (!IDFTextUtil.isNull(content.getContentSize())) {
					Float size = Float.parseFloat(content.getContentSize());
					// contentSize is shown as kilobytes. Above 1024 it is shown as megabytes and
					// above 1024 * 1024 as gigabytes, rounded to one decimal; for example 1536
					// shows "1.5M".
					if (size > (1024 * 1024)) { // 保留一位小数
						size = size / (1024 * 1024);
						holder.content_size.setText(Math
								.round(size * 10.0f)
								/ 10.0f + "G");
					} else if (size > 1024) {
						size = size / 1024;
						holder.content_size.setText(Math
								.round(size * 10.0f)
								/ 10.0f + "M");
					} else if (size <= 1024) {
						// The strict comparisons keep exactly 1024 in kilobytes, printed as a
						// float such as "1024.0K".
						holder.content_size.setText(size + "K");
					}

				}

			}

			// The check mark follows membership in selectedContentList. Its tag mirrors that state
			// so a tap can toggle it without searching the list.
			if (editMode) {
				holder.content_selected.setVisibility(View.VISIBLE);
				if (!selectedContentList.contains(content)) {
					holder.content_selected.setTag(false);
					holder.content_selected
							.setImageResource(R.drawable.program_not_chose);

				} else {
					holder.content_selected.setTag(true);
					holder.content_selected
							.setImageResource(R.drawable.program_chosed);
				}
			} else {
				holder.content_selected.setVisibility(View.GONE);
			}

			if (!IDFTextUtil.isNull(content.getContentName())) {
				holder.content_name.setText(content.getContentName());
			}

			// position here is the adapter's own index, with no header offset, so it indexes datas
			// directly.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Content content = (Content) contentAdapter
							.getItemData(position);
					curContent = content;
					if (!editMode) {
						if (!IDFTextUtil.isNull(content)
								&& ContentType.getEnum(content.getType()) == ContentType.FOLDER) {
							// Same stack push as the list's item handler, plus telling the hooks a
							// subfolder is open.
							contentAdapter.removeAllDatas();
							currentId = content.getCategoryID();
							getContents(currentId, 1);
							categoryID[getLatestCategoryID()] = content
									.getCategoryID();
							updateBackBtnForHD(true);
							// 更新可用空间;
							updateUsageLayoutForHD(View.GONE);

						} else if (!IDFTextUtil.isNull(content)
								&& ContentType.getEnum(content.getType()) == ContentType.FILE) {
							// In dialog mode file taps do nothing.
							if (!isDialog) {
								int palyPosition = 0;

								ArrayList<String> uriList = new ArrayList<String>();
								ArrayList<String> nameList = new ArrayList<String>();
								List<Content> filelist = new ArrayList<Content>();

								// Collects only the files from contentList into parallel lists.
								// palyPosition becomes the index in uriList of the tapped path.
								// For example, [folder, A, B] with B tapped gives uriList [A, B]
								// and index 1.
								for (int i = 0; i < contentList.size(); i++) {
									if (ContentType.getEnum(contentList.get(i)
											.getType()) == ContentType.FILE) {
										uriList.add(contentList.get(i)
												.getContentPath());

										nameList.add(contentList.get(i)
												.getContentName());
										filelist.add(contentList.get(i));

									}
									if (contentList
											.get(i)
											.getContentPath()
											.equals(content.getContentPath())) {
										palyPosition = uriList.size() - 1;
									}

								}

								if (type == FileType.IMAGE) {
									// 更新可用空间;
									updateUsageLayoutForHD(View.GONE);
									showImage(palyPosition, uriList,
											filelist);

								} else if (type == FileType.MUSIC) {
									// Music files open through ACTION_VIEW with an audio MIME
									// type.
									Intent it = new Intent();
									it.setAction("android.intent.action.VIEW");
									Uri data = Uri.parse(content
											.getContentPath());
									it.setDataAndType(data, "audio/*");
									startActivity(it);
								} else if (type == FileType.VIDEO) {
									IDFToast.makeTextShort(mContext,"暂不支持该功能，请在机顶盒上观看");
								} else if (type == FileType.OTHER) {

									// For the other type the path decides the action: images open
									// in the viewer alone, videos ask IDFManager for a play URL
									// and pass mHandler, and anything else goes to ACTION_VIEW
									// with any MIME type.
									if (FileUtils.isImageFile(content.getContentPath())) { // 是图片文件

										List<Content> tempfilelist = new ArrayList<Content>();
										ArrayList<String> tempuriList = new ArrayList<String>();

										tempfilelist.add(content);
										tempuriList.add(content
												.getContentPath());
										// 更新可用空间;
										updateUsageLayoutForHD(View.GONE);
										showImage(0, tempuriList,
												tempfilelist);

									} else if (FileUtils.isVideoFile(content.getContentPath())) { // 是视频文件
										IDFManager
												.getNetDiskVideoPlayUrl(
														mContext, mHandler,
														content);
									} else {
										Intent it = new Intent();
										it.setAction("android.intent.action.VIEW");
										Uri data = Uri.parse(content
												.getContentPath());
										it.setDataAndType(data, "*/*");
										startActivity(it);
									}
								}
							}
						}
					} else {
						// In edit mode a tap flips the row's selection and refreshes which menu
						// actions fit.
						if (!(Boolean) holder.content_selected.getTag()) {
							holder.content_selected.setTag(true);
							selectedContentList.add((Content) contentAdapter
									.getItemData(position));
							holder.content_selected
									.setImageResource(R.drawable.program_chosed);
							checkContentType();
						} else {
							holder.content_selected.setTag(false);
							selectedContentList.remove(contentAdapter
									.getItemData(position));
							holder.content_selected
									.setImageResource(R.drawable.program_not_chose);
							checkContentType();
						}
					}
				}
			});
			return convertView;
		}

	}

	/**
	 * Fills the adapter with three folder and four file placeholders built locally, without any
	 * request.
	 */
	private void getPrivateDate() {
		List<Content> test = new ArrayList<Content>();
		for (int i = 0; i < 3; i++) {
			Content folder = new Content();
			folder.setContentName("testfolder");
			folder.setCreateTime("1921-02-01");
			folder.setContentSize("0");
			folder.setType(ContentType.FOLDER.getValue());
			test.add(folder);
		}
		for (int i = 0; i < 4; i++) {
			Content file = new Content();
			file.setContentName("testfile");
			file.setCreateTime("1921-2-22");
			file.setContentSize("512");
			file.setType(ContentType.FILE.getValue());
			test.add(file);
		}
		contentAdapter.removeAllDatas();
		contentAdapter.addNewDatas(test);
		contentAdapter.notifyDataSetChanged();
	}

	/**
	 * Bus subscriber for upload results. Action 1999 shows the upload error toast, action 2109 the
	 * success toast, and other objects are ignored.
	 */
	public void onEvent(Object action) {
		if (action instanceof EventAction) {
			EventAction eventAction = (EventAction) action;
			if(eventAction.getAction() == 1999){
				IDFToast.makeTextShort(mContext, getResources().getString(R.string.netdisk_upload_error));
				
			}else if(eventAction.getAction() == 2109){
				IDFToast.makeTextShort(mContext, getResources().getString(R.string.netdisk_upload_success));
			}

		}
	}

	/**
	 * Depth of the folder stack: the index of the first 0 slot, so the open folder is at depth
	 * minus 1. For example, [3, 57, 0, …] gives 2. With all 20 slots filled it returns 0.
	 */
	protected int getLatestCategoryID() {
		for (int i = 0; i < FILE_DEEPTH; i++) {
			if (categoryID[i] == 0) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Turns the "selectImageMap" extra, which maps file paths to names, into upload tasks and
	 * enters upload mode. Without that extra it only clears uploadList.
	 */
	@SuppressLint("NewApi")
	private void getUploadList() {
		uploadList.clear();
		Map<String, String> selectUpload = (Map<String, String>) getIntent()
				.getSerializableExtra("selectImageMap");
		if (!IDFTextUtil.isNull(selectUpload)) {
			Iterator<Map.Entry<String, String>> iter = selectUpload.entrySet()
					.iterator();
			while (iter.hasNext()) {
				DownloadInfo info = new DownloadInfo();
				Map.Entry<String, String> entry = iter.next();
				String filepath = entry.getKey();
				String filename = entry.getValue();
				Log.e("11111111111", "filename == "+ filename);
				info.setFileType(type);
				info.setDownloadPath(filepath);
				info.setFileName(filename);
				// Each upload gets a fresh random UUID as its resource code.
				info.setResourceCode(getFileID());
				info.setLoadType(LoadType.UPLOAD);
				info.setVideoType(VideoType.SD);
				info.setLoadState(LoadState.WAITING_STATE);
				info.setUserCode(Session.getInstance().getUserInfo()
						.getUserCode());
				File file = new File(filepath);
				if (file.exists()) {
					// Size is stored in whole kilobytes, for example 5000 bytes gives 4. Missing
					// files keep the default length.
					info.setContentLength((int) (file.length() / 1024));
				}
				uploadList.add(info);
			}
			remove_Layout.setVisibility(View.VISIBLE);
			editMode = false;
			uploadMode = true;
			editBtn.setText(getResources().getString(R.string.cancle));
			// The confirm button's label takes the number of picked files.
			removePlace.setText(String.format(getResources().getString(R.string.netdisk_upload_place), selectUpload.size()));
			search_Layout.setVisibility(View.GONE);
			menu_layout.setVisibility(View.GONE);
		}
	}

	private String getFileID() {
		UUID uuid = UUID.randomUUID();
		return uuid.toString();
	}

	/**
	 * These three hooks do nothing here; subclasses override them to adjust their own upload
	 * button, back icon and usage display.
	 */
	protected void showOrHideUploadBtnForHD(int visibleID) {

	}

	protected void updateBackBtnForHD(boolean isShow) {
		/**
		 * 让子类去更新返回按钮的图标
		 */
	}

	protected void updateUsageLayoutForHD(int useageVisibility) {
		/**
		 * 让子类去更新容量显示
		 */

	}

	/**
	 * Searches by keyword within categoryId, sending the category only when it is nonzero, page
	 * "0" and the usual page size. Results replace the rows and contentList in one go.
	 */
	private void getSearchResult(String keyWord, int categoryId) {
		userCode = Session.getInstance().getUserInfo().getUserCode();
		SearchResultParameters parameter = new SearchResultParameters();
		// Search mode stops the scroll loader from appending folder pages under the results.
		searchMode = true;
		parameter.setUserCode(userCode);
		parameter.setKeyWord(keyWord);
		if (categoryId != 0) {
			parameter.setCategoryId(categoryId + "");
		}
		parameter.setToPage("0");
		parameter.setPageSize(Constant.PAGE_SIZE + "");
		Session.getInstance();
		IDFNetDiskAgent.getInstance().searchNetDiskResult(parameter,
				new RequestListener() {

					@Override
					public void onComplete(BaseJsonBean arg0) {
						SearchResultJson result = (SearchResultJson) arg0;
						// A null reply or nonzero success shows the "no results" toast; the
						// current rows stay as they were.
						if (result != null && result.getSuccess() == 0) {
							contentList = result.getList();
							pageInfo = result.getPageInfo();
							if (contentAdapter != null) {
								contentAdapter.removeAllDatas();
								contentAdapter.addNewDatas(contentList);
								contentAdapter.notifyDataSetChanged();
							} else {
								IDFToast.makeTextShort(mContext, "没有找到结果");
							}
						} else {

							IDFToast.makeTextShort(mContext, "没有找到结果");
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

	/**
	 * Handles message 30 carrying a GetVideoRTSPURLJson. On success the returned URL opens through
	 * ACTION_VIEW with a video MIME type; otherwise the server error is shown.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 30:
				GetVideoRTSPURLJson getVideoRTSPURLJson = (GetVideoRTSPURLJson) msg.obj;
				if (getVideoRTSPURLJson.getSuccess() == 0) {
					String playUrl = getVideoRTSPURLJson.getObject();
					Intent it = new Intent();
					it.setAction("android.intent.action.VIEW");
					Uri data = Uri.parse(playUrl);
					it.setDataAndType(data, "video/*");
					startActivity(it);
				} else {
					IDFToast.makeTextShort(mContext,
							getVideoRTSPURLJson.getError());
				}
				break;
			}
		};
	};

}
