/*
 * Builds the screen for posting a text entry to the circle share service. onCreate reads the user
 * name from the fragment arguments, and onCreateView wires a confirm control whose click sends the
 * typed text through addCircleShare, or shows a toast when the text is judged empty. The request
 * listener calls startLoading and stopLoading around the call and, on a zero return code, removes
 * this fragment from the activity. A grid adapter adds one trailing cell that slides a bottom
 * chooser panel and a backdrop into view. Every option in that panel, and a tap on the backdrop,
 * slides it away again through dissbotoomLayout.
 */
package com.galtedex.wechat.sub;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFWeChatAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.transport.wechat.requestparameters.AddCircleShareParameters;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.wechat.main.MainTabActivity;
import com.galtedex.wechat.utils.Utils;
import com.galtedex.dvbott.view.NonScrollGridView;

import java.util.ArrayList;

/**
 * 创建分享朋友圈 界面
 */
public class CreateShareInfoFragment extends BaseDetailFragment {

	// 用户输入
	private EditText inputWetChatText;
	// 媒体列表展示
	private ArrayList<Long> shareMediaList = new ArrayList<Long>();
	private NonScrollGridView mediaWechatGv;
	private ShareMediaAdapter smAdapter;
	// 底部布局，控制媒体库的展示及控制
	private View parentView;
	private LinearLayout bottomLayout;
	private View translutionBg;
	private TextView takeCamera, chooseFromPic, chooseFromNetworkdisk, canclePop;
	private ImageView loadingBar;
	private AnimationDrawable loadingAnim;

