/*
 * Shows the comment list for one resource and lets a logged-in user post a new comment. Comments
 * are fetched page by page through the user-center agent. The request callbacks post messages to
 * mHandler, which updates the adapter, the scroll loader's page state, the empty-list tip and the
 * error layout. A successful post sends a message that reloads page one. The hasSend flag tells
 * the handler whether to jump to the top of the list or keep the user's last visible row. The
 * fragment must be built with newInstance so that onCreate finds its arguments.
 */
package com.galtedex.dvbott.vod.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.usercenter.util.TestingUtil;
import com.galtedex.dvbott.util.NetTransportUtil;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.dvbott.util.ScrollLoader;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.comment.Comment;
import com.galtedex.transport.dto.comment.CommentsJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetCommentByAssetIdParameters;
import com.galtedex.transport.requestparameters.UserCommentParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

public class VodCommentFragment extends Fragment {
	/**
	 * Message codes that the request callbacks send to mHandler; each selects one branch of its
	 * switch.
	 */
	private static final int CONNECTION_FAILED = 0x65;
	private static final int CONNECTION_SUCCESS = 0x66;
	private static final int CONNECTION_NO_NETWORK = 0x67;
	private static final int CONNECTION_TIME_OUT = 0x64;
	private static final int COMMENT_SEND_OK = 0x68;
	private static final int COMMENT_SEND_FAILED = 0x69;
	private String TAG = "VodCommentFragment";
	Activity mContext;
	TextView comment_text;
	private ListView listView;
	LinearLayout layout;
	private EditText inputBox;
	TextView sendBtn;
	private LinearLayout noNetWorkLayout;
	TextView errorTip;
	Button refreshbtn;
	ProgressBar loadingBar;
	private ScrollLoader loader;
	private CommentAdapter adapter;
	private String resourceCode;
	private int objType;
	protected int relateResourceSignNum = 0;
	/**
	 * Page number last reported by the server; it is reset to 1 before each full reload.
	 */
	private int curPage = 1;
	private boolean isScorllDown = true;
	private int pageCount;
	/**
	 * True means the next successful result scrolls the list to the top (initial load, retry, or
	 * after posting); the scroll loader sets it false so that an appended page keeps the user's
	 * position.
	 */
	boolean hasSend = true;
	/**
	 * Set while a comment post is in flight; the scroll loader skips page requests while it is
	 * true.
	 */
	private boolean isloading = false;

