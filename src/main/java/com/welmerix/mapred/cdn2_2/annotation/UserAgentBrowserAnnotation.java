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
 * Tags event, tracker and website records with a browser id, chosen by matching the user-agent
 * against an ordered list of case-insensitive regular expressions. The first constructor call
 * reads the static list from a "browser,regex" file, and later instances open the file but skip
 * reading it. Browser names become ids through the shared name map. Each constructor fetches the
 * id of "Unknown" for records that nothing matches.
 */
public class UserAgentBrowserAnnotation extends IAnnotation {
    /**
     * Id of the name "Unknown", set at the end of the constructor; if that lookup fails,
     * construction is aborted.
     */
    private int unknownId;

    /**
     * One list entry: the browser's id and its compiled, case-insensitive pattern.
     */
    static class BrowserInfo {
        private int browser;
        private Pattern browserExpr;

        public int getBrowser() {
            return browser;
        }

        /**
         * Uses find(), so the pattern may match anywhere in the user-agent rather than the whole
         * string.
         */
        public boolean match(String str) {
            boolean ret = browserExpr.matcher(str).find();
            if(ret)
                Logger.log(LogLevel.DEBUG, browserExpr.pattern() + "===matches===" + str);
            return ret;
        }

        BrowserInfo(int browser, String browserExpr) {
            this.browser = browser;
            this.browserExpr = Pattern.compile(browserExpr, Pattern.CASE_INSENSITIVE);
        }
    }

    /**
     * Static and filled in file order, which decides precedence when several patterns match.
     */
    static ArrayList<BrowserInfo> browserList = null;
    IDNameBiMap idNameBiMap = null;

     public UserAgentBrowserAnnotation(String browserIbPath) throws IOException, StringIdLookupFailure {
        idNameBiMap = IDNameBiMap.getInstance();
        BufferedReader br = new BufferedReader(new FileReader(browserIbPath));
        int lineNo = 1;
        if (browserList == null) {
            browserList = new ArrayList<BrowserInfo>();
            String line = br.readLine();
            Logger.log(LogLevel.NOTICE, "Reading browser - UA mapping list, first one is: " + line);
            while (line != null) {
                // Only the first two comma-separated fields are used, so a regex containing a
                // comma is cut at that comma.
                String[] tokens = line.split(",");
                try {
                    browserList.add(new BrowserInfo(idNameBiMap.getID(StringNameType.SNT_GENERIC, tokens[0].trim()),//browser
                        tokens[1].trim()));//user-agent

                } catch (StringIdLookupFailure e) {
                    // An unknown browser name is logged and rethrown, aborting construction.
                    Logger.log(LogLevel.WARNING, "Failed browser lookup for browser ", tokens[0].trim());
                    throw e;
                }catch (ArrayIndexOutOfBoundsException e1) {
                	// A line with no comma has no second field; it is skipped with a warning and
                	// loading goes on.
                	Logger.log(LogLevel.WARNING, "Ignoring line#" + lineNo + " in browser-UA mapping:" + line);
                }
                line = br.readLine();
                lineNo++;
            }
            Logger.log(LogLevel.NOTICE, "Loaded " + browserList.size() + " browser => user-agent mappings");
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
        // The first matching entry wins and the scan stops.
        for (BrowserInfo d : browserList) {
            if (d.match(userAgent)) {
                    annotationRecord.set(AnnotatedRecordField.Browser, d.browser);
                bFound = true;
                    break;
                }
            }
        if (!bFound) {
            // A user-agent that no pattern matches gets the "Unknown" id and a warning.
            annotationRecord.set(AnnotatedRecordField.Browser, this.unknownId);
            Logger.log(LogLevel.WARNING, "Browser lookup failed for: %"+ userAgent +"%"+ ". Marking it Unknown");
            }
        return true;
    }

}
