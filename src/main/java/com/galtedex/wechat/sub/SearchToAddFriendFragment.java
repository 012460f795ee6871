/*
 * Lets the signed-in user search for people by a typed query and open a profile for any result.
 * The search button starts the loading animation and calls searchToAddFriend. Its callback stops
 * the animation, copies any results into the shared datas list and posts REFLUSH or FAILED to the
 * handler. The handler switches between the list and the no-result tip, and because the adapter
 * holds the same datas list, notifyDataSetChanged is enough to redraw it. Tapping a row replaces
 * the detail pane with a UserInfoFragment built from that row's user data.
 */
package com.galtedex.wechat.sub;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFWeChatAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.wechat.dto.SearchToAddFriendJson;
import com.galtedex.transport.wechat.dto.UserDto;
import com.galtedex.transport.wechat.requestparameters.SearchToAddFriendParams;
import com.galtedex.wechat.utils.Utils;
import com.galtedex.wechat.view.LoaderImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchToAddFriendFragment extends BaseDetailFragment implements View.OnClickListener{
	LinearLayout actionLayout;
	Button closeBtn,moreBtn;
	Button searchBtn;
	TextView deleteBtn,noteBtn;
	/**
	 * Created in onCreateView and shared with the adapter by reference; it is cleared and refilled
	 * in place and never reassigned, so the adapter keeps seeing the current results.
	 */
	List<UserDto> datas;
	ListView listView;
	FriendsAdapter adapter;
	EditText inputBox;
	Context context;
	UserInfo userinfo;
	
	ImageView loadingBar;
	AnimationDrawable loadingAnim;
	TextView noResult;
	LayoutInflater myInflater;
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Bundle mBundle = getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wechat_search_to_add_friend_layout, container, false);
		context = getActivity();
		myInflater = LayoutInflater.from(context);
		datas = new ArrayList<UserDto>();
		
		noResult = (TextView) view.findViewById(R.id.no_friend_tip);
		loadingBar = (ImageView) view.findViewById(R.id.loadingBar);
		// The loading bar's background has to be an AnimationDrawable, or this cast throws.
		loadingAnim = (AnimationDrawable) loadingBar.getBackground();
		
		searchBtn = (Button) view.findViewById(R.id.search_to_friend_btn);
		searchBtn.setOnClickListener(this);
		
		inputBox = (EditText) view.findViewById(R.id.search_to_friend_input_box);
		listView = (ListView) view.findViewById(R.id.search_to_friend_listView);
		adapter = new FriendsAdapter(context,datas);
		listView.setAdapter(adapter);
		// The layout animation is set once here and replayed on each REFLUSH through
		// startLayoutAnimation.
		listView.setLayoutAnimation(Utils.getAnimationControllerRightToLeft());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager(); 
			    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			    if(MyApplication.packageType == PackageType.TOPWAY_PAD){
			    	fragmentTransaction.setCustomAnimations(R.anim.wechat_in_from_right,
				    		R.anim.wechat_out_to_right);
			    }
				UserInfoFragment frament = new UserInfoFragment();
				Bundle bundles = new Bundle();
				// A result can carry its data under getUserInfo or getUser; getUserInfo is
				// preferred, and a row with neither opens nothing.
				UserInfo info = datas.get(arg2).getUserInfo();
				if(info == null)
					info = datas.get(arg2).getUser();
				if(info == null)
					return;
				bundles.putString("nickName", info.getNickName());
				bundles.putString("userName", info.getUserName());
				// isFriend is passed through as the search result reported it, along with the
				// names the profile screen reads.
				bundles.putInt("isFriend", datas.get(arg2).getIsFriend());
				frament.setArguments(bundles);
				fragmentTransaction.replace(R.id.detailLayout, frament);
				fragmentTransaction.commitAllowingStateLoss();
				
			}
		});
		
		return view;
	}

	@Override
	public void onFocusChanged(boolean focused) {
		
	}

	/**
	 * Shows the loading bar and runs its animation if the drawable was found; stopLoading reverses
	 * both.
	 */
	public void startLoading(){
		if(loadingAnim != null){
			loadingAnim.start();
		}
		loadingBar.setVisibility(View.VISIBLE);
	}
	
	public void stopLoading(){
		if(loadingAnim != null){
			loadingAnim.stop();
		}
		loadingBar.setVisibility(View.GONE);
	}
	
    /**
     * INIT_CONTENT has no branch in the handler; REFLUSH shows the list and FAILED shows the
     * no-result tip.
     */
    final int INIT_CONTENT = 2024;
	final int FAILED = 2026;
	final int REFLUSH = 2025;
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFLUSH:
				noResult.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// datas was refilled in place by the search callback, so notifying the adapter is
				// enough to redraw the rows.
				adapter.notifyDataSetChanged();
				listView.startLayoutAnimation();
				break;
			case FAILED:
				listView.setVisibility(View.GONE);
				noResult.setVisibility(View.VISIBLE);
				
				break;
			default:
				break;
			}
		}
	};
	
	class FriendsAdapter extends BaseAdapter{
		
		Context context;
		LayoutInflater inflater;
		List<UserDto> datas;
		
		
		public FriendsAdapter(Context context,List<UserDto> datas){
			this.context =context;
			this.datas = datas;
			this.inflater = LayoutInflater.from(context);
		}
	
		@Override
		public int getCount() {
			
			return datas.size();
		}

		@Override
		public Object getItem(int arg0) {
			
			return datas.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			FriendHolder holder = new FriendHolder();
		
			// A new row is inflated on every call and convertView is ignored, so no view is
			// reused.
			arg1 = inflater.inflate(R.layout.wechat_friends_list_child_item, null);
			holder.logo = (LoaderImageView) arg1.findViewById(R.id.friends_logo);
			holder.name = (TextView) arg1.findViewById(R.id.friends_name);
			
			if(datas != null && datas.get(arg0) != null){
				UserInfo userinfo = datas.get(arg0).getUserInfo();
				if(userinfo == null)
					userinfo = datas.get(arg0).getUser();
				if(userinfo != null){
					String nickName = userinfo.getNickName();
					// Falls back to the user name when the nickname is null or empty; a user with
					// nickname "" and user name "u1001" is shown as "u1001".
					if(nickName == null || nickName.equals("")){
						nickName = userinfo.getUserName();
					}
					holder.name.setText(nickName);
					holder.logo.setUrl(userinfo.getLogo());
				}
			}
			return arg1;
		}
		class FriendHolder{
			LoaderImageView logo;
			TextView name;
		
		}
		
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.search_to_friend_btn){
			String inputStr = inputBox.getText().toString();
			// An empty query sends nothing and shows no loading bar; the text is not trimmed, so a
			// query of one space is still sent.
			if(!inputStr.equals("")){
				startLoading();
				searchToAddFriend(Session.getInstance().getUserName(), inputStr);
			}
		}
	}
	
	
		// 搜索添加好友
		public void searchToAddFriend(String userName,String queryParam) {
			
			SearchToAddFriendParams searchToAddFriendParams = new SearchToAddFriendParams();

			searchToAddFriendParams.setUserName(userName);
			searchToAddFriendParams.setQueryParam(queryParam);
			
			IDFWeChatAgent.getInstance().searchToAddFriend(searchToAddFriendParams,
					new RequestListener() {

						@Override
						public void onComplete(
								BaseJsonBean searchToAddFriendJson) {
							super.onComplete(searchToAddFriendJson);
							// Loading stops for every reply before the result is checked; after
							// that, a non-zero ret changes nothing, and the previous list or tip
							// stays on screen.
							stopLoading();
							
							if (searchToAddFriendJson.getRet() == 0) {
								
								SearchToAddFriendJson mSearchToAddFriendJson = (SearchToAddFriendJson)searchToAddFriendJson;
	
								if (mSearchToAddFriendJson.getUserdtos() != null
										&& mSearchToAddFriendJson.getUserdtos().size() > 0) {
									
									// The list is cleared and refilled in place rather than
									// replaced, because the adapter holds this same list object.
									datas.clear();
									datas.addAll(mSearchToAddFriendJson.getUserdtos());
									
									handler.sendEmptyMessage(REFLUSH);
								} else {
									handler.sendEmptyMessage(FAILED);
								}
								
							}
						}
				@Override
					public void onError(IDFError idfError) {
						super.onError(idfError);
						stopLoading();
						Log.e("TAG", "searchToAddFriend:"+idfError.getRetInfo());
					}
				});
		}
	
}
