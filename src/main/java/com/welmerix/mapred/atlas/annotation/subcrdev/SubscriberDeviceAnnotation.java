/*
 * Maps a subscriber to a device model id, using a subscriber-device sequence file filtered to the
 * distribution center named in the current input filename. init fills static Trove maps, one keyed
 * by numeric subscriber id and one by string id, creating each only when a matching row needs it.
 * It then borrows or parses the model name/id map to find the not-found model id. annotate chooses
 * the map by the value of the numeric id and writes either the found model or MODEL_NOT_FOUND. All
 * lookup state is static and shared, and annotate relies on init having set MODEL_NOT_FOUND.
 */
package com.welmerix.mapred.atlas.annotation.subcrdev;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.annotation.Annotation;
import com.welmerix.mapred.atlas.annotation.dc.DCAnnotation;
import com.welmerix.mapred.atlas.annotation.url.UrlDeviceAnnotation;
import com.welmerix.mapred.atlas.cube.SUBCR_DEV_IBDimension;
import com.welmerix.mapred.atlas.cube.SUBCR_DEV_IBMeasure;
import com.welmerix.mapred.common.annotation.AnnotationBase;
import com.welmerix.mapred.common.annotation.AnnotationResult;
import com.welmerix.mapred.common.annotation.IAnnotationRecord;
import com.welmerix.mapred.common.annotation.IBHandler;
import com.welmerix.mapred.common.annotation.NameIdParser;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.input.FilenameParser;
import com.welmerix.mapred.common.input.MalformedFilenameException;

import gnu.trove.map.hash.TLongIntHashMap;
import gnu.trove.map.hash.TObjectIntHashMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Map;

import netreflex.messages.reserved_names.Model_ReservedNames;
import netreflex.messages.reserved_names.reserved_namesConstants;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.mapreduce.TaskInputOutputContext;

public class SubscriberDeviceAnnotation extends AnnotationBase {
	
	static Logger Logger = new Logger(SubscriberDeviceAnnotation.class);
	
	private static TLongIntHashMap subDevLongMap;
	private static TObjectIntHashMap<String> subDevStringMap;
	
	private static final String SUBCR_DEV_FILE = "subcr_dev_ib";
	private static final String MODEL_ID_MAP = "model_id_map";
	
	/**
	 * Used by init to turn the distribution center name from the filename into the id stored in
	 * each row.
	 */
	private DCAnnotation dcAnnotation = (DCAnnotation)Annotation.DC.getAnnotation();
	
	public static Integer MODEL_NOT_FOUND = null;
	static Map<String,Integer> modelIdMap;
	
	@Override
	public boolean isInited() {
		// If no row matches the current distribution center, both maps stay null, so isInited
		// stays false and every init call re-reads the files.
		return subDevLongMap != null || subDevStringMap != null;
	}
	
	@Override
	public int annotate(IAnnotationRecord irec) {
		ISubscriberDeviceAnnotationRecord rec = (ISubscriberDeviceAnnotationRecord)irec;
		long subId = rec.getSubscriberId();
		int devId = -1;
		// A positive id uses the numeric map, -1 falls back to the string form, and zero or any
		// other negative leaves devId at -1. A Trove miss returns the configured noEntryValue, -1
		// by default, which the check below treats as not found.
		if (subId > 0)
			devId = subDevLongMap != null ? subDevLongMap.get(subId) : -1;
		else if (subId == -1) {
			String subscriberId = rec.getSubscriberIdAsString();
			devId = subDevStringMap != null ? subDevStringMap.get(subscriberId): -1;
		}

		if (devId != -1) {
			rec.setDeviceModel(devId);
			incrementCounter(AnnotationBase.SUCCESS);
		} else {
			// Unboxes MODEL_NOT_FOUND, so init must have set it.
			rec.setDeviceModel(MODEL_NOT_FOUND);
			incrementCounter(AnnotationBase.FAILURE);
			Logger.log(LogLevel.DEBUG, "Subscriber lookup in Device Annotation failed for: %", subId, "%");
		}
		return AnnotationResult.SUCCESS.ordinal();
	}

