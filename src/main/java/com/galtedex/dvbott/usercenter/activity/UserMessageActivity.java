/*
 * Shows the logged-in user's profile and lets the user edit it. onCreate takes the UserInfo from
 * Session or asks IDFManager for it, and mHandler receives that reply and the downloaded logo,
 * which feed showUserInfo and setViewInfo. Tapping a row starts an editing screen by action name
 * with startActivityForResult; onActivityResult copies the returned value into the matching field
 * and calls modifyUserInfo, which sends every profile field to the user-center agent and updates
 * Session on success. A head image comes from the camera or a picker, is shrunk toward 192 pixels,
 * Base64 encoded into logoData and sent the same way. The isShow flag tracks the slide-up image
 * chooser and blocks the edit rows while it is open.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.contant.Contant;
import com.galtedex.dvbott.usercenter.util.MySharePerfance;
import com.galtedex.dvbott.util.Base64Encoder;
import com.galtedex.dvbott.util.MyFileUtils;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.dto.UserInfoJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.ModAccountOldPasswordParameters;
import com.galtedex.transport.requestparameters.ModUserParameters;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UserMessageActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Target edge in pixels for head images; rarImage, imageScale and the size checks in
	 * onActivityResult all use IMAGE_W, while IMAGE_OUTWIDTH is the crop size asked of the picker.
	 */
	public static final int	 IMAGE_W			= 192;																	// 图片像素
	public static final int	 IMAGE_H			= 192;																	// 图片像素
	public static final int	 IMAGE_OUTWIDTH		= 192;																	// 图片裁剪时的output_x
	/**
	 * Request codes for the camera and picker results; they must differ from the CHANGE_ codes
	 * below because onActivityResult tells every result apart by request code alone.
	 */
	private final int		 RESULT_CAPTURE_IMAGE	= 2;
	private final int		 RESULT_ACTION_IMAGE	= 3;
	/**
	 * Handler message that finishes hiding the chooser; its value must not clash with the message
	 * codes 7 and 16 that mHandler also handles.
	 */
	private static final int HIDE				= 1;
	private RelativeLayout	 userImageLayout, userNameLayout, userSexLayout, userMobileLayout, userMailLayout,
			modifyUserCodeLayout, userSignLayout;
	private TextView		 userNameTextView, userMobileTextView, userMailTextView, userSignTextView,
			userSexTextView;
	private TextView		 selectFromCamera, selectFromAlbums, titleTextView;
	private Button			 cancelSelectUserImage, exitLoginButton;
	private CustormImageView userImageLogo;
	private RelativeLayout	 userLogoLayout;
	private ImageView		 userBackDarkImage;
	private static final String IMAGE_PATH = Contant.ROOT_ADDR;
	private File			 userImageFile, tempFile;
	/**
	 * True while the image chooser panel is up; the edit rows and the logout button ignore clicks
	 * in that state, and the back key closes the panel instead of leaving.
	 */
	private boolean			 isShow				= false;
	public static final int	 CHANGE_USERNAME	= 4;
	public static final int	 CHANGE_USER_SIGN	= 5;
	public static final int	 CHANGE_MOBILE		= 6;
	public static final int	 CHANGE_MAIL		= 7;
	public static final int	 CHANGE_CODE		= 8;
	public static final int	 CHANGE_USER_SEX	= 9;
	/**
	 * Working copies of the profile fields; modifyUserInfo always sends all of them, so each edit
	 * changes one and resends the rest unchanged.
	 */
	private String			 logo				= "";
	private String			 userName			= "";
	private String			 nickname			= "";
	private String			 sign				= "";
	private String			 email				= "";
	private String			 phone				= "";
	private UserInfo		 userinfo;
	private String			 oldpassword;
	private String			 newpassword;
	private String			 logoUrl;
	/**
	 * Base64 text of the chosen head image; text edits reset it to empty so they do not resend the
	 * last image.
	 */
	private String			 logoData;
	private int				 userSex;
	private static final int LOADIMAGE_COMPLETE	= 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_message_layout);
		super.onCreate(savedInstanceState);
		// A cached user is shown at once; otherwise the details arrive later through mHandler, and
		// the text fields keep their empty defaults until then.
		userinfo = Session.getInstance().getUserInfo();
		if (null == userinfo) {
			getUserInfo();
		} else {
			showUserInfo();
		}

	}

	@Override
	protected void findView() throws Exception {
	}

	@Override
	protected void setListener() throws Exception {
	}

	@Override
	protected void initView() {
		RelativeLayout topbar = (RelativeLayout) this.findViewById(R.id.top_bar);
		// 设置顶部标题
		titleTextView = (TextView) topbar.findViewById(R.id.back_title_text);
		titleTextView.setText(R.string.user_info);
		titleTextView.setOnClickListener(this);
		titleTextView.setVisibility(View.VISIBLE);
		topbar.findViewById(R.id.back_btn).setOnClickListener(this);
		topbar.findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
		topbar.findViewById(R.id.search).setVisibility(View.GONE);
		topbar.findViewById(R.id.personal).setVisibility(View.GONE);
		topbar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.search_top_background));

		userLogoLayout = (RelativeLayout) this
				.findViewById(R.id.user_logo_choose);

		userImageLayout = (RelativeLayout) this
				.findViewById(R.id.user_image_info);
		userImageLayout.setOnClickListener(this);
		userImageLogo = (CustormImageView) findViewById(R.id.user_image_logo);

		userNameLayout = (RelativeLayout) this
				.findViewById(R.id.user_name_info);
		userNameLayout.setOnClickListener(this);
		userNameTextView = (TextView) this.findViewById(R.id.user_name_textview);

		userSignLayout = (RelativeLayout) this
				.findViewById(R.id.user_sign_info);
		userSignLayout.setOnClickListener(this);
		userSignTextView = (TextView) this.findViewById(R.id.user_sign_textview);

		userSexLayout = (RelativeLayout) this.findViewById(R.id.user_sex_info);
		userSexLayout.setOnClickListener(this);
		userSexTextView = (TextView) this.findViewById(R.id.user_sex_textview);

		userMobileLayout = (RelativeLayout) this
				.findViewById(R.id.user_mobile_info);
		userMobileLayout.setOnClickListener(this);
		userMobileTextView = (TextView) this
				.findViewById(R.id.user_mobile_textview);

		userMailLayout = (RelativeLayout) this.findViewById(R.id.user_mail_info);
		userMailLayout.setOnClickListener(this);
		userMailTextView = (TextView) this.findViewById(R.id.user_mail_textview);

		modifyUserCodeLayout = (RelativeLayout) this
				.findViewById(R.id.user_code_info);
		modifyUserCodeLayout.setOnClickListener(this);

		exitLoginButton = (Button) this.findViewById(R.id.exit_login_button);
		exitLoginButton.setOnClickListener(this);

		userBackDarkImage = (ImageView) this.findViewById(R.id.dark_background);
		userBackDarkImage.setOnClickListener(this);

		selectFromCamera = (TextView) this.findViewById(R.id.selec_from_camera);
		selectFromCamera.setOnClickListener(this);

		selectFromAlbums = (TextView) this
				.findViewById(R.id.selec_from_photosAlbum);
		selectFromAlbums.setOnClickListener(this);

		cancelSelectUserImage = (Button) this
				.findViewById(R.id.cancel_selec_user_image);
		cancelSelectUserImage.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	// 修改用户密码
	public void modifyUserPwd() {
		ModAccountOldPasswordParameters parameters = new ModAccountOldPasswordParameters();
		parameters.setUserName(userName);
		parameters.setOldPassword(oldpassword);
		parameters.setNewPassword(newpassword);
		IDFUserCenterAgent.getInstance().modAccountOldPassword(parameters,
				new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean result) {
						if (result != null && result.getRet() == 0) {
							IDFToast.makeTextShort(mActivity, R.string.password_modify_success);
							Session.getInstance().setPassWord(newpassword);
						} else {
							String tips = getString(R.string.password_modify_failed);
							if (result != null)
								tips = result.getRetInfo();
							IDFToast.makeTextLong(mActivity,tips);
						}
					}
				});

	}

	// 修改用户资料
	public void modifyUserInfo() {
		ModUserParameters parameters = new ModUserParameters();
		parameters.setUserName(userName);
		parameters.setNickName(nickname);
		parameters.setLogo(logoData);
		parameters.setSign(sign);
		parameters.setEmail(email);
		parameters.setPhone(phone);
		parameters.setSex(userSex);
		parameters.setRemark("");
		IDFUserCenterAgent.getInstance().modUser(parameters,
				new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean result) {
						// The cast is done before the null check; a null result passes the cast
						// and falls to the failure branch with the default message.
						UserInfoJson userinfojson = (UserInfoJson) result;
						if (userinfojson != null && userinfojson.getRet() == 0) {
							Session.getInstance().setUserInfo(
									userinfojson.getUser());
							Session.getInstance().setUserName(userName);
							// Shows the newly chosen image file as the view's background only
							// after the server accepted it.
							if (userImageLogo != null && userImageFile != null) {
								if (userImageFile.exists()) {
									userImageLogo.setImageDrawable(null);
									userImageLogo
											.setBackgroundDrawable(Drawable
													.createFromPath(userImageFile
															.getAbsolutePath()));
								}
							}
							IDFToast.makeTextShort(mActivity, R.string.modify_user_info_success);
							// 修改成功保存图片到本地
							if (userImageFile != null){
								// Copies the image to ROOT_ADDR plus the session user name plus
								// "_user_head_image.png", the same name the picker writes its
								// output to.
								MyFileUtils.saveHeadImageToLocal(
										userImageFile,
												Contant.ROOT_ADDR
														+ Session.getInstance()
																.getUserName() + "_user_head_image.png");
								MyFileUtils.deleteHeadImageFromLocal("temp");
							}
						} else {
							String tips = getString(R.string.modify_user_info_failed);
							if (result != null)
								tips = result.getRetInfo();
							IDFToast.makeTextLong(mActivity,tips);
						}
					}
				});
	}

	// 获取用户资料
	private void getUserInfo() {
		// Asynchronous; the result comes back to mHandler, which calls showUserInfo when the user
		// is not null.
		IDFManager. getUserInfo(mActivity,mHandler);
	}

	// 显示用户资料
	private void showUserInfo() {
		userName = userinfo.getUserName();
		nickname = userinfo.getNickName();
		email = userinfo.getEmail();
		phone = userinfo.getPhone();
		sign = userinfo.getSign();
		// The stored user code is kept as the old password.
		oldpassword = userinfo.getUserCode();
		userSex = userinfo.getSex();
		setViewInfo();
		// 异步下载LOGO
		logoUrl = userinfo.getLogo();
		if (!IDFTextUtil.isNull(logoUrl)) {
			MyFileUtils.getLogoImg(mHandler,mActivity,logoUrl);
		}
	}

	/**
	 * 设置用户资料
	 */
	private void setViewInfo() {
		userSignTextView.setText(sign);
		userMailTextView.setText(email);
		userMobileTextView.setText(phone);
		userNameTextView.setText(nickname);
		if (userSex == 1) {
			userSexLayout.setVisibility(View.VISIBLE);
			userSexTextView.setText(getResources().getString(
					R.string.user_gender_mam));
		} else if (userSex == 2) {
			userSexLayout.setVisibility(View.VISIBLE);
			userSexTextView.setText(getResources().getString(
					R.string.user_gender_female));
		} else if(userSex == 0){
			userSexLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Returns result code 1 with the launching intent before going back, the same result the
		// back key sets.
		if (id == R.id.back_title_text || id == R.id.back_btn)// 返回按钮
		{
			Intent intent = this.getIntent();
			this.setResult(1, intent);
			onBackPressed();
		} else if (id == R.id.user_image_info)// 选择用户照片
		{
			showSelectUserImageLayout();
		} else if (id == R.id.user_name_info) {
			// Each edit row sends its current value under a fixed key and starts the screen by an
			// action string resource; the key read back in onActivityResult is the same one.
			if (!isShow) {
				Intent userNameIntent = new Intent();
				userNameIntent.setAction(getString(R.string.activity_usernamechanage));
				Bundle userNameBundle = new Bundle();
				userNameBundle.putString("username", nickname);
				userNameIntent.putExtras(userNameBundle);
				startActivityForResult(userNameIntent,CHANGE_USERNAME);
			}
		} else if (id == R.id.user_sign_info) {
			if (!isShow) {
				Intent userSignIntent = new Intent();
				userSignIntent.setAction(getString(R.string.activity_usersignchange));
				Bundle userSignBundle = new Bundle();
				userSignBundle.putString("usersign", sign);
				userSignIntent.putExtras(userSignBundle);
				startActivityForResult(userSignIntent,	CHANGE_USER_SIGN);
			}
		} else if (id == R.id.user_sex_info) {
			if (!isShow) {
				Intent userSexIntent = new Intent();
				userSexIntent.setAction(getString(R.string.activity_usersexchange));
				Bundle userSexBundle = new Bundle();
				userSexBundle.putInt("usersex", userSex);
				userSexIntent.putExtras(userSexBundle);
				startActivityForResult(userSexIntent, CHANGE_USER_SEX);
			}
		} else if (id == R.id.user_mobile_info) {
			if (!isShow) {
				Intent userMobileIntent = new Intent();
				userMobileIntent.setAction(getString(R.string.activity_usermobilechange));
				Bundle userMobileBundle = new Bundle();
				userMobileBundle.putString("usermobile", phone);
				userMobileIntent.putExtras(userMobileBundle);
				startActivityForResult(userMobileIntent, CHANGE_MOBILE);
			}
		} else if (id == R.id.user_mail_info) {
			if (!isShow) {
				Intent userMailIntent = new Intent();
				userMailIntent.setAction(getString(R.string.activity_userchangemail));
				Bundle userMailBundle = new Bundle();
				userMailBundle.putString("usermail", email);
				userMailIntent.putExtras(userMailBundle);
				startActivityForResult(userMailIntent, CHANGE_MAIL);
			}
		} else if (id == R.id.user_code_info) {
			if (!isShow) {
				Intent userCodeIntent = new Intent();
				userCodeIntent.setAction(getString(R.string.activity_userchangepassword));
				Bundle userCodeBundle = new Bundle();
				// The password-change screen takes this extra as the account whose password changes.
				userCodeBundle.putString("oldpassword", userName);
				userCodeIntent.putExtras(userCodeBundle);
				startActivityForResult(userCodeIntent, CHANGE_CODE);
			}
		} else if (id == R.id.exit_login_button)// 退出登录
		{
			if (!isShow) {
				// The TOPWAY package types keep the user center screen open and are not sent to it
				// again; all others close it first and open a fresh one after the session is
				// cleared.
				if(MyApplication.packageType != PackageType.TOPWAY && MyApplication.packageType != PackageType.TOPWAY_PAD){
					UserCenterActivity.forceFinsish();
				}
				
				// 清空登录信息
				Session.getInstance().setLogined(false);
				Session.getInstance().setUserInfo(new UserInfo());
				Session.getInstance().setUserCode(null);
				Session.getInstance().setUserName(null);
				IDFManager.getVirtualUser();

				MyApplication.getInstance().setUserFavourite(null);
				
				MyApplication.getInstance().setMyFavouriteChannels(null);
				MySharePerfance.getInstance(this).putValue("_userCode", "");
			
				if(MyApplication.packageType != PackageType.TOPWAY && MyApplication.packageType != PackageType.TOPWAY_PAD){
					Intent userCenterIntent = new Intent();
					userCenterIntent.setAction(getString(R.string.activity_usercenter));
					startActivity(userCenterIntent);
				}
				onBackPressed();
			}
		} else if (id == R.id.selec_from_camera) {
			cameraMethod();
		} else if (id == R.id.selec_from_photosAlbum) {
			// Opens a content picker asking for a square crop of IMAGE_OUTWIDTH pixels written as
			// PNG to the user's head image file, with the bitmap also returned in the result.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.putExtra("crop", "true");// 才能出剪辑的小方框，不然没有剪辑功能，只能选取图片
			intent.putExtra("outputX", IMAGE_OUTWIDTH); // 输出是X方向的比例
			intent.putExtra("outputY", IMAGE_OUTWIDTH);
			// First makes sure the image directory exists, then points tempFile at the file inside
			// it.
			tempFile = new File(IMAGE_PATH);
			if (!tempFile.exists()) {
				if (!tempFile.mkdirs()) {
					tempFile.mkdirs();
				}
			}
			tempFile = new File(IMAGE_PATH, Session.getInstance()
					.getUserName() + "_user_head_image.png");
			intent.putExtra("output", Uri.fromFile(tempFile));
			intent.putExtra("outputFormat", "PNG");// 返回格式
			intent.putExtra("return-data", true);
			startActivityForResult(Intent.createChooser(intent,
					getString(R.string.choose_image)), RESULT_ACTION_IMAGE);
		} else if (id == R.id.cancel_selec_user_image) {
			hideSelectUserImageLayout();
		} else if (id == R.id.dark_background) {
			hideSelectUserImageLayout();
		}
	}

	/**
	 * <p>
	 * 方法名称: cameraMethod|描述:调用照相机
	 */
	private void cameraMethod() {
		if (this.existSDcard()) {
			String root = Environment.getExternalStorageDirectory().getPath();
			File file = new File(root);
			boolean isCanRead = file.canRead();
			if (isCanRead == false) {
				return;
			}
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			tempFile = new File(IMAGE_PATH);
			if (!tempFile.mkdirs()) {
				tempFile.mkdirs();
			}
			userImageFile = new File(IMAGE_PATH, "temp_user_head_image.png");
			Uri photoUri = Uri.fromFile(userImageFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, RESULT_CAPTURE_IMAGE);
		}
	}

	/**
	 * <p>
	 * 方法名称: rarImage|描述:压缩图片的大小 压缩算法*长宽 越小耗的内存越少，总上显示图象，对于内存的占用比例是 4：2：1，
	 * 位图无论在何种格式下，都有一个最大长宽，我们可认为每个象素为4个字节，因此一个位图所占内存为长*宽*4
	 * ，所以即使是一个800*600 的全屏背景图片也不能超过1.8M，实际应该要求更小，以作为流畅的后台切换
	 * ，在BitmapFactory中有一个Options类专门处理作为内存的压缩 ，主要压缩算法是：
	 * 利用inSamplesize将图片长宽进行等比例缩小，采用压缩的主要意义在于decodeFile这个过程耗的内存减少了
	 * ，比如：原始图片是800*600*4 =1.8M，压缩成原来的 1/3之后：800/3*600/3*4 =0.2M
	 * ，图片缩小了9倍，而decode过程对于内存的占用缩小了27=3*3*3倍，选取合适的图片缩放比例可以避免OOM的情况
	 * ，如果不进行图片压缩就调用decodeFile这个方法，那么就有可能因为内存的大大小小导致OOM的产生
	 */
	public boolean rarImage(String src) {
		boolean flag = true;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode only reads the size into opts, so outWidth is 0 or less when the file
		// is not an image.
		opts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(src, opts);
		if (opts.outWidth > 0) {
			int ww = IMAGE_W;
			int w = opts.outWidth;
			int h = opts.outHeight;
			/** 缩放的比例 */
			int be = 1;
			if (opts.outWidth > ww) {
				be = (opts.outWidth + ww) / ww;
				w = (opts.outWidth + ww) / be;
				h = (opts.outHeight + ww) / be;
			}
			opts.inSampleSize = be;
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(src, opts);
			bitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
			// Swaps the last three characters for "png"; for the camera's .png file this writes
			// back over the source.
			String outputFile = src.substring(0, src.length() - 3)
					+ "png";// 压缩输出格式
			File file = new File(outputFile);
			try {
				FileOutputStream fos = new FileOutputStream(file);
				if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
					fos.flush();
					fos.close();
				}
			} catch (FileNotFoundException e) {
				flag = false;
			} catch (IOException e) {
				flag = false;
			}
		} else {
			flag = false;
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only accepted results are handled; setViewInfo at the end refreshes the rows for every
		// accepted request code.
		if (resultCode == RESULT_OK) {
			if (requestCode == RESULT_CAPTURE_IMAGE) {
				hideSelectUserImageLayout();
				// The file is shrunk in place before it is decoded and Base64 encoded, so logoData
				// carries the smaller file, not the bitmap shown.
				rarImage(userImageFile.getAbsolutePath());
				Bitmap bitmap = BitmapFactory
						.decodeFile(userImageFile.getAbsolutePath());
				if (bitmap == null) {
					return;
				}
				// Only images larger than 192 on both sides are forced to exactly 192 by 192.
				if (bitmap.getWidth() > IMAGE_W && bitmap.getHeight()  > IMAGE_W ) {
					bitmap = imageScale(bitmap);
				}
				logoData = getFileStr(userImageFile);
				userImageLogo.setImageBitmap(bitmap);
				modifyUserInfo();
			} else if (requestCode == RESULT_ACTION_IMAGE) {
				hideSelectUserImageLayout();
				Uri uri = data.getData();
				ContentResolver resolver = getContentResolver();
				try {
					Bitmap bit;
					// Some pickers return no URI, only a bitmap under the "data" extra, which the
					// crop request asks for. Any failure here, including a missing intent, is
					// caught and nothing is sent.
					if (uri == null) {
						bit = (Bitmap) data.getExtras().get("data");
					} else {
						bit = MediaStore.Images.Media.getBitmap(resolver, uri);
					}
					Bitmap bitmap = bit;
					if (bitmap.getWidth() > IMAGE_W && bitmap.getHeight()  > IMAGE_W ) {
						bitmap = imageScale(bitmap);
					}
					// 选择图片成功后保存图片到本地
					MyFileUtils.saveHeadImageToLocal(bitmap, "temp");
					userImageFile = new File(IMAGE_PATH,
							"temp_user_head_image.png");
					logoData = getFileStr(userImageFile);
					modifyUserInfo();
				} catch (Exception e) {
					// 读取所选图片失败时不做处理
				}
			} else if (requestCode == CHANGE_USERNAME) {
				String userNameTemp = data.getExtras().getString("username");
				nickname = userNameTemp;
				logoData = "";
				modifyUserInfo();
			} else if (requestCode == CHANGE_USER_SIGN) {
				String userSign = data.getExtras().getString("usersign");
				sign = userSign;
				logoData = "";
				modifyUserInfo();
			} else if (requestCode == CHANGE_MOBILE) {
				String userMobile = data.getExtras()
						.getString("usermobile");
				phone = userMobile;
				logoData = "";
				modifyUserInfo();
			} else if (requestCode == CHANGE_MAIL) {
				String usermail = data.getExtras().getString("usermail");
				email = usermail;
				logoData = "";
				modifyUserInfo();
			} else if (requestCode == CHANGE_CODE) {
				// Password results only store the two values here; no request is sent from this
				// branch.
				Bundle bundle = data.getExtras();
				oldpassword = bundle.getString("oldpassword");
				newpassword = bundle.getString("newpassword");
			} else if (requestCode == CHANGE_USER_SEX) {
				userSex = data.getExtras().getInt("usersex");
				logoData = "";
				modifyUserInfo();
			}
			setViewInfo();
		}
	}

	/**
	 * 隐藏用户选择图片布局
	 */
	private void hideSelectUserImageLayout() {
		if (isShow) {
			Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.to_down);
			animation.setFillAfter(true);
			animation.setDuration(1000);
			userLogoLayout.startAnimation(animation);
			userBackDarkImage.setVisibility(View.GONE);
			isShow = false;
			mHandler.sendEmptyMessageDelayed(HIDE, 100);
		}
	}

	/**
	 * 显示用户选择图片布局
	 */
	private void showSelectUserImageLayout() {
		if (!isShow) {
			userLogoLayout.setVisibility(View.VISIBLE);
			userBackDarkImage.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.from_down);

			animation.setFillAfter(true);
			animation.setDuration(1000);
			userLogoLayout.startAnimation(animation);
			isShow = true;
		}
	}

	// 把文件转为字符串
	public static String getFileStr(File path) {
		InputStream in = null;
		byte[] data = null;
		try {
			in = new FileInputStream(path);
			data = new byte[in.available()];
			in.read(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return Base64Encoder.encode(data);
	}

	// 判断sd卡还可用不
	public boolean existSDcard() {
		// True only when the external storage state is MEDIA_MOUNTED.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	/**
	 * 对图片的缩放处理
	 * 
	 * @param bitmap
	 */
	public static Bitmap imageScale(Bitmap bitmap) {
		int dst_w = IMAGE_W;
		int dst_h= IMAGE_W;
		int src_w = bitmap.getWidth();
		int src_h = bitmap.getHeight();
		if (bitmap.getWidth() < IMAGE_W) {
		    dst_w = IMAGE_W;
		    dst_h= IMAGE_W;
		}
		float scale_w = ((float) dst_w) / src_w;// 分别算出缩放比例
		float scale_h = ((float) dst_h) / src_h;
		Matrix matrix = new Matrix();
		matrix.postScale(scale_w, scale_h);
		Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix,
				true);
		return dstbmp;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages 7 and 16 come from IDFManager.getUserInfo and MyFileUtils.getLogoImg, both
			// given this handler; HIDE comes from hideSelectUserImageLayout.
			switch (msg.what) {
			case 7:// 获取用户信息返回的消息
				userinfo = (UserInfo) msg.obj;
				if (userinfo != null) {
					showUserInfo();
				}
				break;

			case 16:// 头像图片加载完成
				if (msg.obj != null) {
					userImageLogo.setImageDrawable(null);
					userImageLogo.setBackgroundDrawable(new BitmapDrawable(
							(Bitmap) msg.obj));
				} else {
					userImageLogo
							.setBackgroundResource(R.drawable.user_info_default_image);
				}
				break;

			case HIDE:// 隐藏用户选择图片布局
				userLogoLayout.clearAnimation();
				userLogoLayout.setVisibility(View.INVISIBLE);
				break;
			}
		}
	};

	/**
	 * 监听到键盘事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下返回键
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// With the chooser open, back only closes it and consumes the key; otherwise it sets
			// result 1 and lets the base class handle the key.
			if (isShow) {
				hideSelectUserImageLayout();
				return true;
			} else {
				Intent intent = this.getIntent();
				this.setResult(1, intent);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
