/*
 * Loads per-appliance alert thresholds from a comma-separated file and answers whether a measured
 * value reaches a threshold. The constructor fills a static map once per JVM from
 * getDaAlertThresholdMapFromConfigFile, keyed by the id that IDNameBiMap gives each appliance
 * name. checkAlert and checkRecordBandwidth then read that map. For an id with no entry, both log
 * through printLog and return false.
 */
package com.welmerix.mapred.cdn2_2.cubeJoiner;

import com.welmerix.cdn.input.EventInputRecord;
import com.welmerix.mapred.cdn2_2.dao.IDNameBiMap;
import com.welmerix.mapred.cdn2_2.dao.StringIdLookupFailure;
import com.welmerix.mapred.cdn2_2.job.LogLevel;
import com.welmerix.mapred.cdn2_2.job.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import netreflex.messages.StringNameType;

public class AlertCountHandler {
    
    /**
     * checkAlert fires at this percentage of the configured threshold, not at the threshold
     * itself.
     */
    private static final int thresholdPercent=85;
    static class AlertInfo{
        
	  /**
	   * Holds one threshold per AlertType, indexed by ordinal, so its length follows the enum.
	   */
	  public double[] alertThreshold=new double[AlertType.values().length];
	 
	  AlertInfo(double cpuThreshold,double linkInthreshold,double linkOutThreshold,double peakConcurrentConnectionThreshold){
	      alertThreshold[AlertType.cpu.ordinal()]=cpuThreshold;
	      alertThreshold[AlertType.linkIn.ordinal()]=linkInthreshold;
	      alertThreshold[AlertType.linkOut.ordinal()]=linkOutThreshold;
	      alertThreshold[AlertType.peakConcurrentConnection.ordinal()]=peakConcurrentConnectionThreshold;
	  }
	  
    }
    /**
     * Shared by all instances; it stays null until the first constructor call loads it.
     */
    static HashMap<Integer,AlertInfo> DaAlertThresholdMap=null;
   
    public static HashMap<Integer,AlertInfo> getDaAlertThresholdMapFromConfigFile(String path) throws IOException 
	{
	    IDNameBiMap idNameBiMap = IDNameBiMap.getInstance();
		HashMap<Integer, AlertInfo> map = new HashMap<Integer, AlertInfo>(
				50);
		BufferedReader br=new BufferedReader(new FileReader(path));
		int lineNo=1;
		String line=br.readLine();
		Logger.log(LogLevel.NOTICE,"Reading DA - Alert config list, first one is: "+line);
		while( line != null) {
		    
			// Expected columns are name, cpu, linkIn, linkOut and peakConcurrentConnection, in
			// that order; any extra columns are ignored.
			String []tokens = line.split(",");
			try{
			    
			    // A name listed twice keeps the thresholds from its later line.
			    map.put(idNameBiMap.getID(StringNameType.SNT_GENERIC, tokens[0].trim()),new 
			    	    AlertInfo(Double.parseDouble(tokens[1].trim()), Double.parseDouble(tokens[2].trim()),
			    		Double.parseDouble(tokens[3].trim()), Double.parseDouble(tokens[4].trim())));
			} catch(StringIdLookupFailure e){
			    Logger.log(LogLevel.ERROR, "Failed DA lookup for DA ",tokens[0].trim());
			    // Rethrown after logging, so one unknown name aborts the whole load.
			    throw e;
			} catch (ArrayIndexOutOfBoundsException e1){
			    // Raised when a line has fewer than five comma-separated fields. An empty file
			    // instead yields an empty map and logs null as the first line.
			    Logger.log(LogLevel.ERROR, "line# "+lineNo+" in file "+ path+" does not looks good");
			    throw e1;
			}
			line=br.readLine();
			lineNo++;
		}
		Logger.log(LogLevel.NOTICE, "Loaded "+map.size()+" DA - Alert Threshold mappings from file "+path);
		br.close();
		return map;
	}
    
    public AlertCountHandler(String path) throws IOException, StringIdLookupFailure {
	   // Only the first path given in a JVM is read; later instances reuse the loaded map whatever
	   // path they pass.
	   if(DaAlertThresholdMap == null) {
	       DaAlertThresholdMap=getDaAlertThresholdMapFromConfigFile(path);
	   }
    }
    
    public void printLog(int daId){
        IDNameBiMap idNameBiMap = IDNameBiMap.getInstance();
	    Logger.log(LogLevel.WARNING, "\n DA: "+idNameBiMap.getName(StringNameType.SNT_GENERIC, daId)+" is not configured in "
		    	+ "DA - Alert threshold list.");
	    System.err.println("\n DA: "+idNameBiMap.getName(StringNameType.SNT_GENERIC, daId)+" is not configured in "
		    	+ "DA - Alert threshold list.");
    }
    public boolean checkRecordBandwidth(EventInputRecord input, int daId) {
	
    	if(DaAlertThresholdMap.containsKey(daId)){
    	    double mapVal=DaAlertThresholdMap.get(daId).alertThreshold[AlertType.linkOut.ordinal()];
    		// Stays 1 when duration is zero or negative, so such a record counts as below any
    		// threshold above 1.
    		double recordBandwidth=1;
    		if(input.duration>0){
    		    // Bytes are turned into bits over the duration; for example, 1000 bytes over
    		    // duration 4 gives 8000/4 = 2000.
    		    recordBandwidth=((input.bytesDownloaded*8)/input.duration);
    		}
    		// Compared with the full linkOut threshold, without the 85% scaling that checkAlert
    		// applies; true means the record is below it.
    		if(recordBandwidth<mapVal){
    		    return true;
    		}
    	}else{
    	    printLog(daId);
    	}
    	return false;
    }
    
    public boolean checkAlert(int daId, double value, AlertType alertType) {
		AlertInfo al=null;
		if (DaAlertThresholdMap.containsKey(daId)) {
			al = DaAlertThresholdMap.get(daId);
			// For example, a threshold of 200 gives 200*85/100 = 170, so a value of 170 already
			// returns true.
			double alertThresholdVal = (al.alertThreshold[alertType.ordinal()] * thresholdPercent) / 100;
			if (value >= alertThresholdVal)
				return true;

		} else {
			printLog(daId);
		}
		return false;
	}
    
    
}
