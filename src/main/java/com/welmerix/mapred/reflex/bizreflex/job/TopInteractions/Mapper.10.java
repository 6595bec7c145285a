package com.welmerix.mapred.reflex.bizreflex.job.TopInteractions;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.job.AggregatedBizJob.AggJobConstants;
import com.welmerix.mapred.reflex.bizreflex.job.AggregatedBizJob.CompressionUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.DataFormatException;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {
	
	/**
	 * Defaults to false, so nothing is decompressed until this is set.
	 */
	private static boolean compressBuff;
	
	static Logger Logger = new Logger(Mapper.class);	
	/**
	 * Static, so shared by every Mapper in the JVM. A null value is not HOUR, so it still allows
	 * decompression.
	 */
	static AggJobConstants.TYPE_AGG_JOB typeAggJob;
	
	
	// Returns the buffer, decompressing it first for non-hourly jobs when compression is on.
	private ByteBuffer getBuffer(ByteBuffer buff) {
		
       ByteBuffer outBuff = buff;
       if (typeAggJob != AggJobConstants.TYPE_AGG_JOB.HOUR) {
         if(compressBuff){
           try {
             // array() takes the whole backing array, ignoring position and limit, and throws for
             // direct or read-only buffers.
             byte[] in = buff.array();
             outBuff = CompressionUtil.decompress(in);
                          
           }catch(IOException e) {
        	  Logger.log(LogLevel.ERROR, "Expecting compressed buffer, but the buffer is not in valid compression format !");
	    	  e.printStackTrace();
	    	  // On a bad format the input is returned unchanged, so callers go on reading it as
	    	  // uncompressed data.
	    	  outBuff = buff;
		  } catch (DataFormatException e) {
			  Logger.log(LogLevel.ERROR, "Expecting compressed buffer, but the buffer is not in valid compression format !");
	    	  e.printStackTrace();
		      outBuff = buff;
		  }
         }
       }
       return outBuff;
    }
	
}
