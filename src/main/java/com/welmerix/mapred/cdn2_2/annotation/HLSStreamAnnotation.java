/*
 * Tags website records with the id of a known HLS stream whose URL appears inside the record's
 * URL. It also offers static helpers that pull a profile token from a segment URL and map that
 * token to a bitrate. The constructor loads the stream list into the instance map, and fills the
 * class-wide profile map only while that map is empty, so later instances reuse the first load.
 */
package com.welmerix.mapred.cdn2_2.annotation;

import com.google.common.base.Throwables;
import com.welmerix.cdn.input.WebsiteInputRecord;
import com.welmerix.mapred.cdn2_2.dao.IDNameBiMap;
import com.welmerix.mapred.cdn2_2.dao.StringIdLookupFailure;
import com.welmerix.mapred.cdn2_2.job.AnnotatedRecord;
import com.welmerix.mapred.cdn2_2.job.AnnotatedRecordField;
import com.welmerix.mapred.cdn2_2.job.LogLevel;
import com.welmerix.mapred.cdn2_2.job.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import netreflex.messages.StringNameType;

import org.apache.commons.lang.StringUtils;

public class HLSStreamAnnotation extends IAnnotation {

	/**
	 * A hyphen, two digits, another hyphen, then anything up to the last "ts", so the match runs
	 * from the profile digits to the extension.
	 */
	private static final Pattern PROFILE_PATTERN = Pattern.compile("\\-([0-9]{2})\\-.*ts");
    private  Map<Integer, HLSStreamInfo> hlsStreamMap = null;
    private final static Map<String, Long> profileToBitrateMapping = new HashMap<String, Long>();
	
	/**
	 * Each line is "url,number"; the trimmed URL is turned into an id through the SNT_URL name
	 * map, and the entry is stored under its getId(). A line with no comma, or a URL with no id,
	 * is logged and rethrown, which aborts the whole load; a repeated key replaces the earlier
	 * entry.
	 */
	public static Map<Integer, HLSStreamInfo> getArrayListMapFromIb(String path) throws IOException {
        IDNameBiMap idNameBiMap = IDNameBiMap.getInstance();
        Map<Integer, HLSStreamInfo> hlsStreamMap = new HashMap<Integer, HLSStreamInfo>();
        BufferedReader br = new BufferedReader(new FileReader(path));
        int lineNo = 1;

        String line = br.readLine();
        Logger.log(LogLevel.NOTICE, "Reading HLS Stream config list, first one is: " + line);

        while (line != null) {
            String[] tokens = line.split(",");
            String token0 = tokens[0].trim();
            try {
               HLSStreamInfo info = new HLSStreamInfo(token0, idNameBiMap.getID(StringNameType.SNT_URL, token0), Integer.parseInt(tokens[1].trim()));
               hlsStreamMap.put(info.getId(), info);
            } catch (StringIdLookupFailure e) {
                Logger.log(LogLevel.ERROR, "Failed HLS stream lookup for stream ", token0);
                throw e;
            }catch (ArrayIndexOutOfBoundsException e1) {
                Logger.log(LogLevel.ERROR, "line# " + lineNo + " in file " + path + " does not looks good");
                throw e1;
            }
            line = br.readLine();
            lineNo++;
        }
        Logger.log(LogLevel.NOTICE, "Loaded " + hlsStreamMap.size() + " HLS stream mappings");
        br.close();
        return hlsStreamMap;
    }

    public HLSStreamAnnotation(String hlsStreamIbPath, String profileBitrateMap) throws IOException, StringIdLookupFailure {
    	synchronized (this) {
	        if (hlsStreamMap == null) {
	                hlsStreamMap = HLSStreamAnnotation.getArrayListMapFromIb(hlsStreamIbPath);
	        }
	        // An empty mapping file leaves the shared map empty, so the next instance reads the
	        // file again.
	        if (profileToBitrateMapping.isEmpty()) {
	        	loadProfileBitrateMap(profileBitrateMap);
	        }
    	}
    }
    
    /**
     * Each line is "profile,bitrate", and a later line for the same profile overwrites an earlier
     * one. A read failure is logged and rethrown unchecked by Throwables.propagate, while a line
     * without a comma or with a non-numeric bitrate throws uncaught.
     */
    public void loadProfileBitrateMap(String mapPath) {
    	try {
    		BufferedReader reader = new BufferedReader(new FileReader(mapPath));
    		String line = null;
    		while((line = reader.readLine())!=null) {
    			String[] fields = line.split(",");
    			profileToBitrateMapping.put(fields[0], Long.parseLong(fields[1]));
    		}
		} catch (IOException e) {
			Logger.log(LogLevel.ERROR, "Error reading profile bitrate mapping.");
			Throwables.propagate(e);
		}
    }
    
    public static String getProfileFromUrl(String url) {
    	Matcher m = PROFILE_PATTERN.matcher(url);
    	if (m.find()) {
			String group = m.group();
			
			// Reversing lets replaceFirst hit the last hyphen of the match. For example,
			// "-01-abc.ts" reverses to "st.cba-10-" and becomes "st.cba*10-", and the next line
			// turns that into "*01*abc.ts".
			String replaceFirst = StringUtils.reverse(group).replaceFirst("([0-9]*+)+\\-", "*");
			
			return StringUtils.reverse(replaceFirst).replace('-', '*');
    	}
    	return "Unknown";
    }
    
    /**
     * The argument is a profile string, not a URL; a profile missing from the shared map gives -1.
     */
    public static Long getBitrateFromUrl(String profile) {
    	Long value = null;
    	return (value = profileToBitrateMapping.get(profile)) == null?-1:value;
    }

    @Override
    public boolean annotate(Object inputRecord, AnnotatedRecord annotationRecord) {
        assert state == AnnotationObjectState.INITED : state.toString();
        String url = null;
        if(inputRecord instanceof WebsiteInputRecord) {
        	url = ((WebsiteInputRecord)inputRecord).url;
        	
        	boolean bFound = false;
            // The first stream whose URL is a substring of the record URL wins. When several
            // match, which one wins follows HashMap iteration order, not file order.
            for (HLSStreamInfo d : hlsStreamMap.values()) {
            	if (bFound = (url.indexOf(d.getUrl())!=-1)) {
                    annotationRecord.set(AnnotatedRecordField.HlsStreamId, d.getId());
                    break;
                }
            }
            if (!bFound) {
                annotationRecord.set(AnnotatedRecordField.HlsStreamId, -1);
                Logger.log(LogLevel.DEBUG, "url %" + url + "%" + "does not found in HLS Stream IB. Marking it " + -1);
            }
            return true;
        }
        return false;
    }

}
