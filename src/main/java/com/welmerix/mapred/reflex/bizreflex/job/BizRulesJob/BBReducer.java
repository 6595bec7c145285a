/*
 * Merges the measure sets grouped under each dimension key, choosing how to merge them by the cube
 * id carried in the key. Most cube kinds carry 96-byte buffers of twelve long counters. reduce
 * adds these slot by slot into per-instance scratch buffers through unionBB, passes each total
 * once through Measure2ByteNonNegative.convertBB, stores it in that cube's output MeasureSet field
 * and writes that set under the unchanged key. The interaction and AS-path cubes also sum plain
 * long measures, and the two Prsp landing cubes also merge a CompressedSet buffer. Because the
 * scratch buffers are instance state, reduce zeroes them on entry, and cube ids it does not
 * recognise go to the base Reducer.
 */
package com.welmerix.mapred.reflex.bizreflex.job.BizRulesJob;

import com.welmerix.logging.Logger;
import com.welmerix.lpclib.CompressedSet;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.reduce.Reducer;
import com.welmerix.mapred.reflex.bizreflex.common.Measure2ByteNonNegative;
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
import java.util.Iterator;

/**
 * Reducer whose state is one reusable output MeasureSet per handled cube plus ten reusable counter
 * buffers. The buffers are only meaningful between the reset at the top of reduce and the
 * context.write that ends the same call.
 */
public class BBReducer extends Reducer {

	/**
	 * Init logger
	 */
	static Logger Logger = new Logger(BBReducer.class);

	/**
	 * Each counter buffer holds 96 / 8 = 12 long slots at byte offsets 0, 8, ..., 88. unionBB
	 * derives its loop bound from this constant, so every incoming buffer measure must be at least
	 * this long. If one is shorter, getLong throws IndexOutOfBoundsException partway through the
	 * add.
	 */
	private static final int SIZE_ACT_BYTE_BUFFER = 96;

	/**
	 * Output sets are built once per reducer instance and refilled for each key of their cube. The
	 * branch that owns a set overwrites every measure it writes there before calling
	 * context.write, so totals from an earlier key are replaced, not added to.
	 */
	private MeasureSet CPTInPrspLandingValues = CPTInPrspLandingMeasure.newMeasureSet();
	private MeasureSet CPTInCsLandingValues = CPTInCsLandingMeasure.newMeasureSet();
	private MeasureSet CPTInPrsEgPopValues = CPTInPrsEgPopMeasure.newMeasureSet();
	private MeasureSet CPTEgRtrPopValues = CPTEgRtrPopMeasure.newMeasureSet();
	private MeasureSet CPTInRtrPopValues = CPTInRtrPopMeasure.newMeasureSet();
	private MeasureSet CPTEgPrsInPopValues = CPTEgPrsInPopMeasure.newMeasureSet();
	private MeasureSet CPTInPrLandingValues = CPTInPrLandingMeasure.newMeasureSet();
	private MeasureSet CPTEgPrLandingValues = CPTEgPrLandingMeasure
			.newMeasureSet();
	private MeasureSet CPTEgCsLandingValues = CPTEgCsLandingMeasure.newMeasureSet();
	private MeasureSet CPTEgPrspLandingValues = CPTEgPrspLandingMeasure.newMeasureSet();

	/**
	 * Same role as the Values fields despite the different suffix: each set is filled and written
	 * only by the branch whose cube id matches its measure class.
	 */
	private MeasureSet CPTInIFLandingCubeMes =  CPTInIFLdgMeasure.newMeasureSet();
	private MeasureSet CPTEgIFLandingCubeMes =  CPTEgIFLdgMeasure.newMeasureSet();
	private MeasureSet CPTInIFPortsCubeMes =  CPTInIFPortsMeasure.newMeasureSet();
	private MeasureSet CPTEgIFPortsCubeMes =  CPTEgIFPortsMeasure.newMeasureSet();
	private MeasureSet CPTInPopRtrIntMes =  CPTInPopRtrIntMeasure.newMeasureSet();
	private MeasureSet CPTEgPopRtrIntMes =  CPTEgPopRtrIntMeasure.newMeasureSet();

	private MeasureSet CPTInCsPortsValues = CPTInCsPortsMeasure.newMeasureSet();
	private MeasureSet CPTInPrsPortsValues = CPTInPrsPortsMeasure.newMeasureSet();
	private MeasureSet CPTEgPrsPortsValues = CPTEgPrsPortsMeasure
			.newMeasureSet();
	private MeasureSet CPTInPrPortsValues = CPTInPrPortsMeasure.newMeasureSet();
	private MeasureSet CPTEgPrPortsValues = CPTEgPrPortsMeasure.newMeasureSet();
	private MeasureSet CPTInNeighbourValues = CPTInNeighbourMeasure.newMeasureSet();
	private MeasureSet CPTEgNeighbourValues = CPTEgNeighbourMeasure
			.newMeasureSet();
	/**
	 * Interaction sets receive seven converted buffers and seven long sums per key; the AS-path
	 * sets below receive one buffer and one long sum.
	 */
	private MeasureSet IngressInteractionValues = IngressInteractionCube_newMeasure.newMeasureSet();
	private MeasureSet EgressInteractionValues = EgressInteractionCube_newMeasure.newMeasureSet();
	private MeasureSet CPTEgCsPortsValues = CPTEgCsPortsMeasure
			.newMeasureSet();
	private MeasureSet EgressASPathCube_tmpValues = EgressASPathCube_tmpMeasure.newMeasureSet();
	private MeasureSet IngressASPathCube_tmpValues = IngressASPathCube_tmpMeasure.newMeasureSet();
	private MeasureSet EgressASPathCubeIF_tmpValues = EgressASPathCubeIF_tmpMeasure.newMeasureSet();
	private MeasureSet IngressASPathCubeIF_tmpValues = IngressASPathCubeIF_tmpMeasure.newMeasureSet();



