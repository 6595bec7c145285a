/*
 * Hadoop path filter that accepts an input path only when its hour directory under baseDir falls
 * inside [startTime, endTime]. The window and baseDir come either from the three-argument
 * constructor or, when Hadoop builds the filter reflectively, from ReportContext in setConf.
 * accept reads the 13 characters after baseDir and its separator as year, month, day and hour. It
 * turns them into epoch milliseconds in the JVM default time zone and compares them inclusively
 * against the window bounds, which are given in seconds. main is a standalone check of the same
 * parsing.
 */
package com.welmerix.mapred.reflex.rge.filters;

import com.welmerix.mapred.reflex.rge.context.ReportContext;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.hadoop.conf.Configurable;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.fs.PathFilter;

public class DateTimeFilter implements PathFilter, Configurable {

    private long startTime,endTime;
    private String baseDir;
    private Configuration conf;
    
    /**
     * For a job's input path filter (mapreduce.input.pathFilter.class): the window and baseDir
     * then come from the job's ReportContext in setConf.
     */
    public DateTimeFilter()
    {
    }
    
    /**
     * startTime and endTime are epoch seconds; accept multiplies them by 1000 before comparing.
     */
    public DateTimeFilter(long startTime,long endTime,String bDir)
    {
        this.startTime = startTime;
        this.endTime = endTime;
        this.baseDir = bDir;
    }
    
    /**
     * Hadoop calls setConf on Configurable instances it creates, so this overwrites any window
     * values set through a constructor.
     */
    public void setConf(Configuration conf)
    {
        this.conf = conf;
        ReportContext reportContext = ReportContext.createContext(conf);
        this.startTime = reportContext.getStartTime();
        this.endTime = reportContext.getEndTime();
        this.baseDir = reportContext.getBaseDir();
    }
    
    public Configuration getConf()
    {
        return conf;
    }
    
    public boolean accept(Path path) {
        
        // Names starting with '.' are rejected before any parsing.
        if(path.getName().startsWith("."))
            return false;
        
        String x = path.toString();
        // Skips baseDir and the separator that follows it. Example: baseDir /pwe/rty in
        // /pwe/rty/2011/12/10/23 gives idx 0+8+1 = 9 and endIdx 22.
        int idx = x.indexOf(baseDir) + baseDir.length() + 1;
        int endIdx = idx + 13;
        // Rejects paths too short to reach an hour directory, such as a year or day directory on
        // its own.
        if(endIdx > x.length())
            return false;
        
        System.out.println("..path= " + x + " ..idx=" + idx);
        
        // The fields sit at fixed offsets, so any single character may separate them. Non-digits
        // there raise NumberFormatException out of accept.
        String n = x.substring(idx, endIdx);
        
        int yr = Integer.parseInt(n.substring(0, 4));
        
        // Calendar months are zero-based, so "12" becomes 11.
        int mnth = Integer.parseInt(n.substring(5, 7)) - 1;

        int dd = Integer.parseInt(n.substring(8, 10));
        int hh = Integer.parseInt(n.substring(11, 13));
        
        Date date = new Date();
        // Uses the JVM default time zone, so the hour directory is read as local time.
        Calendar cd = Calendar.getInstance();
        cd.set(yr, mnth, dd, hh, 0, 0);
        // getInstance carries the current time's milliseconds; clearing them makes the result an
        // exact hour boundary that can equal st or et.
        cd.set(Calendar.MILLISECOND, 0);
        long currentTimeInMillis = cd.getTimeInMillis();
        
        long st = startTime * 1000;
        long et = endTime * 1000;
        
        System.out.println("start time=" + st + " end time=" + et + " curr time=" + currentTimeInMillis);
        
        // Both bounds are inclusive.
        if(currentTimeInMillis >= st && currentTimeInMillis <= et)
            return true;
        else
            return false;
        
    }

    /**
     * Manual check: parses the sample path with a GMT calendar and prints the resulting zone, date
     * and formatted time.
     */
    public static void main(String args[])
    {
        String x = "/pwe/rty/2011/12/10/23";
        String baseDir = "/pwe/rty";
        
        int idx = x.indexOf(baseDir) + baseDir.length() + 1;
        int endIdx = idx + 13;
        
        String n = x.substring(idx, endIdx);
        
        int yr = Integer.parseInt(n.substring(0, 4));
        
        int mnth = Integer.parseInt(n.substring(5, 7)) - 1;

        int dd = Integer.parseInt(n.substring(8, 10));
        int hh = Integer.parseInt(n.substring(11, 13));
        
        Date date = new Date();
        Calendar cd = Calendar.getInstance(TimeZone.getTimeZone("GMT-0:00"));
        cd.set(yr, mnth, dd, hh, 0, 0);
        System.out.println(cd.getTimeZone());
        System.out.println(cd.getTime());
        
        Date sampleDate = new Date();
         sampleDate.setTime(1354827600000L);
         
         Calendar cd1 = Calendar.getInstance(TimeZone.getTimeZone("GMT 00:00"));
          cd1.setTime(sampleDate);
     
       
          DateFormat df = DateFormat.getDateTimeInstance();
          df.setTimeZone(TimeZone.getTimeZone("GMT-0:00"));
          
          System.out.println("dddd=" + df.format(cd.getTime()));
        
    }
}
