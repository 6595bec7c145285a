/*
 * Maps subscriber records to a (DimensionSet, MeasureSet) pair keyed by a shortened IMSI, so they
 * can be merged with earlier output. setup chooses the file type from the input split's path and
 * loads eight distributed-cache files into the manufacturer, forecast, segment and device-segment
 * annotations. It then builds the field delimiter. For prepaid, postpaid and MVNO dumps, map
 * splits each line and uses the posArray row for the file type to find each field; the set*
 * helpers then fill the measures, and a zero end quantity instead emits a deletion. Lines from
 * earlier RISE output are parsed back from key-tab-value text and marked old.
 */
package com.welmerix.mapred.ner.job.MergeRiseIB;

import static com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMDimension.IMSIID;
import static com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMMeasure.CO_NME;
import static com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMMeasure.DEV_SEGMENT;
import static com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMMeasure.DEV_SEGMENT_VOICE;
import static com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMMeasure.GEO_99;
import static com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMMeasure.LIAB_CD;
import static com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMMeasure.MANUFACTURER;
import static com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMMeasure.MDN;
import static com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMMeasure.MODELNME;
import static com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMMeasure.NER_NETWORK_TYPE;
import static com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMMeasure.NER_SUBSCR_SEGMENT;
import static com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMMeasure.NER_USAGE_TYPE;
import static com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMMeasure.NETWORK_SEGMENT;
import static com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMMeasure.OPRTGSYSDES;
import static com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMMeasure.SUBCRID;
import static com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMMeasure.SUBSTYPE;
import static com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMMeasure.TCHNYCD;
import static com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMMeasure.VERSION;
import static com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMMeasure.ZIP_CODE;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.annotation.AbstractSegmentIbAnnotation;
import com.welmerix.mapred.ner.annotation.DevManufacturerIBAnnotation;
import com.welmerix.mapred.ner.annotation.DeviceSegmentAnnotation;
import com.welmerix.mapred.ner.annotation.ForecastSegmentIBAnnotation;
import com.welmerix.mapred.ner.annotation.factory.SegmentIbAnnotationFactory;
import com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMDimension;
import com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMMeasure;
import com.welmerix.mapred.ner.input.FileType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

/*
 * Subscriber Mapper
 */
