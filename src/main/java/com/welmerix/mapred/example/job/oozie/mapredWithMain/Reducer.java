/*
 * Sums the per-word counts from the Mapper and writes each word with its total. The setup and
 * cleanup methods only log.
 */
package com.welmerix.mapred.example.job.oozie.mapredWithMain;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.IOException;
import java.util.Iterator;

import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.Text;

public class Reducer extends org.apache.hadoop.mapreduce.Reducer<Text, IntWritable, Text, IntWritable> {
    
    static Logger Logger = new Logger(Reducer.class);

    @Override
    protected void setup(Context context) throws IOException {
        Logger.log(LogLevel.DEBUG, "test: reduce: starting");
    }
    
    @Override
    protected void cleanup(Context context) {
        Logger.log(LogLevel.DEBUG, "test: reduce: done");
    }

    public void reduce(Text key, Iterable<IntWritable> values, Context context) throws IOException, InterruptedException {
        
        // The key goes to standard output, which lands in the task's stdout log rather than the
        // job output.
        System.out.println("test: Got key: |" + key + "|");

        // For example, values 1, 1 and 1 for "cat" give a sum of 3 and output ("cat", 3). The sum
        // is an int.
        int sum = 0;
        Iterator<IntWritable> valIter = values.iterator();
        while (valIter.hasNext()) {
            int val = valIter.next().get();
            sum += val;
        }
        context.write(key, new IntWritable(sum));
    }
}
