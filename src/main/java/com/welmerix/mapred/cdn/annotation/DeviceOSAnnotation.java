/*
 * Sets a record's Device and OS fields from the user agent of an HTTP access record. The first
 * constructor call reads a file of "device,os,regex" lines into a static list shared by all
 * instances, converting both names to IDs through IDNameBiMap; later calls open the file but skip
 * reading it. annotate takes the first entry whose case-insensitive regex is found in the user
 * agent, or the ID of "Unknown" for both fields.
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

public class DeviceOSAnnotation extends IAnnotation {

	static Logger Logger = new Logger(DeviceOSAnnotation.class);

	static class OperatingSystemInfo {
		/**
		 * Takes the device and OS string IDs and the user-agent regex.
		 */
		OperatingSystemInfo(int deviceType2, int os2, String string) {
			this.deviceType = deviceType2;
			this.os = os2;
			this.osExpr = Pattern.compile(string, Pattern.CASE_INSENSITIVE);
		}

		private int deviceType;
		private int os;
		private Pattern osExpr;

		public boolean match(String userAgent) {
			boolean ret = osExpr.matcher(userAgent).find();
			if (ret)
				Logger.log(LogLevel.DEBUG, osExpr.pattern() + " -matches- " + userAgent);

			return ret;
		}
	}

	/**
	 * Null until the first construction loads it.
	 */
	static ArrayList<OperatingSystemInfo> osList = null;
	/**
	 * Stays zero if the "Unknown" lookup below fails.
	 */
	private int unknownId = 0;

	public DeviceOSAnnotation(String osIbPath_) throws IOException {
		IDNameBiMap idNameBiMap = IDNameBiMap.getInstance();
		BufferedReader br = null;
		br = new BufferedReader(new FileReader(osIbPath_));

		int lineNo = 1;

		if (osList == null) {

			osList = new ArrayList<OperatingSystemInfo>();
			String line = br.readLine();
			Logger.log(LogLevel.NOTICE, "Reading OS - UA mapping list, first one is: " + line);

			while (line != null) {
				String tokens[] = line.split(",");
				try {
					// A failed lookup of either name skips the whole line, and a line with fewer
					// than three tokens is skipped with a warning; a regex containing a comma is
					// cut at that comma.
					osList.add(new DeviceOSAnnotation.OperatingSystemInfo(idNameBiMap.getID(StringNameType.SNT_GENERIC, tokens[0].trim()), idNameBiMap.getID(
							StringNameType.SNT_GENERIC, tokens[1].trim()), tokens[2].trim()));
				} catch (StringIdLookupFailure e) {
					Logger.log(LogLevel.WARNING, "Failed operating system lookup for OS/device ", tokens[0].trim(), tokens[1].trim());
				} catch (ArrayIndexOutOfBoundsException e) {
					Logger.log(LogLevel.WARNING, "Ignoring line#" + lineNo + " in OS-UA mapping:" + line);
				}

				line = br.readLine();
				lineNo++;
			}

			Logger.log(LogLevel.NOTICE, "Loaded " + osList.size() + " OS => user agent mappings");
		}

		br.close();

		// retrieving the unknownID string context.
		try {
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
		// The first match wins, so the order of lines in the file sets priority; one match sets
		// both Device and OS.
		for (OperatingSystemInfo osInfo : osList) {
			if (osInfo.match(userAgent)) {
				annotationRecord.set(AnnotatedRecordField.Device, osInfo.deviceType);
				annotationRecord.set(AnnotatedRecordField.OS, osInfo.os);
				bFound = true;
				break;
			}
		}

		if (!bFound) {
			annotationRecord.set(AnnotatedRecordField.Device, unknownId);
			annotationRecord.set(AnnotatedRecordField.OS, unknownId);
			Logger.log(LogLevel.WARNING, "Operating System lookup failed for: %" + userAgent + "%" + ".Marking it Unknown");
		}

		return true;
	}

}