	/**
	 * Scratch accumulators shared by all branches, one per counter family. A branch reads back
	 * only those it has added into since the reset at the start of the current reduce call; the
	 * rest stay zero for that key.
	 */
	private ByteBuffer local_b = ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);
	private ByteBuffer regional_b = ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);
	private ByteBuffer cont_b = ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);
	private ByteBuffer xatlantic_b = ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);
	private ByteBuffer xpacific_b = ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);
	private ByteBuffer xothers_b = ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);
	/**
	 * resBuff2 collects the CPT_TTS_B counters in most branches. In the two interaction branches
	 * it collects the Buffer measure instead. Every buffer-merging branch uses it.
	 */
	private ByteBuffer resBuff2 = ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);
	/**
	 * on_b and off_b are touched only by the two Cs landing branches. bitm_b is touched by the Cs
	 * landing, Pr landing and IF landing branches.
	 */
	private ByteBuffer on_b = ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);
	private ByteBuffer off_b = ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);
	private ByteBuffer bitm_b = ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);


		
	/**
	 * Never written after allocation, so its backing array keeps the zeros ByteBuffer.allocate
	 * gives it. That array is the source the scratch buffers are overwritten from on every call.
	 */
	private final ByteBuffer EMPTY_ACT_BYTE_BUFFER = ByteBuffer.allocate(SIZE_ACT_BYTE_BUFFER);



	/**
	 * Picks one branch by cube id, folds every MeasureSet in values into the scratch buffers or
	 * local long sums, then stores the results and writes exactly one output set for the key.
	 * values is iterated once per call. If values yields nothing, the loop body never runs and the
	 * written totals come from zeroed buffers and zero sums.
	 */
	@Override
	public void reduce(DimensionSet key, Iterable<MeasureSet> values,
			Context context) throws IOException, InterruptedException {
		
		// Read once and compared against CubeName ids in the fixed order of the if-chain below, so
		// the first equal id decides the branch.
		int cubeId = key.getCubeId();
		// clear resets position to 0 and limit to 96 without changing the bytes. This lets the
		// following put write the full 96 bytes from offset 0; without it, a put on a buffer left
		// at position 96 would throw BufferOverflowException.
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

		// Copying 96 zero bytes wipes the previous key's totals, since every branch adds into
		// these buffers rather than assigning them. After the put the position sits at 96, which
		// unionBB ignores because it uses absolute offsets.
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


		// Ingress Prsp landing: besides the seven counter buffers, merges CPT_Buffer2 through a
		// CompressedSet union kept in a separate local buffer.
		if (cubeId == CubeName.CPTInPrspLanding.getId()) {
			// A fresh CompressedSet and starting buffer per call keep this key's merged set apart
			// from earlier keys, the same way the reset above does for the counters.
			CompressedSet cs = new CompressedSet();
			ByteBuffer resBuff = cs.newByteBuffer();
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				// cs.union's result replaces resBuff, so each later value is merged into the
				// accumulated set rather than into the empty starting buffer.
				resBuff = cs.union(resBuff, ((CPTInPrspLandingMeasure.CPT_Buffer2.getCISByteBuffer(mSet))));
				// Each counter family is added slot by slot. For example, two inputs whose
				// CPT_TTS_B slot 0 holds 4 and 6 leave slot 0 of resBuff2 at 0 + 4 + 6 = 10.
				resBuff2 = unionBB(resBuff2, (CPTInPrspLandingMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
				local_b = unionBB(local_b, (CPTInPrspLandingMeasure.CPT_Loc_BB.getCISByteBuffer(mSet)));
				regional_b = unionBB(regional_b, (CPTInPrspLandingMeasure.CPT_Reg_BB.getCISByteBuffer(mSet)));
				cont_b = unionBB(cont_b, (CPTInPrspLandingMeasure.CPT_Con_BB.getCISByteBuffer(mSet)));
				xatlantic_b = unionBB(xatlantic_b, (CPTInPrspLandingMeasure.CPT_XAt_BB.getCISByteBuffer(mSet)));
				xpacific_b = unionBB(xpacific_b, (CPTInPrspLandingMeasure.CPT_XPa_BB.getCISByteBuffer(mSet)));
				xothers_b = unionBB(xothers_b, (CPTInPrspLandingMeasure.CPT_XOt_BB.getCISByteBuffer(mSet)));
			}
			// Conversion runs once per measure, after all inputs have been added, so convertBB
			// always sees the complete total for the key.
			CPTInPrspLandingMeasure.CPT_Loc_BB.setCISByteBuffer(CPTInPrspLandingValues, (Measure2ByteNonNegative.convertBB(local_b)));
			CPTInPrspLandingMeasure.CPT_Con_BB.setCISByteBuffer(CPTInPrspLandingValues, (Measure2ByteNonNegative.convertBB(cont_b)));
			CPTInPrspLandingMeasure.CPT_Reg_BB.setCISByteBuffer(CPTInPrspLandingValues, (Measure2ByteNonNegative.convertBB(regional_b)));
			CPTInPrspLandingMeasure.CPT_XAt_BB.setCISByteBuffer(CPTInPrspLandingValues, (Measure2ByteNonNegative.convertBB(xatlantic_b)));
			CPTInPrspLandingMeasure.CPT_XOt_BB.setCISByteBuffer(CPTInPrspLandingValues, (Measure2ByteNonNegative.convertBB(xothers_b)));
			CPTInPrspLandingMeasure.CPT_XPa_BB.setCISByteBuffer(CPTInPrspLandingValues, (Measure2ByteNonNegative.convertBB(xpacific_b)));
			CPTInPrspLandingMeasure.CPT_TTS_B.setCISByteBuffer(CPTInPrspLandingValues, (Measure2ByteNonNegative.convertBB(resBuff2)));
			// Unlike the counter measures, the CompressedSet union is stored as returned, without
			// passing through convertBB.
			CPTInPrspLandingMeasure.CPT_Buffer2.setCISByteBuffer(CPTInPrspLandingValues, resBuff);
			// The incoming key is reused as the output key, so the merged set stays under the same
			// dimensions and cube id.
			context.write(key, CPTInPrspLandingValues);

		}

		else if (cubeId == CubeName.CPTEgPrspLanding.getId()) {

			// Egress Prsp landing mirrors the ingress branch measure for measure, reading from and
			// writing to CPTEgPrspLandingMeasure and its own output set.
			CompressedSet cs = new CompressedSet();
			ByteBuffer resBuff = cs.newByteBuffer();
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff = cs.union(resBuff, (CPTEgPrspLandingMeasure.CPT_Buffer2
						.getCISByteBuffer(mSet)));
				resBuff2 = unionBB(resBuff2, (CPTEgPrspLandingMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));

				local_b = unionBB(local_b, (CPTEgPrspLandingMeasure.CPT_Loc_BB.getCISByteBuffer(mSet)));
				regional_b = unionBB(regional_b, (CPTEgPrspLandingMeasure.CPT_Reg_BB.getCISByteBuffer(mSet)));
				cont_b = unionBB(cont_b, (CPTEgPrspLandingMeasure.CPT_Con_BB.getCISByteBuffer(mSet)));
				xatlantic_b = unionBB(xatlantic_b, (CPTEgPrspLandingMeasure.CPT_XAt_BB.getCISByteBuffer(mSet)));
				xpacific_b = unionBB(xpacific_b, (CPTEgPrspLandingMeasure.CPT_XPa_BB.getCISByteBuffer(mSet)));
				xothers_b = unionBB(xothers_b, (CPTEgPrspLandingMeasure.CPT_XOt_BB.getCISByteBuffer(mSet)));

			}
			CPTEgPrspLandingMeasure.CPT_Loc_BB.setCISByteBuffer(CPTEgPrspLandingValues, (Measure2ByteNonNegative.convertBB(local_b)));
			CPTEgPrspLandingMeasure.CPT_Con_BB.setCISByteBuffer(CPTEgPrspLandingValues, (Measure2ByteNonNegative.convertBB(cont_b)));
			CPTEgPrspLandingMeasure.CPT_Reg_BB.setCISByteBuffer(CPTEgPrspLandingValues, (Measure2ByteNonNegative.convertBB(regional_b)));
			CPTEgPrspLandingMeasure.CPT_XAt_BB.setCISByteBuffer(CPTEgPrspLandingValues, (Measure2ByteNonNegative.convertBB(xatlantic_b)));
			CPTEgPrspLandingMeasure.CPT_XOt_BB.setCISByteBuffer(CPTEgPrspLandingValues, (Measure2ByteNonNegative.convertBB(xothers_b)));
			CPTEgPrspLandingMeasure.CPT_XPa_BB.setCISByteBuffer(CPTEgPrspLandingValues, (Measure2ByteNonNegative.convertBB(xpacific_b)));
			CPTEgPrspLandingMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgPrspLandingValues, (Measure2ByteNonNegative.convertBB(resBuff2)));
			CPTEgPrspLandingMeasure.CPT_Buffer2.setCISByteBuffer(CPTEgPrspLandingValues, resBuff);
			context.write(key, CPTEgPrspLandingValues);

		}

		else if (cubeId == CubeName.CPTInCsLanding.getId()) {
			
			// Ingress Cs landing merges ten buffers: the total, the six counter families shared
			// with other landing cubes, and the On_net, Off_net and Bit_Miles buffers. No
			// CompressedSet is involved here.
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (CPTInCsLandingMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
				local_b = unionBB(local_b, (CPTInCsLandingMeasure.CPT_Loc_BB.getCISByteBuffer(mSet)));
				regional_b = unionBB(regional_b, (CPTInCsLandingMeasure.CPT_Reg_BB.getCISByteBuffer(mSet)));
				cont_b = unionBB(cont_b, (CPTInCsLandingMeasure.CPT_Con_BB.getCISByteBuffer(mSet)));

				xatlantic_b = unionBB(xatlantic_b, (CPTInCsLandingMeasure.CPT_XAt_BB.getCISByteBuffer(mSet)));
				xpacific_b = unionBB(xpacific_b, (CPTInCsLandingMeasure.CPT_XPa_BB.getCISByteBuffer(mSet)));
				xothers_b = unionBB(xothers_b, (CPTInCsLandingMeasure.CPT_XOt_BB.getCISByteBuffer(mSet)));
				on_b = unionBB(on_b, (CPTInCsLandingMeasure.CPT_On_net_BB.getCISByteBuffer(mSet)));
				off_b = unionBB(off_b, (CPTInCsLandingMeasure.CPT_Off_net_BB.getCISByteBuffer(mSet)));
				bitm_b = unionBB(bitm_b, (CPTInCsLandingMeasure.CPT_Bit_Miles_BB.getCISByteBuffer(mSet)));

			}
			// The ten set calls below write one converted total per measure, each reading the
			// scratch buffer it was accumulated in above.
			CPTInCsLandingMeasure.CPT_Loc_BB.setCISByteBuffer(CPTInCsLandingValues, (Measure2ByteNonNegative.convertBB(local_b)));
			CPTInCsLandingMeasure.CPT_Con_BB.setCISByteBuffer(CPTInCsLandingValues, (Measure2ByteNonNegative.convertBB(cont_b)));
			CPTInCsLandingMeasure.CPT_Reg_BB.setCISByteBuffer(CPTInCsLandingValues, (Measure2ByteNonNegative.convertBB(regional_b)));
			CPTInCsLandingMeasure.CPT_XAt_BB.setCISByteBuffer(CPTInCsLandingValues, (Measure2ByteNonNegative.convertBB(xatlantic_b)));
			CPTInCsLandingMeasure.CPT_XOt_BB.setCISByteBuffer(CPTInCsLandingValues, (Measure2ByteNonNegative.convertBB(xothers_b)));
			CPTInCsLandingMeasure.CPT_XPa_BB.setCISByteBuffer(CPTInCsLandingValues, (Measure2ByteNonNegative.convertBB(xpacific_b)));
			// These three measures exist only in the Cs landing branches among those that convert
			// on_b and off_b.
			CPTInCsLandingMeasure.CPT_On_net_BB.setCISByteBuffer(CPTInCsLandingValues, (Measure2ByteNonNegative.convertBB(on_b)));
			CPTInCsLandingMeasure.CPT_Off_net_BB.setCISByteBuffer(CPTInCsLandingValues, (Measure2ByteNonNegative.convertBB(off_b)));
			CPTInCsLandingMeasure.CPT_Bit_Miles_BB.setCISByteBuffer(CPTInCsLandingValues, (Measure2ByteNonNegative.convertBB(bitm_b)));
			CPTInCsLandingMeasure.CPT_TTS_B.setCISByteBuffer(CPTInCsLandingValues, (Measure2ByteNonNegative.convertBB(resBuff2)));
			context.write(key, CPTInCsLandingValues);

		}

		else if (cubeId == CubeName.CPTEgCsLanding.getId()) {
			// Egress Cs landing uses the same ten accumulators as the ingress branch, reading
			// CPTEgCsLandingMeasure fields and writing CPTEgCsLandingValues.
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (CPTEgCsLandingMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
				local_b = unionBB(local_b, (CPTEgCsLandingMeasure.CPT_Loc_BB.getCISByteBuffer(mSet)));
				regional_b = unionBB(regional_b, (CPTEgCsLandingMeasure.CPT_Reg_BB.getCISByteBuffer(mSet)));
				cont_b = unionBB(cont_b, (CPTEgCsLandingMeasure.CPT_Con_BB.getCISByteBuffer(mSet)));

				xatlantic_b = unionBB(xatlantic_b, (CPTEgCsLandingMeasure.CPT_XAt_BB.getCISByteBuffer(mSet)));
				xpacific_b = unionBB(xpacific_b, (CPTEgCsLandingMeasure.CPT_XPa_BB.getCISByteBuffer(mSet)));
				xothers_b = unionBB(xothers_b, (CPTEgCsLandingMeasure.CPT_XOt_BB.getCISByteBuffer(mSet)));
				on_b = unionBB(on_b, (CPTEgCsLandingMeasure.CPT_On_net_BB.getCISByteBuffer(mSet)));
				off_b = unionBB(off_b, (CPTEgCsLandingMeasure.CPT_Off_net_BB.getCISByteBuffer(mSet)));
				bitm_b = unionBB(bitm_b, (CPTEgCsLandingMeasure.CPT_Bit_Miles_BB.getCISByteBuffer(mSet)));


			}
			CPTEgCsLandingMeasure.CPT_Loc_BB.setCISByteBuffer(CPTEgCsLandingValues, (Measure2ByteNonNegative.convertBB(local_b)));
			CPTEgCsLandingMeasure.CPT_Con_BB.setCISByteBuffer(CPTEgCsLandingValues, (Measure2ByteNonNegative.convertBB(cont_b)));
			CPTEgCsLandingMeasure.CPT_Reg_BB.setCISByteBuffer(CPTEgCsLandingValues, (Measure2ByteNonNegative.convertBB(regional_b)));
			CPTEgCsLandingMeasure.CPT_XAt_BB.setCISByteBuffer(CPTEgCsLandingValues, (Measure2ByteNonNegative.convertBB(xatlantic_b)));
			CPTEgCsLandingMeasure.CPT_XOt_BB.setCISByteBuffer(CPTEgCsLandingValues, (Measure2ByteNonNegative.convertBB(xothers_b)));
			CPTEgCsLandingMeasure.CPT_XPa_BB.setCISByteBuffer(CPTEgCsLandingValues, (Measure2ByteNonNegative.convertBB(xpacific_b)));
			CPTEgCsLandingMeasure.CPT_On_net_BB.setCISByteBuffer(CPTEgCsLandingValues, (Measure2ByteNonNegative.convertBB(on_b)));
			CPTEgCsLandingMeasure.CPT_Off_net_BB.setCISByteBuffer(CPTEgCsLandingValues, (Measure2ByteNonNegative.convertBB(off_b)));
			CPTEgCsLandingMeasure.CPT_Bit_Miles_BB.setCISByteBuffer(CPTEgCsLandingValues, (Measure2ByteNonNegative.convertBB(bitm_b)));
			CPTEgCsLandingMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgCsLandingValues, (Measure2ByteNonNegative.convertBB(resBuff2)));
			context.write(key, CPTEgCsLandingValues);

		}

		else if (cubeId == CubeName.CPTInCsPorts.getId()){
			// Ports-style branch: only CPT_TTS_B is merged, so of the ten zeroed scratch buffers
			// only resBuff2 is read back and written.
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (CPTInCsPortsMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
			}
			CPTInCsPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTInCsPortsValues, (Measure2ByteNonNegative.convertBB(resBuff2)));
			context.write(key, CPTInCsPortsValues);

		}

		else if (cubeId == CubeName.CPTEgCsPorts.getId()){
			// Egress counterpart of the Cs ports branch, same single-buffer merge.
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (CPTEgCsPortsMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
			}

			CPTEgCsPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgCsPortsValues, (Measure2ByteNonNegative.convertBB(resBuff2)));
			context.write(key, CPTEgCsPortsValues);

		}

		else if (cubeId == CubeName.CPTInNeighbour.getId()){
			// Ingress neighbour cube: one CPT_TTS_B total per key, nothing else merged or written.
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (CPTInNeighbourMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
			}

			CPTInNeighbourMeasure.CPT_TTS_B.setCISByteBuffer(CPTInNeighbourValues, (Measure2ByteNonNegative.convertBB(resBuff2)));
			context.write(key, CPTInNeighbourValues);

		}

		else if (cubeId == CubeName.IngressInteractionCube_new.getId()){
			// Long sums live in locals that start at zero on each call, so unlike the scratch
			// buffers they need no explicit reset.
			long tts_b = 0,ilocal_b = 0,iregional_b = 0,icont_b = 0,ixatlantic_b = 0,ixpacific_b = 0,ixothers_b = 0;

			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				// In this cube the total counters sit in the Buffer measure, not CPT_TTS_B, yet
				// accumulate into the same resBuff2 scratch buffer.
				resBuff2 = unionBB(resBuff2, (IngressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mSet)));
				local_b = unionBB(local_b, (IngressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mSet)));
				regional_b = unionBB(regional_b, (IngressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mSet)));
				cont_b = unionBB(cont_b, (IngressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mSet)));
				xatlantic_b = unionBB(xatlantic_b, (IngressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mSet)));
				xpacific_b = unionBB(xpacific_b, (IngressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mSet)));
				xothers_b = unionBB(xothers_b, (IngressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mSet)));

				 // Plain long addition with no overflow check. For example, Long.MAX_VALUE plus 1
				 // wraps to Long.MIN_VALUE, and that value would be stored as the key's total.
				 tts_b  +=IngressInteractionCube_newMeasure.DOB_TTS_B.getLong(mSet);
				 ilocal_b  +=IngressInteractionCube_newMeasure.DOB_Loc_B.getLong(mSet);
				 iregional_b  +=IngressInteractionCube_newMeasure.DOB_Reg_B.getLong(mSet);
				 icont_b  +=IngressInteractionCube_newMeasure.DOB_Con_B.getLong(mSet);
				 ixatlantic_b  +=IngressInteractionCube_newMeasure.DOB_XAt_B.getLong(mSet);
				 ixpacific_b  +=IngressInteractionCube_newMeasure.DOB_XPa_B.getLong(mSet);
				 ixothers_b  +=IngressInteractionCube_newMeasure.DOB_XOt_B.getLong(mSet);
			}
			// Long sums are stored as computed, while the seven buffer totals below each pass
			// through convertBB first.
			IngressInteractionCube_newMeasure.DOB_TTS_B.setLong(IngressInteractionValues, tts_b);
			IngressInteractionCube_newMeasure.DOB_Loc_B.setLong(IngressInteractionValues, ilocal_b);
			IngressInteractionCube_newMeasure.DOB_Reg_B.setLong(IngressInteractionValues, iregional_b);
			IngressInteractionCube_newMeasure.DOB_Con_B.setLong(IngressInteractionValues, icont_b);
			IngressInteractionCube_newMeasure.DOB_XAt_B.setLong(IngressInteractionValues, ixatlantic_b);
			IngressInteractionCube_newMeasure.DOB_XPa_B.setLong(IngressInteractionValues, ixpacific_b);
			IngressInteractionCube_newMeasure.DOB_XOt_B.setLong(IngressInteractionValues, ixothers_b);
			

			IngressInteractionCube_newMeasure.Buffer.setCISByteBuffer(IngressInteractionValues, (Measure2ByteNonNegative.convertBB(resBuff2)));
			IngressInteractionCube_newMeasure.Loc_BB.setCISByteBuffer(IngressInteractionValues, (Measure2ByteNonNegative.convertBB(local_b)));
			IngressInteractionCube_newMeasure.Reg_BB.setCISByteBuffer(IngressInteractionValues, (Measure2ByteNonNegative.convertBB(regional_b)));
			IngressInteractionCube_newMeasure.Con_BB.setCISByteBuffer(IngressInteractionValues, (Measure2ByteNonNegative.convertBB(cont_b)));
			IngressInteractionCube_newMeasure.XAt_BB.setCISByteBuffer(IngressInteractionValues, (Measure2ByteNonNegative.convertBB(xatlantic_b)));
			IngressInteractionCube_newMeasure.XPa_BB.setCISByteBuffer(IngressInteractionValues, (Measure2ByteNonNegative.convertBB(xpacific_b)));
			IngressInteractionCube_newMeasure.XOt_BB.setCISByteBuffer(IngressInteractionValues, (Measure2ByteNonNegative.convertBB(xothers_b)));
			// One write per key carries both the seven long sums and the seven converted buffers.
			context.write(key, IngressInteractionValues);

		}

		else if (cubeId == CubeName.CPTInPrLanding.getId())
		{
			// Ingress Pr landing merges the total, the six shared counter families and Bit_Miles,
			// but not the On_net and Off_net buffers.
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (CPTInPrLandingMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
				local_b = unionBB(local_b, (CPTInPrLandingMeasure.CPT_Loc_BB.getCISByteBuffer(mSet)));
				regional_b = unionBB(regional_b, (CPTInPrLandingMeasure.CPT_Reg_BB.getCISByteBuffer(mSet)));
				cont_b = unionBB(cont_b, (CPTInPrLandingMeasure.CPT_Con_BB.getCISByteBuffer(mSet)));
				xatlantic_b = unionBB(xatlantic_b, (CPTInPrLandingMeasure.CPT_XAt_BB.getCISByteBuffer(mSet)));
				xpacific_b = unionBB(xpacific_b, (CPTInPrLandingMeasure.CPT_XPa_BB.getCISByteBuffer(mSet)));
				xothers_b = unionBB(xothers_b, (CPTInPrLandingMeasure.CPT_XOt_BB.getCISByteBuffer(mSet)));
				bitm_b = unionBB(bitm_b, (CPTInPrLandingMeasure.CPT_Bit_Miles_BB.getCISByteBuffer(mSet)));
			}
			// After the loop each of the eight totals is converted and stored in
			// CPTInPrLandingValues before the single write.
			CPTInPrLandingMeasure.CPT_Loc_BB.setCISByteBuffer(CPTInPrLandingValues, (Measure2ByteNonNegative.convertBB(local_b)));
			CPTInPrLandingMeasure.CPT_Con_BB.setCISByteBuffer(CPTInPrLandingValues, (Measure2ByteNonNegative.convertBB(cont_b)));
			CPTInPrLandingMeasure.CPT_Reg_BB.setCISByteBuffer(CPTInPrLandingValues, (Measure2ByteNonNegative.convertBB(regional_b)));
			CPTInPrLandingMeasure.CPT_XAt_BB.setCISByteBuffer(CPTInPrLandingValues, (Measure2ByteNonNegative.convertBB(xatlantic_b)));
			CPTInPrLandingMeasure.CPT_XOt_BB.setCISByteBuffer(CPTInPrLandingValues, (Measure2ByteNonNegative.convertBB(xothers_b)));
			CPTInPrLandingMeasure.CPT_XPa_BB.setCISByteBuffer(CPTInPrLandingValues, (Measure2ByteNonNegative.convertBB(xpacific_b)));
			CPTInPrLandingMeasure.CPT_Bit_Miles_BB.setCISByteBuffer(CPTInPrLandingValues, (Measure2ByteNonNegative.convertBB(bitm_b)));
			CPTInPrLandingMeasure.CPT_TTS_B.setCISByteBuffer(CPTInPrLandingValues, (Measure2ByteNonNegative.convertBB(resBuff2)));
			context.write(key, CPTInPrLandingValues);
		}

		else if (cubeId == CubeName.CPTInPrPorts.getId()){
			// Ingress Pr ports: single CPT_TTS_B merge, like the other ports branches.
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (CPTInPrPortsMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
			}
			CPTInPrPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTInPrPortsValues, (Measure2ByteNonNegative.convertBB(resBuff2)));
			context.write(key, CPTInPrPortsValues);

		}



		else if (cubeId == CubeName.CPTInPrsEgPop.getId())
		{
			// Ingress Prs-Eg-Pop merges the total and the six shared counter families, with no
			// Bit_Miles or on/off buffers.
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (CPTInPrsEgPopMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
				local_b = unionBB(local_b, (CPTInPrsEgPopMeasure.CPT_Loc_BB.getCISByteBuffer(mSet)));
				regional_b = unionBB(regional_b, (CPTInPrsEgPopMeasure.CPT_Reg_BB.getCISByteBuffer(mSet)));
				cont_b = unionBB(cont_b, (CPTInPrsEgPopMeasure.CPT_Con_BB.getCISByteBuffer(mSet)));
				xatlantic_b = unionBB(xatlantic_b, (CPTInPrsEgPopMeasure.CPT_XAt_BB.getCISByteBuffer(mSet)));
				xpacific_b = unionBB(xpacific_b, (CPTInPrsEgPopMeasure.CPT_XPa_BB.getCISByteBuffer(mSet)));
				xothers_b = unionBB(xothers_b, (CPTInPrsEgPopMeasure.CPT_XOt_BB.getCISByteBuffer(mSet)));

			}
			// Seven converted totals are stored here; bitm_b, on_b and off_b stay zero and are not
			// read in this branch.
			CPTInPrsEgPopMeasure.CPT_Loc_BB.setCISByteBuffer(CPTInPrsEgPopValues, (Measure2ByteNonNegative.convertBB(local_b)));
			CPTInPrsEgPopMeasure.CPT_Con_BB.setCISByteBuffer(CPTInPrsEgPopValues, (Measure2ByteNonNegative.convertBB(cont_b)));
			CPTInPrsEgPopMeasure.CPT_Reg_BB.setCISByteBuffer(CPTInPrsEgPopValues, (Measure2ByteNonNegative.convertBB(regional_b)));
			CPTInPrsEgPopMeasure.CPT_XAt_BB.setCISByteBuffer(CPTInPrsEgPopValues, (Measure2ByteNonNegative.convertBB(xatlantic_b)));
			CPTInPrsEgPopMeasure.CPT_XOt_BB.setCISByteBuffer(CPTInPrsEgPopValues, (Measure2ByteNonNegative.convertBB(xothers_b)));
			CPTInPrsEgPopMeasure.CPT_XPa_BB.setCISByteBuffer(CPTInPrsEgPopValues, (Measure2ByteNonNegative.convertBB(xpacific_b)));
			CPTInPrsEgPopMeasure.CPT_TTS_B.setCISByteBuffer(CPTInPrsEgPopValues, (Measure2ByteNonNegative.convertBB(resBuff2)));
			context.write(key, CPTInPrsEgPopValues);

		}


		else if (cubeId == CubeName.CPTInPrsPorts.getId()){
			// Ingress Prs ports: single CPT_TTS_B merge.
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (CPTInPrsPortsMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
			}
			CPTInPrsPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTInPrsPortsValues, (Measure2ByteNonNegative.convertBB(resBuff2)));
			context.write(key, CPTInPrsPortsValues);

		}

		else if (cubeId == CubeName.CPTEgNeighbour.getId()){
			// Egress neighbour cube, same single-buffer merge as the ingress neighbour branch.
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (CPTEgNeighbourMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
			}

			CPTEgNeighbourMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgNeighbourValues, (Measure2ByteNonNegative.convertBB(resBuff2)));
			context.write(key, CPTEgNeighbourValues);

		}

		else if (cubeId == CubeName.EgressInteractionCube_new.getId()){
			// Egress interaction mirrors the ingress interaction branch, summing the seven DOB
			// longs and unioning the seven buffers of EgressInteractionCube_newMeasure.
			long tts_b = 0,ilocal_b = 0,iregional_b = 0,icont_b = 0,ixatlantic_b = 0,ixpacific_b = 0,ixothers_b = 0;
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (EgressInteractionCube_newMeasure.Buffer.getCISByteBuffer(mSet)));
				local_b = unionBB(local_b, (EgressInteractionCube_newMeasure.Loc_BB.getCISByteBuffer(mSet)));
				regional_b = unionBB(regional_b, (EgressInteractionCube_newMeasure.Reg_BB.getCISByteBuffer(mSet)));
				cont_b = unionBB(cont_b, (EgressInteractionCube_newMeasure.Con_BB.getCISByteBuffer(mSet)));
				xatlantic_b = unionBB(xatlantic_b, (EgressInteractionCube_newMeasure.XAt_BB.getCISByteBuffer(mSet)));
				xpacific_b = unionBB(xpacific_b, (EgressInteractionCube_newMeasure.XPa_BB.getCISByteBuffer(mSet)));
				xothers_b = unionBB(xothers_b, (EgressInteractionCube_newMeasure.XOt_BB.getCISByteBuffer(mSet)));

				 // Same unchecked long addition as the ingress branch, so a running sum past
				 // Long.MAX_VALUE wraps negative.
				 tts_b  +=EgressInteractionCube_newMeasure.DOB_TTS_B.getLong(mSet);
				 ilocal_b  +=EgressInteractionCube_newMeasure.DOB_Loc_B.getLong(mSet);
				 iregional_b  +=EgressInteractionCube_newMeasure.DOB_Reg_B.getLong(mSet);
				 icont_b  +=EgressInteractionCube_newMeasure.DOB_Con_B.getLong(mSet);
				 ixatlantic_b  +=EgressInteractionCube_newMeasure.DOB_XAt_B.getLong(mSet);
				 ixpacific_b  +=EgressInteractionCube_newMeasure.DOB_XPa_B.getLong(mSet);
				 ixothers_b  +=EgressInteractionCube_newMeasure.DOB_XOt_B.getLong(mSet);


			}
			// The sums are stored unconverted, then the buffers are converted and stored before
			// the write.
			EgressInteractionCube_newMeasure.DOB_TTS_B.setLong(EgressInteractionValues, tts_b);
			EgressInteractionCube_newMeasure.DOB_Loc_B.setLong(EgressInteractionValues, ilocal_b);
			EgressInteractionCube_newMeasure.DOB_Reg_B.setLong(EgressInteractionValues, iregional_b);
			EgressInteractionCube_newMeasure.DOB_Con_B.setLong(EgressInteractionValues, icont_b);
			EgressInteractionCube_newMeasure.DOB_XAt_B.setLong(EgressInteractionValues, ixatlantic_b);
			EgressInteractionCube_newMeasure.DOB_XPa_B.setLong(EgressInteractionValues, ixpacific_b);
			EgressInteractionCube_newMeasure.DOB_XOt_B.setLong(EgressInteractionValues, ixothers_b);


			EgressInteractionCube_newMeasure.Buffer.setCISByteBuffer(EgressInteractionValues, (Measure2ByteNonNegative.convertBB(resBuff2)));
			EgressInteractionCube_newMeasure.Loc_BB.setCISByteBuffer(EgressInteractionValues, (Measure2ByteNonNegative.convertBB(local_b)));
			EgressInteractionCube_newMeasure.Reg_BB.setCISByteBuffer(EgressInteractionValues, (Measure2ByteNonNegative.convertBB(regional_b)));
			EgressInteractionCube_newMeasure.Con_BB.setCISByteBuffer(EgressInteractionValues, (Measure2ByteNonNegative.convertBB(cont_b)));
			EgressInteractionCube_newMeasure.XAt_BB.setCISByteBuffer(EgressInteractionValues, (Measure2ByteNonNegative.convertBB(xatlantic_b)));
			EgressInteractionCube_newMeasure.XPa_BB.setCISByteBuffer(EgressInteractionValues, (Measure2ByteNonNegative.convertBB(xpacific_b)));
			EgressInteractionCube_newMeasure.XOt_BB.setCISByteBuffer(EgressInteractionValues, (Measure2ByteNonNegative.convertBB(xothers_b)));
			context.write(key, EgressInteractionValues);

		}

		else if (cubeId == CubeName.CPTEgPrLanding.getId())
		{
			// Egress Pr landing: total, six shared families and Bit_Miles, matching the ingress Pr
			// landing branch.
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (CPTEgPrLandingMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
				local_b = unionBB(local_b, (CPTEgPrLandingMeasure.CPT_Loc_BB.getCISByteBuffer(mSet)));
				regional_b = unionBB(regional_b, (CPTEgPrLandingMeasure.CPT_Reg_BB.getCISByteBuffer(mSet)));
				cont_b = unionBB(cont_b, (CPTEgPrLandingMeasure.CPT_Con_BB.getCISByteBuffer(mSet)));
				xatlantic_b = unionBB(xatlantic_b, (CPTEgPrLandingMeasure.CPT_XAt_BB.getCISByteBuffer(mSet)));
				xpacific_b = unionBB(xpacific_b, (CPTEgPrLandingMeasure.CPT_XPa_BB.getCISByteBuffer(mSet)));
				xothers_b = unionBB(xothers_b, (CPTEgPrLandingMeasure.CPT_XOt_BB.getCISByteBuffer(mSet)));
				bitm_b = unionBB(bitm_b, (CPTEgPrLandingMeasure.CPT_Bit_Miles_BB.getCISByteBuffer(mSet)));
			}
			// Eight converted totals go into CPTEgPrLandingValues; on_b and off_b are not read
			// here.
			CPTEgPrLandingMeasure.CPT_Loc_BB.setCISByteBuffer(CPTEgPrLandingValues, (Measure2ByteNonNegative.convertBB(local_b)));
			CPTEgPrLandingMeasure.CPT_Con_BB.setCISByteBuffer(CPTEgPrLandingValues, (Measure2ByteNonNegative.convertBB(cont_b)));
			CPTEgPrLandingMeasure.CPT_Reg_BB.setCISByteBuffer(CPTEgPrLandingValues, (Measure2ByteNonNegative.convertBB(regional_b)));
			CPTEgPrLandingMeasure.CPT_XAt_BB.setCISByteBuffer(CPTEgPrLandingValues, (Measure2ByteNonNegative.convertBB(xatlantic_b)));
			CPTEgPrLandingMeasure.CPT_XOt_BB.setCISByteBuffer(CPTEgPrLandingValues, (Measure2ByteNonNegative.convertBB(xothers_b)));
			CPTEgPrLandingMeasure.CPT_XPa_BB.setCISByteBuffer(CPTEgPrLandingValues, (Measure2ByteNonNegative.convertBB(xpacific_b)));
			CPTEgPrLandingMeasure.CPT_Bit_Miles_BB.setCISByteBuffer(CPTEgPrLandingValues, (Measure2ByteNonNegative.convertBB(bitm_b)));
			CPTEgPrLandingMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgPrLandingValues, (Measure2ByteNonNegative.convertBB(resBuff2)));
			context.write(key, CPTEgPrLandingValues);

		}

		else if (cubeId == CubeName.CPTEgPrPorts.getId()){
			// Egress Pr ports: single CPT_TTS_B merge.
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (CPTEgPrPortsMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
			}


			CPTEgPrPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgPrPortsValues, (Measure2ByteNonNegative.convertBB(resBuff2)));
			context.write(key, CPTEgPrPortsValues);

		}

		else if (cubeId == CubeName.CPTEgPrsInPop.getId()){
			// Egress Prs-In-Pop merges the same seven buffers as the ingress Prs-Eg-Pop branch.
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (CPTEgPrsInPopMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
				local_b = unionBB(local_b, (CPTEgPrsInPopMeasure.CPT_Loc_BB.getCISByteBuffer(mSet)));
				regional_b = unionBB(regional_b, (CPTEgPrsInPopMeasure.CPT_Reg_BB.getCISByteBuffer(mSet)));
				cont_b = unionBB(cont_b, (CPTEgPrsInPopMeasure.CPT_Con_BB.getCISByteBuffer(mSet)));
				xatlantic_b = unionBB(xatlantic_b, (CPTEgPrsInPopMeasure.CPT_XAt_BB.getCISByteBuffer(mSet)));
				xpacific_b = unionBB(xpacific_b, (CPTEgPrsInPopMeasure.CPT_XPa_BB.getCISByteBuffer(mSet)));
				xothers_b = unionBB(xothers_b, (CPTEgPrsInPopMeasure.CPT_XOt_BB.getCISByteBuffer(mSet)));

			}
			// Seven converted totals stored before the single write for this key.
			CPTEgPrsInPopMeasure.CPT_Loc_BB.setCISByteBuffer(CPTEgPrsInPopValues, (Measure2ByteNonNegative.convertBB(local_b)));
			CPTEgPrsInPopMeasure.CPT_Con_BB.setCISByteBuffer(CPTEgPrsInPopValues, (Measure2ByteNonNegative.convertBB(cont_b)));
			CPTEgPrsInPopMeasure.CPT_Reg_BB.setCISByteBuffer(CPTEgPrsInPopValues, (Measure2ByteNonNegative.convertBB(regional_b)));
			CPTEgPrsInPopMeasure.CPT_XAt_BB.setCISByteBuffer(CPTEgPrsInPopValues, (Measure2ByteNonNegative.convertBB(xatlantic_b)));
			CPTEgPrsInPopMeasure.CPT_XOt_BB.setCISByteBuffer(CPTEgPrsInPopValues, (Measure2ByteNonNegative.convertBB(xothers_b)));
			CPTEgPrsInPopMeasure.CPT_XPa_BB.setCISByteBuffer(CPTEgPrsInPopValues, (Measure2ByteNonNegative.convertBB(xpacific_b)));
			CPTEgPrsInPopMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgPrsInPopValues, (Measure2ByteNonNegative.convertBB(resBuff2)));
			context.write(key, CPTEgPrsInPopValues);

		}

		else if (cubeId == CubeName.CPTInRtrPop.getId()){
			// Ingress router-pop cube: only CPT_TTS_B is merged and written.
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (CPTInRtrPopMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
			}
			CPTInRtrPopMeasure.CPT_TTS_B.setCISByteBuffer(CPTInRtrPopValues, (Measure2ByteNonNegative.convertBB(resBuff2)));
			context.write(key, CPTInRtrPopValues);
		}

		
		else if (cubeId == CubeName.CPTEgRtrPop.getId()){
			// Egress router-pop cube, same single-buffer merge.
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (CPTEgRtrPopMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
			}

			CPTEgRtrPopMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgRtrPopValues, (Measure2ByteNonNegative.convertBB(resBuff2)));
			context.write(key, CPTEgRtrPopValues);
		}

		
		else if (cubeId == CubeName.CPTEgPrsPorts.getId()){
			// Egress Prs ports: single CPT_TTS_B merge.
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (CPTEgPrsPortsMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
			}

			CPTEgPrsPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgPrsPortsValues, (Measure2ByteNonNegative.convertBB(resBuff2)));
			context.write(key, CPTEgPrsPortsValues);
		}
		
		else if (cubeId == CubeName.IngressASPathCube_tmp.getId()){
			// AS-path cubes keep both a counter buffer (CPT_TTS_B) and a plain long total (TTS_B).
			// Both are accumulated over the same values in one pass.
			long tts_b=0;
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (IngressASPathCube_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
				tts_b += IngressASPathCube_tmpMeasure.TTS_B.getLong(mSet);
			}

			// The long total is stored as summed, while the buffer goes through convertBB; both
			// are set before the write.
			IngressASPathCube_tmpMeasure.TTS_B.setLong(IngressASPathCube_tmpValues, tts_b);
			IngressASPathCube_tmpMeasure.CPT_TTS_B.setCISByteBuffer(IngressASPathCube_tmpValues, (Measure2ByteNonNegative.convertBB(resBuff2)));
			context.write(key, IngressASPathCube_tmpValues);
		}
		
		
		
		
		else if (cubeId == CubeName.EgressASPathCube_tmp.getId()){
			// Egress AS-path follows the ingress AS-path branch with EgressASPathCube_tmpMeasure
			// fields.
			long tts_b=0;
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (EgressASPathCube_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
				tts_b += EgressASPathCube_tmpMeasure.TTS_B.getLong(mSet);
			}

			EgressASPathCube_tmpMeasure.TTS_B.setLong(EgressASPathCube_tmpValues, tts_b);
			EgressASPathCube_tmpMeasure.CPT_TTS_B.setCISByteBuffer(EgressASPathCube_tmpValues, (Measure2ByteNonNegative.convertBB(resBuff2)));
			context.write(key, EgressASPathCube_tmpValues);
		}
		
		
		else if (cubeId == CubeName.IngressASPathCubeIF_tmp.getId()){
			// Interface variant of the ingress AS-path merge: one buffer union and one long sum
			// per value.
			long tts_b=0;
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (IngressASPathCubeIF_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
				tts_b += IngressASPathCubeIF_tmpMeasure.TTS_B.getLong(mSet);

			}

			// Set order matches the other AS-path branches: long total first, converted buffer
			// second.
			IngressASPathCubeIF_tmpMeasure.TTS_B.setLong(IngressASPathCubeIF_tmpValues, tts_b);
			IngressASPathCubeIF_tmpMeasure.CPT_TTS_B.setCISByteBuffer(IngressASPathCubeIF_tmpValues, (Measure2ByteNonNegative.convertBB(resBuff2)));

			context.write(key, IngressASPathCubeIF_tmpValues);
		}
		
		
		else if (cubeId == CubeName.EgressASPathCubeIF_tmp.getId()){
			// Interface variant of the egress AS-path merge, same buffer-plus-long pattern.
			long tts_b=0;
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (EgressASPathCubeIF_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
				tts_b += EgressASPathCubeIF_tmpMeasure.TTS_B.getLong(mSet);
			}

			EgressASPathCubeIF_tmpMeasure.TTS_B.setLong(EgressASPathCubeIF_tmpValues, tts_b);
			EgressASPathCubeIF_tmpMeasure.CPT_TTS_B.setCISByteBuffer(EgressASPathCubeIF_tmpValues, (Measure2ByteNonNegative.convertBB(resBuff2)));

			context.write(key, EgressASPathCubeIF_tmpValues);
		}

		else if (cubeId == CubeName.CPTEgIFLdg.getId())
		{
			// Egress interface landing merges the same eight buffers as the Pr landing branches
			// and writes them into CPTEgIFLandingCubeMes.
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (CPTEgIFLdgMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
				local_b = unionBB(local_b, (CPTEgIFLdgMeasure.CPT_Loc_BB.getCISByteBuffer(mSet)));
				regional_b = unionBB(regional_b, (CPTEgIFLdgMeasure.CPT_Reg_BB.getCISByteBuffer(mSet)));
				cont_b = unionBB(cont_b, (CPTEgIFLdgMeasure.CPT_Con_BB.getCISByteBuffer(mSet)));
				xatlantic_b = unionBB(xatlantic_b, (CPTEgIFLdgMeasure.CPT_XAt_BB.getCISByteBuffer(mSet)));
				xpacific_b = unionBB(xpacific_b, (CPTEgIFLdgMeasure.CPT_XPa_BB.getCISByteBuffer(mSet)));
				xothers_b = unionBB(xothers_b, (CPTEgIFLdgMeasure.CPT_XOt_BB.getCISByteBuffer(mSet)));
				bitm_b = unionBB(bitm_b, (CPTEgIFLdgMeasure.CPT_Bit_Miles_BB.getCISByteBuffer(mSet)));
			}
			// All eight totals are converted and set before the write; here Bit_Miles is stored
			// last instead of before the total.
			CPTEgIFLdgMeasure.CPT_Loc_BB.setCISByteBuffer(CPTEgIFLandingCubeMes, (Measure2ByteNonNegative.convertBB(local_b)));
			CPTEgIFLdgMeasure.CPT_Con_BB.setCISByteBuffer(CPTEgIFLandingCubeMes, (Measure2ByteNonNegative.convertBB(cont_b)));
			CPTEgIFLdgMeasure.CPT_Reg_BB.setCISByteBuffer(CPTEgIFLandingCubeMes, (Measure2ByteNonNegative.convertBB(regional_b)));
			CPTEgIFLdgMeasure.CPT_XAt_BB.setCISByteBuffer(CPTEgIFLandingCubeMes, (Measure2ByteNonNegative.convertBB(xatlantic_b)));
			CPTEgIFLdgMeasure.CPT_XOt_BB.setCISByteBuffer(CPTEgIFLandingCubeMes, (Measure2ByteNonNegative.convertBB(xothers_b)));
			CPTEgIFLdgMeasure.CPT_XPa_BB.setCISByteBuffer(CPTEgIFLandingCubeMes, (Measure2ByteNonNegative.convertBB(xpacific_b)));
			CPTEgIFLdgMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgIFLandingCubeMes, (Measure2ByteNonNegative.convertBB(resBuff2)));
			CPTEgIFLdgMeasure.CPT_Bit_Miles_BB.setCISByteBuffer(CPTEgIFLandingCubeMes, (Measure2ByteNonNegative.convertBB(bitm_b)));
			context.write(key, CPTEgIFLandingCubeMes);
		}

		else if (cubeId == CubeName.CPTInIFLdg.getId())
		{

			// Ingress interface landing, same eight-buffer merge as the egress branch, writing
			// CPTInIFLandingCubeMes.
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (CPTInIFLdgMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
				local_b = unionBB(local_b, (CPTInIFLdgMeasure.CPT_Loc_BB.getCISByteBuffer(mSet)));
				regional_b = unionBB(regional_b, (CPTInIFLdgMeasure.CPT_Reg_BB.getCISByteBuffer(mSet)));
				cont_b = unionBB(cont_b, (CPTInIFLdgMeasure.CPT_Con_BB.getCISByteBuffer(mSet)));
				xatlantic_b = unionBB(xatlantic_b, (CPTInIFLdgMeasure.CPT_XAt_BB.getCISByteBuffer(mSet)));
				xpacific_b = unionBB(xpacific_b, (CPTInIFLdgMeasure.CPT_XPa_BB.getCISByteBuffer(mSet)));
				xothers_b = unionBB(xothers_b, (CPTInIFLdgMeasure.CPT_XOt_BB.getCISByteBuffer(mSet)));
				bitm_b = unionBB(bitm_b, (CPTInIFLdgMeasure.CPT_Bit_Miles_BB.getCISByteBuffer(mSet)));
			}
			// Eight converted totals stored, then one write for the key.
			CPTInIFLdgMeasure.CPT_Loc_BB.setCISByteBuffer(CPTInIFLandingCubeMes, (Measure2ByteNonNegative.convertBB(local_b)));
			CPTInIFLdgMeasure.CPT_Con_BB.setCISByteBuffer(CPTInIFLandingCubeMes, (Measure2ByteNonNegative.convertBB(cont_b)));
			CPTInIFLdgMeasure.CPT_Reg_BB.setCISByteBuffer(CPTInIFLandingCubeMes, (Measure2ByteNonNegative.convertBB(regional_b)));
			CPTInIFLdgMeasure.CPT_XAt_BB.setCISByteBuffer(CPTInIFLandingCubeMes, (Measure2ByteNonNegative.convertBB(xatlantic_b)));
			CPTInIFLdgMeasure.CPT_XOt_BB.setCISByteBuffer(CPTInIFLandingCubeMes, (Measure2ByteNonNegative.convertBB(xothers_b)));
			CPTInIFLdgMeasure.CPT_XPa_BB.setCISByteBuffer(CPTInIFLandingCubeMes, (Measure2ByteNonNegative.convertBB(xpacific_b)));
			CPTInIFLdgMeasure.CPT_TTS_B.setCISByteBuffer(CPTInIFLandingCubeMes, (Measure2ByteNonNegative.convertBB(resBuff2)));
			CPTInIFLdgMeasure.CPT_Bit_Miles_BB.setCISByteBuffer(CPTInIFLandingCubeMes, (Measure2ByteNonNegative.convertBB(bitm_b)));
			context.write(key, CPTInIFLandingCubeMes);

		}

		else if (cubeId == CubeName.CPTInIFPorts.getId())
		{
			// Ingress interface ports: single CPT_TTS_B merge into CPTInIFPortsCubeMes.
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (CPTInIFPortsMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
			}
			CPTInIFPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTInIFPortsCubeMes, (Measure2ByteNonNegative.convertBB(resBuff2)));
			context.write(key, CPTInIFPortsCubeMes);

		}

		else if (cubeId == CubeName.CPTEgIFPorts.getId())
		{
			// Egress interface ports: single CPT_TTS_B merge into CPTEgIFPortsCubeMes.
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (CPTEgIFPortsMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
			}
			CPTEgIFPortsMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgIFPortsCubeMes, (Measure2ByteNonNegative.convertBB(resBuff2)));
			context.write(key, CPTEgIFPortsCubeMes);

		}

		else if (cubeId == CubeName.CPTEgPopRtrInt.getId())
		{
			// Egress pop-router-int cube: single CPT_TTS_B merge.
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (CPTEgPopRtrIntMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));
			}
			CPTEgPopRtrIntMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgPopRtrIntMes, (Measure2ByteNonNegative.convertBB(resBuff2)));
			context.write(key, CPTEgPopRtrIntMes);

		}

		else if (cubeId == CubeName.CPTInPopRtrInt.getId())
		{
			// Ingress pop-router-int cube: single CPT_TTS_B merge, last of the recognised cube
			// ids.
			Iterator<MeasureSet> mSets = values.iterator();
			while (mSets.hasNext()) {
				MeasureSet mSet = mSets.next();
				resBuff2 = unionBB(resBuff2, (CPTInPopRtrIntMeasure.CPT_TTS_B.getCISByteBuffer(mSet)));

			}
			CPTInPopRtrIntMeasure.CPT_TTS_B.setCISByteBuffer(CPTInPopRtrIntMes, (Measure2ByteNonNegative.convertBB(resBuff2)));
			context.write(key, CPTInPopRtrIntMes);

		}

		else 
		{
			// Unmatched cube ids are handed to the base Reducer with the untouched values
			// iterable. The scratch buffers were still zeroed above, which is harmless since they
			// are reset again on the next call.
			super.reduce(key, values, context);
		}


	}

	// Adds b2 into b1 element-wise as 12 longs and returns b1.
	private ByteBuffer unionBB(ByteBuffer b1,ByteBuffer b2)
	{
		// Uses absolute offsets 0, 8, ..., 88, so neither buffer's position or limit moves. b1 is
		// modified in place, and each slot of b2 is read with b2's own byte order. For example,
		// slot 3 holding 7 in b1 and 5 in b2 becomes 12 at bytes 24 to 31 of b1. Sums wrap on long
		// overflow.
		for (int index = 0 ; index < SIZE_ACT_BYTE_BUFFER/8 ; ++index)
			b1.putLong(index*8, b1.getLong(index*8) + b2.getLong(index*8));
		// Returning b1 itself means callers' assignments like local_b = unionBB(local_b, x) leave
		// the field pointing at the same scratch buffer.
		return b1;
	}

}
