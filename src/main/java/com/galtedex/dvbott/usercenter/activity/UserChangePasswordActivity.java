/*
 * Lets a user change their password. initView builds the screen and points every clickable view at
 * onClick, which toggles a field's visibility, leaves the screen, or checks the three inputs in a
 * fixed order before calling modifyUserPwd. modifyUserPwd clears the inputs and passes the request
 * to IDFManager along with mHandler, whose handleMessage receives the result later. The values
 * read at submit are kept in fields, so the handler can still store newPassword after the inputs
 * have been emptied. Each eye icon keeps its shown or hidden state as a Boolean view tag.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.usercenter.util.MySharePerfance;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;

/**
 * 修改密码
 */
public class UserChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldPasswordEditText, newPasswordEditText, confirmPasswordEditText;
    /**
     * mUsername comes from the launching intent. The other three hold copies of the inputs taken
     * at the last submit, and mHandler reads newPassword again on success.
     */
    private String mUsername, oldPassword, newPassword, confirmPassword;
    private TextView titleView;
    private Button mSubmitBtn;
    private ImageView oldShowOrHideCode, newShowOrHideCode, confirmShowOrHideCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
       // getData runs before any listener is attached, so mUsername is already set by the time a
       // submit can reach modifyUserPwd.
       getData();
       setContentView(R.layout.user_change_password_layout);
       RelativeLayout topbar = (RelativeLayout) findViewById(R.id.top_bar);
       titleView = (TextView) topbar.findViewById(R.id.back_title_text);
       titleView.setText(R.string.code_modify);
       titleView.setOnClickListener(this);
       titleView.setVisibility(View.VISIBLE);
       
       topbar.findViewById(R.id.back_btn).setOnClickListener(this);
       topbar.findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
       
       topbar.findViewById(R.id.search).setVisibility(View.GONE);
       topbar.findViewById(R.id.personal).setVisibility(View.GONE);
       topbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_top_background));
       
       mSubmitBtn = (Button) findViewById(R.id.submit_button);
       mSubmitBtn.setOnClickListener(this);
       oldPasswordEditText = (EditText) findViewById(R.id.old_password_number_input);
       newPasswordEditText = (EditText) findViewById(R.id.new_password_number_input);
       confirmPasswordEditText = (EditText) findViewById(R.id.confirm_password_number_input);
       
       oldShowOrHideCode  = (ImageView) findViewById(R.id.code_hide_or_show_image_old);
       // Each eye icon starts with a false tag, meaning hidden. showOrHideCode unboxes this tag,
       // so an icon without a tag would throw a NullPointerException there.
       oldShowOrHideCode.setTag(false);
       oldShowOrHideCode.setOnClickListener(this);
       
       newShowOrHideCode  = (ImageView) findViewById(R.id.code_hide_or_show_image_new);
       newShowOrHideCode.setTag(false);
       newShowOrHideCode.setOnClickListener(this);
       
       confirmShowOrHideCode  = (ImageView) findViewById(R.id.code_hide_or_show_image_confirm);
       confirmShowOrHideCode.setTag(false);
       confirmShowOrHideCode.setOnClickListener(this);
    }

    private void getData() {
        Intent intent = getIntent();
        // The string extra stored under the key "oldpassword" is the value later passed to
        // IDFManager.modifyPassWord as its user name argument.
        mUsername = intent.getExtras().getString("oldpassword");
    }

    @Override
    protected void findView() throws Exception {
    }

    @Override
    protected void setListener() throws Exception {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.back_title_text || id == R.id.back_btn){
            onBackPressed();
        }else if(id == R.id.code_hide_or_show_image_old){//密码隐藏显示 旧
        	showOrHideCode(oldShowOrHideCode, oldPasswordEditText);
        }else if(id == R.id.code_hide_or_show_image_new){//密码隐藏显示 新
        	showOrHideCode(newShowOrHideCode, newPasswordEditText);
        }else if(id == R.id.code_hide_or_show_image_confirm){//密码隐藏显示 确认密码
        	showOrHideCode(confirmShowOrHideCode, confirmPasswordEditText);	        	
        }else if(id == R.id.submit_button){//保存修改密码
        	  // The texts are copied into fields here because modifyUserPwd empties the inputs
        	  // before sending the request, and the success handler still needs newPassword.
        	  oldPassword = oldPasswordEditText.getText().toString();
              newPassword = newPasswordEditText.getText().toString();
              confirmPassword = confirmPasswordEditText.getText().toString();
              
              // Checks run in this order and stop at the first failure, each with its own toast:
              // old not empty, new not empty, new differs from old, new length from 6 to 32,
              // confirmation not empty, confirmation equals new. For example, a 5-character new
              // password fails the length test, 6 or 32 characters pass, and 33 fails.
              if (IDFTextUtil.isNull(oldPassword)) {// 检验旧密码是否为空
                  IDFToast.makeTextShort(UserChangePasswordActivity.this, R.string.old_password_caonot_null);
                  return;
              }else {// 检验新密码是否为空
                  if (IDFTextUtil.isNull(newPassword)) {
                      IDFToast.makeTextShort(UserChangePasswordActivity.this, R.string.new_password_cannot_null);
                      return;
                  } else {// 新旧密码是否相同
                      if (newPassword.equals(oldPassword)) {
                          IDFToast.makeTextShort(UserChangePasswordActivity.this, R.string.passwords_new_same_with_old);
                          return;
                      }else if(newPassword.length()<6 || newPassword.length()>32){
                    	  IDFToast.makeTextShort(UserChangePasswordActivity.this, R.string.input_password_size_error);
                          return;
                      }else { // 检验第二个密码是否为空
                          if (IDFTextUtil.isNull(confirmPassword)) {
                              IDFToast.makeTextShort(UserChangePasswordActivity.this,
                                      R.string.reinput_password_cannot_null);
                              return;
                          } else {// 检验新密码是否匹配
                              if (!newPassword.equals(confirmPassword)) {
                                  IDFToast.makeTextShort(UserChangePasswordActivity.this, R.string.passwords_not_the_same);
                                  return;
                              }else if(newPassword.length()<6 || newPassword.length()>32) {// 检验新密码长度
                            	  IDFToast.makeTextShort(UserChangePasswordActivity.this, R.string.six_num_tips);
                                  return;
                              }else{
                            	  modifyUserPwd();
                              }
                          }
                      }
                  }
              }
        }
    }
    
    /**
     * 密码显示 隐藏
     * @param hideOrShowCodeImage  需要改变图片的控件
     * @param passwordInputEditText  密码显示隐藏控件
     */
    private void showOrHideCode(ImageView hideOrShowCodeImage, EditText passwordInputEditText){   	
      // The tag records whether the password is currently visible. Each call flips it, swaps the
      // icon and switches the field between the masked and the visible password input type. The
      // new state is written back at the end so the next click reverses it.
      boolean showCode = (Boolean) hideOrShowCodeImage.getTag();
      if(showCode){
      	hideOrShowCodeImage.setBackgroundResource(R.drawable.code_hide_back);
      	showCode = false;
      	passwordInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); //隐藏
    	passwordInputEditText.setSelection( passwordInputEditText.getText().length());//光标移到末尾
      }else{
      	hideOrShowCodeImage.setBackgroundResource(R.drawable.code_show_back);
      	showCode = true;
      	passwordInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//显示
    	passwordInputEditText.setSelection( passwordInputEditText.getText().length());//光标移到末尾
      }
      hideOrShowCodeImage.setTag(showCode);
    }

    /**
     * Receives the outcome of IDFManager.modifyPassWord and acts only on what value 25. For that
     * value it shows the success toast, stores newPassword in MySharePerfance under "_userCode"
     * and in the Session, then leaves the screen. Every other value is ignored, so this handler
     * shows no message for them.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 25: // 密码修改成功
                	IDFToast.makeTextShort(UserChangePasswordActivity.this, R.string.password_modify_success);
                	MySharePerfance.getInstance(mActivity).putValue("_userCode", newPassword);
                	Session.getInstance().setPassWord(newPassword);
                	onBackPressed();
                    break;
                default:
                    break;
            }

        }
    };

    /* 清空所有密码栏 */
    public void clearPwd() {
        oldPasswordEditText.setText("");
        newPasswordEditText.setText("");
        confirmPasswordEditText.setText("");
    }

    public void modifyUserPwd(){
    	// The inputs are cleared before the request is sent, so they end up empty whatever the
    	// result. The values sent are the ones saved at submit, not the now-empty fields.
    	clearPwd();
        IDFManager.modifyPassWord(mActivity,mHandler,mUsername,oldPassword,newPassword);
    }
   
}
