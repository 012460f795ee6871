/*
 * Shows one catalog's video assets in a grid, fetched page by page. onCreate reads the catalog ids
 * from the arguments. initView builds the grid, its MovieAdapter and a ScrollLoader, then requests
 * page 1; the loader's callback requests later pages as the user scrolls. Every request goes
 * through getSelectedCatalogMovies, which combines the filter fields (changed by the setters) with
 * the Session user and passes them to IDFManager along with mHandler. The handler either appends
 * the returned assets or hides the progress bar on failure, and clears isloading in both cases.
 * refresh cancels a running request and starts again at page 1, so new filter values take effect.
 */
package com.galtedex.dvbott.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.adapter.MovieAdapter;
import com.galtedex.dvbott.util.ScrollLoader;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.AssetListJson;
import com.galtedex.transport.dto.vod.Catalog;
import com.galtedex.transport.requestparameters.GetAssetListParameters;
import com.galtedex.util.IDFTextUtil;

import java.util.ArrayList;
import java.util.List;

/*****************************************************************************
 * @descreption the fragment of the second catalogs
 * @file SecondCatalogFragment.java
 ****************************************************************************/
public class SecondCatalogFragment extends Fragment
{
	/**
	 * Sent as the interface version on every asset-list request.
	 */
	public static final String DATA_INTERFACE_VERSION2 = "V002";
	
	/**
	 * Page size sent with each request; the server's curPage and pageCount are passed on to the
	 * loader.
	 */
	private static final int VOD_PAGE_SIZE = 30;

	private Activity mActivity;
	private ProgressBar mProgressDialog;
	private LayoutInflater mInflater;
	private GridView moviesGridView;
	private MovieAdapter movieAdapter;
	/**
	 * Latest request task, kept so refresh can cancel it while it is still running.
	 */
	private AsyncTask mGetSelectedCatalogMoviesAsync;
	private List<AssetListInfo> assetListInfos;
	private ScrollLoader loader;

	// the second catalog id
	private String catalogId = null;

	// the first catalog id
	private String firstCatalogId = null;

	// the second catalogs
	private List<Catalog> secondCatalogs = new ArrayList<Catalog>();

	/**
	 * Default query type and order tag, used until the setters replace them.
	 */
	private Integer queryType = 0;
	private String orderTag = "1";
	// 资产类型
	private String assetTypeKey = "";

	// 发布时间
	private String publishDateKey = "";

	// 产地
	private String originNameKey = "";

	private String currentCatalogID = null;
	
	/**
	 * Set true when a request starts and false when the handler gets message 11 or 12; the scroll
	 * callback asks for no new page while it is true.
	 */
	private Boolean isloading = false;
	/**
	 * The setters only store filter values; they are sent with the next request, for example the
	 * one made by refresh().
	 */
	public void setOrderTag(String orderTag)
	{
		this.orderTag = orderTag;
	}
	
	public void setAssetTypeKey(String assetTypeKey)
	{
		this.assetTypeKey = assetTypeKey;
	}

	public void setPublishDateKey(String publishDateKey)
	{
		this.publishDateKey = publishDateKey;
	}

	public void setOriginNameKey(String originNameKey)
	{
		this.originNameKey = originNameKey;
	}

	public void setQueryType(Integer queryType)
	{
		this.queryType = queryType;
	}

