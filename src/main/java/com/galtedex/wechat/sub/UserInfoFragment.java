/*
 * Shows a chat contact's profile page. It reads nickname, user name and the friend and self flags
 * from the fragment arguments, then starts three remote requests when the view is built: user
 * details, a friendship check and the user's shared items. Replies are posted to the Handler,
 * which fills the text fields, loads the avatar and adds share thumbnails. The send button opens
 * either the add-friend screen or the chat screen. The delete action and the close button both
 * leave through the same EXIT message. The host activity must implement setFromUserNameListener,
 * which onAttach checks before onCreateView uses it.
 */
package com.galtedex.wechat.sub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.MyFileUtils;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.IDFWeChatAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.dto.UserInfoJson;
import com.galtedex.transport.dto.share.Share;
import com.galtedex.transport.dto.share.ShareJson;
import com.galtedex.transport.dto.vod.Poster;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.QueryUserInfoParameters;
import com.galtedex.transport.requestparameters.QueryUserShareParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.wechat.dto.CheckFriendsJson;
import com.galtedex.transport.wechat.requestparameters.CheckFriendsParams;
import com.galtedex.transport.wechat.requestparameters.DelFriendsParams;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.wechat.utils.Utils;
import com.galtedex.wechat.view.LoaderImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class UserInfoFragment extends BaseDetailFragment implements View.OnClickListener {

	LoaderImageView logo;
	TextView noteBtn, deleteBtn, userRealyName,userAddress,userName,userNote;
	Button sendBtn,closeBtn,moreBtn;
	LinearLayout actionLayout,userShareLayout;
	Context context;
	String fromUserName,fromNickName,logoUrl;
	UserInfo userinfo;
	/**
	 * 0 means the viewed user is not a friend. It is read from the arguments, and nothing in this
	 * class changes it afterwards.
	 */
	int isFriend = 0;
	Bitmap bitmap = null;
	ImageView infoBg;
	/**
	 * 1 means the profile being shown belongs to the signed-in user. Any other value means someone
	 * else's profile.
	 */
	private int isMine;
	/**
	 * Message codes for the handler. Each value only needs to differ from the others and from the
	 * literal 16 used below.
	 */
	final int INIT_CONTENT = 0x7e8;
	final int FAILED = 0x7ea;
	final int REFLUSH_SHARE = 0x7e9;
	final int EXIT = 0x7eb;
	final int LOAD_USERLOGO_COMPLETE = 903;
	final int LOAD_USERLOGO_COMPLETE_OVER = 904;
	final int LOAD_USERLOGO_BG_OVER = 905;
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A message with what 16 carries a Bitmap in obj. It is scaled to a 70dp rounded
			// square and set as the avatar. A null obj leaves the avatar as it was.
			case 16:
				if (!IDFTextUtil.isNull(msg.obj)) {
					Bitmap conerBitmap = Utils.getRoundedCornerBitmap(context,(Bitmap) msg.obj,Utils.Dp2Px(context, 70), Utils.Dp2Px(context, 70));
					logo.setImageBitmap(conerBitmap); // 图片圆角
				}
				break;
			case LOAD_USERLOGO_COMPLETE:
				// The fragment may already be detached when this message runs. Without an activity
				// the logo load is skipped.
				if(!IDFTextUtil.isNull(getActivity())){
					MyFileUtils.getLogoImg(handler, getActivity(),logoUrl);
				}
				break;
			case LOAD_USERLOGO_BG_OVER:
				// Builds a gradient from the bitmap field. The background image is replaced only
				// when a drawable comes back.
				Drawable bgdrawable = Utils.getGradientDrawable(bitmap);
				if(bgdrawable != null){
					infoBg.setImageDrawable(bgdrawable);
				}
				break;
			case INIT_CONTENT:
				if(userinfo != null){
					Log.e("TAG","userinfo.getLogo="+userinfo.getLogo());
					// A null or empty nickname falls back to the placeholder text. The address
					// always gets a fixed placeholder because the reply carries no address.
					if(userinfo.getNickName() != null && !userinfo.getNickName().equals("")){
						userRealyName.setText(userinfo.getNickName());
					}else
					{
						userRealyName.setText("无昵称");
					}
					userName.setText("账号："+userinfo.getUserName());
					userAddress.setText("暂无地址信息");
					userNote.setText(userinfo.getSign());
					logoUrl = userinfo.getLogo();
					// The logo URL is stored before the load message is queued. The handler case
					// above then reads logoUrl when that message is processed.
					handler.sendEmptyMessage(LOAD_USERLOGO_COMPLETE);
				}
				break;
			case REFLUSH_SHARE:
				if (shareData != null && shareData.size() > 0) {
					for (Share e : shareData) {
						// Thumbnails are added only while the layout holds fewer than two
						// children. Shares with no poster are skipped, and only the first poster's
						// local path is used. Example: with five shares where the first has no
						// poster, the second and third are added and the rest are ignored.
						if(userShareLayout.getChildCount() < 2){
							if (e.getPoster() != null && !e.getPoster().isEmpty()) {
								userShareLayout
										.addView(getShareImg(((Poster) e.getPoster()
												.get(0)).getLocalPath()));
							}
						}
					}
				}
				break;
				
			case EXIT:
			    // The message can arrive after detachment, for example after a delete reply.
			    // Without an activity there is no FragmentManager to use.
			    if (getActivity() == null) break;
			    FragmentManager frm = getActivity().getSupportFragmentManager();
			    FragmentTransaction ft1 = frm.beginTransaction();
			    if (MyApplication.packageType==PackageType.TOPWAY_PAD) {
			    	ft1.setCustomAnimations(R.anim.wechat_in_from_right, R.anim.wechat_out_to_right);
				} 
	            ft1.remove(UserInfoFragment.this);
	            // commitAllowingStateLoss lets the removal go through even after the activity has
	            // saved its state, where a plain commit would throw.
	            ft1.commitAllowingStateLoss();
				
				break;
			}
		}
	};
	List<Share> shareData = new ArrayList<Share>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set by the caller. A missing int flag defaults to 0, meaning not a
		// friend and not the user's own profile.
		Bundle args = getArguments();
		fromNickName = args.getString("nickName");
		fromUserName = args.getString("userName");
		isFriend =args.getInt("isFriend", 0);
		isMine =args.getInt("isMine", 0);
		// Hides the soft keyboard left open by whichever view held focus in the previous screen.
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getActivity().getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	LayoutInflater myInflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wechat_user_info, container,false);
		context = getActivity();
		myInflater = LayoutInflater.from(context);
		closeBtn = (Button) view.findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(this);
		moreBtn = (Button) view.findViewById(R.id.moreBtn);
		moreBtn.setOnClickListener(this);
		logo = (LoaderImageView) view.findViewById(R.id.user_info_logo);
		userShareLayout = (LinearLayout) view.findViewById(R.id.user_info_share_layout);
		userRealyName = (TextView) view.findViewById(R.id.user_info_name);
		userName = (TextView) view.findViewById(R.id.user_info_des);
		userAddress = (TextView) view.findViewById(R.id.user_info_address);
		userNote = (TextView) view.findViewById(R.id.user_info_note);
		sendBtn = (Button) view.findViewById(R.id.user_info_send);
		
		actionLayout = (LinearLayout) view.findViewById(R.id.actionLayout);
		noteBtn = (TextView) view.findViewById(R.id.note_txt);
		noteBtn.setOnClickListener(this);
		deleteBtn = (TextView) view.findViewById(R.id.delete_txt);
		deleteBtn.setOnClickListener(this);
		
		infoBg = (ImageView) view.findViewById(R.id.bg);
		// Picks an index from 0 to 4, so infoBgIds must hold at least five entries.
		infoBg.setImageResource(MyApplication.infoBgIds[new Random().nextInt(5)]);
		// Later checks override earlier ones. Example: with isMine 0 and isFriend 0, the more
		// button is first made visible, then hidden by the non-friend branch. The TOPWAY package
		// hides it in every case.
		if(isMine == 1){
			sendBtn.setVisibility(View.GONE);
			moreBtn.setVisibility(View.GONE);
			getActivity().findViewById(R.id.title_more).setVisibility(View.GONE);
		} else {
			moreBtn.setVisibility(View.VISIBLE);
			getActivity().findViewById(R.id.title_more).setVisibility(View.VISIBLE);
			// mCallback was set in onAttach. The host learns the contact's name only for profiles
			// other than the user's own.
			mCallback.setFromUserName(fromUserName);
		}
		if(isFriend == 0){
			sendBtn.setText(getResources().getString(R.string.wechat_user_info_send_add_friend));
			getActivity().findViewById(R.id.title_more).setVisibility(View.GONE);
			moreBtn.setVisibility(View.GONE);
		}
		if(MyApplication.packageType==PackageType.TOPWAY){
			moreBtn.setVisibility(View.GONE);
		}
		sendBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pressed styling is applied on ACTION_DOWN and restored on ACTION_UP. Navigation
				// happens only on ACTION_UP.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sendBtn.setBackgroundResource(R.drawable.wechat_btn_pressed);
					sendBtn.setTextColor(context.getResources().getColor(
							R.color.wechat_theme_white));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					sendBtn.setBackgroundResource(R.drawable.wechat_btn_nomal);
					sendBtn.setTextColor(context.getResources().getColor(
							R.color.wechat_theme_default_blue));
					
					// Non-friends go to AuthToFriendFragment with the nickname and user name.
					// Friends go to ChatFragment, which also gets logoUrl. logoUrl is still null
					// if INIT_CONTENT has not run yet.
					if(isFriend == 0){
						 FragmentManager frm = getActivity().getSupportFragmentManager();
						    FragmentTransaction ft1 = frm.beginTransaction();
						    if (MyApplication.packageType==PackageType.TOPWAY_PAD) {
						    	ft1.setCustomAnimations(R.anim.wechat_in_from_right, R.anim.wechat_out_to_right);
							} 
						    AuthToFriendFragment frament = new AuthToFriendFragment();
				            Bundle bundles = new Bundle();
				            bundles.putString("nickName", fromNickName);
				            bundles.putString("userName", fromUserName);
				            frament.setArguments(bundles);
				            ft1.replace(R.id.detailLayout, frament);
				            ft1.commitAllowingStateLoss();
					}else{
						 FragmentManager frm = getActivity().getSupportFragmentManager();
						    FragmentTransaction ft1 = frm.beginTransaction();
						    if (MyApplication.packageType==PackageType.TOPWAY_PAD) {
						    	ft1.setCustomAnimations(R.anim.wechat_in_from_right, R.anim.wechat_out_to_right);
							} 
						    ChatFragment frament = new ChatFragment();
				            Bundle bundles = new Bundle();
				            bundles.putString("nickName", fromNickName);
				            bundles.putString("userName", fromUserName);
				            bundles.putString("logoUrl", logoUrl);
				            frament.setArguments(bundles);
				            ft1.replace(R.id.detailLayout, frament);
				            ft1.commitAllowingStateLoss();
					}
				}
				// Returning false leaves the event unconsumed, so the button's normal touch
				// handling still runs.
				return false;
			}
		});
		
		
		// The three requests are independent and may complete in any order. Each reply posts its
		// own message rather than updating views directly.
		getUserInfo(fromUserName);
		checkFriends(Session.getInstance().getUserName(), fromUserName);
		getUserShareInfo(fromUserName);
		return view;
	}
	
	public View getShareImg(String url){
		// The item is inflated without a parent, so layout attributes on its root element are not
		// applied when it is added to userShareLayout.
		View view = myInflater.inflate(R.layout.wechat_user_info_share_img_layout, null);
		LoaderImageView img = (LoaderImageView) view.findViewById(R.id.user_info_share_img_item);
		img.setUrl(url);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The more button toggles the action layout that holds the note and delete entries.
		if (v.getId() == R.id.moreBtn) {
			if (actionLayout.isShown()) {
				actionLayout.setVisibility(View.GONE);
			} else {
				actionLayout.setVisibility(View.VISIBLE);
			}
		} else if (v.getId() == R.id.note_txt) {
			
		}else if (v.getId() == R.id.delete_txt) {
			// The signed-in user from Session is the owner of the friendship, and the displayed
			// user is the friend to remove.
			delFriends(Session.getInstance().getUserName(), fromUserName);
		}else if (v.getId() == R.id.closeBtn) {
			// Closing takes the same exit path as a successful delete.
			handler.sendEmptyMessage(EXIT);
		}
		
	}

	public void checkFriends(String userName, String friendUserName) {

		CheckFriendsParams parameters = new CheckFriendsParams();
		parameters.setUserName(userName);
		parameters.setFriendUserName(friendUserName);
		IDFWeChatAgent.getInstance().checkFriends(parameters,
				new RequestListener() {

					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						super.onComplete(jsonBean);
						// The reply is only logged. isFriend and the button states keep the values
						// set from the arguments.
						if (jsonBean.getRet() == 0) {
							CheckFriendsJson result = (CheckFriendsJson) jsonBean;
							Log.e("TAG","result.isFriend()="+result.isFriend());
						} else {
							Log.e("TAG","checkFriends:失败"+jsonBean.getRetInfo());
						}
					}

					@Override
					public void onError(IDFError err) {
						super.onError(err);
						Log.e("TAG","checkFriends:" + err.getRetInfo());
					}
				});
	}

	private void getUserInfo(String userName) {
		QueryUserInfoParameters parameters = new QueryUserInfoParameters();
		parameters.setUserName(userName);
		IDFUserCenterAgent.getInstance().queryUserInfo(parameters,
				new RequestListener() {

					@Override
					public void onComplete(BaseJsonBean object) {
						UserInfoJson result = (UserInfoJson) object;
						// A null reply is ignored. When getUserInfo() is empty, getUser() is used
						// instead, and the views are filled only through INIT_CONTENT.
						if (result == null) {

						} else if (result.getRet() == 0) {
							userinfo = result.getUserInfo();
							if(userinfo == null){
								userinfo = result.getUser();
							}
							handler.sendEmptyMessage(INIT_CONTENT);
						} else {
							Log.e("TAG",result.getRetInfo() + "");
						}

					}

					@Override
					public void onError(IDFError err) {
						super.onError(err);
						Log.e("TAG","error:" + err.getRetInfo());
					}
				});
	}
	
	private void getUserShareInfo(String userName) {
		QueryUserShareParameters parameters = new QueryUserShareParameters();
		parameters.setUserName(userName);
		// The user name is sent both as the name and as the code.
		parameters.setUserCode(userName);
		IDFUserCenterAgent.getInstance().queryUserShare(parameters,
				new RequestListener() {

					@Override
					public void onComplete(BaseJsonBean object) {
						ShareJson result = (ShareJson) object;
						if (result == null) {

						} else if (result.getRet() == 0) {
							// The reply's list replaces the whole of shareData. REFLUSH_SHARE
							// copes with a null or empty list by adding nothing.
							shareData = result.getDatas();
							handler.sendEmptyMessage(REFLUSH_SHARE);
						} else {
							Log.e("TAG","getUserShareInfo:"+result.getRetInfo());
						}

					}

					@Override
					public void onError(IDFError err) {
						super.onError(err);
						Log.e("TAG","getUserShareInfo error:" + err.getRetInfo());
					}
				});
	}

	/**
	 * These parameters shadow the fromUserName field. Here fromUserName is the signed-in user, and
	 * toUserName is the contact.
	 */
	public void delFriends(final String fromUserName, final String toUserName) {
		DelFriendsParams parameters = new DelFriendsParams();
		parameters.setFromUserName(fromUserName);
		parameters.setToUserName(toUserName);
		IDFWeChatAgent.getInstance().delFriends(parameters,
				new RequestListener() {

					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						super.onComplete(jsonBean);
						if (jsonBean.getRet() == 0) {
							// On success the local friend record is removed and a broadcast with
							// this action is sent. The fragment then exits through the handler.
							MyApplication.dbHelper.delete(fromUserName,toUserName);
							Toast.makeText(context, "已成功删除好友",Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.setAction("com.galtedex.wechat.update.friends");
							context.sendBroadcast(intent);
							handler.sendEmptyMessage(EXIT);
							Log.e("TAG","delFriends:成功");
						} else {
							Log.e("TAG","delFriends:失败"+jsonBean.getRetInfo());
						}
					}

					@Override
					public void onError(IDFError err) {
						super.onError(err);
						Log.e("TAG","delFriends:" + err.getRetInfo());
					}
				});

	}
	
    @Override  
    public void onAttach(Activity activity) {  
        super.onAttach(activity);     
        try {  
            // The cast fails early with a message naming the activity. That is better than a later
            // failure in onCreateView, which calls mCallback unconditionally for other users'
            // profiles.
            mCallback = (setFromUserNameListener) activity;  
        } catch (ClassCastException e) {  
            throw new ClassCastException(activity.toString() + " must implement setFromUserNameListener");  
        }  
    }  

	@Override
	public void onFocusChanged(boolean hasFocus) {

	}  
    /**
     * Set in onAttach before any view is created.
     */
    setFromUserNameListener mCallback; 
    /**
     * Lets the host activity receive the user name of the contact being shown, for example to
     * drive its title-bar more button.
     */
    public interface setFromUserNameListener{  
    	public void setFromUserName(String fromUserName);  
    }  
}
