/*
 * Collects a feedback text and an optional phone number and sends them to the server. onClick
 * checks the inputs; if they pass, sendFeedBackInfo builds AddUserFeedBackParameters from the
 * Session user and the form and submits them through IDFMsisAgent, whose listener reports the
 * outcome. The submit button also has a touch listener that swaps its background while it is
 * pressed.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.usercenter.util.TestingUtil;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.AddUserFeedBackParameters;
import com.galtedex.transport.util.IDFToast;

/**
 * 用户中心意见反馈
 */
public class UserFeedBackActivity extends BaseActivity implements View.OnClickListener {
	private String TAG = UserFeedBackActivity.class.getName();
    private EditText mFeedBackContent;
    private EditText mFeedBackPhoneNum;
    private Button mBtnSubmit;
    private RelativeLayout topbar;
    private TextView mtitle_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The layout is set before the base class's onCreate runs, so it is already in place when
    	// the base class starts.
    	setContentView(R.layout.user_feedback_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
      mBtnSubmit = (Button) findViewById(R.id.submit);
      mBtnSubmit.setOnClickListener(this);
      mBtnSubmit.setOnTouchListener(new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(final View v, final MotionEvent event) {
			// Down shows the pressed background and up restores the normal one. Returning false
			// leaves the event unconsumed, so the normal click still reaches onClick.
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				mBtnSubmit.setBackgroundResource(R.drawable.person_feedback_send);
			}else if(event.getAction()==MotionEvent.ACTION_UP){
				mBtnSubmit.setBackgroundResource(R.drawable.person_feedback_not_send);
			}
			return false;
		}
	});
      mFeedBackContent  = (EditText)findViewById(R.id.feedback_content);
      // Lets a long feedback text scroll inside its box.
      mFeedBackContent.setMovementMethod(ScrollingMovementMethod.getInstance());
      mFeedBackPhoneNum = (EditText)findViewById(R.id.feedback_phonenum);
      topbar = (RelativeLayout) findViewById(R.id.top_bar);
      mtitle_text =(TextView) topbar.findViewById(R.id.back_title_text);
      mtitle_text.setText(R.string.person_feedback);
      mtitle_text.setOnClickListener(this);
      mtitle_text.setVisibility(View.VISIBLE);
      
      topbar.findViewById(R.id.back_btn).setOnClickListener(this);
      topbar.findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
      
      topbar.findViewById(R.id.search).setVisibility(View.GONE);
      topbar.findViewById(R.id.personal).setVisibility(View.GONE);
      topbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_top_background));
      
    }

    @Override
    protected void findView() throws Exception {
    }

    @Override
    protected void setListener() throws Exception {
    }

    @Override
    public void onClick(View v) {
    	int vId = v.getId();
    	if(vId == R.id.submit){
    		 // The phone number is optional: an empty field skips the check, but any non-empty
    		 // value must pass TestingUtil.isMobileNO before the content is looked at.
    		 if(!TextUtils.isEmpty(mFeedBackPhoneNum.getText()) && !TestingUtil.isMobileNO(mFeedBackPhoneNum.getText().toString())){
    			 IDFToast.makeTextShort(mActivity, getString(R.string.please_input_right_phone_number));
    		}else{
    			String content = "";
    			try{
    				content =mFeedBackContent.getText().toString();
    			}catch (final Exception e){
    				
    			}
                // Only non-empty content is sent. If the phone check passes but the content is
                // empty, the user gets the empty-content toast instead.
                if (!TextUtils.isEmpty(content)) {
                    sendFeedBackInfo();
                } else {
                    IDFToast.makeTextShort(mActivity,getString(R.string.please_input_feedback_content));
                }
            }
    	}else if(vId == R.id.back_title_text || vId == R.id.back_btn){
    		onBackPressed();
    	}
    }
    
    private void sendFeedBackInfo(){
    	// User code and name come from the Session. The feedback type is fixed at 1, email and QQ
    	// are sent as empty strings, and content and phone are read from the inputs again at send
    	// time.
    	AddUserFeedBackParameters parameters = new AddUserFeedBackParameters();
    	parameters.setUserCode(Session.getInstance().getUserCode());
    	parameters.setUserName(Session.getInstance().getUserName());
    	parameters.setFeedbackType(1);
    	parameters.setFeedback(mFeedBackContent.getText().toString());
    	parameters.setPhone(mFeedBackPhoneNum.getText().toString());
    	parameters.setEmail("");
    	parameters.setQq("");
    	IDFMsisAgent.getInstance().addUserFeedBack(parameters,new RequestListener() {
			
			@Override
			public void onComplete(BaseJsonBean baseJsonBean) {
				// Success requires a non-null response with ret 0, after which the screen closes.
				// A null response or any other ret shows the failure toast and keeps the inputs so
				// they can be sent again.
				if (baseJsonBean != null && baseJsonBean.getRet() == 0) {
					IDFToast.makeTextShort(mActivity,getString(R.string.send_success));
					onBackPressed();
				}else{
					IDFToast.makeTextShort(mActivity,getString(R.string.send_failed));
				}
			}
		});
    }

}
