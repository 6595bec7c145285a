/*
 * Merges all values of one cube key into a single output. Master keys have the twelve long slots
 * of their 96-byte Buffer measure summed slot by slot, with TTS_B summed separately. The four AS
 * cubes (source or destination, IPv4 or IPv6) likewise sum their 12-slot prefix buffers and their
 * byte totals. Any other cube goes to the parent Combiner. Output MeasureSet objects and the
 * master scratch buffer are fields reused across reduce calls, so each call overwrites them before
 * writing.
 */
package com.welmerix.mapred.reflex.bizreflex.job.MasterJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.reduce.Combiner;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.bizreflex.cube.DSTAS_ALLMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.DSTAS_ALL_V6Measure;
import com.welmerix.mapred.reflex.bizreflex.cube.MasterMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.SRCAS_ALLMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.SRCAS_ALL_V6Measure;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.hadoop.mapreduce.Reducer;

public class MasterCombiner extends Combiner {
	static Logger Logger = new Logger(MasterCombiner.class);
	/**
	 * 96 bytes hold 12 longs of 8 bytes each; every slot loop below runs i from 0 to 11 at offset
	 * i*8, so slot 11 sits at byte 88.
	 */
	private static final int SIZE_ACT_BYTE_BUFFER = 96;
	/**
	 * Each output set is reused for every key of its cube and is written by context.write right
	 * after being filled.
	 */
	private MeasureSet masterMeasureValues = MasterMeasure.newMeasureSet();

	private MeasureSet masterSRCAS_ALLValues = SRCAS_ALLMeasure
			.newMeasureSet();
	private MeasureSet masterDSTAS_ALLValues = DSTAS_ALLMeasure
			.newMeasureSet();
	private MeasureSet masterSRCAS_ALL_V6Values = SRCAS_ALL_V6Measure
			.newMeasureSet();
	private MeasureSet masterDSTAS_ALL_V6Values = DSTAS_ALL_V6Measure
			.newMeasureSet();
	

	/**
	 * Scratch buffer for the master cube, reused across keys. Only absolute puts are used, so
	 * clear() resetting the position has no effect, and all 12 slots are rewritten on each call.
	 */
	private ByteBuffer directBuffer = ByteBuffer
			.allocate(SIZE_ACT_BYTE_BUFFER);
	public static final ByteBuffer EMPTY_BUFFER = ByteBuffer
			.allocate(SIZE_ACT_BYTE_BUFFER);
	/**
	 * Per-slot running sums for the master cube; because the array outlives each call, it is
	 * zeroed at the start of every bufferMasterCube call.
	 */
	private long[] arr = new long[12];

