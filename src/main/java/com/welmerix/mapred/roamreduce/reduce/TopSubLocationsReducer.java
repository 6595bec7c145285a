/*
 * Reduces each location key's per-subscriber measures into at most six individual output records
 * plus one trailing "Others" record, for either the data cube or the voice cube. reduce picks the
 * branch by the key's cube id; both branches follow the same counting scheme but fill separate
 * reusable output objects held as fields. Those objects keep their contents between records and
 * between keys, so each write carries whatever was last set on them. setup only adjusts the log
 * level from the job configuration before running the framework's own setup.
 */
package com.welmerix.mapred.roamreduce.reduce;

import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.annotation.FIPSCountyCodeIBAnnotation;
import com.welmerix.mapred.roamreduce.cube.CubeName;
import com.welmerix.mapred.roamreduce.cube.MAP_TOPSUB_CELL_DATAMeasure;
import com.welmerix.mapred.roamreduce.cube.MAP_TOPSUB_CELL_VOICEMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_TOPSUB_CELL_DATADimension;
import com.welmerix.mapred.roamreduce.cube.RR_TOPSUB_CELL_DATAMeasure;
import com.welmerix.mapred.roamreduce.cube.RR_TOPSUB_CELL_VOICEDimension;
import com.welmerix.mapred.roamreduce.cube.RR_TOPSUB_CELL_VOICEMeasure;

import java.io.IOException;
import java.util.Iterator;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapreduce.Reducer;

