/*
 * Searches a user's network disk by keyword and lists the matching folders and files, with each
 * entry opened by a tap. The keyword comes either from the launching intent or from the search
 * box, and getSearchResult sends it with the session's user code through IDFNetDiskAgent. The
 * reply's list replaces the contents of the single contentAdapter. Tapping a folder calls
 * getContents, which loads that folder's entries into the same adapter in place of the search
 * results. Tapping a file starts an ACTION_VIEW intent on its content path. The keyWord, pageInfo
 * and contentAdapter fields are shared between the UI callbacks and the request listeners.
 */
package com.galtedex.netdik.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.enums.ContentType;
import com.galtedex.enums.FileType;
import com.galtedex.netdik.constant.Constant;
import com.galtedex.netdik.util.TopbarLayout;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFNetDiskAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.netdisk.dto.Content;
import com.galtedex.transport.netdisk.dto.ContentJson;
import com.galtedex.transport.netdisk.dto.PageInfo;
import com.galtedex.transport.netdisk.dto.SearchResultJson;
import com.galtedex.transport.netdisk.requestparameters.QueryContentParameters;
import com.galtedex.transport.netdisk.requestparameters.SearchResultParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;

import java.util.ArrayList;
import java.util.List;

public class NetworkDiskSearchActivity extends Activity implements
		OnClickListener {

	TopbarLayout topBar;
	TextView searchBtn;

	ListView searchResultList;
	LayoutInflater mInflater;

	private Activity mActivity;

	EditText inputEdit;

	private PageInfo pageInfo;

	NetDiskContentAdapter contentAdapter;

	private List<Content> ResultList;

	private String userCode;

	private String keyWord;
	private int categoryId;

	FileType type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A missing "type" extra falls back to 3, and a missing "categoryId" below does too.
		// FileType.getEnum turns the int into the enum the adapter later compares against.
		type = FileType.getEnum(getIntent().getIntExtra("type", 3));
		keyWord = getIntent().getStringExtra("keyword");

		categoryId = getIntent().getIntExtra("categoryId", 3);
		setContentView(R.layout.netdisk_search_layout);

		mInflater = LayoutInflater.from(this);

		mActivity = this;

		// initView must run before the keyword check, because it assigns inputEdit and
		// contentAdapter, which setText and the search callback use.
		initView();
		if (!IDFTextUtil.isNull(keyWord)) {
			inputEdit.setText(keyWord);
			getSearchResult();

		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * Always asks for page 0 with Constant.PAGE_SIZE entries and sends every number as a string.
	 * The result replaces the list instead of adding to it, so each search shows only its first
	 * page.
	 */
	private void getSearchResult() {
		userCode = Session.getInstance().getUserInfo()
				.getUserCode();
		SearchResultParameters parameter = new SearchResultParameters();
		parameter.setUserCode(userCode);
		parameter.setKeyWord(keyWord);
		// A categoryId of 0 leaves the category unset, so the search is not limited to one
		// category. For example, 5 is sent as "5".
		if (0 != categoryId) {
			parameter.setCategoryId(categoryId + "");
		}
		parameter.setToPage("" + 0);
		parameter.setPageSize("" + Constant.PAGE_SIZE);

		Session.getInstance();
		IDFNetDiskAgent.getInstance()
				.searchNetDiskResult(parameter, new RequestListener() {

					@Override
					public void onComplete(BaseJsonBean magazineResponse) {

						// The agent's reply is cast to SearchResultJson. A null reply or any
						// success code other than 0 returns early and leaves the current list as
						// it was.
						SearchResultJson result = (SearchResultJson) magazineResponse;
						if (result == null
								|| !(result.getSuccess() == 0)) {
							return;
						}
						ResultList = result.getList();
						pageInfo = result.getPageInfo();

						// Clearing the data before adding the new list makes each search replace
						// the earlier rows rather than append to them.
						if (contentAdapter != null) {
							contentAdapter.removeAllDatas();

							contentAdapter.addNewDatas(ResultList);
							contentAdapter.notifyDataSetChanged();
						}
						// An empty or null result list shows a short toast, and the adapter has
						// already been emptied above.
						if (ResultList == null || ResultList.isEmpty()) {
							IDFToast.makeTextShort(mActivity, "没有找到结果");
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
	 * The adapter is created and attached to the ListView only here. Later requests change only
	 * its data, so the view never needs a new adapter.
	 */
	private void initView() {
		topBar = (TopbarLayout) findViewById(R.id.topbar);
		topBar.setTitle(getResources().getString(R.string.search_title_str));
		topBar.hideOtherItem();

		searchBtn = (TextView) findViewById(R.id.search_text_view);
		searchBtn.setOnClickListener(this);
		findViewById(R.id.add_newfolder).setVisibility(View.GONE);
		findViewById(R.id.search_divider).setVisibility(View.GONE);

		inputEdit = (EditText) findViewById(R.id.search_edit);

		searchResultList = (ListView) findViewById(R.id.search_result_list);

		contentAdapter = new NetDiskContentAdapter();

		searchResultList.setAdapter(contentAdapter);
	}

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

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		switch (viewID) {
		case R.id.search_text_view:

			// keyWord is updated only when the box is not empty. Empty input shows a hint toast
			// and keeps the previous keyword.
			if (!IDFTextUtil.isNull(inputEdit.getText().toString())) {
				keyWord = inputEdit.getText().toString();
				getSearchResult();
			} else {
				IDFToast.makeTextShort(this, getResources().getString(
						R.string.netdisk_recover_search_empty_tips));
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Renders each Content in the CommonAdapter's datas as either a folder row or a file row. It
	 * also attaches the tap behaviour for that row on every bind.
	 */
	public class NetDiskContentAdapter extends CommonAdapter {

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ContentHolder holder;

			// Rows are inflated only when no recycled view is offered. The holder is stored as the
			// view's tag so that reused rows skip the findViewById lookups.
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

				convertView.setTag(holder);
			} else {
				holder = (ContentHolder) convertView.getTag();
			}

			Content content = (Content) datas.get(position);

			ContentType contenttype = ContentType.getEnum(content.getType());

			// Folder rows show the creation time and hide the size, which is the reverse of file
			// rows. Because rows are recycled, both visibilities are set every time.
			if (contenttype == ContentType.FOLDER) {
				holder.content_img.setImageDrawable(getResources().getDrawable(
						R.drawable.netdisk_folder_item));
				holder.content_time.setVisibility(View.VISIBLE);
				holder.content_size.setVisibility(View.GONE);
				holder.content_time.setText(content.getCreateTime());

				holder.convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Content content = (Content) datas.get(position);

						// Opens page 0 of the folder's category. Its entries then replace the
						// search results in the same list.
						getContents(content.getCategoryID(), 0);
					}
				});

			} else if (contenttype == ContentType.FILE) {
				// The shared type field is overwritten with this item's content type
				type = FileType.getEnum(Integer.parseInt(content
						.getContentType()));

				// With no thumbnail URL, a bundled icon is picked by file type. If the type
				// matches none of the four, res stays 0 and no icon is set on this bind.
				if (IDFTextUtil.isNull(content.getOttMinPic())) {

					int res = 0;

					if (type == FileType.IMAGE) {
						res = R.drawable.netdisk_pic_item;
					} else if (type == FileType.VIDEO) {
						res = R.drawable.netdisk_video_item;
					} else if (type == FileType.MUSIC) {
						res = R.drawable.netdisk_music_item;
					} else if (type == FileType.OTHER) {
						res = R.drawable.netdisk_other_item;
					}

					if (res != 0) {
						holder.content_img.setImageDrawable(getResources()
								.getDrawable(res));
					}
				} else {
					holder.content_img.setImageHttpUrl(content.getOttMinPic());
				}

				if (type == FileType.IMAGE) {

					holder.convertView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent it = new Intent();
							it.setAction(android.content.Intent.ACTION_VIEW);
							Uri data = Uri.parse(((Content) contentAdapter.datas.get(
									position)).getContentPath());
							it.setDataAndType(data, "image/*");
							startActivity(it);

						}
					});

				} else if (type == FileType.VIDEO) {

					holder.convertView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent it = new Intent();
							it.setAction(android.content.Intent.ACTION_VIEW);
							Uri data = Uri.parse(((Content) contentAdapter.datas.get(
									position)).getContentPath());
							it.setDataAndType(data, "video/*");
							startActivity(it);

						}
					});

				} else if (type == FileType.MUSIC) {

					holder.convertView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent it = new Intent();
							it.setAction(android.content.Intent.ACTION_VIEW);
							Uri data = Uri.parse(((Content) contentAdapter.datas.get(
									position)).getContentPath());
							it.setDataAndType(data, "audio/*");
							startActivity(it);

						}
					});

				} else if (type == FileType.OTHER) {

					holder.convertView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent it = new Intent();
							it.setAction(android.content.Intent.ACTION_VIEW);
							Uri data = Uri.parse(((Content) contentAdapter.datas.get(
									position)).getContentPath());
							it.setDataAndType(data, "*/*");
							startActivity(it);

						}
					});

				}

				// File rows show the size as text and hide the time, which is the reverse of the
				// folder branch.
				holder.content_time.setVisibility(View.GONE);
				holder.content_size.setVisibility(View.VISIBLE);
				holder.content_size.setText("" + content.getContentSize());

			}

			// The selection marker in the shared item layout is hidden for every row in this list.
			holder.content_selected.setVisibility(View.GONE);

			holder.content_name.setText(content.getContentName());

			return convertView;
		}

	}

	/**
	 * Holds the row's views so that each bind avoids lookups. convertView is kept so that click
	 * listeners cover the whole row.
	 */
	public final class ContentHolder {
		public View convertView;
		public ImageView content_selected;
		public CustormImageView content_img;
		public TextView content_name;
		public TextView content_time;
		public TextView content_size;

	}

	/**
	 * Loads one page of a category's entries and puts them in the adapter in place of its current
	 * data. The user code in the request comes from the session's user info.
	 */
	private void getContents(int catagroyId, final int pageNo) {
		userCode = Session.getInstance().getUserCode();

		QueryContentParameters parameter = new QueryContentParameters();
		String mCatagroyId = catagroyId + "";

		parameter.setCategoryId(mCatagroyId);
		parameter.setToPage(pageNo + "");
		parameter.setPageSize(Constant.PAGE_SIZE + "");

		Session.getInstance();
		parameter.setUserCode(Session.getInstance().getUserInfo()
				.getUserCode());
		IDFNetDiskAgent.getInstance()
				.getNetDiskContent(parameter, new RequestListener() {

					@Override
					public void onComplete(BaseJsonBean magazineResponse) {

						ContentJson result = (ContentJson) magazineResponse;
						if (result == null) {
							return;
						} else {
							// Both checks must pass: BaseJsonBean.checkResult must accept the
							// response and the success code must be 0. Only then is the new page
							// shown.
							if (BaseJsonBean.checkResult(mActivity,
									magazineResponse)
									&& result.getSuccess() == 0) {
								pageInfo = result.getPageInfo();

								if (contentAdapter != null) {
									contentAdapter.removeAllDatas();
									contentAdapter.addNewDatas(result.getList());

								}
							} else {
								// A toast with the server's error appears only for a nonzero
								// success code. For example, if checkResult rejects a reply whose
								// code is 0, the list is cleared with no toast.
								if (result.getSuccess() != 0) {
									IDFToast.makeTextShort(mActivity,
											result.getError());
								}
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
					}
				});
	}

}
