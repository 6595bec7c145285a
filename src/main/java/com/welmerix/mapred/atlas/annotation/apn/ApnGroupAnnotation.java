/*
 * Maps an APN string to an APN group id in two lookups: APN name to APN id, then APN id to group
 * id. init loads three lookup files once into static maps shared by all instances, and derives the
 * not-found and other group ids from reserved group names. annotate then only reads those maps.
 * Each miss sets the not-found group and counts its reason, and annotate returns SUCCESS on every
 * path.
 */
package com.welmerix.mapred.atlas.annotation.apn;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.annotation.AnnotationBase;
import com.welmerix.mapred.common.annotation.AnnotationResult;
import com.welmerix.mapred.common.annotation.IAnnotationRecord;
import com.welmerix.mapred.common.annotation.IBHandler;
import com.welmerix.mapred.common.annotation.NameIdParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import netreflex.messages.reserved_names.ApnGroup_ReservedNames;
import netreflex.messages.reserved_names.reserved_namesConstants;

import org.apache.hadoop.mapreduce.TaskInputOutputContext;

public class ApnGroupAnnotation extends AnnotationBase {

    static Logger Logger = new Logger(ApnGroupAnnotation.class);
    /**
     * APN name to APN id, parsed from apn_id_map; isInited checks whether this map is non-null.
     */
    static Map<String, Integer> apnIdMap;
    /**
     * APN id to group id, parsed from apn_group_map lines of the form id: group.
     */
    static Map<Integer, Integer> apnGroupIdMap;
    /**
     * Group name to group id; init uses it to find the reserved not-found and other ids.
     */
    static Map<String, Integer> groupIdMap;
	/**
	 * Both stay null until init looks up their reserved names in groupIdMap, and stay null if a
	 * name is absent there.
	 */
	public static Integer APN_GROUP_NOT_FOUND;
	public static Integer APN_GROUP_OTHER;
    
	static class Stats{
		public static String APN_IS_NULL = "Failure: APN is Null";
		public static String APN_NOT_IN_IB= "Failure: APN not in IB";
		public static String APN_NOT_IN_GROUP_IB = "Failure: APN not in Apn Group IB";
	}
	
    private static final String APN_ID_MAP = "apn_id_map";
    private static final String APN_GROUP_MAP = "apn_group_map";
    private static final String GROUP_ID_MAP = "group_id_map";
    
    @Override
    public int annotate(IAnnotationRecord irec) {
        IApnGroupAnnotationRecord rec = (IApnGroupAnnotationRecord)irec;
        // Each path below returns SUCCESS; misses are recorded through counters and the not-found
        // group, not through the return value.
        int result = AnnotationResult.SUCCESS.ordinal();
        
        // Get the apn string
        String apn = rec.getApn();
        if (null == apn) {
            // APN_GROUP_NOT_FOUND is an Integer passed to a long parameter, so init must have set
            // it before annotate runs.
            rec.setApnGroup(APN_GROUP_NOT_FOUND);
            incrementCounter(Stats.APN_IS_NULL);
            return result;
        }

        Integer apnId = apnIdMap.get(apn);
        if (null == apnId) {
            rec.setApnGroup(APN_GROUP_NOT_FOUND);
            incrementCounter(Stats.APN_NOT_IN_IB);
            return result;
        }

        Integer apnGroup = apnGroupIdMap.get(apnId);
        if (null == apnGroup) {
            rec.setApnGroup(APN_GROUP_NOT_FOUND);
            incrementCounter(Stats.APN_NOT_IN_GROUP_IB);
            return result;
        }

        rec.setApnGroup(apnGroup);
        incrementCounter(SUCCESS);
        return result;
    }
    
    @Override
    public boolean isInited() {
        return apnIdMap != null;
    }

    @Override
    public void init(TaskInputOutputContext context) throws IOException {
        // Loading is skipped when apnIdMap is already filled, so repeated init calls reuse the
        // static maps.
        if (isInited()) 
            return;
        
        // Get the input stream
        BufferedReader apnfile = IBHandler.getBufferedReader(context, this
                .getClass(), APN_ID_MAP);
        BufferedReader apngroupfile = IBHandler.getBufferedReader(context, this
        		.getClass(), APN_GROUP_MAP);
        BufferedReader groupfile = IBHandler.getBufferedReader(context, this
        		.getClass(), GROUP_ID_MAP);

        // Each map is built only while still null, so maps already loaded are kept rather than
        // parsed again.
        NameIdParser nameIdParser = new NameIdParser();
        // nameIdParser.parse() throws the IOException, which is propagated by init
        if (apnIdMap == null) 
            apnIdMap = nameIdParser.parse(apnfile);
        if (groupIdMap == null) 
        	groupIdMap = nameIdParser.parse(groupfile);

        if (apnGroupIdMap == null) {
        	apnGroupIdMap = new HashMap<Integer, Integer>();
        	// Accepts lines such as "12: 3", with optional spaces, mapping APN id 12 to group 3;
        	// other lines are skipped, a repeated APN id keeps the last group read, and digit runs
        	// too large for an int make parseInt throw NumberFormatException.
        	Pattern p = Pattern.compile("^\\s*(\\d+):\\s*(\\d+)\\s*$");
        	String line = "";
            // One matcher is reused and reset for each line read.
            Matcher m = p.matcher(line); // group start index is 1
            while ((line = apngroupfile.readLine()) != null) {
                m.reset(line);
                if (!m.matches())
                    continue;
                
                Integer apn = Integer.parseInt(m.group(1));
                Integer group = Integer.parseInt(m.group(2));
                apnGroupIdMap.put(apn, group);
            }
        }
        
        // Setting the default ID's for not found and other categories 
        APN_GROUP_NOT_FOUND = groupIdMap.get(reserved_namesConstants.APN_GROUP_RESERVED_NAMES.get(ApnGroup_ReservedNames.APN_GROUP_NOT_FOUND));
        APN_GROUP_OTHER = groupIdMap.get(reserved_namesConstants.APN_GROUP_RESERVED_NAMES.get(ApnGroup_ReservedNames.APN_GROUP_OTHER));
        Logger.log(LogLevel.NOTICE, "Unmapped APN Type will have ID: ", APN_GROUP_NOT_FOUND);
        Logger.log(LogLevel.NOTICE, "Unmapped APN GROUP Type will have ID: ", APN_GROUP_OTHER);
    }
}
