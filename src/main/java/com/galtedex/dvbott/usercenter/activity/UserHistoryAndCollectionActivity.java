/*
 * Shows the signed-in user's watch history or favourites, chosen by the "flag" intent extra (1 for
 * history, 2 for favourites), and lets the user select and delete entries. onResume asks
 * IDFManager for the data and passes mHandler, and the handler's cases fill the views. History is
 * grouped by day into UserHistoryAdapter, whose rows each hold a nested grid; favourites go into
 * one grid. In edit mode (isEdit) a cell click toggles its selection in selectedHistorys or
 * selectedCollections; otherwise it starts the player activity. Deleting joins the selected ids
 * into a comma-separated string for IDFManager, and the matching handler case removes those items
 * locally and redraws.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.enums.AssetType;
import com.galtedex.enums.PackageType;
import com.galtedex.enums.PlayType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.bookmark.History;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.Poster;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 历史记录与收藏
 */
public class UserHistoryAndCollectionActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "UserHistoryAndCollectionActivity";

    /**
     * 提示title
     */
    TextView titleView;

    /**
     * 全选按钮
     */
    protected Button selectAllButton;

    /**
     * 编辑按钮
     */
    Button editButton;

    /**
     * 选中删除区域
     */
    LinearLayout selectAnddeleteLayout;

    /**
     * 取消编辑区域
     */
    TextView cancelEditTextView;

    /**
     * 收藏内容区域
     */
    LinearLayout collectionContentLayout;

    /**
     * 删除按钮
     */
    protected Button deleteButton;

    /**
     * 收藏历史的Gridview
     */
    GridView gridView;

    /**
     * 返回
     */
    RelativeLayout userBackLayout;

    /**
     * Created in initView from this activity; HistoryAndCollectionAdapter inflates its cells with
     * it, so initView must run before any grid is drawn.
     */
    private LayoutInflater mInflater;

    // 收藏的数据
    List<AssetListInfo> collections = new ArrayList<AssetListInfo>();

    // 历史的数据
    List<History> historys = new ArrayList<History>();

    // 选中收藏的数据
    List<AssetListInfo> selectedCollections = new ArrayList<AssetListInfo>();

    // 选中的历史的数据
    List<History> selectedHistorys = new ArrayList<History>();

    // 历史或收藏标志
    protected int historyOrCollection = 0;

    // 是否是编辑模式
    protected boolean isEdit = false;

    /**
     * Size of the latest non-empty history response, set only in the handler.
     */
    private int history_size = 0;

    /**
     * Size of the latest non-empty favourites response, set only in the handler.
     */
    private int collection_size = 0;

    /**
     * Adapter of the single favourites grid inside collectionContentLayout. In history mode each
     * day row builds its own instance instead, so this one only gets cleared there.
     */
    HistoryAndCollectionAdapter historyAndCollectionAdapter;

    private HistoryAndCollectionAdapter movieAdapter;

    List<HistoryAndCollectionAdapter> gridViewAdapters = new ArrayList<HistoryAndCollectionAdapter>();

    // 全选还是取消全选标志
    protected boolean selectAll = false;

    /** 历史展示ListView */
    private ListView mHistoryListView;

    /** 历史展示ListView的Adapter */
    private UserHistoryAdapter userHistoryAdapter;

    /** 用户历史记录总的Map */
    private Map<String, List<History>> historylistMap = new HashMap<String, List<History>>();

    /** 处理请求返回的handle信息 */
    private Handler mHandler = new Handler() {
        // Results of IDFManager calls arrive here, keyed by msg.what: the list cases fill the
        // adapters, and the delete cases remove the currently selected items from local state.
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 获取所有收藏列表
                case 13:
                    // The favourites response carries its list in msg.obj.
                    List<AssetListInfo> collectionList = (List<AssetListInfo>) msg.obj;
                    if (collectionList != null && collectionList.size() != 0 && !IDFTextUtil.isNull(collectionList)) {
                        collection_size = collectionList.size();
                        collections.clear();
                        // collections now refers to the received list itself, so selectAll's
                        // addAll and the adapter work with the same item objects.
                        collections = collectionList;
                        // Clearing before adding keeps a repeated response from appending the same
                        // items twice.
                        historyAndCollectionAdapter.removeAllDatas();

                        historyAndCollectionAdapter.addNewData(collections);
                        if (collections.size() == 0) {
                            IDFToast.makeTextLong(mActivity, getResources().getString(R.string.person_no_movie_collection));
                        }
                    } else {
                        IDFToast.makeTextLong(mActivity, getResources().getString(R.string.person_no_movie_collection));
                    }
                    break;

                // 获取历史
                case 21:
                    // historys is replaced even by a null or empty result, so later select-all and
                    // delete steps see exactly what the server last returned.
                    historys = (List<History>) msg.obj;
                    if (historys != null && historys.size() != 0) {
                        history_size = historys.size();
                        Log.e("userHistory", history_size + "__");
                        // Groups the entries by day and stores the result in historylistMap before
                        // handing it to the list adapter.
                        HashMap<String, List<History>> map = operateHistoryList(historys);
                        sortAndInitGridView(map);
                    } else {
                        IDFToast.makeTextLong(mActivity, getResources().getString(R.string.person_no_movie_history));
                    }
                    break;

                // 删除历史
                case 24:
                    // Removes by equals, so each selected History must be an object taken from
                    // historys for the removal to match.
                    for (History history : selectedHistorys) {
                        historys.remove(history);
                    }
                    selectedHistorys.clear();
                    // Rebuilds the day groups from the shortened historys list so the deleted
                    // cards disappear.
                    changeGridViews();
                    break;

                // 删除收藏
                case 17:
                    // The application keeps its own favourites map keyed by resource code; it is
                    // pruned here so other screens stop showing the deleted items.
                    TreeMap<String, AssetListInfo> favouriteMap = MyApplication.getInstance().getUserFavourite();
                    for (AssetListInfo assetListInfo : selectedCollections) {
                        historyAndCollectionAdapter.remove(assetListInfo);
                        if (!IDFTextUtil.isNull(favouriteMap)) {
                            // Same key as the map uses, so only the deleted asset's entry is
                            // dropped.
                            favouriteMap.remove(assetListInfo.getResourceCode());
                        }
                    }
                    // Writes the pruned map back so the application's copy matches what is shown.
                    MyApplication.getInstance().setUserFavourite(favouriteMap);
                    historyAndCollectionAdapter.notifyDataSetChanged();
                    selectedCollections.clear();
                    break;

                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle arg0) {
        this.setContentView(R.layout.user_history_and_collections_list_layout);
        super.onCreate(arg0);
        // Must run before initView, because initView picks the title text from
        // historyOrCollection.
        getHistoryOrCollecionFlag();
        initView();
    }

    /**
     * 获取历史或收藏的标志, 1---历史 2--收藏
     */
    private void getHistoryOrCollecionFlag() {
        // Defaults to 1, so an intent without the extra opens history mode.
        historyOrCollection = getIntent().getIntExtra("flag", 1);
    }

    @Override
    protected void findView() throws Exception {

    }

    @Override
    protected void setListener() throws Exception {

    }

    @Override
    protected void initView() {

        // The handler's toasts and the player launch use mActivity, so it is assigned before
        // anything can post to the handler.
        mActivity = this;
        mInflater = LayoutInflater.from(mActivity);
        userHistoryAdapter = new UserHistoryAdapter(mActivity);
        RelativeLayout topbar = (RelativeLayout) findViewById(R.id.top_bar);
        titleView = (TextView) findViewById(R.id.back_title_text);
        // Any flag other than 1 or 2 leaves the title text unchanged.
        if (historyOrCollection == 1) {
            titleView.setText("历史");
        } else if (historyOrCollection == 2) {
            titleView.setText("收藏");
        }
        titleView.setVisibility(View.VISIBLE);
		topbar.findViewById(R.id.back_btn).setOnClickListener(this);
		topbar.findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
        topbar.findViewById(R.id.search).setVisibility(View.GONE);
		topbar.findViewById(R.id.personal).setVisibility(View.GONE);
		topbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_top_background));

        selectAnddeleteLayout = (LinearLayout) findViewById(R.id.select_and_delete);

        editButton = (Button) findViewById(R.id.edit_all);
        editButton.setOnClickListener(this);

        cancelEditTextView = (TextView) findViewById(R.id.cancel_edit);
        cancelEditTextView.setOnClickListener(this);

        collectionContentLayout = (LinearLayout) findViewById(R.id.collection_content);

        deleteButton = (Button) findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);

        selectAllButton = (Button) findViewById(R.id.select_all);
        selectAllButton.setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.collection_grid);
        // This package type shows the grid with two columns instead of the layout's own count.
        if (MyApplication.packageType == PackageType.GEHUA) {
            gridView.setNumColumns(2);
        }
        // The adapter is attached empty; the favourites response fills it later.
        historyAndCollectionAdapter = new HistoryAndCollectionAdapter();
        gridView.setAdapter(historyAndCollectionAdapter);

        mHistoryListView = (ListView) findViewById(R.id.history_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is requested only for a logged-in session; for a guest, only the clearing steps
        // below run.
        if (Session.getInstance().isLogined()) {
            if (historyOrCollection == 1) {
                if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
                    mHistoryListView.setVisibility(View.VISIBLE);
                } else {
                    mHistoryListView.setVisibility(View.VISIBLE);
                }
                collectionContentLayout.setVisibility(View.GONE);
                // History mode hides the favourites area and shows the day-grouped list; the
                // response is handled in the handler's history case.
                IDFManager.getHistory(mActivity, mHandler);
            } else if (historyOrCollection == 2) {
                if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
                    mHistoryListView.setVisibility(View.GONE);
                } else {
                    mHistoryListView.setVisibility(View.GONE);
                }
                collectionContentLayout.setVisibility(View.VISIBLE);
                // Favourites mode hides the history list and shows the grid area instead.
                getFavorite();
            } else {
                return;
            }
        }
        // Both adapters are emptied on every resume, so items left from an earlier visit are gone
        // until new data comes back through the handler.
        if (!IDFTextUtil.isNull(historylistMap) && !IDFTextUtil.isNull(userHistoryAdapter)) {
            historylistMap.clear();
            userHistoryAdapter.setHistoryMapData(historylistMap);
            userHistoryAdapter.notifyDataSetChanged();
        }
        if (!IDFTextUtil.isNull(historyAndCollectionAdapter)) {
            historyAndCollectionAdapter.removeAllDatas();
            historyAndCollectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 对历史记录进行处理
     */
    private HashMap<String, List<History>> operateHistoryList(List<History> list) {
        // The old grouping is discarded first, so a rebuild never mixes old and new entries.
        if (!IDFTextUtil.isNull(historylistMap)) {
            historylistMap.clear();
        }

        HashMap<String, List<History>> map;
        // No list gives a null map, and historylistMap keeps the cleared map.
        if (IDFTextUtil.isNull(list)) {
            map = null;
        } else {
            // Each History is filed under the text before the first space of its date, so all
            // entries from one day share a key; with two entries on one day and one on another,
            // the map gets two keys, with lists of size 2 and 1.
            map = new HashMap<String, List<History>>();
            for (History history : list) {
                String date = history.getHistoryDate();
                // 按空格前的日期部分分组
                String effectDate = date.substring(0, date.indexOf(" "));
                IDFLog.d("UserHistoryAndCollectionActivity", effectDate + "__");

                List<History> item = map.get(effectDate);
                if (item == null) {
                    item = new ArrayList<History>();
                    map.put(effectDate, item);
                }

                item.add(history);
            }

            // Kept in the field so changeGridViews and onResume can reach the current grouping.
            historylistMap = map;
        }
        return map;
    }

    /**
     * 对于历史记录进行分组排序, 并且初始化Adapter
     */
    private void sortAndInitGridView(HashMap<String, List<History>> map) {
        // setHistoryMapData also sorts the day keys, so they are ready before the list asks for
        // rows.
        userHistoryAdapter.setHistoryMapData(map);
        // Re-attaching the adapter makes the ListView rebuild all its rows from the new map.
        mHistoryListView.setAdapter(userHistoryAdapter);
    }

    /**
     * 获取收藏列表！
     */
    private void getFavorite() {
        IDFManager.getAllFavourite(mActivity, mHandler);
    }

    /**
     * 删除多个收藏！
     */
    private void delMyFavorite(String resourceCode) {
        // The argument is one comma-separated string, so several favourites go out in a single
        // call whose response lands in the handler.
        IDFManager.delMyFavorite(mHandler, resourceCode);
    }

    /**
     * 删除历史
     */
    private void delHistory(String historyId) {
        // Same pattern for history: one joined id string, response handled in the handler.
        IDFManager.delHistory(mActivity, mHandler, historyId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back leaves the screen with the activity's normal back handling.
        if (id == R.id.back_title_text || id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.edit_all) {
            showEditView();
        } else if (id == R.id.cancel_edit) {
            cancelEdit();
        } else if (id == R.id.delete) {
            deleteSeleced();
        } else if (id == R.id.select_all) {
            selectAll();
        }
    }

    /**
     * 删除收藏或者历史
     */
    protected void deleteSeleced() {
        if (historyOrCollection == 1) {
            // The ids are joined only when selectAll is false; with selectAll set, the string's
            // starting value is passed as is.
            String historyIds = "";
            if (selectAll) {
                delHistory(historyIds);
            } else if (!IDFTextUtil.isNull(selectedHistorys)) {
                for (History history : selectedHistorys) {
                    // Each id is followed by a comma, and the last comma is cut off below: ids 7
                    // and 9 give "7,9," and then "7,9".
                    historyIds += history.getHistoryId() + ",";
                }
                // The trimmed string goes out in a single request.
                delHistory(historyIds.substring(0, historyIds.length() - 1));
            } else {
                IDFToast.makeTextShort(mActivity, "请选中要删除的历史记录");
            }
        } else if (historyOrCollection == 2) {
            String resourceCodeStrs = "";
            // As for history, under selectAll the codes are not joined and the starting value is
            // passed.
            if (selectAll) {
                delMyFavorite(resourceCodeStrs);
            } else if (!IDFTextUtil.isNull(selectedCollections)) {
                // Here a comma goes only between items, so no trimming is needed: codes a, b and c
                // give "a,b,c".
                for (int i = 0; i < selectedCollections.size(); i++) {
                    if (i != selectedCollections.size() - 1) {
                        resourceCodeStrs += selectedCollections.get(i).getResourceCode() + ",";
                    } else {
                        resourceCodeStrs += selectedCollections.get(i).getResourceCode();
                    }
                }
                delMyFavorite(resourceCodeStrs);
            } else {
                IDFToast.makeTextShort(mActivity, "请选中要删除的收藏记录");
            }
        }
    }

    /**
     * 选择全部！
     */
    protected void selectAll() {

        // Select-all only works in edit mode, because only then are the check marks visible.
        if (!isEdit) {
            return;
        }

        if (historyOrCollection == 2) {
            // The selection is emptied first, so the button toggles: the first press selects every
            // item, and the next leaves none selected.
            selectedCollections.clear();
            if (!IDFTextUtil.isNull(collections) && !selectAll) {
                selectAll = true;
                selectedCollections.addAll(collections);
                // Redraws so each cell shows its new check mark.
                changeGridViews();
            } else if (!IDFTextUtil.isNull(collections) && selectAll) {
                // Clears the flag; the earlier clear() has already emptied the selection.
                selectAll = false;
                changeGridViews();
            }
        } else if (historyOrCollection == 1) {
            selectedHistorys.clear();
            if (!IDFTextUtil.isNull(historys) && !selectAll) {
                selectAll = true;
                selectedHistorys.addAll(historys);
                changeGridViews();
            } else if (!IDFTextUtil.isNull(historys) && selectAll) {
                selectAll = false;
                changeGridViews();
            }
        }
    }

    /**
     * 刷新Grid View！
     */
    protected void changeGridViews() {

        // History cells are built inside the day rows, so the groups are rebuilt from historys and
        // handed to the list adapter again.
        if (historyOrCollection == 1) {
            operateHistoryList(historys);
            userHistoryAdapter.setHistoryMapData(historylistMap);
        } else if (historyOrCollection == 2) {
            // The favourites grid reads selectedCollections and isEdit in getView, so a plain
            // refresh is enough.
            historyAndCollectionAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 显示编辑层！
     */
    private void showEditView() {
        // Repeated presses while already editing do nothing.
        if (!isEdit) {
            isEdit = true;
            selectAnddeleteLayout.setVisibility(View.VISIBLE);
            cancelEditTextView.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
            // Redraws so every cell shows its check mark and switches its click to selection.
            changeGridViews();
        }
    }

    /**
     * 取消编辑！
     */
    private void cancelEdit() {
        // Leaves edit mode and resets both select-all and the selection, so the next edit session
        // starts with nothing chosen.
        if (isEdit) {
            isEdit = false;
            selectAll = false;
            selectAnddeleteLayout.setVisibility(View.GONE);
            cancelEditTextView.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);

            if (historyOrCollection == 1) {
                if (!IDFTextUtil.isNull(selectedHistorys)) {
                    selectedHistorys.clear();
                }
            } else if (historyOrCollection == 2) {
                if (!IDFTextUtil.isNull(selectedCollections)) {
                    selectedCollections.clear();
                }
            }

            // Redraws so the check marks hide and clicks open the player again.
            changeGridViews();
        }
    }

    /**
     * 删除用户历史选中的集合！
     */
    public void deleteHistory(boolean flag, History history) {
        // Called from a cell click: true adds the entry if absent, so it never appears twice;
        // false removes it.
        if (flag) {
            if (!IDFTextUtil.isNull(selectedHistorys)) {
                if (!selectedHistorys.contains(history)) {
                    selectedHistorys.add(history);
                }
            } else {
                selectedHistorys.add(history);
            }
        } else {
            if (!IDFTextUtil.isNull(selectedHistorys) && selectedHistorys.contains(history)) {
                selectedHistorys.remove(history);
                // Unchecking one entry clears selectAll, so the next select-all press selects
                // everything instead of deselecting.
                selectAll = false;
            }
        }
    }

    /**
     * 删除用户收藏选中的集合！
     */
    public void deleteCollection(boolean flag, AssetListInfo assetListInfo) {
        // Same rules as deleteHistory, applied to selectedCollections; the listener in the grid
        // adapter calls it in favourites mode.
        if (flag) {
            if (!IDFTextUtil.isNull(selectedCollections)) {
                if (!selectedCollections.contains(assetListInfo)) {
                    selectedCollections.add(assetListInfo);
                }
            } else {
                selectedCollections.add(assetListInfo);
            }
        } else {
            if (!IDFTextUtil.isNull(selectedCollections) && selectedCollections.contains(assetListInfo)) {
                selectedCollections.remove(assetListInfo);
                selectAll = false;
            }
        }
    }

    /**
     * Caches the views of one grid cell, so a recycled convertView skips the findViewById lookups.
     */
    public static class ViewHolder {
        ImageButton chooseFlag;
        CustormImageView mRecommandPoster;
        CustormImageView mResourceCode;
        TextView mVideoTitle;
    }

    /**
     * Grid adapter shared by both modes: with historyOrCollection 1 its items are History objects,
     * with 2 they are AssetListInfo, and getView casts by that flag.
     */
    public class HistoryAndCollectionAdapter extends CommonAdapter {


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Final copy of the position, so the click listeners below read the item at the index
            // of this call.
            final int index = position;
            ViewHolder viewHolder;
            // A fresh cell is inflated and tagged with its holder; a recycled one gives its holder
            // back through getTag.
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.recommend_video_grid, null);
                viewHolder.mRecommandPoster = (CustormImageView) convertView.findViewById(R.id.recommand_poster);
                viewHolder.mVideoTitle = (TextView) convertView.findViewById(R.id.video_title);

                viewHolder.mResourceCode = (CustormImageView) convertView.findViewById(R.id.resource_code);
                viewHolder.chooseFlag = (ImageButton) convertView.findViewById(R.id.choose_flag);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String url = null;
            String title = null;
            List<Poster> poster = new ArrayList<Poster>(); // 初始化
            // The poster url is the first poster's local path, when a first poster is present.
            if (historyOrCollection == 1) {

                History history = (History) getDatas().get(position);
                poster = history.getAsset().getPosterInfo();
                if (!IDFTextUtil.isNull(poster) && !IDFTextUtil.isNull(poster.get(0))) {
                    url = poster.get(0).getLocalPath();
                }
                title = history.getAsset().getAssetName();

                // //判断是否选中
                viewHolder.chooseFlag.setTag(false);
                // History selection is matched by historyId, not by object identity.
                for (History ht : selectedHistorys) {
                    if (ht.getHistoryId().equals(history.getHistoryId())) {
                        viewHolder.chooseFlag.setTag(true);
                        break;
                    }
                }

            } else if (historyOrCollection == 2) {

                AssetListInfo assetListInfo = (AssetListInfo) getDatas().get(position);
                poster = assetListInfo.getPosterInfo();
                if (!IDFTextUtil.isNull(poster) && !IDFTextUtil.isNull(poster.get(0))) {
                    url = poster.get(0).getLocalPath();
                }
                title = assetListInfo.getAssetName();

                // //判断是否选中
                if (selectedCollections.contains(assetListInfo)) {
                    // Favourites selection is matched with contains, so it depends on
                    // AssetListInfo equality.
                    viewHolder.chooseFlag.setTag(true);
                } else {
                    viewHolder.chooseFlag.setTag(false);
                }

            }

            if (!IDFTextUtil.isNull(title)) {
                viewHolder.mVideoTitle.setText(title);
            }
            if (!IDFTextUtil.isNull(url)) {
                viewHolder.mRecommandPoster.setImageHttpUrl(url);
            }
            // The check mark is shown only in edit mode, but its chosen state is stored in its tag
            // in both modes.
            if (isEdit) {
                viewHolder.chooseFlag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.chooseFlag.setVisibility(View.GONE);
            }

            // The tag holds a Boolean; a missing tag draws the not-chosen image.
            if (!IDFTextUtil.isNull(viewHolder.chooseFlag.getTag()) && (Boolean) viewHolder.chooseFlag.getTag()) {
                viewHolder.chooseFlag.setBackgroundResource(R.drawable.program_chosed);
            } else {
                viewHolder.chooseFlag.setBackgroundResource(R.drawable.program_not_chose);
            }

            // In edit mode, clicking the cell or the check mark toggles the same state through one
            // shared listener.
            if (isEdit) {
                final ViewHolder holder = viewHolder;
                View.OnClickListener listener = new View.OnClickListener() {
                    // Starts from the state the cell was drawn with, so the first click inverts
                    // what the user sees.
                    boolean click = !IDFTextUtil.isNull(holder.chooseFlag.getTag()) && (Boolean) holder.chooseFlag.getTag();

                    @Override
                    public void onClick(View v) {
                        if (!click) {
                            click = true;
                            holder.chooseFlag.setBackgroundResource(R.drawable.program_chosed);
                            holder.chooseFlag.setTag(true);
                        } else {
                            click = false;
                            holder.chooseFlag.setBackgroundResource(R.drawable.program_not_chose);
                            holder.chooseFlag.setTag(false);
                        }

                        // Passes the new state on so the activity's selection list follows the
                        // check mark.
                        if (historyOrCollection == 1) {
                            deleteHistory(click, (History) getItem(index));
                        } else if (historyOrCollection == 2) {
                            deleteCollection(click, (AssetListInfo) getItem(index));
                        }
                    }
                };

                convertView.setOnClickListener(listener);
                viewHolder.chooseFlag.setOnClickListener(listener);
            } else {
                // Outside edit mode, a click opens the item's page with the playback extras.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int type = 0;
                        int videoType = 0;
                        String resourceCode = null;
                        String resourceName = null;
                        String url = null;
                        List<Poster> posters = null;
                        if (historyOrCollection == 1) {
                            History history = (History) getItem(index);
                            videoType = history.getAsset().getVideoType();
                            // A history entry with a package resource code opens the package,
                            // typed as AssetType.PACKAGE; otherwise the asset's own code and type
                            // are used.
                            if (!IDFTextUtil.isNull(history.getAssetPkgResourceCode()) && history.getAssetPkgResourceCode() != "") {
                                resourceCode = history.getAssetPkgResourceCode();
                                type = AssetType.PACKAGE.getValue();
                            } else {
                                resourceCode = history.getAsset().getResourceCode();
                                type = history.getAsset().getType();
                            }
                            resourceName = history.getAsset().getAssetName();
                            posters = history.getAsset().getPosterInfo();
                        } else if (historyOrCollection == 2) {

                            AssetListInfo assetListInfo = (AssetListInfo) getItem(index);
                            type = assetListInfo.getType();
                            videoType = assetListInfo.getVideoType();
                            assetListInfo.getPlayType();
                            resourceCode = assetListInfo.getResourceCode();
                            resourceName = assetListInfo.getAssetName();
                            posters = assetListInfo.getPosterInfo();
                        }
                        // 跳转到点播播放页
                        Intent videoPlayerIntent = new Intent();
                        // The target activity is picked by the action string kept in resources.
                        videoPlayerIntent.setAction(getString(R.string.activity_vodplayergroup));
                        if (!IDFTextUtil.isNull(posters) && !IDFTextUtil.isNull(posters.get(0).getLocalPath())) {
                            url = posters.get(0).getLocalPath();
                        }
                        videoPlayerIntent.putExtra("resourceCode", resourceCode);
                        videoPlayerIntent.putExtra("assertTitle", resourceName);
                        videoPlayerIntent.putExtra("posterUrl", url);
                        videoPlayerIntent.putExtra("sourceType", 2);
                        videoPlayerIntent.putExtra("type", type);
                        videoPlayerIntent.putExtra("videoType", videoType);
                        videoPlayerIntent.putExtra("playType", PlayType.VOD.getValue());
                        mActivity.startActivity(videoPlayerIntent);

                    }
                });

            }
            return convertView;
        }
    }

    /**
     * Each row of the history ListView is one day: a date header above a nested grid of that day's
     * entries.
     */
    public class UserHistoryAdapter extends BaseAdapter {

        /**
         * Starts as an empty map, so getCount is 0 until setHistoryMapData runs.
         */
        private Map<String, List<History>> historyMap = new HashMap<String, List<History>>(); // 存放按日期分组的历史数据

        private Context mActivity;
        /**
         * Day keys in display order; getItem and getView index into it by row position.
         */
        private Object[] key_array;
        private LayoutInflater mInflater;

        public class ViewHolder {

            TextView dateTextView;

            GridView movieGirdView;
        }

        public UserHistoryAdapter(Context mActivity) {
            this.mInflater = LayoutInflater.from(mActivity);
            this.mActivity = mActivity;
        }

        /**
         * Must run before rows are drawn, because key_array is built only here.
         */
        public void setHistoryMapData(Map<String, List<History>> map) {
            historyMap = map;
            Set<String> set = historyMap.keySet();
            Object[] temp_array = set.toArray();
            // Keys sort in ascending string order, and the loop below reverses them so later days
            // come first.
            Arrays.sort(temp_array);

            // 日期倒序排列
            int temp_len = temp_array.length;
            // For three keys, i = 0 takes index 2, i = 1 index 1 and i = 2 index 0, giving
            // descending order.
            key_array = new Object[temp_len];
            for (int i = 0; i < temp_len; i++) {
                key_array[i] = temp_array[temp_len - 1 - i];
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // One row per day group.
            return historyMap == null ? 0 : historyMap.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the list of entries for the day shown at that row.
            return !IDFTextUtil.isNull(historyMap) ? historyMap.get(key_array[position]) : null;
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id; 0 is returned for every position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Recycled rows reuse their holder, as in the grid adapter.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.history_collection_divider_by_date, null);
                viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.history_collection_date);
                viewHolder.movieGirdView = (GridView) convertView.findViewById(R.id.movie_gird_view);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The key is the day text grouped in operateHistoryList.
            String date = (String) key_array[position];

            // Everything after the first dash is kept, so a key shaped "yyyy-MM-dd" shows as
            // "MM-dd".
            int index = date.indexOf("-");
            date = date.substring(index + 1);

            if (!IDFTextUtil.isNull(historyMap) && !IDFTextUtil.isNull(viewHolder)) {
                        // Each row builds a new grid adapter filled with that day's entries; in
                        // history mode its getView casts them to History.
                        HistoryAndCollectionAdapter movieAdapter = new HistoryAndCollectionAdapter();
                        // "Today" is the device clock shifted by MyApplication.deltatime seconds;
                        // a value of 60 adds 60000 ms, and the L suffix keeps the product a long.
                        Date gettime = new Date(System.currentTimeMillis() + (MyApplication.deltatime * 1000L));
                        String today = new SimpleDateFormat("MM-dd").format(gettime);

                        // A header whose "MM-dd" text equals today's shows the localized "today"
                        // string instead.
                        if (date.equals(today))
                            date = mActivity.getResources().getString(R.string.today);
                        viewHolder.dateTextView.setText(date);

                        movieAdapter.addNewData(historyMap.get(key_array[position]));
                        viewHolder.movieGirdView.setAdapter(movieAdapter);

            }else{
                // Fallback row built from a transparent item layout.
                convertView = mInflater.inflate(R.layout.video_item_transparent, parent,
                        false);
                convertView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

    }
}
