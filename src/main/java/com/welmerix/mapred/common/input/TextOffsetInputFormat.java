/*
 * Text input format that hands split building to FileOffsetInputFormat and reports every file as
 * unsplittable; addInputPath also registers paths through FileOffsetInputFormat.
 */
package com.welmerix.mapred.common.input;

import java.io.IOException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.InputSplit;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.JobContext;
import org.apache.hadoop.mapreduce.lib.input.TextInputFormat;

public class TextOffsetInputFormat extends TextInputFormat {
  
    static final Log LOG = LogFactory.getLog(TextOffsetInputFormat.class.getName());
    
    public List<InputSplit> getSplits(JobContext job) throws IOException {
      
      // listStatus expands the job's configured input paths and applies any input path filter
      // before FileOffsetInputFormat builds splits from them.
      List<FileStatus> files = listStatus(job);
      
      return FileOffsetInputFormat.getSplits(job, files);
    }
    
    @Override
    protected boolean isSplitable(JobContext context, Path filename) {
        // Returned for every path, whatever its size.
        return false;
    }

    public static void addInputPath(Job job, Path path) throws IOException {
    	FileOffsetInputFormat.addInputPath(job, path, false);
    };
}
