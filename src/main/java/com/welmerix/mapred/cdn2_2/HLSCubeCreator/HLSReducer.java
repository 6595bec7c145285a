/*
 * Turns each group of Map1HLSCube records into view sessions and writes them to four cubes. setup
 * must run first. It sets the log level and the persistence server, and it loads the stream map
 * from the first distributed cache file into a static field. reduce reads that map to get each
 * key's stream timeout. reduce walks the records once: it closes a session whenever the end-time
 * gap passes the timeout and hands the session totals to writeOutput. In the same pass it counts
 * bitrate switches per profile-switch bin for writeProfileCubeOutput. All output keys and values
 * are fields that are set again and reused for every write.
 */
package com.welmerix.mapred.cdn2_2.HLSCubeCreator;

import com.welmerix.mapred.cdn2_2.annotation.HLSStreamAnnotation;
import com.welmerix.mapred.cdn2_2.annotation.HLSStreamInfo;
import com.welmerix.mapred.cdn2_2.dao.PSAdapter;
import com.welmerix.mapred.cdn2_2.dimensionSetDefinition.Map1HLSDimensions;
import com.welmerix.mapred.cdn2_2.job.CubeName;
import com.welmerix.mapred.cdn2_2.job.DimensionSet;
import com.welmerix.mapred.cdn2_2.job.LogLevel;
import com.welmerix.mapred.cdn2_2.job.Logger;
import com.welmerix.mapred.cdn2_2.job.MeasureSet;
import com.welmerix.mapred.cdn2_2.measureDefinition.HLSProfileSwitchMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.Map1HLSMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.TempHLSUniqueViewerMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.TempHLSUsageMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.ViewSessions_DimensionMeasures;
import com.welmerix.mapred.cdn2_2.util.TimeUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Reducer;

/**
 * Builds HLS view sessions from Map1HLSCube records and writes them to the
 * unique viewer, view session, usage and profile switch cubes
 * 
 */