	@Override
	public void init(TaskInputOutputContext context) throws IOException {
		
		if(isInited())
			return;
		
		SequenceFile.Reader subdevicefile = IBHandler.getSequenceFileReader(context, getClass(), SUBCR_DEV_FILE);
		DimensionSet dim = new DimensionSet();
		MeasureSet mes = new MeasureSet();
		String className = getClass().getName();
		Configuration conf = context.getConfiguration();
		// Map tuning comes from keys prefixed with this class's full name, e.g.
		// "<class>.initialCapacity", defaulting to 100000 entries, load factor 0.75 and -1 for
		// absent keys and values.
		int initialCapacity = conf.getInt(className + ".initialCapacity", 100000);
		float loadFactor = conf.getFloat(className + ".loadFactor", 0.75f);
		int noEntryKey = conf.getInt(className + ".noEntryKey", -1);
		int noEntryValue = conf.getInt(className + ".noEntryValue", -1);
		
		String currentDCStr;
		String currentFilename = conf.get("com.welmerix.currentFilename");
		// A filename without a parsable distribution center aborts the task with an unchecked
		// exception.
		try {
			currentDCStr = FilenameParser.getDistributionCenter(currentFilename);
		} catch (MalformedFilenameException e) {
			throw new RuntimeException(e);
		}
		Integer currentDC = dcAnnotation.getDCIdentifier(currentDCStr);
		while(subdevicefile.next(dim,mes) == true) {
			Integer disCentre = SUBCR_DEV_IBDimension.DC.getLong(dim).intValue();
			Long subid = SUBCR_DEV_IBDimension.SUBCR.getLong(dim);
			// The device id is element 1 of the DEVICE list measure; rows from other distribution
			// centers are read but dropped by the check below.
			int deviceId = SUBCR_DEV_IBMeasure.DEVICE.getListLong(mes).get(1).intValue();
			if (disCentre.equals(currentDC))
			{
				// A row with a numeric subscriber goes into the long map, otherwise its string
				// form is tried; rows with neither are logged and skipped. A repeated subscriber
				// keeps the last device read.
				if (subid != null)
				{
					if (subDevLongMap == null)
						subDevLongMap= new TLongIntHashMap(initialCapacity, loadFactor, noEntryKey, noEntryValue);
					subDevLongMap.put(subid, deviceId);
				}
				else
				{
					String subscriberId = SUBCR_DEV_IBDimension.SUBCR.getString(dim);
					if (subscriberId != null)
					{
						if (subDevStringMap == null)
							subDevStringMap = new TObjectIntHashMap<String>(initialCapacity, loadFactor, noEntryValue);
						subDevStringMap.put(subscriberId, deviceId);
					}
					else
					{
						Logger.log(LogLevel.ERROR, "Subscriber Device Annotation: SubscriberId not found");
					}
				}
			}
		}
		Logger.log(LogLevel.NOTICE, "Loaded ",subDevLongMap != null? subDevLongMap.size() : 0, " subscriber (long) => device mappings" );
		Logger.log(LogLevel.NOTICE,"Loaded ", subDevStringMap != null? subDevStringMap.size() : 0, " subscriber (string) => device mappings");
		boolean useModelMapFromUrlDeviceAnnotation = conf.getBoolean(getClass().getName() + ".useUrlAnnotationMap", false);
		// When the flag is set and UrlDeviceAnnotation has already loaded its model map, that map
		// and its not-found id are reused and model_id_map is not read.
		if(useModelMapFromUrlDeviceAnnotation && UrlDeviceAnnotation.modelIdMap != null) {
			modelIdMap = UrlDeviceAnnotation.modelIdMap;
			MODEL_NOT_FOUND = UrlDeviceAnnotation.MODEL_NOT_FOUND;
			return;
		}

		BufferedReader modelfile = IBHandler.getBufferedReader(context, getClass(), MODEL_ID_MAP);
		NameIdParser nameIdParser = new NameIdParser();
		// An already loaded model map is kept, so only the first successful init parses the file,
		// though the reader is opened each time.
		if(modelIdMap == null)
			modelIdMap =  nameIdParser.parse(modelfile);
		
		// This is the model id that annotate writes on every miss.
		MODEL_NOT_FOUND = modelIdMap.get(reserved_namesConstants.MODEL_RESERVED_NAMES.get(Model_ReservedNames.MODEL_NOT_FOUND));
	}

}
