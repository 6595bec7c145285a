/*
 * Annotates a record with a GGSN ID derived from its bearer GGSN address. init loads three side
 * files into static maps: GGSN names to IDs, dotted IPv4 addresses to IP-entry IDs, and IP-entry
 * IDs to GGSN IDs. The name map is used only to find the reserved not-found ID. Address keys are
 * stored as decimal strings of the unsigned 32-bit value. annotate chains an address through the
 * address map and then the IP-entry map, and writes the not-found ID when either lookup misses.
 */
package com.welmerix.mapred.atlas.annotation.ggsn;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.annotation.AnnotationBase;
import com.welmerix.mapred.common.annotation.AnnotationResult;
import com.welmerix.mapred.common.annotation.IAnnotationRecord;
import com.welmerix.mapred.common.annotation.IBHandler;
import com.welmerix.mapred.common.annotation.NameIdParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import netreflex.messages.reserved_names.Ggsn_ReservedNames;
import netreflex.messages.reserved_names.reserved_namesConstants;

import org.apache.hadoop.mapreduce.TaskInputOutputContext;

public class GgsnAnnotation extends AnnotationBase {

	static Logger Logger = new Logger(GgsnAnnotation.class);
	static Map<String, Integer> ggsnMap = null;
	static Map<String, Integer> ggsnipMap = null;
	static Map<Integer, Integer> ggsnipidMap = null;

	public static Integer GGSN_NOT_FOUND;

	public static String intToIp(int i) {

		return ((i >> 24) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + (i & 0xFF);
	}

	@Override
	public int annotate(IAnnotationRecord irec) {
		IGgsnAnnotationRecord rec = (IGgsnAnnotationRecord) irec;
		long ggsnid = GGSN_NOT_FOUND;
		if (rec.isSetBearerGgsnAddress()) {
			Long ggsn = rec.getBearerGgsnAddress();

			// TODO: optimize this. Instead of two map directly map
			// addressto ggsn name.
			Integer id = ggsnipMap.get(Long.toString(ggsn & 0xFFFFFFFFL));
			if (id != null) {
				Integer tempggsnid = ggsnipidMap.get(id);
				if (tempggsnid != null) {
					ggsnid = tempggsnid;
					rec.setGGSN(ggsnid);
					incrementCounter(SUCCESS);
					return AnnotationResult.SUCCESS.ordinal();
				}

			}
		}
		// Both the miss path and the hit path return the SUCCESS ordinal, so only the SUCCESS and
		// FAILURE counters tell them apart.
		rec.setGGSN(ggsnid);
		incrementCounter(FAILURE);
		return AnnotationResult.SUCCESS.ordinal();
	}

	private String changeIpToInteger(String addr) {
		String addrArray[] = addr.split("\\.");
		long num = 0;
		for (int i = 0; i < addrArray.length; i++) {
			int power = 3 - i;
			if (Integer.parseInt(addrArray[i]) > 255) {
				Logger.log(LogLevel.ERROR, "Wrong IP Address encountered.");
				return null;
			}
			num += (Integer.parseInt(addrArray[i]) * Math.pow(256, power));
		}
		return (new Long(num)).toString();
	}

	// TODO: Test For Multiple Initialization
	@Override
	public boolean isInited() {
		return (ggsnMap != null);
	}

	private static String GGSN_IP_FILE = "ggsn_ip_file";
	private static String GGSN_FILE = "ggsn_file";
	private static String GGSN_IP_ID_FILE = "ggsn_ip_id_file";

	@Override
	public void init(TaskInputOutputContext context) throws IOException {

		// The maps are static, so once isInited is true every later instance reuses them without
		// reopening the files.
		if (isInited()) {
			return;
		}
		BufferedReader ggsnipfile = IBHandler.getBufferedReader(context, getClass(), GGSN_IP_FILE);
		BufferedReader ggsnfile = IBHandler.getBufferedReader(context, getClass(), GGSN_FILE);
		BufferedReader ggsnipidfile = IBHandler.getBufferedReader(context, getClass(), GGSN_IP_ID_FILE);

		NameIdParser nameIdParser = new NameIdParser();
		ggsnMap = nameIdParser.parse(ggsnfile);
		ggsnipMap = new HashMap<String, Integer>();
		Pattern p = null;
		String line = "";
		p = Pattern.compile("\\s*(\\d+):\\s\\[(.*)\\]$");
		line = "";

		Matcher m = p.matcher(line);

		// Read errors on the address file are logged, and the map keeps whatever lines were read
		// before the error. Read errors on the IP-entry file below propagate to the caller.
		try {
			while ((line = ggsnipfile.readLine()) != null) {
				m.reset(line);
				boolean matched = m.matches();
				if (matched) {
					ggsnipMap.put(changeIpToInteger(m.group(2)), Integer.parseInt(m.group(1)));
				}
			}
		} catch (IOException e) {
			Logger.log(LogLevel.ERROR, "Exception occurred : ", e);
		}

		// /////////////// ggsnipmap done /////////////////////
		// SAMPLE LINE : 1:47

		p = Pattern.compile("^\\s*(\\d+):\\s*(\\d+)\\s*$");
		line = "";
		m = p.matcher(line);
		ggsnipidMap = new HashMap<Integer, Integer>();

		while ((line = ggsnipidfile.readLine()) != null) {
			m.reset(line);
			if (m.matches()) {
				Integer ggsnipid = Integer.parseInt(m.group(1));
				Integer ggsnid = Integer.parseInt(m.group(2));
				ggsnipidMap.put(ggsnipid, ggsnid);
			}
		}
		// /////////////// ggsnipidmap done /////////////////////

		GGSN_NOT_FOUND = ggsnMap.get(reserved_namesConstants.GGSN_RESERVED_NAMES.get(Ggsn_ReservedNames.GGSN_NOT_FOUND));
		// Clearing ggsnMap makes isInited false again, so a later init reloads all three files
		// instead of leaving GGSN_NOT_FOUND null.
		if (GGSN_NOT_FOUND == null) {
			ggsnMap = null;
			throw new IOException("GGSN file has no entry for the reserved not-found name");
		}
		/*
		 * For failure handling while mapping GGSN name with ID which is used if
		 * any unknown ggsn is found in the ggsn Map
		 */

		Logger.log(LogLevel.NOTICE, "Unknown GGSN is mapped to : ", GGSN_NOT_FOUND);
	}
}