	private LayoutInflater inflater;
	Context context;
	String nickName;
	String userName;
	private TextView confirmBtn;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The bundle must carry "userName", which is later sent as the posting account.
		Bundle bundle = this.getArguments();
		nickName = bundle.getString("nickName");
		userName = bundle.getString("userName");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.wechat_create_wechat_activity, container,
				false);
		context = getActivity();
		inflater = LayoutInflater.from(getActivity());

		// 处理标题的view，显示和点击事件
		if (MyApplication.packageType == PackageType.TOPWAY
				|| MyApplication.packageType == PackageType.BASE) {
			// On phone builds the confirm control is the host's title bar view, so the host must
			// be a MainTabActivity; pad builds use a button inside this layout instead.
			confirmBtn = ((MainTabActivity) getActivity()).titleRightView;
		} else if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
			confirmBtn = (TextView) rootView.findViewById(R.id.confirm_btn);
		}
		confirmBtn.setVisibility(View.VISIBLE);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The text is read when the button is clicked, so any edits made after the view
				// was built are included.
				String contentStr = inputWetChatText.getText().toString();
				if (!IDFTextUtil.isNull(contentStr))
					addCircleShare(userName, contentStr);
				else {
					IDFToast.makeTextShort(context, "发表内容不能为空!");
				}
			}
		});
		// 内容输入框
		inputWetChatText = (EditText) rootView
				.findViewById(R.id.wechat_create_input_edittext);

		// 上传媒体信息展示,暂时不做
		mediaWechatGv = (NonScrollGridView) rootView
				.findViewById(R.id.wechat_create_media_list_gridview);
		// The grid always has at least one cell, because the adapter appends the add cell even
		// when shareMediaList is empty.
		smAdapter = new ShareMediaAdapter(context);
		mediaWechatGv.setAdapter(smAdapter);

		parentView = rootView.findViewById(R.id.wechat_create_parent_view);

		// 底部布局初始化
		bottomLayout = (LinearLayout) rootView
				.findViewById(R.id.wechat_create_bottom_choose_layout);
		translutionBg = rootView.findViewById(R.id.transution_bg);

		//正在加载控件
		loadingBar = (ImageView) rootView
				.findViewById(R.id.wechat_create_progressbar);
		// The progress image's background must be an AnimationDrawable, or this cast throws.
		loadingAnim = (AnimationDrawable) loadingBar.getBackground();

		takeCamera = (TextView) bottomLayout
				.findViewById(R.id.wechat_create_take_camera);
		chooseFromPic = (TextView) bottomLayout
				.findViewById(R.id.wechat_create_choose_from_pics);
		chooseFromNetworkdisk = (TextView) bottomLayout
				.findViewById(R.id.wechat_create_choose_from_networkdisk);
		canclePop = (TextView) bottomLayout
				.findViewById(R.id.wechat_create_cancle);

		// Each chooser option, like the cancel entry, only closes the panel.
		takeCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dissbotoomLayout();
			}
		});
		chooseFromPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dissbotoomLayout();
			}
		});
		chooseFromNetworkdisk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dissbotoomLayout();
			}
		});
		canclePop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dissbotoomLayout();
			}
		});
		// Tapping the dimmed backdrop closes the panel the same way as cancel.
		translutionBg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dissbotoomLayout();
			}
		});

		return rootView;
	}

	/**
	 * Called from the request listener's onStart; the null check lets the bar still show if the
	 * animation is missing.
	 */
	public void startLoading() {
		if (loadingAnim != null)
			loadingAnim.start();
		loadingBar.setVisibility(View.VISIBLE);
	}

	public void stopLoading() {
		if (loadingAnim != null)
			loadingAnim.stop();
		loadingBar.setVisibility(View.GONE);
	}

	/*
	 * 底部媒体弹框 收起
	 */
	public void dissbotoomLayout() {
		// Moves from its own position down by its full height (a Y factor of 0 to 1) over 300 ms.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f);
		animation.setDuration(300);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The views are hidden only when the animation ends, so the slide stays visible
				// before the panel disappears.
				bottomLayout.setVisibility(View.GONE);
				translutionBg.setVisibility(View.GONE);
			}
		});
		bottomLayout.startAnimation(animation);
	}

	// 发表朋友圈
	public void addCircleShare(String userName, String contentTvString) {
		AddCircleShareParameters reqParam = new AddCircleShareParameters();
		reqParam.setUserName(userName);
		// Besides the user name, only object type 0 and the description are set on the request.
		reqParam.setObjType(0);
		reqParam.setShareDesc(contentTvString);
		IDFWeChatAgent.getInstance().addCircleShare(reqParam,
				new RequestListener() {
					@Override
					public void onStart() {
						super.onStart();
						startLoading();
					}

					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						super.onComplete(jsonBean);
						// Loading stops before ret is checked, so the bar is hidden after both
						// success and a server-side failure.
						stopLoading();
						int ret = jsonBean.getRet();
						if (ret == 0) {
							IDFToast.makeTextShort(context, "发表成功");
							// The response can arrive after the fragment has left its activity;
							// returning here avoids calling getSupportFragmentManager on null.
							if (getActivity() == null)
								return;
							FragmentManager manager = getActivity()
									.getSupportFragmentManager();
							FragmentTransaction ft = manager
									.beginTransaction();
							if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
								// Only pad builds slide the fragment out to the right; phone
								// builds remove it without an animation.
								ft.setCustomAnimations(
										R.anim.wechat_in_from_right,
										R.anim.wechat_out_to_right);
							}
							ft.remove(CreateShareInfoFragment.this);
							// Lets the removal go through even after the activity has saved its
							// state, at the cost of the change being lost on restore.
							ft.commitAllowingStateLoss();

						} else {
							IDFToast.makeTextShort(context,
									jsonBean.getRetInfo());
						}
					}

					@Override
					public void onError(IDFError error) {
						super.onError(error);
						IDFToast.makeTextShort(context, error.getRetInfo());
						stopLoading();
					}
				});
	}

	// 焦点变化不做处理
	@Override
	public void onFocusChanged(boolean focus) {

	}
	
	@Override
	public void onStart() {
		super.onStart();
		// On phone builds the confirm control is a shared title bar view, so it is shown while
		// this screen is started and hidden again in onStop.
		confirmBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStop() {
		super.onStop();
		confirmBtn.setVisibility(View.GONE);
	}

	class ShareMediaAdapter extends BaseAdapter {
		LayoutInflater myInflater;

		public ShareMediaAdapter(Context context) {
			this.myInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Adds one extra cell for the add button. For example, with 2 media IDs the count is
			// 3: positions 0 and 1 are media cells, and position 2 equals the list size, so it
			// becomes the add cell.
			return shareMediaList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// The add cell is always inflated fresh and never taken from convertView.
			if (position == shareMediaList.size()) {
				TextView add = (TextView) myInflater.inflate(
						R.layout.wechat_simple_textview, null);
				add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The panel is made visible before its layout animation is set, and the
						// backdrop is shown with it so that a tap outside the panel reaches
						// translutionBg.
						bottomLayout.setVisibility(View.VISIBLE);
						bottomLayout.setLayoutAnimation(Utils
								.getAnimationController(0.0f, 0.0f, 1.0f, 0.0f));
						translutionBg.setVisibility(View.VISIBLE);
					}
				});
				view = add;
			} else {
				if (convertView == null)
					convertView = inflater.inflate(
							android.R.layout.simple_gallery_item, null);
				view = convertView;
			}
			return view;
		}

	}
}
