/*
 * Shows an agreement page in a WebView together with either a product order form or, in
 * registration mode, just the agreement. onCreate lets the base class run first, then handleIntent
 * reads the launch intent. With the "regist" flag it switches to registration mode; otherwise it
 * loads the ProductInfo and fills in the card number, product name and monthly price. The commit
 * button requires the agreement box to be ticked. In order mode it then sends an order request for
 * the session user and product code; in registration mode it closes the screen.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.vod.ProductInfo;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.tianwei.requestparameters.OrderProductParams;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.log.IDFLog;

public class UserAuthorOrderDetailActivity extends BaseActivity {

	private TextView cardNoView;
	private TextView orderName;
	private TextView orderPrice;
	private CheckBox hasRead;
	private EditText topwayPass;
	private Button commitBtn;
	private WebView orderPortol;
	private TextView title;
	private ImageView backIcon;
	
	
	/**
	 * Taken from the "regist" extra; true means the screen only asks the user to accept the
	 * agreement.
	 */
	private boolean isRegist = false;
	/**
	 * Set only in order mode; the order click handler reads its product code, so it must be
	 * non-null whenever that handler is active.
	 */
	private ProductInfo info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent writes to views such as cardNoView, so it must run after findView has
		// assigned them, or those fields are still null.
		handleIntent();
	}

	@Override
	protected void findView() throws Exception {
		setContentView(R.layout.author_order_detail);
		cardNoView = (TextView)findViewById(R.id.author_order_detail_show_cardNo);
		orderName = (TextView)findViewById(R.id.author_order_detail_show_orderName);
		orderPrice = (TextView)findViewById(R.id.author_order_detail_show_orderPrice);
		hasRead = (CheckBox)findViewById(R.id.author_order_detail_hasRead);
		// The agreement box starts ticked, so commit goes through unless the user unticks it.
		hasRead.setChecked(true);
		topwayPass = (EditText)findViewById(R.id.author_order_detail_input_cardNo);
		commitBtn = (Button)findViewById(R.id.author_order_detail_commit_button);
		orderPortol = (WebView)findViewById(R.id.author_order_detail_buy_portol);
		
		RelativeLayout topBar = (RelativeLayout)findViewById(R.id.author_order_detail_title);
		title = (TextView)topBar.findViewById(R.id.topway_usercenter_title_text);
		title.setText(getResources().getString(R.string.author_and_order_str));
		backIcon = (ImageView) topBar.findViewById(R.id.topway_usercenter_title_back_icon);
		backIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		commitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!hasRead.isChecked()){
					IDFToast.makeTextLong(mActivity, getResources().getString(R.string.please_read_portol_first));
				}
				else
				{
					// Sends the session user name and the product code; the last two parameters
					// are passed as empty strings.
					OrderProductParams params = new OrderProductParams(Session.getInstance().getUserName(), info.getProductCode(), "", "");
					IDFUserCenterAgent.getInstance().orderedProduct(params, new RequestListener() {
						@Override
						public void onComplete(BaseJsonBean jsonBean) {
							// The reply is only written to the log; the screen is not updated and
							// stays open.
							IDFLog.d("aa", jsonBean.getRetInfo()+"--");
						}
						@Override
						public void onError(IDFError error) {
							IDFLog.e("erro", error.getRetInfo()+"--");
							super.onError(error);
						}
					});
				}
			}
		});
	}

	@Override
	protected void initView() throws Exception {
		
		
	}

	@Override
	protected void setListener() throws Exception {
		
		
	}

	private void handleIntent(){
		orderPortol.loadUrl(" file:///android_asset/top_way_protocol.html");
		Intent intent  = getIntent();
		// A missing extra reads as false, so order mode is the default.
		isRegist = intent.getBooleanExtra("regist",false);
		
		if(isRegist){
			//验证码注册
			changeRegistMode();
		}else{
			//订购产品		
			info = intent.getParcelableExtra("productInfo");
			// The card number is the device bound to the session's user, formatted into the
			// order_by_card_no string.
			cardNoView.setText(getResources().getString(R.string.order_by_card_no,
					Session.getInstance().getUserInfo().getBindDeviceNo()));
			orderName.setText(info.getProductName());
			orderPrice.setText(getResources().getString(R.string.price_per_month,info.getProductPrice()));
			
		}
	}
	
	public void changeRegistMode(){
		// Hides the block that shows order details, which stay unfilled in this mode.
		findViewById(R.id.order_detail_top_layout).setVisibility(View.GONE);
		// Replaces the order listener set in findView, so in registration mode no order request is
		// sent and info, which stays null here, is never read.
		commitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!hasRead.isChecked()){
					IDFToast.makeTextLong(mActivity, getResources().getString(R.string.please_read_portol_first_regist));
				}
				else
				{
					finish();
				}
			}
		});
		title.setText(getString(R.string.please_read_protocal));
	}
	
}