public class TopSubLocationsReducer
        extends
        Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet> {

    /**
     * Reused output key and value for data records; every write sends their current contents, so
     * the Others record carries the IMSI of the last value read, since each branch of the loop
     * sets the IMSI.
     */
    private DimensionSet dsIpTop = RR_TOPSUB_CELL_DATADimension.newDimensionSet();
    private MeasureSet msIpTop = RR_TOPSUB_CELL_DATAMeasure.newMeasureSet();
    /**
     * Voice counterparts of the two objects above, used only by reduceForVoice so the two branches
     * do not share fields.
     */
    private DimensionSet dsVoTop = RR_TOPSUB_CELL_VOICEDimension.newDimensionSet();
    private MeasureSet msVoTop = RR_TOPSUB_CELL_VOICEMeasure.newMeasureSet();
    //first 6 sub locations are written as separate records, the 7th record sums up the rest as "Others"
    private int topSubCells = 6;

    /**
     * Cell id written on the summary record, whose county is set to FIPS_OTHER at the same point.
     */
    private String other = "Others";
    
    private Logger logger = new Logger(getClass());
    
    @Override
	public void setup(Context context) throws IOException, InterruptedException {
		Configuration conf = context.getConfiguration();
		// Optional override; when the key is absent the logger keeps its default level.
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null) {
			logger.setLogLevel(overrideLogLevel);
		}
		super.setup(context);
	}

    public void reduce(DimensionSet key,
            Iterable<MeasureSet> values, Context context)
            throws IOException, InterruptedException {

        int cubeId = key.getCubeId();
        // Any cube id other than the MAP_TOPSUB_CELL_DATA id goes to reduceForVoice, not just the
        // voice cube's id.
        if (cubeId == CubeName.MAP_TOPSUB_CELL_DATA.getId()) { // for data
            reduceForData(key, values, context);
        } else { // for voice
            reduceForVoice(key, values, context);
        }
    }

    public void reduceForData(DimensionSet key,
            Iterable<MeasureSet> values, Context context)
            throws IOException, InterruptedException {
        //key is location
        int count = 0;
        Iterator<MeasureSet> valIter = values.iterator();
        MeasureSet ms = null;
        Long tonnage = null;
        // Values are taken in the order they are delivered and the code does no ranking of its
        // own, so the individual records are simply the first six delivered.
        while (valIter.hasNext()) { // iterating for all imsis for a location
            ms = valIter.next().clone();
            if (count < topSubCells) { //put imsis in first 6 records
                RR_TOPSUB_CELL_DATADimension.RR_IMSI_ID.setString(dsIpTop,
                        MAP_TOPSUB_CELL_DATAMeasure.IMSI_ID.getString(ms));
                RR_TOPSUB_CELL_DATADimension.RR_CELL_ID.setString(dsIpTop,
                        MAP_TOPSUB_CELL_DATAMeasure.CELL_ID.getString(ms));
                RR_TOPSUB_CELL_DATADimension.RR_COUNTY.setLong(dsIpTop,
                        MAP_TOPSUB_CELL_DATAMeasure.COUNTY.getLong(ms));
                RR_TOPSUB_CELL_DATAMeasure.RR_DATA_TONNAGE.setLong(msIpTop,
                        MAP_TOPSUB_CELL_DATAMeasure.TONNAGE.getLong(ms));
                context.write(dsIpTop, msIpTop);
                count++;
            } else if (count == topSubCells) {    //start the 7th record
                RR_TOPSUB_CELL_DATADimension.RR_IMSI_ID.setString(dsIpTop,
                        MAP_TOPSUB_CELL_DATAMeasure.IMSI_ID.getString(ms));
                RR_TOPSUB_CELL_DATAMeasure.RR_DATA_TONNAGE.setLong(msIpTop,
                        MAP_TOPSUB_CELL_DATAMeasure.TONNAGE.getLong(ms));
                count++;
            } else {   //add tonnage of the remaining records to the 7th record
                RR_TOPSUB_CELL_DATADimension.RR_IMSI_ID.setString(dsIpTop,
                        MAP_TOPSUB_CELL_DATAMeasure.IMSI_ID.getString(ms));
                // Example: if values seven to nine carry tonnage 10, 20 and 30, the Others tonnage
                // goes 10, 30, 60.
                tonnage = RR_TOPSUB_CELL_DATAMeasure.RR_DATA_TONNAGE.getLong(msIpTop)+MAP_TOPSUB_CELL_DATAMeasure.TONNAGE.getLong(ms);
                RR_TOPSUB_CELL_DATAMeasure.RR_DATA_TONNAGE.setLong(msIpTop,tonnage);
            }
        }
        // count stays at six or below only when fewer than seven values arrived, so no Others
        // tonnage was seeded and the tonnage left from the last individual record must be cleared;
        // for example, four values give an Others record with tonnage 0.
        if (count <= topSubCells){
            RR_TOPSUB_CELL_DATAMeasure.RR_DATA_TONNAGE.setLong(msIpTop, new Long(0));
        }
        RR_TOPSUB_CELL_DATADimension.RR_CELL_ID.setString(dsIpTop, other); //put cell as other
        RR_TOPSUB_CELL_DATADimension.RR_COUNTY.setLong(dsIpTop, FIPSCountyCodeIBAnnotation.FIPS_OTHER );
        // The Others record is written for every key, even one with no overflow values, so a key
        // with n values yields min(n, 6) + 1 records.
        context.write(dsIpTop, msIpTop);
        
    }

    /**
     * Same scheme as reduceForData on the voice cube's fields; any change to the grouping rule has
     * to be made in both methods.
     */
    public void reduceForVoice(DimensionSet key,
            Iterable<MeasureSet> values, Context context)
            throws IOException, InterruptedException {
        
        //key is location
        int count = 0;
        Iterator<MeasureSet> valIter = values.iterator();
        MeasureSet ms = null;
        Long tonnage;
        while (valIter.hasNext()) { // iterating for all imsis for a location
            ms = valIter.next().clone();
            if (count < topSubCells) { //put imsis in first 6 records
                RR_TOPSUB_CELL_VOICEDimension.RR_IMSI_ID.setString(dsVoTop,
                        MAP_TOPSUB_CELL_VOICEMeasure.IMSI_ID.getString(ms));
                RR_TOPSUB_CELL_VOICEDimension.RR_CELL_ID.setString(dsVoTop,
                        MAP_TOPSUB_CELL_VOICEMeasure.CELL_ID.getString(ms));                
                RR_TOPSUB_CELL_VOICEDimension.RR_COUNTY.setLong(dsVoTop,
                        MAP_TOPSUB_CELL_VOICEMeasure.COUNTY.getLong(ms));
                RR_TOPSUB_CELL_VOICEMeasure.RR_VOICE_TONNAGE.setLong(msVoTop,
                        MAP_TOPSUB_CELL_VOICEMeasure.TONNAGE.getLong(ms));
                context.write(dsVoTop, msVoTop);
                count++;
            } else if (count == topSubCells) {  //start the 7th record
                RR_TOPSUB_CELL_VOICEDimension.RR_IMSI_ID.setString(dsVoTop,
                        MAP_TOPSUB_CELL_VOICEMeasure.IMSI_ID.getString(ms));
                RR_TOPSUB_CELL_VOICEMeasure.RR_VOICE_TONNAGE.setLong(msVoTop,
                        MAP_TOPSUB_CELL_VOICEMeasure.TONNAGE.getLong(ms));
                count++;
            } else {    //add tonnage of the remaining records to the 7th record
                RR_TOPSUB_CELL_VOICEDimension.RR_IMSI_ID.setString(dsVoTop,
                        MAP_TOPSUB_CELL_VOICEMeasure.IMSI_ID.getString(ms));
                tonnage = RR_TOPSUB_CELL_VOICEMeasure.RR_VOICE_TONNAGE.getLong(msVoTop)+MAP_TOPSUB_CELL_VOICEMeasure.TONNAGE.getLong(ms);
                RR_TOPSUB_CELL_VOICEMeasure.RR_VOICE_TONNAGE.setLong(msVoTop,tonnage);
            }
        }
        // Same clearing as in the data branch: with six or fewer values the Others voice tonnage
        // is 0.
        if (count <= topSubCells){
            RR_TOPSUB_CELL_VOICEMeasure.RR_VOICE_TONNAGE.setLong(msVoTop, new Long(0));
        }
        RR_TOPSUB_CELL_VOICEDimension.RR_CELL_ID.setString(dsVoTop, other);   //put cell as other
        RR_TOPSUB_CELL_VOICEDimension.RR_COUNTY.setLong(dsVoTop, FIPSCountyCodeIBAnnotation.FIPS_OTHER);
        context.write(dsVoTop, msVoTop);
    }

}
