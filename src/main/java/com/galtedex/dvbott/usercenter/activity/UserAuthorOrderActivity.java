/*
 * Lists the user's ordered and not-yet-ordered products as expandable rows. onCreate prepares the
 * inflater, then initData asks IDFManager for both lists and passes mHandler. Each result arrives
 * later as a message, which mHandler turns into rows. Rows are appended to the matching container
 * and never cleared, so a repeated message adds the same products again. A row's button opens the
 * order detail screen with its product attached.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.vod.ProductInfo;

import java.util.ArrayList;

public class UserAuthorOrderActivity extends BaseActivity {
	private ImageView backIcon;

	private LinearLayout hasOrderLayout;

	private LinearLayout wantCancleLayout;

	private LinearLayout hasNotOrderLayout;

	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflater must exist before initData runs, because the handler uses it to build rows
		// as soon as a result arrives.
		inflater = LayoutInflater.from(this);
		initData();
	}

	@Override
	protected void findView() throws Exception {
		setContentView(R.layout.author_order);
		hasOrderLayout = (LinearLayout) findViewById(R.id.has_order_layout);
		wantCancleLayout = (LinearLayout) findViewById(R.id.want_cancle_order_layout);
		hasNotOrderLayout = (LinearLayout) findViewById(R.id.has_not_order_layout);

		RelativeLayout topBar = (RelativeLayout) findViewById(R.id.author_order_layout_title);
		TextView title = (TextView) topBar
				.findViewById(R.id.topway_usercenter_title_text);
		title.setText(getResources().getString(R.string.author_and_order_str));

		backIcon = (ImageView) topBar
				.findViewById(R.id.topway_usercenter_title_back_icon);
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	
	/**
	 * Each result fills only its own container, so the order in which the two answers come back
	 * does not matter.
	 */
	public void initData(){
		IDFManager.queryOrderedProductInfos(mActivity, mHandler);
		IDFManager.getUnOrderedProduct(mActivity, mHandler);
	}
	
	// 18: ordered products, 20: unordered products
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 18:
				// The cast trusts the sender to have put an ArrayList of ProductInfo in obj; a
				// null list adds no rows.
				initOrderLayout((ArrayList<ProductInfo>)msg.obj);
				
				break;
			case 20:
				initUnOrderLayout((ArrayList<ProductInfo>)msg.obj);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * One row is inflated per product and appended to hasOrderLayout, so a list of three products
	 * adds three rows, each with a 20-pixel gap above it. Inflating with a null parent drops the
	 * layout's own root params, which is why explicit full-width params are passed to addView.
	 */
	private void initOrderLayout(final ArrayList<ProductInfo> infoList){
		if(infoList != null){
			for(final ProductInfo productInfo:infoList){
				RelativeLayout layout = (RelativeLayout) inflater.inflate(
						R.layout.productinfo_item_layout, null);
				TextView infoTitle = (TextView) layout.findViewById(R.id.order_info_title);
				TextView orderCancle = (TextView) layout.findViewById(R.id.order_or_cancle);
				ImageView icon = (ImageView) layout.findViewById(R.id.icon_arrow);
				final RelativeLayout childLayout = (RelativeLayout)layout.findViewById(R.id.order_infos_hide);
				icon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The arrow toggles the hidden details panel and swaps its own drawable to
						// point up while the panel is open and down while it is closed.
						if(childLayout.getVisibility() == View.VISIBLE){
							childLayout.setVisibility(View.GONE);
							v.setBackgroundResource(R.drawable.arrow_down_direct);
						}else{
							childLayout.setVisibility(View.VISIBLE);
							v.setBackgroundResource(R.drawable.arrow_up_direct);
						}
						
					}
				});
				
				orderCancle.setVisibility(View.INVISIBLE);
				orderCancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setAction(getString(R.string.activity_userauthororderdetail));
						// The product is sent as the productInfo extra, so the detail screen must
						// read it under that key.
						intent.putExtra("productInfo", productInfo);
						startActivity(intent);
					}
				});
				
				icon.setVisibility(View.VISIBLE);
				orderCancle.setText(getResources().getString(R.string.cancle_order));
				
				infoTitle.setText(getResources().getString(R.string.order_info_title, productInfo.getProductName(),productInfo.getProductPrice()));
				
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
				        LinearLayout.LayoutParams.FILL_PARENT,
				        LinearLayout.LayoutParams.WRAP_CONTENT);  
				params.topMargin = 20;
				hasOrderLayout.addView(layout, params);
			}
		}
	}
	
	private void initWantCancleLayout(ArrayList<ProductInfo> infoList){
		
	}
	
	/**
	 * Builds rows the same way as initOrderLayout, but into hasNotOrderLayout, with the button
	 * labeled as order and an arrow that toggles the panel without changing its own drawable.
	 */
	private void initUnOrderLayout(final ArrayList<ProductInfo> infoList){
		if(infoList != null){
			for(final ProductInfo productInfo:infoList){
				RelativeLayout layout = (RelativeLayout) inflater.inflate(
						R.layout.productinfo_item_layout, null);
				TextView infoTitle = (TextView) layout.findViewById(R.id.order_info_title);
				TextView orderCancle = (TextView) layout.findViewById(R.id.order_or_cancle);
				ImageView icon = (ImageView) layout.findViewById(R.id.icon_arrow);
				final RelativeLayout childLayout = (RelativeLayout)layout.findViewById(R.id.order_infos_hide);
				icon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(childLayout.getVisibility() == View.VISIBLE){
							childLayout.setVisibility(View.GONE);
						}else{
							childLayout.setVisibility(View.VISIBLE);
						}
						
					}
				});
				
				icon.setVisibility(View.VISIBLE);
				orderCancle.setText(getResources().getString(R.string.order));
				
				infoTitle.setText(getResources().getString(R.string.order_info_title, productInfo.getProductName(),productInfo.getProductPrice()));
				
				orderCancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setAction(getString(R.string.activity_userauthororderdetail));
						intent.putExtra("productInfo", productInfo);
						startActivity(intent);
					}
				});
				
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
				        LinearLayout.LayoutParams.FILL_PARENT,
				        LinearLayout.LayoutParams.WRAP_CONTENT);  
				params.topMargin = 20;
				hasNotOrderLayout.addView(layout, params);
			}
		}
	}

	@Override
	protected void initView() throws Exception {
		
	}

	@Override
	protected void setListener() throws Exception {
		
	}

}
