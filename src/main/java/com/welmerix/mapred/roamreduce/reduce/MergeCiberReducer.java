/*
 * Merges per-subscriber records, called by the framework once per grouped key. reduce sends each
 * key to one of two paths by its cube id. On the merge-cube path, profile and group values stamp
 * their fields onto every usage record that follows them, and each stamped record is written. On
 * the other path, usage records with the same cell id that arrive next to each other are summed
 * into one output row, and that row is tagged with its rounded distance from the subscriber's home
 * coordinates. Both paths reuse the dsTop and msTop output objects, and setup must run first so
 * the distance round-off factor is set.
 */
package com.welmerix.mapred.roamreduce.reduce;

import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeMap;
import com.welmerix.mapred.ner.commons.Constants;
import com.welmerix.mapred.ner.commons.LengthUnit;
import com.welmerix.mapred.ner.commons.Utility;
import com.welmerix.mapred.roamreduce.cube.CubeName;
import com.welmerix.mapred.roamreduce.cube.MAP_SUB_VOICE_CUBEMeasure;
import com.welmerix.mapred.roamreduce.cube.MERGE_CIBER_CUBEMeasure;
import com.welmerix.mapred.roamreduce.cube.SUB_VOICE_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.SUB_VOICE_CUBEMeasure;

import java.io.IOException;
import java.util.Iterator;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapreduce.Reducer;

public class MergeCiberReducer  extends Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet> {
	/**
	 * Reused output buffers: each row overwrites the cell id, the tonnage and the distance before
	 * it is written.
	 */
	private DimensionSet dsTop = SUB_VOICE_CUBEDimension.newDimensionSet();
	private MeasureSet msTop = SUB_VOICE_CUBEMeasure.newMeasureSet();
	private Logger logger = new Logger(getClass());
	long inHomeDistanceRoundOffFactor;
	
