/*
 * Shows a two-level video catalog browser: a drop-down list of first-level catalogs, a horizontal
 * strip of second-level tabs bound to a ViewPager of fragments, and a collapsible filter panel of
 * kind, origin and year choices. Picking a first-level entry asks IDFManager for its children. The
 * reply arrives on mHandler, which puts a synthetic entry for the whole catalog in front, rebuilds
 * the tabs and pages, and requests the filter types for the new page. Tab clicks and page swipes
 * both keep currentFragmetIndex, the tab colors and the sliding indicator under the tabs in step.
 * Filter-choice and sort clicks push their keys into secondCatalogFragmentSelected and refresh it,
 * while the filter panel is resized by a worker thread that posts stepped heights to handler1.
 */
package com.galtedex.dvbott.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.util.StringFileUtils;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.vod.AssetType;
import com.galtedex.transport.dto.vod.Catalog;
import com.galtedex.transport.dto.vod.CatalogJson;
import com.galtedex.transport.dto.vod.Pram;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetCatalogParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the gesture listener so that an upward fling can close the filter panel; the other
 * gesture callbacks do nothing beyond logging.
 */
public class VodMoviesActivity extends FragmentActivity implements View.OnClickListener,GestureDetector.OnGestureListener{
	
	/**
	 * First-level entries shown in firstMenu; a list position here is the same position in the
	 * adapter and in seclected_first_item_index.
	 */
	private List<Catalog> firstCatalogs=new ArrayList<Catalog>();
	/**
	 * Tabs of the current first-level catalog; entry n is tab child n and pager page n, and entry
	 * 0 is the synthetic entry added in case 32.
	 */
	private List<Catalog> secondCatalogs=new ArrayList<Catalog>();
	/**
	 * Filled only by case 8 of mHandler; the list itself is not read elsewhere in this class.
	 */
	private List<Catalog> allCatalogs=new ArrayList<Catalog>();
	private RelativeLayout secondCatalogsAllLinearLayout;
	private List<TextView> firstItemTextViews=new ArrayList<TextView>();
	private List<TextView> secondItemTextView=new ArrayList<TextView>();
	/**
	 * True while the first-level menu is closed; hideOrShow flips it, and the back key checks it
	 * first.
	 */
	private boolean show=true;
	protected ImageView topImage;
	
	
	protected TextView mTextView;
	private Button personButton;
	private Button searchButton;
	private Button filterButton;
	private Button upAndDownButton;
	private TextView hotTextView;
	private TextView newestTextView;
	private ImageView grayBack;
	
	private Integer queryType = 0;
	/**
	 * Sort key handed to the selected fragment: the newest button sends "1" and the hottest button
	 * sends "2".
	 */
	private String orderTag = "2";
	/**
	 * The three filter keys are rewritten by each filter choice and all three are copied to the
	 * selected fragment together; a null key comes from the leading choice built in case 29.
	 */
	private String assetTypeKey = "";
	private String publishDateKey = "";
	private String originNameKey = "";
	
	
	private LayoutInflater mInflater;
	private Activity mActivity;

	/** 列表加载的progressbar */
	private ProgressBar mProgressDialog;
	
	private int width;
	/**
	 * Number of filter choices per row in the filter grid: 5 or 4, depending on the package type,
	 * set in onCreate before any grid is built.
	 */
	private int rowNum;
	private int height;
	
	private GestureDetector mGestureDetector;
	
	private ViewPager viewPager;
	private ViewPagerAdapter viewPagerAdapter;
	/**
	 * Fragment that sort and filter clicks act on. It is replaced only when the newly selected
	 * page is a SecondCatalogFragment, so on a special page it still points at an earlier page.
	 */
	private SecondCatalogFragment secondCatalogFragmentSelected;
	
	/**
	 * Kind choices in data order, so the position a MoreFilterClickListener holds is its position
	 * in this list; the list is cleared whenever the kinds are rebuilt.
	 */
	private List<TextView> kindsTextViews=new ArrayList<TextView>();
	private Resources resources;
	
	private HorizontalScrollView horizontalScrollView;
	private LinearLayout filterMenuOut;
	private LinearLayout filterMenuIn;
	
	private LinearLayout movieKinds;
	private LinearLayout movieKindsMore;
	
	private LinearLayout movieOrigin;
	private LinearLayout movieOriginMore;
	/**
	 * Origin choices in data order, filled by case 10 of mHandler.
	 */
	private List<TextView> originalsTextViews=new ArrayList<TextView>();
	
	private LinearLayout movieYearTime;
	private LinearLayout movieYearTimeMore;
	/**
	 * Year choices in data order, filled by case 10 of mHandler.
	 */
	private List<TextView> yearsTextViews=new ArrayList<TextView>();
	//记录筛选栏是否收起 true代表收起 false代表展开
	private Boolean showFilter=true;

	/**
	 * Names passed to IDFManager.getPram; getKindOriginalYears starts at entry 1, so only the
	 * origin and year entries are requested, while kinds come per catalog through getFilerType.
	 */
	private String [] params={"assetType","OriginName","PublishDate"};
	
	
	/**
	 * Holds the first-level id between enterSelectedFirstMenuItem and case 32, which gives it to
	 * the synthetic entry; after that it holds the selected tab's id.
	 */
	private String currentCatalogID=null;
	