public class HLSReducer extends
	Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet> {

    /**
     * Each cube's output pair is kept in fields and overwritten before each context.write, so no
     * new objects are built per record.
     */
    private DimensionSet tempHlsUniqueViewerDimensions = new DimensionSet(
	    CubeName.TempHLSUniqueViewerCube);
    private MeasureSet tempHlsUniqueViewerMeasures = new MeasureSet(
	    TempHLSUniqueViewerMeasures.simpleMeasuresCount,
	    TempHLSUniqueViewerMeasures.complexMeasuresCount);

    private DimensionSet viewSessionsDimensions = new DimensionSet(
	    CubeName.ViewSessions_DimensionCube);
    private MeasureSet viewSessionsMeasures = new MeasureSet(
	    ViewSessions_DimensionMeasures.simpleMeasuresCount,
	    ViewSessions_DimensionMeasures.complexMeasuresCount);

    private DimensionSet tempHlsUsageDimensions = new DimensionSet(
	    CubeName.TempHLSUsageCube);
    private MeasureSet tempHlsUsageMeasures = new MeasureSet(
	    TempHLSUsageMeasures.simpleMeasuresCount,
	    TempHLSUsageMeasures.complexMeasuresCount);

    private DimensionSet hlsProfileSwitchDimensions = new DimensionSet(
	    CubeName.HLSProfileSwitchCube);
    private MeasureSet hlsProfileSwitchMeasures = new MeasureSet(
	    HLSProfileSwitchMeasures.simpleMeasuresCount,
	    HLSProfileSwitchMeasures.complexMeasuresCount);

    private Path[] localCacheFiles;
    /**
     * Static, so it is loaded by the first setup that finds it null and is then shared by later
     * reducer instances in the same JVM.
     */
    private static Map<Integer, HLSStreamInfo> hlsStreamMap = null;

    /**
     * Rebuilt for each cube loop in writeOutput; it only carries state between computeForNextBin
     * calls within one loop.
     */
    private ProratedSession proratedSession = null;

    /**
     * Writes records in various cubes
     */
    public void writeOutput(DimensionSet key, Context context, double streamStartTime,
            double lastEndTime, double downloadConnections, double downloadVolume) throws IOException,
            InterruptedException {
        
        // A null key writes nothing to any cube.
        if(key == null) {
            return;
        }
        
        long viewerIp = key
                .getDsValue(Map1HLSDimensions.viewerIp.ordinal());
        int browser = key
                .getDsValue(Map1HLSDimensions.ViewerBrowser.ordinal());
        int os = key.getDsValue(Map1HLSDimensions.ViewerOS.ordinal());
        int device = key.getDsValue(Map1HLSDimensions.ViewerDeviceType
                .ordinal());
        
        // Runs from the first record's end time to the last record's end time, so a session with
        // one record has length zero.
        double sessionDuration = lastEndTime - streamStartTime; 
        // Splits the session over HLSUniqueViewerCube bins. The constructor already prepares the
        // first bin, so the do-while writes it before asking for the next.
        proratedSession = new ProratedSession(downloadVolume,
	        sessionDuration, lastEndTime, CubeName.HLSUniqueViewerCube
	                .getBinInterval());
        do {
	    tempHlsUniqueViewerDimensions.setTsTuple(proratedSession.currentBinTime,
	            key.getDsValue(Map1HLSDimensions.ServedState.ordinal()),
	            key.getDsValue(Map1HLSDimensions.ServiceAccountId
	                    .ordinal()), key
	                    .getDsValue(Map1HLSDimensions.HLSStreamId.ordinal()));
	    tempHlsUniqueViewerMeasures.set(
	            TempHLSUniqueViewerMeasures.UniqueViewersHLS, viewerIp);
	    // downloadSessions is 0 for every bin but the last, where it is 1, so each session is
	    // counted once across all its bins.
	    tempHlsUniqueViewerMeasures
	            .set(TempHLSUniqueViewerMeasures.TotalViewSessions,
	                    proratedSession.downloadSessions);
	    context.write(tempHlsUniqueViewerDimensions,
	            tempHlsUniqueViewerMeasures);
	} while (proratedSession.computeForNextBin());

        // The view session record goes to a single bin, the one holding the session's last end
        // time, with the whole volume and a count of 1.
        int currentBinTime = (int) TimeUtil.roundDown((long)lastEndTime,
	        CubeName.ViewSessions_DimensionCube.getBinInterval());
        viewSessionsDimensions.setTsTuple(currentBinTime, device, os, browser,
                key.getDsValue(Map1HLSDimensions.ServiceAccountId.ordinal()),
                key.getDsValue(Map1HLSDimensions.HLSStreamId.ordinal()));

        viewSessionsMeasures.set(
                ViewSessions_DimensionMeasures.DownloadVolumeHLS, downloadVolume);
        viewSessionsMeasures.set(
                ViewSessions_DimensionMeasures.TotalViewSessions, 1.0);
        context.write(viewSessionsDimensions, viewSessionsMeasures);
        
	// A second proration pass, this time over HLSUsageCube bins, whose width can differ from the
	// first pass.
	proratedSession = new ProratedSession(downloadVolume,
	        sessionDuration, lastEndTime, CubeName.HLSUsageCube
	                .getBinInterval());
	do {
	    tempHlsUsageDimensions.setTsTuple(proratedSession.currentBinTime, key
	            .getDsValue(Map1HLSDimensions.ServiceAccountId
	                    .ordinal()), key
	            .getDsValue(Map1HLSDimensions.HLSStreamId.ordinal()));

	    tempHlsUsageMeasures.set(
	            TempHLSUsageMeasures.UniqueViewersHLS, viewerIp);

	    tempHlsUsageMeasures
	            .set(TempHLSUsageMeasures.TotalViewSessions,
	                    proratedSession.downloadSessions);

	    tempHlsUsageMeasures
	            .set(TempHLSUsageMeasures.PeakConcurrentViewSessionsTime, -1.0);
	    // Start and end are stored as offsets from the bin start. For example, with a 300-second
	    // bin at 6000, a slice from 6120 to 6300 gives 120 and 301.
	    tempHlsUsageMeasures.set(
	            TempHLSUsageMeasures.ViewSessionStartTime,
	            proratedSession.proratedStartTime
	                    - proratedSession.currentBinTime);
	    tempHlsUsageMeasures.set(
	            TempHLSUsageMeasures.ViewSessionEndTime,
	            proratedSession.recordEndTime - proratedSession.currentBinTime + 1);

	    // Seconds of the session inside this bin, or -1 when the session has zero length.
	    tempHlsUsageMeasures.set(
	            TempHLSUsageMeasures.TotalViewSessionsHour,
	            proratedSession.proratedDuration);

	    // Each usage bin gets its prorated share of the volume, but the full connections.
	    tempHlsUsageMeasures.set(TempHLSUsageMeasures.DownloadVolumeHLS,
	            proratedSession.proratedDownbytes);
	    tempHlsUsageMeasures.set(
	            TempHLSUsageMeasures.DownloadConnectionsHLS,
	            downloadConnections);

	    context.write(tempHlsUsageDimensions, tempHlsUsageMeasures);
	} while (proratedSession.computeForNextBin());

    }

    @Override
    public void setup(Context context) {
	// Reads the optional log level and the persistence server host and port, with the port
	// defaulting to 11111, then registers them with PSAdapter before the cache files are read.
	Configuration conf = context.getConfiguration();
	String overrideLogLevel = conf.get("com.welmerix.logLevel");
	if (overrideLogLevel != null) {
	    Logger.setLogLevel(overrideLogLevel);
	}
	String psHost = conf.get("com.welmerix.persistenceServer.host");
	int psPort = conf.getInt("com.welmerix.persistenceServer.port", 11111);
	Logger.log(LogLevel.NOTICE, "Connecting to " + psHost + ":" + psPort
	        + " for name-id mapping");

	PSAdapter.setPersistenceServerInfo(psHost, psPort);
	try {
	    // If the cache files cannot be listed, setup logs and returns, leaving hlsStreamMap as it
	    // was.
	    localCacheFiles = DistributedCache.getLocalCacheFiles(conf);
	} catch (IOException e) {
	    Logger.log(LogLevel.ERROR, "Caught exception while getting cached files");
	    return;
	}

	// Only the first cached file is read, and only while the shared map is still unset.
	if (hlsStreamMap == null) {
	    try {
		hlsStreamMap = HLSStreamAnnotation
			.getArrayListMapFromIb(localCacheFiles[0].toUri().getPath());
	    } catch (IOException e) {
	        Logger.log(LogLevel.ERROR, "Caught exception in getting hls map from file "
			+ localCacheFiles[0].toString());
		return;
	    }
	}
    }

    @Override
    /**
     * This is where all the main logic resides
     */
    public void reduce(DimensionSet key, Iterable<MeasureSet> values,
	    Context context) throws IOException, InterruptedException {
	Logger.log(LogLevel.ERROR, key);
	switch (CubeName.values()[key.id]) { // Only Map1HLSCube will arrive here
	case Map1HLSCube:
	    // Running totals for the current view session; they are reset each time a session is
	    // written.
	    double downloadConnections = 0;
	    double downloadVolume = 0;
	    double streamStartTime = 0;
	    // Profile-switch state for the current bin. A lastBinTime of -1 means no record with a
	    // nonzero bitrate has been seen yet.
	    double lastEndTime = -1, currentBinTime = -1, lastBinTime = -1, lastProfileBitrate = 0;
	    int profileSwitchUps = 0, profileSwitchDowns = 0;

	    boolean firstRecord = true;
	    int hlsStreamId = key
		    .getDsValue(Map1HLSDimensions.HLSStreamId.ordinal());
	    int browser = key
		    .getDsValue(Map1HLSDimensions.ViewerBrowser.ordinal());
	    int os = key.getDsValue(Map1HLSDimensions.ViewerOS.ordinal());
	    int device = key.getDsValue(Map1HLSDimensions.ViewerDeviceType
		    .ordinal());
	    int serviceAccountId = key
		    .getDsValue(Map1HLSDimensions.ServiceAccountId.ordinal());
	    int servedState = key.getDsValue(Map1HLSDimensions.ServedState
		    .ordinal());
	    // The stream id is looked up in the map loaded in setup. Records with an unknown id are
	    // logged and skipped.
	    HLSStreamInfo hlsStreamInfo = hlsStreamMap.get(hlsStreamId);
	    if (hlsStreamInfo == null) {
		Logger.log(LogLevel.ERROR, "No stream info for hls stream id " + hlsStreamId);
		break;
	    }
	    // Largest gap between consecutive end times, in EndTime's units, that still keeps records
	    // in one session.
	    int timeout = hlsStreamInfo.getTimeout();
	    // Passed as-is after the bin time as the profile switch cube's tuple, so this order is
	    // that cube's dimension order.
	    int[] dimensionValues = { servedState, serviceAccountId,
		    hlsStreamId, device, os, browser };

	    // Checked only when the JVM runs with assertions enabled.
	    assert (timeout != 0);

	    Iterator<MeasureSet> valIter = values.iterator();
	    /*
	     * Iterate over all records for a given dimension set and split them into view sessions. A new view session begins when the gap between consecutive records exceeds the stream timeout.
	     */
	    while (valIter.hasNext()) {
		MeasureSet drop = valIter.next();
		double currentEndTime = drop
			.getMsValue(Map1HLSMeasures.EndTime);
		// The first record's end time starts the first session.
		streamStartTime = firstRecord ? currentEndTime
			: streamStartTime;
		// Example with timeout 30: end times 100, 110 and 200 give a gap of 90 at the third
		// record. A session from 100 to 110 is written with the first two records' totals, and the
		// third record starts a new one. The check runs before the current record is added, so
		// that record counts toward the new session.
		if (!firstRecord
			&& Math.abs(currentEndTime - lastEndTime) > timeout
				) {
		    // Marks the beginning of a new HLS Viewer Session
		    writeOutput(key, context, streamStartTime, lastEndTime, downloadConnections, downloadVolume);
		    // Reset values to zero

		    downloadConnections = 0;
		    downloadVolume = 0;
		    streamStartTime = currentEndTime;
		}
		downloadConnections += drop
			.getMsValue(Map1HLSMeasures.DownloadConnections);

		downloadVolume += drop
			.getMsValue(Map1HLSMeasures.DownloadVolume);
		lastEndTime = currentEndTime;
		firstRecord = false;
		// Profile switches are counted per HLSProfileSwitchCube bin of the record's end time.
		currentBinTime = TimeUtil.roundDown(
		        (long) currentEndTime, CubeName.HLSProfileSwitchCube
        		        .getBinInterval());

        		// Flushes the counts of the previous counted bin when this record falls in another
        		// bin. This runs before the zero-bitrate skip, so any record can trigger it, and
        		// zero counts are dropped inside writeProfileCubeOutput.
        		if(lastBinTime != -1 && Math.abs(currentBinTime - lastBinTime) >= CubeName.HLSProfileSwitchCube
        		        .getBinInterval()) {
        		    writeProfileCubeOutput(key, context, (int) lastBinTime, new double[]{profileSwitchUps,profileSwitchDowns}, dimensionValues);
        		    // Reset values to zero
        		    profileSwitchUps = 0;
        		    profileSwitchDowns = 0;
        		}
        		double profileBitrate = drop
			.getMsValue(Map1HLSMeasures.ProfileBitrate);
		// A record without a bitrate neither counts as a switch nor becomes the comparison point.
		if(profileBitrate == 0) {
		    continue;
		}
        		// The first record with a bitrate only sets the baseline. For example, bitrates
        		// 800, 800, 1200 and 600 in one bin give one up and one down.
        		if(lastBinTime != -1) {
        		    profileSwitchUps += profileBitrate - lastProfileBitrate > 0?1:0;
        		    profileSwitchDowns += profileBitrate - lastProfileBitrate < 0?1:0;
        		}
        		lastProfileBitrate = profileBitrate;
        		lastBinTime = currentBinTime;
	    }
	    
	    // The last open session is written after the loop, even when it holds a single record.
	    writeOutput(key, context, streamStartTime, lastEndTime, downloadConnections, downloadVolume);
	    // Any counts still held belong to the last record's bin, because a bin change would
	    // already have flushed them.
	    writeProfileCubeOutput(key, context, (int) currentBinTime, new double[]{profileSwitchUps,profileSwitchDowns}, dimensionValues);
	    break;

	default:
	    break;
	}

    }
    
    /**
     * Writes one HLSProfileSwitchCube record for the given bin, with the up count in
     * measureValues[0] and the down count in measureValues[1]. Bins where both counts are zero are
     * skipped.
     */
    private void writeProfileCubeOutput(DimensionSet key, Context context, int currentBinTime, double[] measureValues, int[] dimensionValues) throws IOException, InterruptedException {
	if(measureValues[0] == 0 && measureValues[1] == 0)
	    return;
	hlsProfileSwitchDimensions.setTsTuple(
		currentBinTime,
		dimensionValues);
	hlsProfileSwitchMeasures.set(
		HLSProfileSwitchMeasures.ProfileSwitchUps,
		measureValues[0]);
	hlsProfileSwitchMeasures.set(
		HLSProfileSwitchMeasures.ProfileSwitchDowns,
		measureValues[1]);

	context.write(hlsProfileSwitchDimensions,
		hlsProfileSwitchMeasures);
	}

}
