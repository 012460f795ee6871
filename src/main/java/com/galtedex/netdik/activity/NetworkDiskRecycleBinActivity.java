/*
 * Shows the user's network-disk recycle bin as a paged list and lets the user restore or
 * permanently delete chosen entries, or empty the whole bin. onResume always reloads page 1
 * through getRecycleContent, and the ScrollLoader callback asks for later pages as the list
 * scrolls; the isloading flag drops a page request while another is in flight. The top-bar button
 * toggles edit mode, which shows the bottom menu and per-row check marks; rows tapped in edit mode
 * go into or out of selectedList. optRecycle sends one request per selected entry, and each
 * successful reply removes that entry from the adapter and the selection.
 */
package com.galtedex.netdik.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.util.ScrollLoader;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.enums.ContentType;
import com.galtedex.enums.FileType;
import com.galtedex.enums.PackageType;
import com.galtedex.netdik.constant.Constant;
import com.galtedex.netdik.util.TopbarLayout;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFNetDiskAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.netdisk.dto.CommonResultJson;
import com.galtedex.transport.netdisk.dto.PageInfo;
import com.galtedex.transport.netdisk.dto.RecycleContent;
import com.galtedex.transport.netdisk.dto.RecycleContentJson;
import com.galtedex.transport.netdisk.requestparameters.ClearAllRecycleParameters;
import com.galtedex.transport.netdisk.requestparameters.OptRecycleFileParameters;
import com.galtedex.transport.netdisk.requestparameters.OptRecycleFolderParameters;
import com.galtedex.transport.netdisk.requestparameters.QueryRecycleContentParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NetworkDiskRecycleBinActivity extends Activity implements View.OnClickListener {
  /**
   * Rows loaded so far: replaced by the reply's list when page 1 arrives, appended to for every
   * later page.
   */
  private List<RecycleContent> recycleList;
  private TopbarLayout topBar;
  private Button editBtn;
  private ListView recycleListView;
  private TextView titleText;
  private RecycleContentAdapter recycleAdapter;
  /**
   * Entries checked in edit mode; cleared whenever edit mode is toggled, so a selection never
   * outlives one edit session.
   */
  private List<RecycleContent> selectedList = new ArrayList<RecycleContent>();
  private Boolean editMode = false;
  private LinearLayout clearallLayout;
  private LinearLayout recoverLayout;
  private LinearLayout deleteLayout;
  private LinearLayout menuLayout;
  private PageInfo pageInfo;
  private ScrollLoader loader;
  /**
   * True from the moment a page query is sent until its reply or error arrives; the scroll
   * callback skips loading while it is set.
   */
  private boolean isloading = false;
  /**
   * Only ever reset to 1 in onResume; later page numbers come from the ScrollLoader callback
   * instead.
   */
  private int curentPage = 1;
  
  /**
   * Refreshed from Session on every page query; clearAll and optRecycle reuse the value stored by
   * the last getRecycleContent call.
   */
  private String userCode;
  private LayoutInflater mInflater;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The layout must be set before initView, because initView looks up every view by id and
    // findViewById finds nothing without it.
    setContentView(R.layout.netdisk_recyclebin);
    mInflater = LayoutInflater.from(this);
    initView();
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Asking for page 1 makes the reply's current page 1, which tells the reply handler to throw
    // away the old rows instead of appending, so returning to the screen shows a fresh list.
    curentPage=1;
    getRecycleContent(curentPage);
  }

  private void initView() {
    // title
    topBar = (TopbarLayout) findViewById(R.id.topbar);
    topBar.setTitle(getResources().getString(R.string.netdisk_recycle_bin_type));
    // For this package type the back button and label are hidden and the top bar gets another
    // background; onKeyDown also withholds default Back handling for the same type.
    if(MyApplication.packageType == PackageType.TOPWAY_PAD){
      findViewById(R.id.back_btn).setVisibility(View.INVISIBLE);
      findViewById(R.id.back_text).setVisibility(View.INVISIBLE);
      topBar.setbackgroud(R.drawable.netdisk_center_top_bg);
    }
    // This button is the edit/cancel toggle handled under other_item in onClick.
    editBtn = (Button) findViewById(R.id.other_item);
    editBtn.setOnClickListener(this);
    // back
    findViewById(R.id.back_text).setOnClickListener(this);
    // view
    recycleListView = (ListView) findViewById(R.id.recycle_content_listview);
    // The loader receives the current and total page numbers from each successful reply and calls
    // loadData with the page to fetch next.
    loader = new ScrollLoader(this,recycleListView,new ScrollLoader.CallBack() {
      
      @Override
      public void loadData(int pageNo) {
        // Dropping the call while a query is outstanding keeps fast scrolling from requesting the
        // same page twice.
        if (!isloading) {
          getRecycleContent(pageNo);
        }
      }
    });
    clearallLayout = (LinearLayout) findViewById(R.id.recycle_clearall_icon);
    clearallLayout.setOnClickListener(this);
    recoverLayout = (LinearLayout) findViewById(R.id.recover_icon);
    recoverLayout.setOnClickListener(this);
    deleteLayout = (LinearLayout) findViewById(R.id.recycle_delete_icon);
    deleteLayout.setOnClickListener(this);
    menuLayout = (LinearLayout) findViewById(R.id.menu_layout);

    recycleAdapter = new RecycleContentAdapter();
    recycleListView.setAdapter(recycleAdapter);
    
  }
  
  private void getRecycleContent(int curPage){
    // Page size and page number are both sent as strings, the size taken from Constant.PAGE_SIZE.
    QueryRecycleContentParameters parameter = new QueryRecycleContentParameters();

    userCode = Session.getInstance().getUserCode();
    parameter.setUserCode(userCode);
    parameter.setPageSize(String.valueOf(Constant.PAGE_SIZE));
    parameter.setToPage(String.valueOf(curPage));
    // Set before the request and cleared in both onComplete and onError, so a failed query does
    // not block further paging.
    isloading = true;

    IDFNetDiskAgent.getInstance().queryNetDiskRecycleContent(parameter, new RequestListener() {

      @Override
      public void onStart() {
        super.onStart();
      }

      @Override
      public void onComplete(BaseJsonBean baseJsonBean) {
        isloading = false;
        RecycleContentJson result = (RecycleContentJson) baseJsonBean;
        // A success code of 0 is the only case that touches the list; any other reply just clears
        // isloading and leaves the rows as they were.
        if (result != null && result.getSuccess() == 0) {
          pageInfo = result.getPageInfo();
          // The page numbers the loader uses come from the server's reply, not from the page that
          // was requested.
          loader.setCurPage(pageInfo.getCurrentPage());
          loader.setPageCount(pageInfo.getTotalPages());
          // Page 1 replaces everything: the adapter is emptied and the stored list cleared before
          // being swapped for the reply's list. For example, a reply for page 2 of 3 skips this,
          // appends its rows at 153 and tells the loader 2 of 3.
          if(pageInfo.getCurrentPage() == 1){
            if(!IDFTextUtil.isNull(recycleAdapter)){
              recycleAdapter.removeAllDatas();
            }
            if(!IDFTextUtil.isNull(recycleList)){
              recycleList.clear();
            }
            recycleList = result.getRecycleContentList();
          }else{
            recycleList.addAll(result.getRecycleContentList());
          }
          // The adapter gets just this page's rows in both branches; for page 1 it was emptied
          // above, so it ends up holding only the new page.
          recycleAdapter.addNewDatas(result.getRecycleContentList());
        }
      }

      @Override
      public void onError(IDFError error) {
        super.onError(error);
        isloading = false;
      }
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.recycle_clearall_icon:
        clearAll();
        break;
      case R.id.recover_icon:
        optRecycle(Constant.RECYCLE_RECOVER);
        break;
      case R.id.recycle_delete_icon:
        optRecycle(Constant.RECYCLE_DELETE);
        break;
      case R.id.other_item:
        // The selection is cleared both on entering and on leaving edit mode.
        selectedList.clear();
        if (editMode) {
          editMode = false;
          menuLayout.setVisibility(View.GONE);
          editBtn.setText(getResources().getString(R.string.user_history_edit));
        } else {
          editMode = true;
          menuLayout.setVisibility(View.VISIBLE);
          editBtn.setText(getResources().getString(R.string.cancle));
        }
        // Redrawing makes every visible row show or hide its check mark for the new mode.
        recycleAdapter.notifyDataSetChanged();
        break;
      case R.id.back_text:
        onBackPressed();
        break;
     
      default:
        break;
    }
  }

  private void clearAll() {
    // One request empties the whole bin; no selection is needed.
    ClearAllRecycleParameters parameter = new ClearAllRecycleParameters();
    parameter.setUserCode(userCode);
    IDFNetDiskAgent.getInstance().clearallNetDiskRecycle(parameter, new RequestListener() {

      @Override
      public void onStart() {
        super.onStart();
      }

      @Override
      public void onComplete(BaseJsonBean baseJsonBean) {
        CommonResultJson result = (CommonResultJson) baseJsonBean;
        // Only on success are the selection, the stored rows and the adapter all emptied; on error
        // the list stays as it was.
        if (result != null && result.getSuccess() == 0) {
          if (!IDFTextUtil.isNull(selectedList)) {
            selectedList.clear();
          }
          if (!IDFTextUtil.isNull(recycleList)) {
            recycleList.clear();
          }
          recycleAdapter.removeAllDatas();
          recycleAdapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onError(IDFError error) {
        super.onError(error);
      }
    });

  }

  /**
   * Turns the generic action (recover or delete) plus each selected entry's type into a specific
   * operation code; files are addressed by content id and folders by category id. For example,
   * deleting a selection of one file and one folder sends two requests, one with
   * RECYCLE_DELETE_FILE and the file's content id and one with RECYCLE_DELETE_FOLDER and the
   * folder's category id.
   */
  private void optRecycle(int opttype) {
    int optType = 0;
    if (selectedList.size() > 0) {
      for (int i = 0; i < selectedList.size(); i++) {
        // Declared final so the reply callback can remove exactly the entry this request was for.
        final RecycleContent content = selectedList.get(i);
        // The entry type is stored as a string and parsed here; a non-numeric value throws
        // NumberFormatException.
        ContentType contenttype = ContentType.getEnum(Integer.parseInt(content.getType()));
        if (opttype == Constant.RECYCLE_DELETE) {
          if (contenttype == ContentType.FILE) {
            optType = Constant.RECYCLE_DELETE_FILE;
          } else if (contenttype == ContentType.FOLDER) {
            optType = Constant.RECYCLE_DELETE_FOLDER;
          }
        } else if (opttype == Constant.RECYCLE_RECOVER) {
          if (contenttype == ContentType.FILE) {
            optType = Constant.RECYCLE_RECOVER_FILE;
          } else if (contenttype == ContentType.FOLDER) {
            optType = Constant.RECYCLE_RECOVER_FOLDER;
          }
        }
        if (contenttype == ContentType.FILE) {
          OptRecycleFileParameters parameter = new OptRecycleFileParameters();
          parameter.setUserCode(userCode);
          parameter.setType(String.valueOf(optType));
          parameter.setContentId(content.getContentID());
          // The expiry date goes into the request only when the entry has one.
          if (!IDFTextUtil.isNull(content.getExpiryDate())) {
            parameter.setExpiryDate(content.getExpiryDate());
          }
          IDFNetDiskAgent.getInstance().optNetDiskRecycleContent(parameter, new RequestListener() {

            @Override
            public void onStart() {
              super.onStart();
            }

            @Override
            public void onComplete(BaseJsonBean baseJsonBean) {
              CommonResultJson result = (CommonResultJson) baseJsonBean;
              // A successful reply removes only the item this request was sent for, from both the
              // list and the selection.
              if (result != null && result.getSuccess() == 0) {
                recycleAdapter.remove(content);

                selectedList.remove(content);
                recycleAdapter.notifyDataSetChanged();
              }
            }

            @Override
            public void onError(IDFError error) {
              super.onError(error);
            }
          });
        } else if (contenttype == ContentType.FOLDER) {
          // Folder requests carry the category id rather than a content id, but are sent through
          // the same agent call as files.
          OptRecycleFolderParameters parameter = new OptRecycleFolderParameters();
          parameter.setUserCode(userCode);
          parameter.setType(String.valueOf(optType));
          parameter.setCategoryId(content.getCategoryID());
          if (!IDFTextUtil.isNull(content.getExpiryDate())) {
            parameter.setExpiryDate(content.getExpiryDate());
          }
          IDFNetDiskAgent.getInstance().optNetDiskRecycleContent(parameter, new RequestListener() {

            @Override
            public void onStart() {
              super.onStart();
            }

            @Override
            public void onComplete(BaseJsonBean baseJsonBean) {
              CommonResultJson result = (CommonResultJson) baseJsonBean;
              // As for files, a success reply removes just this folder from the list and the
              // selection.
              if (result != null && result.getSuccess() == 0) {
                recycleAdapter.remove(content);

                selectedList.remove(content);
                recycleAdapter.notifyDataSetChanged();
              }
            }

            @Override
            public void onError(IDFError error) {
              super.onError(error);
            }
          });
        }
      }
    }
    else{
      // With nothing selected no request is sent; the toast text depends on which action was
      // tapped.
      if(opttype == Constant.RECYCLE_RECOVER){
        IDFToast.makeTextShort(this, getResources().getString(R.string.netdisk_recover_select_error_tips));
      }
      else if(opttype == Constant.RECYCLE_DELETE){
        IDFToast.makeTextShort(this, getResources().getString(R.string.netdisk_delete_select_error_tips));
      }
    }
  }

  /**
   * Holds a row's child views in the row's tag so a recycled row skips the findViewById lookups.
   */
  public final class ContentHolder {
    public View convertView;
    public ImageView content_selected;
    public CustormImageView content_img;
    public TextView content_name;
    public TextView content_time;
    public TextView content_size;
  }

  public class RecycleContentAdapter extends CommonAdapter {

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      final ContentHolder holder;
      // A new row is inflated only when the ListView has none to reuse; otherwise the cached
      // holder comes back from the tag.
      if (convertView == null) {
        holder = new ContentHolder();
        convertView = mInflater.inflate(R.layout.netdisk_file_browser_item, null);
        holder.convertView = convertView;
        holder.content_selected = (ImageView) convertView.findViewById(R.id.item_selected);
        holder.content_img = (CustormImageView) convertView.findViewById(R.id.item_icon);
        holder.content_name = (TextView) convertView.findViewById(R.id.item_name);
        holder.content_time = (TextView) convertView.findViewById(R.id.item_time);
        holder.content_size = (TextView) convertView.findViewById(R.id.item_size);
        convertView.setTag(holder);
      } else {
        holder = (ContentHolder) convertView.getTag();
      }
      RecycleContent content = (RecycleContent) datas.get(position);

      // The entry type decides the icon and the second line: folders show their create time and
      // hide the size, files show their size and hide the time.
      ContentType type = ContentType.getEnum(Integer.parseInt(content.getType()));
      if (type == ContentType.FOLDER) {
        holder.content_img.setImageDrawable(getResources().getDrawable(R.drawable.netdisk_folder_item));
        holder.content_time.setText(content.getCreateTime());
        holder.content_time.setVisibility(View.VISIBLE);
        holder.content_size.setVisibility(View.GONE);
      }
      else if (type == ContentType.FILE) {
        // Without a content type a file gets the generic icon; with one, a thumbnail URL wins over
        // the type-based icon.
        if(!IDFTextUtil.isNull(content.getContentType())){
          FileType filetype = FileType.getEnum(Integer.valueOf(content.getContentType()));
          
          if(IDFTextUtil.isNull(content.getOttMinPic())){
            int imageId=0;
            if (filetype == FileType.IMAGE) {
              imageId = R.drawable.netdisk_pic_item;
            } else if (filetype == FileType.VIDEO) {
              imageId = R.drawable.netdisk_video_item;
            } else if (filetype == FileType.MUSIC) {
              imageId = R.drawable.netdisk_music_item;
            } else if (filetype == FileType.OTHER) {
              imageId = R.drawable.netdisk_other_item;
            }
            holder.content_img.setImageDrawable(getResources().getDrawable(imageId));
          }
          else{
            // The file's thumbnail is loaded from its URL instead of using a built-in icon.
            holder.content_img.setImageHttpUrl(content.getOttMinPic());
          }
        }
        else{
          holder.content_img.setImageDrawable(getResources().getDrawable(R.drawable.netdisk_other_item));
        }
        holder.content_size.setText(String.valueOf(content.getContentSize()));
        holder.content_size.setVisibility(View.VISIBLE);
        holder.content_time.setVisibility(View.GONE);
      }
      if (editMode) {
        holder.content_selected.setVisibility(View.VISIBLE);
      } else {
        holder.content_selected.setVisibility(View.GONE);
      }
      holder.content_name.setText(content.getContentName());
      // The check mark's tag stores whether this row is selected as a Boolean, worked out from
      // selectedList on every bind so reused rows show the right state.
      if(editMode){
        if (!selectedList.contains(content)) {
          holder.content_selected.setTag(false);
          holder.content_selected.setImageResource(R.drawable.program_not_chose);
        } else {
          holder.content_selected.setTag(true);
          holder.content_selected.setImageResource(R.drawable.program_chosed);
        }
      }
      
      final ContentHolder selectedHolder=holder;
      // The listener is set again on every bind so it captures this bind's position and holder; a
      // reused row therefore never acts on the item it showed before.
      convertView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // The item is read from the adapter by position when the click happens, not when the row
          // was bound.
          RecycleContent content = (RecycleContent) recycleAdapter.getItemData(position);

          if (!editMode) {
            ContentType contenttype = ContentType.getEnum(Integer.parseInt(content.getType()));
            if (contenttype == ContentType.FOLDER) {

            } else if (contenttype == ContentType.FILE) {

            }
          } else {
            // Edit mode always binds the tag before a click can land, so the cast finds a Boolean
            // here. Toggling updates the tag, the selection and the icon together; selectedList
            // finds the entry with RecycleContent's equals.
            if (!(Boolean) selectedHolder.content_selected.getTag()) {
              selectedHolder.content_selected.setTag(true);
              selectedList.add(content);
              selectedHolder.content_selected.setImageResource(R.drawable.program_chosed);
            } else {
              selectedHolder.content_selected.setTag(false);
              selectedList.remove(content);
              selectedHolder.content_selected.setImageResource(R.drawable.program_not_chose);
            }
          }

        }
      });
      return convertView;
    }

  }

  private void getTestData() {
    // Builds three folder entries and four file entries, the files with content types 0 through 3,
    // and hands them to the adapter in one call.
    recycleList = new ArrayList<RecycleContent>();
    for (int i = 0; i < 3; i++) {
      RecycleContent folder = new RecycleContent();
      folder.setCategoryID("1");
      folder.setContentName("testfolder");
      folder.setContentSize("512");
      folder.setCreateTime("1920-12-20");
      folder.setType(ContentType.FOLDER.getValue() + "");
      recycleList.add(folder);
    }
    for (int i = 0; i < 4; i++) {
      RecycleContent file = new RecycleContent();
      file.setCategoryID("1");
      file.setContentName("testfile");
      file.setContentSize("512");
      file.setCreateTime("1920-12-20");
      file.setType(ContentType.FILE.getValue() + "");

      file.setContentType(i + "");
      recycleList.add(file);
    }
    recycleAdapter.addNewData(recycleList);
    recycleAdapter.notifyDataSetChanged();
  }
  
  /**
   * Rewrites a compact yyyyMMddHHmmss timestamp as yyyy-MM-dd HH:mm:ss.
   */
  private String parseTime(String time) {
    SimpleDateFormat inputFormat = null;
    SimpleDateFormat outputFormat = null;
    Date date = null;
    String s = null;
    try {
      inputFormat = new SimpleDateFormat("yyyyMMddHHmmss");
      date = inputFormat.parse(time);
      outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      // Any exception, including unparsable or null input, is swallowed, so the method then
      // returns null.
      s = outputFormat.format(date);
    } catch (Exception e) {
    }
    return s;
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if(keyCode == KeyEvent.KEYCODE_BACK){
      // Returning false for Back here skips the default key handling, so Back does not close the
      // screen for this package type, which also hides the on-screen back button in initView.
      if(MyApplication.packageType == PackageType.TOPWAY_PAD){
        return false;
      }
    }
    return super.onKeyDown(keyCode, event);
  }
}
