/*
 * Shows the recommendation home screen: a rotating banner at the top and a vertical stack of
 * catalog columns, each drawn as a poster grid or as a horizontal card strip depending on
 * MyApplication.packageType. mHandler is passed to the IDFManager requests and receives their
 * results. It rebuilds the banner from a RecommendResourceJson, lays out two placeholder slots per
 * catalog from a CatalogJson, and fills one catalog's slots from each AssetListJson, whose arg1
 * carries the catalog index. Banner details are fetched per position through IDFMsisAgent and
 * cached in topMediaInfoMap, and the banner click handlers read that cache to build the player
 * intent. The same handler drives auto-rotation with a self-rescheduling message and
 * pull-to-refresh with a delayed message sent from a worker thread.
 */
package com.galtedex.dvbott.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.base.panel.TopBar;
import com.galtedex.base.panel.TopBarPanel;
import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.adapter.RecommendTopViewPagerAdapter;
import com.galtedex.dvbott.fragment.pojo.RecommendItem;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.video.widget.GalleryExt;
import com.galtedex.dvbott.video.widget.LVGalleryAdapter;
import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.dvbott.view.ElasticScrollView;
import com.galtedex.dvbott.view.NonScrollGridView;
import com.galtedex.enums.AssetType;
import com.galtedex.enums.PackageType;
import com.galtedex.enums.PanelView;
import com.galtedex.enums.PlayType;
import com.galtedex.enums.VideoType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.live.Channelbrand;
import com.galtedex.transport.dto.live.ChannelbrandJson;
import com.galtedex.transport.dto.live.ProgramInfo;
import com.galtedex.transport.dto.special.SpecialAct;
import com.galtedex.transport.dto.vod.AssetDetailJson;
import com.galtedex.transport.dto.vod.AssetInfo;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.AssetListJson;
import com.galtedex.transport.dto.vod.Catalog;
import com.galtedex.transport.dto.vod.CatalogJson;
import com.galtedex.transport.dto.vod.IndexRem;
import com.galtedex.transport.dto.vod.Poster;
import com.galtedex.transport.dto.vod.RecommendResourceJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetAssetDetailParameters;
import com.galtedex.transport.requestparameters.GetChannelbrandInfoParameters;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精品推荐页面
 *
 */
