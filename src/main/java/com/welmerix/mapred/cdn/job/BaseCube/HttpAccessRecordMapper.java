/*
 * Record mapper for HTTP-access input. setup loads four annotators from the distributed cache
 * files and the GeoIP path. map enriches each parsed record with state/region, device/OS, browser
 * and content-provider values. writeCube turns the object name, the "Unknown" placeholder and the
 * viewer address into numeric IDs through IDNameBiMap. It then uses ProratedRecord to split the
 * record's bytes and duration across cube time bins and writes one ASSET row per bin. setup must
 * run before map and cleanup, because both use the annotators it builds.
 */
package com.welmerix.mapred.cdn.job.BaseCube;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.cdn.annotation.AnnotatedRecord;
import com.welmerix.mapred.cdn.annotation.AnnotatedRecordField;
import com.welmerix.mapred.cdn.annotation.BrowserAnnotation;
import com.welmerix.mapred.cdn.annotation.CPAnnotation;
import com.welmerix.mapred.cdn.annotation.DeviceOSAnnotation;
import com.welmerix.mapred.cdn.annotation.IAnnotation;
import com.welmerix.mapred.cdn.annotation.StateAnnotation;
import com.welmerix.mapred.cdn.cube.ASSETDimension;
import com.welmerix.mapred.cdn.cube.ASSETMeasure;
import com.welmerix.mapred.cdn.cube.ExportableCube;
import com.welmerix.mapred.cdn.input.HttpAccessInputRecord;
import com.welmerix.mapred.cdn.input.HttpAccessInputRecordFields;
import com.welmerix.mapred.cdn.input.InputRecordMapperInterface;
import com.welmerix.mapred.cdn.utils.CommonUtil;
import com.welmerix.mapred.cdn.utils.DateUtil;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.dao.IDNameBiMap;
import com.welmerix.mapred.common.dao.StringIdLookupFailure;

import java.io.IOException;

import netreflex.messages.StringNameType;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Mapper;

public class HttpAccessRecordMapper implements InputRecordMapperInterface {

	static Logger Logger = new Logger(HttpAccessRecordMapper.class);
	/**
	 * Indexed by the order BaseCubeCreator adds cache files; loadCacheFilesData depends on that
	 * order.
	 */
	private Path[] localCacheFiles;
    IAnnotation stateAnnotation = null;
    IAnnotation browserAnnotation = null;
    IAnnotation deviceOSAnnotation = null;
    IAnnotation cpAnnotation = null;
    IDNameBiMap idNameBiMap = null;
    /**
     * Taken from the input file name in setup and stamped on every annotated record.
     */
    private int serviceAccountId = 0;
    /**
     * One key and one value object are reused for every write, so each field is set again before
     * every context.write.
     */
    private DimensionSet assetKeys = ASSETDimension.newDimensionSet();
    private MeasureSet assetValues = ASSETMeasure.newMeasureSet();

	@Override
	public void cleanup(Mapper.Context context) {

		// Assumes setup built all four annotators.
		browserAnnotation.cleanup();
	    deviceOSAnnotation.cleanup();
	    stateAnnotation.cleanup();
	    cpAnnotation.cleanup();
	}
	private void loadCacheFilesData(String geoIpDbPath) throws IOException {
		// Index 0 is the browser map and index 1 the OS map. Index 2 (state-region) and index 3
		// (IP prefix) go together with the GeoIP path into StateAnnotation, and index 4 is the
		// content-provider map.
		browserAnnotation = new BrowserAnnotation(localCacheFiles[0].toUri().getPath());
		deviceOSAnnotation = new DeviceOSAnnotation(localCacheFiles[1].toUri().getPath());
	    stateAnnotation = new StateAnnotation(geoIpDbPath, localCacheFiles[2].toUri().getPath(), localCacheFiles[3].toUri().getPath());
	    cpAnnotation = new CPAnnotation(localCacheFiles[4].toUri().getPath());
	}
	
	@Override
	public void setup(Mapper.Context context, String filename) throws IOException {

		Configuration conf = context.getConfiguration();
		serviceAccountId = CommonUtil.getServiceAccountId(filename);
	    try {
	    	// A failure to read the cached files ends the task JVM with exit code 5 rather than
	    	// throwing.
	    	localCacheFiles = DistributedCache.getLocalCacheFiles(conf);
		    loadCacheFilesData(conf.get("com.welmerix.mapred.cdn.geoIpDb"));
	    } catch (IOException e) {
	    	Logger.log(LogLevel.ERROR, "Caught exception while getting cached files");
			System.exit(5);
	    }
		idNameBiMap = IDNameBiMap.getInstance();
	}
	
