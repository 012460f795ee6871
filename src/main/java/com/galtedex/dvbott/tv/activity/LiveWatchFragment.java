/*
 * Shows a horizontal strip of channel-category tabs above a ViewPager of channel-list fragments,
 * with a drop-down grid panel (filterMenuOut) that mirrors the tabs, in one of two modes. Live
 * mode requests the ChannelType params, and getPram, analysisParam and loadParams lead to
 * initLiveTopTypeLayout. That builds tab 0 as a trial or favourites page and then one tab per
 * category. Lanmu mode builds a 热门 tab plus one tab per channel brand type through loadLanmuTypes.
 * channelStations, the strip's children and the adapter's pages share one index, held in
 * currentFragmetIndex. Tab, grid and swipe selections all pass through changeCurrentChannelIndex,
 * and mHandler message 0 applies a selection after pages are set.
 */
package com.galtedex.dvbott.tv.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.fragment.ViewPagerAdapter;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.view.NonScrollGridView;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.live.ChannelInfo;
import com.galtedex.transport.dto.live.LiveFavoriteInfo;
import com.galtedex.transport.dto.live.LiveFavoriteInfoJson;
import com.galtedex.transport.dto.vod.LiveProgramInfo;
import com.galtedex.transport.dto.vod.Pram;
import com.galtedex.transport.dto.vod.PramJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetPramParameters;
import com.galtedex.transport.tianwei.dto.ChannelBrandType;
import com.galtedex.transport.tianwei.requestparameters.GetChannelBrandTypesParams;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@SuppressLint("NewApi")
public class LiveWatchFragment extends FragmentActivity implements View.OnClickListener{
    private  static final String TAG = LiveWatchFragment.class.getName();
    public static final int GET_PARAMS = 0;
    /**
     * Channel-category params from the ChannelType reply. analysisParam duplicates entry 0, so
     * entry i (i ≥ 1) feeds tab i, while tab 0 takes its label and arguments from the login state.
     */
    private List<Pram> datasHint = new ArrayList<Pram>();
    /**
     * Tab TextViews in the same order as channelsLinearLayout's children and viewPagerAdapter's
     * pages, so one index addresses the tab, its view in the strip and its page. Every rebuild
     * clears and refills all three together.
     */
    private List<TextView> channelStations = new ArrayList<TextView>();
    private HorizontalScrollView horizontalScrollView;
    private ViewPager viewPager;
    private ImageView selectedImage;
    private LinearLayout channelsLinearLayout;
    private LayoutInflater mInflater;
    private Resources resources;
    private Button searchButton;
    private Button personalButton;
    private Button filterButton;
    private Button bookButton;
    /**
     * Layout params of filterMenuOut, fetched once by filterHeightHandler and reused for each
     * height step. The cast requires filterMenuOut to sit in a RelativeLayout.
     */
    private RelativeLayout.LayoutParams params1;
    /**
     * Index of the selected tab and page. In live mode, tab t has a grid cell at layout1 position
     * t − 1 when t < 9 and at layout2 position t − 9 otherwise; tab 0 has none, since
     * getChildAt(-1) returns null. In lanmu mode, the lanmuLayout1 position equals t.
     */
    private int currentFragmetIndex;

    private Activity mActivity;


    private RelativeLayout listViewsRelativeLayout;
    /**
     * Screen width in pixels, read in onCreate. changeCurrentChannelIndex compares tab positions
     * with it to decide whether the strip must scroll.
     */
    private int width;
    private int height;

    private boolean isPause = false;
    private Map<String, List<LiveProgramInfo>> EPGListMap = new HashMap<String, List<LiveProgramInfo>>();

    private ViewPagerAdapter viewPagerAdapter;
    
    private ImageButton liveBtn;
    private ImageButton lanmuBtn;
    private TextView tvTextView;
    
    private LinearLayout filterMenuOut;
    private NonScrollGridView layout1,lanmuLayout1;
    private NonScrollGridView layout2;
    
    private TextView unEnterTips;
    
    
    /**
     * What-code for mHandler messages that select a tab. arg1 is the tab index, applied after the
     * adapter has been set.
     */
    private final int SHOW_SELECTED_IMAGE = 0;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Display size is read only here, so width keeps the value it had at creation.
		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();
		mActivity = this;
		mInflater = LayoutInflater.from(this);
		setContentView(R.layout.live_watch_layout);
		// Favourites are fetched only for logged-in users whose user type is "0". mHandler is
		// handed over, and its case 27 reads a LiveFavoriteInfoJson into myFavouriteChannels.
		if(Session.getInstance().isLogined()&&"0".equals(Session.getInstance().getUserInfo().getUserType())) {
			IDFManager.queryLiveFavorite(mActivity, mHandler,"");
		}
		
		resources = mActivity.getResources();

