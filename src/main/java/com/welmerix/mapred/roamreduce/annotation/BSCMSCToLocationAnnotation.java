/*
 * Loads a five-column CSV into a static map from the first column to a LocationDTO holding
 * latitude, longitude and FIPS code, and answers lookups against that map. init reads from the
 * first reader in the list only, and getLocationFromBSID can find entries only after it has run.
 * The map is static, so entries loaded through any instance are visible to all of them. annotate
 * does no work and returns false.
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

public class BSCMSCToLocationAnnotation extends IAnnotation
{
	/**
	 * Shared by every instance and presized for 100000 entries; this class only adds or replaces
	 * entries and never removes them.
	 */
	private static Map<String, LocationDTO> bmcmscLocationMapping = new HashMap<String, LocationDTO>(100000);

	/**
	 * One-based column positions; getIndexPosition turns them into list indexes, e.g. FIPS 5 gives
	 * index 4. ZIP is not read by init.
	 */
	public enum IPDRRoamingData
	{
		BSID(1), LAT(2), LON(3), ZIP(4), FIPS(5);

		private int value;

		IPDRRoamingData(int value) {
			this.value = value;
		}

		public int getPosition() {
			return value;
		}

		public int getIndexPosition() {
			return value - 1;
		}
	}

	private Logger logger = new Logger(getClass());

	@Override
	public boolean annotate(Object inputRecord, AnnotatedRecord annotationRecord) {
		return false;
	}

	public LocationDTO getLocationFromBSID(String bsId)
	{
		// The key is upper-cased before the lookup, and a miss yields a new empty LocationDTO
		// rather than null.
		LocationDTO locationDTO = bmcmscLocationMapping.get(bsId.toUpperCase());
		return locationDTO != null ? locationDTO : new LocationDTO();
	}

	@Override
	public void init(List<BufferedReader> ibfiles) throws IOException
	{
		InputParserParms parms = new InputParserParms();

		parms.setExpectedNumberOfTokens(5);

		InputParser parser = InputParserFactory.getInputParser(InputFileType.CSV, parms);
		
		String input = "";

		// ibfiles must hold at least one reader, because only index 0 is read.
		while (((input = ibfiles.get(0).readLine()) != null)) 
		{
			List<String> inputSplit;

			try 
			{
				inputSplit = parser.parserLine(input);

				// Rows that do not split into exactly five tokens are logged and skipped.
				if (inputSplit.size() != 5) 
				{

					logger.log(LogLevel.ERROR,
							"error.invalid.ib.data::" + input);
					continue;
				}

				LocationDTO locationDTO = new LocationDTO();

				locationDTO.setLatitude(inputSplit.get(IPDRRoamingData.LAT.getIndexPosition()));
				locationDTO.setLongitude(inputSplit.get(IPDRRoamingData.LON.getIndexPosition()));
				// A FIPS value that is not a whole number throws NumberFormatException, which is
				// caught below, so the row is never stored.
				locationDTO.setFipsCode(Long.parseLong(inputSplit.get(IPDRRoamingData.FIPS.getIndexPosition())));

				// A later row with the same BSID replaces the earlier entry.
				bmcmscLocationMapping.put(inputSplit.get(IPDRRoamingData.BSID.getIndexPosition()), locationDTO);
			} catch (InvalidInputException e) {
				logger.log(LogLevel.ERROR,
						"error.invalid.ib.data:: " + e.getMessage());

			} catch (NumberFormatException e) {
				logger.log(LogLevel.ERROR,
						"error.invalid.fipscode:: " + e.getMessage());
			}

		}

	}

}
