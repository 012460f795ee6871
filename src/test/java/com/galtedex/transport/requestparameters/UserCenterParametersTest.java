/*
 * Checks the user-centre parameter rules through checkParams alone. A missing field comes back as
 * CHECK_ERROR with the field's key. Storing a live favourite is refused for a logged-in user whose
 * type is "1". These tests change the shared Session, so the favourites test puts it back when it
 * finishes.
 */
package com.galtedex.transport.requestparameters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galtedex.dvbott.util.Session;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.tianwei.requestparameters.ChangeCardNumParams;
import com.galtedex.transport.tianwei.requestparameters.MobileRegisterParams;
import com.galtedex.transport.util.IDFError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the user-centre parameters: required fields and the refusal of visitors.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterParametersTest {

	/**
	 * Fails unless the parameters report CHECK_ERROR and name exactly this key.
	 */
	private static void assertMissing(String key, BaseParameters params) {
		IDFError error = params.checkParams();
		assertEquals(IDFError.CHECK_ERROR, error.getRet());
		assertEquals(key, error.getKey());
	}

	@Test
	public void requiredFieldsAreNamed() {
		LoginParameters login = new LoginParameters();
		login.setUserName("13900000001");
		assertMissing("passwd", login);
		login.setPasswd("secret1");
		assertNull(login.checkParams());
		assertMissing("validCode", new MobileRegisterParams("13900000001", "secret1", " ", null));
		ChangeCardNumParams card = new ChangeCardNumParams();
		card.setUserName("13900000001");
		card.setBindDeviceno("8000000000000001");
		assertMissing("passwd", card);
		GetCommentByAssetIdParameters comments = new GetCommentByAssetIdParameters();
		comments.setObjID("ASSET9");
		comments.setCurPage(1);
		assertMissing("pageSize", comments);
		// Text that is not JSON gives null from fromJson rather than an exception.
		assertNull(login.fromJson("<html>"));
	}

	@Test
	public void visitorsMayNotStoreFavourites() {
		Session session = Session.getInstance();
		UserInfo visitor = new UserInfo();
		// The refusal depends on the Session: a logged-in user of type "1" gets IS_VIRTUAL_USER,
		// and type "0" passes.
		visitor.setUserType("1");
		session.setUserInfo(visitor);
		session.setLogined(true);
		try {
			AddLiveFavoriteParameters live = new AddLiveFavoriteParameters();
			live.setUserCode("guest1");
			live.setResourceCode("CHANNEL1");
			assertEquals(IDFError.IS_VIRTUAL_USER, live.checkParams().getRet());
			visitor.setUserType("0");
			assertNull(live.checkParams());
		} finally {
			session.setLogined(false);
			session.setUserInfo(new UserInfo());
		}
	}
}
