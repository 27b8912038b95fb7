package com.obbero.zzhs365.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The field rules login (phone) and the profile (mail, card number, real name) rest on. */
public class UtilTest {

	@Test
	public void mobileNumbers() {
		assertTrue(Util.isMobileNO("13800000000"));
		assertTrue(Util.isMobileNO("19912345678"));
		assertFalse(Util.isMobileNO("12800000000"));
		assertFalse(Util.isMobileNO("1380000000"));
		assertFalse(Util.isMobileNO("138000000001"));
		assertFalse(Util.isMobileNO("1380000000a"));
	}

	@Test
	public void mailAddresses() {
		assertTrue(Util.isMail("li.ming@example.com"));
		assertFalse(Util.isMail("li.ming@example"));
		assertFalse(Util.isMail("li.ming.example.com"));
		assertFalse(Util.isMail("li ming@example.com"));
	}

	@Test
	public void cardNumbersAreDigitsOnly() {
		assertTrue(Util.isNumberNO("6222021234567890123"));
		assertFalse(Util.isNumberNO("6222 0212 3456"));
		assertFalse(Util.isNumberNO("62220212345678901X"));
		assertFalse(Util.isNumberNO(""));
	}

	@Test
	public void realNamesTakeOnlyChineseOrLetters() {
		assertTrue(Util.hasSpecialCharacter("张三"));
		assertTrue(Util.hasSpecialCharacter("Tom"));
		assertFalse(Util.hasSpecialCharacter("张三1"));
		assertFalse(Util.hasSpecialCharacter("张@三"));
		assertFalse(Util.hasSpecialCharacter(""));
	}
}
