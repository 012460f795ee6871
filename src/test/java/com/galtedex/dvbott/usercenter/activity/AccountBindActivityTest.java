package com.galtedex.dvbott.usercenter.activity;

import static com.galtedex.dvbott.usercenter.activity.Users.text;
import static com.galtedex.dvbott.usercenter.activity.Users.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.galtedex.Screens;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.RequestWaiter;
import com.galtedex.transport.dto.UserInfoJson;
import com.galtedex.transport.requestparameters.GetUserByCardParameters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account binding screen of the Topway build, reached from the user centre page, and binding
 * the account to another card.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBindActivityTest {

	@Before
	public void setUp() {
		Users.start();
		MyApplication.packageType = PackageType.TOPWAY;
	}

	@After
	public void tearDown() {
		MyApplication.packageType = PackageType.BASE;
	}

	@Test
	public void bindsTheAccountToAnotherCard() {
		String user = Users.loggedIn();
		UserCenterActivity page = Users.follow(new Intent(MyApplication.getInstance().getString(R.string.activity_usercenter)));
		page.findViewById(R.id.devices_choose_row).performClick();
		AccountBindActivity account = Users.next(page);
		assertEquals(user, text(account, R.id.account_bind_input_username));
		account.findViewById(R.id.account_bind_set_new_pass_commit).performClick();
		ChangeCardBindActivity change = Users.next(account);
		type(change, R.id.change_account_bind_input_card, "8000000000000006");
		change.findViewById(R.id.change_account_bind_submiit).performClick();
		Screens.until(change::isFinishing);
		assertEquals("8000000000000006", Session.getInstance().getUserInfo().getBindDeviceNo());
		GetUserByCardParameters byCard = new GetUserByCardParameters();
		byCard.setBindDeviceno("8000000000000006");
		RequestWaiter owner = new RequestWaiter();
		IDFUserCenterAgent.getInstance().getUserByCard(byCard, owner);
		assertEquals(user, owner.<UserInfoJson>json().getUser().getUserName());
	}
}
