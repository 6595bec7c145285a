/*
 * Emits a (word, 1) pair for each space-separated token in a line that is not on the skip list. In
 * setup any log level given by the driver is applied, then the first distributed cache file is
 * read into a SkipWordAnnotation. Each map call then checks every token against that list.
 */
package com.welmerix.mapred.example.job.oozie.mapredWithMain;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.example.annotation.SkipWordAnnotation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<LongWritable, Text, Text, IntWritable> {
    
    static Logger Logger = new Logger(Mapper.class);
    
    /**
     * One Text key is reused for every emitted word and is reset before each write. The value is
     * always the constant 1.
     */
    private static Text outputKey = new Text();

    private static final IntWritable outputValue = new IntWritable(1);
    
    private SkipWordAnnotation skipWordAnnotation;

    protected void setup(Context context) throws IOException {
        
        Configuration conf = context.getConfiguration();
        
        String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
        Logger.log(LogLevel.DEBUG, "LogLevel : " + overrideLogLevel);
        
        // The override is applied only when the driver set the key. Otherwise the logger keeps its
        // default level.
        if (overrideLogLevel != null) {
            Logger.setLogLevel(overrideLogLevel);
        }

        FileSystem fs = FileSystem.getLocal(conf);
        // Index 0 is taken as the skip list, which holds because the driver adds exactly one cache
        // file.
        Path[] localCachedFiles = DistributedCache.getLocalCacheFiles(conf);
        BufferedReader blacklistIBFile = new BufferedReader(new InputStreamReader(fs.open(localCachedFiles[0])));
        
        skipWordAnnotation = new SkipWordAnnotation();
        skipWordAnnotation.init(blacklistIBFile);
        
    }
    
    protected void cleanup(Context context) {
        Logger.log(LogLevel.DEBUG, "test: map: Done");
    }
    
    public void map(LongWritable key, Text value, Context context) throws IOException, InterruptedException {
        
        Logger.log(LogLevel.DEBUG, "test: map: Got line: |" + value + "|");
        
        String line = value.toString();
        // Only single spaces separate tokens, so tabs and punctuation stay inside words. For
        // example, "a,b  c" yields "a,b" and "c", and runs of spaces produce no empty tokens.
        StringTokenizer tokenizer = new StringTokenizer(line, " ");
        while (tokenizer.hasMoreTokens()) {
            String word = tokenizer.nextToken();
            
            // A true result means the word is on the skip list, and such words are dropped.
            if (skipWordAnnotation.search(word) == false) {
                outputKey.set(word);
                context.write(outputKey, outputValue);
            }
        }
        
        Logger.log(LogLevel.DEBUG, "test: map: Finished line");
    }
}