	/**
	 * Binds to the looper of the thread that constructs the fragment, so the request callbacks
	 * route all view updates through this handler.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message hides the loading bar first, whichever branch follows.
			hideLoadingBar();
			switch (msg.what) {
			//获取评论成功
			case CONNECTION_SUCCESS:
				CommentsJson result=(CommentsJson)msg.obj;
				layout.setVisibility(View.VISIBLE);
				noNetWorkLayout.setVisibility(View.GONE);
				if(result!=null){
					pageCount = result.getPageCount();
					curPage = result.getCurPage();
					// Captured before any rows change, so that after a page is appended the list
					// can return to the row the user was viewing.
					int lastVisiblePosition=listView.getLastVisiblePosition();//记录最后索引
					// Page 1 means a fresh load: existing rows are dropped instead of appended, so
					// reloading after a post does not duplicate comments.
					if(result.getCurPage()==1){
						if(!IDFTextUtil.isNull(adapter)){
							adapter.removeAllDatas();
							adapter.notifyDataSetChanged();
						}else{
							adapter = new CommentAdapter(mContext);
						}
					}
					// The loader's page state is updated only when the page carries comments; an
					// empty page leaves it unchanged.
					if (!IDFTextUtil.isNull(result.getComments())&&!IDFTextUtil.isNull(adapter)) {
						adapter.addNewData(result.getComments());
						loader.setCurPage(result.getCurPage());
						loader.setPageCount(result.getPageCount());
					}
					//判断是用户评论还是获取评论  true为评论
					if(hasSend){
						listView.setSelection(0);
					}else{
						listView.setSelection(lastVisiblePosition);
					}
					// For example, a resource with no comments gives a count of 0, so the
					// no-comments text is shown instead of an empty list.
					if(adapter.getCount()==0){
						comment_text.setVisibility(View.VISIBLE);
					}else{
						comment_text.setVisibility(View.GONE);
					}
				}

				break;
				//没有网络
			case CONNECTION_NO_NETWORK:
				// The three failure branches differ only in their message; each hides the input
				// layout and shows the retry layout.
				layout.setVisibility(View.GONE);
				noNetWorkLayout.setVisibility(View.VISIBLE);
				errorTip.setText(mContext.getString(R.string.check_network));
				break;
				//连接失败
			case CONNECTION_FAILED:
				layout.setVisibility(View.GONE);
				noNetWorkLayout.setVisibility(View.VISIBLE);
				errorTip.setText(mContext.getString(R.string.get_data_fail));
				break;
				//连接超时	
			case CONNECTION_TIME_OUT:
				layout.setVisibility(View.GONE);
				noNetWorkLayout.setVisibility(View.VISIBLE);
				errorTip.setText(mContext.getString(R.string.request_net_work_timeout));
				break;
				
			// After a successful post, the list is reloaded from page one so that the new comment
			// appears, and the keyboard is hidden.
			case COMMENT_SEND_OK:
				inputBox.setText("");
				//刷新评论列表的时候只加载第一页
				curPage = 1;
				getCommentData(resourceCode, curPage, objType);
				PlayerUtils.hideKeyboard(mContext);
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};

	/**
	 * The resource code and type travel in the argument bundle, which onCreate reads back; the
	 * keys here must match the keys used there.
	 */
	public static VodCommentFragment newInstance(String resourceCode, int objType) {
		VodCommentFragment newFragment = new VodCommentFragment();

		Bundle bundle = new Bundle();
		bundle.putString("resourceCode", resourceCode);
		bundle.putInt("objType", objType);
		newFragment.setArguments(bundle);
		Log.e("VodCommentFragment", "VodCommentFragment===>resourceCode:" + resourceCode);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		Bundle args = getArguments();
		// getArguments is null unless the fragment came from newInstance, so this line would then
		// throw.
		resourceCode = args.getString("resourceCode");
		objType = args.getInt("objType");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragview = inflater.inflate(R.layout.video_detail_comment, container, false);
		comment_text = (TextView)fragview.findViewById(R.id.comment_text);
		listView = (ListView) fragview.findViewById(R.id.comment_listview);
		layout = (LinearLayout) fragview.findViewById(R.id.inputLayout);
		inputBox = (EditText) fragview.findViewById(R.id.comment_input_box);
		sendBtn = (TextView) fragview.findViewById(R.id.comment_input_btn);
		// Acts as the send button. It darkens the text on press and restores it on release, and it
		// sends only on ACTION_UP. It returns true for every event, so no click listener on the
		// view fires.
		sendBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sendBtn.setTextColor(mContext.getResources().getColor(R.color.ThemeColor_black));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					sendBtn.setTextColor(mContext.getResources().getColor(R.color.ThemeColor_bule));

					// Input that is empty or only whitespace shows a tip and is not sent.
					if (!inputBox.getText().toString().trim().equals("")) {
						// Posting needs a logged-in session whose user type is "0"; any other user
						// gets the not-logged-in toast.
						if (Session.getInstance().isLogined() && "0".equals(Session.getInstance().getUserInfo().getUserType())) {
							sendCommentData(resourceCode, objType, inputBox.getText().toString());
							// The text was already passed to sendCommentData, so the box can be
							// cleared at once.
							inputBox.setText("");
						} else {
							Intent intent = new Intent();
							intent.setAction(getString(R.string.activity_userlogin));
							IDFToast.makeTextShort(mContext, mContext.getResources().getString(R.string.user_not_logined));
						}
					} else {
						IDFToast.makeTextShort(mContext, mContext.getResources().getString(R.string.comment_send_tip));
					}
				}
				return true;
			}
		});

		// 没有网络控件初始化
		noNetWorkLayout = (LinearLayout) fragview.findViewById(R.id.comment_no_network);
		errorTip = (TextView) fragview.findViewById(R.id.comment_hint_text);
		refreshbtn = (Button) fragview.findViewById(R.id.comment_refresh);
		// Retry calls initData again, which checks the network again and reloads page 1.
		refreshbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initData();
			}
		});

		// 正在加载条
		loadingBar = (ProgressBar) fragview.findViewById(R.id.loading_bar);

		// The result of this call reaches the view only through a handler message, which runs
		// after this method returns. By then, adapter and loader below have been assigned.
		initData();

		// 评论列表适配器及分页加载
		adapter = new CommentAdapter(mContext);
		listView.setAdapter(adapter);
		// The loader calls loadData with a page number as the user scrolls; hasSend is set false
		// so that the handler keeps the current scroll position.
		loader = new ScrollLoader(mContext, listView, new ScrollLoader.CallBack() {
			@Override
			public void loadData(int pageNo) {
				if(!isloading){
					hasSend = false;
					getCommentData(resourceCode, pageNo, objType);	
				}
			}
		});

		return fragview;
	}
	
	/** 
	* 发表评论
	* @param objId
	* @param objType
	* @param comment
	*/
	public void sendCommentData(String objId, int objType, String comment) {
		// Blocks scroll paging while the post is pending; the finally block below clears the flag
		// once the response is handled.
		isloading = true;
		UserCommentParameters parameters = new UserCommentParameters();
		parameters.setComment(comment);
		parameters.setObjType(objType);
		parameters.setObjID(objId);
		parameters.setUserName(Session.getInstance().getUserName());
		IDFUserCenterAgent.getInstance().userComment(parameters, new RequestListener() {

			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				hideLoadingBar();
				try {
					if (jsonBean != null) {
						boolean bol = BaseJsonBean.checkResult(getActivity(), jsonBean);
						// Success needs both checkResult to pass and ret to be 0; otherwise the
						// server's retInfo text is shown as a toast.
						if (bol && jsonBean.getRet() == 0) {
							hasSend = true;
							IDFToast.makeTextShort(getActivity(), getActivity().getString(R.string.comment_send_ok));
							// The refresh is routed through the handler, so the list changes
							// happen on the handler's thread.
							mHandler.sendEmptyMessage(COMMENT_SEND_OK);
						}else{
							IDFToast.makeTextShort(getActivity(), jsonBean.getRetInfo());
						}
					}else{
						IDFToast.makeTextShort(getActivity(), getActivity().getString(R.string.comment_send_failed));
					}
				} catch (Exception e) {
					IDFLog.print(Log.ERROR, e.getMessage());
				} finally {
					isloading = false;
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				showLoadingBar();
			}

			@Override
			public void onError(IDFError error) {
				super.onError(error);
				isloading = false;
				hideLoadingBar();
				IDFToast.makeTextShort(mContext, mContext.getString(R.string.comment_send_failed) + error.getRetInfo());
			}
		});
	}
	
	/** 
	* 分页获取评论
	* @param objId
	* @param curPage
	* @param objType
	*/
	public void getCommentData(String objId, int curPage, int objType) {
		GetCommentByAssetIdParameters parameters = new GetCommentByAssetIdParameters();
		parameters.setCurPage(curPage);
		parameters.setObjID(objId);
		parameters.setObjType(objType);
		// Pages are requested 15 comments at a time.
		parameters.setPageSize(15);
		IDFUserCenterAgent.getInstance().getCommentByAssetId(parameters, new RequestListener() {

			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				hideLoadingBar();
				try {
					if (jsonBean != null) {
						boolean bol = BaseJsonBean.checkResult(getActivity(), jsonBean);
						// A non-null response that fails this check posts no message, so the list
						// stays as it was; the loading bar is already hidden.
						if (bol && jsonBean.getRet() == 0) {
							CommentsJson result=(CommentsJson)jsonBean;
							mHandler.obtainMessage(CONNECTION_SUCCESS, result).sendToTarget();
						}
					}else{
						// A null response is treated as a connection failure, which shows the
						// retry layout.
						mHandler.sendEmptyMessage(CONNECTION_FAILED);
					}
				} catch (Exception e) {
					IDFLog.print(Log.ERROR, e.getMessage());
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				showLoadingBar();
			}

			@Override
			public void onError(IDFError error) {
				super.onError(error);
				isloading = false;
				hideLoadingBar();
				mHandler.sendEmptyMessage(CONNECTION_FAILED);
			}
		});
	}

	/**
	 * Renders each Comment item held by CommonAdapter, reusing row views through a holder stored
	 * in the view's tag.
	 */
	class CommentAdapter extends CommonAdapter {

		Context context;
		LayoutInflater inflater;

		public CommentAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentHolder holder;
			// Child views are looked up once per inflated row and cached in the holder; recycled
			// rows skip the lookups.
			if (convertView == null) {
				holder = new CommentHolder();
				convertView = inflater.inflate(R.layout.video_detail_comment_list_item, null);
				holder.headImage = (CustormImageView) convertView.findViewById(R.id.comment_list_item_head);
				holder.name = (TextView) convertView.findViewById(R.id.comment_list_item_name);
				holder.time = (TextView) convertView.findViewById(R.id.comment_list_item_time);
				holder.content = (TextView) convertView.findViewById(R.id.comment_list_item_content);
				convertView.setTag(holder);
			} else {
				holder = (CommentHolder) convertView.getTag();
			}
			Comment comment = (Comment) getItemData(position);
			// The display name falls back from the user's nickname to the account user name when
			// the nickname is null or empty.
			String nickName=comment.getUser().getNickName();
			if(nickName==null||nickName.equals("")){
				nickName=comment.getUserName();
				if(!IDFTextUtil.isNull(nickName)){
					if(TestingUtil.isMobileNO(nickName)){
						// A phone-number user name has its middle digits masked: "13812345678"
						// keeps indices 0–2 and 7–10, giving "138xxxx5678".
						nickName=nickName.substring(0, 3)+"xxxx"+nickName.substring(7, 11);
					}
					else if(TestingUtil.isEmail(nickName)){
						int divier = nickName.indexOf("@");
						// For an e-mail user name, only the part before '@' is shown.
						nickName=nickName.substring(0, divier);
					}
				}
			}
			holder.name.setText(nickName);
			holder.time.setText(comment.getCreatTime());
			holder.content.setText(comment.getComment());
			holder.headImage.setImageHttpUrl(comment.getUser().getLogo());
			return convertView;
		}

		class CommentHolder {
			CustormImageView headImage;
			TextView name;
			TextView time;
			TextView content;
		}

	}

	

	/**
	 * Called from each request's onStart; the handler and the completion callbacks hide the bar
	 * again.
	 */
	public void showLoadingBar() {
		loadingBar.setVisibility(View.VISIBLE);
	}

	public void hideLoadingBar() {
		loadingBar.setVisibility(View.GONE);
	}

	/**
	 * This reloads page 1, which replaces the whole list, and it scrolls to the top; without a
	 * network, no request is made and the error layout is shown.
	 */
	public void initData() {
		if (NetTransportUtil.isNetworkAvailable(getActivity())) {
			hasSend = true;
			curPage = 1;
			getCommentData(resourceCode, curPage, objType);
		} else {
			mHandler.sendEmptyMessage(CONNECTION_NO_NETWORK);
		}
	}
}
