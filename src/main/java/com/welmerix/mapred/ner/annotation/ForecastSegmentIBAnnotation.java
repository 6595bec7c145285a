/*
 * Finds a forecast segment id for five subscriber attributes by scanning a static map, keyed by
 * five-value lists read from a comma-separated file. init loads that map from the first reader
 * only once, and all instances share it. getForecastSegmentId lowercases its inputs and matches
 * them loosely against each key, while annotate does nothing and returns true.
 */
package com.welmerix.mapred.ner.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForecastSegmentIBAnnotation extends IAnnotation {

	private Logger logger = new Logger(getClass());
	private static final String other = "UNKNOWN";
	private static String FIELD_SEPARATOR = ",";

	static Map<List<String>, String> devSegmentMap;

	@Override
	public boolean annotate(Object inputRecord, AnnotatedRecord annotatedRecord) {
		return true;
	}

	public String getForecastSegmentId(String owner_type, String tech_type, 
			String device_type, String os_type, String owner){
		String devSegmentId = null;
		// Any null or empty argument returns "UNKNOWN" without touching the map.
		if (owner_type==null || owner_type.isEmpty() || tech_type==null || tech_type.isEmpty() || device_type==null || device_type.isEmpty() || os_type==null || os_type.isEmpty() || owner==null || owner.isEmpty()) {
			return other;
		}
		owner_type = owner_type.toLowerCase();
		device_type = device_type.toLowerCase();
		os_type = os_type.toLowerCase();
		tech_type = tech_type.toLowerCase();
		owner = owner.toLowerCase();
		// The map must already be loaded. The scan follows HashMap order, so when several keys
		// match, which id comes back is not fixed.
		for (List<String> k : devSegmentMap.keySet()){
			String kowner_type = k.get(0);
			String ktech_type = k.get(1);
			String kdevice_type = k.get(2);
			String kos_type = k.get(3);
			String kos_owner = k.get(4);
			// Each of the first four parts matches when either string contains the other, so "lte"
			// matches a stored "lte-a" and an empty stored part matches anything. The owner needs
			// exact equality with the stored text, which was lowercased but not trimmed.
			if ((kowner_type.contains(owner_type) || owner_type.contains(kowner_type)) && 
					(ktech_type.contains(tech_type) || tech_type.contains(ktech_type)) && 
					(kdevice_type.contains(device_type) || device_type.contains(kdevice_type)) &&
					(kos_type.contains(os_type) || os_type.contains(kos_type))
					&& kos_owner.equals(owner)){
				devSegmentId = devSegmentMap.get(k);
				break;
			}
		}
		if (devSegmentId == null)
			devSegmentId = other;
		return devSegmentId;
	}	

	public Map<List<String>, String> parse(BufferedReader idNameReader) throws IOException {

		String lineRead = "";

		String[] tokens;
		String forecastSegmentId;

		// Replaces the static map before reading, so a direct call discards what init loaded.
		devSegmentMap = new HashMap<List<String>, String>();

		while ((lineRead = idNameReader.readLine()) != null) {

			// Column 0 is the id, and columns 2, 3, 4, 5 and 7 form the key as owner type, tech,
			// device, OS and owner, with columns 1 and 6 skipped. A line that splits into fewer
			// than eight parts, trailing empty fields included since split drops them, throws
			// ArrayIndexOutOfBoundsException.
			tokens = lineRead.split(FIELD_SEPARATOR);

			forecastSegmentId = tokens[0].trim();
			List<String> attributeList = new ArrayList<String>();
			attributeList.add(tokens[2].toLowerCase());
			attributeList.add(tokens[3].toLowerCase());
			attributeList.add(tokens[4].toLowerCase());
			attributeList.add(tokens[5].toLowerCase());
			attributeList.add(tokens[7].toLowerCase());

			// Lists compare by content, so a repeated attribute combination overwrites the earlier
			// id.
			devSegmentMap.put(attributeList, forecastSegmentId);
		}
		return devSegmentMap;
	}

	@Override
	public void init(List<BufferedReader> ibfiles) throws IOException {

		if (ibfiles == null || ibfiles.isEmpty()) {
			logger.log(LogLevel.ERROR, "Forecast segment IB not loaded in init");
			return;
		}

		BufferedReader forecastSegmentFile = ibfiles.get(0);

		if (devSegmentMap == null)
			devSegmentMap = parse(forecastSegmentFile);

	}

}
