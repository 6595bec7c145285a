/*
 * Turns each key's values into at most ten per-cell rows plus one closing "Others" row, whose
 * tonnage sums every value after the tenth. The cube id on the key sends the call to the data path
 * or the voice path. Each path copies the key's company name into a reused output dimension set.
 * It then rewrites the cell id, county and tonnage on that set for each row it writes. The output
 * objects are fields shared across reduce calls, so each call overwrites what the last one left.
 */
package com.welmerix.mapred.roamreduce.reduce;

import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.annotation.FIPSCountyCodeIBAnnotation;
import com.welmerix.mapred.roamreduce.cube.CubeName;
import com.welmerix.mapred.roamreduce.cube.MAP_COMP_CELL_DATADimension;
import com.welmerix.mapred.roamreduce.cube.MAP_COMP_CELL_DATAMeasure;
import com.welmerix.mapred.roamreduce.cube.MAP_COMP_CELL_VOICEDimension;
import com.welmerix.mapred.roamreduce.cube.MAP_COMP_CELL_VOICEMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_TOPCOMP_CELL_DATADimension;
import com.welmerix.mapred.roamreduce.cube.RR_TOPCOMP_CELL_DATAMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_TOPCOMP_CELL_VOICEDimension;
import com.welmerix.mapred.roamreduce.cube.RR_TOPCOMP_CELL_VOICEMeasure;

import java.io.IOException;
import java.util.Iterator;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapreduce.Reducer;

public class CompTopLocationsReducer extends Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet> {
	
	/**
	 * Output key for the data path; only the company name is set per call, while cell id and
	 * county are rewritten for each row.
	 */
	private DimensionSet dsIpTop = RR_TOPCOMP_CELL_DATADimension.newDimensionSet();
	
	private MeasureSet msIpTop = RR_TOPCOMP_CELL_DATAMeasure.newMeasureSet();
	
	private DimensionSet dsVoTop = RR_TOPCOMP_CELL_VOICEDimension.newDimensionSet();
	
	private MeasureSet msVoTop = RR_TOPCOMP_CELL_VOICEMeasure.newMeasureSet();
	
	/**
	 * Values per key that get their own row; the eleventh value onward goes into the Others total.
	 */
	private int topCompCells = 10;
	
	private String other = "Others";
	
	private Logger logger = new Logger(this.getClass());
	
	/**
	 * Applies the configured log level only when com.welmerix.logging.logLevel is present.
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
	 * Any cube id other than the data cube is handled as voice.
	 */
	public void reduce(DimensionSet key, Iterable<MeasureSet> values, Context context) throws IOException, InterruptedException {
		
		int cubeId = key.getCubeId();
		if(cubeId == CubeName.MAP_COMP_CELL_DATA.getId()) {
			reduceForData(key, values, context);
		} else {
			reduceForVoice(key, values, context);
		}
	}

