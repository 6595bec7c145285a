/*
 * Finds a device manufacturer from a model name using a comma-separated reference file, and writes
 * it into the manufacturer slot of an AnnotatedRecord. init parses the first reader into a static
 * map that every instance shares, and skips parsing once the map exists. annotate and
 * getManufacturer both read that map and substitute "OTHER" when the input, the map or the entry
 * is missing. annotate returns true on every path, so no record is rejected here.
 */
package com.welmerix.mapred.ner.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevManufacturerIBAnnotation extends IAnnotation {
	private Logger logger = new Logger(getClass());
	private static String FIELD_SEPARATOR = ",";

	/**
	 * Written whenever no manufacturer can be found, in both annotate and getManufacturer.
	 */
	static String UNKNOWN_STRING_VALUE = "OTHER";
	static int UNKNOWN_INTEGER_VALUE = -1;

	static Map<String, String> devManMap = null;

	@Override
	public boolean annotate(Object inputRecord,
			AnnotatedRecord annotatedRecord) {

		// A missing model name still returns true; the record keeps going with "OTHER" as its
		// manufacturer.
		if (inputRecord == null || (inputRecord.toString().isEmpty())) {
			logger.log(LogLevel.ERROR,
					"Model name is null or Empty. populating Unknown values for manufacturer");
			annotatedRecord.setStringField(AnnotatedRecordField.manufacturer,
					UNKNOWN_STRING_VALUE);
			return true;
		}

		// Covers an init that was never run, was given no readers, or read an empty file.
		if (devManMap == null || devManMap.size() == 0) {
			logger.log(
					LogLevel.ERROR,
					"Dev Manufacturer MAP is null or empty. Populating unknown values for manufacturer");
			annotatedRecord.setStringField(AnnotatedRecordField.manufacturer,
					UNKNOWN_STRING_VALUE);
			return true;
		}

		// The lookup is exact and case-sensitive on the input's toString(), matched against model
		// names that were trimmed at load time.
		String modelname = inputRecord.toString();
		String manufacturer = devManMap.get(modelname);

		if (manufacturer == null) {
			logger.log(LogLevel.ERROR, "Manufacturer for model " + modelname
					+ " not found in Device Manufacturere IB. Populating unknown values for manufacturer");
			annotatedRecord.setStringField(AnnotatedRecordField.manufacturer,
					UNKNOWN_STRING_VALUE);
			return true;
		}

		annotatedRecord.setStringField(AnnotatedRecordField.manufacturer,
				manufacturer);

		return true;
	}
	
	/**
	 * This method can be used if outside Annotation is used
	 * To get manufacturer Name from Device model name.
	 */
	public String getManufacturer(String device) {
		String manufact;
		// Unlike annotate, an empty map passes this check and every lookup then falls to the
		// missing-entry branch; an empty manufacturer string also counts as missing.
		if (devManMap != null) {
			manufact = devManMap.get(device);
			if(manufact == null || manufact.isEmpty()) {
				logger.log(
						LogLevel.DEBUG,
						"Manufacturer for model: "
								+ device
								+ " not found in Device Manufacturere IB. Populating with unknown.");
				manufact = UNKNOWN_STRING_VALUE;
			}
		} else {
			logger.log(
					LogLevel.ERROR,
					"Dev Manufacturer MAP is null or empty. Populating manufacturers with unknown.");
			manufact = UNKNOWN_STRING_VALUE;
		}
		return manufact;
	}

	public Map<String, String> parse(BufferedReader idNameReader)
			throws IOException {

		String lineRead = "";

		String[] tokens;
		String manufacturer;
		String modelname;

		// Replaces the static map before reading, so a direct call to parse discards whatever an
		// earlier init loaded.
		devManMap = new HashMap<String, String>();

		while ((lineRead = idNameReader.readLine()) != null) {

			// Each line needs the manufacturer first and the model second, e.g. "MakerA, Model9"
			// stores Model9 -> MakerA; further columns are ignored, and a line without a comma
			// makes tokens[1] throw ArrayIndexOutOfBoundsException.
			tokens = lineRead.split(FIELD_SEPARATOR);

			manufacturer = tokens[0].trim();
			modelname = tokens[1].trim();

			// A model that appears again later overwrites its earlier manufacturer.
			devManMap.put(modelname, manufacturer);

		}
		return devManMap;
	}

	@Override
	public void init(List<BufferedReader> ibfiles) throws IOException {

		if (ibfiles == null || ibfiles.isEmpty()) {
			logger.log(LogLevel.ERROR, "Device Manufacturer IB not loaded in init");
			return;
		}

		BufferedReader devManfile = ibfiles.get(0);

		// Only the first init that has a reader loads the map. This override does not call
		// super.init, so state keeps its previous value.
		if (devManMap == null)
			devManMap = parse(devManfile);

	}

}
