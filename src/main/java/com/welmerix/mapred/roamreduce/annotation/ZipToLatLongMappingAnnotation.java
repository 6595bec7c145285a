/*
 * Builds a static map from zip code to a LocationDTO holding latitude and longitude, read from
 * semicolon-delimited lines of six fields. init parses the lines with the shared CSV InputParser
 * configured for ';' and six tokens. getLocationFromZIP then looks codes up, while annotate does
 * no work and returns false.
 */
package com.welmerix.mapred.roamreduce.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.parser.InputFileType;
import com.welmerix.mapred.common.parser.InputParser;
import com.welmerix.mapred.common.parser.InputParserFactory;
import com.welmerix.mapred.common.parser.InputParserParms;
import com.welmerix.mapred.exception.InvalidInputException;
import com.welmerix.mapred.roamreduce.dto.LocationDTO;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Annotation to map zipcode with Latitude and Longitude
 *
 */
public class ZipToLatLongMappingAnnotation extends IAnnotation {
	private static final char DELIMITER = ';';
	private static final int EXPECTED_NUMBER_OF_TOKENS = 6;
	
	private enum ZipToLatLongMappingData {
		
		ZIPCODE(0), STATE(1), FIPS(2), CITY(3), LATITUDE(4), LONGITUDE(5);
		
		private int value;
		
		private ZipToLatLongMappingData(int value) {
			this.value = value;
		}
		
		/**
		 * getPosition is one-based, while getIndexPosition is the zero-based list index that init
		 * uses.
		 */
		public int getPosition() {
			return this.value + 1;
		}
		
		public int getIndexPosition() {
			return this.value;
		}
	}
	
	private Logger logger = new Logger(this.getClass());
	/**
	 * Created once at class load and shared by all instances; repeated init calls add to it, and a
	 * later line for the same zip replaces the earlier location.
	 */
	private static Map<String, LocationDTO> zipToLatLongMapping = new HashMap<String, LocationDTO>();
	
	public LocationDTO getLocationFromZIP(String zipCode) {
		LocationDTO locationDTO = zipToLatLongMapping.get(zipCode);
		// Never returns null: an unknown zip gets a freshly built LocationDTO.
		return (locationDTO != null) ? locationDTO : new LocationDTO();
	}
	
	@Override
	public void init(List<BufferedReader> ibfiles) throws IOException {
		InputParserParms parms = new InputParserParms();
		parms.setExpectedNumberOfTokens(EXPECTED_NUMBER_OF_TOKENS);
		parms.setDelimiter(DELIMITER);
		
		InputParser parser = InputParserFactory.getInputParser(InputFileType.CSV, parms);
		String input;
		// Only the first reader in the list is consumed, and the list must not be empty, as get(0)
		// on an empty list throws IndexOutOfBoundsException.
		while ((input = ibfiles.get(0).readLine()) != null) {
			try {
				List<String> inputSplit = parser.parserLine(input);
				if (inputSplit.size() != EXPECTED_NUMBER_OF_TOKENS) {
					logger.log(LogLevel.ERROR, "error.invalid.ib.data::" + input);
					continue;
				}
				
				LocationDTO locationDTO = new LocationDTO();
				locationDTO.setLatitude(inputSplit.get(ZipToLatLongMappingData.LATITUDE.getIndexPosition()));
				locationDTO.setLongitude(inputSplit.get(ZipToLatLongMappingData.LONGITUDE.getIndexPosition()));
				zipToLatLongMapping.put(inputSplit.get(ZipToLatLongMappingData.ZIPCODE.getIndexPosition()), locationDTO);
			} catch (InvalidInputException e) {
				logger.log(LogLevel.ERROR, "error.invalid.ib.data:: " + e.getMessage());
			}
		}
	}
	
	@Override
	public boolean annotate(Object inputRecord, AnnotatedRecord annotationRecord) {
		return false;
	}
}
