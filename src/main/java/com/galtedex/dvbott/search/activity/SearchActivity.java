/*
 * Drives a search screen that loads popular keywords from the server, keeps a short search history
 * in preferences, asks for related keywords while the user types, and shows search results split
 * between a VOD grid and a live-program grid. Typing goes through afterTextChanged to
 * getRelatedKeyWord. Tapping a keyword or the search button goes through executeSearch,
 * changeAllLiveVodTextColor(0) and searchWithKeyWords, whose callback fills both adapters and ends
 * on the VOD tab. changeView toggles the keyword, history, related, result and no-network panels.
 * A tap on a live-grid row either opens playback for a started program or toggles its booking.
 */
package com.galtedex.dvbott.search.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.search.adapter.FlyHotSearchListViewAdapter;
import com.galtedex.dvbott.search.adapter.FlySearchResultGridViewAdapter;
import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.dvbott.util.PreferencesUtils;
import com.galtedex.dvbott.util.ScrollLoader;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.view.NonScrollGridView;
import com.galtedex.enums.PackageType;
import com.galtedex.enums.PlayType;
import com.galtedex.multiscreen.widget.CustomProgressDialog;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.vod.KeyWord;
import com.galtedex.transport.dto.vod.KeyWordJson;
import com.galtedex.transport.dto.vod.Resource;
import com.galtedex.transport.dto.vod.ResourceJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.AddBookParameters;
import com.galtedex.transport.requestparameters.DelBookParameters;
import com.galtedex.transport.requestparameters.GetKeyWordParameters;
import com.galtedex.transport.requestparameters.GetRelatedKeyWordParameters;
import com.galtedex.transport.requestparameters.QueryAssetListParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.Log;
import com.galtedex.util.log.IDFLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements OnClickListener, TextWatcher, OnItemClickListener,
        OnEditorActionListener {
    public final String                   TAG                  = SearchActivity.class.getName();
    protected EditText                    mSearchEditText;
    protected ImageButton                 mClearEdittextBtn;
    protected Button                      mSearchButton;
    protected TextView                    allSearchTextView;
    protected TextView                    allVodTextView;
    protected TextView                    allLiveTextView;
    protected TextView                    searchTitleTextView;
    protected ImageButton                 mBackBtn;
    protected TextView                    mSearchResultText;
    protected ListView                    mHotSearchListView;
    protected ListView                    mSearchHistoryListView;
    protected ListView                    mRelateSearchListView;
    protected GridView                    mSearchResultGridView;
    protected GridView                    mSearchResultGridViewForLive;
    protected NonScrollGridView           hotGridView;
    protected TextView                    hotTitle;
    protected RelativeLayout              allVodLiveLayout;
    protected LinearLayout                footLayout;
    protected RelativeLayout              mNoNetworkLayout;
    /**
     * Tab labels in the order all, live, VOD, so a label's index matches both the index
     * changeAllLiveVodTextColor takes and the mQueryType codes.
     */
    protected List<TextView>              searchTextViews      = new ArrayList<TextView>();
    /**
     * Adapter of the live grid; selectedEpgListIndex decides which of its rows is drawn
     * highlighted.
     */
    private EpgAdapter                    eAdapter;

    /**
     * Set to this activity in onCreate; request callbacks use it for toasts, dialogs and starting
     * activities.
     */
    protected Activity                    mContext;
    /**
     * Keyword of the last executed search, which searchWithKeyWords sends; it stays null until
     * executeSearch runs.
     */
    protected String                      keywordStr           = null;
    /**
     * Replaced by showProgressDialog at each request start and dismissed in that request's
     * onComplete or onError.
     */
    protected CustomProgressDialog        waitDialog;
    /**
     * Recreated each time changeView shows the history panel, reloading its entries from
     * preferences.
     */
    protected SearchHistoryListViewAdapter          historyAdapter;
    /**
     * Holds the hot keywords in ketyWords order; the hot list and hot grid click handlers index
     * ketyWords by row position, so both must keep the same order.
     */
    protected FlyHotSearchListViewAdapter        hotSearchAdapter;
    protected FlySearchResultGridViewAdapter searchResultAdapter;
    /**
     * Same adapter class as the hot list, fed with relateKeyWords.
     */
    protected FlyHotSearchListViewAdapter        searchRelateAdapter;
    /**
     * Pages the VOD grid; each search response sets its current page and page count.
     */
    protected ScrollLoader                loader;
    /**
     * True while a search request is in flight; the loader's callback skips paging while it is
     * set.
     */
    protected boolean                     loadFlag;
    
    /**
     * Hot keywords from the last successful initHotKeyWord response; null until then, and cleared
     * in onDestroy.
     */
    protected List<KeyWord>               ketyWords;
    /**
     * Mirrors the related list's rows, so its click handler can look a keyword up by row position.
     */
    protected List<KeyWord>               relateKeyWords       = new ArrayList<KeyWord>();

    protected RelativeLayout              mSearchResultLayout;
    protected RelativeLayout              mSearchKeywordsLayout;

    // 关键字之间的转换
    public final float                    KEYWORDS_FLING_DISTANCE = 120;

    // 加载界面
    protected final int                   SHOW_HOT_SEARCH_LIST = 1;
    /**
     * Panel codes for changeView; as final fields with constant initializers they are constant
     * expressions, which lets them serve as switch labels.
     */
    protected final int                   SHOW_SEARCH_HISTORY_LIST = 2;
    protected final int                   SHOW_SEARCH_RESULT_LIST = 3;
    protected final int                   SHOW_SEARCH_RELATE_LIST = 10;
    protected final int                   SHOW_NO_NETWORK      = 4;

 // 历史保存次数
    protected final int                   SEARCH_HISTORY_COUNT = 5; 
    /**
     * Separator of the stored history string; it cannot occur inside an entry, because each entry
     * is URL-encoded first, which turns a comma into %2C.
     */
    protected final String                historySpliteStr     = ",";
    
    protected int                         mQueryType           = 0;                                                                                                                                          // 0搜索点播和直播，1搜索直播，2搜索点播
    /**
     * Row of the live grid drawn highlighted; set by locatedAtPlaybackItemForLive after a search
     * and by a tap in onItemClick.
     */
    private int selectedEpgListIndex;
    /**
     * Scratch lists that take one response page, split by resource type, before it is appended to
     * the two adapters.
     */
    private List<Resource> vodResList=new ArrayList<Resource>();
    private List<Resource> LiveResList=new ArrayList<Resource>();
    
    
    /**
     * The content view is set before super.onCreate, so the layout's views exist for any lookup
     * made during base initialization. The hot-keyword request goes out only after super.onCreate
     * returns; its callback writes to hotSearchAdapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.search_layout);
        mContext = this;
        super.onCreate(savedInstanceState);
        initHotKeyWord();

    }
    
    /**
     *功能描述: 搜索下的相关搜索
     *
     * @param keyWordParam
     */
    private void getRelatedKeyWord(String keyWordParam) {
        // keyWordParam arrives already URL-encoded from afterTextChanged. Only a success response
        // with a non-empty list changes anything: relateKeyWords and the related adapter are both
        // replaced and the related panel is shown. An empty list or a failed response leaves the
        // current panel as it is.
        GetRelatedKeyWordParameters parameters = new GetRelatedKeyWordParameters();
        parameters.setKeyWord(keyWordParam);
        
        IDFMsisAgent.getInstance().getRelatedKeyWord(parameters, new RequestListener() {
            
            public void onComplete(BaseJsonBean baseJsonBean) {
                if (null != baseJsonBean) {
                    boolean bol = BaseJsonBean.checkResult(mContext, baseJsonBean);
                    if (bol && baseJsonBean.getRet() == 0) {
                        KeyWordJson result = (KeyWordJson) baseJsonBean;
                        if (null != result && result.getRet() == 0) {
                            List<KeyWord> keyWords = result.getDatas();
                            if (!IDFTextUtil.isNull(keyWords)) {
                                if (!IDFTextUtil.isNull(relateKeyWords)) {
                                    relateKeyWords.clear();
                                }
                                relateKeyWords.addAll(keyWords);
                                changeView(SHOW_SEARCH_RELATE_LIST);
                                searchRelateAdapter.removeAllDatas();
                                searchRelateAdapter.addNewData(keyWords);
                            }
                        }
                    }
                }
            }
        });
        
    }

    /**
     * 
     *功能描述:获取搜索最热关键字 ,
     *
     */
    private void initHotKeyWord() {
        // onStart creates waitDialog, and both onComplete and onError dismiss it, so the dialog
        // closes on every outcome. A null response shows a toast; a response rejected by
        // checkResult or carrying a non-zero ret adds nothing here.
        GetKeyWordParameters parameters = new GetKeyWordParameters();
        IDFMsisAgent.getInstance().getKeyWord(parameters, new RequestListener() {
            @Override
            public void onStart() {
                showProgressDialog();
                super.onStart();
            }

            @Override
            public void onComplete(BaseJsonBean baseJsonBean) {
                waitDialog.dismiss();
                if (null != baseJsonBean) {
                    boolean bol = BaseJsonBean.checkResult(mContext, baseJsonBean);
                    if (bol && baseJsonBean.getRet() == 0) {
                        KeyWordJson result = (KeyWordJson) baseJsonBean;
                        if (!IDFTextUtil.isNull(result.getDatas())) {
                            ketyWords = result.getDatas();
                            loadSearchKeyWords();
                        }
                    }
                }else{
                    IDFToast.makeTextShort(mContext, "获取搜索最热关键字失败!");
                }
            }

            @Override
            public void onError(IDFError error) {
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Does nothing when ketyWords is null or empty. The adapter's rows follow ketyWords order, and
     * the hot list and hot grid click handlers rely on that when they index ketyWords by position.
     */
    private void loadSearchKeyWords() {
        if (!IDFTextUtil.isNull(ketyWords)) {
			hotSearchAdapter.addNewDatas(ketyWords);
		}
    }

    /**
     * After the base teardown, hides the keyboard through mSearchEditText's window token and
     * empties the hot keyword list.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideInputModel();
        if (ketyWords != null && ketyWords.size() != 0) {
            ketyWords.clear();
        }
        System.gc();
    }

    @Override
    protected void findView() throws Exception {

    }

    /**
     * Looks up the views and wires the listeners; the adapters created here are the ones the
     * request callbacks fill later.
     */
    @Override
    protected void initView() throws Exception {
        initTopView();
        mSearchEditText = (EditText) findViewById(R.id.search_editText);
        mSearchEditText.addTextChangedListener(this);
        // The field starts unfocusable with input type 0, so no soft keyboard comes up on entry;
        // the touch listener below switches it to normal text input when the user touches it.
        mSearchEditText.setFocusable(false);
        mSearchEditText.setInputType(0);
        mSearchEditText.setOnEditorActionListener(this);
        
        // onTouch runs for each touch event, so a single tap (down and up) rebuilds the history
        // panel at least twice. Returning false lets the EditText still receive and handle the
        // event itself.
        mSearchEditText.setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                    mSearchEditText.setInputType(InputType.TYPE_CLASS_TEXT); 
                    mSearchEditText.setFocusable(true);
                    mSearchEditText.setFocusableInTouchMode(true);
                    showSearchHistory();
                return false;
            }
        });
        mClearEdittextBtn = (ImageButton) findViewById(R.id.clear_edittext_btn);
        mClearEdittextBtn.setOnClickListener(this);
        mSearchButton = (Button) findViewById(R.id.search_button);
        mSearchButton.setOnClickListener(this);
        
        allVodLiveLayout = (RelativeLayout)findViewById(R.id.all_vod_live_num);
        
        allSearchTextView = (TextView) findViewById(R.id.search_result_all);
        allSearchTextView.setOnClickListener(this);
        // The all tab stays hidden, yet every search still starts through its index 0 in
        // changeAllLiveVodTextColor.
        allSearchTextView.setVisibility(View.GONE);
        allVodTextView = (TextView) findViewById(R.id.search_result_vod);
        allVodTextView.setOnClickListener(this);
        allVodTextView.setText("点播");
        allLiveTextView = (TextView) findViewById(R.id.search_result_live);
        allLiveTextView.setText("直播");
        allLiveTextView.setOnClickListener(this);
        searchTextViews.add(allSearchTextView);
        searchTextViews.add(allLiveTextView);
        searchTextViews.add(allVodTextView);
        
        mSearchResultText = (TextView) findViewById(R.id.search_result_text);
        mRelateSearchListView = (ListView)findViewById(R.id.search_relate_list);
        searchRelateAdapter = new FlyHotSearchListViewAdapter(this);
        mRelateSearchListView.setAdapter(searchRelateAdapter);
        mRelateSearchListView.setSelector(R.drawable.person_function_item_sel);
        // Each keyword tap fills the field quietly, moves the cursor to the end, searches, then
        // records the keyword. saveHistory reads the field, so it must run after the text is set.
        mRelateSearchListView.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setKeywordQuietly(relateKeyWords.get(position).getKeyWord());
                mSearchEditText.setSelection(mSearchEditText.getText().length());
                executeSearch();
                saveHistory(mSearchEditText);
            }
        });
        
        // Must run before the ScrollLoader is built, because the loader is given
        // mSearchResultGridView, which this call looks up.
        initSearchResultAdapter();
        
        loader = new ScrollLoader(mContext, mSearchResultGridView,
                new ScrollLoader.CallBack() {
                    // The loader asks for a page as the grid scrolls; the request is dropped while
                    // loadFlag shows a search still running.
                    public void loadData(int pageNo) {
                        if (!loadFlag)
                            searchWithKeyWords(keywordStr, mQueryType, pageNo);
                    }
                });
        
        mHotSearchListView = (ListView)findViewById(R.id.hot_search_List);
        hotSearchAdapter = new FlyHotSearchListViewAdapter(this);
        mHotSearchListView.setAdapter(hotSearchAdapter);
        mHotSearchListView.setSelector(R.drawable.person_function_item_sel);
        mHotSearchListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes ketyWords by row position, relying on hotSearchAdapter holding the
                // keywords in the same order.
                setKeywordQuietly(ketyWords.get(position).getKeyWord());
                // The watcher that normally shows the clear button is detached during
                // setKeywordQuietly, so the button is shown here by hand.
                mClearEdittextBtn.setVisibility(View.VISIBLE);
                mSearchEditText.setSelection(mSearchEditText.getText().length());
                executeSearch();
                saveHistory(mSearchEditText);
            }
        });
        
        mSearchHistoryListView = (ListView)findViewById(R.id.search_hostory_list);
        mSearchHistoryListView.setSelector(R.drawable.person_function_item_sel);
        mSearchHistoryListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getHistoryList reads preferences again; its decoded entries come in the same
                // order the history adapter was filled with in changeView.
                setKeywordQuietly(getHistoryList().get(position));
                mClearEdittextBtn.setVisibility(View.VISIBLE);
                mSearchEditText.setSelection(mSearchEditText.getText().length());
                executeSearch();
                saveHistory(mSearchEditText);
            }
        });
        mSearchResultLayout = (RelativeLayout)findViewById(R.id.search_result_layout);
        mSearchKeywordsLayout = (RelativeLayout)findViewById(R.id.search_keywords_layout);
        mNoNetworkLayout = (RelativeLayout)findViewById(R.id.no_network_layout);
        
    }
    
    /**
     *功能描述:TOPWAY_PAD 版本的热门搜索
     *
     */
    
    protected void initTopwayView(){
        // Only the TOPWAY_PAD package uses this grid. It shares hotSearchAdapter with the hot
        // list, and its click handler repeats the hot list's steps.
        if(MyApplication.packageType == PackageType.TOPWAY_PAD){
            hotGridView.setAdapter(hotSearchAdapter);
            Log.e(TAG,hotSearchAdapter.getCount()+"dsfsf");
            hotGridView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setKeywordQuietly(ketyWords.get(position).getKeyWord());
                    mClearEdittextBtn.setVisibility(View.VISIBLE);
                    mSearchEditText.setSelection(mSearchEditText.getText().length());
                    executeSearch();
                    saveHistory(mSearchEditText);
                }
            });
            
        }
    }
    /**
     * initiate a search result adapter
     */
    protected void initSearchResultAdapter() {
        // The VOD grid shows searchResultAdapter and the live grid shows eAdapter. Both send
        // clicks to this activity's onItemClick, which reacts only to the live grid.
        mSearchResultGridView = (GridView) findViewById(R.id.search_result_grid);
        mSearchResultGridViewForLive = (GridView) findViewById(R.id.search_result_grid_for_live);
        searchResultAdapter = new FlySearchResultGridViewAdapter(
                mContext);
        mSearchResultGridView.setAdapter(searchResultAdapter);
        eAdapter = new EpgAdapter(mContext);
        mSearchResultGridView.setOnItemClickListener(this);
        mSearchResultGridViewForLive.setOnItemClickListener(this);
        mSearchResultGridViewForLive.setAdapter(eAdapter);
    }

    /**
     * Both the title text and the back button perform back navigation.
     */
    protected void initTopView() {
        searchTitleTextView = (TextView) findViewById(R.id.common_title_text);
        searchTitleTextView.setText(R.string.search_title_str);
        searchTitleTextView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mBackBtn = (ImageButton) findViewById(R.id.back_btn);
         mBackBtn.setOnClickListener(new OnClickListener() {
             public void onClick(View v) {
     onBackPressed();
             }
         });
    }

    /**
     * hide soft keyboard
     */
    private void hideInputModel() {
        // Uses the search field's window token, so mSearchEditText must already be assigned, as it
        // is once initView has run.
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }

    /**
     * The search button answers text that is blank after trimming with a toast. Clearing the field
     * goes through setText, so afterTextChanged then shows the history or the hot list. The three
     * tab labels map to indices 0, 1 and 2.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_button) {
            if (mSearchEditText.getText().toString().trim().length() == 0) {
                IDFToast.makeTextShort(mContext,
						R.string.search_str_empty);
            } else {
                executeSearch();
                saveHistory(mSearchEditText);
            }
        } else if (id == R.id.clear_edittext_btn) {
            mSearchEditText.setText("");
        } else if (id == R.id.search_result_all) {
            changeAllLiveVodTextColor(0);
        } else if (id == R.id.search_result_live) {
            changeAllLiveVodTextColor(1);
        } else if (id == R.id.search_result_vod) {
            changeAllLiveVodTextColor(2);
        }
    }

    /**
     * Index 0 highlights the all tab and starts a fresh page-1 search of both kinds; 1 and 2 only
     * recolour the tabs and swap which grid is visible, with no request. The selected tab gets
     * fly_theme_color1 and the others fly_theme_color2. No loop arises, because the search
     * callback ends with index 2, not 0.
     */
    private void changeAllLiveVodTextColor(int index) {
        switch (index) {
        case 0:
            allSearchTextView.setTextColor(getResources().getColor(
                    R.color.fly_theme_color1));
            allVodTextView.setTextColor(getResources().getColor(
                    R.color.fly_theme_color2));
            allLiveTextView.setTextColor(getResources().getColor(
                    R.color.fly_theme_color2));
            mQueryType=0;
            searchWithKeyWords(keywordStr, mQueryType, 1);
            break;
        case 1:
            allSearchTextView.setTextColor(getResources().getColor(
                    R.color.fly_theme_color2));
            allVodTextView.setTextColor(getResources().getColor(
                    R.color.fly_theme_color2));
            allLiveTextView.setTextColor(getResources().getColor(
                    R.color.fly_theme_color1));
            mSearchResultGridViewForLive.setVisibility(View.VISIBLE);
            mSearchResultGridView.setVisibility(View.GONE);
            
            break;
        case 2:
            allSearchTextView.setTextColor(getResources().getColor(
                    R.color.fly_theme_color2));
            allVodTextView.setTextColor(getResources().getColor(
                    R.color.fly_theme_color1));
            allLiveTextView.setTextColor(getResources().getColor(
                    R.color.fly_theme_color2));
            mSearchResultGridViewForLive.setVisibility(View.GONE);
            mSearchResultGridView.setVisibility(View.VISIBLE);
            break;

        default:
            break;
        }
    }

    private void goToDlanPlay() {

    }

    /**
     * execute searching
     */
    public void executeSearch() {
        // keywordStr is set even when the text is empty, but only non-empty text starts a search.
        // The text is not trimmed here; onClick rejects blank input before calling, and the list
        // taps pass the chosen keyword as it is.
        keywordStr = mSearchEditText.getText().toString();
        if (!TextUtils.isEmpty(keywordStr)) {
            hideInputModel();
            mQueryType = 0;
            // Resetting mQueryType to 0 and selecting index 0 is what sends the request.
            changeAllLiveVodTextColor(mQueryType);
            
        }
    }

    /**
     * getSearchResultFromServer
     */
    protected void searchWithKeyWords(String keyWord, final int queryType,
            final int curPage) {
        // The request carries the keywordStr field rather than the keyWord argument, a page size
        // of 1000 and order type 1. curPage is not sent; it only decides below whether old rows
        // are cleared and whether a failed response is ignored.
        Session session = Session.getInstance();
        QueryAssetListParameters parameters = new QueryAssetListParameters();
        parameters.setPageSize(1000);
        parameters.setKeyWord(keywordStr);
        parameters.setUserCode(session.getUserCode());
        parameters.setUserName(session.getUserName());
        parameters.setQueryType(queryType);
        parameters.setOrderType(1);

        IDFMsisAgent.getInstance().queryAssetList(parameters,
                new RequestListener() {

                    @Override
                    public void onStart() {
                        // Raised here so the scroll loader requests no further page until this one
                        // answers.
                        loadFlag = true;
                        showProgressDialog();
                        super.onStart();
                    }

                    @Override
                    public void onComplete(BaseJsonBean baseJsonBean) {
                        waitDialog.dismiss();
                        String searchResult = getString(R.string.search_results);
                        // Lowered on every response, including the null one handled next.
                        loadFlag = false;
                        if (baseJsonBean == null) {
                            IDFToast.makeTextShort(mContext,"获取数据失败");
                            return;
                        } else {
                            ResourceJson result = (ResourceJson) baseJsonBean;
                            int resultCount = 0;
                            // ret 0 enables the tabs and shows their counts. Counts above 100 show
                            // as 99+, so 100 shows as 100 and 101 shows as 99+.
                            if (result.getRet() == 0) {
                                allSearchTextView.setEnabled(true);
                                allVodTextView.setEnabled(true);
                                allLiveTextView.setEnabled(true);
                                
                                allVodLiveLayout.setVisibility(View.VISIBLE);
                                resultCount = result.getRetCount();
                                searchResult = getString(R.string.search_results,
                                        resultCount + ""); // 搜索到XX条结果.

                                // queryType 0 refreshes all three labels, 2 only the VOD label,
                                // and any other value only the live label.
                                if(queryType == 0){
                                    if(resultCount > 100){
                                        allSearchTextView.setText(getString(R.string.all, "99+"));
                                    }else {
                                        allSearchTextView.setText(getString(R.string.all, resultCount + ""));
                                    }
                                    
                                    if(result.getAssetCount() > 100){
                                        allVodTextView.setText(getString(R.string.vod, "99+"));
                                    }else{
                                       allVodTextView.setText(getString(R.string.vod, result.getAssetCount() + "")); 
                                    }
                                    
                                    if(result.getProgramCount() > 100){
                                        allLiveTextView.setText(getString(R.string.live, "99+"));
                                    }else{
                                        allLiveTextView.setText(getString(R.string.live, result.getProgramCount() + ""));
                                    }
                                }else if(2 == queryType){
                                    if(result.getAssetCount() > 100){
                                        allVodTextView.setText(getString(R.string.vod, "99+"));
                                    }else{
                                       allVodTextView.setText(getString(R.string.vod, result.getAssetCount() + "")); 
                                    }
                                }else{
                                    if(result.getProgramCount() > 100){
                                        allLiveTextView.setText(getString(R.string.live, "99+"));
                                    }else{
                                        allLiveTextView.setText(getString(R.string.live, result.getProgramCount() + ""));
                                    }
                                }
                                
                               if (resultCount == 0)  // 没有搜索到结果，则推荐
                                    searchResult += getString(R.string.see_recommend);
                            } else {
                                // A failed response zeroes and disables the tabs. For pages after
                                // the first it returns here, so rows already loaded stay on
                                // screen; for page 1 it goes on to show an empty result.
                                allSearchTextView.setText(getString(R.string.all, "0"));
                                allVodTextView.setText(getString(R.string.vod, "0"));
                                allLiveTextView.setText(getString(R.string.live, "0"));
                                allSearchTextView.setEnabled(false);
                                allVodTextView.setEnabled(false);
                                allLiveTextView.setEnabled(false);
                                if (curPage != 1) {
                                    loadFlag = false;
                                    return;
                                }
                                searchResult = getString(R.string.search_results,
                                        "0"); // 搜索到0条结果.
                                searchResult += getString(R.string.see_recommend);
                            }

                                mSearchResultText.setText(searchResult);
                                
                                // The result panel is shown even for an empty page-1 response, so
                                // that the zero-results message is visible.
                                changeView(SHOW_SEARCH_RESULT_LIST);

                              // Page 1 starts a new result set, so both adapters are emptied;
                              // later pages append to what is there.
                              if (curPage == 1) {
                                searchResultAdapter.removeAllDatas();
                                eAdapter.removeAllDatas();
                              }
                                
                                // The loader's paging state comes from the server's reply rather
                                // than from curPage.
                                loader.setCurPage(result.getCurPage());
                                loader.setPageCount(result.getPageCount());
                              List<Resource> resources = result.getDatas();
                            // Nothing is added when the page holds no resources, but the tab reset
                            // below still runs.
                            if (!IDFTextUtil.isNull(resources)) {
                                vodResList.clear();
                                LiveResList.clear();
                                // When resultCount is 0, which covers both a zero count and a
                                // failed page 1 (where it is never set), every returned resource
                                // goes to the VOD grid. Otherwise type 2 goes to VOD, type 1 to
                                // live, and any other type is dropped. Example: types [2, 1, 3]
                                // give one VOD row and one live row.
                                if(resultCount == 0){
                                    vodResList = resources;
                                }else{
                                    for(int i = 0;i < resources.size();i++){
                                        Resource resItem = resources.get(i);
                                        if(resItem.getResourceType() == 2){
                                            vodResList.add(resItem);
                                        }else if(resItem.getResourceType() == 1){
                                            LiveResList.add(resItem);
                                        }
                                    }
                                }
                                
                                searchResultAdapter.addNewData(vodResList);
                                eAdapter.addNewData(LiveResList);
                                // Runs after eAdapter has the new rows, since it scans LiveResList
                                // and selects a row in the live grid.
                                locatedAtPlaybackItemForLive();  
                            }
                            }
                            
                            loadFlag = false;
                            // Every handled response ends on the VOD tab and VOD grid; the early
                            // returns above skip this.
                            changeAllLiveVodTextColor(2);
                            

                        }
                    

                    @Override
                    public void onError(IDFError error) {
                        // An error only resets the flag and the dialog; the current results and
                        // panel stay as they are.
                        loadFlag = false;
                        waitDialog.dismiss();
                    }
                });
    }
    /**
     * 
     *功能描述:定位到最近播放的节目
     */
     private void locatedAtPlaybackItemForLive(){
         // nowTime is device time shifted by MyApplication.deltatime, which is multiplied by 1000
         // and so counted in seconds. The loop overwrites the index for every row whose start is
         // at or after nowTime, so it ends on the last such row in list order. Example: rows
         // starting an hour ago, in one hour and in two hours give index 2; with no upcoming row
         // it stays 0. Rows with a null beginTime are skipped.
         selectedEpgListIndex = 0;
         long startTime,nowTime;
         nowTime = System.currentTimeMillis() + MyApplication.deltatime * 1000L;
          for(int i=0;i<LiveResList.size();i++){
            if(LiveResList.get(i).getBeginTime()!= null){
                startTime = Utility.dealTimeToMillis(LiveResList.get(i).getBeginTime());
                if(startTime>=nowTime){
                    selectedEpgListIndex = i;
                }
            }
          }
          
          mSearchResultGridViewForLive.setSelection(selectedEpgListIndex);
     }

    /**
     * Creates a new dialog on each call and overwrites waitDialog, so a later dismiss reaches only
     * the most recent dialog. A touch outside does not cancel it.
     */
    public void showProgressDialog() {
        waitDialog = CustomProgressDialog.createDialog(mContext);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * This runs on every change, including the clear button, but not setText from the item click
     * handlers, which detach this watcher meanwhile. Non-empty text asks the server for related keywords, UTF-8 encoded; empty text shows
     * the history if any is stored, otherwise the hot list.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            mClearEdittextBtn.setVisibility(View.VISIBLE);
            String s = mSearchEditText.getText().toString();
            try {
                // UTF-8 support is required of every Java platform, so this encode does not throw;
                // the catch only satisfies the checked exception.
                String searchInput = URLEncoder.encode(s, "UTF-8");
                getRelatedKeyWord(searchInput);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            mClearEdittextBtn.setVisibility(View.GONE);
            if (getHistoryList() == null) {
                changeView(SHOW_HOT_SEARCH_LIST);
            } else {
                // Goes straight to changeView, so the history footer keeps the text that
                // showSearchHistory last gave it.
                changeView(SHOW_SEARCH_HISTORY_LIST);
            }
        }
    }

    /**
     * Hides any keyboard left open when the screen comes back.
     */
    @Override
    public void onResume() {
        hideInputModel();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Caches a history row's views in the row's tag, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        ImageView deleteBtn;
        TextView videoNmae;
    }

    /**
     * Rows show the decoded history strings held in datas, filled in changeView from
     * getHistoryList.
     */
    public class SearchHistoryListViewAdapter extends CommonAdapter{
        private LayoutInflater mInflater;

        public SearchHistoryListViewAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * The delete listener is set again on every bind and captures this row's position and
         * text, so a recycled row deletes the entry it now shows.
         */
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            final int pos = position;
            final String searchStr = (String) datas.get(position);
            ViewHolder mViewHolder;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.search_history_list_view_item, null);
                mViewHolder.videoNmae = (TextView) convertView
                        .findViewById(R.id.video_name);
                mViewHolder.deleteBtn = (ImageView) convertView
                        .findViewById(R.id.search_delete_btn);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.videoNmae.setText(searchStr);
            mViewHolder.deleteBtn.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // The row holds the decoded string; encoding it again with the same
                    // one-argument URLEncoder call that saveHistory uses gives the stored form
                    // that deleteHistory needs.
                    deleteHistory(URLEncoder.encode(searchStr));
                    datas.remove(pos);
                    // When the last row goes, showSearchHistory rebuilds the panel with the
                    // no-history footer; otherwise the list just redraws.
                    if (datas.size() == 0) {
                        showSearchHistory();
                    } else {
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * History is one preference string of URL-encoded entries, each followed by the separator,
     * newest first. A new entry goes to the front, a repeated one moves to the front, and at five
     * or more entries the oldest are cut first. Example: saving a into "" gives "a,", then b gives
     * "b,a,", then a again gives "a,b,".
     */
    protected void saveHistory(EditText editText) {
        String text = editText.getText().toString().trim();
        String longhistory = PreferencesUtils.getStringPreferences(this,
                "search_history");
        // Relies on getStringPreferences returning a non-null string. split drops trailing empty
        // strings, so "b,a," yields two entries and "" yields one empty entry.
        String[] histories = longhistory.split(historySpliteStr);
        StringBuilder sb = new StringBuilder(longhistory);
        String newtext = URLEncoder.encode(text);
        boolean isSaved = false;
        // The duplicate check compares encoded forms, the same form the string stores.
        for (int i = 0; i < histories.length; i++) {
            if (histories[i].equals(newtext)) {
                isSaved = true;
            }
        }
        if (!isSaved) {
            int strLength = sb.length();
            // With the five entries "e,d,c,b,a," and a new f, lastIndexOf finds a at 8, and
            // delete(8, 9) removes a but keeps its comma, giving "f,e,d,c,b,," after the insert;
            // split still sees five entries because trailing empty strings are dropped.
            if (histories.length >= SEARCH_HISTORY_COUNT) {
                int start = sb.lastIndexOf(histories[SEARCH_HISTORY_COUNT - 1]);
                sb = sb.delete(start, strLength - 1);
            }
        } else {
            // Prefixing a separator lets the first entry match the pattern ",x," as well, and the
            // match index in the prefixed string equals the entry's start in sb. Example: for sb
            // "b,a," and a, ",b,a,".indexOf(",a,") is 2, and delete(2, 4) leaves "b,".
            int start = (historySpliteStr + sb).indexOf(historySpliteStr + newtext + historySpliteStr);
            sb = sb.delete(start, newtext.length() + start
                    + historySpliteStr.length());
        }
        sb.insert(0, newtext + historySpliteStr);
        PreferencesUtils.putStringPreferences(this, "search_history",
                sb.toString());
    }

    /**
     * Puts a chosen keyword in the field with the watcher detached, so that no related-keyword
     * request is made for it.
     */
    private void setKeywordQuietly(String keyword) {
        mSearchEditText.removeTextChangedListener(this);
        mSearchEditText.setText(keyword);
        mSearchEditText.addTextChangedListener(this);
    }

    /**
     * The text must be in encoded form and stored as a whole entry. If it is not found, indexOf
     * returns -1, and StringBuilder.delete with a negative start throws
     * StringIndexOutOfBoundsException.
     */
    protected void deleteHistory(String text) {
        String longhistory = PreferencesUtils.getStringPreferences(this,
                "search_history");
        StringBuilder sb = new StringBuilder(longhistory);
        // Uses the same prefix step as saveHistory: for "b,a," and b, ",b,a,".indexOf(",b,") is 0,
        // and delete(0, 2) leaves "a,".
        int start = (historySpliteStr + sb).indexOf(historySpliteStr + text + historySpliteStr);
        sb = sb.delete(start, text.length() + start + historySpliteStr.length());
        PreferencesUtils.putStringPreferences(this, "search_history",
                sb.toString());
    }

    /**
     * Reads the stored string once, then removes each entry through deleteHistory, which rereads
     * and rewrites the preference each time. Entries are passed in their stored, encoded form, as
     * deleteHistory requires. showSearchHistory gives the footer that calls this the clean-history
     * text only when history is stored.
     */
    protected void deleteAllHistory() {
        String longhistory = PreferencesUtils.getStringPreferences(this,
                "search_history");
        String[] histories = longhistory.split(historySpliteStr);
        for (int i = 0; i < histories.length; i++) {

            deleteHistory(histories[i]);
        }
        showSearchHistory();
    }

    /**
     * Returns null, not an empty list, when nothing is stored; otherwise each entry is URL-decoded
     * for display, in stored order, newest first.
     */
    protected List<String> getHistoryList() {
        List<String> historyList;
        String longhistory = PreferencesUtils.getStringPreferences(this,
                "search_history");
        if (longhistory.length() == 0) {
            historyList = null;
        } else {
            String[] histories = longhistory.split(historySpliteStr);
            historyList = new ArrayList<String>();
            for (int i = 0; i < histories.length; i++) {
                String newStr = URLDecoder.decode(histories[i]);
                historyList.add(newStr);

            }
        }
        return historyList;
    }

    /**
     * Builds a one-line footer under the history list; its height of 80 is in pixels, the unit
     * LayoutParams take. Only a footer built with search_clean_history reacts to clicks.
     * footLayout keeps the footer so that showSearchHistory can remove it before adding the next
     * one.
     */
    private void initSearchHistoryFooter(final int strId) {
        footLayout = new LinearLayout(mContext);
        footLayout.setGravity(Gravity.CENTER);
        footLayout.setOrientation(LinearLayout.VERTICAL);
        footLayout.setBackgroundResource(R.drawable.person_function_item_sel);
        TextView cleanText = new TextView(mContext);
        cleanText.setText(strId);
        cleanText.setTextColor(Color.parseColor("#a3a6aa"));
        cleanText.setTextSize(16);
        cleanText.setGravity(Gravity.CENTER);
        cleanText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                80));
        footLayout.addView(cleanText);
        mSearchHistoryListView.addFooterView(footLayout);

        footLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (strId == R.string.search_clean_history) {
                    deleteAllHistory();
                }
            }
        });
    }

    /**
     * TOPWAY_PAD shows hot keywords in hotGridView with hotTitle, other packages in
     * mHotSearchListView; each case hides the panels its state does not use. Codes with no case
     * change nothing.
     */
    protected void changeView(int statu) {
        switch (statu) {
        case SHOW_SEARCH_RESULT_LIST:
            if(MyApplication.packageType == PackageType.TOPWAY_PAD){
                hotGridView.setVisibility(View.GONE);
                hotTitle.setVisibility(View.GONE);
            }else{
                mHotSearchListView.setVisibility(View.GONE);
            }
            mSearchHistoryListView.setVisibility(View.GONE);
            mSearchKeywordsLayout.setVisibility(View.VISIBLE);
            mSearchResultLayout.setVisibility(View.VISIBLE);
            allVodLiveLayout.setVisibility(View.VISIBLE);
            mNoNetworkLayout.setVisibility(View.GONE);
            mRelateSearchListView.setVisibility(View.GONE);
            break;
        case SHOW_HOT_SEARCH_LIST:
            if(MyApplication.packageType == PackageType.TOPWAY_PAD){
                hotGridView.setVisibility(View.VISIBLE);
                hotTitle.setVisibility(View.VISIBLE);
            }else{
                mHotSearchListView.setVisibility(View.VISIBLE);
            }
            mSearchHistoryListView.setVisibility(View.GONE);
            mSearchKeywordsLayout.setVisibility(View.VISIBLE);
            mSearchResultLayout.setVisibility(View.GONE);
            mNoNetworkLayout.setVisibility(View.GONE);
            mRelateSearchListView.setVisibility(View.GONE);
            break;

        case SHOW_SEARCH_HISTORY_LIST:
            if(MyApplication.packageType == PackageType.TOPWAY_PAD){
                hotGridView.setVisibility(View.GONE);
                hotTitle.setVisibility(View.GONE);
            }else{
                mHotSearchListView.setVisibility(View.GONE);
            }
            mSearchHistoryListView.setVisibility(View.VISIBLE);
            // A new adapter, loaded from preferences, is set each time, so the panel shows what is
            // stored now. On the showSearchHistory path the footer is added before this setAdapter
            // call, the order ListView requires below API 19.
            historyAdapter = new SearchHistoryListViewAdapter(this);
            mSearchHistoryListView.setAdapter(historyAdapter);
            // A null history takes the else branch and leaves the new adapter empty.
            if (!IDFTextUtil.isNull(getHistoryList())) {
                historyAdapter.addNewData(getHistoryList());
            } else {
                historyAdapter.notifyDataSetChanged();
            }
            mSearchKeywordsLayout.setVisibility(View.VISIBLE);
            mSearchResultLayout.setVisibility(View.GONE);
            mNoNetworkLayout.setVisibility(View.GONE);
            mRelateSearchListView.setVisibility(View.GONE);
            
            break;

        case SHOW_SEARCH_RELATE_LIST:
            if(MyApplication.packageType == PackageType.TOPWAY_PAD){
                hotGridView.setVisibility(View.GONE);
                hotTitle.setVisibility(View.GONE);
            }else{
                mHotSearchListView.setVisibility(View.GONE);
            }
            mSearchHistoryListView.setVisibility(View.GONE);
            mSearchKeywordsLayout.setVisibility(View.VISIBLE);
            mSearchResultLayout.setVisibility(View.GONE);
            mNoNetworkLayout.setVisibility(View.GONE);
            mRelateSearchListView.setVisibility(View.VISIBLE);
            break;
        case SHOW_NO_NETWORK:
            if(MyApplication.packageType == PackageType.TOPWAY_PAD){
                hotGridView.setVisibility(View.GONE);
                hotTitle.setVisibility(View.GONE);
            }else{
                mHotSearchListView.setVisibility(View.GONE);
            }
            mSearchHistoryListView.setVisibility(View.GONE);
            mSearchKeywordsLayout.setVisibility(View.VISIBLE);
            mSearchResultLayout.setVisibility(View.GONE);
            mNoNetworkLayout.setVisibility(View.VISIBLE);
            mRelateSearchListView.setVisibility(View.GONE);
            
            break;

        default:
            break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The old footer is removed before a new one is added, so the list keeps a single footer. Its
     * text is search_no_history when nothing is stored and search_clean_history otherwise, and it
     * goes in before changeView sets the adapter.
     */
    protected void showSearchHistory() {
        if (getHistoryList() == null || getHistoryList().size() == 0) {
            if (footLayout != null) {
                mSearchHistoryListView.removeFooterView(footLayout);
            }
            initSearchHistoryFooter(R.string.search_no_history);
        } else {
            if (footLayout != null) {
                mSearchHistoryListView.removeFooterView(footLayout);
            }
            initSearchHistoryFooter(R.string.search_clean_history);
        }
        changeView(SHOW_SEARCH_HISTORY_LIST);
    }

    /**
     * Returning true marks every editor action as handled. The search action starts no request
     * here, so searches start from the button and the keyword lists.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
        case EditorInfo.IME_ACTION_SEARCH:
            if (mSearchEditText.getText().toString().trim().length() != 0) {
            }
            break;

        default:
            break;
        }
        return true;
    }
    
    @Override
    protected void setListener() throws Exception {

    }

    
    /**
     * View cache for a live-grid row, kept in the row's tag.
     */
    public final class ViewEpgHolder {

        public TextView  epgdate;
        public TextView  epgChannelName;
        public TextView  epgProgrameName;
        public TextView  epgItemstate;
        public RelativeLayout layStates;
        public View whole;
    }
    
    /**
     * Shows program rows with a date, a name and a state text worked out from the begin and end
     * times against the shifted clock.
     */
    public class EpgAdapter extends CommonAdapter {
        private LayoutInflater mInflater;

        public EpgAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        /**
         * A recycled row is first reset to the default background, empty texts and theme colour,
         * because the branches below set only some of them for any given row.
         */
        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView,ViewGroup parent) {
            ViewEpgHolder holder = null;
            if (convertView == null) {
                holder = new ViewEpgHolder();
                
            convertView = mInflater.inflate(R.layout.epg_list_for_search, null);
            holder.whole=(View)convertView.findViewById(R.id.epg_back_linearlayout);
            holder.epgdate=(TextView)convertView.findViewById(R.id.epgdate);
            holder.epgChannelName=(TextView)convertView.findViewById(R.id.epg_item_state);
            holder.epgProgrameName=(TextView)convertView.findViewById(R.id.epgProgrameName);
            holder.epgItemstate=(TextView)convertView.findViewById(R.id.epg_item_state);
            
            convertView.setTag(holder);
            }else{
                holder = (ViewEpgHolder)convertView.getTag();
                holder.whole.setBackgroundColor(Color.parseColor("#edf1f3"));
                holder.epgdate.setText("");
                holder.epgProgrameName.setText("");
                holder.epgItemstate.setText("");
                holder.epgItemstate.setTextColor(getResources().getColor(R.color.fly_theme_color1));
                
            }
            
            Resource resource = (Resource) datas.get(position);
            
            String beginTime = resource.getBeginTime();
            if(beginTime != null){
                // Shows characters 5 to 15 of beginTime; a beginTime shorter than 16 characters
                // throws StringIndexOutOfBoundsException.
                String date = beginTime.substring(5, 16);
                holder.epgdate.setText(date);
            }
            
            if(resource.getResourceName() != null){
                holder.epgProgrameName.setText(resource.getResourceName());
            }

            // State by time: past the end shows look_back, between start and end shows
            // play_on_live, and not yet started shows book or booked depending on getIsBook.
            // nowTime uses the same deltatime shift as locatedAtPlaybackItemForLive.
            long startTime = Utility.dealTimeToMillis(resource.getBeginTime());
            long endTime = Utility.dealTimeToMillis(resource.getEndTime());
            long nowTime = System.currentTimeMillis() + MyApplication.deltatime * 1000L;
            if(nowTime > endTime){
                holder.epgItemstate.setText(R.string.look_back);
            }else if((startTime <= nowTime) && (nowTime < endTime)){
                holder.epgItemstate.setText(R.string.play_on_live);
            }else if(startTime>=nowTime){
                if(resource.getIsBook() == 0){
                    holder.epgItemstate.setText(R.string.book);
                    holder.epgItemstate.setTextColor(getResources().getColor(R.color.fly_theme_color1));
                }else if(1 == resource.getIsBook()){
                    holder.epgItemstate.setText(R.string.booked);
                    holder.epgItemstate.setTextColor(getResources().getColor(R.color.orange_color));
                }
            }
            
            // Only the row at selectedEpgListIndex gets the darker background; every other row
            // gets the default one.
            if(selectedEpgListIndex==position&&selectedEpgListIndex>=0){
               holder.whole.setBackgroundColor(Color.parseColor("#e3e8eb"));
            }else{
                holder.whole.setBackgroundColor(Color.parseColor("#edf1f3"));
            }
            
            return convertView;
        }
        
          
    }

    /**
     * Only live-grid taps are handled; VOD-grid taps return at once. The tapped row becomes the
     * highlighted one. A program whose start is before nowTime opens playback; one that has not
     * started toggles its booking, where isBook 0 books and 1 cancels.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (parent != mSearchResultGridViewForLive) {
            return;
        }
        selectedEpgListIndex = position;
        eAdapter.notifyDataSetChanged();
        Resource resource = (Resource) eAdapter.getItem(position);
        
        long startTime = Utility.dealTimeToMillis(resource.getBeginTime());
        long nowTime = System.currentTimeMillis() + MyApplication.deltatime * 1000L;
        
        if(startTime < nowTime){
            if(resource != null){
                Intent intent = new Intent();
                intent.setAction(getString(R.string.activity_liveplayergroup));
                Bundle bundle =new Bundle();
                //资源编码channelResourceCode、节目编码resourceCode、开始时间beginTime、结束时间endTime、资源名称assetName、
                bundle.putString("curChannelResourceCode", resource.getChannelResourceCode());
                bundle.putString("searchResourceCode", resource.getResourceCode());
                bundle.putString("beginTime", resource.getBeginTime());
                bundle.putString("endTime", resource.getEndTime());
                bundle.putString("assetName", resource.getResourceName());
                bundle.putInt("sourceType", 6);//来源为6
                bundle.putInt("videoType", resource.getVideoType());
                bundle.putInt("playType", PlayType.PLAYBACK.getValue());
                bundle.putBoolean("isFromSearch", true);
                if(resource.getVideoType() == 0){
                    bundle.putInt("fmt", 1);//标清
                }else {
                    bundle.putInt("fmt", 2);//高清               
                }
                // On TOPWAY_PAD a logged-in user's bundle is posted on the event bus and this
                // screen closes, while a user who is not logged in is sent to login. Other
                // packages start the player activity by action, with the bundle as extras.
                if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
                    if (Session.getInstance().isLogined()) {
                        MyApplication.eventBus.post(bundle);
                        finish();
                    } else {
                        Intent intent1 = new Intent();
                        intent1.setAction(getString(R.string.activity_userlogin));
                        startActivity(intent1);
                    }
                } else {
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }else{
            if(resource.getIsBook() == 0){
                addBook(resource);
            }else if(1 == resource.getIsBook()){
                delBooks(resource);
            }
        }
    }
    
    /**
     *功能描述:预约节目
     *
     * @param resource
     */
    private void addBook(final Resource resource) {
        // Users who are not logged in, or whose user type is "1" or "2", are sent to login instead
        // of booking. Otherwise the request carries the channel, program and user codes, and
        // analysisAddBook updates the row on success.
        Session session = Session.getInstance();
        if (!session.isLogined()
                || (session.isLogined() && ("1".equals(session.getUserInfo()
						.getUserType()) || "2".equals(session.getUserInfo()
						.getUserType())))) {
            Intent intent = new Intent();
            intent.setAction(mContext
					.getString(R.string.activity_userlogin));
            mContext.startActivity(intent);
        } else {
            AddBookParameters parameters = new AddBookParameters();
            parameters.setChannelResourceCode(resource.getChannelResourceCode());
            parameters.setProgramId(resource.getResourceCode());
            parameters.setUserName(session.getUserName());
            parameters.setUserCode(session.getUserCode());
            IDFUserCenterAgent.getInstance().addBook(parameters,
                    new RequestListener() {

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onComplete(BaseJsonBean jsonBean) {
                            analysisAddBook(resource, jsonBean);
                        }

                        @Override
                        public void onError(IDFError error) {
                            IDFToast.makeTextShort(mContext, error.getRetInfo());
                            IDFLog.print(6,error.getRet()+error.getRetInfo()+"");
                        }
                    });
        }
    }
    
    /**
     *功能描述:取消预定
     *@param resource
     */
    private void delBooks(final Resource resource){
        // No login check is made here, unlike addBook. The cancel request carries the program code
        // and the user's identity, and analysisDelBook updates the row.
        DelBookParameters parameters = new DelBookParameters();
        parameters.setProgramId(resource.getResourceCode());
        parameters.setUserCode(Session.getInstance().getUserCode());
        parameters.setUserName(Session.getInstance().getUserName());
        IDFUserCenterAgent.getInstance().delBook(parameters, new RequestListener() {
            public void onComplete(BaseJsonBean jsonBean) {
                analysisDelBook(resource, jsonBean);
            }
            
            public void onError(IDFError error) {
                IDFToast.makeTextShort(mContext, error.getRetInfo());
                IDFLog.print(6,error.getRet()+error.getRetInfo()+"");
            }
        });
    }
    
    /**
     * 处理取消预订结果
     */
    protected void analysisDelBook(Resource bundle, BaseJsonBean result) {
        // Success sets isBook to 0 on the same Resource the live adapter holds, so the redraw
        // turns its state back to book. A null or non-zero result only shows a toast.
        if (result != null && result.getRet() == 0) {
            bundle.setIsBook(0);
            if (eAdapter != null) {
                eAdapter.notifyDataSetChanged();
            }
        }else
        {
            IDFToast.makeTextShort(mContext, R.string.toast_cancel_fialed);
        }
    }
    
    /**
     * 处理预订结果
     */
    protected void analysisAddBook(final Resource bundle, BaseJsonBean result) {
        // Success sets isBook to 1 on the adapter's own Resource and redraws, so the row shows
        // booked in orange_color. A null or non-zero result only shows a toast.
        if (result != null && result.getRet() == 0) {
            bundle.setIsBook(1);
            if (eAdapter != null) {
                eAdapter.notifyDataSetChanged();
            }
        }else
        {
            IDFToast.makeTextShort(mContext, R.string.toast_not_book_program);
        }
    }
    
    
}