	public void refresh()
	{

		// Needs onCreateView to have run, because mProgressDialog is assigned in initView. A task
		// is cancelled only if it is still RUNNING; finished ones are left alone.
		if (mGetSelectedCatalogMoviesAsync != null && mGetSelectedCatalogMoviesAsync.getStatus().equals(AsyncTask.Status.RUNNING))
		{
			if (mProgressDialog.getVisibility() == View.VISIBLE)
			{
				mProgressDialog.setVisibility(View.INVISIBLE);
			}
			mGetSelectedCatalogMoviesAsync.cancel(true);
		}

		// Always reloads from page 1; when the handler sees curPage 1 it empties the adapter, so
		// the new results replace the old ones rather than add to them.
		getSelectedCatalogMovies(1, catalogId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// When catalogId is present, firstCatalogId must be present too, since toString is called
		// on whatever getString returns.
		if (getArguments() != null && getArguments().containsKey("catalogId"))
		{
			catalogId = getArguments().getString("catalogId").toString();
			firstCatalogId = getArguments().getString("firstCatalogId").toString();
		}
		mActivity = getActivity();
		mInflater = LayoutInflater.from(mActivity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View secondCatalogView = inflater.inflate(R.layout.second_catalog_fragmet_layout, container, false);
		initView(secondCatalogView);

		return secondCatalogView;
	}

	private void initView(View view)
	{

		mProgressDialog = (ProgressBar) view.findViewById(R.id.video_list_loading_bar);
		// Shown straight away because page 1 is requested at the end of this method.
		mProgressDialog.setVisibility(View.VISIBLE);
		moviesGridView = (GridView) view.findViewById(R.id.grid_movies);
		movieAdapter = new MovieAdapter(mActivity, firstCatalogId);
		moviesGridView.setAdapter(movieAdapter);
		loader = new ScrollLoader(mActivity, moviesGridView, new ScrollLoader.CallBack()
		{
	         @Override
	         public void loadData(int pageNo)
	         {
	        	 // Blocks duplicate page requests while an earlier one is still waiting for its
	        	 // handler message.
	        	 if(!isloading)
	        	 {
	        		 if (mProgressDialog.getVisibility() != View.VISIBLE)
	     			{
	     				mProgressDialog.setVisibility(View.VISIBLE);
	     			}
	        		 getSelectedCatalogMovies(pageNo, catalogId);
	        	 }
	         }
		});
		
		getSelectedCatalogMovies(1, catalogId);
	}

	private void getSelectedCatalogMovies(int curPage, String catalogId)
	{
		isloading = true;
		if (mProgressDialog.getVisibility() != View.VISIBLE)
		{
			mProgressDialog.setVisibility(View.VISIBLE);
		}
		GetAssetListParameters parameters;

		Session session = Session.getInstance();

		parameters = new GetAssetListParameters();

		parameters.setVersion(DATA_INTERFACE_VERSION2);
		parameters.setPageSize(VOD_PAGE_SIZE);
		parameters.setCurPage(curPage);
		parameters.setUserCode(session.getUserCode());
		parameters.setUserName(session.getUserName());
		parameters.setQueryType(queryType);
		parameters.setCatalogId(catalogId);
		parameters.setAssetTypeId(assetTypeKey);// 资产类型
		parameters.setOriginName(originNameKey);// 产地
		parameters.setPublishDate(publishDateKey);// 上映时间
		parameters.setOrderTag(orderTag);// 排序条件

		// The result comes back asynchronously as a message to mHandler; the task is stored only
		// so it can be cancelled.
		mGetSelectedCatalogMoviesAsync = IDFManager.getSelectedCatalogMovies(parameters, mActivity, mHandler);

	}

	@Override
	public void onDestroy()
	{
		// Once the adapter is nulled, the handler's IDFTextUtil.isNull checks stop a late result
		// from being added to it.
		movieAdapter = null;
		moviesGridView = null;
		assetListInfos = null;
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	// 11: asset list loaded, 12: loading failed
	private Handler mHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 11:
					AssetListJson result = (AssetListJson) msg.obj;
					// A null result leaves the grid and the progress bar unchanged, but isloading
					// is still cleared below.
					if (result != null)
					{
						// A page-1 result means a fresh load (initial load or refresh), so earlier
						// items are removed before the new ones are added. For example, after
						// refresh the old grid is emptied and up to 30 new assets are added.
						if(1 == result.getCurPage()){
							if (!IDFTextUtil.isNull(movieAdapter))
							{
								movieAdapter.removeAllDatas();
								movieAdapter.notifyDataSetChanged();
							}
						}
						assetListInfos = result.getAssetList();
						if (!IDFTextUtil.isNull(assetListInfos) && !IDFTextUtil.isNull(movieAdapter))
						{
							movieAdapter.addNewData(result.getAssetList());
							// Paging is updated only when the page has assets, so an empty page
							// keeps the loader's previous curPage and pageCount.
							loader.setCurPage(result.getCurPage());
							loader.setPageCount(result.getPageCount());
						}
						if (mProgressDialog.getVisibility() == View.VISIBLE)
						{
							mProgressDialog.setVisibility(View.INVISIBLE);
						}
					}
					// Cleared whatever the result is, so a later scroll can trigger another
					// request.
					isloading =false;
					break;
				case 12:
					if (mProgressDialog.getVisibility() == View.VISIBLE)
					{
						mProgressDialog.setVisibility(View.INVISIBLE);
					}
					isloading =false;
					break;
				default:
					break;
			}
		}
	};

	public String getCatalogId()
	{
		return catalogId;
	}
}
