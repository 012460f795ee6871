/*
 * Shows a purchase screen for a video package and, when the intent's isPakage flag is set, a
 * single-item offer beside it, then sends the chosen order request. onCreate copies the product,
 * resource, policy and price extras into fields, and findView and initView bind the views and fill
 * the price tags from those fields. A tap on either order button passes the matching code triple
 * to Functions.userOrder together with the handler. The handler's messages either close the screen
 * with RESULT_CANCELED or show a toast with the returned info.
 */
package com.galtedex.dvbott.vod.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.util.Functions;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.util.IDFToast;

public class PackageOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView backText;
    private String titleName;
    private TextView titleText;
    private RelativeLayout topbar;
    private TextView orderInstruction;
    private TextView orderYear;
    private TextView orderMonth;
    private TextView yearPriceTag;
    private TextView monthPriceTag;
    private LinearLayout orderInstructionLayout3;
    private LinearLayout orderInstructionLayout4;
    private TextView orderDetail1;
    private TextView orderDetail2;
    private Boolean isPakage;
    private String singlePolicyPrice;
    private String singlePrice;
    private String singleProductCode;
    private String singleResourceCode;
    private String packagePolicyPrice;
    private String packagePrice;
    private String packageProductCode;
    private String packageResourceCode;
    private String singlePolicyCode;
    private String packagePolicyCode;

    private int priceForYear;
    private int priceForMonth;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set and every extra is copied into fields before super.onCreate runs, so
        // any view lookup or setup done during the base class's creation finds both the views and
        // the data already in place.
        setContentView(R.layout.package_order_layout);
        Intent intent = getIntent();
        // A missing flag counts as false, which leads to the package-only screen.
        isPakage = intent.getBooleanExtra("isPakage", false);
        mContext = this;
        // In package mode both offers are read; otherwise only the package extras are read and all
        // five single fields stay null.
        if (isPakage) {
            singlePolicyPrice = intent.getStringExtra("singlePolicyPrice");
            singlePrice = intent.getStringExtra("singlePrice");
            singleProductCode = intent.getStringExtra("singleProductCode");
            singleResourceCode = intent.getStringExtra("singleResourceCode");
            singlePolicyCode = intent.getStringExtra("singlePolicyCode");

            packagePolicyPrice = intent.getStringExtra("packagePolicyPrice");
            packagePrice = intent.getStringExtra("packagePrice");
            packageProductCode = intent.getStringExtra("packageProductCode");
            packageResourceCode = intent.getStringExtra("packageResourceCode");
            packagePolicyCode = intent.getStringExtra("packagePolicyCode");
        } else {
            packagePolicyPrice = intent.getStringExtra("packagePolicyPrice");
            packagePrice = intent.getStringExtra("packagePrice");
            packageProductCode = intent.getStringExtra("packageProductCode");
            packageResourceCode = intent.getStringExtra("packageResourceCode");
            packagePolicyCode = intent.getStringExtra("packagePolicyCode");
        }
        titleName = intent.getStringExtra("titleName");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findView() throws Exception {
        topbar = (RelativeLayout) findViewById(R.id.title_head);
        yearPriceTag = (TextView) findViewById(R.id.pricetag_for_year);
        monthPriceTag = (TextView) findViewById(R.id.pricetag_for_month);
        backText = (TextView) topbar.findViewById(R.id.common_title_text);
        titleText = (TextView) findViewById(R.id.back_title_text);
        orderYear = (TextView) findViewById(R.id.order_year);
        orderMonth = (TextView) findViewById(R.id.order_month);
        orderInstruction = (TextView) findViewById(R.id.order_instruction);
        // The instruction text is set to the single-order string here, whichever mode the screen
        // is in.
        orderInstruction.setText(R.string.ordersingleinstruction);
        orderInstructionLayout3 = (LinearLayout) findViewById(R.id.order_instruction3);
        orderInstructionLayout4 = (LinearLayout) findViewById(R.id.order_instruction4);
        orderDetail1 = (TextView) findViewById(R.id.order_detail1);
        orderDetail2 = (TextView) findViewById(R.id.order_detail2);
    }

    @Override
    protected void initView() throws Exception {
          topbar.findViewById(R.id.search).setVisibility(View.GONE);
          topbar.findViewById(R.id.personal).setVisibility(View.GONE);
          topbar.findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
          topbar.findViewById(R.id.back_btn).setOnClickListener(this);
          // The back text is hidden but still takes its space in the bar, so the visible back
          // button is the way out.
          backText.setVisibility(View.INVISIBLE);
          backText.setText(getString(R.string.button_back));
          backText.setOnClickListener(this);
          titleText.setVisibility(View.VISIBLE);
          titleText.setText(titleName);
        
         orderYear.setOnClickListener(this);
         orderMonth.setOnClickListener(this);

        // Package-only mode hides the month row, so the month button cannot be tapped and the null
        // single codes never reach the order call.
        if (!isPakage)/* only the package offer is shown */ {
            findViewById(R.id.order_month_layout).setVisibility(View.GONE);
            // Price choice is policy price first, then list price, then "0"; for example, policy
            // null and list "30" formats the tag with "30".
            if (packagePolicyPrice != null) {
                yearPriceTag.setText(String.format(getResources().getString(R.string.order_for_package), packagePolicyPrice));
            } else if (packagePrice != null) {
                yearPriceTag.setText(String.format(getResources().getString(R.string.order_for_package), packagePrice));
            } else {
                yearPriceTag.setText(String.format(getResources().getString(R.string.order_for_package), "0"));
            }
        } else {
            findViewById(R.id.order_month_layout).setVisibility(View.VISIBLE);
            if (packagePolicyPrice != null) {
                yearPriceTag.setText(String.format(getResources().getString(R.string.order_for_package), packagePolicyPrice));
            } else if (packagePrice != null) {
                yearPriceTag.setText(String.format(getResources().getString(R.string.order_for_package), packagePrice));
            } else {
                yearPriceTag.setText(String.format(getResources().getString(R.string.order_for_package), "0"));
            }
            // The single offer uses the same fallback order on its own price extras.
            if (singlePolicyPrice != null) {
                monthPriceTag.setText(String.format(getResources().getString(R.string.order_for_single), singlePolicyPrice));
            } else if (singlePrice != null) {
                monthPriceTag.setText(String.format(getResources().getString(R.string.order_for_single), singlePrice));
            } else {
                monthPriceTag.setText(String.format(getResources().getString(R.string.order_for_single), "0"));
            }
        }
        findViewById(R.id.detail_layout).setVisibility(View.GONE);
        orderInstructionLayout3.setVisibility(View.GONE);
        orderInstructionLayout4.setVisibility(View.GONE);
        // The detail line uses the plain package price, not the policy price shown in the tag.
        orderDetail1.setText(String.format(getResources().getString(R.string.package_instruction5), packagePrice));
        orderDetail2.setText(getResources().getString(R.string.package_instruction4));
    }

    @Override
    protected void setListener() throws Exception {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn || id == R.id.back_title_text) {
            this.onBackPressed();
        } else if (id == R.id.order_year) {
            // The year button always orders with the package codes and the month button with the
            // single codes; the outcome comes back through handler.
            Functions.userOrder(handler, packageProductCode, packageResourceCode, packagePolicyCode);
        } else if (id == R.id.order_month) {
            Functions.userOrder(handler, singleProductCode, singleResourceCode, singlePolicyCode);
        }
    }

    /**
     * Built with the no-argument Handler constructor while the activity object is constructed, so
     * it handles messages on that thread's looper, which for an activity is the main thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // RESULT_CANCELED is set before going back, so the caller receives the cancelled
                // result when this screen closes.
                case 131:
                    setResult(Activity.RESULT_CANCELED);
                    onBackPressed();
                    break;
                case 132:
                    // Here msg.obj must be a BaseJsonBean; its retInfo text is shown as a short
                    // toast.
                    IDFToast.makeTextShort(mContext, ((BaseJsonBean) msg.obj).getRetInfo());
                    break;
                default:
                    break;
            }
        }
    };
}
