/*
 * Registers an account by phone number or email. The user picks a mode, types a name and password,
 * and the name is checked locally for format and then with validateUserName on the server. A phone
 * name the server accepts leads to a second lookup of the card bound to that phone, and the result
 * opens one of two dialogs built once in onCreate; their buttons read phoneNum, pwd and cardNo, so
 * those fields must be filled before a dialog is shown. An accepted email name goes straight to
 * the card-binding screen. Every path shares registTips: format errors appear unclickable, and a
 * name-taken notice appears clickable and leads to login.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.usercenter.util.TestingUtil;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.Card;
import com.galtedex.transport.dto.CardsJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.QueryDevicenoAndPasswordByPhoneParameters;
import com.galtedex.transport.tianwei.requestparameters.VerifyAccountNameParams;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;

/**
 * 手机和邮箱注册
 * 
 */
public class UserRegistActivity extends BaseActivity implements View.OnClickListener {
	/** 选择器为静态常量 */
	private final static int PHONE_MODE = 1;
	private final static int EMAIL_MODE = 2;
	/**
	 * Current mode, PHONE_MODE or EMAIL_MODE; only selectMode sets it, and the focus listener, the
	 * server callbacks and commitRegist read it to choose which checks and messages apply.
	 */
	private int chooseMode;

