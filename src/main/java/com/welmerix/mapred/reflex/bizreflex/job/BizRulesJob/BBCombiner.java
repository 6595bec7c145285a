/*
 * Merges the MeasureSets that share one DimensionSet key before they leave the combine stage,
 * picking the merge from the key's cube id. For most cubes each measure is a 96-byte buffer of
 * twelve long counters, and unionBB merges two such buffers by adding them slot by slot. The
 * interaction and AS-path cubes also sum plain long measures, and the two Prsp landing cubes also
 * fold one CompressedSet buffer. Ten scratch buffers are instance state: every reduce call zeroes
 * them first, and whichever branch runs then reuses them. The merged measures go into a MeasureSet
 * field kept for that cube and are written once under the same key, while cube ids with no branch
 * are passed to the base Combiner.
 */
package com.welmerix.mapred.reflex.bizreflex.job.BizRulesJob;

import com.welmerix.lpclib.CompressedSet;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.reduce.Combiner;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgCsLandingMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgCsPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFLdgMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgNeighbourMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPopRtrIntMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrLandingMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrsInPopMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrsPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrspLandingMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgRtrPopMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInCsLandingMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInCsPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFLdgMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInNeighbourMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPopRtrIntMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrLandingMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrsEgPopMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrsPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrspLandingMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInRtrPopMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCubeIF_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCube_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressInteractionCube_newMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCubeIF_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCube_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newMeasure;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.hadoop.mapreduce.Reducer;

/**
 * Keeps one reusable output MeasureSet per handled cube and one set of scratch buffers shared by
 * all branches, so the merge state lives in fields rather than being rebuilt for each key. Every
 * reduce call overwrites these same fields, so the class relies on reduce calls on one instance
 * running one after another, as they do within a Hadoop task.
 */
public class BBCombiner extends Combiner {

	/**
	 * Twelve 8-byte long slots make 96 bytes. unionBB runs SIZE_ACT_BYTE_BUFFER / 8 = 12 times and
	 * touches offsets 0, 8, …, 88, so every buffer merged as b2 must hold at least 96 bytes from
	 * index 0.
	 */
	private static final int SIZE_ACT_BYTE_BUFFER = 12 * 8;

	/**
	 * Holds the output set for one cube branch, built by that cube's measure class so it has that
	 * cube's layout. A branch sets only the measures it merges and then writes the set, and the
	 * same object is written again for the next key of that cube. Any measure a branch does not
	 * set keeps whatever newMeasureSet or the last call left in it.
	 */
	private MeasureSet CPTInPrspLandingValues = CPTInPrspLandingMeasure
			.newMeasureSet();
	private MeasureSet CPTInCsLandingValues = CPTInCsLandingMeasure
			.newMeasureSet();
	private MeasureSet CPTInPrsEgPopValues = CPTInPrsEgPopMeasure
			.newMeasureSet();
	private MeasureSet CPTEgRtrPopValues = CPTEgRtrPopMeasure.newMeasureSet();
	private MeasureSet CPTInRtrPopValues = CPTInRtrPopMeasure.newMeasureSet();
	private MeasureSet CPTEgPrsInPopValues = CPTEgPrsInPopMeasure
			.newMeasureSet();
	private MeasureSet CPTInPrLandingValues = CPTInPrLandingMeasure
			.newMeasureSet();
	private MeasureSet CPTEgPrLandingValues = CPTEgPrLandingMeasure
			.newMeasureSet();
	private MeasureSet CPTEgCsLandingValues = CPTEgCsLandingMeasure
			.newMeasureSet();
	private MeasureSet CPTEgPrspLandingValues = CPTEgPrspLandingMeasure
			.newMeasureSet();
	private MeasureSet CPTInCsPortsValues = CPTInCsPortsMeasure
			.newMeasureSet();
	private MeasureSet CPTInPrsPortsValues = CPTInPrsPortsMeasure
			.newMeasureSet();
	private MeasureSet CPTEgPrsPortsValues = CPTEgPrsPortsMeasure
			.newMeasureSet();
	private MeasureSet CPTInPrPortsValues = CPTInPrPortsMeasure.newMeasureSet();
	private MeasureSet CPTEgPrPortsValues = CPTEgPrPortsMeasure.newMeasureSet();
	private MeasureSet CPTInNeighbourValues = CPTInNeighbourMeasure
			.newMeasureSet();
	private MeasureSet CPTEgNeighbourValues = CPTEgNeighbourMeasure
			.newMeasureSet();
	/**
	 * The two interaction output sets each receive seven merged buffers and seven summed long
	 * totals per key.
	 */
	private MeasureSet IngressInteractionValues = IngressInteractionCube_newMeasure
			.newMeasureSet();
	private MeasureSet EgressInteractionValues = EgressInteractionCube_newMeasure
			.newMeasureSet();
	private MeasureSet CPTEgCsPortsValues = CPTEgCsPortsMeasure
			.newMeasureSet();

	/**
	 * Each of the four AS-path output sets receives one merged buffer, CPT_TTS_B, and one summed
	 * long, TTS_B.
	 */
	private MeasureSet EgressASPathCube_tmpValues = EgressASPathCube_tmpMeasure
			.newMeasureSet();
	private MeasureSet IngressASPathCube_tmpValues = IngressASPathCube_tmpMeasure
			.newMeasureSet();
	private MeasureSet EgressASPathCubeIF_tmpValues = EgressASPathCubeIF_tmpMeasure
			.newMeasureSet();
	private MeasureSet IngressASPathCubeIF_tmpValues = IngressASPathCubeIF_tmpMeasure
			.newMeasureSet();
	/**
	 * The IF landing, IF ports and PopRtrInt output sets follow the same one-set-per-branch rule
	 * as the fields above, under different field names.
	 */
	private MeasureSet CPTInIFLandingCubeMes = CPTInIFLdgMeasure
			.newMeasureSet();
	private MeasureSet CPTEgIFLandingCubeMes = CPTEgIFLdgMeasure
			.newMeasureSet();
	private MeasureSet CPTInIFPortsCubeMes = CPTInIFPortsMeasure
			.newMeasureSet();
	private MeasureSet CPTEgIFPortsCubeMes = CPTEgIFPortsMeasure
			.newMeasureSet();

	private MeasureSet CPTEgPopRtrIntMes = CPTEgPopRtrIntMeasure
			.newMeasureSet();

	private MeasureSet CPTInPopRtrIntMes = CPTInPopRtrIntMeasure
			.newMeasureSet();

