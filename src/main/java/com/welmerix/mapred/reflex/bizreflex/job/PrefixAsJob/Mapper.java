/*
 * Turns records from four source cubes, IPv4 and IPv6 variants of source-AS and destination-AS
 * prefix cubes, into keys and values of the two sort cubes that the reducer reads. Each map call
 * reads the input cube id and takes one branch. The branch copies the timestamp, the final AS and
 * an "addr/len" prefix string into one of two reused output keys. It marks the IP family and
 * copies the byte count into both the key and the value. It also copies the compact CPT buffer
 * into the value, then writes the pair. The partitioner and reducer later tell the two output
 * kinds apart by cube id.
 */
package com.welmerix.mapred.reflex.bizreflex.job.PrefixAsJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.trie.IpToInt;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.bizreflex.cube.DSTAS_ALLDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.DSTAS_ALLMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.DSTAS_ALL_V6Dimension;
import com.welmerix.mapred.reflex.bizreflex.cube.DSTAS_ALL_V6Measure;
import com.welmerix.mapred.reflex.bizreflex.cube.DstSortASDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.DstSortASMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.SRCAS_ALLDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.SRCAS_ALLMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.SRCAS_ALL_V6Dimension;
import com.welmerix.mapred.reflex.bizreflex.cube.SRCAS_ALL_V6Measure;
import com.welmerix.mapred.reflex.bizreflex.cube.SrcSortASDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.SrcSortASMeasure;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet>{
        
        static Logger Logger = new Logger(Mapper.class);

        /**
         * Set from the task configuration in setup and used only in its start-up log line.
         */
        private String mapTaskId = null;
		/**
		 * These key and value objects are reused for every map call. Each branch overwrites every
		 * field it sets before it calls write. Source and destination outputs never share an
		 * object, so a source record cannot leave stale fields in a destination key.
		 */
		DimensionSet sortSrcAsDimOutput = SrcSortASDimension.newDimensionSet();
		DimensionSet sortDstAsDimOutput = DstSortASDimension.newDimensionSet();

		MeasureSet sortSrcAsMesOutput = SrcSortASMeasure.newMeasureSet();
		MeasureSet topDstAsMesOutput = DstSortASMeasure.newMeasureSet();
		
		/**
		 * Runs once per task before any map call. A log level supplied by the driver replaces the
		 * logger's level for the whole task.
		 */
		public void setup(Context context) {
			Configuration conf = context.getConfiguration();
			mapTaskId = conf.get("mapred.task.id");
			
			String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		    if (overrideLogLevel != null) {
		      Logger.setLogLevel(overrideLogLevel);
		    }
			
			Logger.log(LogLevel.NOTICE, "Starting new map task id: "+mapTaskId);
		}
		
		public void map(Object mapkey, Object mapvalue, Context context) throws IOException, InterruptedException {
			
			// The input format must deliver DimensionSet keys and MeasureSet values; any other
			// type fails here with a ClassCastException.
			DimensionSet dimInput = (DimensionSet) mapkey;
			MeasureSet mesInput = (MeasureSet) mapvalue;
			
			// The cube id alone picks the branch. A record from any cube other than the four
			// handled here produces no output.
			int cubeId = dimInput.getCubeId();
			long binTime = dimInput.getTimestamp();
			
			if (cubeId == CubeName.SRCAS_ALL.getId()) {
				// convert long to IP address
				long srcPrefix = SRCAS_ALLDimension.srcRoutPrefix.getLong(dimInput);
				sortSrcAsDimOutput.setTimestamp(binTime);
				
				// The cast to int keeps only the low 32 bits of the stored long. That is the whole
				// IPv4 prefix, which is then reordered by htonl and rendered as dotted text.
				String addr = IpToInt.convertBack(IpToInt.htonl((int) srcPrefix));
				long prefixlen =  SRCAS_ALLDimension.srcPrefixLen.getLong(dimInput);
				// For example, a prefix rendered as a.b.c.d with length 24 becomes "a.b.c.d/24".
				// The IPv4 and IPv6 branches share this string field, so both use the same
				// "address/length" form.
				addr = addr+"/"+prefixlen;

				// 0 marks IPv4. The reducer restarts its per-AS count whenever this flag or the AS
				// changes.
				SrcSortASDimension.IsIpv6.setLong(sortSrcAsDimOutput, 0l);
				SrcSortASDimension.SrcFinalAS.setLong(sortSrcAsDimOutput, SRCAS_ALLDimension.SrcFinalAS.getLong(dimInput));
				// The byte count goes into the key as well as the value, so it becomes part of the
				// key the shuffle compares. The reducer later turns this key field back into the
				// measure.
				SrcSortASDimension.Bytes.setLong(sortSrcAsDimOutput, SRCAS_ALLMeasure.TTS_BH_SRCPREFIX.getLong(mesInput));
				SrcSortASDimension.srcRoutPrefix.setString(sortSrcAsDimOutput, addr);

				SrcSortASMeasure.TTS_BH_SRCPREFIX.setLong(sortSrcAsMesOutput, SRCAS_ALLMeasure.TTS_BH_SRCPREFIX.getLong(mesInput));
				// The CPT buffer is passed through unchanged; the reducer sums these buffers
				// across all values that share a key.
				SrcSortASMeasure.CPT_TTS_BH_SRCPREFIX.setCISByteBuffer(sortSrcAsMesOutput, SRCAS_ALLMeasure.CPT_TTS_BH_SRCPREFIX.getCISByteBuffer(mesInput));
			
				Logger.log(LogLevel.DEBUG, "Top SrcSortAS MapperOutput: ", sortSrcAsDimOutput, "\t", sortSrcAsMesOutput);
				// Hadoop serializes the pair when write is called, so reusing the same objects on
				// the next map call leaves this output intact.
				context.write(sortSrcAsDimOutput, sortSrcAsMesOutput);
			}
			else if (cubeId == CubeName.DSTAS_ALL.getId()) {
				// convert long to IP address
				long dstPrefix = DSTAS_ALLDimension.dstRoutPrefix.getLong(dimInput);
				sortDstAsDimOutput.setTimestamp(binTime);
				
				String addr = IpToInt.convertBack(IpToInt.htonl((int) dstPrefix));
				long prefixlen =  DSTAS_ALLDimension.dstPrefixLen.getLong(dimInput);
				addr = addr+"/"+prefixlen;

				DstSortASDimension.IsIpv6.setLong(sortDstAsDimOutput, 0l);
				DstSortASDimension.DstFinalAS.setLong(sortDstAsDimOutput, DSTAS_ALLDimension.DstFinalAS.getLong(dimInput));
				DstSortASDimension.Bytes.setLong(sortDstAsDimOutput, DSTAS_ALLMeasure.TTS_BH_DSTPREFIX.getLong(mesInput));
				DstSortASDimension.dstRoutPrefix.setString(sortDstAsDimOutput, addr);

				DstSortASMeasure.TTS_BH_DSTPREFIX.setLong(topDstAsMesOutput, DSTAS_ALLMeasure.TTS_BH_DSTPREFIX.getLong(mesInput));
				DstSortASMeasure.CPT_TTS_BH_DSTPREFIX.setCISByteBuffer(topDstAsMesOutput, DSTAS_ALLMeasure.CPT_TTS_BH_DSTPREFIX.getCISByteBuffer(mesInput));
			
				Logger.log(LogLevel.DEBUG, "Top DstSortAS MapperOutput: ", sortDstAsDimOutput, "\t", topDstAsMesOutput);
				context.write(sortDstAsDimOutput, topDstAsMesOutput);
			}
			else if (cubeId == CubeName.SRCAS_ALL_V6.getId()) {
		          
					// IPv6 prefixes are already stored as text, so no numeric conversion is needed
					// before the length is appended.
					sortSrcAsDimOutput.setTimestamp(binTime);
					
					String addr = SRCAS_ALL_V6Dimension.srcRoutPrefixV6.getString(dimInput);
					long prefixlen =  SRCAS_ALL_V6Dimension.srcPrefixLen.getLong(dimInput);
					addr = addr+"/"+prefixlen;

					// 1 marks IPv6, which keeps IPv6 keys in separate groups from IPv4 keys with
					// the same AS number.
					SrcSortASDimension.IsIpv6.setLong(sortSrcAsDimOutput, 1l);
					SrcSortASDimension.SrcFinalAS.setLong(sortSrcAsDimOutput, SRCAS_ALL_V6Dimension.SrcFinalAS.getLong(dimInput));
					SrcSortASDimension.Bytes.setLong(sortSrcAsDimOutput, SRCAS_ALL_V6Measure.TTS_BH_SRCPREFIX.getLong(mesInput));
					SrcSortASDimension.srcRoutPrefix.setString(sortSrcAsDimOutput, addr);

					SrcSortASMeasure.TTS_BH_SRCPREFIX.setLong(sortSrcAsMesOutput, SRCAS_ALL_V6Measure.TTS_BH_SRCPREFIX.getLong(mesInput));
					SrcSortASMeasure.CPT_TTS_BH_SRCPREFIX.setCISByteBuffer(sortSrcAsMesOutput, SRCAS_ALL_V6Measure.CPT_TTS_BH_SRCPREFIX.getCISByteBuffer(mesInput));
				
					Logger.log(LogLevel.DEBUG, "Top SrcSortAS MapperOutput: ", sortSrcAsDimOutput, "\t", sortSrcAsMesOutput);
					context.write(sortSrcAsDimOutput, sortSrcAsMesOutput);
			}
			else if (cubeId == CubeName.DSTAS_ALL_V6.getId()) {

					// Mirrors the IPv6 source branch, with destination fields and the destination
					// output objects.
					sortDstAsDimOutput.setTimestamp(binTime);
					
					String addr = DSTAS_ALL_V6Dimension.dstRoutPrefixV6.getString(dimInput);
					long prefixlen =  DSTAS_ALL_V6Dimension.dstPrefixLen.getLong(dimInput);
					addr = addr+"/"+prefixlen;

					DstSortASDimension.IsIpv6.setLong(sortDstAsDimOutput, 1l);
					DstSortASDimension.DstFinalAS.setLong(sortDstAsDimOutput, DSTAS_ALL_V6Dimension.DstFinalAS.getLong(dimInput));
					DstSortASDimension.Bytes.setLong(sortDstAsDimOutput, DSTAS_ALL_V6Measure.TTS_BH_DSTPREFIX.getLong(mesInput));
					DstSortASDimension.dstRoutPrefix.setString(sortDstAsDimOutput, addr);

					DstSortASMeasure.TTS_BH_DSTPREFIX.setLong(topDstAsMesOutput, DSTAS_ALL_V6Measure.TTS_BH_DSTPREFIX.getLong(mesInput));
					DstSortASMeasure.CPT_TTS_BH_DSTPREFIX.setCISByteBuffer(topDstAsMesOutput, DSTAS_ALL_V6Measure.CPT_TTS_BH_DSTPREFIX.getCISByteBuffer(mesInput));
				
					Logger.log(LogLevel.DEBUG, "Top DstSortAS MapperOutput: ", sortDstAsDimOutput, "\t", topDstAsMesOutput);
					context.write(sortDstAsDimOutput, topDstAsMesOutput);			
			}
	          
        }
	
}
