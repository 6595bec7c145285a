/*
 * Checks how FilenameParser reads the distribution center and bin start from a path. It also
 * checks InputRecord's field access from a tab-separated line and from an IPFIX Thrift record,
 * including the defaults returned for empty and missing columns.
 */
package com.welmerix.mapred.example.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import collector.adapters.IpfixFlowRecordIdl;

import org.junit.Test;

public class InputRulesTest {

	@Test
	public void filenameGivesDistributionCenterAndBinStart() throws Exception {
		assertEquals("east", FilenameParser.getDistributionCenter("/in/east.1300000000.seq"));
		// 1300000000 rounded down to a 3600-second bin start gives 1299999600, since 361111 × 3600
		// = 1299999600.
		assertEquals(1299999600, FilenameParser.getTimeStamp("/in/east.1300000000.seq", 3600));
		try {
			// A name without a directory part is rejected with MalformedFilenameException.
			FilenameParser.getDistributionCenter("east.1300000000.seq");
			fail("a name without a directory is malformed");
		} catch (MalformedFilenameException expected) {
		}
	}

	@Test
	public void recordFieldsFromTextAndFromIpfix() {
		// Columns 0 to 9 hold digits, column 10 is empty, column 11 is text/html, and later
		// columns are absent.
		InputRecord text = new InputRecord("0\t1\t2\t3\t4\t5\t6\t7\t8\t9\t\ttext/html");
		assertEquals("Unknown", text.getStringField(InputField.UserAgent)); // empty optional column
		assertEquals("text/html", text.getStringField(InputField.ContentType));
		assertEquals("English", text.getStringField(InputField.Language)); // past the line's end
		assertEquals(0, text.getIntegerField(InputField.RecordState));
		assertEquals(0L, text.getLongField(InputField.UplinkBytes)); // required, absent

		// The setters chain, so one expression builds the record from only the fields read below.
		InputRecord ipfix = new InputRecord(new IpfixFlowRecordIdl().setFlowStartSeconds(11)
				.setSourceIpv4Address(1001).setContentType("video/mp4").setUplink(5).setRecordState((short) 1));
		assertEquals(11, ipfix.getIntegerField(InputField.FlowStartSeconds));
		assertEquals(1001, ipfix.getIntegerField(InputField.SourceIpv4Address));
		assertEquals("video/mp4", ipfix.getStringField(InputField.ContentType));
		assertEquals(5L, ipfix.getLongField(InputField.UplinkBytes));
		assertEquals(1, ipfix.getIntegerField(InputField.RecordState));
	}
}