	@Override
	public void reduce(DimensionSet key, Iterable<MeasureSet> values,
			Context context) throws IOException,
			InterruptedException {
		int cubeId = key.getCubeId();
		if (cubeId == CubeName.Master.getId()) {
			bufferMasterCube(context, key, values);
		} else if (key.getCubeId() == CubeName.SRCAS_ALL.getId()) {
			// A fresh zero-filled buffer per key keeps sums from earlier keys from carrying over;
			// each value's buffer is added into it slot by slot.
			ByteBuffer resBuff =ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);
			long tts_b = 0;
			
			for (MeasureSet mSet : values) {
				resBuff=unionBB(resBuff, SRCAS_ALLMeasure.CPT_TTS_BH_SRCPREFIX
						.getCISByteBuffer(mSet));
				tts_b += SRCAS_ALLMeasure.TTS_BH_SRCPREFIX.getLong(mSet);
			}
			SRCAS_ALLMeasure.CPT_TTS_BH_SRCPREFIX.setCISByteBuffer(masterSRCAS_ALLValues,
					resBuff);
			SRCAS_ALLMeasure.TTS_BH_SRCPREFIX.setLong(masterSRCAS_ALLValues, tts_b);
			context.write(key, masterSRCAS_ALLValues);
		} else if (key.getCubeId() == CubeName.DSTAS_ALL.getId()) {
			ByteBuffer resBuff =ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);
			long tts_b = 0;
			for (MeasureSet mSet : values) {
				resBuff=unionBB(resBuff, DSTAS_ALLMeasure.CPT_TTS_BH_DSTPREFIX
						.getCISByteBuffer(mSet));
				tts_b += DSTAS_ALLMeasure.TTS_BH_DSTPREFIX.getLong(mSet);
			}
			DSTAS_ALLMeasure.CPT_TTS_BH_DSTPREFIX.setCISByteBuffer(masterDSTAS_ALLValues,
					resBuff);
			DSTAS_ALLMeasure.TTS_BH_DSTPREFIX.setLong(masterDSTAS_ALLValues, tts_b);
			context.write(key, masterDSTAS_ALLValues);
		}else if (key.getCubeId() == CubeName.SRCAS_ALL_V6.getId()) {
			ByteBuffer resBuff =ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);
			long tts_b = 0;
			for (MeasureSet mSet : values) {
				resBuff=unionBB(resBuff, SRCAS_ALL_V6Measure.CPT_TTS_BH_SRCPREFIX
						.getCISByteBuffer(mSet));
				tts_b += SRCAS_ALL_V6Measure.TTS_BH_SRCPREFIX.getLong(mSet);
			}
			SRCAS_ALL_V6Measure.CPT_TTS_BH_SRCPREFIX.setCISByteBuffer(masterSRCAS_ALL_V6Values,
					resBuff);
			SRCAS_ALL_V6Measure.TTS_BH_SRCPREFIX.setLong(masterSRCAS_ALL_V6Values, tts_b);
			context.write(key, masterSRCAS_ALL_V6Values);
		} else if (key.getCubeId() == CubeName.DSTAS_ALL_V6.getId()) {

			ByteBuffer resBuff =ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);
			long tts_b = 0;
			for (MeasureSet mSet : values) {
				resBuff=unionBB(resBuff, DSTAS_ALL_V6Measure.CPT_TTS_BH_DSTPREFIX
						.getCISByteBuffer(mSet));
				tts_b += DSTAS_ALL_V6Measure.TTS_BH_DSTPREFIX.getLong(mSet);
			}
			DSTAS_ALL_V6Measure.CPT_TTS_BH_DSTPREFIX.setCISByteBuffer(masterDSTAS_ALL_V6Values,
					resBuff);
			DSTAS_ALL_V6Measure.TTS_BH_DSTPREFIX.setLong(masterDSTAS_ALL_V6Values, tts_b);

			context.write(key, masterDSTAS_ALL_V6Values);
		} else {
			// Keys of any other cube id fall back to the parent's generic combining.
			super.reduce(key, values, context);
		}

	}

	/**
	 * Sums each of the 12 slots across all values and sums the TTS_B totals separately; for
	 * example, two values with slot 0 holding 5 and 7 give 12 in slot 0.
	 */
	protected void bufferMasterCube(Reducer.Context context, DimensionSet key,
			Iterable<MeasureSet> values)
			throws IOException, InterruptedException {

		directBuffer.clear();
		for (int i = 0; i < 12; i++) {
			arr[i] = 0;
		}
		long tts_b = 0L;
		for (MeasureSet mSet : values) {
			ByteBuffer tmpBuff = MasterMeasure.Buffer.getCISByteBuffer(mSet);
			for (int i = 0; i < 12; i++) {
				arr[i] += tmpBuff.getLong(i * 8);
			}
			tts_b += MasterMeasure.TTS_B.getLong(mSet);
		}
		long sumArr = 0;
		for (int i = 0; i < 12; i++) {
			directBuffer.putLong(i * 8, arr[i]);
			sumArr += arr[i];
		}
		// the buffer slots are expected to add up to the total bytes
		if (tts_b != sumArr) {
			// A mismatch is only logged; the summed values are still written below.
			Logger.log(LogLevel.ERROR, "tts_b :" + tts_b + "  ; sumArr:"
					+ sumArr);
		}
		MasterMeasure.TTS_B.setLong(masterMeasureValues, tts_b);
		MasterMeasure.Buffer.setCISByteBuffer(masterMeasureValues, directBuffer);
		context.write(key, masterMeasureValues);
	}
	
	/**
	 * Adds b2 into b1 slot by slot in place and returns b1. Both buffers need at least 96 bytes
	 * from index 0, otherwise getLong or putLong throws IndexOutOfBoundsException. Absolute
	 * indexing leaves both positions unchanged.
	 */
	private ByteBuffer unionBB(ByteBuffer b1, ByteBuffer b2) {
		for (int i = 0; i < 12; i++) {
			b1.putLong(i * 8, b1.getLong(i * 8) + b2.getLong(i * 8));
		}
		return b1;
	}

}
