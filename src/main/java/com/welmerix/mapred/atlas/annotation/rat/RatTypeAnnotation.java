/*
 * Sets a record's radio access type by looking up its bearer RAT value in tables that init loads
 * once into static fields, which every instance in the JVM shares. Init must run first, because
 * annotate and getRatType read the maps directly. A value goes as a decimal string through
 * ratidMap to an intermediate id, then through rattypeidMap to a type id. rattypetempMap turns a
 * type id back into its name. An unset value, or a miss at either step, yields RAT_TYPE_NOT_FOUND
 * and a failure count.
 */
package com.welmerix.mapred.atlas.annotation.rat;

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
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import netreflex.messages.reserved_names.RatType_ReservedNames;
import netreflex.messages.reserved_names.reserved_namesConstants;

import org.apache.hadoop.mapreduce.TaskInputOutputContext;

public class RatTypeAnnotation extends AnnotationBase {
	static Logger Logger = new Logger(RatTypeAnnotation.class);
	static Map<String, Integer> rattypeMap;
	static Map<Integer, String> rattypetempMap;
	static Map<String, Integer> ratidMap;
	static Map<Integer, Integer> rattypeidMap;
	public static Integer RAT_TYPE_NOT_FOUND;
	
	

	/**
	 * Follows the same chain as annotate, then maps the type id to its name; any miss returns null
	 * because HashMap.get yields null for an absent or null key. Example: "6" to 2, then 2 to 4,
	 * then 4 to a name.
	 */
	public String getRatType(String ratid) {
		Integer id1 = ratidMap.get(ratid);
		Integer id2 =  rattypeidMap.get(id1);
		return rattypetempMap.get(id2);
	}

	@Override
	public int annotate(IAnnotationRecord irec) {
		IRatTypeAnnotationRecord rec = (IRatTypeAnnotationRecord) irec;
		long bearerRatType = RAT_TYPE_NOT_FOUND;

        	if(rec.isSetBearerRatType()) {
        	Long rat = rec.getBearerRatType();
        	// The keys of ratidMap are strings, so a value of 6 is looked up as "6".
        	Integer id = ratidMap.get(rat.toString());
        	if(id != null) {
        		Integer rattypeid = rattypeidMap.get(id);
        		if(rattypeid != null) {
        			bearerRatType = rattypeid;
        			rec.setRadioAccessType(bearerRatType);
        			incrementCounter(SUCCESS);
        			return AnnotationResult.SUCCESS.ordinal();
        		}
        	}
        }
        // Reached on an unset value or a miss at either lookup; the record still gets a value and
        // the same return code as a hit, and only the counter differs.
        rec.setRadioAccessType(bearerRatType);
        incrementCounter(FAILURE);
        return AnnotationResult.SUCCESS.ordinal();
    } 


	private String changeIpToInteger (String addr) {

		String[] addrArray = addr.split("\\.");

		long num = 0;

		for (int i=0;i<addrArray.length;i++) {

			int power = 3-i;

			if(Integer.parseInt(addrArray[i])>255) {
				Logger.log(LogLevel.ERROR, "Wrong IP Address encountered.");
				return null;
			}
			num += ((Integer.parseInt(addrArray[i]) * Math.pow(256,power)));

		}

		return new Long(num).toString(); 

	}

	private static String RAT_ID_FILE = "rat_id_file";
	private static String RAT_TYPE_FILE = "rat_type_file";
	private static String RAT_TYPE_ID_FILE = "rat_type_id_file";
	
	@Override
	public boolean isInited() {
		return (rattypeMap != null);
	}
	
	@Override
	public void init(TaskInputOutputContext context) throws IOException {
		if(isInited()) {
			return;
		}
		
		BufferedReader ratidfile = IBHandler.getBufferedReader(context,getClass(), RAT_ID_FILE);
		BufferedReader rattypefile = IBHandler.getBufferedReader(context,getClass(), RAT_TYPE_FILE);
		BufferedReader rattypeidfile = IBHandler.getBufferedReader(context,getClass(), RAT_TYPE_ID_FILE);

		NameIdParser nameIdParser = new NameIdParser();
		rattypeMap = nameIdParser.parse(rattypefile);
		// The map is inverted so getRatType can turn a type id back into its name; if two names
		// share an id, the last one seen is kept.
		rattypetempMap = new HashMap<Integer, String>();
		Set<String> rattypename = rattypeMap.keySet();
		
		// reverse mapping: rat type id -> rat type name
		Iterator<String> iter = rattypename.iterator();
		while(iter.hasNext()) {
			String rat = iter.next();
			Integer id = rattypeMap.get(rat);
			if(id != null) {
				rattypetempMap.put(id, rat);
			}
		}
		ratidMap = nameIdParser.parse(ratidfile);

		String line;
		// Matches lines like " 7: 3 " (rat id 7 to type id 3); any other line is skipped, and a
		// repeated rat id keeps its last entry.
		Pattern p = Pattern.compile("^\\s*(\\d+):\\s*(\\d+)\\s*$");
		Matcher m = p.matcher(line = "");
		rattypeidMap = new HashMap<Integer, Integer>();
		while((line = rattypeidfile.readLine()) != null) {
			m.reset(line);
			if (m.matches()) {
				Integer ratidid = Integer.parseInt(m.group(1));
				Integer rattypeid = Integer.parseInt(m.group(2));
				rattypeidMap.put(ratidid, rattypeid);
			}
		}

		// Needs rattypeMap to be loaded already, since the reserved not-found name is resolved
		// through it.
		RAT_TYPE_NOT_FOUND = rattypeMap.get(reserved_namesConstants.RAT_TYPE_RESERVED_NAMES.get(RatType_ReservedNames.RAT_TYPE_NOT_FOUND));
		Logger.log(LogLevel.NOTICE,"Unknown RATTYPE is mapped to : ", RAT_TYPE_NOT_FOUND);
	}
}