	/**
	 * Writes one row for each of the first ten values in iteration order, then always one Others
	 * row. For example, twelve values whose last two tonnages are 8 and 2 give ten rows and Others
	 * = 8 + 2 = 10. A key with no values gives only an Others row with tonnage 0.
	 */
	public void reduceForData(DimensionSet key, Iterable<MeasureSet> values, Context context) throws IOException, InterruptedException {
		
		int count = 0;
		
		Iterator<MeasureSet> valIter = values.iterator();
		MeasureSet ms;
		
		// The company name is the only key part carried over, and it stays the same on every row
		// of this call.
		RR_TOPCOMP_CELL_DATADimension.RR_CO_NME.setString(dsIpTop, MAP_COMP_CELL_DATADimension.CO_NME.getString(key));
		
		while(valIter.hasNext()) {
			
			ms = valIter.next().clone();
			
			if(count < topCompCells) {
				RR_TOPCOMP_CELL_DATADimension.RR_CELL_ID.setString(dsIpTop, MAP_COMP_CELL_DATAMeasure.CELL_ID.getString(ms));
				RR_TOPCOMP_CELL_DATADimension.RR_COUNTY.setLong(dsIpTop, MAP_COMP_CELL_DATAMeasure.COUNTY.getLong(ms));
				RR_TOPCOMP_CELL_DATAMeasure.RR_DATA_TONNAGE.setLong(msIpTop, MAP_COMP_CELL_DATAMeasure.TONNAGE.getLong(ms));
				context.write(dsIpTop, msIpTop);
				count++;
			} else if(count == topCompCells){
				RR_TOPCOMP_CELL_DATAMeasure.RR_DATA_TONNAGE.setLong(msIpTop, MAP_COMP_CELL_DATAMeasure.TONNAGE.getLong(ms));
				count++;
			} else {
				Long tonnage = RR_TOPCOMP_CELL_DATAMeasure.RR_DATA_TONNAGE.getLong(msIpTop) + MAP_COMP_CELL_DATAMeasure.TONNAGE.getLong(ms);
				RR_TOPCOMP_CELL_DATAMeasure.RR_DATA_TONNAGE.setLong(msIpTop, tonnage);
			}
		}
		
		// With ten or fewer values, count never passes 10 and msIpTop still holds the last written
		// row's tonnage, so the reset stops the Others row from repeating it. Exactly ten values
		// give Others 0; eleven give the eleventh tonnage.
		if(count <= topCompCells) // This is the case when we found less than or equal to x cells only, not greater than x cells case
			RR_TOPCOMP_CELL_DATAMeasure.RR_DATA_TONNAGE.setLong(msIpTop, 0L);
		
		// Overwrites the last top row's cell and county with the Others markers, keeping the
		// company name.
		RR_TOPCOMP_CELL_DATADimension.RR_CELL_ID.setString(dsIpTop, other);
		RR_TOPCOMP_CELL_DATADimension.RR_COUNTY.setLong(dsIpTop, FIPSCountyCodeIBAnnotation.FIPS_OTHER);
		context.write(dsIpTop, msIpTop);
	}
	
	/**
	 * Same steps as reduceForData on the voice cube's fields and its own output objects, with ten
	 * rows plus Others.
	 */
	public void reduceForVoice(DimensionSet key, Iterable<MeasureSet> values, Context context) throws IOException, InterruptedException {
		
		int count = 0;
		
		Iterator<MeasureSet> valIter = values.iterator();
		MeasureSet ms;
		
		RR_TOPCOMP_CELL_VOICEDimension.RR_CO_NME.setString(dsVoTop, MAP_COMP_CELL_VOICEDimension.CO_NME.getString(key));
		
		while(valIter.hasNext()) {
			
			ms = valIter.next().clone();
			
			if(count < topCompCells) {
				RR_TOPCOMP_CELL_VOICEDimension.RR_CELL_ID.setString(dsVoTop, MAP_COMP_CELL_VOICEMeasure.CELL_ID.getString(ms));
				RR_TOPCOMP_CELL_VOICEDimension.RR_COUNTY.setLong(dsVoTop, MAP_COMP_CELL_VOICEMeasure.COUNTY.getLong(ms));
				RR_TOPCOMP_CELL_VOICEMeasure.RR_VOICE_TONNAGE.setLong(msVoTop, MAP_COMP_CELL_VOICEMeasure.TONNAGE.getLong(ms));
				context.write(dsVoTop, msVoTop);
				count++;
			} else if(count == topCompCells){
				RR_TOPCOMP_CELL_VOICEMeasure.RR_VOICE_TONNAGE.setLong(msVoTop, MAP_COMP_CELL_VOICEMeasure.TONNAGE.getLong(ms));
				count++;
			} else {
				Long tonnage = RR_TOPCOMP_CELL_VOICEMeasure.RR_VOICE_TONNAGE.getLong(msVoTop) + MAP_COMP_CELL_VOICEMeasure.TONNAGE.getLong(ms);
				RR_TOPCOMP_CELL_VOICEMeasure.RR_VOICE_TONNAGE.setLong(msVoTop, tonnage);
			}
		}
		
		if(count <= topCompCells) // This is the case when we found less than or equal to x cells only, not greater than x cells case
			RR_TOPCOMP_CELL_VOICEMeasure.RR_VOICE_TONNAGE.setLong(msVoTop, 0L);
		
		RR_TOPCOMP_CELL_VOICEDimension.RR_CELL_ID.setString(dsVoTop, other);
		RR_TOPCOMP_CELL_VOICEDimension.RR_COUNTY.setLong(dsVoTop, FIPSCountyCodeIBAnnotation.FIPS_OTHER);
		context.write(dsVoTop, msVoTop);
	}
}