	public void writeCube(Mapper.Context context, HttpAccessInputRecord ir, AnnotatedRecord ar) throws IOException, InterruptedException {
		// All three IDs stay 0 unless their lookup succeeds. The lookups run in order, so a
		// failure on the object name also leaves unknownId and subscriberId at 0.
		long objectNameId = 0;
		long subscriberId = 0;
		long unknownId = 0;
		
		try {
			objectNameId = idNameBiMap.getID(StringNameType.SNT_GENERIC, ir.getStringField(HttpAccessInputRecordFields.OBJECT_ID));
			unknownId = idNameBiMap.getID(StringNameType.SNT_GENERIC, "Unknown");
			// The subscriber key is the viewer IP and viewer port joined by a colon, so the same
			// IP on different ports counts as different subscribers.
			String subscriber = new String(ir.getStringField(HttpAccessInputRecordFields.VIEWER_IP).concat(":").concat(ir.getStringField(HttpAccessInputRecordFields.VIEWER_PORT)));
			subscriberId = idNameBiMap.getID(StringNameType.SNT_GENERIC, subscriber);
		} catch (StringIdLookupFailure e) {
			Logger.log(LogLevel.NOTICE, "StringId failure for String: ", ir.getStringField(HttpAccessInputRecordFields.OBJECT_ID));
		}

		// A malformed byte count or duration throws NumberFormatException, which is not caught
		// here or in map. BaseCubeMapper.map catches it and counts a dropped record.
		long downbytes = Long.parseLong(ir.getStringField(HttpAccessInputRecordFields.TOTAL_TO_CLIENT));
		double duration = Double.parseDouble(ir.getStringField(HttpAccessInputRecordFields.DURATION));
		long endTime = DateUtil.getRecordEndTime( ir.getStringField(HttpAccessInputRecordFields.DATE), ir.getStringField(HttpAccessInputRecordFields.TIME));
		
		// Bins are sized by the 5-minute ASSET cube's interval, and rows are keyed by each bin's
		// start time.
		ProratedRecord proratedRecord = new ProratedRecord(downbytes, duration, endTime, ExportableCube.ASSET_ucds5min.getBinInterval());
		// do-while because the ProratedRecord constructor already computed the first bin;
		// computeForNextBin then advances and returns false once the bin reaching the end time has
		// been written.
		do {
			assetKeys.timestamp = proratedRecord.currentBinTime;
			ASSETDimension.SKU.setLong(assetKeys, objectNameId);
			ASSETDimension.AssetId.setLong(assetKeys, objectNameId);
			ASSETDimension.TitleMasterSourceReferenceId.setLong(assetKeys, objectNameId);
			ASSETDimension.City.setLong(assetKeys, ar.get(AnnotatedRecordField.City));
			ASSETDimension.ContentProviderId.setLong(assetKeys, ar.get(AnnotatedRecordField.ContentProviderId));
			ASSETDimension.Device.setLong(assetKeys, ar.get(AnnotatedRecordField.Device));
			ASSETDimension.DMRId.setLong(assetKeys, ar.get(AnnotatedRecordField.ServiceAccountId));
			ASSETDimension.OS.setLong(assetKeys, ar.get(AnnotatedRecordField.OS));
			ASSETDimension.Platform.setLong(assetKeys, ar.get(AnnotatedRecordField.Browser));
			ASSETDimension.Region.setLong(assetKeys, ar.get(AnnotatedRecordField.Region));
			ASSETDimension.State.setLong(assetKeys, ar.get(AnnotatedRecordField.State));
			// Dimensions with no source in the access record are filled with the ID of "Unknown";
			// BitRate is fixed at 0.
			ASSETDimension.AssetClass.setLong(assetKeys, unknownId);
			ASSETDimension.AssetName.setLong(assetKeys, objectNameId);
			ASSETDimension.BitRate.setLong(assetKeys, 0);
			ASSETDimension.ContentProviderName.setLong(assetKeys, ar.get(AnnotatedRecordField.ContentProviderName));
			ASSETDimension.ContentResolution.setLong(assetKeys, unknownId);
			ASSETDimension.ContentType.setLong(assetKeys, unknownId);
			ASSETDimension.DMRName.setLong(assetKeys, ar.get(AnnotatedRecordField.ServiceAccountName));
			ASSETDimension.Genre.setLong(assetKeys, unknownId);
			ASSETDimension.Language.setLong(assetKeys, unknownId);
			ASSETDimension.SourceGenre.setLong(assetKeys, unknownId);
			ASSETDimension.SourceLanguage.setLong(assetKeys, unknownId);
			ASSETDimension.SourceTitle.setLong(assetKeys, objectNameId);
			ASSETDimension.Title.setLong(assetKeys, objectNameId);

			ASSETMeasure.BytesDownloaded.setLong(assetValues, proratedRecord.proratedDownbytes);
			// Views and UniqueSubscribers both carry the subscriber ID rather than a count.
			ASSETMeasure.Views.setLong(assetValues, subscriberId);
			ASSETMeasure.ViewDuration.setDouble(assetValues, proratedRecord.proratedDuration);
			ASSETMeasure.UniqueSubscribers.setLong(assetValues, subscriberId);
			
			Logger.log(LogLevel.ERROR, assetKeys, assetValues);
			context.write(assetKeys, assetValues);
		} while (proratedRecord.computeForNextBin());
	}

	@Override
	public void map(Mapper.Context context, Object input) {
		// The assert only runs with assertions enabled; otherwise a wrong type fails at the cast.
		assert(input instanceof HttpAccessInputRecord);
		HttpAccessInputRecord ir = (HttpAccessInputRecord) input;
		AnnotatedRecord ar = new AnnotatedRecord();
		ar.set(AnnotatedRecordField.ServiceAccountId, serviceAccountId);
		// Annotate
		if (!stateAnnotation.annotate(ir, ar) || !deviceOSAnnotation.annotate(ir, ar) ||
			!browserAnnotation.annotate(ir, ar) || !cpAnnotation.annotate(ir, ar)) {
			Logger.log(LogLevel.WARNING, "Annotation failed for input record ", ir);
			return;
		}
		
		Logger.log(LogLevel.DEBUG, "Annotated Record: ", ar);
		
		// IO and interrupt failures from writing are printed and swallowed, so any bins not yet
		// written for this record are lost without failing the task.
		try {
			writeCube(context, ir, ar);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
