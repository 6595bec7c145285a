/*
 * Resolves a record's bearer SGSN address to an SGSN id by chaining two lookup tables that init
 * loads once into static maps shared by all instances in the JVM. The IP file maps each dotted
 * address, stored as the decimal string of its 32-bit value, to an IP id. The IP-id file maps that
 * IP id to an SGSN id. The SGSN name/id file only supplies the not-found id used whenever either
 * lookup misses. init must complete before annotate, because annotate reads the static maps and
 * SGSN_NOT_FOUND without checking them.
 */
package com.welmerix.mapred.atlas.annotation.sgsn;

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

import netreflex.messages.reserved_names.Sgsn_ReservedNames;
import netreflex.messages.reserved_names.reserved_namesConstants;

import org.apache.hadoop.mapreduce.TaskInputOutputContext;

public class SgsnAnnotation extends AnnotationBase {

	static Logger Logger = new Logger(SgsnAnnotation.class);

	static Map<String, Integer> sgsnMap = null;
	static Map<String, Integer> sgsnipMap = null;
	static Map<Integer, Integer> sgsnipidMap = null;

	public static Integer SGSN_NOT_FOUND = null;

	@Override
	public int annotate(IAnnotationRecord irec) {
		ISgsnAnnotationRecord rec = (ISgsnAnnotationRecord) irec;
		
		// Unboxes SGSN_NOT_FOUND, so this needs init to have set it first.
		long sgsnid = SGSN_NOT_FOUND;	
		if (rec.isSetBearerSgsnAddress()) {
			Long sgsn = rec.getBearerSgsnAddress();
			// Keys are decimal strings of the unsigned 32-bit address, matching what
			// changeIpToInteger stores during init.
			Integer id = sgsnipMap.get(Long.toString(sgsn & 0xFFFFFFFFL));
			if (id != null) {
				// Second hop: from the IP id found above to the SGSN id.
				Integer tempsgsnid = sgsnipidMap.get(id);
				if(tempsgsnid != null) {
				sgsnid = tempsgsnid;
				rec.setSGSN(sgsnid);
				incrementCounter(AnnotationBase.SUCCESS);
				return AnnotationResult.SUCCESS.ordinal();
				}
			}
		} 
		// Reached when the address is unset, unknown, or its IP id has no SGSN. The record still
		// gets the not-found id and the method still returns SUCCESS; only the counter records the
		// miss.
		rec.setSGSN(sgsnid);
		incrementCounter(AnnotationBase.FAILURE);
		return AnnotationResult.SUCCESS.ordinal();
		}

	private String changeIpToInteger(final String addr) {

		String[] addrArray = addr.split("\\.");
		long num = 0;

		for (int i = 0; i < addrArray.length; i++) {
			int power = 3 - i;

			if (Integer.parseInt(addrArray[i]) > 255) {
				Logger.log(LogLevel.ERROR, "Wrong IP Address encountered.");
				return null;
			}
			num = num
					+ (long) ((Integer.parseInt(addrArray[i]) % 256 * Math
							.pow(256, power)));

		}
		return new Long(num).toString();
	}

	@Override
	public boolean isInited() {
		return sgsnMap != null;
	}
	private static String SGSN_IP_FILE = "sgsn_ip_file";
	private static String SGSN_FILE = "sgsn_file";
	private static String SGSN_IP_ID_FILE = "sgsn_ip_id_file";

	@Override
	public void init(TaskInputOutputContext context) throws IOException {

		// The maps are static, so once one instance has loaded them every later init is a no-op.
		if (isInited()) {
			return;
		}

		BufferedReader sgsnipfile = IBHandler.getBufferedReader(context,
				getClass(), SGSN_IP_FILE);
		BufferedReader sgsnfile = IBHandler.getBufferedReader(
				context, getClass(), SGSN_FILE);
		BufferedReader sgsnipidfile = IBHandler.getBufferedReader(
				context, getClass(), SGSN_IP_ID_FILE);

		NameIdParser nameIdParser = new NameIdParser();
		SgsnAnnotation.sgsnMap = nameIdParser.parse(sgsnfile);
		sgsnipMap = new HashMap<String, Integer>();

		String line = "";

		//SGSN ip file load & map
		Pattern p = Pattern.compile("\\s*(\\d+):\\s\\[(.*)\\]$");
		Matcher m = p.matcher(line);
		String ip=null;
		String id=null;
		try {
			while ((line = sgsnipfile.readLine()) != null) {

				m.reset(line);
				boolean matched = m.matches();
				if(matched) {
					ip=m.group(2);
					id = m.group(1);
					
					sgsnipMap.put(changeIpToInteger(ip), Integer.parseInt(id));

				}

			}
		}catch (IOException e) {
			// A read failure here is logged and loading goes on with the entries read so far,
			// unlike the IP-id loop below, whose IOException leaves init.
			Logger.log(LogLevel.ERROR, "Exception occurred : ", e);
		}

		//sgsn ip id file load & map 
		p = Pattern.compile("^\\s*(\\d+):\\s*(\\d+)\\s*$");
		line = "";
		m = p.matcher(line);

		sgsnipidMap = new HashMap<Integer, Integer>();

		// Lines look like "12: 7" (IP id, SGSN id); non-matching lines are skipped and a repeated
		// IP id keeps its last value.
		while ((line = sgsnipidfile.readLine()) != null) {
			m.reset(line);
			if (m.matches()) {
				Integer sgsnipid = Integer.parseInt(m.group(1));
				Integer sgsnid = Integer.parseInt((m.group(2)));

				sgsnipidMap.put(sgsnipid, sgsnid);
			}
		}
		// SGSN NOT FOUND MAP
		SGSN_NOT_FOUND = sgsnMap.get(reserved_namesConstants.SGSN_RESERVED_NAMES
				.get(Sgsn_ReservedNames.SGSN_NOT_FOUND));
		// Resetting sgsnMap keeps isInited false, so a later init call reloads everything instead
		// of running with no fallback id.
		if (SGSN_NOT_FOUND == null) {
			sgsnMap = null;
			throw new IOException("SGSN file has no entry for the reserved not-found name");
		}
		Logger.log(LogLevel.NOTICE, "Unknown SGSN is mapped to : ",
				SGSN_NOT_FOUND);
	}

}
