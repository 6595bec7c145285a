/*
 * Folds the measure records of one cube, chosen by CubeName ordinal, into a running MeasureSet.
 * aggregate merges each incoming record, measure by measure, using that measure's reducer
 * function. After that, postProcess (reducer) or postCombinerProcess (combiner) turns the
 * intermediate forms into output values. Concurrent-count measures arrive as flat lists of time
 * stamp and delta pairs and are merged into time-sorted maps in concFlowMap. Both post passes
 * clear those maps, so getPeakConcurrentSessionTime must be called before them. A simple value of
 * -1.0 marks an undefined measure, and every pass skips it.
 */
package com.welmerix.mapred.cdn2_2.job;

import com.welmerix.common.pcsa.PCSAFunction;
import com.welmerix.mapred.cdn2_2.exception.UnimplementedAggregationFunctionException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class MeasureAggregator {

	/**
	 * The running totals: simple doubles, complex lists and PCSA sketches.
	 */
	public MeasureSet ocean;

	/**
	 * One time-sorted map per complex slot, holding time stamp to summed delta. It is created only
	 * when some measure uses a concurrent-count function in this aggregator's mode.
	 */
	private SortedMap<Long, Long>[] concFlowMap = null;

	/**
	 * The array sizes come from the first measure definition of the cube. bCombiner chooses which
	 * aggregation function decides whether a concurrency map is created.
	 */
	public MeasureAggregator(int id, boolean bCombiner) {

		CubeName cubeName = CubeName.values()[id];
		MeasureDefinition[] list = cubeName.measures;
		int complexMeasureCount = list[0].getComplexMeasuresCount();
		this.ocean = new MeasureSet(list[0].getSimpleMeasuresCount(),
				complexMeasureCount);

		for (int i = 0; i < complexMeasureCount; i++) {
			this.ocean.complex.set(i, new ArrayList<Long>());
		}

		for (MeasureDefinition o : list) {
			// A minimum starts undefined (-1), so that the first defined value seeds it.
			if (o.getReducerAggregationFunction() == AggregationFunction.MINIMUM) {
				this.ocean.simple[o.getSimpleIndex()] = -1.0D;
			}
			if (o.measureType() == MeasureType.COMPLEX) {
				AggregationFunction af = (bCombiner ? o
						.getCombinerAggregationFunction() : o
						.getReducerAggregationFunction());
				switch (af) {
				case MAXIMUM_CONCURRENT_COUNT:
				case MINIMUM_CONCURRENT_COUNT: {

					if (this.concFlowMap == null) {
						this.concFlowMap = new SortedMap[o
								.getComplexMeasuresCount()];
					}

					int measureIndex = o.getComplexIndex();
					this.concFlowMap[measureIndex] = new TreeMap<Long, Long>();
					Logger.emit(LogLevel.DEBUG,measureIndex, this.concFlowMap[measureIndex]);
					break;
				}
				default:
				}

			}
		}

	}

	/**
	 * The list alternates subscriber id and byte count; counts for the same subscriber are summed
	 * first. Each subscriber goes into the first range, in list order, whose threshold its total
	 * exceeds; one that exceeds none is not counted. Example: ranges [1000,100] and a total of 500
	 * give sketch 1. The result replaces ocean.pcsa with one sketch per range.
	 */
	private void rangePCSA(ArrayList<Long> list, ArrayList<Long> pcsaRange) {
		Map<Integer, Long> subscriberBytes = new HashMap<Integer, Long>();
		for (int index = 0; index < list.size(); index += 2) {
			int subscriberID = list.get(index).intValue();
			long bytes = list.get(index + 1);
			if (subscriberBytes.containsKey(subscriberID)) {
				long bytesInMap = subscriberBytes.get(subscriberID);
				bytes += bytesInMap;
			}
			subscriberBytes.put(subscriberID, bytes);
		}
		PCSAFunction pcsaFunction = new PCSAFunction();
		final int NUM_RANGES = pcsaRange.size();
		ByteBuffer pcsaBuffer[] = new ByteBuffer[NUM_RANGES];
		for (int i = 0; i < NUM_RANGES; i++) {
			pcsaBuffer[i] = pcsaFunction.newByteBuffer();
		}
		for (Map.Entry<Integer, Long> entry : subscriberBytes.entrySet()) {
			for (int i = 0; i < pcsaRange.size(); i++) {
				if (entry.getValue().longValue() > pcsaRange.get(i).longValue()) {
					pcsaFunction.apply(pcsaBuffer[i], entry.getKey());
					break;
				}
			}
		}
		this.ocean.pcsa = new ArrayList<ByteBuffer>(pcsaBuffer.length);
		for (int i = 0; i < pcsaBuffer.length; i++) {
			this.ocean.pcsa.add(pcsaBuffer[i]);
		}
	}

	/**
	 * Runs a sum of the deltas in time order and returns the time stamp where that sum first
	 * reaches its maximum. For {10:+2, 20:+1, 30:-3} the sums are 2, 3, 0, so the result is 20. An
	 * empty map returns 0.
	 */
	public long getPeakConcurrentSessionTime(int idx){
		assert(this.concFlowMap != null);
		assert(this.concFlowMap[idx] != null);
		long localMeasure = 0L;
		long peakConcurrentSessionTime = 0L;
		long val = 0L;
		SortedMap<Long, Long> cMap = this.concFlowMap[idx];
		Logger.emit(LogLevel.DEBUG,idx, cMap);
		Iterator<Long> iter = cMap.keySet().iterator();
		
		localMeasure = Long.MIN_VALUE;
		while (iter.hasNext()) {
			Object key = iter.next();
			val += cMap.get(key).longValue();
			if (localMeasure < val) {
				localMeasure = val;
				peakConcurrentSessionTime = ((Long) key).longValue();
			}
		}
		return peakConcurrentSessionTime;
		
	}

	/**
	 * Returns false when a defined HEAVYHITTER total is below byteThreshold, so an undefined one
	 * keeps the result true.
	 */
	public boolean postProcess(int dimSetId, long byteThreshold,
			ArrayList<Long> pcsaRange) {

		boolean ret = true;

		MeasureDefinition[] list = CubeName.values()[dimSetId].measures;

		for (MeasureDefinition o : list) {
			AggregationFunction af = o.getReducerAggregationFunction();
			int complexIndex = o.getComplexIndex();
			int simpleIndex = o.getSimpleIndex();
			if ((o.measureType() == MeasureType.SIMPLE)
					&& this.ocean.simple[simpleIndex] == -1.0D) {
				continue; // undefined value;
			}
			switch (af) {
			case MAXIMUM_CONCURRENT_COUNT:
			case MINIMUM_CONCURRENT_COUNT: {

				if (this.concFlowMap == null) {
					continue;
				}

				if (this.concFlowMap[complexIndex] == null) {
					continue;
				}

				// The same running sum as getPeakConcurrentSessionTime, but this keeps the peak or
				// lowest sum, not its time stamp.
				long localMeasure = 0L;
				long val = 0L;
				SortedMap<Long, Long> cMap = this.concFlowMap[complexIndex];
				Logger.emit(LogLevel.DEBUG,o.getComplexIndex(), cMap);
				Iterator<Long> iter = cMap.keySet().iterator();

				if (af == AggregationFunction.MAXIMUM_CONCURRENT_COUNT) {
					localMeasure = Long.MIN_VALUE;
					while (iter.hasNext()) {
						Object key = iter.next();
						val += cMap.get(key).longValue();
						if (localMeasure < val) {
							localMeasure = val;
						}
					}
				} else {
					localMeasure = Long.MAX_VALUE;
					while (iter.hasNext()) {
						Object key = iter.next();
						val += cMap.get(key).longValue();
						if (localMeasure > val) {
							localMeasure = val;
						}
					}
				}
				// The raw pairs are dropped once their result moves into the simple slot.
				this.ocean.complex.set(complexIndex, null);

				this.ocean.simple[simpleIndex] = localMeasure;
				this.concFlowMap[complexIndex] = null;
				break;
			}
			case HEAVYHITTER:

				if (this.ocean.simple[simpleIndex] < byteThreshold) {
					ret = false;
				}

				break;
			case PCSA_RANGE: {
				rangePCSA(this.ocean.complex.get(complexIndex), pcsaRange);
				this.ocean.complex.set(complexIndex, null);
				break;
			}

			// The sketch is already in ocean.pcsa, so only the raw list is released.
			case PCSA: {
				this.ocean.complex.set(complexIndex, null);
				break;
			}
			default:

			}

		}

		this.concFlowMap = null;

		return ret;
	}

	/**
	 * Turns combiner state into a form the reducer can merge again.
	 */
	public void postCombinerProcess(int dimSetId, int noOfValues) {

		MeasureDefinition[] list = CubeName.values()[dimSetId].measures;

		for (MeasureDefinition o : list) {
			AggregationFunction af = o.getCombinerAggregationFunction();
			int complexIndex = o.getComplexIndex();
			int simpleIndex = o.getSimpleIndex();
			if ((o.measureType() == MeasureType.SIMPLE)
					&& this.ocean.simple[simpleIndex] == -1.0D) {
				continue; // undefined value;
			}
			switch (af) {
			case MAXIMUM_CONCURRENT_COUNT:
			case MINIMUM_CONCURRENT_COUNT: {

				if (this.concFlowMap == null) {
					continue;
				}

				if (this.concFlowMap[complexIndex] == null) {
					continue;
				}

				// Convert to list
				ArrayList<Long> dstList = this.ocean.complex.get(complexIndex);
				insertMapInList(dstList, complexIndex);
				break;
			}

			case COMBINER_AVERAGE: {

				// aggregate summed these values, so dividing turns the sum into a mean: 30 over 3
				// values gives 10.
				this.ocean.simple[simpleIndex] = this.ocean.simple[simpleIndex]
						/ noOfValues;
				break;
			}
			default:
			}

		}

		this.concFlowMap = null;

	}

	/**
	 * Reads the list as time stamp and delta pairs and adds deltas that share a time stamp: map
	 * {10:1} plus [10,2,20,-1] gives {10:3,20:-1}. An odd-length list runs out on its last next()
	 * call.
	 */
	private void insertListInMap(ArrayList<Long> srcList,
			int mId) {
		SortedMap<Long, Long> cMap = this.concFlowMap[mId];
		Logger.log(LogLevel.DEBUG, "InsertinList current Map: ", cMap);
		Logger.log(LogLevel.DEBUG, "InsertinList srcList: ", srcList);
		Iterator<Long> tsValIter = srcList.iterator();
		while (tsValIter.hasNext()) {
			Long ts = tsValIter.next();
			long val = tsValIter.next().longValue();

			Long oldval = cMap.get(ts);
			if (oldval != null) {
				val += oldval.longValue();
			}

			cMap.put(ts, new Long(val));
		}
		Logger.log(LogLevel.DEBUG, "InsertinList aggregated map: ", cMap);

	}

	private void insertMapInList(ArrayList<Long> dstList,
			int mId) {
		SortedMap<Long, Long> cMap = this.concFlowMap[mId];
		Iterator<Map.Entry<Long, Long>> iter = cMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Long, Long> entry = iter.next();
			Long key = entry.getKey();
			Long val = entry.getValue();
			dstList.add(key);
			dstList.add(val);

		}
		this.concFlowMap[mId] = null;
	}

	/**
	 * The reducer function picks the branch in both modes; bCombiner only changes how PCSA input
	 * is read.
	 */
	public void aggregate(int dimSetId, MeasureSet drop, boolean bCombiner) {

		MeasureDefinition[] list = CubeName.values()[dimSetId].measures;
		for (MeasureDefinition o : list) {
			AggregationFunction af = o.getReducerAggregationFunction();
			int complexIndex = o.getComplexIndex();
			int simpleIndex = o.getSimpleIndex();

			if ((o.measureType() == MeasureType.SIMPLE)
					&& drop.simple[simpleIndex] == -1.0D) {
				continue; // undefined value;
			}
			switch (af) {
			case MAXIMUM_CONCURRENT_COUNT:
			case MINIMUM_CONCURRENT_COUNT:
				insertListInMap(drop.complex.get(complexIndex), complexIndex);
				break;
			case HEAVYHITTER:
			case COMBINER_AVERAGE:
			case SUMMATION:
				this.ocean.simple[simpleIndex] += drop.simple[simpleIndex];
				break;
			case PCSA_RANGE: {
				this.ocean.complex.get(complexIndex).addAll(drop.complex.get(complexIndex));
				break;
			}
			case PCSA: {
				// ocean keeps a single sketch, created on first use. A combiner record that has no
				// sketch yet contributes the first id from its raw list, while records that have a
				// sketch are merged in.
				PCSAFunction pcsaFunction = new PCSAFunction();

				if (this.ocean.pcsa == null) {
					this.ocean.pcsa = new ArrayList<ByteBuffer>(1);
					ByteBuffer b = pcsaFunction.newByteBuffer();
					this.ocean.pcsa.add(b);
				}

				if (bCombiner) {
					if (drop.pcsa == null) {

						pcsaFunction.apply(this.ocean.pcsa.get(0),
								drop.complex.get(complexIndex).get(0)
										.intValue());
					} else {
						pcsaFunction.merge(this.ocean.pcsa.get(0),
								drop.pcsa.get(0));
					}
				} else {
					pcsaFunction.merge(this.ocean.pcsa.get(0),
							drop.pcsa.get(0));
				}
				break;
			}
			case MAXIMUM:
				if (this.ocean.simple[simpleIndex] < drop.simple[simpleIndex]) {
					this.ocean.simple[simpleIndex] = drop.simple[simpleIndex];
				}
				break;
			// The -1 seed set by the constructor is replaced by the first defined value.
			case MINIMUM:
				if (this.ocean.simple[simpleIndex] == -1.0D
						|| this.ocean.simple[simpleIndex] > drop.simple[simpleIndex]) {
					this.ocean.simple[simpleIndex] = drop.simple[simpleIndex];
				}
				break;

			// The last defined value wins.
			case NO_AGGREGATION:
				if (drop.simple[simpleIndex] != -1.0D) {
					this.ocean.simple[simpleIndex] = drop.simple[simpleIndex];
				} else {
					continue; // undefined value;
				}
				break;

			default:
				Logger.log(LogLevel.ERROR, "Unknown cube id for dimSetId:"
						+ dimSetId + " measureOffset:" + complexIndex);
				throw new UnimplementedAggregationFunctionException();
			}
		}

		Logger.emit(LogLevel.DEBUG, "Result Record:\t ", dimSetId, ":", this);
	}

	/**
	 * Builds a combiner and a reducer aggregator for cube 0 and prints their simple and complex
	 * array sizes.
	 */
	public static void main(String args[]) {

		MeasureAggregator combAgg = new MeasureAggregator(0, true);
		MeasureAggregator redAgg = new MeasureAggregator(0, false);

		Logger.emit(LogLevel.NOTICE, combAgg.ocean.simple.length, "\t", combAgg.ocean.complex.size());
		Logger.emit(LogLevel.NOTICE, redAgg.ocean.simple.length, "\t", redAgg.ocean.complex.size());
	}
}