	@Override
	protected void setup(
			org.apache.hadoop.mapreduce.Reducer.Context context)
			throws IOException, InterruptedException {
		Configuration conf = context.getConfiguration();
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null)
			logger.setLogLevel(overrideLogLevel);
		// Used by getFormatedDistance. The constant is the fallback when the job configuration
		// does not set the key.
		inHomeDistanceRoundOffFactor = conf.getLong("inhome.distance.roundoff.factor",Constants.DefaultConfigs.IN_HOME_DISTANCE_ROUNDOFF_FACTOR);		
	}

	public void reduce(DimensionSet key, Iterable<MeasureSet> values,
			Context context) throws IOException, InterruptedException {
		int cubeId = key.getCubeId();
		if (cubeId == CubeName.MERGE_CIBER_CUBE.getId()) {
			reduceForMerge(key,values,context);
		}
		else {
			reduceSubCube(key,values,context);
		}
		
	}
	
	/**
	 * Values are told apart by the first long. A 0 is a profile record and a 1 carries the group
	 * type. Any other value is a usage record, which gets the latest profile fields and is
	 * written. A usage record that comes before any profile value keeps the defaults set below.
	 */
	private void reduceForMerge(DimensionSet key, Iterable<MeasureSet> values,
			Context context) throws IOException, InterruptedException {
		Iterator<MeasureSet> valIter = values.iterator();
		MeasureSet ms;
		String mdn=null;
		
		String device = "UNKNOWN" ;
		String os = "UNKNOWN" ;
		String company= "UNKNOWN" ;
		String liabCode="UNKNOWN";
		String groupType="Mild";
		
		long subType=-1;
		String imsiId="-1";
		String geo99="UNKNOWN";
		
		while (valIter.hasNext()) {
			
			// Mutates a clone, not the instance the framework's value iterator hands out.
			ms = valIter.next().clone();
			
			if (ms.lLong.get(0)==0)
			{
				device=	ms.lString.get(3);
				os=	ms.lString.get(4);
				subType=ms.lLong.get(7);
				imsiId=ms.lString.get(1);
				mdn=ms.lString.get(2);
				company=ms.lString.get(5);
				liabCode=ms.lString.get(6);
				geo99=MERGE_CIBER_CUBEMeasure.GEO_99.getString(ms);
			} else if (ms.lLong.get(0)==1)
			{
				groupType=	ms.lString.get(12);
			} else
			{
				MERGE_CIBER_CUBEMeasure.MODEL_NME.setString(ms,device);
				MERGE_CIBER_CUBEMeasure.OPRTG_SYS_DES.setString(ms, os);
				MERGE_CIBER_CUBEMeasure.PYMT_TYPE.setLong(ms,subType);
				
				// With no profile seen, the MDN falls back to the key's first long, zero-padded to
				// 10 characters, for example 1234567 becomes "0001234567".
				if(mdn!=null)
					MERGE_CIBER_CUBEMeasure.MDN.setString(ms,mdn);
				else
					MERGE_CIBER_CUBEMeasure.MDN.setString(ms,prependZeros(key.lLong.get(0).toString(), 10));

				MERGE_CIBER_CUBEMeasure.IMSI_ID.setString(ms,imsiId);
				MERGE_CIBER_CUBEMeasure.CO_NME.setString(ms,company);
				MERGE_CIBER_CUBEMeasure.LIAB_CD.setString(ms,liabCode);
				MERGE_CIBER_CUBEMeasure.GROUP_TYPE.setString(ms, groupType);
				MERGE_CIBER_CUBEMeasure.GEO_99.setString(ms, geo99);
				
				context.write(key, ms);
			}
		}
	}

	/**
	 * Assumes at least one value, which the framework guarantees for each key. When the first
	 * value is a profile record (first long 0), it supplies the home coordinates. If those
	 * coordinates don't parse as numbers, hasLocationData is cleared and every row gets distance
	 * Long.MAX_VALUE.
	 */
	private void reduceSubCube(DimensionSet key, Iterable<MeasureSet> values,
			Context context) throws IOException, InterruptedException {
		boolean riseFound=false;
		Iterator<MeasureSet> valIter = values.iterator();
		MeasureSet riseMS = valIter.next().clone();
		int cubeId = key.getCubeId();
		CubeBase cube = CubeMap.get(cubeId);
		if (cube == null) {
			throw new IllegalArgumentException("cubeId:" + cubeId + " , cubeMap : " + CubeMap.size() + " (key: " + key.toString() + ")");
		}
		double customerHomeLatitude=0;
		double customerHomeLongitude=0;
		boolean hasLocationData =true;
		if (riseMS.lLong.get(0)==0){
			riseFound = true;
			try{
			customerHomeLatitude = Double.valueOf(MAP_SUB_VOICE_CUBEMeasure.LAT.getString(riseMS));
			customerHomeLongitude = Double.valueOf(MAP_SUB_VOICE_CUBEMeasure.LONGI.getString(riseMS));
			}catch (RuntimeException e){
				hasLocationData =false;
			}
		
		}
		// A key with only a profile record has no usage, so nothing is written.
		if(riseFound==true && !valIter.hasNext()) {
			return;
		}
			
		String cellId=null;
		if (!riseFound)
		{
		
			// Fills identity defaults on the cloned usage record. Identity fields are then read
			// from it the same way as from a profile record.
			MAP_SUB_VOICE_CUBEMeasure.MDN.setString(riseMS, prependZeros(key.lLong.get(0).toString(), 10));
			MAP_SUB_VOICE_CUBEMeasure.IMSI_ID.setString(riseMS,"-1");
			MAP_SUB_VOICE_CUBEMeasure.LIAB_CD.setString(riseMS, "UNKNOWN");
			hasLocationData =false;
			// The first value is then a usage record, and its cell starts the first row.
			cellId = riseMS.lString.get(1);
			SUB_VOICE_CUBEDimension.CELL_ID.setString(dsTop, cellId);
			SUB_VOICE_CUBEDimension.DISTANCE_FROM_HOME.setLong(dsTop, Long.MAX_VALUE);
		}
		
		SUB_VOICE_CUBEDimension.IMSI_ID.setString(dsTop, riseMS.lString.get(2));
		SUB_VOICE_CUBEMeasure.LIAB_CD.setString(msTop,riseMS.lString.get(4));
		SUB_VOICE_CUBEMeasure.MDN.setString(msTop,riseMS.lString.get(3));
		SUB_VOICE_CUBEMeasure.VOICE_TONNAGE.setLong(msTop, riseMS.lLong.get(5));
		
		// Only adjacent records merge, so a cell whose records are split by another cell produces
		// two rows. A later profile record only refreshes LIAB_CD and MDN on the open row.
		while (valIter.hasNext()) {
			MeasureSet vcNext = valIter.next();
			if (vcNext.lLong.get(0)==0){
				SUB_VOICE_CUBEMeasure.LIAB_CD.setString(msTop,vcNext.lString.get(4));
				SUB_VOICE_CUBEMeasure.MDN.setString(msTop,vcNext.lString.get(3));
			}
			else{
				if (cellId != null && cellId.equals(vcNext.lString.get(1))) {
					SUB_VOICE_CUBEMeasure.VOICE_TONNAGE.setLong(msTop, msTop.lLong.get(2)
							+ vcNext.lLong.get(5));
				} else {
					// When the first value was a profile, no row is open yet, so the first usage
					// record just starts one.
					if (cellId != null) {
						context.write(dsTop, msTop);
					}
					cellId = vcNext.lString.get(1);
					SUB_VOICE_CUBEDimension.CELL_ID.setString(dsTop, cellId);
					SUB_VOICE_CUBEMeasure.VOICE_TONNAGE.setLong(msTop, vcNext.lLong.get(5));
					if (hasLocationData) {
						try {
							double customerRoamingLatitude = Double
									.valueOf(MAP_SUB_VOICE_CUBEMeasure.LAT.getString(vcNext));
							double customerRoamingLongitude = Double
									.valueOf(MAP_SUB_VOICE_CUBEMeasure.LONGI.getString(vcNext));
							double distance = Utility.getDistance(
									customerHomeLatitude, customerHomeLongitude,
									customerRoamingLatitude,
									customerRoamingLongitude, LengthUnit.METER);
							// Distance in meters, rounded down by getFormatedDistance. Any parse
							// or arithmetic failure falls into the catch and gives Long.MAX_VALUE.
							SUB_VOICE_CUBEDimension.DISTANCE_FROM_HOME.setLong(dsTop,getFormatedDistance(distance) );
						} catch (RuntimeException e) {
							SUB_VOICE_CUBEDimension.DISTANCE_FROM_HOME.setLong(dsTop, Long.MAX_VALUE);
						}
					} else {
						SUB_VOICE_CUBEDimension.DISTANCE_FROM_HOME.setLong(dsTop, Long.MAX_VALUE);
					}
				}
			}
		}
		// Flushes the last open row, which the loop itself never writes.
		if (cellId != null) {
			context.write(dsTop, msTop);
		}
	}
	
	// rounds the distance down to a multiple of the round-off factor
	private long getFormatedDistance(double distance){
		// Truncates to whole meters, then drops the remainder. With a factor of 100, 1234.9
		// becomes 1234, then 12, then 1200. A zero factor throws ArithmeticException, which the
		// caller's catch turns into Long.MAX_VALUE.
		return (((long)distance)/inHomeDistanceRoundOffFactor)*inHomeDistanceRoundOffFactor;
	}


	/**
	 * Left-pads with zeros up to total_length and returns longer strings unchanged. With length 7
	 * and total 10, the builder starts with one "0", and the loop adds two more.
	 */
	private String prependZeros(String str, int total_length) {
		if (str.length()<total_length) {
			StringBuilder sb = new StringBuilder("0");
			for(int num = 1; num < total_length-str.length(); num++) {
				sb.append("0");
			}
			sb.append(str);
			str = sb.toString();
		}
		return str;
	}
}