		// Views must be bound before the params request goes out, because the reply path builds
		// tabs into channelsLinearLayout and pages into viewPagerAdapter.
		initLiveWatchView();
		// Live mode starts here: the ChannelType param list becomes the category tabs through
		// getPram, analysisParam and loadParams.
		GetPramParameters parameters = new GetPramParameters();
		parameters.setPramName("ChannelType");
		getPram(parameters);
	}
    
	/**
	 * Binds header views and their click listeners. The book button is pinned to the left edge
	 * with a 10 dp margin, and the screen opens in live mode, with liveBtn selected and lanmuBtn
	 * not.
	 */
	private void initLiveWatchView() {
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.live_channel_classify);
        selectedImage = (ImageView) findViewById(R.id.selected_indicate);
        bookButton = (Button) findViewById(R.id.book);
        bookButton.setVisibility(View.VISIBLE);
        bookButton.setOnClickListener(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
     	params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
     	params.addRule(RelativeLayout.CENTER_VERTICAL);
     	params.setMargins(PlayerUtils.Dp2Px(mActivity, 10), 0, 0, 0);
     	bookButton.setLayoutParams(params);
        
        
        tvTextView = (TextView) findViewById(R.id.tv_name);
        tvTextView.setText(R.string.rb_tv);
        searchButton = (Button) findViewById(R.id.search);
        personalButton = (Button) findViewById(R.id.personal);
        searchButton.setOnClickListener(this);
        personalButton.setOnClickListener(this);
        channelsLinearLayout = (LinearLayout) findViewById(R.id.live_channel_classify_linearlayout);
        viewPager = (ViewPager) findViewById(R.id.movies_view_pager);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        liveBtn = (ImageButton) findViewById(R.id.live_btn);
        lanmuBtn = (ImageButton) findViewById(R.id.lanmu_btn);
        liveBtn.setVisibility(View.VISIBLE);
        lanmuBtn.setVisibility(View.VISIBLE);
        
        
        liveBtn.setOnClickListener(this);
        lanmuBtn.setOnClickListener(this);
        tvTextView.setVisibility(View.INVISIBLE);
        liveBtn.setSelected(true);
        lanmuBtn.setSelected(false);
        filterButton = (Button) findViewById(R.id.live_video_filter);
        filterButton.setOnClickListener(this);
        filterMenuOut = (LinearLayout) findViewById(R.id.live_filter_menu_out);
        unEnterTips = (TextView) findViewById(R.id.live_watch_tip_of_canenter);

	}

	@Override  
    public void onDestroy() {  
		// Both ImageLoader caches are emptied when the screen is destroyed, so images are fetched
		// again on a later visit.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
        super.onDestroy();  
        datasHint = null;  
    } 
	@Override
	public void onResume() {
	    super.onResume();
		// Tab 0 depends on login state: it reads "试看" for logged-in users whose type is not "0",
		// and "喜爱" otherwise. If the existing tab 0 already carries the label for the current
		// state, the method returns and nothing is rebuilt.
		if (Session.getInstance().isLogined() &&
				!Session.getInstance().getUserInfo().getUserType().equals("0")) {
			if (!IDFTextUtil.isNull(channelStations)&&
					channelStations.get(0).getText().toString().trim().equals("试看")) {
				return;
			}
		} else {
			// Logged-in type "0" users refresh favourites on every resume, so myFavouriteChannels
			// follows changes made on other screens.
			if (Session.getInstance().isLogined()) {
				IDFManager.queryLiveFavorite(mActivity, mHandler,"");
			}
			if (!IDFTextUtil.isNull(channelStations)&&
					channelStations.get(0).getText().toString().trim().equals("喜爱")) {
				return;
			}
		}
		// Only live mode is rebuilt; in lanmu mode tab 0 is 热门 and is left alone. An empty
		// channelStations (params not loaded yet) also skips this block.
		if (!IDFTextUtil.isNull(channelStations) && liveBtn.isSelected()) {
			Pram pram = datasHint.get(0);
	       String channelStation;
	       String key = pram.getPramValue();
		   if (Session.getInstance().isLogined() &&
				   !Session.getInstance().getUserInfo().getUserType().equals("0")) {
			   channelStation = "试看";
		   } else {
			   channelStation = "喜爱";
		   }
		    TextView channelStationTextView = createTextView(" " + channelStation + " ");
			channelStationTextView.setOnClickListener(new ChannelStationTextViewClickListener(0));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			// Tab 0 is swapped in place in both lists, so the indices of all other tabs stay
			// unchanged.
			channelStations.remove(0);
			channelsLinearLayout.removeViewAt(0);
			channelStations.add(0, channelStationTextView);
			channelsLinearLayout.addView(channelStationTextView, 0, params);
   			LiveChannelFragment fragment = new LiveChannelFragment();
			Bundle nBundle = new Bundle();
			if (Session.getInstance().isLogined() &&
					!Session.getInstance().getUserInfo().getUserType().equals("0")) {
			    nBundle.putString("pramkey", "-1");
			    nBundle.putString("pramvalue", "-1");
			} else {
			    nBundle.putString("pramkey", "myFavourite");
			    nBundle.putString("pramvalue", "myFavourite");
			}
			 fragment.setArguments(nBundle);
			 // Page 0 is replaced with a fragment whose arguments match the new tab 0: -1 for
			 // trial, myFavourite for favourites.
			 viewPagerAdapter.replaceData(0,fragment);
			 viewPager.setAdapter(viewPagerAdapter);
			 viewPagerAdapter.notifyDataSetChanged();
			 if (Session.getInstance().isLogined() &&
					 !Session.getInstance().getUserInfo().getUserType().equals("0")) {
				//已登录加载试看频道
	 	           viewPager.setCurrentItem(0, true);
	 	          mHandler.obtainMessage(0, 0, 0).sendToTarget();
	 	         } else {
		 		 // myFavouriteChannels stays null until a favourites reply with at least one entry
		 		 // has been handled. While it is null, page 1, the first real category, opens
		 		 // instead of page 0, and message 0 moves the indicator and tab colours there.
		 		 if (!IDFTextUtil.isNull(myFavouriteChannels)) {
		 		    //如果不为空就加载喜爱频道
		 		    viewPager.setCurrentItem(0, true);
		 		    mHandler.obtainMessage(0, 0, 0).sendToTarget();
		 			 
		 		 } else {
		 			viewPager.setCurrentItem(1, true);
		 		    mHandler.obtainMessage(0, 1, 0).sendToTarget();
		 		 }
		 	}
			
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Sends the params request and hands the reply, cast to PramJson, to analysisParam together
	 * with the same request object.
	 */
	public void getPram(
			final GetPramParameters parameters) {
		IDFMsisAgent.getInstance().getPram(parameters,new RequestListener() {

            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                analysisParam(parameters,(PramJson)jsonBean);
            }

		});
	}

    /**
     * A null reply or a non-zero ret is dropped without feedback. An empty list shows a toast, and
     * no tabs are built.
     */
    protected void analysisParam(
			GetPramParameters reqParam, PramJson result) {
		if (result != null) {
			if (result.getRet()==0) {
				datasHint = result.getDatas(); // 频道类别
				if (!IDFTextUtil.isNull(datasHint)) {
					// Entry 0 is duplicated so tab indices line up with the list. [A, B] becomes
					// [A, A, B]: tab 0 becomes the trial or favourites tab built from login state,
					// tab 1 shows A and tab 2 shows B.
					datasHint.add(0, datasHint.get(0));
					loadParams(datasHint);
				}else {
					IDFToast.makeTextShort(mActivity,R.string.not_get_channels_prams);
				}
			}
		}
	}
    
	private void loadLanmuCache() {
	}
	
	/**
	 * Brand types cached by LiveWatchFragmentTypeListener after a successful reply.
	 * changeLanmuMode reuses them, when not empty, instead of the built-in list and a new request.
	 */
	final ArrayList<ChannelBrandType> mtypes = new ArrayList<ChannelBrandType>();;
	
	/**
	 * Rebuilds the strip, the pages and the lanmu grid for lanmu mode. Tab 0 is 热门 with brandType
	 * -1, then each type gets a tab carrying its id, so type i sits at tab and grid position i +
	 * 1. Everything from the previous mode is cleared first, and tab 0 ends up selected.
	 */
	final void loadLanmuTypes(ArrayList<ChannelBrandType> types) {
		// The count shown is the number of brand types, not counting the 热门 tab added below.
		String enterTip = getResources().getString(R.string.live_can_enter_channels, types.size());
		unEnterTips.setText(enterTip);
		channelsLinearLayout.removeAllViews();
		channelStations.clear();
		viewPager.removeAllViews();
		viewPagerAdapter.clear();
    	
    	
        // A fresh grid replaces the old one on each call; removing the old one first keeps
        // repeated calls from stacking grids in filterMenuOut.
        filterMenuOut.removeView(lanmuLayout1);
        lanmuLayout1 = new NonScrollGridView(this);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lanmuLayout1.setLayoutParams(params1);
        lanmuLayout1.setNumColumns(4);

        lanmuLayout1.setSelector(getResources().getDrawable(R.drawable.null_selector));
        lanmuLayout1.setCacheColorHint(0);
        lanmuLayout1.setVerticalSpacing(30);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.live_filter_textview_item);
        lanmuLayout1.setAdapter(adapter);
        lanmuLayout1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            	
            	// In lanmu mode grid positions equal tab indices, so the previous cell is found at
            	// currentFragmetIndex and greyed before the tapped cell is highlighted.
            	if (lanmuLayout1.getChildAt(currentFragmetIndex) != null) {
            		((TextView) lanmuLayout1.getChildAt(currentFragmetIndex)).setTextColor(getResources().getColor(R.color.line_color2));
            	}
                ((TextView)view).setTextColor(getResources().getColor(R.color.fly_theme_color1)); 
                
                horizontalScrollView.smoothScrollTo(channelsLinearLayout.getChildAt(position).getLeft(), 0);
                // The old index must be passed before currentFragmetIndex is overwritten, because
                // the indicator animates from the old tab to the new one.
                changeCurrentChannelIndex(currentFragmetIndex, position, true);
                currentFragmetIndex = position;
                for (int k = 0; k < channelStations.size(); k++) {
                    if (k == position)
                        channelStations.get(k).setTextColor(resources.getColor(R.color.catalog_seleced));
                    else
                        channelStations.get(k).setTextColor(resources.getColor(R.color.black));
                }
                viewPager.setCurrentItem(position, true);
                
                // Picking a cell closes the filter panel when it is open.
                if (showFilter == true) {
                	hideOrShowVideoFilter();
                }
                
                
            }
        });
        
	        
        	// In this mode the 热门 tab and page come first; its fragment gets brandType -1 and an
        	// empty pram key and value.
        	TextView channelStationTextView = createTextView(" 热门 ");
        	channelStationTextView.setOnClickListener(new ChannelStationTextViewClickListener(0));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
            channelStations.add(channelStationTextView);
            channelsLinearLayout.addView(channelStationTextView, params);
        	LiveHotChannelFragment fragment = new LiveHotChannelFragment();
            Bundle nBundle = new Bundle();
            nBundle.putString("pramkey", "");
            nBundle.putString("pramvalue", "");
            nBundle.putInt("brandType", -1);
            fragment.setArguments(nBundle);
            viewPagerAdapter.addData(fragment);
            adapter.add("热门");

  		int count = types.size();
  		// With an empty type list the method stops here. The 热门 tab and page exist by then, but
  		// the grid is not attached, the adapter is not set on the pager again and tab 0 is not
  		// selected.
  		if (count == 0) return;
  		for (int i = 0; i < count; i++) {
  			ChannelBrandType type = types.get(i);
  			String typeName = type.getName();
  			TextView channelStationTextViewChild = createTextView(" " + typeName + " ");
  			// Listener index i + 1 skips the 热门 tab at position 0.
  			channelStationTextViewChild.setOnClickListener(new ChannelStationTextViewClickListener(i + 1));
			LinearLayout.LayoutParams paramsChild = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			channelStations.add(channelStationTextViewChild);
			channelsLinearLayout.addView(channelStationTextViewChild, paramsChild);
  			LiveHotChannelFragment fragment1 = new LiveHotChannelFragment();
			Bundle nBundle1 = new Bundle();
			nBundle1.putString("pramkey", "");
			nBundle1.putString("pramvalue", "");
			nBundle1.putInt("brandType", type.getId());
			fragment1.setArguments(nBundle1);
			viewPagerAdapter.addData(fragment1);
			adapter.add(typeName);
        }
        adapter.notifyDataSetChanged();
        
        // Grid cells exist only after the grid has been laid out, so the current cell is
        // highlighted 2000 ms later. The highlight is skipped if the cell is still missing.
        filterHeightHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (lanmuLayout1 != null && ((TextView) lanmuLayout1.getChildAt(currentFragmetIndex)) != null) {
		        ((TextView) lanmuLayout1.getChildAt(currentFragmetIndex)).setTextColor(getResources().getColor(R.color.fly_theme_color1));
				}
			}
        }, 2000);
        
        filterMenuOut.addView(lanmuLayout1);
        
        
  		if (!IDFTextUtil.isNull(channelStations)) // 类别
			channelStations.get(0).setTextColor(resources.getColor(R.color.catalog_seleced));
  		
  		
  		// setAdapter comes after all the addData calls so the pager sees the complete page list.
  		// The limit of 1 keeps one page on each side of the current one alive.
  		viewPager.setOffscreenPageLimit(1);
	    viewPager.setAdapter(viewPagerAdapter);
	     
	    viewPager.setCurrentItem(0, true);
	    currentFragmetIndex = 0;
	    // Message 0 with arg1 0 selects tab 0 again through mHandler; the direct call below moves
	    // the indicator at once.
	    mHandler.obtainMessage(0, currentFragmetIndex, 0).sendToTarget();
	    changeCurrentChannelIndex(currentFragmetIndex, currentFragmetIndex, true);
		
	}

	
	/**
	 * Shows the category count, which includes the duplicated entry 0. It then builds the live
	 * tabs and grids, and installs the swipe listener that keeps the tab strip in step with the
	 * pager.
	 */
	private void loadParams(List<Pram> datasHints) {
		IDFLog.d(TAG, new Gson().toJson(datasHints) + "!!");
		
		
		String enterTip = getResources().getString(R.string.live_can_enter_channels, datasHints.size());
		unEnterTips.setText(enterTip);
		
		initLiveTopTypeLayout();
		
     	
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(final int arg0) {
            	// Swiping to page 0 while logged out resets that page's favourites and opens the
            	// login screen instead of moving the selection; currentFragmetIndex is left
            	// unchanged.
            	if (!Session.getInstance().isLogined() && arg0 == 0) {
    			    if (viewPagerAdapter.getItem(arg0) instanceof LiveChannelFragment) {
    			        ((LiveChannelFragment)viewPagerAdapter.getItem(arg0)).resetMyFavourite();
    			    }
                    Intent intent = new Intent();
                    intent.setAction(getString(R.string.activity_userlogin));
                    startActivity(intent);
                }else {
                    // The swipe direction is passed as 1 or -1, so changeCurrentChannelIndex
                    // animates from the neighbouring tab and scrolls the strip that way. An equal
                    // index moves nothing.
                    if (currentFragmetIndex < arg0) {
                        changeCurrentChannelIndex(arg0, 1, false);
                    } else if(currentFragmetIndex > arg0){
                        changeCurrentChannelIndex(arg0, -1, false);
                    }
                    currentFragmetIndex = arg0;
                    if (viewPagerAdapter.getItem(arg0) instanceof LiveChannelFragment) {
                        ((LiveChannelFragment)viewPagerAdapter.getItem(arg0)).resetMyFavourite();
                    }
                }

            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });

		
		
	}

	/**
	 * Moves the selection indicator (selectedImage) under a tab and sizes it to that tab's width.
	 * With click true, index is the old tab and i the new one, and the indicator slides in 100 ms
	 * from tab index to tab i. With click false, index is the new page and i the swipe direction,
	 * 1 or -1. The indicator then slides from the neighbour tab index − i to index, the strip may
	 * scroll by one tab width, and the tab colours are updated.
	 */
	public void changeCurrentChannelIndex(final int index, int i, boolean click) {
        final int outWidth = channelsLinearLayout.getWidth();
        final TextView paramView;
        if (click) {
            paramView = channelStations.get(i);
        } else {
            paramView = channelStations.get(index);
        }
        // x is the tab's left position inside the strip; only the swipe path uses it.
        final int x = (int) paramView.getX();
        if (click) {
            TextView paramView1 = (TextView) channelsLinearLayout.getChildAt(i);
            TextView paramView2 = (TextView) channelsLinearLayout.getChildAt(index);
            TranslateAnimation animation = new TranslateAnimation(paramView2.getX(), paramView1.getX(), 0, 0);
            animation.setDuration(100);
            // setFillAfter keeps the indicator drawn at its end position after the 100 ms
            // animation.
            animation.setFillAfter(true);
            selectedImage.startAnimation(animation);
            LayoutParams para = (LayoutParams) selectedImage.getLayoutParams();
            para.width = paramView1.getWidth();
            selectedImage.setLayoutParams(para);
        } else {
            // Swiping back, for example from page 4 to page 3, gives index 3 and i -1, so the
            // indicator slides from tab 4 to tab 3.
            if (i == -1) {
                if (index - i >= 0) {
                    TextView paramView1 = (TextView) channelsLinearLayout.getChildAt(index);
                    TextView paramView2 = (TextView) channelsLinearLayout.getChildAt(index - i);
                    TranslateAnimation animation = new TranslateAnimation(paramView2.getX(), paramView1.getX(), 0, 0);
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    selectedImage.startAnimation(animation);
                    LayoutParams para = (LayoutParams) selectedImage.getLayoutParams();
                    para.width = paramView1.getWidth();
                    selectedImage.setLayoutParams(para);
                }
                // Scrolls left by one tab width when the strip content from this tab rightwards
                // (outWidth − x) is at least a screen wide.
                if ((outWidth - x) >= width) {
                    horizontalScrollView.smoothScrollBy(-paramView.getWidth(), 0);
                }
                
            } else {
                // Swiping forward, for example from page 3 to page 4, gives index 4 and i 1, so
                // the indicator slides from tab 3 to tab 4.
                if (index - i <= channelStations.size() - 1) {
                    TextView paramView1 = (TextView) channelsLinearLayout.getChildAt(index);
                    TextView paramView2 = (TextView) channelsLinearLayout.getChildAt(index - i);
                    TranslateAnimation animation = new TranslateAnimation(paramView2.getX(), paramView1.getX(), 0, 0);
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    selectedImage.startAnimation(animation);
                    LayoutParams para = (LayoutParams) selectedImage.getLayoutParams();
                    para.width = paramView1.getWidth();
                    selectedImage.setLayoutParams(para);
                }
                // Scrolls right by one tab width when the tab's right edge lies at or beyond the
                // screen width.
                if ((paramView.getWidth() + x) >= width) {
                    horizontalScrollView.smoothScrollBy(paramView.getWidth(), 0);
                }
            }
            // Only the swipe path recolours the tabs here; callers on the click path recolour them
            // in their own loop.
            selectAndLoadChannel(index);
        }
    }
	
	

	/**
	 * Colours tab index with catalog_seleced and every other tab black. An index out of range
	 * leaves all tabs black.
	 */
	public void selectAndLoadChannel(int index) {
        for(int i = 0; i < channelStations.size(); i ++) {
            if(i == index)
            {
                channelStations.get(i).setTextColor(resources.getColor(R.color.catalog_seleced));
            }
            else
            {
                channelStations.get(i).setTextColor(resources.getColor(R.color.black));
            }
        }
    }

	/**
	 * Builds one tab label: centred, text size 18 in scaled pixels, 16 px padding left and right,
	 * and black until selected.
	 */
	private TextView createTextView(String text) {
	    TextView catalogName = new TextView(mActivity);
	    catalogName.setGravity(Gravity.CENTER);
	    catalogName.setTextSize(18);
	    catalogName.setPadding(16, 0, 16, 0);
	    catalogName.setText(text);
	    catalogName.setTextColor(resources.getColor(R.color.black));
	    return catalogName;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			goToSearch();
			break;
		case R.id.personal:
			toToPersonal();
			break;
		case R.id.book://进入预约页面
			goToBookList();
			break;
		case R.id.live_btn:	
			changeLiveMode();
			break;
		case R.id.lanmu_btn:
			changeLanmuMode();
			break;
		case R.id.live_video_filter:
			hideOrShowVideoFilter();
		default:
			break;
		}
	}
	
	/**
	 * True while the filter panel and the count tip are shown. hideOrShowVideoFilter flips it, and
	 * each selection closes the panel only when it is true.
	 */
	private Boolean showFilter = Boolean.valueOf(true);
	
	
	/**
	 * Toggles filterMenuOut and unEnterTips together and switches the filter button's background
	 * to match.
	 */
	private void hideOrShowVideoFilter() {
		if (showFilter) {
			showFilter = false;
			filterMenuOut.setVisibility(View.GONE);
			unEnterTips.setVisibility(View.GONE);
			filterButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_filter_sel));
		} else {
			showFilter = true;
			filterMenuOut.setVisibility(View.VISIBLE);
			unEnterTips.setVisibility(View.VISIBLE);
			filterButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_filter_sel_up));
			filterButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_filter_img_click_up));
		}
	}
	
	/**
	 * 展开分类
	 * @param height 展开高度
	 */
	private void showFilter(final int height) {
		if (!isAni) {
			Log.e("vodMovies", "height:" + height);
			
			// The height is split into steps of height/20, one every 20 ms. For example, height
			// 400 gives a step of 20 and about 400 ms of animation.
			final int step = height/20;
			
			// The worker thread only counts and sleeps; each height change goes through
			// filterHeightHandler, because layout params must be set on the UI thread.
			new Thread(){
				public void run() {
					// isAni is set inside the worker thread. A call that sees it set returns
					// without starting another animation.
					isAni = true;
					int sum = 0;
					
					while (sum < height) {
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						sum += step;
						Message msg = new Message();
						msg.what = 12;
						msg.arg1 = sum;
						filterHeightHandler.sendMessage(msg);
					}
					isAni = false;
				};
			}.start();
		}
	}
	
	
	/**
	 * 收起分类
	 * @param height 展开高度
	 */
	private void hideFilter(final int height) {
		if (!isAni) {
			Log.e("vodMovies", "height:" + height);
			
			// Mirrors showFilter: the height falls by height/20 every 20 ms until it reaches zero
			// or below.
			final int step = height/20;
			
			new Thread(){
				public void run() {
					isAni = true;
					int sum = height;
					
					while (sum > 0) {
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						sum -= step;
						Message msg = new Message();
						msg.what = 12;
						msg.arg1 = sum;
						filterHeightHandler.sendMessage(msg);
					}
					isAni = false;
				};
			}.start();
		}
	}
	
	
	volatile boolean isAni = false;
	
	
	/**
	 * Created with the activity, so it runs on the main thread. Message 12 carries the new panel
	 * height in arg1. initLiveTopTypeLayout and loadLanmuTypes also use this handler for their
	 * delayed highlight tasks.
	 */
	private Handler filterHeightHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 12) {
				if (params1 == null)
					params1 = (android.widget.RelativeLayout.LayoutParams) filterMenuOut.getLayoutParams();
				params1.height = msg.arg1;
				filterMenuOut.setLayoutParams(params1);
			}
		};
	};
	
	/**
	 * Switches from lanmu to live mode and does nothing if live mode is already selected. The live
	 * tabs are rebuilt from the datasHint kept from the params reply, without a new request.
	 */
	private void changeLiveMode() {
		if (!liveBtn.isSelected()) {
			String enterTip = getResources().getString(R.string.live_can_enter_channels, datasHint.size());
			unEnterTips.setText(enterTip);
			// Tabs, pages and panel contents are cleared together, so they stay index-aligned once
			// initLiveTopTypeLayout refills them.
			filterMenuOut.removeAllViews();
			liveBtn.setSelected(true);
			lanmuBtn.setSelected(false);
			channelsLinearLayout.removeAllViews();
			channelStations.clear();
			viewPagerAdapter.clear();
			viewPager.removeAllViews();	
			viewPager.setAdapter(viewPagerAdapter);
			initLiveTopTypeLayout();
		}
	}
		
	/**
	 * Builds the live tabs, pages and two filter grids from datasHint. Tab 0 becomes "试看" with
	 * pramkey and pramvalue -1 for logged-in users of a type other than "0", and "喜爱" with
	 * myFavourite otherwise. Tab i ≥ 1 carries datasHint entry i; tabs 1–8 go into layout1 under
	 * the 区域 heading, and tabs 9 and later into layout2 under 类型.
	 */
	private void initLiveTopTypeLayout() {
	
        layout1 = new NonScrollGridView(this);
        // Local layout params, separate from the params1 field used by filterHeightHandler.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout1.setLayoutParams(params1);
        layout1.setNumColumns(4);

        layout1.setSelector(getResources().getDrawable(R.drawable.null_selector));
        layout1.setCacheColorHint(0);
        layout1.setVerticalSpacing(30);
        TextView tv1 = new TextView(this);
        tv1.setText("区域");
        tv1.setTextColor(getResources().getColor(R.color.light_grey));
        tv1.setTextSize(13);
        tv1.setPadding(0, 5, 0, 5);
        layout2 = new NonScrollGridView(this);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout2.setLayoutParams(params2);
        layout2.setNumColumns(4);

        layout2.setSelector(getResources().getDrawable(R.drawable.null_selector));
        layout2.setCacheColorHint(0);
        layout2.setVerticalSpacing(30);
        TextView tv2 = new TextView(this);
        tv2.setText("类型");
        tv2.setTextColor(getResources().getColor(R.color.light_grey));
        tv2.setTextSize(13);
        tv2.setPadding(0, 5, 0, 5);
        ArrayAdapter<String> aad1 = new ArrayAdapter<String>(this,
                R.layout.live_filter_textview_item);
        layout1.setAdapter(aad1);
        ArrayAdapter<String> aad2 = new ArrayAdapter<String>(this,
                R.layout.live_filter_textview_item);
        layout2.setAdapter(aad2);
        layout1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                
                // The old cell is found from the old tab: tabs below 9 sit at layout1 position tab
                // − 1, the rest at layout2 position tab − 9. For tab 0, getChildAt(-1) returns
                // null, so nothing is greyed.
                if (currentFragmetIndex < 9) {
                    if ((TextView) layout1.getChildAt(currentFragmetIndex - 1) != null) {
                    ((TextView) layout1.getChildAt(currentFragmetIndex - 1)).setTextColor(getResources().getColor(R.color.line_color2));
                    }
                } else {
                    if ((TextView) layout2.getChildAt(currentFragmetIndex - 9) != null) {
                    ((TextView) layout2.getChildAt(currentFragmetIndex - 9)).setTextColor(getResources().getColor(R.color.line_color2));
                    }
                }
                ((TextView)view).setTextColor(getResources().getColor(R.color.fly_theme_color1)); 
                
                // layout1 position p is tab p + 1, because tab 0 has no cell: position 0 selects
                // tab 1.
                int i = position + 1;
                horizontalScrollView.smoothScrollTo(channelsLinearLayout.getChildAt(i).getLeft(), 0);
                changeCurrentChannelIndex(currentFragmetIndex, i, true);
                currentFragmetIndex = i;
                for (int k = 0; k < channelStations.size(); k++) {
                    if (k == i)
                        channelStations.get(k).setTextColor(resources.getColor(R.color.catalog_seleced));
                    else
                        channelStations.get(k).setTextColor(resources.getColor(R.color.black));
                }
                viewPager.setCurrentItem(i, true);
                
                if (showFilter == true) {
                	hideOrShowVideoFilter();
                }
            }
        });
        
        layout2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (currentFragmetIndex < 9) {
                    if ((TextView) layout1.getChildAt(currentFragmetIndex - 1) != null) {
                    ((TextView) layout1.getChildAt(currentFragmetIndex - 1)).setTextColor(getResources().getColor(R.color.line_color2));
                    }
                } else {
                	if ((TextView) layout2.getChildAt(currentFragmetIndex - 9) != null) {
                    ((TextView) layout2.getChildAt(currentFragmetIndex - 9)).setTextColor(getResources().getColor(R.color.line_color2));
                	}
                }
                ((TextView)view).setTextColor(getResources().getColor(R.color.fly_theme_color1)); 
            	
                // layout2 starts at tab 9, so position 2 selects tab 11.
                int i = position + 9;
                horizontalScrollView.smoothScrollTo(channelsLinearLayout.getChildAt(i).getLeft(), 0);
                changeCurrentChannelIndex(currentFragmetIndex, i, true);
                currentFragmetIndex = i;
                for (int k = 0; k < channelStations.size(); k++) {
                    if (k == i)
                        channelStations.get(k).setTextColor(resources.getColor(R.color.catalog_seleced));
                    else
                        channelStations.get(k).setTextColor(resources.getColor(R.color.black));
                }
                viewPager.setCurrentItem(i, true);
                
                if (showFilter == true) {
                	hideOrShowVideoFilter();
                }
            }
        });
        
		for (int i = 0; i < datasHint.size(); i++) {
			String channelStation = datasHint.get(i).getPramValue();
			if (i == 0) {
				if (Session.getInstance().isLogined() && !Session.getInstance().getUserInfo().getUserType().equals("0")) {
					channelStation = "试看";
				} else {
					channelStation = "喜爱";
				}
			}
			TextView channelStationTextView = createTextView(" " + channelStation + " ");
			channelStationTextView.setOnClickListener(new ChannelStationTextViewClickListener(i));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			channelStations.add(channelStationTextView);
			channelsLinearLayout.addView(channelStationTextView, params);
			if (i == 0) {
			    LiveChannelFragment fragment = new LiveChannelFragment();
				Bundle nBundle = new Bundle();
				if (Session.getInstance().isLogined()
						&& !Session.getInstance().getUserInfo()
								.getUserType().equals("0")) {
				    nBundle.putString("pramkey", "-1");
					nBundle.putString("pramvalue", "-1");
					
				} else {
				    nBundle.putString("pramkey", "myFavourite");
					nBundle.putString("pramvalue", "myFavourite");
				}
				fragment.setArguments(nBundle);
				viewPagerAdapter.addData(fragment);
			} else {
				LiveChannelFragment fragment = new LiveChannelFragment();
				Bundle nBundle = new Bundle();
				nBundle.putString("pramkey", datasHint.get(i).getPramKey());
				nBundle.putString("pramvalue", datasHint.get(i).getPramValue());
				fragment.setArguments(nBundle);
				viewPagerAdapter.addData(fragment);
				// Placement follows the tab index: with 12 datasHint entries, tabs 1–8 fill
				// layout1 positions 0–7 and tabs 9–11 fill layout2 positions 0–2.
				if (i < 9) {
					aad1.add(datasHint.get(i).getPramValue());
				}else {
					aad2.add(datasHint.get(i).getPramValue());
				}
			}
		}
		aad1.notifyDataSetChanged();
		aad2.notifyDataSetChanged();
		
		// The current tab's cell is highlighted 2000 ms later, once the grids have laid out their
		// cells. Tab 0 has no cell and is skipped by the null check.
		filterHeightHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (currentFragmetIndex < 9) {
                    if ((TextView) layout1.getChildAt(currentFragmetIndex - 1) != null) {
                    ((TextView) layout1.getChildAt(currentFragmetIndex - 1)).setTextColor(getResources().getColor(R.color.fly_theme_color1));
                    }
                } else {
                	if ((TextView) layout2.getChildAt(currentFragmetIndex - 9) != null) {
                    ((TextView) layout2.getChildAt(currentFragmetIndex - 9)).setTextColor(getResources().getColor(R.color.fly_theme_color1));
                	}
                }
			}
        }, 2000);
		
		filterMenuOut.addView(tv1);
        filterMenuOut.addView(layout1);
        filterMenuOut.addView(tv2);
        filterMenuOut.addView(layout2);
		
		// The pager gets its adapter only after all pages have been added.
		viewPager.setAdapter(viewPagerAdapter);
		if (Session.getInstance().isLogined() && !Session.getInstance().getUserInfo().getUserType().equals("0")) {
		    //已登录加载试看频道
	        viewPager.setCurrentItem(0, true);
	        currentFragmetIndex = 0;
	 	 } else {
		     // As in onResume, page 1 opens instead of page 0 while no favourites have been
		     // loaded.
		     if (!IDFTextUtil.isNull(myFavouriteChannels)) {
		         //如果不为空就加载喜爱频道
		         viewPager.setCurrentItem(0, true);
		         currentFragmetIndex = 0;
		         
		     } else {
			     viewPager.setCurrentItem(1, true);
			     currentFragmetIndex = 1;
		     }
		 }
		// The selection is applied through message 0, sent after setAdapter; mHandler then moves
		// the indicator and recolours the tabs.
		mHandler.obtainMessage(0, currentFragmetIndex, 0).sendToTarget();
	}

	/**
	 * Acts only when coming from live mode. Uses the cached brand types when present, otherwise a
	 * built-in list until the server's types arrive (LiveWatchFragmentTypeListener).
	 */
	private void changeLanmuMode() {
		if (!lanmuBtn.isSelected()) {
			filterMenuOut.removeAllViews();
			liveBtn.setSelected(false);
			lanmuBtn.setSelected(true);
			// Brand types cached from an earlier server reply are reused without a new request.
			if (mtypes.size() != 0) {
            	loadLanmuTypes(mtypes);
            	changeCurrentChannelIndex(0, 0, true);
            } else {
        		// typeId and typeName are paired by position, so both arrays must keep the same
        		// length and order.
        		final int[] typeId = { 3, 11, 15, 25, 9, 17, 27, 16, 6, 26 };
        		final String[] typeName = { "体育", "军事", "动漫", "娱乐资讯", "少儿", "戏曲", "播报", "教育", "新闻", "时事评论" };

        		final ArrayList<ChannelBrandType> types = new ArrayList<ChannelBrandType>();
        		for (int i = 0; i < typeId.length; i++) {
        			ChannelBrandType type = new ChannelBrandType();
        			type.setId(typeId[i]);
        			type.setName(typeName[i]);
        			types.add(type);
        		}
        		
            	loadLanmuTypes(types);
            	changeCurrentChannelIndex(0, 0, true);
            	IDFMsisAgent.getInstance().getChannelBrandTypes(new GetChannelBrandTypesParams(), new LiveWatchFragmentTypeListener(this));
            }
		}
	}
    
    /**
     * Only logged-in users of type "0" reach the booking list; anyone else is sent to the login
     * screen with a toast.
     */
    private void goToBookList(){
        Intent intent;
        if (Session.getInstance().isLogined()
                && "0".equals(Session.getInstance().getUserInfo().getUserType())) {
            intent = new Intent();
            intent.setAction(getString(R.string.activity_searchbooklist));
        } else {
            intent = new Intent();
            intent.setAction(getString(R.string.activity_userlogin));
            IDFToast.makeTextShort(getParent(), "请您先登录！");
        }
        startActivity(intent);
       
    }
    private void toToPersonal() {
        Intent intent = new Intent();
        intent.setAction(getString(R.string.activity_usercenter));
        startActivity(intent);
        
    }

    private void goToSearch(){
        Intent intent = new Intent();
        intent.setAction(getString(R.string.activity_search));
        startActivity(intent);
    }
    
    /**
     * A null or empty list leaves myFavouriteChannels and the application's copy untouched.
     * Otherwise both are replaced by a map from resource code to channel, sorted by code, where a
     * repeated code keeps the last channel.
     */
    private void analysisLiveLiveFavoriteInfo(
			List<LiveFavoriteInfo> liveFavoriteInfos) {
		if (!IDFTextUtil.isNull(liveFavoriteInfos)) {
			myFavouriteChannels = new TreeMap<String, ChannelInfo>();
			for (LiveFavoriteInfo liveFavoriteInfo : liveFavoriteInfos) {
				myFavouriteChannels.put(liveFavoriteInfo.getResourceCode(),
						liveFavoriteInfo.getChannel());
			}
			MyApplication.getInstance().setMyFavouriteChannels(
					myFavouriteChannels);
		}
	}
    /**
     * Null until a favourites reply with at least one entry has been handled.
     * initLiveTopTypeLayout and onResume test it to choose page 0 or page 1.
     */
    private TreeMap<String, ChannelInfo> myFavouriteChannels = null;

	/**
	 * Returns false for every key without calling the superclass, so this activity acts on no key
	 * press itself.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
	/**
	 * Click handler for one tab, created with its fixed tab index. In live mode it greys the old
	 * tab's grid cell and highlights the new one using the tab − 1 / tab − 9 mapping; in lanmu
	 * mode the grid position is the tab index itself. It then moves the indicator from the old
	 * tab, recolours the tabs, shows the page and closes an open filter panel.
	 */
	class ChannelStationTextViewClickListener implements View.OnClickListener {

		private int index;

		public ChannelStationTextViewClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View arg0) {
			
			if (liveBtn.isSelected()) {
				if (currentFragmetIndex < 9) {
	                // layout1 and layout2 are null until live tabs have been built, hence the null
	                // checks.
	                if (layout1 != null && layout1.getChildAt(currentFragmetIndex - 1) != null) {
	                ((TextView) layout1.getChildAt(currentFragmetIndex - 1)).setTextColor(getResources().getColor(R.color.line_color2));
	                }
	            } else {
	            	if (layout2 != null && layout2.getChildAt(currentFragmetIndex - 9) != null) {
	                ((TextView) layout2.getChildAt(currentFragmetIndex - 9)).setTextColor(getResources().getColor(R.color.line_color2));
	            	}
	            }
				if (index < 9) {
					if (layout1 != null && layout1.getChildAt(index - 1) != null) {
					((TextView)layout1.getChildAt(index - 1)).setTextColor(getResources().getColor(R.color.fly_theme_color1));
					}
				}else {
					if (layout2 != null && layout2.getChildAt(index - 9) != null) {
					((TextView)layout2.getChildAt(index - 9)).setTextColor(getResources().getColor(R.color.fly_theme_color1));
					}
				}
			} else {
				if (lanmuLayout1 != null && ((TextView) lanmuLayout1.getChildAt(currentFragmetIndex)) != null) {
	            	((TextView) lanmuLayout1.getChildAt(currentFragmetIndex)).setTextColor(getResources().getColor(R.color.line_color2));
	            }
	            if (lanmuLayout1 != null && ((TextView) lanmuLayout1.getChildAt(index)) != null) {
	            	((TextView) lanmuLayout1.getChildAt(index)).setTextColor(getResources().getColor(R.color.fly_theme_color1)); 
	            }
			}
            changeCurrentChannelIndex(currentFragmetIndex, index, true);
            currentFragmetIndex = index;
            for (int k = 0; k < channelStations.size(); k++) {
                if (k == index)
                    channelStations.get(k).setTextColor(resources.getColor(R.color.catalog_seleced));
                else
                    channelStations.get(k).setTextColor(resources.getColor(R.color.black));
            }
            viewPager.setCurrentItem(index, true);
            
            if (showFilter == true) {
            	hideOrShowVideoFilter();
            }
			
		}

	}
	/**
	 * Main-thread handler. Case 27 reads a favourites reply (LiveFavoriteInfoJson) into
	 * myFavouriteChannels. SHOW_SELECTED_IMAGE selects tab arg1, moving the indicator from
	 * currentFragmetIndex and recolouring every tab.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 27: {
				LiveFavoriteInfoJson result = (LiveFavoriteInfoJson) msg.obj;
				// A null or empty favourites list keeps the previous map.
				analysisLiveLiveFavoriteInfo(result.getLiveFavoriteInfoList());
				break;
			}
			case SHOW_SELECTED_IMAGE :    //设置选中样式
			    // Ignored while there are no tabs.
			    if (!IDFTextUtil.isNull(channelStations)) {
			        changeCurrentChannelIndex(currentFragmetIndex, msg.arg1, true);
	                currentFragmetIndex = msg.arg1;
	                for (int k = 0; k < channelStations.size(); k++) {
	                    if (k == currentFragmetIndex)
	                        channelStations.get(k).setTextColor(resources.getColor(R.color.catalog_seleced));
	                    else
	                        channelStations.get(k).setTextColor(resources.getColor(R.color.black));
	                }
			    }
			    break;
			default:
				break;
			}
		}
	};
     
}
