/*
 * Pins the text helpers behind the list, detail and sign-in screens with fixed inputs. The areas
 * covered are publish times relative to now, read counts, cleanup of server HTML, the password
 * digest, and the phone and email checks. Relative times come from ago(), so the clock matters
 * only through the margins chosen below.
 */
package com.calbedor.bj.zxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.SuperDateUtils;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.utils.Utils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Texts the list and detail screens show, and the sign-in checks. */
public class FormatTest {

	/**
	 * Formats the moment millis before now in the server's timestamp layout, so getTime sees a
	 * relative age. Callers add spare seconds to stay clear of a unit boundary: 5 min 10 s still
	 * reads 5分钟前 even if the test runs slowly.
	 */
	private static String ago(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
				.format(new Date(System.currentTimeMillis() - millis));
	}

	@Test
	public void publishTimes() {
		assertEquals("刚刚", TimeUtil.getTime(ago(5 * 1000)));
		assertEquals("5分钟前", TimeUtil.getTime(ago(5 * 60 * 1000 + 10 * 1000)));
		assertEquals("3小时前", TimeUtil.getTime(ago(3 * 3600 * 1000 + 60 * 1000)));
		assertEquals("2016-08-29", TimeUtil.getTime("2016-08-29 09:49:40"));
		assertEquals("昨天", TimeUtil.getTime("昨天"));
		assertEquals("", TimeUtil.getTime(null));
		// timeSub gives the gap in seconds, so one hour apart is 3600.
		assertEquals(3600, SuperDateUtils.timeSub("2016-08-29 09:00:00", "2016-08-29 10:00:00"));
	}

	@Test
	public void readCounts() {
		assertEquals("0阅", TimeUtil.getReadCount("0"));
		assertEquals("10000阅", TimeUtil.getReadCount("10000"));
		// Counts above 10000 are shown in units of ten thousand with one decimal, so 12345 gives
		// 1.2万. Exactly 10000 stays a plain number.
		assertEquals("1.2万阅", TimeUtil.getReadCount("12345"));
		assertEquals("25.0万阅", TimeUtil.getReadCount("250000"));
		// Both null and the literal text "null" read as zero.
		assertEquals("0阅", TimeUtil.getReadCount(null));
		assertEquals("0阅", TimeUtil.getReadCount("null"));
	}

	@Test
	public void serverTextIsCleaned() {
		assertEquals("第一段\n第二段 <完>", StringUtil.replace("<p>第一段</p><p>第二段&nbsp;&lt;完&gt;</p>"));
		assertEquals("", StringUtil.replace(null));
	}

	@Test
	public void passwordDigestAndAccountChecks() {
		// Expects the lower-case hex MD5 of the password text.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", Utils.md5("123456"));
		assertTrue(Utils.isMobileNO("13812345678"));
		// Eleven digits with an accepted prefix pass. A 128 prefix and a ten-digit number are
		// refused.
		assertFalse(Utils.isMobileNO("12812345678"));
		assertFalse(Utils.isMobileNO("1381234567"));
		assertTrue(Utils.isEmail("reader@news.example.com"));
		// An address needs both an @ and a dotted domain.
		assertFalse(Utils.isEmail("reader@news"));
		assertFalse(Utils.isEmail("reader.news.com"));
	}
}
