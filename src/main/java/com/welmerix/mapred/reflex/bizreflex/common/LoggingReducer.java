/*
 * Hadoop reducer that merges measure sets per cube and emits the merged records, plus
 * router/interface "seen" flags. `setup` must run first: it creates one top-N heap map per logging
 * type and, on task partition 2, loads the router-id and SIB files and marks every known router
 * and interface as unseen. `reduce` dispatches on the key's cube id. The Master and four prefix
 * cubes sum 96-byte buffers slot by slot, and SnmpRouterInterfaceCube keys only flip seen flags.
 * Every other cube runs the cube's accumulator hooks, with LoggingStats_temp either held in top-N
 * heaps or rewritten immediately. `cleanup` flushes the heaps and, on partition 2, writes the seen
 * flags.
 */
package com.welmerix.mapred.reflex.bizreflex.common;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.annotation.AnnotationHelper;
import com.welmerix.mapred.common.annotation.AnnotationStage;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeMap;
import com.welmerix.mapred.common.function.Accumulator;
import com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.bizreflex.cube.DSTAS_ALLMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.DSTAS_ALL_V6Measure;
import com.welmerix.mapred.reflex.bizreflex.cube.LoggingStatsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.LoggingStats_tempDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.LoggingStats_tempMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.MasterMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.SRCAS_ALLMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.SRCAS_ALL_V6Measure;
import com.welmerix.mapred.reflex.bizreflex.cube.SnmpRouterCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.SnmpRouterCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.SnmpRouterInterfaceCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.SnmpRouterInterfaceCubeMeasure;
import com.welmerix.mapred.reflex.common.annotation.FileParser;
import com.welmerix.mapred.reflex.common.annotation.SibAnnotation;
import com.welmerix.mapred.reflex.common.annotation.SibAnnotationV6;
import com.welmerix.mapred.reflex.common.utils.LoggingType;
import com.welmerix.mapred.reflex.common.utils.MinHeap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Reducer;