public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {

	/**
	 * Set in setup from mapred.task.id and used only in the cleanup log line.
	 */
	protected String mapTaskId = null;
	/*
	 * Delimiter used to split the data in prepaid, postpaid and mvno dumps.
	 */
	private String DELIMETER = null;

	/*
	 * Reusable objects
	 */
	private DimensionSet subsKey = SUBSCR_IB_INTMDimension.newDimensionSet();
	/**
	 * subsKey and subsValue are reused for every record; each map call sets the fields its path
	 * needs before context.write serializes them.
	 */
	private MeasureSet subsValue = SUBSCR_IB_INTMMeasure.newMeasureSet();

	/*
	 * Instance of DeviceManufactureAnnotation used to fetch device manufactuer
	 * details.
	 */
	protected DevManufacturerIBAnnotation devManufacturerAnnotation = new DevManufacturerIBAnnotation();
	/**
	 * Initialised in setup from the second cache file and queried by setDeviceSegmentVoice.
	 */
	protected ForecastSegmentIBAnnotation forecastSegmentAnnotation = new ForecastSegmentIBAnnotation();
	/*
	 * Instance of SegmentIbAnnotation used to fetch the segment
	 */
	protected AbstractSegmentIbAnnotation segmentAnnotation;
	/*
	 * Instance of DeviceSegmentAnnotation used to fetch device trait segment
	 */
	protected DeviceSegmentAnnotation deviceSegmentAnnotation = new DeviceSegmentAnnotation();

	/*
	 * posArray[] is an array of arrays. It is used for indexing into prepaid,
	 * postpaid, mvno data dump in a generic way.
	 */
	private byte[][] posArray = { { 7, 12, 16, 20, 10, 0, 19, -1, 18, -1, -1, -1, -1, 0, -1, -1, 8, 17, 15, 14, 9, 4, 11, 25 },

	{ 7, 13, 17, 22, 9, 1, 19, 21, 20, 23, 24, -1, -1, 0, 12, 30, 8, 18, 16, 15, 10, 4, -1, 25 },

	{ 7, 12, 16, 19, 9, 2, 18, -1, -1, -1, -1, 20, 21, 0, -1, -1, 8, 17, 15, 14, 11, 4, -1, 26 } };

	// records with no more tokens than this are skipped.
	private int highestPosInPosArray = 21;

	// Constants for defining various technology types.
	static final String other = "Unknown";
	static final String onexrtt = "1xRTT";
	static final String evdo = "EVDO";
	static final String iden = "iDEN";
	static final String wimax = "WiMax";

	/**
	 * VERSION markers: RISE_OLD for lines re-read from earlier output, RISE_NEW for a live
	 * subscriber record, RISE_NEW_DELETE for a record whose end quantity is "0".
	 */
	public static final long RISE_OLD = 0l;
	public static final long RISE_NEW = 1l;
	public static final long RISE_NEW_DELETE = -1l;

	/**
	 * The constant order matters, because map uses filetype.ordinal() (0 prepaid, 1 postpaid, 2
	 * MVNO) as the posArray row. RISE_OLD never reaches that lookup because map returns first.
	 */
	private enum FILETYPE {
		PREPAID, POSTPAID, MVNO, RISE_OLD;
	}

	/**
	 * ISO-8859-1 maps each byte to exactly one char; it is used both to decode records and to
	 * build the one-byte delimiter.
	 */
	private final String encoding = "iso-8859-1";
	/**
	 * Stays null until setFileType runs in setup; an unrecognised file name exits instead of
	 * leaving it null.
	 */
	private FILETYPE filetype = null;
	private Logger logger = new Logger(this.getClass());

	/*
	 * Setup function called before the mapper processes any input
	 */
	public void setup(org.apache.hadoop.mapreduce.Mapper.Context context) {
		// initialize filetype.
		setFileType(context);

		Configuration conf = context.getConfiguration();
		// get current task id.
		mapTaskId = conf.get("mapred.task.id");
		// The job driver may set this key; when it is absent the logger keeps its default level.
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null) {
			logger.setLogLevel(overrideLogLevel);
		}

		// The segment annotation implementation is chosen through the factory by
		// segment.ib.annotation.type, which defaults to 1.
		int segmentAnnotationType = conf.getInt("segment.ib.annotation.type", 1);
		SegmentIbAnnotationFactory.SegmentIbAnnotationType type = SegmentIbAnnotationFactory.SegmentIbAnnotationType.getInputFileType(segmentAnnotationType);
		this.segmentAnnotation = SegmentIbAnnotationFactory.getSegmentIbAnnotation(type);
		try {
			// Cache files are opened through the local file system, because the distributed cache
			// copies them onto the task node.
			FileSystem fs = FileSystem.getLocal(conf);
			Path[] localCachedFiles = DistributedCache.getLocalCacheFiles(conf);
			List<BufferedReader> ibFiles = new ArrayList<BufferedReader>();

			// With no cache files the method returns before any annotation is initialised and
			// before the delimiter is set.
			if (localCachedFiles == null || localCachedFiles.length == 0) {
				logger.log(LogLevel.ERROR, "DevMan file not in Cache. Can not be loaded");
				return;
			}

			BufferedReader devManFile;
			// Cache files are used by position: 0 manufacturer, 1 forecast segment, 2 to 4
			// prepaid, postpaid and MVNO segment, 5 to 7 device segment. The job must ship at
			// least eight files in this order.
			devManFile = new BufferedReader(new InputStreamReader(fs.open(localCachedFiles[0])));
			// One list is reused for every init call and is cleared before each group of readers
			// is added.
			ibFiles.clear();
			ibFiles.add(devManFile);
			devManufacturerAnnotation.init(ibFiles);

			BufferedReader forecastSegmentFile = new BufferedReader(new InputStreamReader(fs.open(localCachedFiles[1])));
			ibFiles.clear();
			ibFiles.add(forecastSegmentFile);
			forecastSegmentAnnotation.init(ibFiles);

			BufferedReader prepaidSegmentFile;
			prepaidSegmentFile = new BufferedReader(new InputStreamReader(fs.open(localCachedFiles[2])));
			BufferedReader postpaidSegmentFile;
			postpaidSegmentFile = new BufferedReader(new InputStreamReader(fs.open(localCachedFiles[3])));
			BufferedReader mvnoSegmentFile;
			mvnoSegmentFile = new BufferedReader(new InputStreamReader(fs.open(localCachedFiles[4])));
			// The readers go in prepaid, postpaid, MVNO order, which is the order the annotation's
			// init receives them.
			ibFiles.clear();
			ibFiles.add(prepaidSegmentFile);
			ibFiles.add(postpaidSegmentFile);
			ibFiles.add(mvnoSegmentFile);
			segmentAnnotation.init(ibFiles);

			BufferedReader prepaidDeviceSegmentFile;
			prepaidDeviceSegmentFile = new BufferedReader(new InputStreamReader(fs.open(localCachedFiles[5])));
			BufferedReader postpaidDeviceSegmentFile;
			postpaidDeviceSegmentFile = new BufferedReader(new InputStreamReader(fs.open(localCachedFiles[6])));
			BufferedReader mvnoDeviceSegmentFile;
			mvnoDeviceSegmentFile = new BufferedReader(new InputStreamReader(fs.open(localCachedFiles[7])));
			ibFiles.clear();
			ibFiles.add(prepaidDeviceSegmentFile);
			ibFiles.add(postpaidDeviceSegmentFile);
			ibFiles.add(mvnoDeviceSegmentFile);
			deviceSegmentAnnotation.init(ibFiles);
			setDelimiter();
		} catch (UnsupportedEncodingException e) {
			// This catch must come before IOException because UnsupportedEncodingException is a
			// subclass; in this block only setDelimiter declares it.
			logger.log(LogLevel.ERROR, "Failed to initialize delimeter.");
			return;

		} catch (IOException ex) {
			// The error is logged and setup returns normally, so the task runs with whatever was
			// initialised before the failure.
			logger.log(LogLevel.ERROR, "Error opening distributed cache file:" + ex);
			ex.printStackTrace();
		}

	}

	/*
	 * cleanup function called after the mapper processes all input
	 */
	protected void cleanup(org.apache.hadoop.mapreduce.Mapper.Context context) {
		logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
	}

	/*
	 * Map function processes each record of input file one by one.
	 */
	public void map(Object key, Object value, org.apache.hadoop.mapreduce.Mapper.Context context) throws IOException, InterruptedException {

		// Old RISE lines skip all parsing below: the key and value are rebuilt from their text and
		// emitted with VERSION set to RISE_OLD.
		if (filetype == FILETYPE.RISE_OLD) {
			setRiseOld(key, value);
			context.write(subsKey, subsValue);
			return;
		}
		Text record = (Text) value;
		// Only records whose first character is an ASCII digit are processed; any other line is
		// skipped silently.
		if (record == null || !(record.charAt(0) >= '0' && record.charAt(0) <= '9')) {
			return;
		}
		String recStr = null;
		// The ordinal selects the posArray row: 0 prepaid, 1 postpaid, 2 MVNO.
		int indexInPosArray = filetype.ordinal();
		try {
			// Text.getBytes() returns the backing buffer, which can be longer than the record, so
			// only the first getLength() bytes are decoded.
			recStr = new String(record.getBytes(), 0, record.getLength(), encoding);
			// A limit of -1 keeps trailing empty fields, so every delimiter counts; for example a
			// line with 25 delimiters gives 26 tokens even if the last ones are empty.
			String[] tokens = recStr.split(DELIMETER, -1);
			// highestPosInPosArray is 21, so a record needs at least 22 tokens: 21 tokens are
			// skipped, 22 go on. Larger positions are either length-checked in their helper or end
			// in the ArrayIndexOutOfBoundsException handler below.
			if (tokens.length <= highestPosInPosArray) {
				return;
			}

			// setImsiId runs before the deletion check, so the key and MDN are set on both paths.
			// A non-numeric IMSI or MDN throws here and the record is dropped.
			setImsiId(indexInPosArray, tokens);
			if (!checkForRecordDeletion(indexInPosArray, tokens)) {
				// context.write comes after every setter, so a setter that throws leaves this
				// record unwritten.
				VERSION.setLong(subsValue, RISE_NEW);

				setDeviceInfo(indexInPosArray, tokens);
				setOSInfo(indexInPosArray, tokens);
				setTCHNYCD(indexInPosArray, tokens);
				setSubsType(indexInPosArray, tokens);
				setGeo99(indexInPosArray, tokens);
				setLiabCDAndCompany(indexInPosArray, tokens);
				setSegment(indexInPosArray, tokens);
				setUsageType(indexInPosArray, tokens);
				setDeviceSegmentVoice(indexInPosArray, tokens);
				setSubscrId(indexInPosArray, tokens);
				setZIPCode(indexInPosArray, tokens);

				context.write(subsKey, subsValue);
			} else {
				VERSION.setLong(subsValue, RISE_NEW_DELETE);
				context.write(subsKey, subsValue);
			}
		} catch (NumberFormatException nfe) {
			// Bad records are logged and dropped; one bad record does not fail the task.
			logger.log(LogLevel.ERROR, "ProcessSub Mapper: Either imsi or mdn is not valid : ", record, ".");
			return;
		} catch (UnsupportedEncodingException e) {
			logger.log(LogLevel.ERROR, "Encoding of record is not proper in file type: ", indexInPosArray);
			return;
		} catch (ArrayIndexOutOfBoundsException e) {
			logger.log(LogLevel.ERROR, "ProcessSub Mapper: record has too few fields : ", record, ".");
			return;
		}
	}

	/**
	 * The subscriber id field index is in column 21 of the position row.
	 */
	private void setSubscrId(int indexInPosArray, String[] tokens) {
		String subcrID = tokens[posArray[indexInPosArray][21]].trim();
		SUBCRID.setString(subsValue, subcrID);
	}

	/**
	 * Defaults to "Data" and is raised to "voiceData" by file-type rules that test the device
	 * field (column 6) and, for prepaid and postpaid, a plan field.
	 */
	private void setUsageType(int indexInPosArray, String[] tokens) {
		String network_type = "Data";
		NER_USAGE_TYPE.setString(subsValue, network_type);

		String dev = tokens[posArray[indexInPosArray][6]].trim();
		if (filetype == FILETYPE.PREPAID) {
			String priceFamilyPlan = tokens[posArray[indexInPosArray][8]].trim();

			// Arrays.binarySearch needs a sorted array; these equal-length numeric strings are in
			// ascending order. For example plan "6300" with dev "2" gives voiceData, and plan
			// "6300" with dev "3" stays Data. Because && binds tighter than ||, dev "4" gives
			// voiceData whatever the plan is.
			String[] prepaidPriceFamilyPlan = { "4700", "4800", "6100", "6300", "7300", "7400", "7500", "8000", "8300", "8500", "8700", "8800" };
			int priceFamilyPlanExist = Arrays.binarySearch(prepaidPriceFamilyPlan, priceFamilyPlan);
			if ((dev == null || "2".equals(dev) || "6".equals(dev) || "7".equals(dev) || "8".equals(dev)) && priceFamilyPlanExist >= 0 || "4".equals(dev)) {
				network_type = "voiceData";
				NER_USAGE_TYPE.setString(subsValue, network_type);
			}
		} else if (filetype == FILETYPE.POSTPAID) {
			String priceFamilyPlan = tokens[posArray[indexInPosArray][7]].trim();
			// For postpaid, a device code of 2, 6, 7 or 8 gives voiceData unless the plan field is
			// exactly "Machine to Machine".
			if (("2".equals(dev) || "6".equals(dev) || "7".equals(dev) || "8".equals(dev)) && (priceFamilyPlan == null || !priceFamilyPlan.equals("Machine to Machine"))) {
				network_type = "voiceData";
				NER_USAGE_TYPE.setString(subsValue, network_type);
			}
		} else if (filetype == FILETYPE.MVNO) {
			// For MVNO only device codes 2 and 7 count, and no plan field is read.
			if ("2".equals(dev) || "7".equals(dev)) {
				network_type = "voiceData";
				NER_USAGE_TYPE.setString(subsValue, network_type);
			}

		}

	}

	/**
	 * The forecast segment comes from four trimmed fields plus an owner label: "prepaid", "mvno"
	 * or "postpaid". A postpaid record whose column-4 field is "1" becomes "affiliate", the same
	 * test that setSubsType uses for type 3.
	 */
	private void setDeviceSegmentVoice(int indexInPosArray, String[] tokens) {
		String owner_type = tokens[posArray[indexInPosArray][20]].trim();
		String tech_type = tokens[posArray[indexInPosArray][19]].trim();
		String device_type = tokens[posArray[indexInPosArray][18]].trim();
		String os_type = tokens[posArray[indexInPosArray][2]].trim();
		String owner = "postpaid";
		if (filetype == FILETYPE.POSTPAID) {
			if (tokens[posArray[indexInPosArray][4]].trim().equals("1")) {
				owner = "affiliate";
			}
		}
		if (filetype == FILETYPE.PREPAID) {
			owner = "prepaid";
		}
		if (filetype == FILETYPE.MVNO) {
			owner = "mvno";
		}
		String deviceSegment = forecastSegmentAnnotation.getForecastSegmentId(owner_type, tech_type, device_type, os_type, owner);
		DEV_SEGMENT_VOICE.setString(subsValue, deviceSegment);
	}

	private boolean checkForRecordDeletion(int indexInPosArray, String[] tokens) {
		// A record is a deletion only when the trimmed end-quantity field is exactly "0"; for
		// example "00" or an empty field count as live.
		String subEndQTY = tokens[posArray[indexInPosArray][17]].trim();
		if ("0".equals(subEndQTY)) {
			return true;
		}
		return false;
	}

	/*
	 * reads the first tab delimited part of String version of object value into
	 * reusable subsKey and the second part into reusable subsValue
	 */
	private void setRiseOld(Object key, Object value) {
		// Expects the key text and the value text separated by a tab: tok[0] feeds the key, tok[1]
		// the value, and text after a further tab is not read.
		String strVal = value.toString();
		String[] tok = strVal.split("[\t]");
		subsKey.readFrom(tok[0]);
		subsValue.readFrom(tok[1]);
		// VERSION is written after readFrom, so the old marker replaces any version carried in the
		// text.
		VERSION.setLong(subsValue, RISE_OLD);
	}

	/*
	 * sets liability_code and company from the input data
	 */
	private void setLiabCDAndCompany(int indexInPosArray, String[] tokens) {
        // Non-postpaid records always get "IL" and a null company. For postpaid, "IL" with a
        // non-empty company becomes "IC", and the company is kept only when the final code is not
        // "IL". For example: IL with a company gives IC plus the company; IL without one gives IL
        // and null; any other code with a company keeps both.
        LIAB_CD.setString(subsValue, "IL");
        if (filetype == FILETYPE.POSTPAID) {
            String company = null;
            // The company column is optional, so a short record leaves company null instead of
            // failing.
            if (tokens.length > posArray[indexInPosArray][15]) {
                company = tokens[posArray[indexInPosArray][15]].trim();
            }
            String liabCd = tokens[posArray[indexInPosArray][14]].trim();
            if (liabCd.equals("IL") && company!=null && !company.isEmpty()) {
                liabCd = "IC";
            }
            LIAB_CD.setString(subsValue, liabCd);
            
            if (!liabCd.equals("IL") && company!=null && !company.isEmpty()) {               
                CO_NME.setString(subsValue, company);
            } else {
                CO_NME.setString(subsValue, null);
            }

        } else {
        	CO_NME.setString(subsValue, null);
        }

	}

	/*
	 * Sets segment for subscriber.
	 */
	private void setSegment(int indexInPosArray, String[] tokens) {
		String segment = null;
		String networkSegment = null;
		String deviceSegment = null;
		// The lookups go by file type: postpaid and prepaid have their own calls, and the
		// remaining branch, which only MVNO records reach, uses the MVNO calls.
		if (filetype == FILETYPE.POSTPAID) {
			segment = segmentAnnotation.getSegmentForPostpaid(tokens);
			deviceSegment = deviceSegmentAnnotation.getSegmentForPostpaid(segment);
		} else if (filetype == FILETYPE.PREPAID) {
			segment = segmentAnnotation.getSegmentForPrepaid(tokens);
			deviceSegment = deviceSegmentAnnotation.getSegmentForPrepaid(segment);
		} else {
			boolean rslr = true;
			if (tokens[posArray[indexInPosArray][11]].length() == 0) {
				rslr = false;
			}
			segment = segmentAnnotation.getSegmentForMVNO(tokens);
			deviceSegment = deviceSegmentAnnotation.getSegmentForMVNO(segment);
		}

		// The "Unknown" fallback is applied after the device-segment lookup, so deviceSegment is
		// computed from the raw, possibly null, segment.
		if (segment == null || segment.isEmpty()) {
			segment = other;
		}

		networkSegment = SegmentRules.getNetworkSegment(segment);
		NETWORK_SEGMENT.setString(subsValue, networkSegment);
		DEV_SEGMENT.setString(subsValue, deviceSegment);

		// The network type measure gets the same value as the network segment.
		String networkType = networkSegment;
		NER_NETWORK_TYPE.setString(subsValue, networkType);
	}

	/*
	 * Sets subscriber type depending on the file from which the mapper is
	 * currently processing inputs. Postpaid affiliate records get type 3.
	 */
	private void setSubsType(int indexInPosArray, String[] tokens) {
		if (filetype == FILETYPE.POSTPAID && tokens[posArray[indexInPosArray][4]].trim().equals("1")) {
			SUBSTYPE.setLong(subsValue, 3L);
			NER_SUBSCR_SEGMENT.setString(subsValue, FileType.values()[3].toString());
		} else {
			// Column 5 of the position row is used both as the numeric type and as an index into
			// FileType.values(), so it must be a valid FileType ordinal.
			SUBSTYPE.setLong(subsValue, posArray[indexInPosArray][5]);
			NER_SUBSCR_SEGMENT.setString(subsValue, FileType.values()[posArray[indexInPosArray][5]].toString());
		}
	}

	/*
	 * Sets geo99 from the input data.
	 */
	private void setGeo99(int indexInPosArray, String[] tokens) {
		String geo99 = tokens[posArray[indexInPosArray][16]].trim();
		if (geo99.isEmpty()) {
			geo99 = other;
		}
		GEO_99.setString(subsValue, geo99);
	}

	/*
	 * Sets tchny from the input data, if it is not valid "Unknown" is set.
	 */
	private void setTCHNYCD(int indexInPosArray, String[] tokens) {
		String tchny = tokens[posArray[indexInPosArray][3]].trim();
		if (tchny.isEmpty()) {
			tchny = other;
		}
		TCHNYCD.setString(subsValue, tchny);
	}

	/*
	 * Sets operating system from the input data, if it is empty "Unknown" is set.
	 */
	private void setOSInfo(int indexInPosArray, String[] tokens) {
		String oprt = tokens[posArray[indexInPosArray][2]].trim();
		if (oprt.isEmpty()) {
			oprt = other;
		}
		OPRTGSYSDES.setString(subsValue, oprt);
	}

	private void setZIPCode(int indexInPosArray, String[] tokens) {
		// Starts as "Unknown" and reads the field only when the record is long enough, so a short
		// record and an empty zip field both end up "Unknown".
		String zipCode = other;
		if (tokens.length > posArray[indexInPosArray][23]) {
			zipCode = tokens[posArray[indexInPosArray][23]].trim();
		}
		if (zipCode.isEmpty()) {
			zipCode = other;
		}
		ZIP_CODE.setString(subsValue, zipCode);
	}

	/*
	 * Sets device manufacturer, and device name.
	 */
	private void setDeviceInfo(int indexInPosArray, String[] tokens) {
		String device = tokens[posArray[indexInPosArray][1]].trim();
		// An empty model becomes "Unknown" before the manufacturer lookup, so the lookup is also
		// made with "Unknown".
		if (device.isEmpty()) {
			device = other;
		}
		String manufacturer = devManufacturerAnnotation.getManufacturer(device);
		MODELNME.setString(subsValue, device);
		MANUFACTURER.setString(subsValue, manufacturer);
	}

	/*
	 * Does imsi sanity check and sets imsi id and mdn. Throws
	 * NumberFormatException if imsi_id or mdn is not valid.
	 */
	private void setImsiId(int indexInPosArray, String[] tokens) throws NumberFormatException {
		String imsiId = tokens[posArray[indexInPosArray][0]].trim();
		String mdn = tokens[posArray[indexInPosArray][13]].trim();
		// imsi sanity check.
		int len = imsiId.length();
		// Both values are parsed only to check them: parseLong throws NumberFormatException on
		// empty, non-numeric or too-long text, so a failing record is dropped before any field is
		// written.
		Long.parseLong(imsiId);
		Long.parseLong(mdn);

		// The key keeps the last 10 IMSI characters; for example 123456789012345 becomes
		// 6789012345, and a shorter id is kept whole.
		if (len >= 10) {
			IMSIID.setString(subsKey, imsiId.substring(len - 10, len));
		} else {
			IMSIID.setString(subsKey, imsiId);
		}
		// The MDN keeps its first 10 characters; for example 12345678901 becomes 1234567890. It is
		// stored as a long, so leading zeros are lost.
		if (mdn.length() > 10) {
			mdn = mdn.substring(0, 10);
		}
		MDN.setLong(subsValue, Long.parseLong(mdn));
	}

	/*
	 * Get file name from input split. Initialize filetype to whatever we found
	 * in input file name. if a known file is not found, we exit.
	 */
	private void setFileType(org.apache.hadoop.mapreduce.Mapper.Context context) {
		org.apache.hadoop.mapreduce.InputSplit genericSplit = context.getInputSplit();
		// The cast assumes a file-based split.
		Path filepath = ((FileSplit) genericSplit).getPath();
		String currentFilename = filepath.toString().toLowerCase();
		// The checks run in order on the lower-cased full path, directories included; for example
		// a path containing both "prepaid" and "rise" is treated as prepaid.
		if (currentFilename.contains("prepaid")) {
			filetype = FILETYPE.PREPAID;
		} else if (currentFilename.contains("postpaid")) {
			filetype = FILETYPE.POSTPAID;
		} else if (currentFilename.contains("mvno")) {
			filetype = FILETYPE.MVNO;
		} else if (currentFilename.contains("rise")) {
			filetype = FILETYPE.RISE_OLD;
		} else {
			logger.log(LogLevel.ERROR, "Input file " + currentFilename + " does not have" + "proper name.");
			// An unrecognised name ends the whole task JVM rather than skipping the split.
			System.exit(1);
		}
	}

	/*
	 * Setter Function for delimiter instance variable.
	 */
	private void setDelimiter() throws UnsupportedEncodingException {

		// The single byte is decoded as ISO-8859-1 into a one-character string, which map then
		// passes to String.split as a regular expression.
		byte[] cedilla = new byte[1];
		cedilla[0] = -57;

		DELIMETER = new String(cedilla, 0, cedilla.length, encoding);
	}

}
