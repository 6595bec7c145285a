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

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import netreflex.messages.StringNameType;

/**
 * Tags event, tracker and website records with a device-type id and an OS id. Both come from the
 * first case-insensitive regular expression in an ordered list that occurs in the user-agent. The
 * first constructor reads the static list from a "deviceType,os,regex" file, and each name becomes
 * an id through the shared name map. When nothing matches, both fields get the id of "Unknown",
 * which each constructor looks up.
 */
public class UserAgentOSAnnotation extends IAnnotation {

    /**
     * One list entry: a device-type id, an OS id and a compiled pattern; a match sets both ids
     * together.
     */
    static class OperatingSystemInfo {
        private int deviceType;
        private int os;
        private Pattern osExpr;

        public int getDeviceType() {
            return deviceType;
        }

        public int getOperatingSystem() {
            return os;
        }

        /**
         * find() matches anywhere, so a pattern like "android" hits any user-agent that contains
         * that word.
         */
        public boolean match(String str) {
            boolean ret = osExpr.matcher(str).find();
            if(ret)
                Logger.log(LogLevel.DEBUG, osExpr.pattern() + "===matches===" + str);
            return ret;
        }

        OperatingSystemInfo(int deviceType, int os, String osExpr) {
            this.deviceType = deviceType;
            this.os = os;
            this.osExpr = Pattern.compile(osExpr, Pattern.CASE_INSENSITIVE);
        }
    }

    /**
     * Static and kept in file order, so an earlier line beats a later one that also matches.
     */
    static ArrayList<OperatingSystemInfo> osList = null;
    IDNameBiMap idNameBiMap = null;
    /**
     * Used for both fields when no pattern matches; it stays 0 until the constructor's final
     * lookup.
     */
    private int unknownId = 0;

    public UserAgentOSAnnotation(String osIbPath) throws IOException, StringIdLookupFailure {
        idNameBiMap = IDNameBiMap.getInstance();
        BufferedReader br = new BufferedReader(new FileReader(osIbPath));

        int lineNo = 1;
        if (osList == null) {
            osList = new ArrayList<OperatingSystemInfo>();
            String line = br.readLine();
            Logger.log(LogLevel.NOTICE, "Reading OS - UA mapping list, first one is: " + line);
            while (line != null) {
                // The fields are device type, OS name and regex, and anything after a third comma
                // is dropped, so the regex cannot contain a comma.
                String[] tokens = line.split(",");
                try {
                    osList.add(new OperatingSystemInfo(idNameBiMap.getID(StringNameType.SNT_GENERIC, tokens[0].trim()),//device type
                        idNameBiMap.getID(StringNameType.SNT_GENERIC, tokens[1].trim()),//OS
                        tokens[2].trim()));//user-agent
                } catch (StringIdLookupFailure e) {
                    // An unknown device-type or OS name is logged and rethrown, aborting
                    // construction.
                    Logger.log(LogLevel.WARNING, "Failed operating system lookup for OS/device ", tokens[0].trim(), tokens[1].trim());
                    throw e;
                }catch (ArrayIndexOutOfBoundsException e1) {
			                // A line with fewer than three fields is skipped with a warning and
			                // loading continues.
			                Logger.log(LogLevel.WARNING, "Ignoring line#" + lineNo + " in OS-UA mapping:" + line);
                }
                line = br.readLine();
                lineNo++;
            }
            Logger.log(LogLevel.NOTICE, "Loaded " + osList.size() + " OS => user agent mappings");
        }
        br.close();
        this.unknownId = idNameBiMap.getID(StringNameType.SNT_GENERIC, "Unknown");
    }

    @Override
    public boolean annotate(Object inputRecord, AnnotatedRecord annotationRecord) {
        assert state == AnnotationObjectState.INITED : state.toString();
        String userAgent = null;
        if(inputRecord instanceof EventInputRecord)
            userAgent = ((EventInputRecord)inputRecord).userAgent;
        else if(inputRecord instanceof TrackerInputRecord)
            userAgent = ((TrackerInputRecord)inputRecord).userAgent;
        else if(inputRecord instanceof WebsiteInputRecord)
            userAgent = ((WebsiteInputRecord)inputRecord).userAgent;
        else
            return false;

        boolean bFound = false;
        // The loop stops at the first match, so the device type and the OS always come from the
        // same entry.
        for (OperatingSystemInfo d : osList) {
            if (d.match(userAgent)) {
                annotationRecord.set(AnnotatedRecordField.DeviceType, d.deviceType);
                annotationRecord.set(AnnotatedRecordField.OperatingSystem, d.os);
                bFound = true;
                break;
            }
        }
        // Both fields get the same "Unknown" id.
        if (!bFound) {
            annotationRecord.set(AnnotatedRecordField.DeviceType, this.unknownId);
            annotationRecord.set(AnnotatedRecordField.OperatingSystem, this.unknownId);
            Logger.log(LogLevel.WARNING, "Operating System lookup failed for: %"+ userAgent +"%"+ ".Marking it Unknown");
        }
        return true;
    }

}
