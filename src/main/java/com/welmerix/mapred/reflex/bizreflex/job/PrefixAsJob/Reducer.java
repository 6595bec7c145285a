/*
 * Keeps, for each combination of IP family and AS, at most a configured number of prefixes, in the
 * order the keys arrive. For each key, reduce decides whether it passes that limit. Each key that
 * passes goes to write_cube, which rebuilds it as a source or destination cube record. write_cube
 * sums the CPT buffers of all grouped values into one 96-byte buffer before writing. The counters
 * and last-seen values are static, so all Reducer instances in one JVM share them.
 */
package com.welmerix.mapred.reflex.bizreflex.job.PrefixAsJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.common.Measure2ByteNonNegative;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.bizreflex.cube.DstASDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.DstASMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.DstSortASDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.DstSortASMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.SrcASDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.SrcASMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.SrcSortASDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.SrcSortASMeasure;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.hadoop.conf.Configuration;

public class Reducer extends com.welmerix.mapred.common.reduce.Reducer {

	/**
	 * 4 * 3 * 8 = 96 bytes, room for the 12 longs that unionBB adds.
	 */
	private static final int SIZE_ACT_BYTE_BUFFER = (4 * 3 * (Long.SIZE / 8));
	
    static Logger Logger = new Logger(Reducer.class);

	/**
	 * These come from the job configuration in setup; -1 means the driver set no limit.
	 */
	int numSrcPrefix = -1;
	int numDstPrefix = -1;
	/**
	 * These count the keys written so far for the current AS and IP family. Zero means no key of
	 * that kind has been seen yet.
	 */
	static int src_count = 0;
	static int dst_count = 0;
	static long last_srcas = 0, last_dstas = 0;
	static long last_src_isipv6 = -1, last_dst_isipv6 = -1;
	
	/**
	 * The reused output objects write_cube fills; each call overwrites every field before the
	 * write.
	 */
	private DimensionSet SrcAs_Keys = SrcASDimension.newDimensionSet();
	private MeasureSet SrcAs_Values = SrcASMeasure.newMeasureSet();

	private DimensionSet DstAs_Keys = DstASDimension.newDimensionSet();
	private MeasureSet DstAs_Values = DstASMeasure.newMeasureSet();

	@Override
	public void setup(Context context) {
		Configuration conf = context.getConfiguration();
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
	    if (overrideLogLevel != null) {
	      Logger.setLogLevel(overrideLogLevel);
	    }
		
		numSrcPrefix = conf.getInt("com.welmerix.mapred.TopSrcPrefix", -1);
		numDstPrefix = conf.getInt("com.welmerix.mapred.TopDstPrefix", -1);
		Logger.log(LogLevel.DEBUG, "TopPrefix Reducer config: " , numSrcPrefix, "\t",numDstPrefix);
	    
		super.setup(context);
	}
	/**
	 * Maps one sort-cube key to its output cube. The source or destination choice follows the cube
	 * id, and every non-source key takes the destination path. The byte count stored in the key
	 * becomes the output measure. The CPT buffers of all values are summed element by element into
	 * a fresh buffer. That buffer is passed through Measure2ByteNonNegative.convertBB before it is
	 * stored.
	 */
	public void write_cube(DimensionSet key, Context context, Iterable<MeasureSet> values) throws IOException, InterruptedException {
		
		int cubeId = key.getCubeId();
		long binTime = key.getTimestamp();
		
		if (cubeId == CubeName.SrcSortAS.getId()) {
		
			SrcAs_Keys.setTimestamp(binTime);
			SrcASDimension.SrcFinalAS.setLong(SrcAs_Keys, SrcSortASDimension.SrcFinalAS.getLong(key));
			SrcASDimension.srcRoutPrefix.setString(SrcAs_Keys, SrcSortASDimension.srcRoutPrefix.getString(key));
			SrcASDimension.IsIpv6.setLong(SrcAs_Keys, SrcSortASDimension.IsIpv6.getLong(key));
			
			SrcASMeasure.TTS_BH_SRCPREFIX.setLong(SrcAs_Values, SrcSortASDimension.Bytes.getLong(key));
			// A newly allocated buffer is all zeros, so the first union adds onto zero. With no
			// values, the zero buffer itself is converted.
			ByteBuffer resBuff2 = ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);	
			for (MeasureSet mSet: values)
				resBuff2 = unionBB(resBuff2, SrcSortASMeasure.CPT_TTS_BH_SRCPREFIX.getCISByteBuffer(mSet));
			
			SrcASMeasure.CPT_TTS_BH_SRCPREFIX.setCISByteBuffer(SrcAs_Values, Measure2ByteNonNegative.convertBB(resBuff2));
			
			Logger.log(LogLevel.DEBUG, "Top SrcAs MapperOutput: ", SrcAs_Keys, "\t", SrcAs_Values);
			context.write(SrcAs_Keys, SrcAs_Values);
		}
		else {
		
			DstAs_Keys.setTimestamp(binTime);
			DstASDimension.DstFinalAS.setLong(DstAs_Keys, DstSortASDimension.DstFinalAS.getLong(key));
			DstASDimension.dstRoutPrefix.setString(DstAs_Keys, DstSortASDimension.dstRoutPrefix.getString(key));
			DstASDimension.IsIpv6.setLong(DstAs_Keys, DstSortASDimension.IsIpv6.getLong(key));
			
			DstASMeasure.TTS_BH_DSTPREFIX.setLong(DstAs_Values, DstSortASDimension.Bytes.getLong(key));
			ByteBuffer resBuff2 = ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);	
			for (MeasureSet mSet: values)
				resBuff2 = unionBB(resBuff2, DstSortASMeasure.CPT_TTS_BH_DSTPREFIX.getCISByteBuffer(mSet));
			
