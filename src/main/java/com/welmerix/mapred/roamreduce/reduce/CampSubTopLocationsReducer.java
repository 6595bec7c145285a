/*
 * Turns each key's values into at most six per-cell rows plus one closing "Others" row, whose
 * tonnage sums every value after the sixth. The cube id on the incoming key picks the data path or
 * the voice path, and both follow the same steps. Each path copies the campaign name and IMSI from
 * the key into a reused output dimension set. It then rewrites the cell id, county and tonnage on
 * that set for each row it writes. The four output objects are fields shared by all reduce calls,
 * so each call overwrites whatever the previous call left in them.
 */
package com.welmerix.mapred.roamreduce.reduce;

import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.annotation.FIPSCountyCodeIBAnnotation;
import com.welmerix.mapred.roamreduce.cube.CubeName;
import com.welmerix.mapred.roamreduce.cube.MAP_CAMPSUB_CELL_DATADimension;
import com.welmerix.mapred.roamreduce.cube.MAP_CAMPSUB_CELL_DATAMeasure;
import com.welmerix.mapred.roamreduce.cube.MAP_CAMPSUB_CELL_VOICEDimension;
import com.welmerix.mapred.roamreduce.cube.MAP_CAMPSUB_CELL_VOICEMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_CAMPSUB_CELL_DATADimension;
import com.welmerix.mapred.roamreduce.cube.RR_CAMPSUB_CELL_DATAMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_CAMPSUB_CELL_VOICEDimension;
import com.welmerix.mapred.roamreduce.cube.RR_CAMPSUB_CELL_VOICEMeasure;

import java.io.IOException;
import java.util.Iterator;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapreduce.Reducer;

public class CampSubTopLocationsReducer extends Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet> {
	
	/**
	 * Output key for the data path, reused for every row written; campaign name and IMSI stay
	 * fixed for a whole call while cell id and county change per row.
	 */
	private DimensionSet dsIpTop = RR_CAMPSUB_CELL_DATADimension.newDimensionSet();
	
	private MeasureSet msIpTop = RR_CAMPSUB_CELL_DATAMeasure.newMeasureSet();
	
	private DimensionSet dsVoTop = RR_CAMPSUB_CELL_VOICEDimension.newDimensionSet();
	
	private MeasureSet msVoTop = RR_CAMPSUB_CELL_VOICEMeasure.newMeasureSet();
	
	/**
	 * Number of values per key that get a row of their own; the seventh value onward is folded
	 * into the Others row.
	 */
	private int topSubCells = 6;
	
	/**
	 * Cell id put on the closing aggregate row, paired with the FIPS_OTHER county code.
	 */
	private String other = "Others";
	
	private Logger logger = new Logger(this.getClass());
	