	/**
	 * Page index last seen as selected; comparing it with a new page index tells whether the move
	 * went left or right.
	 */
	private int currentFragmetIndex;
	/**
	 * Layout params of filterMenuOut, read once by handler1 and then reused for every height step.
	 */
	private RelativeLayout.LayoutParams params1;

	//记录二级目录当前选中的index
	private int secondCatalogIdIndex=0;
	private ImageView selectedImage;
	protected TextView titleView;
	private List<String> paramsfilter=new ArrayList<String>();
	private RelativeLayout movieLayout;
	private RelativeLayout firstMenuOut;
	/**
	 * Message codes for mHandler; they are distinct from the numeric cases in its switch.
	 */
	private final int hide=1;
	private final int SHOW_BOTTOM_LINE=2;
	private final int NO_SECOND_CATOLOG=3;
	private final int HIDE_FIRSTMENU=4;
	private LinearLayout secondCatalogLinearLayout;
	protected ListView firstMenu;
	private FirstMenuAdapter firstmenuadapter;
	
	//记录当前第一次目录选中的项 
	protected int seclected_first_item_index=0;
	
	/**
	 * Order matters here: resources must be set before initMovieView, which uses it for colors,
	 * and initMovieView must run before getCatalogs, which uses the progress bar and firstMenu it
	 * finds.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MyApplication.packageType==PackageType.TOPWAY) {
			rowNum=5;
		}else {
			rowNum=4;
		}
		setContentView(R.layout.movies_layout);
		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();
		mActivity=this;
		mInflater=LayoutInflater.from(mActivity);
		resources=mActivity.getResources();
		initMovieView();
		getCatalogs();
		mGestureDetector = new GestureDetector(this,this);
	}
	
	/**
	 * Created in a field initializer on the main thread, so it runs its cases on that thread and
	 * can touch views directly.
	 */
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 8:
					// Replaces allCatalogs and rebuilds the first-level list; the spinner is
					// hidden here only when the list is non-empty.
					allCatalogs=((CatalogJson)msg.obj).getCatalog();
					if(!IDFTextUtil.isNull(allCatalogs)){
						//先加载第一个目录
						loadFirstCatalog();
						//隐藏loading加载
						if(mProgressDialog.getVisibility()==View.VISIBLE){
							mProgressDialog.setVisibility(View.INVISIBLE);
						}
					}
					break;
				// Only hides the spinner.
				case 9:
					//隐藏loading加载
					if(mProgressDialog.getVisibility()==View.VISIBLE){
						mProgressDialog.setVisibility(View.INVISIBLE);
					}
					break;
				//获取类型 原产地 和年份
				case 10:
					List<Pram> result=(List<Pram>)(msg.obj);
					int index=msg.arg1;
					initKindsOriginalYears(result, index);
					break;
				case 32:
					//获取第一个目录后跳转到二级目录
					CatalogJson  catalogJson=(CatalogJson)(msg.obj);
					Catalog all=new Catalog();
					all.setColumnID(currentCatalogID);
					all.setAlias("\u5168\u90e8");
					secondCatalogs.add(0, all);
					
					//添加原有的二级目录
					List<Catalog>cateList=catalogJson.getCatalog();
					secondCatalogs.addAll(cateList);
					enterSecondMenuForFirstlevelCatalog(secondCatalogs);
					break;
				case 29:
					// Builds a choice list whose first entry has a null key, so choosing it clears
					// the kind filter. For example, types with IDs 3 and 7 give keys null, "3" and
					// "7". An empty reply removes the kind rows instead.
					List<AssetType> types=(List<AssetType>)msg.obj;
					
					if(!IDFTextUtil.isNull(types)){
						List<Pram> pa=new ArrayList<Pram>();
						Pram pp=new Pram();
						pp.setPramKey(null);
						pp.setPramValue("\u5168\u90e8");
						pa.add(pp);
						for(int i=0;i<types.size();i++){
							Pram p=new Pram();
							p.setPramKey(types.get(i).getAssetTypeID()+"");
							p.setPramValue(types.get(i).getAssetType());
							pa.add(p);
						}
						initKindsOriginalYears(pa, 0);
					}else{
						movieKindsMore.removeAllViews();
					}
					
