/*
 * Joins intermediate records that share a key into rows of the final cubes, and the key's numeric
 * id picks how they are handled. Pass-through records are written unchanged, and data-collection
 * records have their two times swapped between dimension and measure. Caching-performance and
 * cache-fill records take a delivery appliance id from the event-log record of the same key whose
 * end time is nearest. User-session records are ordered by their timestamp measure, merged on
 * equal timestamps and turned into a running session count, with zero-activity rows added to fill
 * gaps.
 */
package com.welmerix.mapred.cdn2_2.cubeJoiner;

import com.welmerix.mapred.cdn2_2.cdn.input.InputFileTypes;
import com.welmerix.mapred.cdn2_2.dimensionSetDefinition.CacheFillDimensions;
import com.welmerix.mapred.cdn2_2.dimensionSetDefinition.CachingPerformanceDimensions;
import com.welmerix.mapred.cdn2_2.dimensionSetDefinition.DataCollectionDimensions;
import com.welmerix.mapred.cdn2_2.dimensionSetDefinition.Map1CacheFillDimensions;
import com.welmerix.mapred.cdn2_2.dimensionSetDefinition.Map1CachingPerformanceDimensions;
import com.welmerix.mapred.cdn2_2.dimensionSetDefinition.TempUserSessionDimensions;
import com.welmerix.mapred.cdn2_2.job.CubeName;
import com.welmerix.mapred.cdn2_2.job.DimensionSet;
import com.welmerix.mapred.cdn2_2.job.Logger;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureSet;
import com.welmerix.mapred.cdn2_2.measureDefinition.DataCollectionMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.TempUserSessionMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.UserSesssionsMeasures;
import com.welmerix.mapred.cdn2_2.util.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapreduce.Reducer;

public class JoinerReducer extends Reducer<DimensionSet, JoinerInputRecord, DimensionSet, MeasureSet>{

	/**
	 * Reused as the output key for every caching-performance row; nothing resets it between
	 * writes, so any tuple not set in reduce carries over from the previous row.
	 */
	private DimensionSet cachingPerformanceDimension;
	/**
	 * Reused the same way for cache-fill rows, where only the timestamp and three tuples are set
	 * per write.
	 */
	private DimensionSet cacheFillDimension;

	
	/**
	 * Both output keys are built once per reducer instance and shared by every reduce call.
	 */
	public JoinerReducer() {
		super();
		cachingPerformanceDimension = new DimensionSet(CubeName.CachingPerformanceCube);
		cacheFillDimension = new DimensionSet(CubeName.CacheFillCube);
	}

	@Override
	public void setup(Context context) {
		Configuration conf = context.getConfiguration();
		// An optional log-level override from the job configuration; when the key is absent the
		// Logger's level is left as it was.
		String overrideLogLevel = conf.get("com.welmerix.logLevel");
		if (overrideLogLevel != null) {
			Logger.setLogLevel(overrideLogLevel);
		}
	}

	// Returns the delivery appliance id stored for ts, or the one of the nearest timestamp; -1 if the map is empty.
	public int getDaFromTs(int ts , HashMap<Integer, Integer> map )
	{
		int timeOffset = Integer.MAX_VALUE;
		int da = -1;
		if (map.containsKey(ts))
			da = map.get(ts);
		else
		{
			// On an exact miss every key is scanned, and the strict comparison keeps the first of
			// equally near timestamps in the map's iteration order. Example: map {100→7, 160→9}
			// and ts 125 give differences 25 and 35, so 7 is returned.
			Iterator<Integer> iterator = map.keySet().iterator();
			while (iterator.hasNext())
			{
				int timestamp = iterator.next();
				int timeDiff = Math.abs(timestamp - ts);
				if (timeDiff < timeOffset)
				{
					da = map.get(timestamp);
					timeOffset = timeDiff;
				}
			}
		}
		return da;
	}
	
