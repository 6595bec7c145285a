package com.welmerix.mapred.cdn2_2.annotation;

import com.welmerix.cdn.input.EventInputRecord;
import com.welmerix.cdn.input.TrackerInputRecord;
import com.welmerix.cdn.input.WebsiteInputRecord;
import com.welmerix.mapred.cdn2_2.dao.IDNameBiMap;
import com.welmerix.mapred.cdn2_2.dao.StringIdLookupFailure;
import com.welmerix.mapred.cdn2_2.job.AnnotatedRecord;
import com.welmerix.mapred.cdn2_2.job.AnnotatedRecordField;
import com.welmerix.mapred.cdn2_2.job.LogLevel;
import com.welmerix.mapred.cdn2_2.job.Logger;
import com.welmerix.mapred.common.trie.IpToInt;
import com.welmerix.mapred.common.trie.Trie;
import com.maxmind.geoip.Location;
import com.maxmind.geoip.LookupService;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import netreflex.messages.StringNameType;

/**
 * Tags event, tracker and website records with the id of the US state for their end-user IP.
 * MaxMind's lookup service, opened with its memory cache, is tried first. Only when it returns no
 * location is the IP looked up in a class-wide trie of prefixes loaded from a file. A region
 * outside the loaded state-code set becomes "Non-US" and a missing one becomes "Unknown"; the
 * final name is turned into an id through the shared name map.
 */
public class ServedStateAnnotation extends IAnnotation {
    LookupService geographyLookupService = null;
    IDNameBiMap idNameBiMap = null;
    Set<String> usStateCodesSet = null;
    /**
     * Static: filled by the first constructor call and reused by later instances, which still open
     * the prefix file but skip reading it.
     */
    static Trie<String> servedStateTrie = null;
    /**
     * Every prefix is both stored and looked up with length 24; the file gives no per-line length.
     */
    private static final byte prefixlen = 24;

    public ServedStateAnnotation(String dbPath, String usStateCodeListPath, String IpPrefixFilePath)
            throws IOException {
        //Geography lookup service by maxmind
        geographyLookupService = new LookupService(dbPath, LookupService.GEOIP_MEMORY_CACHE);
        idNameBiMap = IDNameBiMap.getInstance();

        BufferedReader br = null;
        //load US state codes(Example: CA stands for California etc.) into a set to check if it is US state.
        br = new BufferedReader(new FileReader(usStateCodeListPath));
        // The field is an instance field and is still null here, so each instance reads the whole
        // state-code file, keeping each trimmed line as a code.
        if (usStateCodesSet == null) {
            usStateCodesSet = new HashSet<String>(100);
            String line = br.readLine();
            Logger.log(LogLevel.NOTICE, "Reading US state code list, first one is: " + line);

            while (line != null) {
                usStateCodesSet.add(new String(line.trim()));
                line = br.readLine();
            }
            Logger.log(LogLevel.NOTICE, "Loaded " + usStateCodesSet.size() + " US state codes.");
        }
        br.close();
        
        //load Ip prefix, state code mapping
        int lineNo = 1;
        br = new BufferedReader(new FileReader(IpPrefixFilePath));
        if (servedStateTrie == null) {
            servedStateTrie = new Trie<String>();
            String line = br.readLine();
            Logger.log(LogLevel.NOTICE, "Reading IP Prefix to state code list, first one is: " + line);
            while (line != null) {
                // Each line is "ip,state": the IP is converted to an int and the trimmed state is
                // stored as the trie data. A line without a comma throws and aborts construction.
                String[] tokens = line.split(",");
                int ipPrefix = IpToInt.convert(tokens[0].trim());
                String state = tokens[1].trim();
                servedStateTrie.trieAddNode(ipPrefix, prefixlen, state);
                line = br.readLine();
                lineNo++;
            }
            Logger.log(LogLevel.NOTICE, "Loaded " + lineNo + " entries for IP Prefix to state code mapping.");
        }
        br.close();
    }
    
    /**
     * Returns null, after logging a warning, when no stored prefix covers the IP.
     */
    public String getStateFromPrefixIb(int ip) {
    	String state = servedStateTrie.trieGetData(ip, prefixlen);
    	if (null == state) {
            Logger.log(LogLevel.WARNING, "No mapping found in IP Prefix - state code mapping.");
    	}
    	return state;
	}

	@Override
    public boolean annotate(Object inputRecord, AnnotatedRecord annotatedRecord) {
        assert this.state == AnnotationObjectState.INITED : this.state.toString();
        String endUserIp = null;
        // Any other record type returns false and leaves the record untouched.
        if (inputRecord instanceof EventInputRecord) {
            endUserIp = ((EventInputRecord) inputRecord).endUserIp;
        } else if (inputRecord instanceof TrackerInputRecord) {
            endUserIp = ((TrackerInputRecord) inputRecord).endUserIp;
        } else if (inputRecord instanceof WebsiteInputRecord) {
            endUserIp = ((WebsiteInputRecord) inputRecord).endUserIp;
        } else {
        	return false;
        }

        Logger.log(LogLevel.DEBUG, "Looking up region for ip: ", endUserIp);
        
        String state = null;
        Location loc = geographyLookupService.getLocation(endUserIp);
        // The prefix trie is used only when MaxMind has no location at all; a location whose
        // region is null skips it and ends as "Unknown".
        if(loc == null) {
            Logger.log(LogLevel.WARNING, "Region lookup failed for ip: ", endUserIp + " .Looking up in IP prefix - state code mappings.");
            int recordIp = IpToInt.convert(endUserIp.trim());
            state = getStateFromPrefixIb(recordIp);
        } else
        	state = loc.region;
        
        if(state == null)
        	state = "Unknown";
        else {
        	if (!usStateCodesSet.contains(state)) {
        		state = "Non-US";
        	}
        }
        
        Logger.log(LogLevel.DEBUG, endUserIp, " : State ", state);
        
        // If the name has no id, the field stays unset and only a warning is logged; the record
        // still counts as annotated.
        try {
            annotatedRecord.set(AnnotatedRecordField.ServedState, idNameBiMap.getID(StringNameType.SNT_GENERIC, state));
        } catch (StringIdLookupFailure e) {
            Logger.log(LogLevel.WARNING, "Failed served state lookup for ip", endUserIp);
        }
        return true;
    }

}
