/*
 * Sets a record's Browser field from the user agent of an HTTP access record. The first
 * constructor call reads a file of "browser,regex" lines into a static list shared by all
 * instances, converting each browser name to an ID through IDNameBiMap; later calls open the file
 * but skip reading it. annotate returns the first browser whose case-insensitive regex is found in
 * the user agent, or the ID of "Unknown".
 */
package com.welmerix.mapred.cdn.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.cdn.input.HttpAccessInputRecord;
import com.welmerix.mapred.cdn.input.HttpAccessInputRecordFields;
import com.welmerix.mapred.common.dao.IDNameBiMap;
import com.welmerix.mapred.common.dao.StringIdLookupFailure;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import netreflex.messages.StringNameType;

public class BrowserAnnotation extends IAnnotation {

	static Logger Logger = new Logger(BrowserAnnotation.class);

	static class BrowserInfo {
		private int browser;
		private Pattern browserExpr;

		public boolean match(String userAgent) {
			boolean ret = browserExpr.matcher(userAgent).find();
			if (ret)
				Logger.log(LogLevel.DEBUG, browserExpr.pattern() + " -matches- " + userAgent);

			return ret;
		}

		BrowserInfo(int browser, String browserExpr) {
			this.browser = browser;
			this.browserExpr = Pattern.compile(browserExpr, Pattern.CASE_INSENSITIVE);
		}
	};

	/**
	 * Null until the first construction loads it.
	 */
	static ArrayList<BrowserInfo> browserList = null;

	private int unknownId;

	public BrowserAnnotation(String browserIbPath) throws IOException {
		IDNameBiMap idNameBiMap = IDNameBiMap.getInstance();
		BufferedReader br = new BufferedReader(new FileReader(browserIbPath));

		int lineNo = 1;
		if (browserList == null) {

			browserList = new ArrayList<BrowserInfo>();

			String line = br.readLine();
			Logger.log(LogLevel.NOTICE, "Reading browser - UA mapping list, first one is: " + line);

			while (line != null) {

				// Only the first two tokens are used, so a regex containing a comma is cut at that
				// comma; a line without a comma throws on tokens[1] and is skipped.
				String tokens[] = line.split(",");
				try {
					browserList.add(new BrowserAnnotation.BrowserInfo(idNameBiMap.getID(StringNameType.SNT_GENERIC, tokens[0].trim()), (tokens[1].trim())));
				} catch (StringIdLookupFailure e) {
					Logger.log(LogLevel.WARNING, "Failed browser lookup for browser ", tokens[0].trim());
				} catch (ArrayIndexOutOfBoundsException e) {
					Logger.log(LogLevel.WARNING, "Ignoring line#" + lineNo + " in browser-UA mapping:" + line);
				}

				line = br.readLine();
				lineNo++;
			}
			Logger.log(LogLevel.NOTICE, "Loaded " + browserList.size() + " browser => user-agent mappings");
		}

		br.close();

		// retrieving the unknownID string context.
		try {
			// If this lookup fails, unknownId keeps the default of zero.
			unknownId = idNameBiMap.getID(StringNameType.SNT_GENERIC, "Unknown");
		} catch (StringIdLookupFailure e) {
			Logger.log(LogLevel.WARNING, "Failed lookup for string: ", "Unknown");
		}
	}

	@Override
	public boolean annotate(Object inputRecord, AnnotatedRecord annotationRecord) {
		// Checked only when the JVM runs with assertions enabled.
		assert state == AnnotationObjectState.INITED : state.toString();

		String userAgent = null;

		if (inputRecord instanceof HttpAccessInputRecord) {
			userAgent = ((HttpAccessInputRecord) inputRecord).getStringField(HttpAccessInputRecordFields.USER_AGENT);
		} else {
			// Non-HTTP records are left untouched and reported as not annotated.
			return false;
		}

		boolean bFound = false;
		// The first match wins, so the order of lines in the file sets priority.
		for (BrowserInfo browserInfo : browserList) {
			if (browserInfo.match(userAgent)) {
				annotationRecord.set(AnnotatedRecordField.Browser, browserInfo.browser);
				bFound = true;
				break;
			}
		}

		if (!bFound) {
			annotationRecord.set(AnnotatedRecordField.Browser, unknownId);
			Logger.log(LogLevel.WARNING, "Browser lookup failed for: %" + userAgent + "%" + ". Marking it Unknown");
		}

		return true;
	}
}
