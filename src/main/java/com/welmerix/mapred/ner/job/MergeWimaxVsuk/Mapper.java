/*
 * Turns each input record into a DimensionSet key holding a feed type and a lower-cased MAC id,
 * plus a MeasureSet value, so WiMAX and VSUK records can be joined on that MAC id. setup picks the
 * file type once per split from the input path, and map routes every record to the VSUK text
 * parser or to the binary or comma-separated WiMAX parser. All parsers fill the same ds and ms
 * fields and emit them at once.
 */
package com.welmerix.mapred.ner.job.MergeWimaxVsuk;

import collector.adapters.WimaxRecordIdl;

import com.welmerix.MemSerializer;
import com.welmerix.SerializeProtocol;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.cube.VSUK_CUBEDimension;
import com.welmerix.mapred.ner.cube.VSUK_CUBEMeasure;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.BytesWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class Mapper  extends org.apache.hadoop.mapreduce.Mapper<Object,Object, DimensionSet, MeasureSet>{
	
	protected String mapTaskId = null;
	/**
	 * Reused for every record: each parser overwrites only the fields it sets, so any other field
	 * keeps the value from an earlier record.
	 */
	public DimensionSet ds = VSUK_CUBEDimension.newDimensionSet();
	public MeasureSet ms = VSUK_CUBEMeasure.newMeasureSet();
	private Logger logger = new Logger(this.getClass());


	private static enum FILETYPE {
		VSUK, WIMAX
	};

	/**
	 * Stays null for splits whose path ends in "._DONE", so map emits nothing for them.
	 */
	private FILETYPE filetype = null;
	private boolean isBinaryInput = true;
	WimaxRecordIdl wimaxRec = new WimaxRecordIdl();
	private final static int SERIALIZER_MEM_SIZE = 1024;
	MemSerializer<WimaxRecordIdl> memWimaxRec = null;
	byte[] recbytes = new byte[SERIALIZER_MEM_SIZE];

	public void setup(Context context) {

		Path filepath = ((FileSplit) context.getInputSplit()).getPath();
		String currentFilename = filepath.toString();

		if (currentFilename.endsWith("._DONE")) {
			return;
		}

		// The "vsuk" test runs first, so a path containing both words is treated as VSUK; a path
		// with neither ends the whole task JVM with status 1.
		if (currentFilename.contains("vsuk")) {
			filetype = FILETYPE.VSUK;
		} else if (currentFilename.contains("wimax")) {
			filetype = FILETYPE.WIMAX;
		} else {
			logger.log(LogLevel.ERROR, "Input file " + currentFilename
					+ " does not have" + "proper name.");
			System.exit(1);
		}

		Configuration conf = context.getConfiguration();
		mapTaskId = conf.get("mapred.task.id");

		isBinaryInput = conf.getBoolean("com.welmerix.binaryInput", true);
		
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if(overrideLogLevel != null) {
			logger.setLogLevel(overrideLogLevel);
		}
		
		Boolean isBinCompact = conf.getBoolean("com.welmerix.binCompact", false);
		
		if(isBinCompact)
			memWimaxRec = new
                    MemSerializer<WimaxRecordIdl>(SERIALIZER_MEM_SIZE, SerializeProtocol.T_COMPACT );
		else
			memWimaxRec = new
                    MemSerializer<WimaxRecordIdl>(SERIALIZER_MEM_SIZE);
		
	}

	@Override
	protected void cleanup(Context context) {
		logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
	}

	@Override
	public void map(Object key, Object value, Context context)
			throws IOException, InterruptedException {

			if (filetype == FILETYPE.VSUK) {
				readVsukFile(value, context);
			}

			else if (filetype == FILETYPE.WIMAX) {
				readWimaxFile(value, context);
			}
		
		
	}

	private void readWimaxFile(Object value, Context context) throws IOException, InterruptedException {

		if (isBinaryInput) {
			readBinaryWiMax(value, context);
		} else {
			readNonBinaryWimax(value, context);

		}

	}

	private void readNonBinaryWimax(Object value, Context context) throws IOException, InterruptedException {

		String[] tokens = value.toString().split(",");
		
		VSUK_CUBEDimension.FEED_TYPE.setString(ds, "4");
		// Field 4 holds the subscriber id, and text from the first "@" on is dropped, e.g.
		// "AA:BB@realm" gives "aa:bb". Fields 30 and 31 fill DATA_TERM and DATA_ORIG, so a row
		// with fewer than 32 fields or non-numeric counts throws out of map.
		VSUK_CUBEDimension.MACID.setString(ds, tokens[4].toLowerCase().split("@")[0]);
		
		VSUK_CUBEMeasure.FEED_TYPE.setLong(ms, Long.parseLong("4"));
		VSUK_CUBEMeasure.DATA_TERM.setLong(ms, Long.parseLong(tokens[30]));
		VSUK_CUBEMeasure.DATA_ORIG.setLong(ms, Long.parseLong(tokens[31]));
		// One per record, so a sum of ACTUAL_TRANS counts records.
		VSUK_CUBEMeasure.ACTUAL_TRANS.setLong(ms, 1);
		

		System.out.println(ds + " " + ms);
		context.write(ds, ms);
		
	}

	private void readBinaryWiMax(Object value, Context context) throws IOException, InterruptedException {

		BytesWritable binValue = (BytesWritable) value;
		int reclen = binValue.getLength();
		// getBytes exposes the backing array, valid only up to getLength, which is why reclen is
		// passed to deserialize.
		recbytes = binValue.getBytes();

		logger.log(LogLevel.DEBUG, "Map: Processing ipdr input record with size: ", reclen);
		try{
		// Clearing first keeps fields missing from this record from carrying over from the
		// previous one; a record that fails to deserialize is logged and skipped.
		wimaxRec.clear();
		memWimaxRec.deserialize(wimaxRec, recbytes, reclen);
		}
		catch( Exception e){
			logger.log(LogLevel.ERROR, "Error de-serializing IPDR record:" + e.toString());
			return;
		}
		VSUK_CUBEDimension.FEED_TYPE.setString(ds, "4");
		VSUK_CUBEDimension.MACID.setString(ds, wimaxRec.getSubscriberID().toLowerCase().split("@")[0]);
		
		VSUK_CUBEMeasure.FEED_TYPE.setLong(ms, Long.parseLong("4"));
		VSUK_CUBEMeasure.DATA_TERM.setLong(ms, wimaxRec.getInputOctetsCumulative());
		VSUK_CUBEMeasure.DATA_ORIG.setLong(ms, wimaxRec.getOutputOctetsCumulative());
		VSUK_CUBEMeasure.ACTUAL_TRANS.setLong(ms, 1);
		
		

		System.out.println(ds + " " + ms);
		context.write(ds, ms);
		
	}

	private void readVsukFile(Object value, Context context) {


		Text record = (Text)value;
		String recStr = null;
		
			try {
			// Only the first getLength bytes of the backing array belong to this line, decoded
			// with the platform default charset.
			recStr = new String(record.getBytes(), 0, record.getLength());
			String[] tokens = recStr.split(",");

			VSUK_CUBEDimension.FEED_TYPE.setString(ds, "0");
			// Field 3 is the MAC id and field 0 the subscriber id; any exception, including too
			// few fields or a failed write, is logged and the record dropped.
			VSUK_CUBEDimension.MACID.setString(ds, tokens[3].toLowerCase());
			
			VSUK_CUBEMeasure.FEED_TYPE.setLong(ms, Long.parseLong("0"));
			VSUK_CUBEMeasure.SUBCR_ID.setString(ms, tokens[0].toLowerCase());
			
			System.out.println(ds+" "+ms);
			context.write(ds,ms);
		} 
		catch (Exception e) {
			logger.log(LogLevel.ERROR, "Vsuk Wimax Mapper: Record is not valid : ",record, ".");
			return;
		}

	}
	
}