			DstASMeasure.CPT_TTS_BH_DSTPREFIX.setCISByteBuffer(DstAs_Values, Measure2ByteNonNegative.convertBB(resBuff2));
			
			Logger.log(LogLevel.DEBUG, "Top DstAs MapperOutput: ", DstAs_Keys, "\t", DstAs_Values);
			context.write(DstAs_Keys, DstAs_Values);
		}
	}
	@Override
	public void reduce(DimensionSet key, Iterable<MeasureSet> values, Context context) throws IOException, 
		InterruptedException {
		
		values.iterator();
		
		int cubeId = key.getCubeId();
		
		// Example with a limit of 2 and keys for AS 10, 10, 10, 20. The first AS 10 key has count
		// 0, records the AS, is written, and raises the count to 1. The second AS 10 key is
		// written and raises the count to 2. The third fails 2 < 2 and is dropped. The AS 20 key
		// differs, so it resets the count to 1 and is written. With a limit of -1, no key passes 0
		// < -1 and nothing is written.
		if (cubeId == CubeName.SrcSortAS.getId()) {
		
			long src_isipv6 = SrcSortASDimension.IsIpv6.getLong(key);
			long src_as = SrcSortASDimension.SrcFinalAS.getLong(key);
			// On the first key, the AS and family are recorded so that the change test below is
			// false and the key falls through to the limit check.
			if (0 == src_count) {
				last_srcas = src_as;
				last_src_isipv6 = src_isipv6;
			}
			
			// A change of AS or IP family starts a new group, and its first key is always written
			// regardless of the limit.
			if ( (src_isipv6 != last_src_isipv6) || (src_as != last_srcas)) {
				last_srcas = src_as;
				last_src_isipv6 = src_isipv6;
				src_count = 1;
				write_cube(key, context, values);
			}
			else if (src_count < numSrcPrefix) {
				write_cube(key, context, values);
				src_count++;
			}
		}
		else if (cubeId == CubeName.DstSortAS.getId()) {
			
			long dst_isipv6 = DstSortASDimension.IsIpv6.getLong(key);
			long dst_as = DstSortASDimension.DstFinalAS.getLong(key);
			
			if (0 == dst_count) { 
				last_dstas = dst_as;
				last_dst_isipv6 = dst_isipv6;
			}
			
			if ( (dst_isipv6 != last_dst_isipv6) || (dst_as != last_dstas)) {
				last_dstas = dst_as;
				last_dst_isipv6 = dst_isipv6;
				dst_count = 1;
				write_cube(key, context, values);
			}
			else if (dst_count < numDstPrefix) {
				write_cube(key, context, values);
				dst_count++;
			}
		}
	}

	/**
	 * Adds b2 into b1 as 12 longs at absolute offsets 0 to 88, changing b1 in place and returning
	 * it. Absolute get and put leave both buffers' positions unchanged. b2 needs at least 96 bytes
	 * to read from.
	 */
	private ByteBuffer unionBB(ByteBuffer b1, ByteBuffer b2) {

		for (int i = 0; i < 3*4; i++)
			b1.putLong(i*8, b1.getLong(i*8) +  b2.getLong(i*8));

		return b1;
	}

}
