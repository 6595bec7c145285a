/*
 * Checks the line parsers for access-log, tracker, event, collection, billing and storage input,
 * one line each. It also covers the HLS profile extraction and the input file type helpers.
 */
package com.welmerix.mapred.cdn2_2.cdn.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welmerix.cdn.input.CollectionInputRecord;
import com.welmerix.cdn.input.EventInputRecord;
import com.welmerix.cdn.input.TrackerInputRecord;
import com.welmerix.cdn.input.WebsiteInputRecord;
import com.welmerix.mapred.cdn2_2.annotation.HLSStreamAnnotation;

import org.junit.Test;

public class RecordParsersTest {

	@Test
	public void accessLogLinesSplitIntoFieldsAndLosePorts() {
		// The port is stripped from the client address, the bracketed +0000 time becomes epoch
		// seconds, and dash fields become 0. The object id, cache code and byte count come from
		// the columns after the user agent.
		WebsiteInputRecord w = WebsiteInputRecordParser.parse("198.51.100.7:5000 - - [03/Oct/2011:12:05:10 +0000] "
				+ "\"GET /hls/s1-05-00002.ts HTTP/1.1\" 200 - \"-\" \"Mozilla/5.0 (X11)\" a b 12345 CACHE_MISS 2100 x -");
		assertEquals("198.51.100.7", w.endUserIp);
		assertEquals(1317643510L, w.endTime);
		assertEquals("GET /hls/s1-05-00002.ts HTTP/1.1", w.url);
		assertEquals(0L, w.bodyToClientBytes);
		assertEquals("Mozilla/5.0 (X11)", w.userAgent);
		assertEquals(12345L, w.objectId);
		assertEquals("CACHE_MISS", w.cacheDispositionCode);
		assertEquals(2100L, w.bytesDownloaded);
		assertEquals(0L, w.bytesFromOrigin);
		// A .ts segment name gives a pattern built from its middle number, and a URL without one
		// gives Unknown.
		assertEquals("*05*.ts", HLSStreamAnnotation.getProfileFromUrl(w.url));
		assertEquals("Unknown", HLSStreamAnnotation.getProfileFromUrl("GET /index.html"));

		TrackerInputRecord t = TrackerInputRecordParser.parse(
				"192.0.2.1 - - [03/Oct/2011:12:06:00 +0000] \"GET /a HTTP/1.1\" 404 - \"-\" \"pcd/1\" - x 7");
		assertEquals(404, t.statusCode);
		assertEquals(0L, t.bytesDownloaded);
		// A dash account id becomes -1 rather than 0.
		assertEquals(-1, t.serviceAccountId);
		assertEquals(7L, t.objectId);
	}

	@Test
	public void csvLinesKeepTheirRulesForDashesSuffixesAndErrorCodes() {
		// ac-1.CDN loses its suffix while ac-1.cdn.net below stays whole, and the quoted user
		// agent keeps its comma.
		EventInputRecord e = EventInputRecordParser.parse("ac-1.CDN,20111003T120500,9,-,WP:web,-,x,192.0.2.1:80,y,\"UA, with comma\"");
		assertEquals("ac-1", e.deliveryAppliance);
		assertEquals(1317643500L, e.endTime);
		assertEquals(0L, e.duration);
		assertEquals(0L, e.bytesDownloaded);
		assertEquals("192.0.2.1", e.endUserIp);
		assertEquals("UA, with comma", e.userAgent);
		assertEquals("ac-1.cdn.net", EventInputRecordParser.parse("ac-1.cdn.net,20111003T120500,9,1,WP:web,1,x,1.2.3.4,y,UA").deliveryAppliance);

		CollectionInputRecord c = CollectionInputRecordParser.parse("1317646800,2011100312,events,7796,0,OK");
		// The record time comes out one hour before the first column. A zero size with OK becomes
		// File Size 0, while a seventh column or a non-OK status becomes the error code.
		assertEquals(1317643200L, c.logDownloadForTime);
		assertEquals("File Size 0", c.errorCode);
		assertEquals("Timeout", CollectionInputRecordParser.parse("1317646800,20111003,events,7796,0,OK,Timeout").errorCode);
		assertEquals("Refused", CollectionInputRecordParser.parse("1317646800,20111003,events,7796,0,Refused").errorCode);

		assertNull(BillingInputRecordParser.parse("a,b,c,d,1,e,f"));
		assertEquals(1048576L, BillingInputRecordParser.parse("x,Maximum content disk usage over period,y,z,1048576,a,b").edgeStorage);
		assertEquals(25.0, StorageInputRecordParser.parse("\"7796\",\"Acme\",\"50.0\",\"25.0\",\"50.0\"").storageUsageGB, 0);
		assertEquals(InputFileTypes.CPU_UTILIZATION, InputFileTypes.getType("/in/cpu_usage.da.a.b.2011100312"));
		assertEquals("da.a.b.2011100312", InputFileTypes.getKey("/in/cpu_usage.da.a.b.2011100312"));
	}
}
