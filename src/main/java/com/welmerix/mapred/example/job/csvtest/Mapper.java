/*
 * Parses each input line as one long and emits one cube row for it. The four dimensions are fixed
 * offsets of the number and the two measures are integer quotients of it.
 */
package com.welmerix.mapred.example.job.csvtest;

import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.example.cube.XYZDimension;
import com.welmerix.mapred.example.cube.XYZMeasure;

import java.io.IOException;

import org.apache.hadoop.io.Text;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Text, DimensionSet, MeasureSet> {
    static Logger Logger = new Logger(Mapper.class);
    
    /**
     * One key and one value object are shared by every map call, and each call overwrites their
     * fields before it writes them.
     */
    private DimensionSet xyzKeys = XYZDimension.newDimensionSet();
    private MeasureSet xyzValues = XYZMeasure.newMeasureSet();
    
    @Override
    public void setup(Context context) {}
    
    @Override
    public void map(Object key, Text value, Context context) throws IOException, InterruptedException {
        String strVal = value.toString();
        // Leading or trailing spaces, or any non-numeric text, make parseLong throw, and that
        // fails the map task.
        long num = Long.parseLong(strVal);
        
        // For example, num = 100 gives DC 100, REGION 66, CATEGORY 276 and SP 103.
        XYZDimension.DC.setLong(xyzKeys, num);
        XYZDimension.REGION.setLong(xyzKeys, num - 34);
        XYZDimension.CATEGORY.setLong(xyzKeys, num + 176);
        XYZDimension.SP.setLong(xyzKeys, num + 3);
        
        // Integer division truncates, so num = 100 gives UPBYTES 5 and DOWNBYTES 1.
        XYZMeasure.UPBYTES.setLong(xyzValues, num / 19);
        XYZMeasure.DOWNBYTES.setLong(xyzValues, num / 87);
        
        context.write(xyzKeys, xyzValues);
    }
}
