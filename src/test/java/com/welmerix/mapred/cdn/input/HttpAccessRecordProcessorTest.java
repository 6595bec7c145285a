/*
 * Checks the access-log processor's header-driven parsing and the file name and time helpers it
 * depends on. Comment lines give no record, and the #Fields line fixes which column feeds which
 * field. Lines in the cdn zone give nothing, and a line shorter than the header throws an array
 * index error.
 */
package com.welmerix.mapred.cdn.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.welmerix.mapred.cdn.utils.CommonUtil;
import com.welmerix.mapred.cdn.utils.DateUtil;

import org.junit.Test;

public class HttpAccessRecordProcessorTest {

	@Test
	public void headerPicksColumnsAndCdnZoneAndCommentsGiveNothing() {
		HttpAccessRecordProcessor p = new HttpAccessRecordProcessor();
		assertNull(p.parse("#Version: 1.0"));
		assertNull(p.parse("#Fields: x-vx-serial\tc-vx-zone\tcs(User-Agent)\tc-ip"));
		// The quoted user agent holds a tab but stays one column with its quotes removed. DATE
		// stays null because this header names no date column.
		HttpAccessInputRecord r = p.parse("asset-9\tedge\t\"Mozilla/5.0\tquoted\"\t198.51.100.7");
		assertEquals("asset-9", r.getStringField(HttpAccessInputRecordFields.OBJECT_ID));
		assertEquals("Mozilla/5.0\tquoted", r.getStringField(HttpAccessInputRecordFields.USER_AGENT));
		assertEquals("198.51.100.7", r.getStringField(HttpAccessInputRecordFields.VIEWER_IP));
		assertNull(r.getStringField(HttpAccessInputRecordFields.DATE));
		assertNull(p.parse("asset-9\tcdn\tua\t198.51.100.7"));
		try {
			p.parse("asset-9\tedge");
			fail("a line with fewer columns than the header is dropped by the mapper");
		} catch (ArrayIndexOutOfBoundsException e) {
			// BaseCubeMapper counts it as a parsing failure
		}
	}

	@Test
	public void fileNameGivesTypeAndAccountAndDateTimeIsGmt() {
		assertEquals(InputFileTypes.HTTPACCESS, CommonUtil.getType("file:/logs/httpaccess_42_20240101.log"));
		assertEquals(InputFileTypes.UNKNOWN, CommonUtil.getType("/logs/error_42_20240101.log"));
		assertEquals(42, CommonUtil.getServiceAccountId("/logs/httpaccess_42_20240101.log"));
		// The fractional .750 is dropped and the time is read as GMT, giving whole epoch seconds.
		assertEquals(1704103350L, DateUtil.getRecordEndTime("2024-01-01", "10:02:30.750"));
	}
}