public class LoggingReducer extends
		Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet> {

	static Logger logger = new Logger(LoggingReducer.class);
	/**
	 * Number of records kept per logging type and timestamp in `handleLoggingCube`.
	 */
	static final short TOPN = 10;
	/**
	 * Indexed by `LoggingType` code; `setup` inserts with `add(code, map)`, so the codes must be
	 * valid list positions in the order `values()` returns them.
	 */
	static ArrayList<HashMap<Long, MinHeap<KeyVal>>> heapList = new ArrayList<HashMap<Long, MinHeap<KeyVal>>>();

	/**
	 * Reused output key for LoggingStats records; `converAndWriteLoggingCube` overwrites every
	 * field before each write.
	 */
	private DimensionSet LoggingStats_Keys = LoggingStatsDimension
			.newDimensionSet();
	/**
	 * 96 bytes hold 12 longs, matching the 12 slots of `arr`.
	 */
	private static final int ACTUAL_BYTE_BUFFER_SIZE = 96;
	/**
	 * Output measure sets below are reused across keys; each branch of `reduce` sets all the
	 * fields it writes before calling `context.write`.
	 */
	private MeasureSet masterMeasureValues = MasterMeasure.newMeasureSet();

	private MeasureSet masterSRCAS_ALLValues = SRCAS_ALLMeasure
			.newMeasureSet();
	private MeasureSet masterDSTAS_ALLValues = DSTAS_ALLMeasure
			.newMeasureSet();
	
	private MeasureSet masterSRCAS_ALL_V6Values = SRCAS_ALL_V6Measure
			.newMeasureSet();
	private MeasureSet masterDSTAS_ALL_V6Values = DSTAS_ALL_V6Measure
    		.newMeasureSet();
	
	private DimensionSet SnmpRouterInterface_Keys = SnmpRouterInterfaceCubeDimension.newDimensionSet();
	private MeasureSet SnmpRouterInterface_Values = SnmpRouterInterfaceCubeMeasure.newMeasureSet();
	
	private DimensionSet SnmpRouter_Keys = SnmpRouterCubeDimension.newDimensionSet();
	private MeasureSet SnmpRouter_Values = SnmpRouterCubeMeasure.newMeasureSet();

	
	/**
	 * Scratch buffer refilled by `bufferMasterCube` for every Master key.
	 */
	private ByteBuffer directBuffer = ByteBuffer
			.allocate(ACTUAL_BYTE_BUFFER_SIZE);
	/** Empty byte buffer size for CIS byte buffer */
	public static final ByteBuffer EMPTY_BUFFER = ByteBuffer
			.allocate(ACTUAL_BYTE_BUFFER_SIZE);

	/**
	 * Loops divide this by `Long.BYTES` to get 96 / 8 = 12 slots.
	 */
	private static final int SIZE_ACT_BYTE_BUFFER = 96;

	/**
	 * Running per-slot sums for the Master cube, zeroed at the start of each key.
	 */
	private long arr[] = new long[12];
	/**
	 * Router id mapped to whether any SnmpRouterInterfaceCube key for it was reduced; filled with
	 * false in `setup` on partition 2 and set true in `reduce`.
	 */
	private Map<Integer, Boolean> unseenRouters = null;
	private Map<RouterInf, Boolean> unseenRouterInf = null;
	/**
	 * Only created on partition 2, so it stays null on other partitions.
	 */
	protected static SibAnnotationV6 sibAnnotation = null;
	/**
	 * Flushes every logging type's heaps, then collects annotation stats. On partition 2 it writes
	 * one SnmpRouterCube record per router and one SnmpRouterInterfaceCube record per
	 * router/interface pair, with IsSeen 1 if `reduce` saw it and 0 if not. It depends on `setup`
	 * having filled `heapList`, since `get(type.getCode())` would fail otherwise.
	 */
	@Override
	protected void cleanup(Context context) throws IOException,
			InterruptedException {
		for (LoggingType type : LoggingType.values()) {
			writeTOPN(heapList.get(type.getCode()), context);
		}
		AnnotationHelper.collectStats(context);
		
    	Configuration conf = context.getConfiguration();
		// Only partition 2 created `sibAnnotation`, so the `cleanup` call on it must stay inside
		// this check.
		if (2 == conf.getInt("mapred.task.partition",0) ) {	
			Set<Map.Entry<Integer,Boolean>> tmpRtrs = unseenRouters.entrySet();
			for (Map.Entry<Integer,Boolean> rtr : tmpRtrs) {
				// Timestamp 0 because these flags describe the whole run rather than a time slot.
				SnmpRouter_Keys.setTimestamp(0L);

				SnmpRouterCubeDimension.Router.setLong(SnmpRouter_Keys,rtr.getKey());
				SnmpRouterCubeMeasure.IsSeen.setLong(SnmpRouter_Values,(rtr.getValue()? 1 : 0));

				logger.log(LogLevel.DEBUG,"Cleanup rtr :" + rtr.getKey() + " ; val :" + rtr.getValue() + " ; t/f :" + (rtr.getValue()? 1 : 0));
				context.write(SnmpRouter_Keys,SnmpRouter_Values);
			}
			
			Set<Map.Entry<RouterInf,Boolean>> tmpRtrInfs = unseenRouterInf.entrySet();
			for (Map.Entry<RouterInf,Boolean> rtrInf : tmpRtrInfs) {
				SnmpRouterInterface_Keys.setTimestamp(0L);
				SnmpRouterInterfaceCubeDimension.Router.setLong(SnmpRouterInterface_Keys,rtrInf.getKey().rtr);
				SnmpRouterInterfaceCubeDimension.Interface.setLong(SnmpRouterInterface_Keys,rtrInf.getKey().inf);
				SnmpRouterInterfaceCubeMeasure.IsSeen.setLong(SnmpRouterInterface_Values,(rtrInf.getValue() ? 1 : 0));

				logger.log(LogLevel.DEBUG,"Cleanup rtrInf :" + rtrInf.getKey().rtr + "_" + rtrInf.getKey().inf + " ; val :" + rtrInf.getValue() + " ; t/f :" + (rtrInf.getValue() ? 1 : 0));
				context.write(SnmpRouterInterface_Keys,SnmpRouterInterface_Values);
			}			
			// Called after all flag records are written.
			sibAnnotation.cleanup();
		}

	}

	/**
	 * Applies the log level override and checks the cube name property. It then initialises
	 * annotations, the per-type heap maps and the seen maps. On partition 2 only, it also loads
	 * the distributed cache files and seeds the seen maps from the SIB.
	 */
	@Override
	public void setup(Context context) {
		Configuration conf = context.getConfiguration();
		
	      // Configure log levels
	    String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
	    if (overrideLogLevel != null) {
	    	Logger.setDefaultLogLevel(overrideLogLevel);
	    }

		String cubeNameClass = conf.get("com.welmerix.mapred.cubename");
		try {
			// A missing property and a class that cannot be loaded both end in
			// `IllegalArgumentException`, failing the task before any reduce call.
			if(cubeNameClass==null)
				throw new IllegalArgumentException("Property com.welmerix.mapred.cubename is not set in job's Main method");
			Class.forName(cubeNameClass);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("Failed to load CubeName class.");
		}
		
		AnnotationHelper.init(context, AnnotationStage.REDUCER);
		// One empty timestamp-to-heap map per logging type, looked up later by type code.
		for (LoggingType type : LoggingType.values()) {
			heapList.add(type.getCode(), new HashMap<Long, MinHeap<KeyVal>>());
		}
		
    	unseenRouters = new HashMap<Integer,Boolean>();
    	unseenRouterInf = new HashMap<RouterInf,Boolean>();
    	
    	// Must be the same partition test as in `cleanup`, which writes the flags seeded here.
    	if (2 == conf.getInt("mapred.task.partition",0) ) {
	    	sibAnnotation = new SibAnnotationV6(BRAnnotatedRecordFields.DeDup, BRAnnotatedRecordFields.Direction,BRAnnotatedRecordFields.dropRsnCode);
			String sampleType = conf.get("com.welmerix.sampleType");
			try {
				FileSystem fs = FileSystem.get(conf);
				BufferedReader routeridfile = new BufferedReader(new InputStreamReader(
						fs.open(new Path(new URI(conf.get(IbFileList.NAMEID.getKey()))))));
				// `routerIdMap` is static and parsed only when still null, so a value already
				// present in the JVM is reused.
				if(SibAnnotationV6.routerIdMap==null)
					SibAnnotationV6.routerIdMap = FileParser.parseNameID(routeridfile);			
			
				BufferedReader sibfile = new BufferedReader(new InputStreamReader(fs
						.open(new Path(new URI(conf.get(IbFileList.SIB.getKey()))))));
				// Receives the SIB reader, the log level override (may be null) and the sample
				// type.
				sibAnnotation.init(sibfile, overrideLogLevel, sampleType);
				
			} catch (IOException e2) {
				logger.log(LogLevel.ERROR, "Error opening distributed cache file:" + e2.toString());
				throw new RuntimeException("Error opening distributed cache file", e2);
			} catch (URISyntaxException e1) {
				logger.log(LogLevel.ERROR, e1.getMessage());
				throw new RuntimeException("Invalid distributed cache file URI", e1);
			}

			//Lookup from Sib
			Set<Map.Entry<Integer,List<Integer>>> snmpRtrInfs = SibAnnotation.getSnmpRtrInfHash().entrySet();
			logger.log(LogLevel.DEBUG,"Loading Sib router / interfaces ");
			// Every router from the SIB's SNMP router/interface hash starts as unseen, and so does
			// each of its interfaces. A router with an empty interface list still gets a router
			// entry.
			for (Map.Entry<Integer,List<Integer>> rtrInf : snmpRtrInfs) {
				unseenRouters.put(rtrInf.getKey(),false);
				logger.log(LogLevel.DEBUG,"Setup rtr (false) :" + rtrInf.getKey());
				List <Integer> infLst = rtrInf.getValue();
				for (Integer inf : infLst) {
					unseenRouterInf.put(new RouterInf(rtrInf.getKey(),inf),false);
					logger.log(LogLevel.DEBUG,"Setup rtrInf (false) :" + rtrInf.getKey() + "_" + inf);
				}
			}
    	}
	}
	

	/**
	 * Merges the values for one key according to its cube id; each special cube returns early
	 * after its own write. For the SnmpRouterInterfaceCube nothing is written here.
	 */
	public void reduce(DimensionSet key, Iterable<MeasureSet> values,
			Context context) throws IOException, InterruptedException {
		Configuration config = context.getConfiguration();

		int cubeId = key.getCubeId();
		CubeBase cube = CubeMap.get(cubeId);
		// An id missing from `CubeMap` stops the task, and the message reports the map size and
		// key.
		if (cube == null) {
			throw new IllegalArgumentException("cubeId:" + cubeId
					+ " , cubeMap : " + CubeMap.size() + " (key: "
					+ key.toString() + ")");
		}
		if (key.getCubeId() == CubeName.Master.getId()) {
			bufferMasterCube(context, key, values);
			return;
		}
		else if(key.getCubeId() == CubeName.SRCAS_ALL.getId())
        {
			// A fresh zeroed buffer per key keeps sums from one key out of the next. `unionBB`
			// adds slot-wise, so slot 0 values 3 and 5 give 8.
			ByteBuffer resBuff2 = ByteBuffer.allocate(ACTUAL_BYTE_BUFFER_SIZE);
			long tts_b = 0;
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						SRCAS_ALLMeasure.CPT_TTS_BH_SRCPREFIX
								.getCISByteBuffer(mSet));
				tts_b += SRCAS_ALLMeasure.TTS_BH_SRCPREFIX.getLong(mSet);
			}
			SRCAS_ALLMeasure.CPT_TTS_BH_SRCPREFIX.setCISByteBuffer(
					masterSRCAS_ALLValues, resBuff2);
			SRCAS_ALLMeasure.TTS_BH_SRCPREFIX.setLong(masterSRCAS_ALLValues,
					tts_b);
			context.write(key, masterSRCAS_ALLValues);
			return; 
			
        }		
		else if(key.getCubeId() == CubeName.DSTAS_ALL.getId())
        {
			// Same slot-wise sum and total as SRCAS_ALL, on the destination-prefix measures.
			ByteBuffer resBuff2 = ByteBuffer.allocate(ACTUAL_BYTE_BUFFER_SIZE);
			long tts_b = 0;
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						DSTAS_ALLMeasure.CPT_TTS_BH_DSTPREFIX
								.getCISByteBuffer(mSet));
				tts_b += DSTAS_ALLMeasure.TTS_BH_DSTPREFIX.getLong(mSet);
			}
			DSTAS_ALLMeasure.CPT_TTS_BH_DSTPREFIX.setCISByteBuffer(
					masterDSTAS_ALLValues, resBuff2);
			DSTAS_ALLMeasure.TTS_BH_DSTPREFIX.setLong(masterDSTAS_ALLValues,
					tts_b);
			context.write(key, masterDSTAS_ALLValues);
			return; 
			
        }
		else if(key.getCubeId() == CubeName.SRCAS_ALL_V6.getId())
        {
			// IPv6 variant of the SRCAS_ALL merge, with its own reused output set.
			ByteBuffer resBuff2 = ByteBuffer.allocate(ACTUAL_BYTE_BUFFER_SIZE);
			long tts_b = 0;
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						SRCAS_ALL_V6Measure.CPT_TTS_BH_SRCPREFIX
								.getCISByteBuffer(mSet));
				tts_b += SRCAS_ALL_V6Measure.TTS_BH_SRCPREFIX.getLong(mSet);
			}
			SRCAS_ALL_V6Measure.CPT_TTS_BH_SRCPREFIX.setCISByteBuffer(
					masterSRCAS_ALL_V6Values, resBuff2);
			SRCAS_ALL_V6Measure.TTS_BH_SRCPREFIX.setLong(masterSRCAS_ALL_V6Values,
					tts_b);
			context.write(key, masterSRCAS_ALL_V6Values);
			return; 
			
        }		
		else if(key.getCubeId() == CubeName.DSTAS_ALL_V6.getId())
        {
			// IPv6 variant of the DSTAS_ALL merge.
			ByteBuffer resBuff2 = ByteBuffer.allocate(ACTUAL_BYTE_BUFFER_SIZE);
			long tts_b = 0;
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						DSTAS_ALL_V6Measure.CPT_TTS_BH_DSTPREFIX
								.getCISByteBuffer(mSet));
				tts_b += DSTAS_ALL_V6Measure.TTS_BH_DSTPREFIX.getLong(mSet);
			}
			DSTAS_ALL_V6Measure.CPT_TTS_BH_DSTPREFIX.setCISByteBuffer(
					masterDSTAS_ALL_V6Values, resBuff2);
			DSTAS_ALL_V6Measure.TTS_BH_DSTPREFIX.setLong(masterDSTAS_ALL_V6Values,
					tts_b);
			context.write(key, masterDSTAS_ALL_V6Values);
			return; 
			
        }

		
		else if(key.getCubeId() == CubeName.SnmpRouterInterfaceCube.getId())
        {
			// Values are ignored; the key alone marks the pair and its router as seen. Ids are
			// narrowed to int to match the map keys built in `setup`.
			long rtr = SnmpRouterInterfaceCubeDimension.Router.getLong(key);
			long inf = SnmpRouterInterfaceCubeDimension.Interface.getLong(key);

			unseenRouterInf.put(new RouterInf((int)rtr,(int)inf),true);
			logger.log(LogLevel.DEBUG,"Reduce rtr (true) :" + rtr);
			logger.log(LogLevel.DEBUG,"Reduce rtrInf (true) :" + rtr + "_" + inf);
			unseenRouters.put(new Integer((int)rtr),true);
			return;
			 
        }
		
		// Hadoop gives at least one value per key, so `next()` here does not run out; that first
		// value seeds the accumulator.
		Iterator<MeasureSet> valIter = values.iterator();
		Accumulator accum = Accumulator.getInstance(valIter.next());
		cube.preReducerExecute(config, accum);

		while (valIter.hasNext()) {
			MeasureSet vc = valIter.next();
			cube.reducerExecute(config, accum, vc);
		}

		// The cube's post hook decides whether this key is emitted at all.
		if (cube.postReducerExecute(config, accum)) {
			if (key.getCubeId() == CubeName.LoggingStats_temp.getId()) {
             // The drop reason for the key's Type code selects buffering into top-N heaps or
             // immediate conversion.
             if (LoggingType.getDropReason(
					(int) LoggingStats_tempDimension.Type.getLong(key)
							.longValue()).isTopNCube()) {
				handleLoggingCube(context, key, accum.m);
             } else {
            	 converAndWriteLoggingCube(context, key, accum.m) ;
             }
			} else {
				context.write(key, accum.m);
			}
		}

	}

	/**
	 * Keeps the `TOPN` records with the largest TTS_R per logging type and timestamp, building
	 * each timestamp's heap on first use. With 10 held and a minimum of 7, a new record of 7 is
	 * dropped because ties favour the held ones. A record of 9 evicts the minimum and is added.
	 * Key and measure are cloned because they are kept after this call returns.
	 */
	protected void handleLoggingCube(Context context, DimensionSet key,
			MeasureSet m) throws IOException, InterruptedException {
		long recCount = LoggingStats_tempMeasure.TTS_R.getLong(m);
		long timestamp = key.getTimestamp();
		HashMap<Long, MinHeap<KeyVal>> minHeap = heapList
				.get((int) LoggingStats_tempDimension.Type.getLong(key)
						.longValue());
		if (minHeap != null) {
			if (minHeap.get(timestamp) == null) {
				minHeap.put(timestamp, new MinHeap<KeyVal>());
			}
			MinHeap<KeyVal> heap = minHeap.get(timestamp);
			if (heap.getCurrSize() >= TOPN && heap.min().getCompVal() >= recCount) {
				return;				
			}
			if (heap.getCurrSize() >= TOPN) {
				heap.remove();
			}
				KeyVal data = new KeyVal(key.clone(), m.clone());
				heap.add(data);
		}
	}

	/**
	 * Rebuilds a LoggingStats_temp key as a LoggingStats key: the numeric Type becomes the drop
	 * reason's description, while the timestamp and Val1–Val3 are copied. The measure set is
	 * written unchanged.
	 */
	protected void converAndWriteLoggingCube(Context context,
			DimensionSet key, MeasureSet m) throws IOException,
			InterruptedException {
		LoggingStats_Keys.setTimestamp(key.getTimestamp());
		LoggingStatsDimension.Type.setString(
				LoggingStats_Keys,
				LoggingType.getDropReason(
						(int) LoggingStats_tempDimension.Type.getLong(key)
								.longValue()).getDesc());
		LoggingStatsDimension.Val1
				.setLong(LoggingStats_Keys, LoggingStats_tempDimension.Val1
						.getLong(key));
		LoggingStatsDimension.Val2
				.setLong(LoggingStats_Keys, LoggingStats_tempDimension.Val2
						.getLong(key));
		LoggingStatsDimension.Val3
				.setLong(LoggingStats_Keys, LoggingStats_tempDimension.Val3
						.getLong(key));

		context.write(LoggingStats_Keys, m);
	}

	/**
	 * Drains every timestamp's heap through `converAndWriteLoggingCube`, in the heap's removal
	 * order; the heaps are left empty.
	 */
	protected void writeTOPN(HashMap<Long, MinHeap<KeyVal>> heapMap,
			Context context) throws IOException, InterruptedException {
		for (Long timestamp : heapMap.keySet()) {
			MinHeap<KeyVal> heap = heapMap.get(timestamp);
			while (!heap.isEmpty()) {
				KeyVal data = heap.remove();
				converAndWriteLoggingCube(context, data.getDim(), data.getMes()) ;
			}
		}
	}

	/**
	 * Sums 12 long slots across all of the key's buffers, plus the TTS_B totals, and writes one
	 * merged record. For example, slot 3 values 4 and 6 give `arr[3]` = 10. Reads and writes use
	 * absolute indexes `i * 8`, so buffer positions do not move.
	 */
	protected void bufferMasterCube(Context context, DimensionSet key,
			Iterable<MeasureSet> values) throws IOException, InterruptedException {
		
		// Clearing and zeroing together stop the previous key's values from carrying over.
		directBuffer.clear();
		for (int i = 0; i < SIZE_ACT_BYTE_BUFFER / Long.BYTES; i++)
			arr[i] = 0;
		long tts_b = 0;
		for (MeasureSet mSet : values) {
			ByteBuffer tmpBuff2 = MasterMeasure.Buffer
					.getCISByteBuffer(mSet);
			for (int i = 0; i < SIZE_ACT_BYTE_BUFFER / Long.BYTES; i++)
				arr[i] += tmpBuff2.getLong(i * Long.BYTES);
			tts_b += MasterMeasure.TTS_B.getLong(mSet);
		}
		long sumArr = 0;
		for (int i = 0; i < SIZE_ACT_BYTE_BUFFER / Long.BYTES; i++) {
			directBuffer.putLong(i * Long.BYTES, arr[i]);

			sumArr += arr[i];
		}

		MasterMeasure.TTS_B.setLong(masterMeasureValues, tts_b);
		MasterMeasure.Buffer.setCISByteBuffer(masterMeasureValues,
				directBuffer);
		context.write(key, masterMeasureValues);

	}

	// inner class begin
	class KeyVal implements Comparable<KeyVal> {
		/**
		 * Holds a buffered LoggingStats_temp key and measure for the top-N heaps.
		 */
		private DimensionSet dim;
		private MeasureSet mes;
		/**
		 * TTS_R of the measure, read once at construction; heaps order records by this.
		 */
		private long compVal;

		public DimensionSet getDim() {
			return dim;
		}

		public MeasureSet getMes() {
			return mes;
		}

		public KeyVal(DimensionSet dim, MeasureSet m) {
			this.dim = dim;
			this.mes = m;
			this.compVal = LoggingStats_tempMeasure.TTS_R.getLong(m);
		}

		public long getCompVal() {
			return compVal;
		}

		/**
		 * Orders by `compVal` ascending, so the heap minimum is the smallest TTS_R.
		 */
		@Override
		public int compareTo(KeyVal arg0) {
			long diff = this.compVal - arg0.compVal;
			if (diff < 0)
				return -1;
			else if (diff == 0)
				return 0;
			else
				return +1;
		}
	}

	class RouterInf {
		/**
		 * Router id and interface id together form the map key for the interface seen flags.
		 */
		int rtr;
		int inf;
		
		/**
		 * Hash and equality also include the enclosing reducer, so only keys made by the same
		 * reducer instance match.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result
					+ ((getOuterType() == null) ? 0 : getOuterType().hashCode());
			result = prime * result + inf;
			result = prime * result + rtr;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			RouterInf other = (RouterInf) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (inf != other.inf)
				return false;
			if (rtr != other.rtr)
				return false;
			return true;
		}

		private LoggingReducer getOuterType() {
			return LoggingReducer.this;
		}

		public RouterInf(int rtr,int inf) {
			this.rtr = rtr;
			this.inf = inf;
		}
	}
	
	/**
	 * Adds `b2` into `b1` slot by slot in place and returns `b1`. Both buffers must have 96 bytes
	 * readable by absolute index.
	 */
	private ByteBuffer unionBB(ByteBuffer b1, ByteBuffer b2) {
		for (int i = 0; i < SIZE_ACT_BYTE_BUFFER / Long.BYTES; i++) {
			b1.putLong(i * Long.BYTES, b1.getLong(i * Long.BYTES)
					+ b2.getLong(i * Long.BYTES));
		}
		return b1;
	}

}