					break;
					//如果点击了某一个一级目录 收起list
				case hide:
					firstMenuOut.setVisibility(View.GONE);
					break;
					//显示选中项下面的
				case SHOW_BOTTOM_LINE:
					//获取选中项
					TextView paramView1=(TextView)secondCatalogLinearLayout.getChildAt(0);
					RelativeLayout.LayoutParams para=(RelativeLayout.LayoutParams)selectedImage.getLayoutParams();
					// A tab that is not yet measured reports width 0; the indicator then keeps its
					// current width.
					if(paramView1.getWidth()!=0){
						para.width=paramView1.getWidth();
					}
					selectedImage.setLayoutParams(para);
					break;
					//第一个目录对应的二级目录没有影片
				case NO_SECOND_CATOLOG:
					// Clears only after a tab strip and adapter exist, so it does nothing before
					// the first catalog has been shown.
					if(secondCatalogLinearLayout!=null&&viewPagerAdapter!=null){
						secondCatalogLinearLayout.removeAllViews();
						viewPager.removeAllViews();
						selectedImage.setVisibility(View.GONE);
						IDFToast.makeTextShort(mActivity,R.string.video_no_video);
					}
					break;
			}
		}
		
	};
	
	/**
	 * 获取所有筛选
	 */
	private void getKindOriginalYears(){
		// Each request carries its params index, which comes back as msg.arg1 in case 10.
		int len=params.length;
			for(int i=1;i<len;i++){
				int index=i;
				IDFManager.getPram(params[i],index,mActivity,mHandler);
		}
	}
	
	
	/**
	 * 初始化类型 原产地 上映时间的更多id text
	 * @param datas 筛选项数据
	 * @param index 代表更多的第几个textview 0 代表类型 1代表原产地 2代表时间
	 */
	private void initKindsOriginalYears(List<Pram> datas,int index){
		// Null or empty data leaves the group's rows as they are.
		if(datas==null||datas.size()<1){
			return;
		}
		List<Pram> allDatas=new ArrayList<Pram>();
		allDatas.addAll(datas);
		
		LinearLayout layout = null;
		List<TextView> textViews=new ArrayList<TextView>();
		// Only the kinds group removes its old rows and views before rebuilding, because the kinds
		// are rebuilt for every catalog; the first entry of each group becomes that group's
		// current key.
		switch (index) {
		case 0:
			layout=movieKindsMore;
			layout.removeAllViews();
			assetTypeKey=allDatas.get(0).getPramKey();
			textViews=kindsTextViews;
			if(textViews.size()>0){//重新创建类型 清除以前的数据
				textViews.clear();
			}
			break;
		case 1:
			layout=movieOriginMore;
			originNameKey=allDatas.get(0).getPramKey();
			textViews=originalsTextViews;
			break;
		case 2:
			layout=movieYearTimeMore;
			publishDateKey=allDatas.get(0).getPramKey();
			textViews=yearsTextViews;
			break;
		}
		
		//以rowNum作为单位获取linearlayout的行数
		int m=allDatas.size()/rowNum;
		//以rowNum作为单位获取最后一行的个数
		int n=allDatas.size()%rowNum;
		
		for(int i=0;i<m;i++){
			LinearLayout moreLinearLayout=(LinearLayout) mInflater.inflate(R.layout.more_filter_items_linearlayout, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			moreLinearLayout.setLayoutParams(params); 
			for(int k=0;k<rowNum;k++){
				RelativeLayout moreFilterTextViewRelativeLayout=(RelativeLayout) mInflater.inflate(R.layout.more_filter_item_textview, null);
				TextView moreFilterItemTextView=(TextView) moreFilterTextViewRelativeLayout.findViewById(R.id.more_filte_item);
				Pram pram=allDatas.get(rowNum*i+k);
				moreFilterItemTextView.setText(pram.getPramValue());
				textViews.add(moreFilterItemTextView);		
				moreLinearLayout.addView(moreFilterTextViewRelativeLayout);
				//添加点击事件
				moreFilterItemTextView.setOnClickListener(new MoreFilterClickListener(textViews, rowNum*i+k,pram.getPramKey(),index));
			}
			layout.addView(moreLinearLayout);
		}
		
		if(n!=0){
			LinearLayout moreLinearLayout=(LinearLayout) mInflater.inflate(R.layout.more_filter_items_linearlayout, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			moreLinearLayout.setLayoutParams(params); 
			for(int j=m*rowNum;j<allDatas.size();j++){
				RelativeLayout moreFilterTextViewRelativeLayout=(RelativeLayout) mInflater.inflate(R.layout.more_filter_item_textview, null);
				TextView moreFilterItemTextView=(TextView) moreFilterTextViewRelativeLayout.findViewById(R.id.more_filte_item);
				Pram pram=allDatas.get(j);
				moreFilterItemTextView.setText(pram.getPramValue());
				textViews.add(moreFilterItemTextView);	
				moreLinearLayout.addView(moreFilterTextViewRelativeLayout);
				//添加点击事件
				moreFilterItemTextView.setOnClickListener(new MoreFilterClickListener(textViews, j,pram.getPramKey(),index));
			}
			layout.addView(moreLinearLayout);
		}
		//对第一项添加选中按钮
		textViews.get(0).setTextColor(resources.getColor(R.color.catalog_seleced));
	}
	
	
	/**
	 * 更多筛选例表点击控制类
	 * @param textViews 组成例表的textview 
	 * @param index textview的index
	 * @param pramkey 每个textview对应的后台id
	 * @param pointer 0 代表类型 1代表原产地 2代表时间
	 */
	class MoreFilterClickListener implements View.OnClickListener{
		private List<TextView> textViews;
		private int index;
		private String pramKey;
		private int pointer;
		public MoreFilterClickListener(List<TextView> textViews,int index,String pramKey,int pointer){
			this.textViews=textViews;
			this.index=index;
			this.pramKey=pramKey;
			this.pointer=pointer;
		}
		@Override
		public void onClick(View v) {
			switch (pointer) {
			case 0:
				assetTypeKey=pramKey;
				break;
			case 1:
				originNameKey=pramKey;
				break;
			case 2:
				publishDateKey=pramKey;
				break;
			}
			for(int i=0;i<textViews.size();i++){
				TextView textView=textViews.get(i);
				if(i==index){//选择了筛选项
					textView.setTextColor(resources.getColor(R.color.catalog_seleced));
				}else{
					textView.setTextColor(resources.getColor(R.color.catalog_not_selected));
				}
			}
			secondCatalogFragmentSelected.setAssetTypeKey(assetTypeKey);
			secondCatalogFragmentSelected.setOriginNameKey(originNameKey);
			secondCatalogFragmentSelected.setPublishDateKey(publishDateKey);
			secondCatalogFragmentSelected.setQueryType(4);
			secondCatalogFragmentSelected.refresh();
		}
		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		
	}

	/**
	 * 按方向切换选中的二级目录
	 */
	private void changeSelectedSecondCatalog(int temp){
		// temp is a step such as -1 or 1; a step that would leave the tab range is ignored. For
		// example, index 2 with temp -1 selects tab 1 and its column id.
		if(secondCatalogIdIndex+temp>=0&&secondCatalogIdIndex+temp<secondCatalogs.size()){
			int i=secondCatalogIdIndex+temp;
			secondCatalogIdIndex=i;
			currentCatalogID=secondCatalogs.get(i).getColumnID();
			changeSecondCatalogItemColor(i, temp, false);
		}
	}
	
	private void getCatalogs(){
		// loadFirstCatalog sets the spinner to GONE at its end, so it stays visible only while the
		// first-level list is being built.
		if(mProgressDialog.getVisibility()!=View.VISIBLE){
			mProgressDialog.setVisibility(View.VISIBLE);
		}
		loadFirstCatalog();
	}
	
	/**
	 * 加载左边第一级别的电影目录
	 */
	protected void loadFirstCatalog(){
		// This package type reads its first-level list from the bundled vod_type.json asset
		// through Gson. An IOException is only printed and leaves firstCatalogs as it was. When
		// the application-wide list is empty, a catalog request is also made with no context or
		// handler.
		if(MyApplication.packageType==PackageType.TOPWAY){
			try {
				String json = StringFileUtils.read(getResources().getAssets().open("vod_type.json"));
				List<Catalog> cateList = new Gson().fromJson(json,new TypeToken<List<Catalog>>(){}.getType());
				firstCatalogs.clear();
				firstCatalogs.addAll(cateList);
				if(IDFTextUtil.isNull(MyApplication.firstCatalogs)){
					IDFManager.getCatalog(null, null, 2, -1);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			// The other packages list the first-level catalogs that the start loaded (SplashActivity).
			firstCatalogs.clear();
			firstCatalogs.addAll(MyApplication.firstCatalogs);
		}
		// A new adapter is made on each call, which happens both at start and from case 8.
		firstmenuadapter=new FirstMenuAdapter(mActivity);
		firstmenuadapter.addNewData(firstCatalogs);
		firstMenu.setAdapter(firstmenuadapter);
		
		firstMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {				
				// The list can only be clicked while the menu is open, so hideOrShow closes it
				// here; the stored index makes the adapter highlight this row after
				// notifyDataSetChanged.
				hideOrShow();
				seclected_first_item_index=arg2;
				enterSelectedFirstMenuItem(arg2);
				topImage.setVisibility(View.VISIBLE);
				firstmenuadapter.notifyDataSetChanged();
			}
		});
		firstMenu.setSelector(R.drawable.vod_firstmenu_select);
		//非topway默认进入第一个目录
		if(MyApplication.packageType!=PackageType.TOPWAY){
			enterSelectedFirstMenuItem(0);
			topImage.setVisibility(View.VISIBLE);
		}
		mProgressDialog.setVisibility(View.GONE);
	}
	
	protected void enterSelectedFirstMenuItem(int i){
		// i must be a valid position in firstCatalogs.
		String selectedCatalogName = firstCatalogs.get(i).getAlias();
		mTextView.setText(selectedCatalogName);
		titleView.setText(selectedCatalogName);
		if(!show){
			mHandler.sendEmptyMessageDelayed(HIDE_FIRSTMENU, 500);
		}
		//如果跳转的时候filter的选项不处理第一项 则当前fragmet的index大于0  则切换到二级菜单第一个数据的时候需要手动修改颜色
		if(currentFragmetIndex>0){
			changeSecondCatalogItemColor(0, -1, false);
		}
		// Must be set before the request, because case 32 reads it to build the synthetic entry.
		currentCatalogID= firstCatalogs.get(i).getColumnID();
		if(!IDFTextUtil.isNull(secondCatalogs)){
			secondCatalogs.clear();
		}
		// The column id is parsed as an int, so a non-numeric id throws NumberFormatException; the
		// reply reaches case 32 of mHandler.
		IDFManager.getCatalog(mActivity,mHandler, 2, Integer.valueOf(currentCatalogID));
	}
	
	
	/**
	 * 加载完第一级别没目录后加载第一级别目录下的列表
	 * @param secondCatalogs
	 */
	private void enterSecondMenuForFirstlevelCatalog(List<Catalog> secondCatalogs){
		if(secondCatalogs.size()<1){
		}
		//重置
		secondCatalogLinearLayout.removeAllViews();
		TextView catalogName=null;
		Catalog catalog=null;
		for (int n= 0; n < secondCatalogs.size(); n++) {
			catalog = secondCatalogs.get(n);
			// Each alias is trimmed and padded with one space on each side before it becomes a tab
			// label.
			catalogName = createTxtView(" " + catalog.getAlias().trim() + " ");
			catalogName.setTextColor(resources.getColor(R.color.black));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			secondCatalogLinearLayout.addView(catalogName, params);
			
			// Creating the listener also writes secondCatalogIdIndex, which is why it is reset to
			// 0 after this method's loops.
			catalogName.setOnClickListener(new SecondCatalogListener(catalog.getColumnID(),n));
			
			if(n==0){//选择第一个目录里面的第一项
				catalogName.setTextColor(resources.getColor(R.color.catalog_seleced));
			}
		}
		selectedImage.setVisibility(View.VISIBLE);
		// Posted rather than run here, so it runs after this method returns, when the new first
		// tab may already have been measured.
		mHandler.sendEmptyMessage(SHOW_BOTTOM_LINE);
		// Scrolling back by the full strip width brings the strip to its start for the new
		// catalog.
		horizontalScrollView.smoothScrollBy(-secondCatalogLinearLayout.getWidth(), 0);
		List<Fragment> fragments=new ArrayList<Fragment>();
		SecondCatalogFragment secondCatalogFragment;
		for(int i=0;i<secondCatalogs.size();i++){
			final Bundle nBundle=new Bundle();
			// A tab whose alias contains the escaped marker text gets a SpecialCatalogFragment,
			// whose content is one more catalog level fetched right here with the tab's id as
			// parent.
			if(secondCatalogs.get(i).getAlias().contains("\u4e13\u9898")){
				final SpecialCatalogFragment specialCatalogFragment=new SpecialCatalogFragment();
				specialCatalogFragment.setArguments(nBundle);
				fragments.add(specialCatalogFragment);
				GetCatalogParameters parameters=new GetCatalogParameters();
				parameters.setCatalogType(2);
				parameters.setParentId(Integer.valueOf(secondCatalogs.get(i).getColumnID()));
				parameters.setUserCode(Session.getInstance().getUserCode());
				parameters.setAccessSource(5);
				IDFMsisAgent.getInstance().getCatalog(parameters, new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean baseJsonBean) {
						// Both the success and error callbacks hide the spinner.
						mProgressDialog.setVisibility(View.GONE);
						if(baseJsonBean!=null)
						{
							boolean bol = BaseJsonBean.checkResult(mActivity, baseJsonBean);
							if(bol && baseJsonBean.getRet() == 0){
								CatalogJson result=(CatalogJson) baseJsonBean;
								if(!IDFTextUtil.isNull(result)){
									// This fragment's arguments are filled only when the response
									// arrives and succeeds. A page already shown gets the list too.
									nBundle.putSerializable("catalogList", (Serializable) result.getCatalog());
									if (specialCatalogFragment.getView() != null) {
										((CommonAdapter) ((AdapterView<?>) specialCatalogFragment.getView().findViewById(R.id.grid_movies)).getAdapter()).addNewDatas(result.getCatalog());
									}
								}
							}
						}
					}
					@Override
					public void onError(IDFError error) {
						super.onError(error);
						mProgressDialog.setVisibility(View.GONE);
					}
				});
				
				
			}else{
				secondCatalogFragment=new SecondCatalogFragment();
				nBundle.putString("catalogId", secondCatalogs.get(i).getColumnID());
				nBundle.putString("firstCatalogId", currentCatalogID);
				secondCatalogFragment.setArguments(nBundle);
				fragments.add(secondCatalogFragment);
			}
		}
		//设置第一次加载的类型
		secondCatalogFragmentSelected=(SecondCatalogFragment) fragments.get(0);
		if(!IDFTextUtil.isNull(secondCatalogs)){
			currentCatalogID=secondCatalogs.get(0).getColumnID();
			// Filter types come from tab 1, because tab 0 is the synthetic entry; with fewer than
			// two tabs no filter request is made.
			if(secondCatalogs.size()>=2&&!IDFTextUtil.isNull( secondCatalogs.get(1))&&!IDFTextUtil.isNull( secondCatalogs.get(1).getColumnID())){//secondCatalogs.get(0)全部默认为没有筛选
				getFilerType(secondCatalogs.get(1).getColumnID());
			}
		}
		// Tab 0's id is stored in MyApplication.secondCatalogIdSelected.
		MyApplication.secondCatalogIdSelected=currentCatalogID;
		viewPagerAdapter.setFragments(fragments);
		currentFragmetIndex=0;
		// Keeps one page on each side of the current page alive.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageSelected(int arg0) {
				if(viewPagerAdapter.getItem(arg0) instanceof SecondCatalogFragment){
					secondCatalogFragmentSelected=(SecondCatalogFragment) viewPagerAdapter.getItem(arg0);
				}
				//判断当前页面左右移动
				if(currentFragmetIndex<arg0){//向右移动
					changeSecondCatalogItemColor(arg0, 1, false);
				}else if(currentFragmetIndex>arg0){//向左移动
					changeSecondCatalogItemColor(arg0, -1, false);
				}else{}
				
				if(arg0==0){//第一个fragment走特殊逻辑
					// Page 0 is the synthetic first entry and has no filters of its own, so filter
					// types come from page 1. That page must exist.
					getFilerType(secondCatalogs.get(1).getColumnID());
				}else{
					getFilerType(secondCatalogFragmentSelected.getCatalogId());
				}
				currentFragmetIndex=arg0;
			}
		});
		// Runs after the SecondCatalogListener constructors, which left this at the last tab's
		// index.
		secondCatalogIdIndex=0;
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void changeSecondCatalogItemColor(int index,int temp ,boolean click){
		int len=secondCatalogLinearLayout.getChildCount();
		for(int childIndex=0;childIndex<len;childIndex++){
			TextView paramView=(TextView) secondCatalogLinearLayout.getChildAt(childIndex);
			int outWidth=secondCatalogLinearLayout.getWidth();
			if(childIndex==index){
				paramView.setTextColor(resources.getColor(R.color.catalog_seleced));
				if(click){
					TextView paramView1=(TextView)secondCatalogLinearLayout.getChildAt(index);
					TextView paramView2=(TextView)secondCatalogLinearLayout.getChildAt(temp);
					TranslateAnimation animation=new TranslateAnimation(paramView2.getX(), paramView1.getX(), 0, 0);
					animation.setDuration(100);
					animation.setFillAfter(true);
					selectedImage.startAnimation(animation);
					RelativeLayout.LayoutParams para=(RelativeLayout.LayoutParams)selectedImage.getLayoutParams();
					para.width= paramView1.getWidth();   
					selectedImage.setLayoutParams(para);
				}else{
					int x=(int)paramView.getX();
					IDFLog.d("VodMoviesFragment  paramwidth",x+">>>>"+paramView.getWidth());
					if(temp==-1){//向左移动
						if(index-temp>=0){
							TextView paramView1=(TextView)secondCatalogLinearLayout.getChildAt(index);
							TextView paramView2=(TextView)secondCatalogLinearLayout.getChildAt(index-temp);
							TranslateAnimation animation=new TranslateAnimation(paramView2.getX(), paramView1.getX(), 0, 0);
							animation.setDuration(100);
							animation.setFillAfter(true);
							selectedImage.startAnimation(animation);
							RelativeLayout.LayoutParams para=(RelativeLayout.LayoutParams)selectedImage.getLayoutParams();
							para.width= paramView1.getWidth();   
							selectedImage.setLayoutParams(para);
						}
						// Scrolls the strip left by the tab's width when the distance from the
						// tab's x to the strip width is at least the filter button's width.
						if(outWidth-x>=filterButton.getWidth()){
							horizontalScrollView.smoothScrollBy(-paramView.getWidth(), 0);
						}
					}else{//向右移动
						if(index-temp<=secondCatalogs.size()-1){
							TextView paramView1=(TextView)secondCatalogLinearLayout.getChildAt(index);
							TextView paramView2=(TextView)secondCatalogLinearLayout.getChildAt(index-temp);
							TranslateAnimation animation=new TranslateAnimation(paramView2.getX(), paramView1.getX(), 0, 0);
							animation.setDuration(100);
							animation.setFillAfter(true);
							selectedImage.startAnimation(animation);
							RelativeLayout.LayoutParams para=(RelativeLayout.LayoutParams)selectedImage.getLayoutParams();
							para.width= paramView1.getWidth();   
							selectedImage.setLayoutParams(para);
						}
						// Scrolls right by the tab's width once the tab's right edge reaches the
						// screen width minus the filter button's width; with a screen width of
						// 1080 and a 120-px button, that threshold is 960.
						if(paramView.getWidth()+x>=width-filterButton.getWidth()){
							horizontalScrollView.smoothScrollBy(paramView.getWidth(), 0);
						}
					}
				}
			}else{
				paramView.setTextColor(resources.getColor(R.color.black));
			}
		}
	}
	
	/**
	 * Jumps the pager to the tab's page with a smooth scroll, then recolors and moves the
	 * indicator from the page selected before the click.
	 */
	private class SecondCatalogListener implements View.OnClickListener{
		private String catalogID;
		private int index=0;
		public SecondCatalogListener(String catalogID,int inx){
			this.catalogID=catalogID;
			index=inx;
			//同步currentIndex
			secondCatalogIdIndex=inx;
		}
		@Override
		public void onClick(View v) {
			MyApplication.secondCatalogIdSelected=catalogID;
			if(viewPager!=null){
				viewPager.setCurrentItem(index, true);
			}
			if(viewPagerAdapter.getItem(index) instanceof SecondCatalogFragment){
				secondCatalogFragmentSelected=(SecondCatalogFragment) viewPagerAdapter.getItem(index);
			}
			changeSecondCatalogItemColor(index,currentFragmetIndex, true);
			currentFragmetIndex=index;
		}
	}
	
	private TextView createTxtView(String text){
		// The label starts white at 18 sp with 16-px side padding;
		// enterSecondMenuForFirstlevelCatalog recolors it right after.
		TextView catalogName = new TextView(mActivity);
		catalogName.setGravity(Gravity.CENTER);
		catalogName.setTextSize(18);
		catalogName.setPadding(16, 0, 16, 0);
		catalogName.setText(text);
		catalogName.setTextColor(Color.WHITE);
		return catalogName;
	}
	
	
	
	/**
	 * Selects catalogIndex by coloring every entry of firstItemTextViews and entering that
	 * first-level catalog.
	 */
	class FirstItemTextViewOnClickListener implements View.OnClickListener{
		private String catalogId;
		private int catalogIndex;
		
		public FirstItemTextViewOnClickListener(String catalogId,int catalogIndex){
			this.catalogId=catalogId;
			this.catalogIndex=catalogIndex;
		}
		@Override
		public void onClick(View v) {
			for(int i=0;i<firstItemTextViews.size();i++){
				if(i==catalogIndex){
					TextView textView=firstItemTextViews.get(i);
					textView.setTextColor(resources.getColor(R.color.catalog_seleced));
					enterSelectedFirstMenuItem(i);
				}else{
					TextView textView=firstItemTextViews.get(i);
					textView.setTextColor(resources.getColor(R.color.catalog_not_selected));
				}
			}
		}
	}
	
	
	/**
	 * 初始化页面
	 */
	private void initMovieView(){
		// Finds the views and wires their clicks, shows the spinner, makes the pager adapter and
		// starts the origin and year requests; resources must already be set, because the newest
		// label is colored here.
		topImage=(ImageView) findViewById(R.id.top_image);
		horizontalScrollView=(HorizontalScrollView) findViewById(R.id.second_menu_scroll_view);
		selectedImage=(ImageView) findViewById(R.id.selected_indicate);
		selectedImage.setVisibility(View.INVISIBLE);
		mTextView=(TextView) findViewById(R.id.tv_name);
		personButton=(Button) findViewById(R.id.personal);
		searchButton=(Button) findViewById(R.id.search);
		filterButton=(Button) findViewById(R.id.video_filter);
		upAndDownButton=(Button) findViewById(R.id.up_down);
		newestTextView=(TextView) findViewById(R.id.video_newest_list);
		hotTextView=(TextView) findViewById(R.id.video_hottest_list);
		grayBack=(ImageView) findViewById(R.id.back_gray);
		titleView=(TextView) findViewById(R.id.back_title_text);
		topImage.setOnClickListener(this);
		grayBack.setOnClickListener(this);
		mTextView.setOnClickListener(this);
		personButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);
		upAndDownButton.setOnClickListener(this);
		hotTextView.setOnClickListener(this);
		newestTextView.setTextColor(resources.getColor(R.color.catalog_seleced));
		newestTextView.setOnClickListener(this);
		firstMenuOut=(RelativeLayout) findViewById(R.id.first_menu_out);
		firstMenuOut.setOnClickListener(this);
		firstMenu=(ListView) findViewById(R.id.first_meun);
		filterMenuOut=(LinearLayout) findViewById(R.id.filter_menu_out);
		filterMenuIn=(LinearLayout) findViewById(R.id.filter_menu);
		
		movieKinds=(LinearLayout) findViewById(R.id.kinds);
		movieKindsMore=(LinearLayout) findViewById(R.id.kinds_more);
		movieOrigin=(LinearLayout) findViewById(R.id.original);
		movieOriginMore=(LinearLayout) findViewById(R.id.original_more);
		movieYearTime=(LinearLayout) findViewById(R.id.years);
		movieYearTimeMore=(LinearLayout) findViewById(R.id.years_more);
		
		secondCatalogLinearLayout=(LinearLayout) findViewById(R.id.second_menu_linearlayout);
		secondCatalogsAllLinearLayout=(RelativeLayout) findViewById(R.id.second_menu);
		
		mProgressDialog=(ProgressBar) findViewById(R.id.video_list_loading_bar);
		mProgressDialog.setVisibility(View.VISIBLE);
		viewPager=(ViewPager) findViewById(R.id.movies_view_pager);
		viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		movieLayout=(RelativeLayout) findViewById(R.id.movie_layout);
		getKindOriginalYears();
	}
	
	@Override
	public void onDestroy() {
		// Clears both the disk and memory caches of the shared image loader before the activity is
		// torn down.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the gesture detector before normal dispatch, so a fling is seen even
		// when a child view consumes the touch; the detector's result is ignored.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	
	@Override
	public void onClick(View v) {
		// The sort buttons highlight themselves, set orderTag and refresh the selected fragment,
		// so a selected fragment must already exist.
		int id = v.getId();
		if(id == R.id.tv_name || id == R.id.top_image){
			hideOrShow();
		}else if(id == R.id.personal){
			goToPerson();
		}else if(id == R.id.search){
			goToSearch();
		}else if(id == R.id.back_gray || id == R.id.video_filter || id == R.id.up_down){
			hideOrShowVideoFilter();
		}else if(id == R.id.video_newest_list){
			newestTextView.setTextColor(resources.getColor(R.color.catalog_seleced));
			hotTextView.setTextColor(resources.getColor(R.color.catalog_not_selected));
			orderTag="1";
			secondCatalogFragmentSelected.setOrderTag(orderTag);
			secondCatalogFragmentSelected.refresh();
			
		}else if(id == R.id.video_hottest_list){
			newestTextView.setTextColor(resources.getColor(R.color.catalog_not_selected));
			hotTextView.setTextColor(resources.getColor(R.color.catalog_seleced));
			orderTag="2";
			secondCatalogFragmentSelected.setOrderTag(orderTag);
			secondCatalogFragmentSelected.refresh();
		}else if(id == R.id.first_menu_out){
			hideOrShow();
		}
	}
	/**
	 * 显示或隐藏filter
	 */
	private void hideOrShowVideoFilter() {
		// Clicks during an animation are dropped. The second background call overrides the first,
		// and the panel moves between 0 and 300 dp converted to pixels.
		if(isAni){
			return ;
		}
		if(showFilter){
			showFilter = false;
			filterButton.setBackgroundResource(R.drawable.video_filter_sel_up);
			filterButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_filter_img_click_up));
			showFilter(PlayerUtils.Dp2Px(mActivity, 300));
		}else{
			showFilter = true;
			filterButton.setBackgroundResource(R.drawable.video_filter_sel);
			filterButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_filter_img));
			hideFilter(PlayerUtils.Dp2Px(mActivity, 300));
		}
	}
	
	
	/**
	 * Set on the main thread and cleared by the animation thread once its last step is posted.
	 */
	volatile boolean isAni = false;//是否正在执行动画
	private int filterMenuOutHeight = 0;
	
	
	private void showFilter(final int height){
		//防止多次连续点击产生动画重叠
		if(isAni){
			return ;
		}
		Log.e("vodMovies", "height:"+height);
		// Worked example: 300 dp at a density of 2 is 600 px, so step is 30 and twenty posts at
		// 20-ms intervals raise the height 30, 60, …, 600 in about 400 ms.
		final int step = height/20;
		isAni = true;
		new Thread() {
			public void run() {
				// isAni is cleared on the worker thread and read on the UI thread, hence the
				// volatile field.
				int sum = 0;
				while(sum<height){
					try {
						sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					sum += step;
					Message msg = new Message();
					msg.what = 12;
					msg.arg1 = sum;
					handler1.sendMessage(msg);
				}
				isAni = false;
			};
		}.start();
	}
	
	private void hideFilter(final int height){
		//防止多次连续点击产生动画重叠
		if(isAni){
			return ;
		}
		Log.e("vodMovies", "height:"+height);
		final int step = height/20;
		isAni = true;
		new Thread() {
			public void run() {
				// Counts down from the full height with the same step as showFilter; the clamp
				// makes the last posted height 0.
				int sum = height;
				while(sum>0){
					try {
						sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					sum -= step;
					Message msg = new Message();
					msg.what = 12;
					//高度不能小于0
					msg.arg1 = Math.max(sum, 0);
					handler1.sendMessage(msg);
				}
				isAni = false;
			};
		}.start();
	}
	/**
	 * 显示或隐藏例表
	 */
	private void hideOrShow() {
		// Opening makes the container visible before the slide-in animation. Closing plays the
		// slide-out and hides the container through the hide message 500 ms later, after the
		// animation has run.
		if(show){
			firstMenuOut.setVisibility(View.VISIBLE);
			Animation animation=AnimationUtils.loadAnimation(mActivity, R.anim.down_show);
			animation.setFillAfter(true);
			animation.setDuration(500);
			firstMenu.startAnimation(animation);
			topImage.setImageResource(R.drawable.top_up);
			show = false;
		}else{
			Animation animation=AnimationUtils.loadAnimation(mActivity, R.anim.up_out);
			animation.setFillAfter(true);
			animation.setDuration(500);
			firstMenu.startAnimation(animation);
			topImage.setImageResource(R.drawable.top_down);
			show = true;
			mHandler.sendEmptyMessageDelayed(hide, 500);
		}
	}
	/**
	 * 跳转到个人中心
	 */
	private void goToPerson(){
		// The target activity is found only by the action string from resources.
		Intent intent = new Intent();
		intent.setAction(getString(R.string.activity_usercenter));
		startActivity(intent);
	}
	/**
	 * 跳转到搜索
	 */
	private void goToSearch(){
		Intent intent = new Intent();
		intent.setAction(getString(R.string.activity_search));
		startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the first-level menu first and, if that is already closed, the open filter
		// panel; in both cases the key is consumed. Otherwise false is returned.
		if(KeyEvent.KEYCODE_BACK == keyCode){
			if(show == false){
				//当菜单打开的时候 返回键先关闭菜单
				hideOrShow();
				return true;
			}else if(showFilter==false){
				//当菜单关闭并且筛选打开的时候 返回键先关闭筛选
				hideOrShowVideoFilter();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		Log.e("xxx", "down");
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.e("xxx", "onSingleTapUp");
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.e("xxx", "velocityY:"+velocityY);
		// An upward fling faster than 1000 px/s while the filter panel is open closes it.
		if(velocityY < -1000 && !showFilter){
			hideOrShowVideoFilter();
			return true;
		}
		return false;
	}
	
	/**
	 * 获取目录对应的影片筛选类型
	 * @param id 目录id
	 */
	private void getFilerType(String id){
		// The reply arrives as case 29 of mHandler, which rebuilds the kind choices.
		IDFManager.getVodFilerType(id,mActivity, mHandler);
	}
	
	private Handler handler1=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Applies each height step posted by showFilter or hideFilter on the main thread.
			if(msg.what == 12){
				if(params1 == null){
					 params1 = (RelativeLayout.LayoutParams)filterMenuOut.getLayoutParams(); //取filterMenuOut当前的布局参数   
			    }

			    
			    params1.height =  msg.arg1;
			    filterMenuOut.setLayoutParams(params1);
			}
		}
		
	};
	
	
	/**
	 * 第一次条目的适配器
	 * 
	 */
	class FirstMenuAdapter extends CommonAdapter {

		private boolean isInfragment = false;

		private LayoutInflater mInflater;

		public FirstMenuAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		private TextView menuTextView = null;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Catalog catalog = (Catalog) datas.get(position);

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.firtst_menu_item, null);
				menuTextView = (TextView) convertView.findViewById(R.id.first_item);
				convertView.setTag(menuTextView);
			} else {
				menuTextView = (TextView) convertView.getTag();
				menuTextView.setText("");
			}
			menuTextView.setText(catalog.getAlias());
			
			//高亮当前选中的第一级目录
			if (position == seclected_first_item_index) {
				menuTextView.setTextColor(resources.getColor(R.color.catalog_seleced));
			} else {
				menuTextView.setTextColor(resources.getColor(R.color.catalog_not_selected));
			}
			
			return convertView;
		}
	}
}