public class RecommendPageActivity extends BaseActivity implements
        View.OnClickListener, RecommendTopViewPagerAdapter.UpdateUI {
    /**
     * Banner entries from the latest top-recommend result. Index i here is banner index i in the
     * ViewPager, the gallery, both dot rows and topMediaInfoMap. The handler replaces the whole
     * reference on each top-recommend message, and the detail callbacks rename entries in place by
     * position.
     */
    private List<IndexRem> headResources = new ArrayList<IndexRem>();
    /**
     * ViewPager indicator dots, one per banner, rebuilt by createPointImg and indexed by banner
     * index in onPageSelected.
     */
    private ArrayList<ImageView> dots;
    /**
     * Gallery indicator dots, one per banner, rebuilt by createTopwayPoint and indexed by banner
     * index in the gallery's item-selected listener.
     */
    private ArrayList<ImageView> topwaydots;
    private RecommendTopViewPagerAdapter mRecommandViewPagerAdapter;
    /**
     * Banner index whose ViewPager dot is currently focused. onPageSelected grays dots[lastIndex]
     * before focusing the new dot, so the value has to stay within the current dots list.
     */
    private int lastIndex = 0;
    /**
     * Gallery counterpart of lastIndex. It is set when the dots are created and updated on each
     * gallery selection.
     */
    private int topwayLastIndex = 0;
    private ViewPager recomendViewPager;
    private RelativeLayout recommendTopView;// 轮播头部
    private Session session = Session.getInstance();

    /**
     * Catalog list from the latest catalog message. Its order fixes each column's index, which is
     * also used for catalogNames, for the placeholder slots and for the arg1 of the later
     * per-catalog messages.
     */
    private List<Catalog> recommendCatalogs = null;
    /**
     * Column titles aligned with recommendCatalogs by index. A null catalog contributes an empty
     * string so that later titles keep their index.
     */
    private List<String> catalogNames = new ArrayList<String>();
    private LayoutInflater mInflater;
    /**
     * Holds two children per catalog: slot index*2 for the title and slot index*2+1 for the grid
     * or strip. For example, catalog 2 uses children 4 and 5.
     */
    private LinearLayout recommendColumns;
    private LVGalleryAdapter galleryAdapter;
    private GalleryExt galleryExt;
    /**
     * Scratch lists from the most recent AssetListJson. analysisOneCatalog overwrites all four on
     * every response, so between responses they hold only the last catalog processed.
     */
    private List<AssetListInfo> recommendAssetListInfo = null;
    private List<ProgramInfo> recommendProgramInfo = null;
    private List<SpecialAct> recommendSpecialAct = null;
    private List<Channelbrand> recommendChannelbrand = null;
    /**
     * Detail object per banner index, filled asynchronously by getChannelInfo (a Channelbrand) or
     * initAsset (an AssetInfo). recommendEnterVideoPlayer uses instanceof to check which kind it
     * holds. The map is created lazily and cleared when a new banner list arrives.
     */
    private Map<Integer, Object> topMediaInfoMap = null;
    private LinearLayout dotLayout;
    private LinearLayout recommendTopDots;
    /**
     * Activity reference used by the adapters, listeners and callbacks to inflate views, start
     * intents and show toasts.
     */
    protected Activity mActivity;
    protected TopBarPanel topBarPanel;
    private RelativeLayout galleryLayout;
    private RelativeLayout topViewAboveRecommend;
    private TextView viewPagerName;
    private TextView recommendName;
    /**
     * Number of taps already counted on the title view. onClick opens system settings when a tap
     * arrives with the count at 2 or more.
     */
    private int click = 0;
    /**
     * Message code posted by the pull-to-refresh thread. Its value 0 also matches obtainMessage(0)
     * in that thread.
     */
    private final int refresh = 0;

    /**
     * Message code of the auto-rotation tick. initTopViewPager schedules the literal 1000, which
     * matches this value.
     */
    private final int turnRight = 1000;
    private ElasticScrollView mainScrollView;
    /**
     * Cap on cards per VOD-style strip in the horizontal layout. For example, 10 assets give 7
     * cards.
     */
    private static final int VOD_COUNT = 7;
    /**
     * Cap on cards per live strip in the horizontal layout. For example, 8 channel brands give 5
     * cards.
     */
    private static final int LIVE_COUNT = 5;

    /**
     * Grid adapter for VOD, program and special-activity columns. Each cell opens the VOD player
     * action with the item's fields.
     */
    public class MovieAdapter extends CommonAdapter {

        @Override
        public int getCount() {
            if (datas == null) {
            }
            // Shows at most six cells. For example, 9 items give 6 and 4 items give 4.
            if (datas.size() > 6) {
                return 6;
            } else {
                return datas.size();
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            final int index = position;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.recommend_video_grid, null);
                holder.mRecommandPoster = (CustormImageView) convertView
                        .findViewById(R.id.recommand_poster);
                holder.mVideoTitle = (TextView) convertView
                        .findViewById(R.id.video_title);
                holder.mResourceCode = (CustormImageView) convertView
                        .findViewById(R.id.resource_code);
                convertView.setTag(holder);

            } else {
                // A recycled cell is first reset to the default poster and an empty title, so the
                // previous item's image or name does not linger when the new item has no poster
                // URL.
                holder = (ViewHolder) convertView.getTag();
                holder.mRecommandPoster
                        .setImageResource(R.drawable.recommand_video_default);
                holder.mVideoTitle.setText("");
            }

            // When the item is null, the reset cell is returned without new text, image or
            // listener.
            RecommendItem recommendItem = (RecommendItem) getItemData(position);

            if (recommendItem != null) {
                holder.mVideoTitle.setText(recommendItem.getResourceName());
                String url = recommendItem.getPosterUrl();
                if (!TextUtils.isEmpty(url)) {
                    holder.mRecommandPoster.setImageHttpUrl(url);
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent videoPlayerIntent = new Intent();
                        videoPlayerIntent
                                .setAction(getString(R.string.activity_vodplayergroup));
                        // The item is looked up again at click time by the captured position, so
                        // the intent uses the adapter's data as it is when tapped.
                        RecommendItem recommendItem = (RecommendItem) getItemData(index);
                        videoPlayerIntent.putExtra("resourceCode",
                                recommendItem.getResourceCode());
                        videoPlayerIntent.putExtra("assetID",
                                recommendItem.getAssetID());
                        videoPlayerIntent.putExtra("assertTitle",
                                recommendItem.getResourceName());
                        videoPlayerIntent.putExtra("posterUrl",
                                recommendItem.getPosterUrl());
                        // The constant 2 for sourceType and the enum values for type, playType and
                        // videoType are passed as ints for the player to read.
                        videoPlayerIntent.putExtra("sourceType", 2);
                        videoPlayerIntent.putExtra("type", recommendItem
                                .getType().getValue());
                        videoPlayerIntent.putExtra("playType",
                                PlayType.VOD.getValue());
                        videoPlayerIntent.putExtra("videoType",
                                recommendItem.getVideoType().getValue());
                        mActivity.startActivity(videoPlayerIntent);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Two-column grid adapter for channel-brand columns. Each cell opens the playback player with
     * the brand, resource code and time window.
     */
    public class LiveAdapter extends CommonAdapter {

        @Override
        public int getCount() {
            if (datas == null) {
            }
            // Shows at most four cells, which fills two rows of the two-column grid set by
            // initLiveRecommend.
            if (datas.size() > 4) {
                return 4;
            } else {
                return datas.size();
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final int index = position;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.recommend_live_grid, null);
                holder.mRecommandPoster = (CustormImageView) convertView
                        .findViewById(R.id.recommand_poster);
                holder.mVideoTitle = (TextView) convertView
                        .findViewById(R.id.video_title);
                holder.mResourceCode = (CustormImageView) convertView
                        .findViewById(R.id.resource_code);
                holder.mVideoAspect = (TextView) convertView
                        .findViewById(R.id.video_aspect);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.mRecommandPoster
                        .setImageResource(R.drawable.recommand_video_default);
                holder.mVideoTitle.setText("");
                // mVideoAspect exists only in the live cell layout, so it is reset here but not in
                // MovieAdapter.
                holder.mVideoAspect.setText("");
            }

            RecommendItem recommendItem = (RecommendItem) getItemData(position);

            if (recommendItem != null) {
                holder.mVideoTitle.setText(recommendItem.getResourceName());
                // The remark line under the title comes from the channel brand's getRemark.
                holder.mVideoAspect.setText(recommendItem.getRemark());
                String url = recommendItem.getPosterUrl();
                if (!TextUtils.isEmpty(url)) {
                    holder.mRecommandPoster.setImageHttpUrl(url);
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-reads the item at click time, the same as MovieAdapter, so the extras
                        // reflect the current data.
                        RecommendItem recommendItem = (RecommendItem) getItemData(index);
                        Intent PlayBackIntent = new Intent();
                        PlayBackIntent
                                .setAction(getString(R.string.activity_playbackplayergroup));
                        PlayBackIntent.putExtra("brandID",
                                recommendItem.getBrandID());
                        PlayBackIntent.putExtra("resourceCode",
                                recommendItem.getResourceCode());
                        PlayBackIntent.putExtra("beginTime",
                                recommendItem.getBeginTime());
                        PlayBackIntent.putExtra("endTime",
                                recommendItem.getEndTime());
                        PlayBackIntent.putExtra("assertTitle",
                                recommendItem.getResourceName());
                        PlayBackIntent.putExtra("playType",
                                PlayType.PLAYBACK.getValue());
                        mActivity.startActivity(PlayBackIntent);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Created on the activity's thread, so every result and timer message below runs there and can
     * touch views. The message code decides which part of the screen is rebuilt.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Pull-to-refresh re-issues both initial requests and immediately ends the refresh
                // animation, without waiting for their results to arrive.
                case refresh:
                    IDFManager.getTopRecommend(mActivity, mHandler);
                    IDFManager.getCatalog(mActivity, mHandler, 1, 0);
                    mainScrollView.onRefreshComplete();
                    break;

                case 1:
                    // Clears the old banner list and cached details before taking the new list, so
                    // details fetched for the old positions are not applied to the new banners.
                    headResources.removeAll(headResources);
                    if (topMediaInfoMap != null) {
                        topMediaInfoMap.clear();
                    }
                    headResources = ((RecommendResourceJson) msg.obj)
                            .getIndexRemList();
                    // The previous banner layout is removed before initTopViewPager inflates and
                    // adds a new one. Without this, each refresh would stack another banner.
                    topViewAboveRecommend.removeAllViews();
                    initTopViewPager();
                    break;

                case 8:
                    // A null or empty catalog list leaves the existing columns on screen. Only a
                    // non-empty list clears the columns and rebuilds the placeholders before
                    // requesting each catalog.
                    if (recommendCatalogs != null) {
                        recommendCatalogs.removeAll(recommendCatalogs);
                    }
                    recommendCatalogs = ((CatalogJson) msg.obj).getCatalog();
                    if (recommendCatalogs != null && recommendCatalogs.size() > 0) {
                        recommendColumns.removeAllViews();
                        initRecommendColumns();
                        initDifferentCatalogs();
                    }

                    break;
                case 2:
                    AssetListJson result2 = (AssetListJson) msg.obj;
                    // arg1 carries the catalog index. It picks the placeholder slots to fill, so
                    // responses can arrive in any order and still land in catalog order.
                    int catalogIndex2 = msg.arg1;
                    analysisOneCatalog(result2, catalogIndex2);
                    break;
                // Pending ticks are dropped before advancing. This collapses the 8-second start
                // tick scheduled on each banner rebuild and the running 3-second chain into a
                // single chain.
                case turnRight:
                    mHandler.removeMessages(turnRight);
                    turnRightViewPager();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 自动轮播
     */
    private void turnRightViewPager() {
        // Advances the ViewPager and the gallery one item each, whichever of them is visible, and
        // re-arms the tick for 3 seconds later. Each block removes pending ticks first, so only
        // one tick stays queued.
        if (recomendViewPager != null) {
            recomendViewPager
                    .setCurrentItem(recomendViewPager.getCurrentItem() + 1,
                            true);
            mHandler.removeMessages(turnRight);
            mHandler.sendEmptyMessageDelayed(turnRight, 3000);
        }
        if (galleryExt != null) {
            galleryExt
                    .setSelection(galleryExt.getSelectedItemPosition() + 1, true);
            mHandler.removeMessages(turnRight);
            mHandler.sendEmptyMessageDelayed(turnRight, 3000);
        }
    }

    @Override
    protected void findView() throws Exception {

    }

    @Override
    protected void initView() throws Exception {
    }

    @Override
    protected void setListener() throws Exception {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the layout already exists when the
        // base class's onCreate runs.
        setContentView(R.layout.recommend_first_layout);
        super.onCreate(savedInstanceState);
        mActivity = this;
        mInflater = LayoutInflater.from(mActivity);
        initRecommendView();
        // Starts the banner and catalog requests; their results come back as messages on mHandler.
        IDFManager.getTopRecommend(mActivity, mHandler);
        IDFManager.getCatalog(mActivity, mHandler, 1, 0);
    }

    /**
     * 初始化顶部轮播
     */
    protected void initTopViewPager() {

        // A fresh banner layout is inflated on each call; the handler removes the previous one
        // before calling.
        recommendTopView = (RelativeLayout) mInflater.inflate(R.layout.recommand_layout, null);

        recomendViewPager = (ViewPager) recommendTopView.findViewById(R.id.view_pager);
        // 通过反射替换 ViewPager 的 Scroller，固定轮播切换速度
        try {
            Field mScroller = null;
            // Replaces ViewPager's private mScroller with FixedSpeedScroller, so every page change
            // animates for FixedSpeedScroller's fixed duration. If the field is missing or
            // inaccessible, the exception is ignored and the default scroller stays.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);

            FixedSpeedScroller scroller = new FixedSpeedScroller(
                    recomendViewPager.getContext());
            mScroller.set(recomendViewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
        recommendTopDots = (LinearLayout) recommendTopView.findViewById(R.id.dotsLayout);
        viewPagerName = (TextView) recommendTopView.findViewById(R.id.bottom_shadow_pager);

        // mCount is the banner count used for every modulo mapping from pager or gallery position
        // to banner index.
        mCount = headResources.size();

        ArrayList<View> views = new ArrayList<View>(mCount);
        for (int i = 0; i < mCount; i++) {
            views.add(LayoutInflater.from(mActivity).inflate(
                    R.layout.recommend_topgallery_item, null));
        }
        // createPointImg reads getCurrentItem before the adapter is set, so the first dot it
        // focuses is the one at index 0 (getCurrentItem() % mCount).
        createPointImg();
        mRecommandViewPagerAdapter = new RecommendTopViewPagerAdapter(views,
                mCount);

        recomendViewPager.setAdapter(mRecommandViewPagerAdapter);

        // 设置回调，在切换到某一个视图的时候，更新数据
        mRecommandViewPagerAdapter.setUpdateUI(this);
        // Starts at position mCount*100. Pager positions map to banners by % mCount, so the
        // starting banner is index 0. For example, with 5 banners, position 500 is banner 0,
        // matching the focused dot.
        recomendViewPager.setCurrentItem(mCount * 100);
        topViewAboveRecommend.addView(recommendTopView);


        // Requests details for every banner up front. Each response lands in topMediaInfoMap under
        // its index, and onPageSelected repeats the request for any index still missing when it is
        // shown.
        int count = headResources.size();
        for (int i = 0; i < count; i++) {
            getTopPosterMoveDetail(headResources.get(i).getResourceType(),
                    headResources.get(i).getResourceCode(), i);
        }

        // With exactly one banner there is no auto-rotation and no page listener, so dots and
        // caption stay as first set.
        if (mCount != 1) {
            mHandler.sendEmptyMessageDelayed(1000, 8000);
            RecommendTopPageChangeListener recommendTopPageChangeListener = new RecommendTopPageChangeListener();
            recomendViewPager
                    .setOnPageChangeListener(recommendTopPageChangeListener);
        }

        // The gallery gets the same banner list and also starts at mCount*100. Its selection
        // listener maps positions back with % mCount.
        galleryAdapter.setData((ArrayList) headResources);
        galleryAdapter.notifyDataSetChanged();
        if (null != galleryExt && galleryAdapter.getCount() > 0) {
            galleryExt.setSelection(mCount * 100);
        }
        // Gallery dots are rebuilt last; createTopwayPoint clears dotLayout itself before adding
        // the new dots.
        createTopwayPoint();
    }

    /**
     * Cell views shared by both grid adapters. mVideoAspect is only looked up in LiveAdapter.
     */
    public static class ViewHolder {
        CustormImageView mRecommandPoster;
        TextView mVideoTitle;
        CustormImageView mResourceCode;
        TextView mVideoAspect;
    }

    /**
     * Banner count, set from headResources.size() in initTopViewPager. It is the divisor for every
     * position-to-index mapping.
     */
    private int mCount = 0;

    @Override
    public void updateUI(final int position, boolean isUpdateUIAfterDownloadData) {
        setData(position);
    }

    /**
     * Binds one banner page found through the adapter's getViewByPosition. It sets a click
     * listener that opens the player for that banner, and it sets the poster from the first
     * poster's local path or default_poster. position is used directly as an index into
     * headResources.
     */
    private void setData(final int position) {
        RecommendTopViewPagerAdapter.ViewHolder mViewHolder = mRecommandViewPagerAdapter
                .getViewByPosition(position);
        if (mViewHolder != null) {
            // If the list is empty when the page is tapped, a check-network toast is shown instead
            // of opening a player.
            mViewHolder.clickView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(headResources != null && headResources.size() > 0){
                        recommendEnterVideoPlayer(position, headResources.get(position)
                                .getResourceType());
                    }else {
                        IDFToast.makeTextShort(mActivity,R.string.check_network);
                    }
                }
            });

            if (headResources != null && headResources.size() > 0 ) {
                List<String> posterUrl = new ArrayList<String>();
                IndexRem one = headResources.get(position);
                String url = null;
                List<Poster> posters = one.getPoster();
                // The URL stays null when there is no poster list or its first entry is null, and
                // that falls through to the default image.
                if (!IDFTextUtil.isNull(posters) && !IDFTextUtil.isNull(posters.get(0))) {
                    url= posters.get(0).getLocalPath();
                }

                if (!TextUtils.isEmpty(url)) {
                    mViewHolder.postView
                            .setImageHttpUrl(url);
                } else {
                    mViewHolder.postView
                            .setImageResource(R.drawable.default_poster);
                }
            }
        }
    }

    /**
     * 进入视频播放界面呈现播放内容（回看、点播）
     */
    private void recommendEnterVideoPlayer(int pos, int type) {
        // Builds the player intent from the cached detail for banner pos. Types 1, 3 and 4 need a
        // Channelbrand and open playback; type 2 needs an AssetInfo and opens the VOD player. If
        // the detail has not arrived yet, or is of the other kind, the tap does nothing.
        Intent intent = new Intent();
        switch (type) {
            case 1:
            case 3:
            case 4: {
                // A banner whose channel-brand detail request failed or is still pending has no
                // map entry, so no activity is started.
                if (topMediaInfoMap != null
                        && topMediaInfoMap.get(pos) != null
                        && topMediaInfoMap.get(pos) instanceof Channelbrand) {
                    Channelbrand channelbrand = (Channelbrand) topMediaInfoMap
                            .get(pos);
                    Intent PlayBackIntent = new Intent();
                    PlayBackIntent
                            .setAction(getString(R.string.activity_playbackplayergroup));
                    PlayBackIntent.putExtra("brandID",
                            channelbrand.getBrandID());
                    PlayBackIntent.putExtra("resourceCode",
                            channelbrand.getChannelResourceCode());
                    PlayBackIntent.putExtra("beginTime",
                            channelbrand.getBeginTime());
                    PlayBackIntent.putExtra("endTime",
                            channelbrand.getEndTime());
                    PlayBackIntent.putExtra("assertTitle",
                            channelbrand.getBrandName());
                    PlayBackIntent.putExtra("playType",
                            PlayType.PLAYBACK.getValue());
                    PlayBackIntent.putExtra("videoType",
                            channelbrand.getVideoType());
                    mActivity.startActivity(PlayBackIntent);
                }
            }
            break;
            case 2: {
                // instanceof is false for a null entry, so this single check also covers a detail
                // that has not arrived yet.
                if (topMediaInfoMap != null
                        && topMediaInfoMap.get(pos) instanceof AssetInfo) {
                    AssetInfo assetInfo = (AssetInfo) topMediaInfoMap
                            .get(pos);
                    Intent videoPlayerIntent = new Intent();
                    videoPlayerIntent
                            .setAction(getString(R.string.activity_vodplayergroup));
                    videoPlayerIntent.putExtra("resourceCode",
                            assetInfo.getResourceCode());
                    videoPlayerIntent.putExtra("assetID",
                            assetInfo.getAssetID());
                    videoPlayerIntent.putExtra("assertTitle",
                            assetInfo.getAssetName());
                    // posterUrl is added only when the asset has a first poster; otherwise the
                    // extra is absent rather than null.
                    if (!IDFTextUtil.isNull(assetInfo.getPosterInfo()) &&
                            !IDFTextUtil.isNull(assetInfo.getPosterInfo().get(0))) {
                        videoPlayerIntent.putExtra("posterUrl", assetInfo.getPosterInfo().get(0).getLocalPath());
                    }
                    videoPlayerIntent.putExtra("sourceType", 2);
                    videoPlayerIntent.putExtra("type", assetInfo.getType());
                    videoPlayerIntent
                            .putExtra("playType", PlayType.VOD.getValue());
                    videoPlayerIntent.putExtra("videoType",
                            assetInfo.getVideoType());
                    mActivity.startActivity(videoPlayerIntent);
                }
            }
            break;
            default:
                break;
        }

    }

    /**
     * 创建banner的指示点
     */
    private void createPointImg() {
        // Builds one 30x30 dot per banner into recommendTopDots. The dot at getCurrentItem() %
        // mCount gets the focus image and becomes lastIndex, and every other dot is gray.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                30, 30);
        dots = new ArrayList<ImageView>();

        for (int i = 0; i < mCount; i++) {
            if (i != 0) {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            ImageView dot = new ImageView(mActivity);
            // For example, with 4 banners and current item 0, dot 0 is focused and lastIndex is
            // set to 0.
            if (i == recomendViewPager.getCurrentItem() % mCount) {
                dot.setImageResource(R.drawable.focus_dot_img);
                lastIndex = i;
            } else {
                dot.setImageResource(R.drawable.gray_dot_img);
            }
            recommendTopDots.addView(dot, layoutParams);
            dots.add(dot);

        }
    }

    /**
     * 创建banner的下标
     */
    private void createTopwayPoint() {
        // Builds one 15x15 dot per banner into dotLayout after clearing it, and records the
        // focused dot in topwayLastIndex. Dots after the first are given a left margin of 10.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                15, 15);
        topwaydots = new ArrayList<ImageView>();
        dotLayout.removeAllViews();
        for (int i = 0; i < mCount; i++) {
            if (i != 0) {
                layoutParams.setMargins(10, 0, 0, 0);
            }

            ImageView dot = new ImageView(mActivity);
            // The focused gallery dot is the one at 1001 % mCount. For example, with 4 banners
            // 1001 % 4 is 1, so dot 1 starts focused; with 7 banners 1001 % 7 is 0.
            if (i == (1001 % mCount)) {
                dot.setImageResource(R.drawable.focus_dot_img);
                topwayLastIndex = i;
            } else {
                dot.setImageResource(R.drawable.gray_dot_img);
            }
            dotLayout.addView(dot, layoutParams);
            topwaydots.add(dot);
        }
    }

    /**
     * 初始化View
     */
    private void initRecommendView() {
        // Looks up the fixed views, wires the gallery, the arrow shadows, the title taps and
        // pull-to-refresh, and picks the banner style. It must run before the first handler
        // message, because the handler and initTopViewPager use the fields it sets.
        topBarPanel = (TopBarPanel) findViewById(R.id.top_bar);
        TopBar topBar = new TopBar("", "", PanelView.GONE, PanelView.GONE,
                PanelView.VISIBLE, PanelView.GONE, PanelView.GONE, "");
        topBarPanel.setActionBar(topBar);

        topViewAboveRecommend = (RelativeLayout) findViewById(R.id.pager_layout);
        recommendColumns = (LinearLayout) findViewById(R.id.recommendItem);
        galleryLayout = (RelativeLayout) findViewById(R.id.recommend_gallery_layout);
        dotLayout = (LinearLayout) findViewById(R.id.topway_dotsLayout);
        galleryExt = (GalleryExt) findViewById(R.id.recommend_gallery);
        galleryAdapter = new LVGalleryAdapter(this);
        galleryExt.setAdapter(galleryAdapter);
        // The gallery position is mapped to a banner index with % mCount before it is used. For
        // example, with 3 banners, position 302 opens banner 2.
        galleryExt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if(headResources != null && headResources.size() > 0){
                    recommendEnterVideoPlayer(position % mCount, headResources.get(position % mCount)
                            .getResourceType());
                }else {
                    IDFToast.makeTextShort(mActivity,R.string.check_network);
                }
            }
        });

        galleryExt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Moves the gallery focus dot the same way onPageSelected moves the pager dots:
                // the previous dot is grayed unless it is the same one.
                position = position % mCount;
                if (topwayLastIndex != position) {
                    topwaydots.get(topwayLastIndex).setImageResource(R.drawable.gray_dot_img);
                }
                topwaydots.get(position).setImageResource(R.drawable.focus_dot_img);
                topwayLastIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.left_shadow).setOnClickListener(this);
        findViewById(R.id.right_shadow).setOnClickListener(this);

        // The TOPWAY_PAD package type shows the gallery and hides the ViewPager container; every
        // other type does the reverse. Both are still filled with data either way.
        if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
            topViewAboveRecommend.setVisibility(View.GONE);
            galleryLayout.setVisibility(View.VISIBLE);
        } else {
            topViewAboveRecommend.setVisibility(View.VISIBLE);
            galleryLayout.setVisibility(View.GONE);
        }

        recommendName = (TextView) findViewById(R.id.tv_name);
        recommendName.setText(R.string.rb_recommend);
        recommendName.setOnClickListener(this);
        mainScrollView = (ElasticScrollView) findViewById(R.id.main_scrollview);
        // The refresh callback starts a worker thread that waits, then posts the refresh message,
        // so the reload itself runs on the handler's thread.
        mainScrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // A two-second pause before the refresh message; if the thread is
                            // interrupted, the stack trace is printed and the message is still
                            // sent.
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message message = mHandler.obtainMessage(0);
                        mHandler.sendMessage(message);
                    }
                });
                thread.start();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Clears the image loader's disk and memory caches when this screen is destroyed.
        ImageLoader.getInstance().clearDiscCache();
        ImageLoader.getInstance().clearMemoryCache();
        // Drops every pending message, including the auto-rotation tick and any queued refresh, so
        // they are not handled after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_name) {
            // 连续点击三次进入系统设置
            if (click >= 2) {
                // Reached on the third tap: the first two taps raise click from 0 to 2, and this
                // one opens the settings action and resets the count to 0.
                Intent intent = new Intent();
                intent.setAction(getString(R.string.activity_systemsetting));
                startActivity(intent);
                click = 0;
            } else {
                click++;
            }
        } else if (id == R.id.left_shadow) {
            // The left and right shadows step the gallery back or forward one item with animation,
            // independent of the auto-rotation timer.
            galleryExt
                    .setSelection(galleryExt.getSelectedItemPosition() - 1, true);
        } else if (id == R.id.right_shadow) {
            galleryExt
                    .setSelection(galleryExt.getSelectedItemPosition() + 1, true);
        }
    }

    /**
     * Opens the activity registered for the activity_usercenter action string, with no extras.
     */
    private void goToPerson() {
        Intent intent = new Intent();
        intent.setAction(getString(R.string.activity_usercenter));
        startActivity(intent);
    }

    /**
     * Opens the activity registered for the activity_search action string, with no extras.
     */
    private void goToSearch() {
        Intent intent = new Intent();
        intent.setAction(getString(R.string.activity_search));
        startActivity(intent);
    }

    /**
     * Rebuilds catalogNames in catalog order and requests each non-null catalog's resources,
     * tagged with its index. A null catalog sends no request, so its two empty placeholders stay
     * as they are.
     */
    private void initDifferentCatalogs() {
        catalogNames.clear();
        int len = recommendCatalogs.size();
        for (int index = 0; index < len; index++) {
            Catalog recommendCatalog = recommendCatalogs.get(index);
            catalogNames.add(recommendCatalog != null ? recommendCatalog.getColumnName() : "");
            if (recommendCatalog != null) {
                IDFManager.getSpecificCatalogResources(mActivity, mHandler,
                        index, recommendCatalog.getColumnID());
            }
        }
    }

    /**
     * Turns a VOD asset list into RecommendItems, builds a title view and a grid container, and
     * swaps them into the catalog's slots. The horizontal layout shows up to VOD_COUNT cards; the
     * grid shows up to MovieAdapter's six.
     */
    private void initVodRecommend(List<AssetListInfo> recommendAssetListInfos,
                                  int index) {

        ArrayList<RecommendItem> recommendItems = new ArrayList<RecommendItem>();
        for (int i = 0; i < recommendAssetListInfos.size(); i++) {
            String imageUrl = null;
            List<Poster> posters = recommendAssetListInfos.get(i).getPosterInfo();
            // The poster URL is the first poster's local path when present; otherwise it stays
            // null and the cell keeps its default image.
            if (!IDFTextUtil.isNull(posters) && !IDFTextUtil.isNull(posters.get(0).getLocalPath())) {
                imageUrl = posters.get(0).getLocalPath();
            }
            String name = recommendAssetListInfos.get(i).getAssetName();
            String resourceCode = recommendAssetListInfos.get(i)
                    .getResourceCode();
            RecommendItem recommendItem = new RecommendItem(imageUrl, name,
                    resourceCode, AssetType.getEnum(recommendAssetListInfos.get(i)
                    .getType()), VideoType.getEnum(recommendAssetListInfos
                    .get(i).getVideoType()), recommendAssetListInfos.get(i)
                    .getAssetID(), recommendAssetListInfos.get(i)
                    .getSummaryShort());
            recommendItems.add(recommendItem);
        }
        RelativeLayout moreTextView = (RelativeLayout) mInflater.inflate(
                R.layout.recommand_film_text, null);
        TextView textTitle = (TextView) moreTextView
                .findViewById(R.id.recommand_film_title);
        // The title comes from catalogNames, which initDifferentCatalogs filled before any request
        // went out, so the index is already valid.
        textTitle.setText(catalogNames.get(index));
        RelativeLayout moreGridView = (RelativeLayout) mInflater.inflate(
                R.layout.movie_gridview, null);
        NonScrollGridView movieGridView = (NonScrollGridView) moreGridView.findViewById(R.id.movie_gird_view);
        LinearLayout horizontalListView = (LinearLayout) moreGridView.findViewById(R.id.movie_horizontal_view);
        HorizontalScrollView mScrollView = (HorizontalScrollView) moreGridView.findViewById(R.id.movie_horizontal_scrollview);

        MovieAdapter movieAdapter = new MovieAdapter();

        movieAdapter.addNewData(recommendItems);
        // For example, with 10 items, the TOPWAY_PAD layout adds 7 standalone cards to the strip;
        // any other package type shows a grid capped at 6.
        if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
            int count = 0;
            if (recommendItems.size() > VOD_COUNT){
                count = VOD_COUNT;
            }else {
                count = recommendItems.size();
            }
            for (int i = 0; i < count; i++) {
                horizontalListView.addView(initVodPage(recommendItems.get(i)));
            }
            movieGridView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
        } else {
            movieGridView.setAdapter(movieAdapter);
            mScrollView.setVisibility(View.GONE);
            movieGridView.setVisibility(View.VISIBLE);
        }

        // The views are built before being placed. If the catalog's slots no longer exist, they
        // are simply not added.
        addViewToRecommendColumns(index, moreTextView, moreGridView);
        movieAdapter.notifyDataSetChanged();

    }

    /**
     * Adds two empty TextViews per catalog as placeholders, so each later response can replace its
     * own pair at a fixed index even when earlier catalogs are still loading.
     */
    private void initRecommendColumns() {
        int len = recommendCatalogs.size();
        for (int index = 0; index < len; index++) {
            TextView emptyTx = new TextView(mActivity);
            TextView emptyTx2 = new TextView(mActivity);
            recommendColumns.addView(emptyTx);
            recommendColumns.addView(emptyTx2);
        }

    }

    /**
     * Same layout path as initVodRecommend for channel brands. Items are built with
     * AssetType.PACKAGE and carry brand ID, time window and remark for the playback intent. The
     * strip uses LIVE_COUNT cards and the grid uses LiveAdapter's cap of 4.
     */
    private void initLiveRecommend(List<Channelbrand> recommendChannelbrands,
                                   int index) {
        ArrayList<RecommendItem> recommendItems = new ArrayList<RecommendItem>();
        for (int i = 0; i < recommendChannelbrands.size(); i++) {
            String imageUrl = null;
            List<Poster> posters = recommendChannelbrands.get(i).getPoster();
            if (!IDFTextUtil.isNull(posters) && !IDFTextUtil.isNull(posters.get(0).getLocalPath())) {
                imageUrl = posters.get(0).getLocalPath();
            }
            String name = recommendChannelbrands.get(i).getBrandName();
            String resourceCode = recommendChannelbrands.get(i)
                    .getChannelResourceCode();
            String brand = recommendChannelbrands.get(i).getBrandID();
            VideoType videoType = VideoType.getEnum(recommendChannelbrands
                    .get(i).getVideoType());
            String beginTime = recommendChannelbrands.get(i).getBeginTime();
            String endTime = recommendChannelbrands.get(i).getEndTime();
            String remark = recommendChannelbrands.get(i).getRemark();
            RecommendItem recommendItem = new RecommendItem(imageUrl, name,
                    resourceCode, AssetType.PACKAGE, videoType, brand,
                    beginTime, endTime, remark);
            recommendItems.add(recommendItem);

        }
        RelativeLayout moreTextView = (RelativeLayout) mInflater.inflate(
                R.layout.recommand_film_text, null);
        TextView textTitle = (TextView) moreTextView
                .findViewById(R.id.recommand_film_title);
        textTitle.setText(catalogNames.get(index));
        RelativeLayout moreGridView = (RelativeLayout) mInflater.inflate(
                R.layout.movie_gridview, null);

        GridView movieGridView = (GridView) moreGridView
                .findViewById(R.id.movie_gird_view);
        LinearLayout horizontalListView = (LinearLayout) moreGridView.findViewById(R.id.movie_horizontal_view);

        HorizontalScrollView mScrollView = (HorizontalScrollView) moreGridView.findViewById(R.id.movie_horizontal_scrollview);


        // Two columns, so LiveAdapter's four-cell cap gives two rows.
        movieGridView.setNumColumns(2);

        LiveAdapter movieAdapter = new LiveAdapter();

        movieAdapter.addNewData(recommendItems);
        if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
            int count = 0;
            if (recommendItems.size() > LIVE_COUNT)
                count = LIVE_COUNT;
            else
                count = recommendItems.size();
            for (int i = 0; i < count; i++) {
                horizontalListView.addView(initLivePage(recommendItems.get(i)));
            }
            movieGridView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
        } else {
            movieGridView.setAdapter(movieAdapter);
            mScrollView.setVisibility(View.GONE);
            movieGridView.setVisibility(View.VISIBLE);
        }
        addViewToRecommendColumns(index, moreTextView, moreGridView);
        movieAdapter.notifyDataSetChanged();

    }

    /**
     * Replaces the placeholder pair for a catalog. Each slot is removed and the new view is
     * inserted at the same index, so later catalogs' slots do not shift. For example, index 1
     * replaces children 2 and 3.
     */
    private void addViewToRecommendColumns(int index,
                                           RelativeLayout moreTextView, RelativeLayout moreGridView) {

        // The replacement only happens when both slots exist; otherwise the response is dropped
        // without changing the column stack.
        if (!IDFTextUtil.isNull(recommendColumns.getChildAt(index * 2 + 1)) && !IDFTextUtil.isNull(recommendColumns.getChildAt(index * 2))) {
            recommendColumns.removeViewAt(index * 2);
            recommendColumns.addView(moreTextView, index * 2);
            recommendColumns.removeViewAt(index * 2 + 1);
            recommendColumns.addView(moreGridView, index * 2 + 1);
        }
    }

    /**
     * Program entries are shown with MovieAdapter and initVodPage. Items are built as
     * AssetType.RESOURCE with the program's asset ID and event description, so a tap opens the VOD
     * player action with those values.
     */
    private void initProgramRecommend(List<ProgramInfo> recommendProgramInfos,
                                      int index) {
        ArrayList<RecommendItem> recommendItems = new ArrayList<RecommendItem>();
        for (int i = 0; i < recommendProgramInfos.size(); i++) {
            String imageUrl = null;
            List<Poster> posters = recommendProgramInfos.get(i).getPoster();
            if (!IDFTextUtil.isNull(posters) && !IDFTextUtil.isNull(posters.get(0).getLocalPath())) {
                imageUrl = posters.get(0).getLocalPath();
            }
            String name = recommendProgramInfos.get(i).getEventName();
            String resourceCode = recommendProgramInfos.get(i)
                    .getChannelResourceCode();
            VideoType videoType = VideoType.getEnum(recommendProgramInfos.get(
                    i).getVideoType());
            String assetID = recommendProgramInfos.get(i).getAssetID();
            String eventDesc = recommendProgramInfos.get(i).getEventDesc();
            RecommendItem recommendItem = new RecommendItem(imageUrl, name,
                    resourceCode, AssetType.RESOURCE, videoType, assetID,
                    eventDesc);
            recommendItems.add(recommendItem);

        }
        RelativeLayout moreTextView = (RelativeLayout) mInflater.inflate(
                R.layout.recommand_film_text, null);
        TextView textTitle = (TextView) moreTextView
                .findViewById(R.id.recommand_film_title);
        textTitle.setText(catalogNames.get(index));
        RelativeLayout moreGridView = (RelativeLayout) mInflater.inflate(
                R.layout.movie_gridview, null);

        LinearLayout horizontalListView = (LinearLayout) moreGridView.findViewById(R.id.movie_horizontal_view);
        HorizontalScrollView mScrollView = (HorizontalScrollView) moreGridView.findViewById(R.id.movie_horizontal_scrollview);
        NonScrollGridView movieGridView = (NonScrollGridView) moreGridView.findViewById(R.id.movie_gird_view);

        MovieAdapter movieAdapter = new MovieAdapter();
        movieAdapter.addNewData(recommendItems);
        if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
            int count = 0;
            if (recommendItems.size() > VOD_COUNT){
                count = VOD_COUNT;
            }else {
                count = recommendItems.size();
            }

            for (int i = 0; i < count; i++) {
                horizontalListView.addView(initVodPage(recommendItems.get(i)));
            }
            movieGridView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
        } else {
            movieGridView.setAdapter(movieAdapter);
            mScrollView.setVisibility(View.GONE);
            movieGridView.setVisibility(View.VISIBLE);
        }

        addViewToRecommendColumns(index, moreTextView, moreGridView);
        movieAdapter.notifyDataSetChanged();

    }

    /**
     * Special activities reuse the VOD cells and click path. Each item gets AssetType.RESOURCE,
     * VideoType.SD and asset ID "0".
     */
    private void initSpecialActRecommend(List<SpecialAct> specialActs, int index) {
        ArrayList<RecommendItem> recommendItems = new ArrayList<RecommendItem>();
        for (int i = 0; i < specialActs.size(); i++) {
            String imageUrl = null;
            List<Poster> posters = specialActs.get(i).getPoster();
            if (!IDFTextUtil.isNull(posters) && !IDFTextUtil.isNull(posters.get(0).getLocalPath())) {
                imageUrl = posters.get(0).getLocalPath();
            }
            String name = specialActs.get(i).getSpecialActName();
            // The phone activity URL is stored as the item's resource code and is what the click
            // handler sends as resourceCode.
            String resourceCode = specialActs.get(i).getPhoneActURL();
            RecommendItem recommendItem = new RecommendItem(imageUrl, name,
                    resourceCode, AssetType.RESOURCE, VideoType.SD, "0", "");
            recommendItems.add(recommendItem);

        }
        RelativeLayout moreTextView = (RelativeLayout) mInflater.inflate(
                R.layout.recommand_film_text, null);
        TextView textTitle = (TextView) moreTextView
                .findViewById(R.id.recommand_film_title);
        textTitle.setText(catalogNames.get(index));
        RelativeLayout moreGridView = (RelativeLayout) mInflater.inflate(
                R.layout.movie_gridview, null);

        NonScrollGridView movieGridView = (NonScrollGridView) moreGridView.findViewById(R.id.movie_gird_view);
        LinearLayout horizontalListView = (LinearLayout) moreGridView.findViewById(R.id.movie_horizontal_view);

        HorizontalScrollView mScrollView = (HorizontalScrollView) moreGridView.findViewById(R.id.movie_horizontal_scrollview);

        MovieAdapter movieAdapter = new MovieAdapter();

        movieAdapter.addNewData(recommendItems);
        if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
            int count = 0;
            if (recommendItems.size() > VOD_COUNT)
                count = VOD_COUNT;
            else
                count = recommendItems.size();
            for (int i = 0; i < count; i++) {
                horizontalListView.addView(initVodPage(recommendItems.get(i)));
            }
            movieGridView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
        } else {
            movieGridView.setAdapter(movieAdapter);
            mScrollView.setVisibility(View.GONE);
            movieGridView.setVisibility(View.VISIBLE);
        }
        addViewToRecommendColumns(index, moreTextView, moreGridView);
        movieAdapter.notifyDataSetChanged();
    }

    /**
     * 解析一个栏目的推荐数据，数据为空时隐藏该栏目的占位view
     */
    private void analysisOneCatalog(AssetListJson result, int index) {
        // Copies all four lists from the response into the shared fields, then uses only the one
        // selected by the response's resource type: 1 uses the asset list, 2 the program list, 3
        // the special activities and 4 the channel brands. Any other type changes nothing on
        // screen.
        recommendAssetListInfo = result.getAssetList();
        recommendProgramInfo = result.getProgramList();
        recommendSpecialAct = result.getSpecialActList();
        recommendChannelbrand = result.getChannelbrandList();
        int resourceType = result.getResourceType();
        switch (resourceType) {
            case 1:
                if (!IDFTextUtil.isNull(recommendAssetListInfo)) {
                    initVodRecommend(recommendAssetListInfo, index);
                } else {
                    // An empty column hides its two placeholders, so the slots of later columns
                    // keep their positions.
                    if (!IDFTextUtil.isNull(recommendColumns.getChildAt(index * 2 + 1)) && !IDFTextUtil.isNull(recommendColumns.getChildAt(index * 2))) {
                        recommendColumns.getChildAt(index * 2 + 1).setVisibility(View.GONE);
                        recommendColumns.getChildAt(index * 2).setVisibility(View.GONE);
                    }
                }
                break;
            case 2: {
                if (!IDFTextUtil.isNull(recommendProgramInfo)) {
                    initProgramRecommend(recommendProgramInfo, index);
                } else {
                    if (!IDFTextUtil.isNull(recommendColumns.getChildAt(index * 2 + 1)) && !IDFTextUtil.isNull(recommendColumns.getChildAt(index * 2))) {
                        recommendColumns.getChildAt(index * 2 + 1).setVisibility(View.GONE);
                        recommendColumns.getChildAt(index * 2).setVisibility(View.GONE);
                    }
                }
            }
            break;
            case 3: {
                if (!IDFTextUtil.isNull(recommendSpecialAct)) {
                    initSpecialActRecommend(recommendSpecialAct, index);
                } else {
                    if (!IDFTextUtil.isNull(recommendColumns.getChildAt(index * 2 + 1)) && !IDFTextUtil.isNull(recommendColumns.getChildAt(index * 2))) {
                        recommendColumns.getChildAt(index * 2 + 1).setVisibility(View.GONE);
                        recommendColumns.getChildAt(index * 2).setVisibility(View.GONE);
                    }
                }
            }
            break;
            case 4: {
                if (!IDFTextUtil.isNull(recommendChannelbrand)) {
                    initLiveRecommend(recommendChannelbrand, index);
                } else {
                    if (!IDFTextUtil.isNull(recommendColumns.getChildAt(index * 2 + 1)) && !IDFTextUtil.isNull(recommendColumns.getChildAt(index * 2))) {
                        recommendColumns.getChildAt(index * 2 + 1).setVisibility(View.GONE);
                        recommendColumns.getChildAt(index * 2).setVisibility(View.GONE);
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Called for every banner when the banner is built, and again from onPageSelected for any
     * index whose detail is still missing. pos is the banner index that the response is stored
     * under.
     */
    public void getTopPosterMoveDetail(int type, String resourceCode, int pos) {
        // Type 2 banners are looked up as assets and types 1, 3 and 4 as channel brands. Any other
        // type gets no detail, so its banner stays unplayable.
        switch (type) {
            case 2: {
                initAsset(resourceCode, pos);
            }
            break;
            case 1:
            case 3:
            case 4: {
                getChannelInfo(resourceCode, pos);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Requests a channel brand by ID for the user in Session. On success it caches the
     * Channelbrand at pos and copies its name onto headResources[pos], which the ViewPager caption
     * then shows.
     */
    private void getChannelInfo(String brandID, final int pos) {
        GetChannelbrandInfoParameters parameters = new GetChannelbrandInfoParameters();
        parameters.setBrandID(brandID);
        parameters.setUserCode(session.getUserCode());
        parameters.setUserName(session.getUserName());
        IDFMsisAgent.getInstance().getChannelbrandInfo(parameters,
                new RequestListener() {

                    @Override
                    public void onComplete(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean != null) {
                            try {
                                boolean bol = BaseJsonBean.checkResult(
                                        mActivity, baseJsonBean);
                                // Only a response that passes checkResult and has ret 0 is used;
                                // anything else leaves pos without a cached detail, so the next
                                // selection of that banner asks again.
                                if (bol && baseJsonBean.getRet() == 0) {
                                    ChannelbrandJson result = (ChannelbrandJson) baseJsonBean;
                                    if (result != null) {
                                        if (topMediaInfoMap == null) {
                                            topMediaInfoMap = new HashMap<Integer, Object>();
                                        }
                                        topMediaInfoMap.put(pos,
                                                result.getChannelbrand());
                                        // Renaming the banner entry in place lets onPageSelected
                                        // show the brand name the next time this banner is
                                        // selected.
                                        headResources
                                                .get(pos)
                                                .setName(
                                                        result.getChannelbrand()
                                                                .getBrandName());
                                    }
                                }

                            } catch (Exception e) {
                                // Any exception while handling the response, including a failed
                                // cast, is logged, and the banner keeps no cached detail.
                                IDFLog.print(Log.ERROR, e.getMessage());
                            }
                        }
                    }

                });
    }

    /**
     * Requests asset details by resource code for the Session user. On success it caches the
     * AssetInfo at pos and copies the asset name onto headResources[pos], following the same rules
     * as getChannelInfo.
     */
    private void initAsset(String resourceCode, final int pos) {
        GetAssetDetailParameters parameters = new GetAssetDetailParameters();
        parameters.setResourceCode(resourceCode);
        parameters.setUserCode(session.getUserCode());
        IDFMsisAgent.getInstance().getAssetDetail(parameters,
                new RequestListener() {

                    @Override
                    public void onComplete(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean != null) {
                            try {
                                boolean bol = BaseJsonBean.checkResult(
                                        mActivity, baseJsonBean);
                                if (bol && baseJsonBean.getRet() == 0) {
                                    AssetDetailJson result = (AssetDetailJson) baseJsonBean;
                                    if (result != null) {
                                        if (topMediaInfoMap == null) {
                                            topMediaInfoMap = new HashMap<Integer, Object>();
                                        }
                                        topMediaInfoMap
                                                .put(pos, result.getAssetInfo());
                                        headResources
                                                .get(pos)
                                                .setName(
                                                        result.getAssetInfo()
                                                                .getAssetName());
                                    }
                                }

                            } catch (Exception e) {
                                IDFLog.print(Log.ERROR, e.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Builds one standalone live card for the horizontal strip. Unlike LiveAdapter's cells, it is
     * not recycled, and the item is captured directly by the click listener. The resource_code
     * view is hidden.
     */
    public View initLivePage(final RecommendItem recommendItem) {
        RelativeLayout convertView = (RelativeLayout) mInflater.inflate(R.layout.recommend_live_grid, null);
        CustormImageView mRecommandPoster = (CustormImageView) convertView
                .findViewById(R.id.recommand_poster);
        TextView mVideoTitle = (TextView) convertView
                .findViewById(R.id.video_title);
        TextView mVideoAspect = (TextView) convertView
                .findViewById(R.id.video_aspect);
        ((CustormImageView) convertView
                .findViewById(R.id.resource_code)).setVisibility(View.GONE);
        if (recommendItem != null) {
            mVideoTitle.setText(recommendItem.getResourceName());
            mVideoAspect.setText(recommendItem.getRemark());
            String url = recommendItem.getPosterUrl();
            if (!TextUtils.isEmpty(url)) {
                mRecommandPoster.setImageHttpUrl(url);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent PlayBackIntent = new Intent();
                    PlayBackIntent
                            .setAction(getString(R.string.activity_playbackplayergroup));
                    PlayBackIntent.putExtra("brandID",
                            recommendItem.getBrandID());
                    PlayBackIntent.putExtra("resourceCode",
                            recommendItem.getResourceCode());
                    PlayBackIntent.putExtra("beginTime",
                            recommendItem.getBeginTime());
                    PlayBackIntent.putExtra("endTime",
                            recommendItem.getEndTime());
                    PlayBackIntent.putExtra("assertTitle",
                            recommendItem.getResourceName());
                    PlayBackIntent.putExtra("playType",
                            PlayType.PLAYBACK.getValue());
                    mActivity.startActivity(PlayBackIntent);
                }
            });
        }
        // The right padding of 23 pixels spaces consecutive live cards in the strip.
        convertView.setPadding(0, 0, 23, 0);
        return convertView;
    }

    /**
     * Builds one standalone VOD-style card for the horizontal strip. A tap opens the VOD player
     * with the same extras as MovieAdapter, read from the captured item.
     */
    public View initVodPage(final RecommendItem recommendItem) {
        RelativeLayout convertView = (RelativeLayout) mInflater.inflate(R.layout.recommend_video_grid, null);
        CustormImageView mRecommandPoster = (CustormImageView) convertView
                .findViewById(R.id.recommand_poster);
        TextView mVideoTitle = (TextView) convertView
                .findViewById(R.id.video_title);
        ((CustormImageView) convertView
                .findViewById(R.id.resource_code)).setVisibility(View.GONE);
        if (recommendItem != null) {
            mVideoTitle.setText(recommendItem.getResourceName());
            String url = recommendItem.getPosterUrl();
            if (!TextUtils.isEmpty(url)) {
                mRecommandPoster.setImageHttpUrl(url);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent videoPlayerIntent = new Intent();
                    videoPlayerIntent
                            .setAction(getString(R.string.activity_vodplayergroup));
                    videoPlayerIntent.putExtra("resourceCode",
                            recommendItem.getResourceCode());
                    videoPlayerIntent.putExtra("assetID",
                            recommendItem.getAssetID());
                    videoPlayerIntent.putExtra("assertTitle",
                            recommendItem.getResourceName());
                    videoPlayerIntent.putExtra("posterUrl",
                            recommendItem.getPosterUrl());
                    videoPlayerIntent.putExtra("sourceType", 2);
                    videoPlayerIntent.putExtra("type", recommendItem
                            .getType().getValue());
                    videoPlayerIntent.putExtra("playType",
                            PlayType.VOD.getValue());
                    videoPlayerIntent.putExtra("videoType",
                            recommendItem.getVideoType().getValue());
                    mActivity.startActivity(videoPlayerIntent);
                }
            });
        }
        // The right padding of 14 pixels spaces consecutive VOD-style cards in the strip.
        convertView.setPadding(0, 0, 14, 0);
        return convertView;
    }

    /**
     * Keeps the ViewPager dots, the page bindings and the caption in step with the selected
     * banner. It is only attached when there is not exactly one banner.
     */
    public class RecommendTopPageChangeListener implements
            ViewPager.OnPageChangeListener {

        boolean isScrolled = false;

        /**
         * 此方法是在状态改变的时候调用，其中arg0这个参数有三种状态（0，1， 2）。
         * arg0 ==1的时辰默示正在滑动，arg0==2的时辰默示滑动完毕了，arg0==0的时辰默示什么都没做。
         **/
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int itemIndex) {
            // Maps the pager position to a banner index. For example, with 4 banners, position 402
            // becomes 2.
            itemIndex %= mCount;
            if (lastIndex != itemIndex) {
                dots.get(lastIndex).setImageResource(R.drawable.gray_dot_img);
            }
            dots.get(itemIndex).setImageResource(R.drawable.focus_dot_img);
            // Rebinds the newly selected page, so its click listener and poster reflect the
            // current headResources.
            updateUI(itemIndex, true);
            // Detail fetches that failed or have not arrived are retried when their banner is
            // shown.
            if (null == topMediaInfoMap
                    || topMediaInfoMap.get(itemIndex) == null) {
                getTopPosterMoveDetail(headResources.get(itemIndex)
                                .getResourceType(),
                        headResources.get(itemIndex).getResourceCode(), itemIndex);
            }
            if (headResources.size() > 0) {
                // The page that was just left stops accepting clicks; setData gives the selected
                // page a fresh listener each time it is selected.
                if (lastIndex != itemIndex) {
                    RecommendTopViewPagerAdapter.ViewHolder mHolder = mRecommandViewPagerAdapter
                            .getViewByPosition(lastIndex);
                    if (mHolder != null)
                        mHolder.clickView.setClickable(false);
                }
                // The caption is updated for every package type except PackageType.TOPWAY.
                if (MyApplication.packageType != PackageType.TOPWAY) {
                    viewPagerName.setText(headResources.get(itemIndex)
                            .getName());
                }

            }
            // Updated last, because the steps above still need the previous index.
            lastIndex = itemIndex;
        }
    }

    /**
     * 固定滚动时长的Scroller
     */
    public class FixedSpeedScroller extends Scroller {

        /**
         * Scroll length in milliseconds applied to every scroll, whatever duration the caller asks
         * for. For example, each auto-rotation page change animates for one second.
         */
        private int mDuration = 1000;

        /**
         * The only constructor used here, from initTopViewPager with the pager's context; it keeps
         * the default interpolator.
         */
        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator,
                                  boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

    }

    /**
     * The back key is consumed by returning false without calling super, so the base class never
     * receives the back key-down event; every other key goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 返回键不做处理
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
