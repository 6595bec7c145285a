/*
 * Map side of the campaign IB job: for each subscriber record it looks up the IMSI in campaign
 * data loaded from the distributed-cache file. It writes one CAMP_IB record (IMSI, MDN, campaign
 * ID) per matching campaign, each with the same unchanged measure set. setup reads the flags and
 * job time set by the driver, then opens the first cached file and passes it to
 * MdnInCampaignIBAnnotation.init. map then queries that data through getCampId. Input arrives
 * either as DimensionSet keys from sequence files or as text lines whose first tab-separated field
 * holds the serialized dimension set.
 */
package com.welmerix.mapred.roamreduce.job.CreateCampaignIB;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.cube.SUBSCR_IBDimension;
import com.welmerix.mapred.roamreduce.annotation.MdnInCampaignIBAnnotation;
import com.welmerix.mapred.roamreduce.cube.CAMP_IBDimension;
import com.welmerix.mapred.roamreduce.cube.CAMP_IBMeasure;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {

	private String mapTaskId = null;
	/**
	 * ds and ms are reused for every output record; this relies on context.write serializing the
	 * record at once, before the fields are overwritten for the next campaign.
	 */
	private DimensionSet ds = CAMP_IBDimension.newDimensionSet();
	private MeasureSet ms = CAMP_IBMeasure.newMeasureSet();
	
	private Logger logger = new Logger(this.getClass());
	private int jobTime = 0;
	/**
	 * Matches the configuration default, so a split skipped in setup is still treated as binary
	 * input.
	 */
	private boolean isBinaryInput = true;
	
	MdnInCampaignIBAnnotation mdnAnnotation = new MdnInCampaignIBAnnotation();
	
	public void setup(Context context) {
		/*
		 * Don't process the DONE Tag
		 */
		FileSplit fs = (FileSplit) context.getInputSplit();
    	Path filepath = fs.getPath();
    	String currentFilename = filepath.toString();
    	// A split whose path ends in "._DONE" returns here, so log level, job time and the
    	// campaign data are never loaded for it. The FileSplit cast works with both input formats
    	// the driver can choose.
    	if(currentFilename.endsWith("._DONE"))
    	return;
		
		Configuration conf = context.getConfiguration();
		mapTaskId = conf.get("mapred.task.id");
		isBinaryInput = conf.getBoolean("com.welmerix.binaryInput", true);
		
		// A missing key gives job time 0; a non-numeric value throws NumberFormatException out of
		// setup and fails the task.
		jobTime = Integer.parseInt(conf.get("com.welmerix.mapred.jobtime", "0"));
		/*
		 * Check if some program has set config to override logLevel
		 * value  
		 */			
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
			if(null != overrideLogLevel)
			{
				logger.setLogLevel(overrideLogLevel);
			}		
		
		try {			
			FileSystem fs1 = FileSystem.getLocal(conf);
		      Path[] entityCache = DistributedCache.getLocalCacheFiles(conf);
		      // With no cached files, init is never called and the task continues with no campaign
		      // data.
		      if(entityCache == null || entityCache.length == 0)
		    	  {
		    	  logger.log(LogLevel.ERROR, "File are not present in Cache. Could not be loaded");
		    	  return;
		    	  }

		      List<BufferedReader> ibFiles = new ArrayList<BufferedReader>();
		     
		      // Only entityCache[0] is opened; the driver registers exactly one cache file.
		      BufferedReader campaignFile = new BufferedReader(new InputStreamReader(fs1.open(entityCache[0])));
		      ibFiles.clear(); 
		      ibFiles.add(campaignFile);
		      
		      mdnAnnotation.init(ibFiles,jobTime);		                	    
		   } catch (IOException e) {
		        // The IOException is logged and swallowed, so the task runs on without campaign
		        // data instead of failing.
		        logger.log(LogLevel.ERROR, "Error opening distributed cache file:" + e);
		    	  return;
		    	 
		    }		  
		 	  	  
	}
  
	protected void cleanup(Context context) {
		logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
	}

	public void map(Object key, Object value, Context context)
			throws IOException, InterruptedException {		
			// A fresh set is allocated for text parsing; in binary mode it is replaced by the key
			// object.
			DimensionSet dRec = SUBSCR_IBDimension.newDimensionSet();		
			
			// The key (binary input) or the part of the text line before the tab is a SUBSCR_IB
			// DimensionSet whose first string field is the IMSI and whose second long field is the MDN.
			if(isBinaryInput)
				dRec =(DimensionSet)key;
			else
				dRec.readFrom(value.toString().split("[\t]")[0]);
			String imsiId = dRec.lString.get(0);
			// The MDN long is turned into its decimal string because CAMP_IB stores MDN as a
			// string; for example 42 becomes "42".
			String mdn = dRec.lLong.get(1).toString();
			ArrayList<Integer> campIdList = mdnAnnotation.getCampId(imsiId);
			// A null list means no campaign for this IMSI, and the record produces no output.
			if(campIdList!=null)
			{
				for(Integer campId:campIdList)
				{
				
				// One record is written per list entry: a list [7, 9] writes two records sharing
				// IMSI and MDN, with CAMP_ID 7 and then 9, and a repeated ID is written twice.
				CAMP_IBDimension.IMSI.setString(ds,imsiId);
				CAMP_IBDimension.MDN.setString(ds, mdn);	
				CAMP_IBDimension.CAMP_ID.setLong(ds,campId);
				context.write(ds, ms);		
				}
			}
						
		}
}
