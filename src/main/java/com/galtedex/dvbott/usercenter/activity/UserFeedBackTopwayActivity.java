/*
 * Collects a feedback report (a type, free text, and a phone number or email) and submits it
 * through IDFMsisAgent. findView builds the screen: a grid of main types, and a popup grid of
 * sub-types that opens from the first main type. Both grids write their choice into the shared
 * feedTypeId, and the commit button checks it together with the text fields before
 * sendFeedBackInfo sends them. onResume prefills the phone or email field from the logged-in
 * session, so findView must have assigned those fields by then.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.usercenter.util.TestingUtil;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.view.NonScrollGridView;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.AddUserFeedBackParameters;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.log.IDFLog;

/**
 * User feedback activity. This class submits user feedback. We provide some
 * buttons for the user to choose the feedback type; if a required item is
 * missing, a toast tells the user what to input. Next we submit the
 * information and tell the user whether the submit failed or succeeded.
 */
public class UserFeedBackTopwayActivity extends BaseActivity {

	private NonScrollGridView feedTypeGrid;// gridview of feedback type
	private Button commit;
	private LayoutInflater mInflater;
	private ImageView backIcon;
	protected EditText inputFeedContent, inputPhone, inputEmail;
	private TextView inputLengthTip;
	private String[] types = { "问题反馈", "改善建议", "内容需求", "新手咨询", "其他" };
	private String[] errorTypes = { "无法注册", "无法登录", "鉴权失败", "播放故障\\卡", "套餐购买", "互动分享" };
	private FeedBackTypeAdapter feedBackTypeadapter;
	private FeedBackTypeAdapter secondfeedBackTypeadapter;
	private PopupWindow pop;
	private NonScrollGridView errorgrid;
	/**
	 * Chosen feedback type code. It is -1 until a choice is made, which blocks submission. Main
	 * types store position + 1 (1 to 5), and popup sub-types store position + 10 (10 to 15).
	 */
	protected int feedTypeId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getView inflates its cells with mInflater, so it must be set before either grid is
		// drawn.
		this.mInflater = LayoutInflater.from(this.mActivity);
	}

	@Override
	protected void onResume() {
		if (Session.getInstance().isLogined()) {
			String userName = Session.getInstance().getUserName();
			// A user name that looks like an email fills the email field; one that looks like a
			// mobile number fills the phone field. Any other name leaves both fields as they are.
			if (TestingUtil.isEmail(userName)) {
				this.inputEmail.setText(userName);
			} else if (TestingUtil.isMobileNO(userName)) {
				this.inputPhone.setText(userName);
			}
		}
		super.onResume();
	}

	@Override
	protected void findView() throws Exception {
		this.setContentView(R.layout.user_feedback_new);
		this.feedTypeGrid = (NonScrollGridView) this.findViewById(R.id.feedback_feedtype);

		this.createAdapter();
		this.inputFeedContent = (EditText) this.findViewById(R.id.feedback_input_issu_et);
		this.inputPhone = (EditText) this.findViewById(R.id.feed_input_phone);
		this.inputEmail = (EditText) this.findViewById(R.id.feed_input_email);
		this.commit = (Button) this.findViewById(R.id.feed_commit);
		this.inputLengthTip = (TextView) this.findViewById(R.id.input_length_tip);
		RelativeLayout topBar = (RelativeLayout) this.findViewById(R.id.topway_feed_title);

		TextView title = (TextView) topBar.findViewById(R.id.topway_usercenter_title_text);
		title.setText(UserFeedBackTopwayActivity.this.getResources().getString(R.string.user_feedback));
		this.backIcon = (ImageView) topBar.findViewById(R.id.topway_usercenter_title_back_icon);
		this.backIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserFeedBackTopwayActivity.this.onBackPressed();
			}
		});
		this.findViewById(R.id.topway_usercenter_back_text).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserFeedBackTopwayActivity.this.onBackPressed();
			}
		});
		this.feedTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The first main type doubles as the opener for the sub-type popup.
				if (position == 0) {
					// Only a main-type code is replaced by 1. A sub-type already chosen in the
					// popup (10 or more) is kept, so reopening the popup does not lose it.
					if (UserFeedBackTopwayActivity.this.feedTypeId < 10) {
						UserFeedBackTopwayActivity.this.feedTypeId = position + 1;
					}

					// Tapping the first type while the popup is open closes it, and the next tap
					// shows it again below the tapped cell.
					if (UserFeedBackTopwayActivity.this.pop != null && UserFeedBackTopwayActivity.this.pop.isShowing()) {
						UserFeedBackTopwayActivity.this.pop.dismiss();
					} else {
						if (UserFeedBackTopwayActivity.this.pop != null) {
							UserFeedBackTopwayActivity.this.pop.showAsDropDown(view);
						}
					}

				} else {
					if (UserFeedBackTopwayActivity.this.pop != null && UserFeedBackTopwayActivity.this.pop.isShowing()) {
						UserFeedBackTopwayActivity.this.pop.dismiss();
					}
					// Picking any other main type replaces a sub-type code and clears the popup's
					// highlight, so the two grids never show conflicting picks.
					UserFeedBackTopwayActivity.this.feedTypeId = position + 1;
					if (UserFeedBackTopwayActivity.this.secondfeedBackTypeadapter != null) {
						UserFeedBackTopwayActivity.this.secondfeedBackTypeadapter.setSelectPos(-1);
					}
				}
				// The first main type stays highlighted even when the stored code is a sub-type,
				// such as 12.
				UserFeedBackTopwayActivity.this.feedBackTypeadapter.setSelectPos(position);
			}

		});

		this.commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in a fixed order and only the first failure is shown: type, then at
				// least one contact, then phone format, then email format, then content. For
				// example, an empty phone and an email of "a@b" reaches the email-format toast
				// only if that string fails TestingUtil.isEmail.
				if (UserFeedBackTopwayActivity.this.feedTypeId == -1) {
					IDFToast.makeTextShort(UserFeedBackTopwayActivity.this.mActivity,
							UserFeedBackTopwayActivity.this.getString(R.string.please_choose_feedback_type));
				} else if (TextUtils.isEmpty(UserFeedBackTopwayActivity.this.inputPhone.getText().toString().trim()) && TextUtils.isEmpty(UserFeedBackTopwayActivity.this.inputEmail.getText().toString().trim())) {
					IDFToast.makeTextShort(UserFeedBackTopwayActivity.this.mActivity,
							UserFeedBackTopwayActivity.this.getString(R.string.please_input_right_phone_or_email));
				} else if (!TextUtils.isEmpty(UserFeedBackTopwayActivity.this.inputPhone.getText().toString().trim())
						&& !TestingUtil.isMobileNO(UserFeedBackTopwayActivity.this.inputPhone.getText().toString().trim())) {
					IDFToast.makeTextShort(UserFeedBackTopwayActivity.this.mActivity, UserFeedBackTopwayActivity.this.getString(R.string.please_input_right_phone_number));
				} else if (!TextUtils.isEmpty(UserFeedBackTopwayActivity.this.inputEmail.getText().toString().trim())
						&& !TestingUtil.isEmail(UserFeedBackTopwayActivity.this.inputEmail.getText().toString().trim())) {
					IDFToast.makeTextShort(UserFeedBackTopwayActivity.this.mActivity,
							UserFeedBackTopwayActivity.this.getString(R.string.please_input_right_email_address));
				} else {
					// The content is checked last. Any exception while reading it leaves content
					// empty, which leads to the "input content" toast instead of a send.
					String content = "";
					try {
						content = UserFeedBackTopwayActivity.this.inputFeedContent.getText().toString().trim();
					} catch (Exception e) {
					}
					if (!(TextUtils.isEmpty(content))) {
						UserFeedBackTopwayActivity.this.sendFeedBackInfo();
					} else {
						IDFToast.makeTextShort(UserFeedBackTopwayActivity.this.mActivity,
								UserFeedBackTopwayActivity.this.getString(R.string.please_input_feedback_content));
					}
				}
			}
		});

		this.inputFeedContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the untrimmed character count against 300, for example "42/300". Nothing
				// here stops input beyond 300.
				UserFeedBackTopwayActivity.this.inputLengthTip.setText((s.length()) + "/300");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		this.initErrorListWindow();
	}

	/**
	 * Sends the same trimmed values that the commit checks validated. The QQ field is always sent
	 * empty.
	 */
	protected void sendFeedBackInfo() {
		AddUserFeedBackParameters parameters = new AddUserFeedBackParameters();
		parameters.setUserCode(Session.getInstance().getUserCode());
		parameters.setUserName(Session.getInstance().getUserName());
		parameters.setFeedbackType(this.feedTypeId);
		parameters.setFeedback(this.inputFeedContent.getText().toString().trim());
		parameters.setPhone(this.inputPhone.getText().toString().trim());
		parameters.setEmail(this.inputEmail.getText().toString().trim());
		parameters.setQq("");
		IDFLog.d("position", this.feedTypeId + "^^");
		IDFMsisAgent.getInstance().addUserFeedBack(parameters, new RequestListener() {

			@Override
			public void onComplete(BaseJsonBean baseJsonBean) {
				// Only a non-null response with ret 0 counts as success, and it closes the screen
				// through onBackPressed.
				if (baseJsonBean != null && baseJsonBean.getRet() == 0) {
					IDFToast.makeTextShort(UserFeedBackTopwayActivity.this.mActivity, UserFeedBackTopwayActivity.this.getString(R.string.send_success));
					UserFeedBackTopwayActivity.this.onBackPressed();
				} else {
					// On failure the toast appends the server's info and code when a response
					// exists. For example, retInfo "err" with ret 3 gives "(err3)". A null
					// response adds nothing.
					IDFToast.makeTextShort(
							UserFeedBackTopwayActivity.this.mActivity,
							UserFeedBackTopwayActivity.this.getString(R.string.send_failed)
									+ (baseJsonBean == null ? "" : "(" + baseJsonBean.getRetInfo() + baseJsonBean.getRet() + ")"));
				}
			}
		});
	}

	/**
	 * create the adapter of the feedback type gridview
	 */
	@SuppressLint("NewApi")
	private void createAdapter() {
		this.feedBackTypeadapter = new FeedBackTypeAdapter(this.types);
		this.feedTypeGrid.setAdapter(this.feedBackTypeadapter);
		// feedTypeId is still -1 here, so no main type starts highlighted, which overrides the
		// adapter's default of 0.
		this.feedBackTypeadapter.setSelectPos(this.feedTypeId);
	}

	@Override
	protected void initView() throws Exception {
	}

	@Override
	protected void setListener() throws Exception {
	}

	/**
	 * Grid adapter shared by the main-type grid and the popup sub-type grid. It holds only the
	 * labels and the index of the highlighted cell.
	 */
	class FeedBackTypeAdapter extends BaseAdapter {

		/**
		 * Index of the highlighted cell. A value of -1 matches no position, so nothing is
		 * highlighted.
		 */
		private int selectPos = 0;
		private String[] datas;

		public FeedBackTypeAdapter(String[] data) {
			this.datas = data;
		}

		public void setSelectPos(int pos) {
			this.selectPos = pos;
			// Redraws the grid so the background change shows right away.
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return this.datas.length;
		}

		@Override
		public Object getItem(int position) {
			// Callers use positions only, so no item object or id is provided.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new cell gets a fixed 90 x 40 dp size and caches its TextView in a ViewHolder tag.
			// Recycled cells reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = UserFeedBackTopwayActivity.this.mInflater.inflate(R.layout.feedback_textview, null);

				holder.mFeedbackTypeId = (TextView) convertView.findViewById(R.id.feedback_type_id);
				convertView.setLayoutParams(new AbsListView.LayoutParams(PlayerUtils.Dp2Px(UserFeedBackTopwayActivity.this.mActivity, 90.0F), PlayerUtils.Dp2Px(
						UserFeedBackTopwayActivity.this.mActivity, 40.0F)));

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String feedbackTypeId = this.datas[position];
			holder.mFeedbackTypeId.setText(feedbackTypeId);
			// Both branches set a background, because a recycled cell may still carry the selected
			// background from an earlier position.
			if (this.selectPos == position) {
				convertView.setBackgroundDrawable(UserFeedBackTopwayActivity.this.getResources().getDrawable(R.drawable.feed_select));
			} else {
				convertView.setBackgroundDrawable(UserFeedBackTopwayActivity.this.getResources().getDrawable(R.drawable.feedtype_unselected));
			}
			return convertView;
		}
	}

	/**
	 * Caches the label view of a grid cell so recycled cells skip findViewById.
	 */
	class ViewHolder {
		// shows the feedback type name.
		TextView mFeedbackTypeId;
	}

	private void initErrorListWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.user_feedback_error_list_layout, null);
		// The popup fills the screen width and is 120 dp tall. The pad package narrows it to 320
		// dp.
		this.pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, PlayerUtils.Dp2Px(this.mActivity, 120.0F));
		// The popup gets a background and is made outside-touchable and focusable, so a touch
		// outside it or the back key closes it.
		this.pop.setBackgroundDrawable(new BitmapDrawable());
		this.pop.setOutsideTouchable(true);
		this.pop.setFocusable(true);
		if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
			this.pop.setWidth(PlayerUtils.Dp2Px(this.mActivity, 320.0F));
			this.pop.setHeight(PlayerUtils.Dp2Px(this.mActivity, 120.0F));
		}
		this.errorgrid = (NonScrollGridView) view.findViewById(R.id.feedback_error_list);
		this.secondfeedBackTypeadapter = new FeedBackTypeAdapter(this.errorTypes);
		this.errorgrid.setAdapter(this.secondfeedBackTypeadapter);
		// No sub-type is highlighted until one is tapped.
		this.secondfeedBackTypeadapter.setSelectPos(-1);
		this.errorgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stores the sub-type code, so the third entry (index 2) gives 12. The popup stays
				// open after the choice, and the first main type stays highlighted.
				UserFeedBackTopwayActivity.this.feedTypeId = position + 10;
				UserFeedBackTopwayActivity.this.secondfeedBackTypeadapter.setSelectPos(position);
			}
		});
	}
}
