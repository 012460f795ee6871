/*
 * Lists assets related to one resource code in a grid inside the VOD player screen. newInstance
 * stores the code in the arguments and onCreate reads it back. onCreateView inflates the grid,
 * gives MovieAdapter the player set earlier through setPlayer, and starts the request. A response
 * hides the loading bar and fills the adapter only when the bean passes checkResult, ret is 0 and
 * the list is non-empty; an error only hides the bar.
 */
package com.galtedex.dvbott.vod.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.galtedex.dvbott.adapter.MovieAdapter;
import com.galtedex.dvbott.vod.activity.VodActivity;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.vod.AssetListJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetRelateAssetParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;

/**
 * 相关推荐：按资源编码取相关媒资，以网格列出。点击一项时在本播放页内切换到该媒资（MovieAdapter 的页内模式）。
 */
public class VodRecommendFragment extends Fragment {

	/**
	 * The value here when onCreateView runs is the one MovieAdapter gets, so a setPlayer call
	 * after that does not reach the adapter.
	 */
	private VodActivity player;

	private String resourceCode;

	/**
	 * 加载进度
	 */
	private ProgressBar loadingBar;

	private GridView recommendGridView;

	private MovieAdapter movieAdapter;

	public static VodRecommendFragment newInstance(String resourceCode) {
		VodRecommendFragment newFragment = new VodRecommendFragment();
		Bundle bundle = new Bundle();
		bundle.putString("resourceCode", resourceCode);
		// Passing the code through arguments lets onCreate read it again when the system recreates
		// the fragment.
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resourceCode = getArguments().getString("resourceCode");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragview = inflater.inflate(R.layout.second_catalog_fragmet_layout, container, false);
		loadingBar = (ProgressBar) fragview.findViewById(R.id.video_list_loading_bar);
		recommendGridView = (GridView) fragview.findViewById(R.id.grid_movies);
		movieAdapter = new MovieAdapter(getActivity(), true, player);
		recommendGridView.setAdapter(movieAdapter);
		getRelateAsset();
		return fragview;
	}

	/**
	 * 异步获取相关媒资
	 */
	private void getRelateAsset() {
		GetRelateAssetParameters parameters = new GetRelateAssetParameters();
		parameters.setResourceCode(resourceCode);
		IDFMsisAgent.getInstance().getRelateAsset(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				loadingBar.setVisibility(View.GONE);
				// The null test comes first because checkResult receives the bean, and the cast
				// below relies on this request answering with an AssetListJson.
				if (jsonBean != null && BaseJsonBean.checkResult(getActivity(), jsonBean) && jsonBean.getRet() == 0) {
					AssetListJson result = (AssetListJson) jsonBean;
					if (!IDFTextUtil.isNull(result.getAssetList())) {
						// Clearing first makes the result replace what the adapter holds instead
						// of adding to it.
						movieAdapter.removeAllDatas();
						movieAdapter.addNewData(result.getAssetList());
					}
				}
			}

			@Override
			public void onError(IDFError error) {
				loadingBar.setVisibility(View.GONE);
			}
		});
	}

	public void setPlayer(VodActivity topContext) {
		// If IDFTextUtil.isNull rejects the argument, the previous player stays.
		if (!IDFTextUtil.isNull(topContext)) {
			player = topContext;
		}
	}
}
