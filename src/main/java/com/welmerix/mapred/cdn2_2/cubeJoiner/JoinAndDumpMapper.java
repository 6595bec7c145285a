/*
 * Map stage that parses each tab-separated text line into a JoinerInputRecord and rekeys it by the
 * cube it came from before emitting it. setup must run first: it points PSAdapter at the
 * persistence server, applies any log level override, and builds an AlertCountHandler from the
 * first distributed cache file. For appliance cubes, map also fills alert count measures from that
 * handler. User session records are rewritten into a different measure layout, and HLS records are
 * dropped.
 */
package com.welmerix.mapred.cdn2_2.cubeJoiner;

import com.welmerix.mapred.cdn2_2.dao.PSAdapter;
import com.welmerix.mapred.cdn2_2.dao.StringIdLookupFailure;
import com.welmerix.mapred.cdn2_2.dimensionSetDefinition.DAIdDimensions;
import com.welmerix.mapred.cdn2_2.dimensionSetDefinition.Map1CacheFillDimensions;
import com.welmerix.mapred.cdn2_2.dimensionSetDefinition.Map1CachingPerformanceDimensions;
import com.welmerix.mapred.cdn2_2.dimensionSetDefinition.Map2IpObjectIdDimensions;
import com.welmerix.mapred.cdn2_2.dimensionSetDefinition.StorageIdDimensions;
import com.welmerix.mapred.cdn2_2.job.CubeName;
import com.welmerix.mapred.cdn2_2.job.DimensionSet;
import com.welmerix.mapred.cdn2_2.job.LogLevel;
import com.welmerix.mapred.cdn2_2.job.Logger;
import com.welmerix.mapred.cdn2_2.job.MeasureSet;
import com.welmerix.mapred.cdn2_2.measureDefinition.DAIdMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.StorageIdMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.TempUserSessionMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.UserSesssionsMeasures;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class JoinAndDumpMapper extends
	Mapper<Object, Object, DimensionSet, JoinerInputRecord> {
    
    /**
     * Path of this task's input split, used only in log messages.
     */
    private String currentFilename;
    private String mapTaskId = null;  
    AlertCountHandler alertCountHandler =null;
    private Path[] localCacheFiles;

 
    /**
     * Reused key for every caching performance record; each map call overwrites its timestamp and
     * two dimensions before writing it.
     */
    private DimensionSet map2CachingPerformanceDimensions = new DimensionSet(TempCubeIds.cachingPerformance.getId(), Map2IpObjectIdDimensions.values().length);
    private DimensionSet map2CacheFillDimensions = new DimensionSet(TempCubeIds.cacheFill.getId(), Map2IpObjectIdDimensions.values().length);
    
    protected void cleanup(Context context) {
	Logger.log(LogLevel.NOTICE, "Finished task: "+mapTaskId );
    }
    	    
    public void mapperSetup () throws IOException{

    }
    
    
    /**
     * Requires a FileSplit input, since the cast fails for any other split type.
     */
    public void setup(Context context) throws IOException, StringIdLookupFailure{
	
	Path filepath = ((FileSplit)context.getInputSplit()).getPath();
	currentFilename = filepath.toString();
	// set persistence server info
	Configuration conf = context.getConfiguration();
	String psHost = conf.get("com.welmerix.persistenceServer.host"); 
	int psPort = conf.getInt("com.welmerix.persistenceServer.port", 11111); 

	Logger.log(LogLevel.NOTICE, "Connecting to "+psHost+":"+psPort+" for name-id mapping");
	// Done before the AlertCountHandler below is built, because its loading looks up appliance
	// names through IDNameBiMap.
	PSAdapter.setPersistenceServerInfo(psHost, psPort);
	
	
	mapTaskId = conf.get("mapred.task.id");
	String overrideLogLevel = conf.get("com.welmerix.logLevel");
	if(overrideLogLevel != null)	Logger.setLogLevel(overrideLogLevel);

	try{
		localCacheFiles=DistributedCache.getLocalCacheFiles(conf);
	}
	catch(IOException e){
		Logger.log(LogLevel.ERROR, "Caught exception while getting cached files");
		// Ends the whole task JVM with status 5 instead of throwing.
		System.exit(5);
	}
    // Uses the first cached file, the one CubeJoiner adds. The handler reads it only if no earlier
    // task in this JVM has already loaded thresholds.
    alertCountHandler=new AlertCountHandler(this.localCacheFiles[0].toUri().getPath());

	Logger.log(LogLevel.NOTICE, "Starting new map task id: "+mapTaskId + ", Filename: "+currentFilename);

    }



    public void map(Object key, Object value, Context context)
	    throws IOException, InterruptedException {
	
	Text textValue = (Text)value;
	String strVal = textValue.toString();
	JoinerInputRecord input = new JoinerInputRecord();
	input.set(strVal);
	
	// The record's cube id is an ordinal of CubeName; an id outside its range throws
	// ArrayIndexOutOfBoundsException.
	CubeName id = CubeName.values()[input.dimSet.id];
	DimensionSet ds=null;
	switch( id){
	
	case Map1CachingPerformanceCube:
	
	    map2CachingPerformanceDimensions.setTs(input.dimSet.timeStamp);

	    // Builds the key from the Map1 record's timestamp, viewer IP and object id.
	    map2CachingPerformanceDimensions.copyDs(Map2IpObjectIdDimensions.viewerIp.ordinal(), 
		    input.dimSet, Map1CachingPerformanceDimensions.ViewerIP.ordinal());
	    map2CachingPerformanceDimensions.copyDs(Map2IpObjectIdDimensions.ObjectId.ordinal(),
		    input.dimSet, Map1CachingPerformanceDimensions.ObjectId.ordinal());
	    
	    context.write(map2CachingPerformanceDimensions, input);

	    break;
	    
	    
	case Map1CacheFillCube:

	    map2CacheFillDimensions.setTs(input.dimSet.timeStamp);
	    
	    map2CacheFillDimensions.copyDs(Map2IpObjectIdDimensions.viewerIp.ordinal(), 
		    input.dimSet, Map1CacheFillDimensions.ViewerIP.ordinal());
	    map2CacheFillDimensions.copyDs(Map2IpObjectIdDimensions.ObjectId.ordinal(),
		    input.dimSet, Map1CacheFillDimensions.ObjectId.ordinal());
	    
	    context.write(map2CacheFillDimensions, input);
	    
	    break;

	// Nothing is written, so HLS records never reach the reducer.
	case Map1HLSCube:
	    break;

	case DAIdCube:
		{
			int daId = input.dimSet
					.getDsValue(DAIdDimensions.DeliveryApplianceId.ordinal());
			// Each alert flag is set to 1.0 or 0.0 rather than left as read, so every DA record
			// carries all four flags. An appliance missing from the threshold file gets 0.0 for
			// each flag and one warning per check.
			if (alertCountHandler.checkAlert(daId, input.mSet
					.getMsIdxValue(DAIdMeasures.PeakConcurrentConn.ordinal()),
					AlertType.peakConcurrentConnection)) {
				input.mSet
						.set(DAIdMeasures.PeakConcurrentConnAlertCount, 1.0);
			} else {
				input.mSet.set(DAIdMeasures.PeakConcurrentConnAlertCount, 0.0);
			}
			if (alertCountHandler.checkAlert(daId, input.mSet
					.getMsValue(DAIdMeasures.PeakCpuUsage), AlertType.cpu)) {
				input.mSet.set(DAIdMeasures.CpuUsageAlertCount, 1.0);
			} else {
				input.mSet.set(DAIdMeasures.CpuUsageAlertCount, 0.0);
			}
			if (alertCountHandler.checkAlert(daId, input.mSet
					.getMsValue(DAIdMeasures.LinkNetInSum), AlertType.linkIn)) {
				input.mSet.set(DAIdMeasures.LinkInUtilAlertCount, 1.0);
			} else {
				input.mSet.set(DAIdMeasures.LinkInUtilAlertCount, 0.0);
			}
			if (alertCountHandler.checkAlert(daId, input.mSet
					.getMsValue(DAIdMeasures.LinkNetOutSum),
					AlertType.linkOut)) {
				input.mSet.set(DAIdMeasures.LinkOutUtilAlertCount, 1.0);
			} else {
				input.mSet.set(DAIdMeasures.LinkOutUtilAlertCount, 0.0);
			}

			// One-element key holding the record's timestamp and cube id, under the dummy cube id.
			ds = new DimensionSet(TempCubeIds.dummyCubeId.getId(), 1);
			ds.setTsTuple(input.dimSet.timeStamp, input.dimSet.id);

			context.write(ds, input);

			break;
		}
	case StorageIdCube:
		{
			int saId = input.dimSet
					.getDsValue(StorageIdDimensions.StorageApplianceId
							.ordinal());
			// Storage appliances are looked up in the same threshold map as DAs, by their own id,
			// and get no peak connection check.
			if (alertCountHandler.checkAlert(saId, input.mSet
					.getMsValue(StorageIdMeasures.PeakCpuUsage),
					AlertType.cpu)) {
				input.mSet.set(StorageIdMeasures.CpuUsageAlertCount, 1.0);
			} else {
				input.mSet.set(StorageIdMeasures.CpuUsageAlertCount, 0.0);
			}
			if (alertCountHandler.checkAlert(saId, input.mSet
					.getMsValue(StorageIdMeasures.LinkNetInSum),
					AlertType.linkIn)) {
				input.mSet.set(StorageIdMeasures.LinkInUtilAlertCount, 1.0);
			} else {
				input.mSet.set(StorageIdMeasures.LinkInUtilAlertCount, 0.0);
			}
			if (alertCountHandler.checkAlert(saId, input.mSet
					.getMsValue(StorageIdMeasures.LinkNetOutSum),
					AlertType.linkOut)) {
				input.mSet.set(StorageIdMeasures.LinkOutUtilAlertCount, 1.0);
			} else {
				input.mSet.set(StorageIdMeasures.LinkOutUtilAlertCount, 0.0);
			}

			ds = new DimensionSet(TempCubeIds.dummyCubeId.getId(), 1);
			ds.setTsTuple(input.dimSet.timeStamp, input.dimSet.id);

			context.write(ds, input);

			break;
		}
	case UserSessionsCube:{
	    // Keeps the input's tuple but places it under the UserSessionsCube temporary id.
	    DimensionSet dimensions = new DimensionSet(TempCubeIds.UserSessionsCube.getId(), 
		    input.dimSet.tuple.length );
		MeasureSet measures = new MeasureSet(
			TempUserSessionMeasures.simpleMeasuresCount,
			TempUserSessionMeasures.complexMeasuresCount);

	    // The key's timestamp is fixed at -1, and the real timestamp moves into the Timestamp
	    // measure below.
	    dimensions.setTsTuple(-1, input.dimSet.tuple);
	    
	    measures.set(TempUserSessionMeasures.NoOfLogins, input.mSet
					.getMsValue(UserSesssionsMeasures.NoOfLogins));
	    measures.set(TempUserSessionMeasures.NoOfLogouts, input.mSet
					.getMsValue(UserSesssionsMeasures.NoOfLogouts));
	    measures.set(TempUserSessionMeasures.Timestamp, input.dimSet.timeStamp);

	    // Replaces the record's parts so the emitted value uses the TempUserSessionMeasures layout
	    // instead of the original one.
	    input.mSet = measures;
	    input.dimSet = dimensions;
		    
	    context.write(dimensions, input);

	    break;
	}

	
	case DataCollectionCube:

	    // Same shape as the dummy key, but under a cube id of its own.
	    ds = new DimensionSet(TempCubeIds.dataCollectionCubeId.getId(), 1);
	    ds.setTsTuple(input.dimSet.timeStamp, input.dimSet.id);
	    context.write(ds, input);

		break;


		// Any other cube is passed through unchanged under the dummy key.
		default:
				/*
				 * Put timestamp and record id in a dummy dimension set.
				 * */
			ds = new DimensionSet(TempCubeIds.dummyCubeId.getId(), 1);
			ds.setTsTuple(input.dimSet.timeStamp, input.dimSet.id);
			context.write(ds, input);
			break;
	}
    }
}
