/*
 * Checks the mobile-number and e-mail patterns in TestingUtil with accepted and refused samples.
 */
package com.galtedex.dvbott.usercenter.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestingUtilTest {

	@Test
	public void mobileNumbersAreElevenDigitsFromOneThreeToOneNine() {
		assertTrue(TestingUtil.isMobileNO("13812345678"));
		assertTrue(TestingUtil.isMobileNO("19912345678"));
		// A second digit of 2 is refused. Ten or twelve digits, or a letter, fail the length and
		// digit rules. Null gives false rather than an exception.
		assertFalse(TestingUtil.isMobileNO("12812345678"));
		assertFalse(TestingUtil.isMobileNO("1381234567"));
		assertFalse(TestingUtil.isMobileNO("138123456789"));
		assertFalse(TestingUtil.isMobileNO("1381234567a"));
		assertFalse(TestingUtil.isMobileNO(null));
	}

	@Test
	public void emailsNeedNameHostAndDomain() {
		assertTrue(TestingUtil.isEmail("a.b@example.com"));
		assertTrue(TestingUtil.isEmail("user+tag@mail.example.org"));
		// A host with no dot, an empty name or a space is refused, and a bare phone number is not
		// taken for an address. Null gives false.
		assertFalse(TestingUtil.isEmail("name@host"));
		assertFalse(TestingUtil.isEmail("@example.com"));
		assertFalse(TestingUtil.isEmail("a b@example.com"));
		assertFalse(TestingUtil.isEmail("13812345678"));
		assertFalse(TestingUtil.isEmail(null));
	}
}