	@Override
	public void reduce(DimensionSet key, Iterable<JoinerInputRecord> values, Context context) throws IOException, InterruptedException {
		
		Iterator<JoinerInputRecord> valIter = values.iterator();
		HashMap<Integer, Integer> tsDaMap = new HashMap<Integer, Integer>();
		List<JoinerInputRecord> mapRedValList = new ArrayList<JoinerInputRecord>();
		Iterator<JoinerInputRecord> mapRedlIter = null;
		boolean correlationFound = false;
		int da;
		int ts;
		// Ids with no matching constant map to unknown and fall to the default branch, which
		// throws.
		TempCubeIds dimSetId = TempCubeIds.getCube(key.id);
		switch (dimSetId) {
		
		case dummyCubeId:
			while (valIter.hasNext())
			{
				JoinerInputRecord drop = valIter.next();
				context.write(drop.dimSet, drop.mSet);
			}
			break;
		case dataCollectionCubeId:
			while (valIter.hasNext())
			{
				JoinerInputRecord drop = valIter.next();
				// The LogDownloadForTime measure arrives holding the download-at time, and the key
				// timestamp holds the download-for time. The lines below swap them, re-binning the
				// row on the download-at time and keeping that exact time in the DownloadTime
				// tuple.
				int downloadAtTime = (int)drop.mSet.getMsValue(DataCollectionMeasures.LogDownloadForTime);
				int downloadForTime = drop.dimSet.timeStamp;
				int currentBinTime = (int) TimeUtil.roundDown(downloadAtTime, CubeName.DataCollectionCube.getBinInterval() );
				drop.dimSet.setTs(currentBinTime);
				drop.dimSet.setTuple(DataCollectionDimensions.DownloadTime.ordinal(), downloadAtTime);
				drop.mSet.set(DataCollectionMeasures.LogDownloadForTime, downloadForTime);
				context.write(drop.dimSet, drop.mSet);
			}
			break;
		case cachingPerformance:
				
			while (valIter.hasNext())
			{
				JoinerInputRecord drop = valIter.next();
				// Event-log records only supply the end-time-to-appliance mapping and are never
				// written themselves. Every other record is cloned for a second pass, because the
				// whole group must be read before any appliance can be chosen and Hadoop may reuse
				// one value object across iterations.
				if ( drop.dimSet.getDsValue(Map1CachingPerformanceDimensions.LogType.ordinal()) == InputFileTypes.EVENT_LOG.getId())
				{
					da = drop.dimSet.getDsValue(Map1CachingPerformanceDimensions.DeliveryApplianceId.ordinal());
					ts = drop.dimSet.getDsValue(Map1CachingPerformanceDimensions.EndTime.ordinal());
					// A later event record with the same end time replaces the earlier appliance
					// id.
					tsDaMap.put(ts, da);
					correlationFound = true;
				}
				else
					mapRedValList.add(drop.clone());
			}
			
			// Without any event-log record no appliance can be assigned, so nothing is written for
			// this key.
			if (!correlationFound)
				break;
			
			mapRedlIter = mapRedValList.iterator();
			while (mapRedlIter.hasNext())
			{
				JoinerInputRecord drop = mapRedlIter.next();
				ts = drop.dimSet.getDsValue(Map1CachingPerformanceDimensions.EndTime.ordinal());
				da = getDaFromTs(ts, tsDaMap);
				// The map is non-empty here, so -1 comes back only if a stored appliance id is
				// itself -1. Returning then ends the whole call, and the remaining records of this
				// key are not written.
				if (da == -1)
					return;
				// Each row is stamped with the key's timestamp, not the record's end time.
				cachingPerformanceDimension.setTs(key.timeStamp);
				cachingPerformanceDimension.setTuple(CachingPerformanceDimensions.DeliveryApplianceId.ordinal(), da);
				cachingPerformanceDimension.copyDs(CachingPerformanceDimensions.CacheDispositionCode.ordinal(), drop.dimSet, Map1CachingPerformanceDimensions.CacheDispositionCode.ordinal());
				cachingPerformanceDimension.copyDs(CachingPerformanceDimensions.ServedState.ordinal(), drop.dimSet, Map1CachingPerformanceDimensions.ServedState.ordinal());
				context.write(cachingPerformanceDimension, drop.mSet.clone());
				
			}
			break;
			
		case cacheFill:
			
			while (valIter.hasNext())
			{
				JoinerInputRecord drop = valIter.next();
				if ( drop.dimSet.getDsValue(Map1CacheFillDimensions.LogType.ordinal()) == InputFileTypes.EVENT_LOG.getId())
				{
					da = drop.dimSet.getDsValue(Map1CacheFillDimensions.DeliveryApplianceId.ordinal());
					ts = drop.dimSet.getDsValue(Map1CacheFillDimensions.EndTime.ordinal());
					tsDaMap.put(ts, da);
					correlationFound = true;
				}
				else
					mapRedValList.add(drop.clone());
			}
			if (!correlationFound)
				break;
			mapRedlIter = mapRedValList.iterator();
			while (mapRedlIter.hasNext())
			{
				JoinerInputRecord drop = mapRedlIter.next();
				ts = drop.dimSet.getDsValue(Map1CacheFillDimensions.EndTime.ordinal());
				da = getDaFromTs(ts, tsDaMap);
				if (da == -1)
					return;
				cacheFillDimension.setTs(key.timeStamp);
				cacheFillDimension.copyDs(CacheFillDimensions.ServiceAccountId.ordinal(), drop.dimSet, Map1CacheFillDimensions.ServiceAccountId.ordinal());
				cacheFillDimension.copyDs(CacheFillDimensions.ServiceType.ordinal(), drop.dimSet, Map1CacheFillDimensions.ServiceType.ordinal());
				cacheFillDimension.setTuple(CacheFillDimensions.DeliveryApplianceId.ordinal(), da);
				context.write(cacheFillDimension, drop.mSet);
				
			}
			break;
			
		case UserSessionsCube:
			
			// The values iterable can be traversed only once, so the other branches must never
			// read it before this point. Records with equal Timestamp measures are merged into one,
			// their login and logout counts summed.
			mapRedlIter = sortOnMeasure(values, TempUserSessionMeasures.Timestamp);
			// Built fresh for each call, unlike the other cubes' output keys, which are fields.
			DimensionSet userSessionDimensions = new DimensionSet(CubeName.UserSessionsCube); 
			MeasureSet userSessionMeasures = new MeasureSet(UserSesssionsMeasures.simpleMeasuresCount, UserSesssionsMeasures.complexMeasuresCount);
			double sessions = 0.0;
			int lastTimestamp = -1;
			while (mapRedlIter.hasNext())
			{
				JoinerInputRecord input = mapRedlIter.next();
				int timestamp = (int) input.mSet.getMsValue(TempUserSessionMeasures.Timestamp);
				// The first record seeds lastTimestamp, so no filler rows are written before it.
				lastTimestamp = lastTimestamp == -1 ? timestamp : lastTimestamp;
				
				if(lastTimestamp + CubeName.UserSessionsCube.getBinInterval() < timestamp) {
					for (int iTimestamp = lastTimestamp + CubeName.UserSessionsCube.getBinInterval(); iTimestamp < timestamp; iTimestamp+= CubeName.UserSessionsCube.getBinInterval())
					{
						// Filler rows take the user and success values of the record that follows
						// the gap.
						int userId = input.dimSet.getDsValue(TempUserSessionDimensions.Username.ordinal());
						int success = input.dimSet.getDsValue(TempUserSessionDimensions.Success.ordinal());
						sessions = populateValues(userSessionDimensions,userSessionMeasures, userId, 0.0, 0.0, iTimestamp, sessions, success);
						// The same dimension and measure objects are refilled and written for
						// every row.
						context.write(userSessionDimensions, userSessionMeasures);
					}
				}
				lastTimestamp = timestamp;
				sessions = populateValues(userSessionDimensions, userSessionMeasures, input, timestamp, sessions);
				context.write(userSessionDimensions, userSessionMeasures);
			}
			break;
			
		default:
			 throw new IllegalArgumentException("Unexpected cube id " + dimSetId);
		}
		
	}
	
	
    /**
     * Drains the values into a TreeMap keyed by the measure cast to int, so the returned iterator
     * yields one record per distinct value in ascending order. The first record for a value is
     * cloned and stored, and later ones fold into it. Example: two records at 500 with 1 and 2
     * logins leave one record at 500 with 3 logins.
     */
    private Iterator<JoinerInputRecord> sortOnMeasure(Iterable<JoinerInputRecord> values, MeasureDefinition definition) {
        Map<Integer, JoinerInputRecord> sortedMap = new TreeMap<Integer, JoinerInputRecord>();
        Iterator<JoinerInputRecord> valIter = values.iterator();
        while (valIter.hasNext())
        {
            JoinerInputRecord input = valIter.next();
            int measure = (int)input.mSet.getMsValue(definition);
            JoinerInputRecord earlier = sortedMap.get(measure);
            if (earlier == null) {
                sortedMap.put(measure, input.clone());
                continue;
            }
            // An equal sort measure adds the record's other simple measures to the earlier one.
            for (int i = 0; i < earlier.mSet.simple.length; i++) {
                if (i != definition.getSimpleIndex())
                    earlier.mSet.simple[i] += input.mSet.simple[i];
            }
        }
 
        // TreeMap's keySet iterates in ascending key order, so the list keeps that order.
        List<JoinerInputRecord> output = new ArrayList<JoinerInputRecord>();
        
        for (Integer key : sortedMap.keySet()) {
            output.add(sortedMap.get(key));
        }
        return output.iterator();
    }
	