	/**
	 * Scratch accumulators shared by all branches, one per kind of buffer measure. resBuff2 holds
	 * the TTS buffer, which is named Buffer in the interaction cubes. Each branch uses only the
	 * accumulators its cube carries, and the others stay zero for that call. unionBB hands back
	 * the buffer it was given, so these fields keep pointing at the same objects across
	 * reassignments.
	 */
	private ByteBuffer local_b = ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);
	private ByteBuffer regional_b = ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);
	private ByteBuffer cont_b = ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);
	private ByteBuffer xatlantic_b = ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);
	private ByteBuffer xpacific_b = ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);
	private ByteBuffer xothers_b = ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);
	private ByteBuffer resBuff2 = ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);
	private ByteBuffer on_b = ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);
	private ByteBuffer off_b = ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);
	private ByteBuffer bitm_b = ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);

	/**
	 * Nothing writes to this buffer after allocation, so its 96-byte backing array stays all zero,
	 * since ByteBuffer.allocate zero-fills. reduce copies that array into each scratch buffer to
	 * reset it.
	 */
	private final ByteBuffer EMPTY_ACT_BYTE_BUFFER = ByteBuffer
			.allocate(SIZE_ACT_BYTE_BUFFER);

	/**
	 * Compares key.getCubeId() with each CubeName id in turn; the first match runs, and a matched
	 * branch ends in exactly one context.write. Ids with no branch go to the base Combiner's
	 * reduce. Each branch walks the values iterable once and reads every measure from mSet inside
	 * that single pass. If there are no values, every accumulator keeps its zero start, so the
	 * branch writes zero buffers, zero longs and, for the Prsp landing cubes, the buffer returned
	 * by cs.newByteBuffer(). IOException and InterruptedException from context.write pass through
	 * unchanged.
	 */
	@Override
	public void reduce(DimensionSet key, Iterable<MeasureSet> values,
			Context context) throws IOException, InterruptedException {
		// Read once and then tested against each branch's CubeName id.
		int cubeId = key.getCubeId();

		// clear() only resets position to 0 and limit to capacity and leaves the previous key's
		// bytes in place, so the zero fill below is what actually resets the counters.
		local_b.clear();
		regional_b.clear();
		cont_b.clear();
		xatlantic_b.clear();
		xpacific_b.clear();
		xothers_b.clear();
		resBuff2.clear();
		on_b.clear();
		off_b.clear();
		bitm_b.clear();

		// Copies 96 zero bytes into each scratch buffer, overwriting the sums from the last call.
		// Without this step the counts would carry over from one key to the next. Each position
		// then sits at 96, which does not affect merging because unionBB uses absolute offsets
		// only.
		local_b.put(EMPTY_ACT_BYTE_BUFFER.array());
		regional_b.put(EMPTY_ACT_BYTE_BUFFER.array());
		cont_b.put(EMPTY_ACT_BYTE_BUFFER.array());
		xatlantic_b.put(EMPTY_ACT_BYTE_BUFFER.array());
		xpacific_b.put(EMPTY_ACT_BYTE_BUFFER.array());
		xothers_b.put(EMPTY_ACT_BYTE_BUFFER.array());
		resBuff2.put(EMPTY_ACT_BYTE_BUFFER.array());
		on_b.put(EMPTY_ACT_BYTE_BUFFER.array());
		off_b.put(EMPTY_ACT_BYTE_BUFFER.array());
		bitm_b.put(EMPTY_ACT_BYTE_BUFFER.array());
		// Prsp landing cubes merge the TTS buffer and the six regional buffers by slot addition,
		// and merge CPT_Buffer2 as a CompressedSet instead.
		if (cubeId == CubeName.CPTInPrspLanding.getId()) {
			// A new CompressedSet and a fresh buffer from it for each call, so every key starts
			// from its own starting buffer rather than from the previous key's result.
			CompressedSet cs = new CompressedSet();
			ByteBuffer resBuff = cs.newByteBuffer();

			for (MeasureSet mSet : values) {
				// cs.union is given the running buffer and this input's CPT_Buffer2, and the
				// buffer it returns replaces resBuff for the next round; the last one is stored
				// after the loop.
				resBuff = cs.union(resBuff,
						CPTInPrspLandingMeasure.CPT_Buffer2
								.getCISByteBuffer(mSet));
				// Slot-wise sum: unionBB adds the input's twelve longs into resBuff2 in place and
				// returns it.
				resBuff2 = unionBB(resBuff2,
						CPTInPrspLandingMeasure.CPT_TTS_B
								.getCISByteBuffer(mSet));

				// The six regional buffers (Loc, Reg, Con, XAt, XPa, XOt) are merged the same way,
				// each into its own scratch buffer.
				local_b = unionBB(local_b,
						CPTInPrspLandingMeasure.CPT_Loc_BB
								.getCISByteBuffer(mSet));
				regional_b = unionBB(regional_b,
						CPTInPrspLandingMeasure.CPT_Reg_BB
								.getCISByteBuffer(mSet));
				cont_b = unionBB(cont_b,
						CPTInPrspLandingMeasure.CPT_Con_BB
								.getCISByteBuffer(mSet));
				xatlantic_b = unionBB(xatlantic_b,
						CPTInPrspLandingMeasure.CPT_XAt_BB
								.getCISByteBuffer(mSet));
				xpacific_b = unionBB(xpacific_b,
						CPTInPrspLandingMeasure.CPT_XPa_BB
								.getCISByteBuffer(mSet));
				xothers_b = unionBB(xothers_b,
						CPTInPrspLandingMeasure.CPT_XOt_BB
								.getCISByteBuffer(mSet));
			}

			// The merged results are stored only after the loop, so the output set is untouched
			// until every input for this key has been merged.
			CPTInPrspLandingMeasure.CPT_Loc_BB.setCISByteBuffer(
					CPTInPrspLandingValues, local_b);
			CPTInPrspLandingMeasure.CPT_Con_BB.setCISByteBuffer(
					CPTInPrspLandingValues, cont_b);
			CPTInPrspLandingMeasure.CPT_Reg_BB.setCISByteBuffer(
					CPTInPrspLandingValues, regional_b);
			CPTInPrspLandingMeasure.CPT_XAt_BB.setCISByteBuffer(
					CPTInPrspLandingValues, xatlantic_b);
			CPTInPrspLandingMeasure.CPT_XOt_BB.setCISByteBuffer(
					CPTInPrspLandingValues, xothers_b);
			CPTInPrspLandingMeasure.CPT_XPa_BB.setCISByteBuffer(
					CPTInPrspLandingValues, xpacific_b);

			CPTInPrspLandingMeasure.CPT_TTS_B.setCISByteBuffer(
					CPTInPrspLandingValues, resBuff2);
			// Stores the last buffer returned by cs.union.
			CPTInPrspLandingMeasure.CPT_Buffer2.setCISByteBuffer(
					CPTInPrspLandingValues, resBuff);
			// Emits the merged set under the unchanged input key.
			context.write(key, CPTInPrspLandingValues);
		} else if (cubeId == CubeName.CPTEgPrspLanding.getId()) {
			// Same merge as the ingress Prsp branch, reading from and writing to
			// CPTEgPrspLandingMeasure.
			CompressedSet cs = new CompressedSet();
			ByteBuffer resBuff = cs.newByteBuffer();

			for (MeasureSet mSet : values) {

				// The union for the set buffer and the slot sums for the other buffers share one
				// pass over values.
				resBuff = cs.union(resBuff,
						CPTEgPrspLandingMeasure.CPT_Buffer2
								.getCISByteBuffer(mSet));
				resBuff2 = unionBB(resBuff2,
						CPTEgPrspLandingMeasure.CPT_TTS_B
								.getCISByteBuffer(mSet));
				local_b = unionBB(local_b,
						CPTEgPrspLandingMeasure.CPT_Loc_BB
								.getCISByteBuffer(mSet));
				regional_b = unionBB(regional_b,
						CPTEgPrspLandingMeasure.CPT_Reg_BB
								.getCISByteBuffer(mSet));
				cont_b = unionBB(cont_b,
						CPTEgPrspLandingMeasure.CPT_Con_BB
								.getCISByteBuffer(mSet));
				xatlantic_b = unionBB(xatlantic_b,
						CPTEgPrspLandingMeasure.CPT_XAt_BB
								.getCISByteBuffer(mSet));
				xpacific_b = unionBB(xpacific_b,
						CPTEgPrspLandingMeasure.CPT_XPa_BB
								.getCISByteBuffer(mSet));
				xothers_b = unionBB(xothers_b,
						CPTEgPrspLandingMeasure.CPT_XOt_BB
								.getCISByteBuffer(mSet));
			}

			CPTEgPrspLandingMeasure.CPT_Loc_BB.setCISByteBuffer(
					CPTEgPrspLandingValues, local_b);
			CPTEgPrspLandingMeasure.CPT_Con_BB.setCISByteBuffer(
					CPTEgPrspLandingValues, cont_b);
			CPTEgPrspLandingMeasure.CPT_Reg_BB.setCISByteBuffer(
					CPTEgPrspLandingValues, regional_b);
			CPTEgPrspLandingMeasure.CPT_XAt_BB.setCISByteBuffer(
					CPTEgPrspLandingValues, xatlantic_b);
			CPTEgPrspLandingMeasure.CPT_XOt_BB.setCISByteBuffer(
					CPTEgPrspLandingValues, xothers_b);
			CPTEgPrspLandingMeasure.CPT_XPa_BB.setCISByteBuffer(
					CPTEgPrspLandingValues, xpacific_b);

			CPTEgPrspLandingMeasure.CPT_TTS_B.setCISByteBuffer(
					CPTEgPrspLandingValues, resBuff2);
			CPTEgPrspLandingMeasure.CPT_Buffer2.setCISByteBuffer(
					CPTEgPrspLandingValues, resBuff);
			context.write(key, CPTEgPrspLandingValues);

		} else if (cubeId == CubeName.CPTInCsLanding.getId()) {

			// Cs landing sums ten buffer measures: the TTS buffer, six regional buffers, and the
			// On_net, Off_net and Bit_Miles buffers.
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						CPTInCsLandingMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
				local_b = unionBB(local_b,
						CPTInCsLandingMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
				regional_b = unionBB(regional_b,
						CPTInCsLandingMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
				cont_b = unionBB(cont_b,
						CPTInCsLandingMeasure.CPT_Con_BB.getCISByteBuffer(mSet));

				xatlantic_b = unionBB(xatlantic_b,
						CPTInCsLandingMeasure.CPT_XAt_BB
								.getCISByteBuffer(mSet));
				xpacific_b = unionBB(xpacific_b,
						CPTInCsLandingMeasure.CPT_XPa_BB
								.getCISByteBuffer(mSet));

				// An input whose XOt buffer has capacity exactly 32 is not added to xothers_b; its
				// capacity and remaining count are printed to standard output instead. Every other
				// measure of that input is still merged, and buffers of any other capacity go to
				// unionBB.
				if (CPTInCsLandingMeasure.CPT_XOt_BB.getCISByteBuffer(mSet)
						.capacity() == 32) {

					System.out.println("CSLandingcombiner-capacity : "
							+ CPTInCsLandingMeasure.CPT_XOt_BB
									.getCISByteBuffer(mSet).capacity());
					System.out.println("CSLandingcombiner-remaning : "
							+ CPTInCsLandingMeasure.CPT_XOt_BB
									.getCISByteBuffer(mSet).remaining());
				}
				// The merge is guarded by the check above. A buffer shorter than 96 bytes
				// would make the absolute getLong in unionBB throw IndexOutOfBoundsException.
				else
					xothers_b = unionBB(xothers_b,
							CPTInCsLandingMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));

				// On_net, Off_net and Bit_Miles are merged by slot addition like the regional
				// buffers, into on_b, off_b and bitm_b.
				on_b = unionBB(on_b,
						CPTInCsLandingMeasure.CPT_On_net_BB
								.getCISByteBuffer(mSet));
				off_b = unionBB(off_b,
						CPTInCsLandingMeasure.CPT_Off_net_BB
								.getCISByteBuffer(mSet));
				bitm_b = unionBB(bitm_b,
						CPTInCsLandingMeasure.CPT_Bit_Miles_BB
								.getCISByteBuffer(mSet));
			}

			// The stored on_b, off_b and bitm_b hold only this key's sums, thanks to the zero fill
			// at the top of reduce.
			CPTInCsLandingMeasure.CPT_Loc_BB.setCISByteBuffer(
					CPTInCsLandingValues, local_b);
			CPTInCsLandingMeasure.CPT_Con_BB.setCISByteBuffer(
					CPTInCsLandingValues, cont_b);
			CPTInCsLandingMeasure.CPT_Reg_BB.setCISByteBuffer(
					CPTInCsLandingValues, regional_b);

			CPTInCsLandingMeasure.CPT_XAt_BB.setCISByteBuffer(
					CPTInCsLandingValues, xatlantic_b);
			CPTInCsLandingMeasure.CPT_XOt_BB.setCISByteBuffer(
					CPTInCsLandingValues, xothers_b);
			CPTInCsLandingMeasure.CPT_XPa_BB.setCISByteBuffer(
					CPTInCsLandingValues, xpacific_b);
			CPTInCsLandingMeasure.CPT_On_net_BB.setCISByteBuffer(
					CPTInCsLandingValues, on_b);
			CPTInCsLandingMeasure.CPT_Off_net_BB.setCISByteBuffer(
					CPTInCsLandingValues, off_b);
			CPTInCsLandingMeasure.CPT_Bit_Miles_BB.setCISByteBuffer(
					CPTInCsLandingValues, bitm_b);

			CPTInCsLandingMeasure.CPT_TTS_B.setCISByteBuffer(
					CPTInCsLandingValues, resBuff2);
			context.write(key, CPTInCsLandingValues);

		} else if (cubeId == CubeName.CPTEgCsLanding.getId()) {

			// Egress Cs landing sums the same ten buffer measures as the ingress branch, and here
			// every XOt buffer goes straight to unionBB.
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						CPTEgCsLandingMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
				local_b = unionBB(local_b,
						CPTEgCsLandingMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
				regional_b = unionBB(regional_b,
						CPTEgCsLandingMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
				cont_b = unionBB(cont_b,
						CPTEgCsLandingMeasure.CPT_Con_BB.getCISByteBuffer(mSet));

				xatlantic_b = unionBB(xatlantic_b,
						CPTEgCsLandingMeasure.CPT_XAt_BB
								.getCISByteBuffer(mSet));
				xpacific_b = unionBB(xpacific_b,
						CPTEgCsLandingMeasure.CPT_XPa_BB
								.getCISByteBuffer(mSet));
				xothers_b = unionBB(xothers_b,
						CPTEgCsLandingMeasure.CPT_XOt_BB
								.getCISByteBuffer(mSet));

				on_b = unionBB(on_b,
						CPTEgCsLandingMeasure.CPT_On_net_BB
								.getCISByteBuffer(mSet));
				off_b = unionBB(off_b,
						CPTEgCsLandingMeasure.CPT_Off_net_BB
								.getCISByteBuffer(mSet));
				bitm_b = unionBB(bitm_b,
						CPTEgCsLandingMeasure.CPT_Bit_Miles_BB
								.getCISByteBuffer(mSet));
			}

			// Stores all ten merged buffers into the egress Cs landing output set.
			CPTEgCsLandingMeasure.CPT_Loc_BB.setCISByteBuffer(
					CPTEgCsLandingValues, local_b);
			CPTEgCsLandingMeasure.CPT_Con_BB.setCISByteBuffer(
					CPTEgCsLandingValues, cont_b);
			CPTEgCsLandingMeasure.CPT_Reg_BB.setCISByteBuffer(
					CPTEgCsLandingValues, regional_b);

			CPTEgCsLandingMeasure.CPT_XAt_BB.setCISByteBuffer(
					CPTEgCsLandingValues, xatlantic_b);
			CPTEgCsLandingMeasure.CPT_XOt_BB.setCISByteBuffer(
					CPTEgCsLandingValues, xothers_b);
			CPTEgCsLandingMeasure.CPT_XPa_BB.setCISByteBuffer(
					CPTEgCsLandingValues, xpacific_b);
			CPTEgCsLandingMeasure.CPT_On_net_BB.setCISByteBuffer(
					CPTEgCsLandingValues, on_b);
			CPTEgCsLandingMeasure.CPT_Off_net_BB.setCISByteBuffer(
					CPTEgCsLandingValues, off_b);
			CPTEgCsLandingMeasure.CPT_Bit_Miles_BB.setCISByteBuffer(
					CPTEgCsLandingValues, bitm_b);

			CPTEgCsLandingMeasure.CPT_TTS_B.setCISByteBuffer(
					CPTEgCsLandingValues, resBuff2);
			context.write(key, CPTEgCsLandingValues);

		} else if (cubeId == CubeName.CPTInCsPorts.getId()) {

			// Ports cubes carry only the TTS buffer, so only resBuff2 is merged and stored; the
			// other scratch buffers stay zero and are not used.
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						CPTInCsPortsMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
			}
			CPTInCsPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTInCsPortsValues,
					resBuff2);
			context.write(key, CPTInCsPortsValues);

		} else if (cubeId == CubeName.CPTEgCsPorts.getId()) {

			// Egress Cs ports: the same single-buffer merge as the ingress ports branch.
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						CPTEgCsPortsMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
			}
			CPTEgCsPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgCsPortsValues,
					resBuff2);
			context.write(key, CPTEgCsPortsValues);

		} else if (cubeId == CubeName.CPTInNeighbour.getId()) {

			// Neighbour cubes also merge the TTS buffer only.
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						CPTInNeighbourMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
			}
			CPTInNeighbourMeasure.CPT_TTS_B.setCISByteBuffer(
					CPTInNeighbourValues, resBuff2);
			context.write(key, CPTInNeighbourValues);

		} else if (cubeId == CubeName.IngressInteractionCube_new.getId()) {

			// Seven running long totals start at 0 and are summed with plain +=. Java long
			// addition wraps on overflow without warning, so Long.MAX_VALUE plus 1 becomes
			// Long.MIN_VALUE. In this cube the TTS buffer measure is named Buffer and is collected
			// in resBuff2.
			long tts_b = 0l, ilocal_b = 0l, iregional_b = 0l, icont_b = 0l, ixatlantic_b = 0l, ixpacific_b = 0l, ixothers_b = 0l;
			for (MeasureSet mSet : values) {
				// Buffer and the six regional buffers are slot-summed exactly as in the landing
				// cubes.
				resBuff2 = unionBB(resBuff2,
						IngressInteractionCube_newMeasure.Buffer
								.getCISByteBuffer(mSet));

				local_b = unionBB(local_b,
						IngressInteractionCube_newMeasure.Loc_BB
								.getCISByteBuffer(mSet));
				regional_b = unionBB(regional_b,
						IngressInteractionCube_newMeasure.Reg_BB
								.getCISByteBuffer(mSet));
				cont_b = unionBB(cont_b,
						IngressInteractionCube_newMeasure.Con_BB
								.getCISByteBuffer(mSet));
				xatlantic_b = unionBB(xatlantic_b,
						IngressInteractionCube_newMeasure.XAt_BB
								.getCISByteBuffer(mSet));
				xpacific_b = unionBB(xpacific_b,
						IngressInteractionCube_newMeasure.XPa_BB
								.getCISByteBuffer(mSet));
				xothers_b = unionBB(xothers_b,
						IngressInteractionCube_newMeasure.XOt_BB
								.getCISByteBuffer(mSet));

				// Each DOB long measure of the input adds to its total; for example, three inputs
				// with DOB_TTS_B of 10, 20 and 5 give tts_b = 35.
				tts_b += IngressInteractionCube_newMeasure.DOB_TTS_B.getLong(
						mSet);
				ilocal_b += IngressInteractionCube_newMeasure.DOB_Loc_B
						.getLong(mSet);
				iregional_b += IngressInteractionCube_newMeasure.DOB_Reg_B
						.getLong(mSet);
				icont_b += IngressInteractionCube_newMeasure.DOB_Con_B
						.getLong(mSet);
				ixatlantic_b += IngressInteractionCube_newMeasure.DOB_XAt_B
						.getLong(mSet);
				ixpacific_b += IngressInteractionCube_newMeasure.DOB_XPa_B
						.getLong(mSet);
				ixothers_b += IngressInteractionCube_newMeasure.DOB_XOt_B
						.getLong(mSet);
			}
			// The totals are written only after the loop, followed by the merged buffers; nothing
			// reaches the output set during the pass.
			IngressInteractionCube_newMeasure.DOB_TTS_B.setLong(
					IngressInteractionValues, tts_b);
			IngressInteractionCube_newMeasure.DOB_Loc_B.setLong(
					IngressInteractionValues, ilocal_b);
			IngressInteractionCube_newMeasure.DOB_Reg_B.setLong(
					IngressInteractionValues, iregional_b);
			IngressInteractionCube_newMeasure.DOB_Con_B.setLong(
					IngressInteractionValues, icont_b);
			IngressInteractionCube_newMeasure.DOB_XAt_B.setLong(
					IngressInteractionValues, ixatlantic_b);
			IngressInteractionCube_newMeasure.DOB_XPa_B.setLong(
					IngressInteractionValues, ixpacific_b);
			IngressInteractionCube_newMeasure.DOB_XOt_B.setLong(
					IngressInteractionValues, ixothers_b);
			IngressInteractionCube_newMeasure.Buffer.setCISByteBuffer(
					IngressInteractionValues, resBuff2);

			IngressInteractionCube_newMeasure.Loc_BB.setCISByteBuffer(
					IngressInteractionValues, local_b);
			IngressInteractionCube_newMeasure.Reg_BB.setCISByteBuffer(
					IngressInteractionValues, regional_b);
			IngressInteractionCube_newMeasure.Con_BB.setCISByteBuffer(
					IngressInteractionValues, cont_b);
			IngressInteractionCube_newMeasure.XAt_BB.setCISByteBuffer(
					IngressInteractionValues, xatlantic_b);
			IngressInteractionCube_newMeasure.XPa_BB.setCISByteBuffer(
					IngressInteractionValues, xpacific_b);
			IngressInteractionCube_newMeasure.XOt_BB.setCISByteBuffer(
					IngressInteractionValues, xothers_b);

			// One write carries both the summed longs and the merged buffers for this key.
			context.write(key, IngressInteractionValues);
		} else if (cubeId == CubeName.CPTInPrLanding.getId()) {
			// Pr landing merges the TTS buffer, the six regional buffers and Bit_Miles; it has no
			// On_net or Off_net, so on_b and off_b stay zero.
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						CPTInPrLandingMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
				local_b = unionBB(local_b,
						CPTInPrLandingMeasure.CPT_Loc_BB
								.getCISByteBuffer(mSet));
				regional_b = unionBB(regional_b,
						CPTInPrLandingMeasure.CPT_Reg_BB
								.getCISByteBuffer(mSet));
				cont_b = unionBB(cont_b,
						CPTInPrLandingMeasure.CPT_Con_BB.getCISByteBuffer(mSet));

				xatlantic_b = unionBB(xatlantic_b,
						CPTInPrLandingMeasure.CPT_XAt_BB
								.getCISByteBuffer(mSet));
				xpacific_b = unionBB(xpacific_b,
						CPTInPrLandingMeasure.CPT_XPa_BB
								.getCISByteBuffer(mSet));
				xothers_b = unionBB(xothers_b,
						CPTInPrLandingMeasure.CPT_XOt_BB
								.getCISByteBuffer(mSet));
				bitm_b = unionBB(bitm_b,
						CPTInPrLandingMeasure.CPT_Bit_Miles_BB
								.getCISByteBuffer(mSet));
			}
			// Stores the eight merged buffers into the ingress Pr landing output set.
			CPTInPrLandingMeasure.CPT_Loc_BB.setCISByteBuffer(
					CPTInPrLandingValues, local_b);
			CPTInPrLandingMeasure.CPT_Con_BB.setCISByteBuffer(
					CPTInPrLandingValues, cont_b);
			CPTInPrLandingMeasure.CPT_Reg_BB.setCISByteBuffer(
					CPTInPrLandingValues, regional_b);

			CPTInPrLandingMeasure.CPT_XAt_BB.setCISByteBuffer(
					CPTInPrLandingValues, xatlantic_b);
			CPTInPrLandingMeasure.CPT_XOt_BB.setCISByteBuffer(
					CPTInPrLandingValues, xothers_b);
			CPTInPrLandingMeasure.CPT_XPa_BB.setCISByteBuffer(
					CPTInPrLandingValues, xpacific_b);
			CPTInPrLandingMeasure.CPT_Bit_Miles_BB.setCISByteBuffer(
					CPTInPrLandingValues, bitm_b);

			CPTInPrLandingMeasure.CPT_TTS_B.setCISByteBuffer(
					CPTInPrLandingValues, resBuff2);
			context.write(key, CPTInPrLandingValues);
		} else if (cubeId == CubeName.CPTInPrPorts.getId()) {

			// Pr ports: TTS buffer only.
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						CPTInPrPortsMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
			}
			CPTInPrPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTInPrPortsValues,
					resBuff2);
			context.write(key, CPTInPrPortsValues);

		} else if (cubeId == CubeName.CPTInPrsEgPop.getId()) {
			// PrsEgPop merges the TTS buffer and the six regional buffers; on_b, off_b and bitm_b
			// are neither merged nor stored.
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						CPTInPrsEgPopMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
				local_b = unionBB(local_b,
						CPTInPrsEgPopMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
				regional_b = unionBB(regional_b,
						CPTInPrsEgPopMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
				cont_b = unionBB(cont_b,
						CPTInPrsEgPopMeasure.CPT_Con_BB.getCISByteBuffer(mSet));

				xatlantic_b = unionBB(xatlantic_b,
						CPTInPrsEgPopMeasure.CPT_XAt_BB
								.getCISByteBuffer(mSet));
				xpacific_b = unionBB(xpacific_b,
						CPTInPrsEgPopMeasure.CPT_XPa_BB
								.getCISByteBuffer(mSet));
				xothers_b = unionBB(xothers_b,
						CPTInPrsEgPopMeasure.CPT_XOt_BB
								.getCISByteBuffer(mSet));

			}
			CPTInPrsEgPopMeasure.CPT_Loc_BB.setCISByteBuffer(
					CPTInPrsEgPopValues, local_b);
			CPTInPrsEgPopMeasure.CPT_Con_BB.setCISByteBuffer(
					CPTInPrsEgPopValues, cont_b);
			CPTInPrsEgPopMeasure.CPT_Reg_BB.setCISByteBuffer(
					CPTInPrsEgPopValues, regional_b);

			CPTInPrsEgPopMeasure.CPT_XAt_BB.setCISByteBuffer(
					CPTInPrsEgPopValues, xatlantic_b);
			CPTInPrsEgPopMeasure.CPT_XOt_BB.setCISByteBuffer(
					CPTInPrsEgPopValues, xothers_b);
			CPTInPrsEgPopMeasure.CPT_XPa_BB.setCISByteBuffer(
					CPTInPrsEgPopValues, xpacific_b);

			CPTInPrsEgPopMeasure.CPT_TTS_B.setCISByteBuffer(
					CPTInPrsEgPopValues, resBuff2);
			context.write(key, CPTInPrsEgPopValues);
		} else if (cubeId == CubeName.CPTInPrsPorts.getId()) {

			// Prs ports: TTS buffer only.
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						CPTInPrsPortsMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
			}
			CPTInPrsPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTInPrsPortsValues,
					resBuff2);
			context.write(key, CPTInPrsPortsValues);

		} else if (cubeId == CubeName.CPTEgNeighbour.getId()) {

			// Egress neighbour: TTS buffer only, like the ingress neighbour branch.
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						CPTEgNeighbourMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
			}
			CPTEgNeighbourMeasure.CPT_TTS_B.setCISByteBuffer(
					CPTEgNeighbourValues, resBuff2);
			context.write(key, CPTEgNeighbourValues);

		} else if (cubeId == CubeName.EgressInteractionCube_new.getId()) {

			// Egress interaction mirrors the ingress interaction branch, with its own seven long
			// totals and seven slot-summed buffers.
			long tts_b = 0l, ilocal_b = 0l, iregional_b = 0l, icont_b = 0l, ixatlantic_b = 0l, ixpacific_b = 0l, ixothers_b = 0l;
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						EgressInteractionCube_newMeasure.Buffer
								.getCISByteBuffer(mSet));

				local_b = unionBB(local_b,
						EgressInteractionCube_newMeasure.Loc_BB
								.getCISByteBuffer(mSet));
				regional_b = unionBB(regional_b,
						EgressInteractionCube_newMeasure.Reg_BB
								.getCISByteBuffer(mSet));
				cont_b = unionBB(cont_b,
						EgressInteractionCube_newMeasure.Con_BB
								.getCISByteBuffer(mSet));
				xatlantic_b = unionBB(xatlantic_b,
						EgressInteractionCube_newMeasure.XAt_BB
								.getCISByteBuffer(mSet));
				xpacific_b = unionBB(xpacific_b,
						EgressInteractionCube_newMeasure.XPa_BB
								.getCISByteBuffer(mSet));
				xothers_b = unionBB(xothers_b,
						EgressInteractionCube_newMeasure.XOt_BB
								.getCISByteBuffer(mSet));

				// The DOB long measures are added to their totals the same way as in the ingress
				// interaction branch, with the same silent wrap on overflow.
				tts_b += EgressInteractionCube_newMeasure.DOB_TTS_B.getLong(
						mSet);
				ilocal_b += EgressInteractionCube_newMeasure.DOB_Loc_B
						.getLong(mSet);
				iregional_b += EgressInteractionCube_newMeasure.DOB_Reg_B
						.getLong(mSet);
				icont_b += EgressInteractionCube_newMeasure.DOB_Con_B
						.getLong(mSet);
				ixatlantic_b += EgressInteractionCube_newMeasure.DOB_XAt_B
						.getLong(mSet);
				ixpacific_b += EgressInteractionCube_newMeasure.DOB_XPa_B
						.getLong(mSet);
				ixothers_b += EgressInteractionCube_newMeasure.DOB_XOt_B
						.getLong(mSet);
			}
			// The totals are stored after the loop, then the seven merged buffers.
			EgressInteractionCube_newMeasure.DOB_TTS_B.setLong(
					EgressInteractionValues, tts_b);
			EgressInteractionCube_newMeasure.DOB_Loc_B.setLong(
					EgressInteractionValues, ilocal_b);
			EgressInteractionCube_newMeasure.DOB_Reg_B.setLong(
					EgressInteractionValues, iregional_b);
			EgressInteractionCube_newMeasure.DOB_Con_B.setLong(
					EgressInteractionValues, icont_b);
			EgressInteractionCube_newMeasure.DOB_XAt_B.setLong(
					EgressInteractionValues, ixatlantic_b);
			EgressInteractionCube_newMeasure.DOB_XPa_B.setLong(
					EgressInteractionValues, ixpacific_b);
			EgressInteractionCube_newMeasure.DOB_XOt_B.setLong(
					EgressInteractionValues, ixothers_b);
			EgressInteractionCube_newMeasure.Buffer.setCISByteBuffer(
					EgressInteractionValues, resBuff2);

			EgressInteractionCube_newMeasure.Loc_BB.setCISByteBuffer(
					EgressInteractionValues, local_b);
			EgressInteractionCube_newMeasure.Reg_BB.setCISByteBuffer(
					EgressInteractionValues, regional_b);
			EgressInteractionCube_newMeasure.Con_BB.setCISByteBuffer(
					EgressInteractionValues, cont_b);
			EgressInteractionCube_newMeasure.XAt_BB.setCISByteBuffer(
					EgressInteractionValues, xatlantic_b);
			EgressInteractionCube_newMeasure.XPa_BB.setCISByteBuffer(
					EgressInteractionValues, xpacific_b);
			EgressInteractionCube_newMeasure.XOt_BB.setCISByteBuffer(
					EgressInteractionValues, xothers_b);

			context.write(key, EgressInteractionValues);
		} else if (cubeId == CubeName.CPTEgPrLanding.getId()) {

			// Egress Pr landing merges the same eight buffers as the ingress Pr landing branch.
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						CPTEgPrLandingMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
				local_b = unionBB(local_b,
						CPTEgPrLandingMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
				regional_b = unionBB(regional_b,
						CPTEgPrLandingMeasure.CPT_Reg_BB
								.getCISByteBuffer(mSet));
				cont_b = unionBB(cont_b,
						CPTEgPrLandingMeasure.CPT_Con_BB.getCISByteBuffer(mSet));

				xatlantic_b = unionBB(xatlantic_b,
						CPTEgPrLandingMeasure.CPT_XAt_BB
								.getCISByteBuffer(mSet));
				xpacific_b = unionBB(xpacific_b,
						CPTEgPrLandingMeasure.CPT_XPa_BB
								.getCISByteBuffer(mSet));
				xothers_b = unionBB(xothers_b,
						CPTEgPrLandingMeasure.CPT_XOt_BB
								.getCISByteBuffer(mSet));
				bitm_b = unionBB(bitm_b,
						CPTEgPrLandingMeasure.CPT_Bit_Miles_BB
								.getCISByteBuffer(mSet));
			}

			// Stores the eight merged buffers into the egress Pr landing output set.
			CPTEgPrLandingMeasure.CPT_Loc_BB.setCISByteBuffer(
					CPTEgPrLandingValues, local_b);
			CPTEgPrLandingMeasure.CPT_Con_BB.setCISByteBuffer(
					CPTEgPrLandingValues, cont_b);
			CPTEgPrLandingMeasure.CPT_Reg_BB.setCISByteBuffer(
					CPTEgPrLandingValues, regional_b);

			CPTEgPrLandingMeasure.CPT_XAt_BB.setCISByteBuffer(
					CPTEgPrLandingValues, xatlantic_b);
			CPTEgPrLandingMeasure.CPT_XOt_BB.setCISByteBuffer(
					CPTEgPrLandingValues, xothers_b);
			CPTEgPrLandingMeasure.CPT_XPa_BB.setCISByteBuffer(
					CPTEgPrLandingValues, xpacific_b);
			CPTEgPrLandingMeasure.CPT_Bit_Miles_BB.setCISByteBuffer(
					CPTEgPrLandingValues, bitm_b);

			CPTEgPrLandingMeasure.CPT_TTS_B.setCISByteBuffer(
					CPTEgPrLandingValues, resBuff2);
			context.write(key, CPTEgPrLandingValues);
		} else if (cubeId == CubeName.CPTEgPrPorts.getId()) {

			// Egress Pr ports: TTS buffer only.
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						CPTEgPrPortsMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
			}
			CPTEgPrPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgPrPortsValues,
					resBuff2);
			context.write(key, CPTEgPrPortsValues);

		} else if (cubeId == CubeName.CPTEgPrsInPop.getId()) {
			// PrsInPop merges the same seven buffers as PrsEgPop: the TTS buffer and the six
			// regional buffers.
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						CPTEgPrsInPopMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
				local_b = unionBB(local_b,
						CPTEgPrsInPopMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
				regional_b = unionBB(regional_b,
						CPTEgPrsInPopMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
				cont_b = unionBB(cont_b,
						CPTEgPrsInPopMeasure.CPT_Con_BB.getCISByteBuffer(mSet));

				xatlantic_b = unionBB(xatlantic_b,
						CPTEgPrsInPopMeasure.CPT_XAt_BB
								.getCISByteBuffer(mSet));
				xpacific_b = unionBB(xpacific_b,
						CPTEgPrsInPopMeasure.CPT_XPa_BB
								.getCISByteBuffer(mSet));
				xothers_b = unionBB(xothers_b,
						CPTEgPrsInPopMeasure.CPT_XOt_BB
								.getCISByteBuffer(mSet));
			}
			CPTEgPrsInPopMeasure.CPT_Loc_BB.setCISByteBuffer(
					CPTEgPrsInPopValues, local_b);
			CPTEgPrsInPopMeasure.CPT_Con_BB.setCISByteBuffer(
					CPTEgPrsInPopValues, cont_b);
			CPTEgPrsInPopMeasure.CPT_Reg_BB.setCISByteBuffer(
					CPTEgPrsInPopValues, regional_b);

			CPTEgPrsInPopMeasure.CPT_XAt_BB.setCISByteBuffer(
					CPTEgPrsInPopValues, xatlantic_b);
			CPTEgPrsInPopMeasure.CPT_XOt_BB.setCISByteBuffer(
					CPTEgPrsInPopValues, xothers_b);
			CPTEgPrsInPopMeasure.CPT_XPa_BB.setCISByteBuffer(
					CPTEgPrsInPopValues, xpacific_b);

			CPTEgPrsInPopMeasure.CPT_TTS_B.setCISByteBuffer(
					CPTEgPrsInPopValues, resBuff2);
			context.write(key, CPTEgPrsInPopValues);
		} else if (cubeId == CubeName.CPTInRtrPop.getId()) {

			// Router-POP cubes, ingress and egress, merge the TTS buffer only.
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						CPTInRtrPopMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
			}
			CPTInRtrPopMeasure.CPT_TTS_B.setCISByteBuffer(CPTInRtrPopValues,
					resBuff2);
			context.write(key, CPTInRtrPopValues);

		} else if (cubeId == CubeName.CPTEgRtrPop.getId()) {

			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						CPTEgRtrPopMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
			}
			CPTEgRtrPopMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgRtrPopValues,
					resBuff2);
			context.write(key, CPTEgRtrPopValues);

		} else if (cubeId == CubeName.CPTEgPrsPorts.getId()) {

			// Egress Prs ports: TTS buffer only.
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						CPTEgPrsPortsMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
			}
			CPTEgPrsPortsMeasure.CPT_TTS_B.setCISByteBuffer(
					CPTEgPrsPortsValues, resBuff2);
			context.write(key, CPTEgPrsPortsValues);

		} else if (cubeId == CubeName.IngressASPathCube_tmp.getId()) {

			// AS-path branches hold one measure in two forms: CPT_TTS_B is summed as buffer slots
			// and TTS_B as a long. For example, inputs with TTS_B of 4 and 6 write 10.
			long tts_b = 0l;
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						IngressASPathCube_tmpMeasure.CPT_TTS_B
								.getCISByteBuffer(mSet));
				tts_b += IngressASPathCube_tmpMeasure.TTS_B.getLong(mSet);
			}
			// The long total is stored first, then the merged buffer; each goes to its own
			// measure.
			IngressASPathCube_tmpMeasure.TTS_B.setLong(IngressASPathCube_tmpValues,
					tts_b);
			IngressASPathCube_tmpMeasure.CPT_TTS_B.setCISByteBuffer(
					IngressASPathCube_tmpValues, resBuff2);

			context.write(key, IngressASPathCube_tmpValues);
		}

		else if (cubeId == CubeName.EgressASPathCube_tmp.getId()) {

			// Egress AS-path: the same buffer-plus-long merge as the ingress branch.
			long tts_b = 0l;
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						EgressASPathCube_tmpMeasure.CPT_TTS_B
								.getCISByteBuffer(mSet));
				tts_b += EgressASPathCube_tmpMeasure.TTS_B.getLong(mSet);
			}
			EgressASPathCube_tmpMeasure.TTS_B.setLong(EgressASPathCube_tmpValues,
					tts_b);
			EgressASPathCube_tmpMeasure.CPT_TTS_B.setCISByteBuffer(
					EgressASPathCube_tmpValues, resBuff2);

			context.write(key, EgressASPathCube_tmpValues);
		}

		else if (cubeId == CubeName.IngressASPathCubeIF_tmp.getId()) {

			// IF variant of the ingress AS-path merge, using IngressASPathCubeIF_tmpMeasure.
			long tts_b = 0l;
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						IngressASPathCubeIF_tmpMeasure.CPT_TTS_B
								.getCISByteBuffer(mSet));
				tts_b += IngressASPathCubeIF_tmpMeasure.TTS_B.getLong(mSet);
			}
			IngressASPathCubeIF_tmpMeasure.TTS_B.setLong(
					IngressASPathCubeIF_tmpValues, tts_b);
			IngressASPathCubeIF_tmpMeasure.CPT_TTS_B.setCISByteBuffer(
					IngressASPathCubeIF_tmpValues, resBuff2);

			context.write(key, IngressASPathCubeIF_tmpValues);
		}

		else if (cubeId == CubeName.EgressASPathCubeIF_tmp.getId()) {

			// IF variant of the egress AS-path merge.
			long tts_b = 0l;
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						EgressASPathCubeIF_tmpMeasure.CPT_TTS_B
								.getCISByteBuffer(mSet));
				tts_b += EgressASPathCubeIF_tmpMeasure.TTS_B.getLong(mSet);
			}

			EgressASPathCubeIF_tmpMeasure.TTS_B.setLong(
					EgressASPathCubeIF_tmpValues, tts_b);
			EgressASPathCubeIF_tmpMeasure.CPT_TTS_B.setCISByteBuffer(
					EgressASPathCubeIF_tmpValues, resBuff2);

			context.write(key, EgressASPathCubeIF_tmpValues);
		}

		else if (cubeId == CubeName.CPTEgIFLdg.getId()) {
			// IF landing branches merge the same eight buffers as Pr landing: the TTS buffer, the
			// six regional buffers and Bit_Miles.
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						CPTEgIFLdgMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
				local_b = unionBB(local_b,
						CPTEgIFLdgMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
				regional_b = unionBB(regional_b,
						CPTEgIFLdgMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
				cont_b = unionBB(cont_b,
						CPTEgIFLdgMeasure.CPT_Con_BB.getCISByteBuffer(mSet));

				xatlantic_b = unionBB(xatlantic_b,
						CPTEgIFLdgMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
				xpacific_b = unionBB(xpacific_b,
						CPTEgIFLdgMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
				xothers_b = unionBB(xothers_b,
						CPTEgIFLdgMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
				bitm_b = unionBB(bitm_b,
						CPTEgIFLdgMeasure.CPT_Bit_Miles_BB
								.getCISByteBuffer(mSet));
			}
			// Stores the results into CPTEgIFLandingCubeMes, in the same layout as the Pr landing
			// output.
			CPTEgIFLdgMeasure.CPT_Loc_BB.setCISByteBuffer(
					CPTEgIFLandingCubeMes, local_b);
			CPTEgIFLdgMeasure.CPT_Con_BB.setCISByteBuffer(
					CPTEgIFLandingCubeMes, cont_b);
			CPTEgIFLdgMeasure.CPT_Reg_BB.setCISByteBuffer(
					CPTEgIFLandingCubeMes, regional_b);

			CPTEgIFLdgMeasure.CPT_XAt_BB.setCISByteBuffer(
					CPTEgIFLandingCubeMes, xatlantic_b);
			CPTEgIFLdgMeasure.CPT_XOt_BB.setCISByteBuffer(
					CPTEgIFLandingCubeMes, xothers_b);
			CPTEgIFLdgMeasure.CPT_XPa_BB.setCISByteBuffer(
					CPTEgIFLandingCubeMes, xpacific_b);

			CPTEgIFLdgMeasure.CPT_TTS_B.setCISByteBuffer(
					CPTEgIFLandingCubeMes, resBuff2);
			CPTEgIFLdgMeasure.CPT_Bit_Miles_BB.setCISByteBuffer(
					CPTEgIFLandingCubeMes, bitm_b);
			context.write(key, CPTEgIFLandingCubeMes);
		} else if (cubeId == CubeName.CPTInIFLdg.getId()) {
			// Ingress IF landing: the same eight-buffer merge as the egress IF landing branch.
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						CPTInIFLdgMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
				local_b = unionBB(local_b,
						CPTInIFLdgMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
				regional_b = unionBB(regional_b,
						CPTInIFLdgMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
				cont_b = unionBB(cont_b,
						CPTInIFLdgMeasure.CPT_Con_BB.getCISByteBuffer(mSet));

				xatlantic_b = unionBB(xatlantic_b,
						CPTInIFLdgMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
				xpacific_b = unionBB(xpacific_b,
						CPTInIFLdgMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
				xothers_b = unionBB(xothers_b,
						CPTInIFLdgMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
				bitm_b = unionBB(bitm_b,
						CPTInIFLdgMeasure.CPT_Bit_Miles_BB
								.getCISByteBuffer(mSet));
			}
			CPTInIFLdgMeasure.CPT_Loc_BB.setCISByteBuffer(
					CPTInIFLandingCubeMes, local_b);
			CPTInIFLdgMeasure.CPT_Con_BB.setCISByteBuffer(
					CPTInIFLandingCubeMes, cont_b);
			CPTInIFLdgMeasure.CPT_Reg_BB.setCISByteBuffer(
					CPTInIFLandingCubeMes, regional_b);

			CPTInIFLdgMeasure.CPT_XAt_BB.setCISByteBuffer(
					CPTInIFLandingCubeMes, xatlantic_b);
			CPTInIFLdgMeasure.CPT_XOt_BB.setCISByteBuffer(
					CPTInIFLandingCubeMes, xothers_b);
			CPTInIFLdgMeasure.CPT_XPa_BB.setCISByteBuffer(
					CPTInIFLandingCubeMes, xpacific_b);

			CPTInIFLdgMeasure.CPT_TTS_B.setCISByteBuffer(CPTInIFLandingCubeMes,
					resBuff2);
			CPTInIFLdgMeasure.CPT_Bit_Miles_BB.setCISByteBuffer(
					CPTInIFLandingCubeMes, bitm_b);
			context.write(key, CPTInIFLandingCubeMes);
		} else if (cubeId == CubeName.CPTInIFPorts.getId()) {

			// IF ports cubes merge the TTS buffer only.
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						CPTInIFPortsMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
			}
			CPTInIFPortsMeasure.CPT_TTS_B.setCISByteBuffer(
					CPTInIFPortsCubeMes, resBuff2);
			context.write(key, CPTInIFPortsCubeMes);

		} else if (cubeId == CubeName.CPTEgIFPorts.getId()) {
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						CPTEgIFPortsMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
			}

			CPTEgIFPortsMeasure.CPT_TTS_B.setCISByteBuffer(
					CPTEgIFPortsCubeMes, resBuff2);
			context.write(key, CPTEgIFPortsCubeMes);

		} else if (cubeId == CubeName.CPTEgPopRtrInt.getId()) {
			// PopRtrInt cubes, egress and ingress, merge the TTS buffer only; these are the last
			// branches before the base Combiner fallback.
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						CPTEgPopRtrIntMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
			}

			CPTEgPopRtrIntMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgPopRtrIntMes,
					resBuff2);
			context.write(key, CPTEgPopRtrIntMes);

		} else if (cubeId == CubeName.CPTInPopRtrInt.getId()) {
			for (MeasureSet mSet : values) {
				resBuff2 = unionBB(resBuff2,
						CPTInPopRtrIntMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
			}

			CPTInPopRtrIntMeasure.CPT_TTS_B.setCISByteBuffer(CPTInPopRtrIntMes,
					resBuff2);
			context.write(key, CPTInPopRtrIntMes);

		}

		else
			super.reduce(key, values, context);
	}

	// Adds the long counters of b2 into b1, slot by slot.
	private ByteBuffer unionBB(ByteBuffer b1, ByteBuffer b2) {
		// Absolute getLong and putLong at i * 8 ignore both buffers' positions and limits and
		// leave them unchanged, so b2 is read from index 0 whatever its position. Slot i covers
		// bytes 8i to 8i+7; for example, slot 1 with b1 = 5 and b2 = 3 holds 8 at offset 8
		// afterwards. Each buffer is read in its own byte order, and b1, a scratch buffer from
		// ByteBuffer.allocate, is big-endian.
		for (int i = 0; i < SIZE_ACT_BYTE_BUFFER / 8; i++)
			b1.putLong(i * 8, (b1.getLong(i * 8) + b2.getLong(i * 8)));
		// Returns b1 itself rather than a copy, so the caller's reassignment keeps the same
		// scratch buffer; b2 is only read.
		return b1;
	}
}