	/**
	 * Applies the level from com.welmerix.logging.logLevel only when that key is set; otherwise
	 * the logger keeps its default.
	 */
	public void setup(Context context) throws IOException, InterruptedException {
		Configuration conf = context.getConfiguration();
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null) {
			logger.setLogLevel(overrideLogLevel);
		}
		super.setup(context);
	}
	
	/**
	 * Only the data cube id goes to reduceForData; every other cube id, not just the voice cube,
	 * takes the voice path.
	 */
	public void reduce(DimensionSet key, Iterable<MeasureSet> values, Context context) throws IOException, InterruptedException {
		int cubeId = key.getCubeId();
		if(cubeId == CubeName.MAP_CAMPSUB_CELL_DATA.getId()) {
			reduceForData(key, values, context);
		} else {
			reduceForVoice(key, values, context);
		}
	}
	
	/**
	 * Writes one row per value for the first six values in iteration order, then one Others row.
	 * For example, tonnages 50, 40, 30, 20, 10, 5, 4, 3 give six rows from 50 down to 5 and Others
	 * = 4 + 3 = 7. A key with no values still produces an Others row with tonnage 0.
	 */
	public void reduceForData(DimensionSet key, Iterable<MeasureSet> values, Context context) throws IOException, InterruptedException {
		
		int count = 0;
		
		Iterator<MeasureSet> valIter = values.iterator();
		MeasureSet ms;
		
		// Set once per call, since every row this call writes shares the same campaign and IMSI.
		RR_CAMPSUB_CELL_DATADimension.RR_CAMP_NME.setLong(dsIpTop, MAP_CAMPSUB_CELL_DATADimension.CAMP_NME.getLong(key));
		RR_CAMPSUB_CELL_DATADimension.RR_CAMP_IMSI.setString(dsIpTop, MAP_CAMPSUB_CELL_DATADimension.IMSI_ID.getString(key));
		
		while(valIter.hasNext()) {
			
			ms = valIter.next().clone();
			
			if(count < topSubCells) {
				RR_CAMPSUB_CELL_DATADimension.RR_CELL_ID.setString(dsIpTop, MAP_CAMPSUB_CELL_DATAMeasure.CELL_ID.getString(ms));
				RR_CAMPSUB_CELL_DATADimension.RR_COUNTY.setLong(dsIpTop, MAP_CAMPSUB_CELL_DATAMeasure.COUNTY.getLong(ms));
				RR_CAMPSUB_CELL_DATAMeasure.RR_DATA_TONNAGE.setLong(msIpTop, MAP_CAMPSUB_CELL_DATAMeasure.TONNAGE.getLong(ms));
				context.write(dsIpTop, msIpTop);
				count++;
			} else if(count == topSubCells){
				RR_CAMPSUB_CELL_DATAMeasure.RR_DATA_TONNAGE.setLong(msIpTop, MAP_CAMPSUB_CELL_DATAMeasure.TONNAGE.getLong(ms));
				count++;
			} else {
				Long tonnage = RR_CAMPSUB_CELL_DATAMeasure.RR_DATA_TONNAGE.getLong(msIpTop) + MAP_CAMPSUB_CELL_DATAMeasure.TONNAGE.getLong(ms);
				RR_CAMPSUB_CELL_DATAMeasure.RR_DATA_TONNAGE.setLong(msIpTop, tonnage);
			}
		}
		
		// With six or fewer values, msIpTop still holds the last written row's tonnage, and
		// without this reset the Others row would repeat it. Exactly six values leave count at 6
		// and Others at 0; seven values leave count at 7 and Others equal to the seventh tonnage.
		if(count <= topSubCells) // This is the case when we found less than or equal to x cells only, not greater than x cells case
			RR_CAMPSUB_CELL_DATAMeasure.RR_DATA_TONNAGE.setLong(msIpTop, 0L);
		
		// Replaces the last top row's cell and county, so the Others row keeps that call's
		// campaign and IMSI but carries its own location markers.
		RR_CAMPSUB_CELL_DATADimension.RR_CELL_ID.setString(dsIpTop, other);
		RR_CAMPSUB_CELL_DATADimension.RR_COUNTY.setLong(dsIpTop, FIPSCountyCodeIBAnnotation.FIPS_OTHER);
		context.write(dsIpTop, msIpTop);
	}
	
	/**
	 * Same steps as reduceForData, but on the voice cube's fields and its own output objects, with
	 * the same limit of six rows plus Others.
	 */
	public void reduceForVoice(DimensionSet key, Iterable<MeasureSet> values, Context context) throws IOException, InterruptedException {
		
		int count = 0;
		
		Iterator<MeasureSet> valIter = values.iterator();
		MeasureSet ms;
		
		RR_CAMPSUB_CELL_VOICEDimension.RR_CAMP_NME.setLong(dsVoTop, MAP_CAMPSUB_CELL_VOICEDimension.CAMP_NME.getLong(key));
		RR_CAMPSUB_CELL_VOICEDimension.RR_CAMP_IMSI.setString(dsVoTop, MAP_CAMPSUB_CELL_VOICEDimension.IMSI_ID.getString(key));
		
		while(valIter.hasNext()) {
			
			ms = valIter.next().clone();
			
			if(count < topSubCells) {
				RR_CAMPSUB_CELL_VOICEDimension.RR_CELL_ID.setString(dsVoTop, MAP_CAMPSUB_CELL_VOICEMeasure.CELL_ID.getString(ms));
				RR_CAMPSUB_CELL_VOICEDimension.RR_COUNTY.setLong(dsVoTop, MAP_CAMPSUB_CELL_VOICEMeasure.COUNTY.getLong(ms));
				RR_CAMPSUB_CELL_VOICEMeasure.RR_VOICE_TONNAGE.setLong(msVoTop, MAP_CAMPSUB_CELL_VOICEMeasure.TONNAGE.getLong(ms));
				context.write(dsVoTop, msVoTop);
				count++;
			} else if(count == topSubCells){
				RR_CAMPSUB_CELL_VOICEMeasure.RR_VOICE_TONNAGE.setLong(msVoTop, MAP_CAMPSUB_CELL_VOICEMeasure.TONNAGE.getLong(ms));
				count++;
			} else {
				Long tonnage = RR_CAMPSUB_CELL_VOICEMeasure.RR_VOICE_TONNAGE.getLong(msVoTop) + MAP_CAMPSUB_CELL_VOICEMeasure.TONNAGE.getLong(ms);
				RR_CAMPSUB_CELL_VOICEMeasure.RR_VOICE_TONNAGE.setLong(msVoTop, tonnage);
			}
		}
		
		if(count <= topSubCells) // This is the case when we found less than or equal to x cells only, not greater than x cells case
			RR_CAMPSUB_CELL_VOICEMeasure.RR_VOICE_TONNAGE.setLong(msVoTop, 0L);
		
		RR_CAMPSUB_CELL_VOICEDimension.RR_CELL_ID.setString(dsVoTop, other);
		RR_CAMPSUB_CELL_VOICEDimension.RR_COUNTY.setLong(dsVoTop, FIPSCountyCodeIBAnnotation.FIPS_OTHER);
		context.write(dsVoTop, msVoTop);
	}
}