	/**
	 * InitSessions holds the count before this row. The returned count adds logins, subtracts
	 * logouts and is floored at zero: sessions 2, logins 1 and logouts 4 give InitSessions 2 and a
	 * return of 0.
	 */
	private double populateValues(DimensionSet userSessionDimensions,
			MeasureSet userSessionMeasures, int userId, double noOfLogins,
			double noOfLogouts , int timestamp, double sessions, int success) {
		userSessionDimensions.setTsTuple(timestamp, userId, success);
		userSessionMeasures.set(UserSesssionsMeasures.InitSessions, sessions);
		userSessionMeasures.set(UserSesssionsMeasures.NoOfLogins, noOfLogins);
		userSessionMeasures.set(UserSesssionsMeasures.NoOfLogouts, noOfLogouts);
		sessions = sessions + noOfLogins - noOfLogouts;
		sessions = sessions > 0 ? sessions  : 0.0;
		return sessions;
	}

	/**
	 * Reads the user, success, login and logout values from the record and passes them to the
	 * overload above.
	 */
	private double populateValues(DimensionSet userSessionDimensions,
			MeasureSet userSessionMeasures, JoinerInputRecord input, int timestamp, double sessions) {
		return populateValues(userSessionDimensions, userSessionMeasures, input.dimSet.getDsValue(TempUserSessionDimensions.Username.ordinal()), input.mSet.getMsValue(TempUserSessionMeasures.NoOfLogins), input.mSet.getMsValue(TempUserSessionMeasures.NoOfLogouts), timestamp, sessions, input.dimSet.getDsValue(TempUserSessionDimensions.Success.ordinal()));
	}
	
}