	/** 控件区域 **/
	private TextView selectPhone;
	private TextView selectEmail;
	private EditText inputPhoneOrEmail;
	protected EditText inputPassword;
	private View phoneLine;
	private View emailLine;
	private Button commit;
	/**
	 * Shared message line: unclickable for format errors, clickable for the name-taken notice so
	 * that a tap reaches onClick and opens the login screen.
	 */
	private TextView registTips;
	private CheckBox hasRead;
	private TextView agreeDetail;
	private TextView hideOrShowCodeText;
	private ImageView hideOrShowCodeImage;
	/**
	 * False means the password is masked; showOrHideCode flips it together with the input type,
	 * label and image.
	 */
	private boolean showCode = false;
    private ImageView backIcon;
	private AlertDialog findDialog;
	private AlertDialog nofindDialog;
	private AlertDialog bindotherDialog;
	/**
	 * Filled from the password only after the server accepts a phone name, so the dialog buttons
	 * forward the value that passed validation.
	 */
	private String pwd;
	/**
	 * Starts as the cardNo extra of the launching intent, which may be null, and is replaced by
	 * the device number when the phone lookup finds a card; only the confirm button of findDialog
	 * forwards it.
	 */
	private String cardNo;
	/**
	 * Set together with pwd in the phone flow and read by every dialog button; the email flow
	 * passes its name directly instead.
	 */
	private String phoneNum;
	private Card card;
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only an emptied field hides the tip; editing to another non-empty value leaves a
			// shown tip in place until focus leaves the field or commit runs.
			if (inputPhoneOrEmail.getText().toString().length() == 0) {
				registTips.setVisibility(View.INVISIBLE);
			}
		}
	};;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cardNo = this.getIntent().getStringExtra("cardNo");
		// The dialogs are built here, before any server reply can ask for them to be shown.
		creatDialog();
	}

	@Override
	protected void findView() throws Exception {
		// Sets the layout, binds the views and wires every listener, including the focus check on
		// the name field.
		this.setContentView(R.layout.usercenter_regist);
		selectPhone = (TextView) this.findViewById(R.id.regist_by_phone);
		selectEmail = (TextView) this.findViewById(R.id.regist_by_email);
		inputPhoneOrEmail = (EditText) this
				.findViewById(R.id.regist_input_layout_phone_or_email);
		inputPhoneOrEmail.addTextChangedListener(textWatcher);
		inputPhoneOrEmail
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						// Checks run only when focus leaves the field, so nothing is reported
						// while the user is still typing.
						if (!hasFocus) {
							if (inputPhoneOrEmail.getText().toString()
									.length() == 0) {
								registTips.setVisibility(View.INVISIBLE);

							} else {
								// Format comes first: a bad phone number or email shows an
								// unclickable error and returns, so malformed input never reaches
								// the server.
								if (chooseMode == UserRegistActivity.PHONE_MODE) {
									if (TestingUtil.isMobileNO(inputPhoneOrEmail
											.getText().toString())) {
									} else {
										registTips.setVisibility(View.VISIBLE);
										registTips.setClickable(false);
										registTips
												.setText(getResources()
														.getString(
																R.string.please_input_right_phone_number));
										return;
									}
								} else if (chooseMode == UserRegistActivity.EMAIL_MODE) {
									if (!TestingUtil.isEmail(inputPhoneOrEmail
											.getText().toString())) {
										registTips.setVisibility(View.VISIBLE);
										registTips.setClickable(false);
										registTips
												.setText(getResources()
														.getString(
																R.string.please_input_right_email_address));
										return;
									}
								}
								// Format passed, so the old tip is cleared before the server is
								// asked whether the name is free.
								registTips.setVisibility(View.INVISIBLE);
								{
									VerifyAccountNameParams para = new VerifyAccountNameParams();
									para.setUserName(inputPhoneOrEmail
											.getText().toString());
									IDFUserCenterAgent.getInstance()
											.validateUserName(para,
													new RequestListener() {

														@Override
														public void onComplete(
																BaseJsonBean baseJsonBean) {
															// A non-null reply with ret 0 is taken as a free
															// name; a null reply or any other ret is shown as
															// the name already being registered.
															if (null != baseJsonBean
																	&& 0 == baseJsonBean
																			.getRet()) {
																// 账户不存在
																registTips
																		.setVisibility(View.INVISIBLE);
															} else {
																registTips
																		.setVisibility(View.VISIBLE);
																registTips
																		.setClickable(true);
																String s = "";
																if (chooseMode == UserRegistActivity.PHONE_MODE) {
																	s = getResources()
																			.getString(
																					R.string.regist_tip_phone);
																	SpannableString sp = new SpannableString(
																			s);
																	// The span links a tel: URL over two characters
																	// starting four past the last comma of the message.
																	// With the comma at index 10 it covers [14,16); with
																	// no comma lastIndexOf gives -1 and it covers [3,5).
																	sp
																			.setSpan(
																					new URLSpan(
																							"tel:"
																									+ "12345678910"),
																					s
																							.lastIndexOf(",")
																							+ 4,
																					s
																							.lastIndexOf(",")
																							+ 4
																							+ 2,
																					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
																	registTips
																			.setText(sp);

																} else if (chooseMode == UserRegistActivity.EMAIL_MODE) {
																	s = getResources()
																			.getString(
																					R.string.regist_tip_mail);
																	SpannableString sp = new SpannableString(
																			s);
																	// Same span rule as the phone notice, applied to the
																	// email message text.
																	sp
																			.setSpan(
																					new URLSpan(
																							"tel:"
																									+ "12345678910"),
																					s
																							.lastIndexOf(",")
																							+ 4,
																					s
																							.lastIndexOf(",")
																							+ 4
																							+ 2,
																					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
																	registTips
																			.setText(sp);
																}
															}
														}
													});
								}

							}
						}

					}

				});
		inputPassword = (EditText) this
				.findViewById(R.id.regist_input_layout_password);
		commit = (Button) this.findViewById(R.id.regist_commit);
		phoneLine = this.findViewById(R.id.regist_by_phone_line);
		emailLine = this.findViewById(R.id.regist_by_email_line);
		registTips = (TextView) this.findViewById(R.id.regist_tips);
        // Taps on the tip go to onClick; whether a tap gets through depends on the clickable flag
        // set with each message.
        registTips.setOnClickListener(this);
        RelativeLayout topBar =(RelativeLayout)this.findViewById(R.id.topway_user_regist_title);
        TextView title = (TextView)topBar.findViewById(R.id.topway_usercenter_title_text);
        View backText = topBar.findViewById(R.id.topway_usercenter_back_text);
        // The back text and the back icon both leave the screen through onBackPressed.
        backText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                UserRegistActivity.this.onBackPressed();
            }
        });
        title.setText(this.getResources().getString(R.string.regist));
        backIcon = (ImageView)topBar.findViewById(R.id.topway_usercenter_title_back_icon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                UserRegistActivity.this.onBackPressed();
            }
        });
		selectPhone.setOnClickListener(this);
		selectEmail.setOnClickListener(this);
		commit.setOnClickListener(this);
		// Runs only after registTips, both underlines and the name field are bound, since
		// selectMode changes all of them; the screen starts in phone mode.
		selectMode(UserRegistActivity.PHONE_MODE);
		hideOrShowCodeText = (TextView) this.findViewById(R.id.hide_or_show_code);
		hideOrShowCodeImage = (ImageView) this.findViewById(R.id.code_hide_or_show_image);
		hideOrShowCodeImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showOrHideCode();
			}
		});
		hasRead = (CheckBox) this.findViewById(R.id.detail_hasRead);
        // The agreement box starts ticked, so commit goes ahead unless the user unticks it.
        hasRead.setChecked(true);
		agreeDetail = (TextView) this.findViewById(R.id.agree_detail);
		// Underlines the agreement text; a tap on it opens the agreement detail screen through
		// onClick.
		agreeDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		agreeDetail.setOnClickListener(this);
	}

	@Override
	protected void initView() throws Exception {

	}

	@Override
	protected void setListener() throws Exception {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.regist_by_phone) {
			selectMode(UserRegistActivity.PHONE_MODE);

		} else if (v.getId() == R.id.regist_by_email) {
			selectMode(UserRegistActivity.EMAIL_MODE);
		} else if (v.getId() == R.id.regist_commit) {
		    // Unticked agreement blocks registration with a toast; otherwise the raw field text
		    // goes to commitRegist, which does all the checking.
		    if(hasRead.isChecked()){
	            String name = inputPhoneOrEmail.getText().toString();
	            String password = inputPassword.getText().toString();
	            commitRegist(name, password);
		    }else{
		        IDFToast.makeTextLong(mActivity, getResources().getString(R.string.please_agree_portol_first));
		    }
		} else if (v.getId() == R.id.agree_detail) {
			Intent intent = new Intent();
			intent.setAction(getString(R.string.activity_userauthororderdetail));
			// Launches the agreement screen with a regist extra set to true.
			intent.putExtra("regist", true);
			startActivity(intent);
		}else if(v.getId() == R.id.regist_tips){
            // Reached only when the tip has been made clickable, which happens for the
            // name-already-registered notice.
            Intent intent = new Intent();
            intent
                    .setAction(getString(R.string.activity_userlogin));
            startActivity(intent);
        }
	}

	/** 选择模式：手机或邮箱 **/
	private void selectMode(int mode) {
		// Switching mode hides any tip but keeps the typed text, so a value from one mode is
		// checked under the other mode's rules only on focus loss or commit.
		chooseMode = mode;
		if (mode == UserRegistActivity.PHONE_MODE) {
			phoneLine.setVisibility(View.VISIBLE);
			emailLine.setVisibility(View.GONE);
			inputPhoneOrEmail.setHint(getResources()
					.getString(R.string.phone_num));
			// Phone mode asks for a phone keypad; email mode uses a plain text keyboard.
			inputPhoneOrEmail.setInputType(InputType.TYPE_CLASS_PHONE);
			registTips.setVisibility(View.INVISIBLE);
		} else {
			phoneLine.setVisibility(View.GONE);
			emailLine.setVisibility(View.VISIBLE);
			inputPhoneOrEmail.setHint(getResources().getString(
					R.string.email_hint));
			inputPhoneOrEmail.setInputType(InputType.TYPE_CLASS_TEXT);
			registTips.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 提交注册
	 * @param userName
	 *            手机号 or 邮箱名
	 * @param password
	 *            密码
	 */
	private void commitRegist(final String userName, final String password) {
		// Checks run in a fixed order and each failing one overwrites tips, so the last failure
		// wins: an invalid phone number with a four-character password shows only the password
		// length message.
		String tips = null;
		if (this.chooseMode == UserRegistActivity.PHONE_MODE) {
			if (IDFTextUtil.isNull(userName))
                tips = getResources().getString(R.string.please_input_empty_phone_number);
			// The non-empty guard keeps the format message from replacing the empty-field message.
			if (!TestingUtil.isMobileNO(userName) && !IDFTextUtil.isNull(userName)) 
                tips = getResources().getString(R.string.please_input_right_phone_number);
			if (IDFTextUtil.isNull(password)) 
                tips = getResources().getString(R.string.please_input_empty_pwd);
			// Accepts 6 to 32 characters inclusive; length 0 is skipped because the empty check
			// above covers it. For example, 5 fails, 6 and 32 pass, 33 fails.
			if ((password.length() < 6 || password.length() > 32) && password.length() != 0) 
                tips = getResources().getString(R.string.input_password_size_error);
			// Any message means local validation failed: it is shown in the tip, unclickable, and
			// as a toast, and no server call is made.
			if (!IDFTextUtil.isNull(tips)) {
				registTips.setVisibility(View.VISIBLE);
				registTips.setText(tips);
				registTips.setClickable(false);
				IDFToast.makeTextShort(mActivity, tips);
			} else {
				// 手机号不为空
				VerifyAccountNameParams para = new VerifyAccountNameParams();
				para.setUserName(userName);
				IDFUserCenterAgent.getInstance().validateUserName(para,
						new RequestListener() {
							@Override
							public void onComplete(BaseJsonBean baseJsonBean) {
								// Name is free: the values are stored in fields because the
								// dialogs built in creatDialog read them when a button is pressed.
								if (null != baseJsonBean
										&& 0 == baseJsonBean.getRet()) {
									// 手机号可以注册，查询该手机号绑定的卡
									phoneNum = userName;
									pwd = password;
									final QueryDevicenoAndPasswordByPhoneParameters param = new QueryDevicenoAndPasswordByPhoneParameters();
									param.setPhone(phoneNum);
									IDFUserCenterAgent.getInstance()
											.queryDevicenoAndPasswordByPhone(
													param,
													new RequestListener() {

														@Override
														public void onComplete(
																BaseJsonBean jsonBean) {
															// A reply that fails this check, or one whose ret is
															// non-zero, shows no dialog and leaves the form as
															// it is.
															if (!IDFTextUtil
																	.isNull(jsonBean)) {
																if (0 == jsonBean
																		.getRet()) { // 服务器成功
																	// The cast assumes the card lookup answers with a
																	// CardsJson whenever ret is 0.
																	CardsJson cardjs = (CardsJson) jsonBean;
																	// No card, or a card without a device number, opens
																	// nofindDialog to bind a card by hand. Otherwise the
																	// device number becomes cardNo and findDialog shows
																	// it.
																	if (IDFTextUtil.isNull(cardjs.getCard())
																			|| IDFTextUtil.isNull(cardjs.getCard().getDeviceno())) {
																		nofindDialog.show();
																	}else{
																	    cardNo = cardjs.getCard().getDeviceno();
																		// The message is rebuilt on each show with the found
																		// device number formatted into the string.
																		findDialog.setMessage(String.format(getString(R.string.regist_bind_card_auto), cardjs.getCard().getDeviceno()));
																		findDialog.show();
	
																	}
																}
															}
														}
													});
	
								} else {// 手机号已被注册
                                    // Phone taken: the tip gets the same two-character tel span as
                                    // the focus check and becomes clickable so it leads to login,
                                    // and the plain message also appears as a toast.
                                    registTips.setVisibility(View.VISIBLE);
                                    String s = getResources().getString(R.string.regist_tip_phone);
                                    SpannableString sp = new SpannableString(s);
                                    sp.setSpan(new URLSpan("tel:" + "12345678910"),
                                            s.lastIndexOf(",") + 4,
                                            s.lastIndexOf(",") + 4 + 2,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    registTips.setText(sp);
                                    registTips.setClickable(true);
									IDFToast.makeTextShort(
                                                mActivity,
                                                getString(R.string.regist_tip_phone));
								}
							}
						});
			}
		} else {
			// The email branch repeats the phone checks with email messages, and the last failing
			// check still wins.
			if (IDFTextUtil.isNull(userName))
                tips = getResources().getString(R.string.please_input_empty_email_address);
			if (!TestingUtil.isEmail(userName) && !IDFTextUtil.isNull(userName)) 
                tips = getResources().getString(R.string.please_input_right_email_address);
			if (IDFTextUtil.isNull(password)) 
                tips = getResources().getString(R.string.please_input_empty_pwd);
			if ((password.length() < 6 || password.length() > 32) && password.length() != 0) 
                tips = getResources().getString(R.string.input_password_size_error);
			if (!IDFTextUtil.isNull(tips)) {
				registTips.setVisibility(View.VISIBLE);
				registTips.setText(tips);
				registTips.setClickable(false);
				IDFToast.makeTextShort(mActivity, tips);
			} else {
				// 邮箱不为空
				VerifyAccountNameParams para = new VerifyAccountNameParams();
				para.setUserName(userName);
				IDFUserCenterAgent.getInstance().validateUserName(para,
						new RequestListener() {

							@Override
							public void onComplete(BaseJsonBean baseJsonBean) {
								// Email is free: no card lookup is made. The email goes under the
								// phoneNum key, with the password, to the card-binding screen, and
								// this screen is then left.
								if (null != baseJsonBean
										&& 0 == baseJsonBean.getRet()) {
									// 邮箱可以注册,跳转至绑卡页面
									Intent intent = new Intent();
									intent
											.setAction(getString(R.string.activity_uservalidetopwaycard));
									intent.putExtra("phoneNum", userName);
									intent.putExtra("password", password);
									UserRegistActivity.this
											.startActivity(intent);
									UserRegistActivity.this.onBackPressed();

								} else {// 邮箱已被注册
                                    // Email taken: same span, clickable tip and toast as the phone
                                    // case, using the mail message.
                                    registTips.setVisibility(View.VISIBLE);
                                    String s = getResources().getString(R.string.regist_tip_mail);
                                    SpannableString sp = new SpannableString(s);
                                    sp.setSpan(new URLSpan("tel:" + "12345678910"),
                                            s.lastIndexOf(",") + 4,
                                            s.lastIndexOf(",") + 4 + 2,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    registTips.setText(sp);
                                    registTips.setClickable(true);
									IDFToast.makeTextShort(
                                                mActivity,
                                                getString(R.string.regist_tip_mail));
								}
							}
						});
			}
		}
	}

	/**
	 * Toggles masking by swapping the password input type, then puts the cursor after the last
	 * character. Showing sets code_show_back and show_code; masking sets code_hide_back and
	 * hide_code.
	 */
	private void showOrHideCode() {
		if (showCode) {
			hideOrShowCodeImage.setBackgroundResource(R.drawable.code_hide_back);
			showCode = false;
			inputPassword.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			inputPassword.setSelection(inputPassword.getText().length());
			hideOrShowCodeText.setText(R.string.hide_code);
		} else {
			hideOrShowCodeImage.setBackgroundResource(R.drawable.code_show_back);
			showCode = true;
			inputPassword.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			inputPassword.setSelection(inputPassword.getText().length());
			hideOrShowCodeText.setText(R.string.show_code);
		}
	}
	/**
	 * 创建警告对话框
	 **/
	private void creatDialog() {
		// The null checks mean each dialog is built at most once, even if creatDialog runs again.
		if (findDialog == null) {
			AlertDialog.Builder ad = new AlertDialog.Builder(mActivity);
			ad.setMessage(getString(R.string.regist_bind_card_auto));
			// Confirm goes to the mobile validation screen with the phone number, the password and
			// the device number found by the lookup.
			ad.setPositiveButton(getString(R.string.button_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent
									.setAction(getString(R.string.activity_usermobilevalide));
							intent.putExtra("phoneNum", phoneNum);
							intent.putExtra("password", pwd);
							intent.putExtra("cardNo", cardNo);
							UserRegistActivity.this.startActivity(intent);
							UserRegistActivity.this.onBackPressed();
						}
					});
			// The other-card choice goes to the card-binding screen with phone and password but no
			// card number.
			ad.setNegativeButton(getString(R.string.regist_bind_card_other),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent
									.setAction(getString(R.string.activity_uservalidetopwaycard));
							intent.putExtra("phoneNum", phoneNum);
							intent.putExtra("password", pwd);
							UserRegistActivity.this.startActivity(intent);
							UserRegistActivity.this.onBackPressed();
						}

					});
			findDialog = ad.create();
		}
		// Shown when the lookup finds no card: the user can bind a card by hand, or cancel and
		// stay on the form.
		if (nofindDialog == null) {
			AlertDialog.Builder ad = new AlertDialog.Builder(mActivity);
			ad.setMessage(getString(R.string.regist_bind_card_none));
			ad.setPositiveButton(getString(R.string.regist_bind_card_self),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent
									.setAction(getString(R.string.activity_uservalidetopwaycard));
							intent.putExtra("phoneNum", phoneNum);
							intent.putExtra("password", pwd);
							UserRegistActivity.this.startActivity(intent);
							UserRegistActivity.this.onBackPressed();
						}
					});
			ad
					.setNegativeButton(getString(R.string.cancel_select),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Cancel only closes the dialog; the form keeps its text so
									// the user can commit again.
									dialog.dismiss();
								}

							});
			nofindDialog = ad.create();
		}
	}
}
