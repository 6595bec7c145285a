/*
 * Acts as a Hadoop combiner that merges the partial measure sets emitted for one dimension key
 * before they reach the reducer. setup reads the aggregation interval from the job configuration
 * and maps it to a granularity. It uses that granularity to size seven scratch byte buffers and a
 * zero template from a per-granularity length table, and it checks that the configured cube-name
 * class can be loaded. reduce reads the cube id from the key; for the byte-buffer cubes it zeroes
 * the scratch buffers, folds every incoming measure set into them through unionBB, and writes the
 * result into that cube's reusable output set. For the two report cubes it sums a single long
 * measure instead. setup must run before reduce, because the scratch buffers stay null until setup
 * allocates them.
 */
package com.welmerix.mapred.reflex.bizreflex.job.TopInteractions;

import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.reduce.Combiner;
import com.welmerix.mapred.reflex.bizreflex.common.Constants;
import com.welmerix.mapred.reflex.bizreflex.common.Measure2ByteNonNegative;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgBCBPInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgCPIntRptCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFBCBPInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIntPtoP_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrspBCBPInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTIFRecInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTIFSenInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInBCBPInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInCPIntRptCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFBCBPInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIntPtoP_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrspBCBPInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTRecInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTSenInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.bizreflex.job.AggregatedBizJob.AggJobConstants;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapreduce.Reducer;

/**
 * Holds one reusable output MeasureSet per handled cube and seven scratch ByteBuffers that every
 * byte-buffer branch of reduce shares. That state survives from one reduce call to the next, so
 * each branch resets it before use.
 */
public class TopIntCombiner extends Combiner {

	/**
	 * Output sets are built once per instance, one for each cube that reduce handles. A branch
	 * overwrites its measures in the set and writes the same object for every key of that cube.
	 */
	private MeasureSet CPTInBCBPIntValues = CPTInBCBPInt_tmpMeasure.newMeasureSet();
	private MeasureSet CPTSenIntValues = CPTSenInt_tmpMeasure.newMeasureSet();
	private MeasureSet CPTInCPIntRptCubeValues = CPTInCPIntRptCubeMeasure.newMeasureSet();
	private MeasureSet CPTEgCPIntRptCubeValues = CPTEgCPIntRptCubeMeasure.newMeasureSet();
	private MeasureSet CPTInIntPtoPValues = CPTInIntPtoP_tmpMeasure.newMeasureSet();
	private MeasureSet CPTEgIntPtoPValues = CPTEgIntPtoP_tmpMeasure.newMeasureSet();
	private MeasureSet CPTRecIntValues = CPTRecInt_tmpMeasure.newMeasureSet();
	private MeasureSet CPTInPrspBCBPIntValues = CPTInPrspBCBPInt_tmpMeasure.newMeasureSet();
	private MeasureSet CPTEgBCBPIntValues = CPTEgBCBPInt_tmpMeasure.newMeasureSet();
	private MeasureSet CPTEgPrspBCBPIntValues = CPTEgPrspBCBPInt_tmpMeasure.newMeasureSet();
	private MeasureSet CPTEgIFBCBPIntValues = CPTEgIFBCBPInt_tmpMeasure.newMeasureSet();
	private MeasureSet CPTInIFBCBPIntValues = CPTInIFBCBPInt_tmpMeasure.newMeasureSet();	
	private MeasureSet CPTIFRecIntValues = CPTIFRecInt_tmpMeasure.newMeasureSet();	
	private MeasureSet CPTIFSenIntValues = CPTIFSenInt_tmpMeasure.newMeasureSet();
	
	/**
	 * These fields are static, so every instance in the same JVM shares them, and each setup call
	 * overwrites them from that task's configuration.
	 */
	static AggJobConstants.TYPE_AGG_JOB typeAggJob ;
	static int aggregationInterval;
	
	/**
	 * Scratch accumulators, one per byte-buffer measure of a cube. They are null until setup
	 * allocates them, and during reduce they are reassigned to whatever unionBB returns.
	 */
	private ByteBuffer resBuff2 =null;
	private ByteBuffer resLoc_BB =null;
	private ByteBuffer resReg_BB =null;
	private ByteBuffer resCon_BB =null;
	private ByteBuffer resXAt_BB =null;
	private ByteBuffer resXPa_BB =null;
	private ByteBuffer resXOt_BB =null;
	/**
	 * ByteBuffer.allocate fills the template with zeros, and its backing array is copied into each
	 * scratch buffer to reset that buffer to all zeros.
	 */
	static ByteBuffer EMPTY_ACT_BYTE_BUFFER = null;
	
	static Logger LOGGER = new Logger(TopIntCombiner.class);
	
	/**
	 * Runs once per task before any reduce call and initializes every piece of state that reduce
	 * relies on.
	 */
	@Override
	public void setup(Reducer.Context context){
		Configuration conf = context.getConfiguration();
		// When the log-level property is present, it is passed to Logger.setDefaultLogLevel; when
		// it is absent, the level is left unchanged.
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if(overrideLogLevel != null)
			Logger.setDefaultLogLevel(overrideLogLevel);

		// Pick the aggregation granularity from the interval in seconds
		aggregationInterval=context.getConfiguration().getInt("com.welmerix.aggregationInterval",Constants.DEFAULT_AGGR_INTERVAL_BIZJobs);
		// HOUR is the fallback for any interval not matched below. An interval of 3600 stays HOUR,
		// and so does 172800, which lies between a day and a week.
		typeAggJob=AggJobConstants.TYPE_AGG_JOB.HOUR;
		// Only exact matches choose DAY (86400 seconds) or WEEK (604800 seconds), while anything
		// above a week, such as 2592000, chooses MONTH. When the property is missing, the default
		// from Constants goes through the same mapping.
		if(aggregationInterval==86400)
			typeAggJob=AggJobConstants.TYPE_AGG_JOB.DAY;
		else if(aggregationInterval==604800)
			typeAggJob=AggJobConstants.TYPE_AGG_JOB.WEEK;
		else if(aggregationInterval>604800)
			typeAggJob=AggJobConstants.TYPE_AGG_JOB.MONTH;
		
		
		// The enum ordinal indexes SIZE_ACT_BYTE_BUFFER, so that array must list its lengths in
		// the same order as the TYPE_AGG_JOB constants. All seven scratch buffers and the template
		// get the same length for the chosen granularity. A table shorter than the enum fails here
		// with ArrayIndexOutOfBoundsException.
		resBuff2 = ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);
		resLoc_BB = ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);
		resReg_BB = ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);
		resCon_BB = ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);
		resXAt_BB = ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);
		resXPa_BB = ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);
		resXOt_BB = ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);
		
		// The template gets the same length as the scratch buffers so that copying its whole array
		// into a cleared scratch buffer fills it exactly. A template longer than a scratch buffer
		// would make that put throw BufferOverflowException.
		EMPTY_ACT_BYTE_BUFFER = ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);
		
		// The property names a class. A missing property and a class that cannot be found both
		// stop the task with IllegalArgumentException. The null check throws inside the try, but
		// only ClassNotFoundException is caught, so that exception passes straight out.
		String cubeNameClass = conf.get("com.welmerix.mapred.cubename");
		try{
			if(cubeNameClass == null){
				throw new IllegalArgumentException("Property com.welmerix.mapred.cubename is not set in job's Main method");
			}
			// Class.forName loads and initializes the named class, so its static initializers run
			// during setup rather than at some later first use.
			Class.forName(cubeNameClass);
		}catch(ClassNotFoundException exc){
			throw new IllegalArgumentException("Failed to load CubeName class.");
		}
		
			
	}
		
	/**
	 * Called once per key with all partial measure sets grouped under it. Fourteen cube ids are
	 * handled: twelve merge seven byte-buffer measures and two sum one long. A key whose cube id
	 * matches none of them produces no output. The input key is always written back unchanged.
	 */
	@Override
	public void reduce(DimensionSet key, Iterable<MeasureSet> values,
			Context context) throws IOException, InterruptedException {

		// The cube id in the key alone selects the branch. Each branch reads the values only
		// through that cube's measure accessors, so the values are taken to have that cube's
		// layout.
		int cubeId = key.getCubeId();

		if(cubeId==CubeName.CPTInBCBPInt_tmp.getId()){

			// The reset has to come first, because the scratch buffers still hold the previous
			// key's union; without the copy, that union would be merged into this key's result.
			// clear only resets position and limit and leaves the bytes in place, which is why the
			// template copy follows it.
			resBuff2.clear();resBuff2.put(EMPTY_ACT_BYTE_BUFFER.array());
			resLoc_BB.clear();resLoc_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resReg_BB.clear();resReg_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resCon_BB.clear();resCon_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXAt_BB.clear();resXAt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXPa_BB.clear();resXPa_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXOt_BB.clear();resXOt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			// Folds each value in iteration order, and each of the seven measures is merged
			// independently into its own accumulator. With no values, the zeroed buffers would be
			// written unchanged.
			for(MeasureSet mSet: values){
				// unionBB may return a different buffer from the one passed in. The field is
				// therefore reassigned, and the returned buffer becomes the accumulator for the
				// next value and for later keys.
				resBuff2 = unionBB(resBuff2,CPTInBCBPInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
				resLoc_BB = unionBB(resLoc_BB,CPTInBCBPInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
				resReg_BB = unionBB(resReg_BB,CPTInBCBPInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
				resCon_BB = unionBB(resCon_BB,CPTInBCBPInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mSet));
				resXAt_BB = unionBB(resXAt_BB,CPTInBCBPInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
				resXPa_BB = unionBB(resXPa_BB,CPTInBCBPInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
				resXOt_BB = unionBB(resXOt_BB,CPTInBCBPInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
			}
			
			// Copies the seven accumulators into the cube's reusable output set. All seven are set
			// before the write, so none of these measures still holds a value from an earlier key
			// of this cube.
			CPTInBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTInBCBPIntValues,resBuff2);
			CPTInBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTInBCBPIntValues,resLoc_BB);
			CPTInBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTInBCBPIntValues,resReg_BB);
			CPTInBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTInBCBPIntValues,resCon_BB);
			CPTInBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTInBCBPIntValues,resXAt_BB);
			CPTInBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTInBCBPIntValues,resXPa_BB);
			CPTInBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTInBCBPIntValues,resXOt_BB);
			
			// The key is emitted as received, so the reducer groups the combined output exactly as
			// it would have grouped the raw map output.
			context.write(key,CPTInBCBPIntValues);
		}
		
		else if(cubeId==CubeName.CPTInPrspBCBPInt_tmp.getId()){

			// Follows the same reset, merge and write sequence as the first branch, using the
			// CPTInPrspBCBPInt_tmpMeasure accessors and output set.
			resBuff2.clear(); resBuff2.put(EMPTY_ACT_BYTE_BUFFER.array());
			resLoc_BB.clear();resLoc_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resReg_BB.clear();resReg_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resCon_BB.clear();resCon_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXAt_BB.clear();resXAt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXPa_BB.clear();resXPa_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXOt_BB.clear();resXOt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			for(MeasureSet mSet: values){
				// Each getter must belong to the same measure class as the output set filled
				// below; mixing classes would read bytes from another cube's layout.
				resBuff2 = unionBB(resBuff2,CPTInPrspBCBPInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
				resLoc_BB = unionBB(resLoc_BB,CPTInPrspBCBPInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
				resReg_BB = unionBB(resReg_BB,CPTInPrspBCBPInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
				resCon_BB = unionBB(resCon_BB,CPTInPrspBCBPInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mSet));
				resXAt_BB = unionBB(resXAt_BB,CPTInPrspBCBPInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
				resXPa_BB = unionBB(resXPa_BB,CPTInPrspBCBPInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
				resXOt_BB = unionBB(resXOt_BB,CPTInPrspBCBPInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
			}
			
			CPTInPrspBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTInPrspBCBPIntValues,resBuff2);
			CPTInPrspBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,resLoc_BB);
			CPTInPrspBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,resReg_BB);
			CPTInPrspBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,resCon_BB);
			CPTInPrspBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,resXAt_BB);
			CPTInPrspBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,resXPa_BB);
			CPTInPrspBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTInPrspBCBPIntValues,resXOt_BB);
			
			// Writes the prospect variant's own output set. It never reuses CPTInBCBPIntValues,
			// even though both cubes carry the same seven measures.
			context.write(key,CPTInPrspBCBPIntValues);
		}
		
		else if(cubeId==CubeName.CPTEgBCBPInt_tmp.getId()){

			// The seven accumulators are reset here as well, because whichever branch ran last
			// left its merged bytes in them. A key of this cube therefore starts from zeros no
			// matter which cube came before it.
			resBuff2.clear();resBuff2.put(EMPTY_ACT_BYTE_BUFFER.array());
			resLoc_BB.clear();resLoc_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resReg_BB.clear();resReg_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resCon_BB.clear();resCon_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXAt_BB.clear();resXAt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXPa_BB.clear();resXPa_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXOt_BB.clear();resXOt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			for(MeasureSet mSet: values){
				// Merges this cube's seven measures through CPTEgBCBPInt_tmpMeasure, so a value
				// set only contributes through the getters of its own cube class.
				resBuff2 = unionBB(resBuff2,CPTEgBCBPInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
				resLoc_BB = unionBB(resLoc_BB,CPTEgBCBPInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
				resReg_BB = unionBB(resReg_BB,CPTEgBCBPInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
				resCon_BB = unionBB(resCon_BB,CPTEgBCBPInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mSet));
				resXAt_BB = unionBB(resXAt_BB,CPTEgBCBPInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
				resXPa_BB = unionBB(resXPa_BB,CPTEgBCBPInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
				resXOt_BB = unionBB(resXOt_BB,CPTEgBCBPInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
			}
			
			CPTEgBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgBCBPIntValues,resBuff2);
			CPTEgBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTEgBCBPIntValues,resLoc_BB);
			CPTEgBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTEgBCBPIntValues,resReg_BB);
			CPTEgBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTEgBCBPIntValues,resCon_BB);
			CPTEgBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTEgBCBPIntValues,resXAt_BB);
			CPTEgBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTEgBCBPIntValues,resXPa_BB);
			CPTEgBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTEgBCBPIntValues,resXOt_BB);
			
			// Each write hands over the same CPTEgBCBPIntValues object, which holds only this
			// key's merged buffers at this point.
			context.write(key,CPTEgBCBPIntValues);
		}
		
		else if(cubeId==CubeName.CPTEgPrspBCBPInt_tmp.getId()){

			// Applies the reset, merge and write sequence to CPTEgPrspBCBPInt_tmp keys with that
			// cube's measure class.
			resBuff2.clear();resBuff2.put(EMPTY_ACT_BYTE_BUFFER.array());
			resLoc_BB.clear();resLoc_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resReg_BB.clear();resReg_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resCon_BB.clear();resCon_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXAt_BB.clear();resXAt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXPa_BB.clear();resXPa_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXOt_BB.clear();resXOt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			for(MeasureSet mSet: values){

				resBuff2 = unionBB(resBuff2,CPTEgPrspBCBPInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
				resLoc_BB = unionBB(resLoc_BB,CPTEgPrspBCBPInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
				resReg_BB = unionBB(resReg_BB,CPTEgPrspBCBPInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
				resCon_BB = unionBB(resCon_BB,CPTEgPrspBCBPInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mSet));
				resXAt_BB = unionBB(resXAt_BB,CPTEgPrspBCBPInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
				resXPa_BB = unionBB(resXPa_BB,CPTEgPrspBCBPInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
				resXOt_BB = unionBB(resXOt_BB,CPTEgPrspBCBPInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
			}
			
			CPTEgPrspBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgPrspBCBPIntValues,resBuff2);
			CPTEgPrspBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues,resLoc_BB);
			CPTEgPrspBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues,resReg_BB);
			CPTEgPrspBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues,resCon_BB);
			CPTEgPrspBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues,resXAt_BB);
			CPTEgPrspBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues,resXPa_BB);
			CPTEgPrspBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues,resXOt_BB);
			
			// Emits the merged prospect measures under the unchanged key.
			context.write(key,CPTEgPrspBCBPIntValues);
		}
		
		else if(cubeId==CubeName.CPTSenInt_tmp.getId()){

			// The CPTSenInt_tmp branch zeroes and merges the shared scratch buffers like the
			// others, so its result depends only on the values of this key.
			resBuff2.clear();resBuff2.put(EMPTY_ACT_BYTE_BUFFER.array());
			resLoc_BB.clear();resLoc_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resReg_BB.clear();resReg_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resCon_BB.clear();resCon_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXAt_BB.clear();resXAt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXPa_BB.clear();resXPa_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXOt_BB.clear();resXOt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			for(MeasureSet mSet: values){

				resBuff2 = unionBB(resBuff2,CPTSenInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
				resLoc_BB = unionBB(resLoc_BB,CPTSenInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
				resReg_BB = unionBB(resReg_BB,CPTSenInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
				resCon_BB = unionBB(resCon_BB,CPTSenInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mSet));
				resXAt_BB = unionBB(resXAt_BB,CPTSenInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
				resXPa_BB = unionBB(resXPa_BB,CPTSenInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
				resXOt_BB = unionBB(resXOt_BB,CPTSenInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
			}
			
			// Stores the seven unions in CPTSenIntValues; the TTS measure comes from resBuff2 and
			// the six others from their like-named buffers.
			CPTSenInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTSenIntValues,resBuff2);
			CPTSenInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTSenIntValues,resLoc_BB);
			CPTSenInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTSenIntValues,resReg_BB);
			CPTSenInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTSenIntValues,resCon_BB);
			CPTSenInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTSenIntValues,resXAt_BB);
			CPTSenInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTSenIntValues,resXPa_BB);
			CPTSenInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTSenIntValues,resXOt_BB);
			
			context.write(key,CPTSenIntValues);
		}

		else if(cubeId == CubeName.CPTRecInt_tmp.getId()){

			// Handles CPTRecInt_tmp keys in the same way, with its own measure class for reading
			// and writing.
			resBuff2.clear();resBuff2.put(EMPTY_ACT_BYTE_BUFFER.array());
			resLoc_BB.clear();resLoc_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resReg_BB.clear();resReg_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resCon_BB.clear();resCon_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXAt_BB.clear();resXAt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXPa_BB.clear();resXPa_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXOt_BB.clear();resXOt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			for(MeasureSet mSet: values){

				resBuff2 = unionBB(resBuff2,CPTRecInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
				resLoc_BB = unionBB(resLoc_BB,CPTRecInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
				resReg_BB = unionBB(resReg_BB,CPTRecInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
				resCon_BB = unionBB(resCon_BB,CPTRecInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mSet));
				resXAt_BB = unionBB(resXAt_BB,CPTRecInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
				resXPa_BB = unionBB(resXPa_BB,CPTRecInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
				resXOt_BB = unionBB(resXOt_BB,CPTRecInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
			}
			
			CPTRecInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTRecIntValues,resBuff2);
			CPTRecInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTRecIntValues,resLoc_BB);
			CPTRecInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTRecIntValues,resReg_BB);
			CPTRecInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTRecIntValues,resCon_BB);
			CPTRecInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTRecIntValues,resXAt_BB);
			CPTRecInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTRecIntValues,resXPa_BB);
			CPTRecInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTRecIntValues,resXOt_BB);
			
			// Emits the merged set for the current CPTRecInt_tmp key.
			context.write(key, CPTRecIntValues);
		}
		
		else if(cubeId==CubeName.CPTInCPIntRptCube.getId()){

			// Report cubes carry one long measure, so they are merged with a plain sum instead of
			// a byte-buffer union and never touch the scratch buffers.
			long tts_b =0;
			long ilocal_b = 0;
			long iregional_b =0;
			long icont_b = 0;
			long ixatlantic_b = 0;
			long ixpacific_b = 0;
			long ixothers_b = 0;
			for(MeasureSet mSet: values){

				// For example, values with TTS_B of 3, 5 and 0 give 8, and no values would leave
				// 0. The sum uses long arithmetic, which wraps around on overflow without raising
				// an error.
				tts_b  = tts_b + CPTInCPIntRptCubeMeasure.TTS_B.getLong(mSet);
			}
			
			// tts_b is local and starts at zero on every call, so no shared state needs a reset.
			// Only TTS_B is set in the reused output set before the write.
			CPTInCPIntRptCubeMeasure.TTS_B.setLong(CPTInCPIntRptCubeValues, tts_b);
			
			context.write(key,CPTInCPIntRptCubeValues);
		}
		
		else if(cubeId==CubeName.CPTEgCPIntRptCube.getId()){

			// The egress report cube follows the same summing path as the ingress one, with its
			// own measure class and output set.
			long tts_b =0;
			long ilocal_b = 0;
			long iregional_b =0;
			long icont_b = 0;
			long ixatlantic_b = 0;
			long ixpacific_b = 0;
			long ixothers_b = 0;
			for(MeasureSet mSet: values){

				// Adds each value's TTS_B from CPTEgCPIntRptCubeMeasure, so a key with values of
				// 10 and 20 emits 30.
				tts_b  = tts_b + CPTEgCPIntRptCubeMeasure.TTS_B.getLong(mSet);
			}
			
			// Only TTS_B is overwritten in CPTEgCPIntRptCubeValues before it is emitted.
			CPTEgCPIntRptCubeMeasure.TTS_B.setLong(CPTEgCPIntRptCubeValues, tts_b);
			
			context.write(key,CPTEgCPIntRptCubeValues);
		}

		else if(cubeId==CubeName.CPTInIntPtoP_tmp.getId()){

			// The CPTInIntPtoP_tmp branch starts with the usual reset, since the previous key's
			// unions are still in the scratch buffers.
			resBuff2.clear();resBuff2.put(EMPTY_ACT_BYTE_BUFFER.array());
			resLoc_BB.clear();resLoc_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resReg_BB.clear();resReg_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resCon_BB.clear();resCon_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXAt_BB.clear();resXAt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXPa_BB.clear();resXPa_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXOt_BB.clear();resXOt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());

			for(MeasureSet mSet: values){
				resBuff2 = unionBB(resBuff2,CPTInIntPtoP_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
				resLoc_BB = unionBB(resLoc_BB,CPTInIntPtoP_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
				resReg_BB = unionBB(resReg_BB,CPTInIntPtoP_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
				resCon_BB = unionBB(resCon_BB,CPTInIntPtoP_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mSet));
				resXAt_BB = unionBB(resXAt_BB,CPTInIntPtoP_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
				resXPa_BB = unionBB(resXPa_BB,CPTInIntPtoP_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
				resXOt_BB = unionBB(resXOt_BB,CPTInIntPtoP_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
				
			}
			
			// Copies the seven unions into CPTInIntPtoPValues, matching each buffer to the measure
			// it was read from.
			CPTInIntPtoP_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTInIntPtoPValues,resBuff2);
			CPTInIntPtoP_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTInIntPtoPValues,resLoc_BB);
			CPTInIntPtoP_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTInIntPtoPValues,resReg_BB);
			CPTInIntPtoP_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTInIntPtoPValues,resCon_BB);
			CPTInIntPtoP_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTInIntPtoPValues,resXAt_BB);
			CPTInIntPtoP_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTInIntPtoPValues,resXPa_BB);
			CPTInIntPtoP_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTInIntPtoPValues,resXOt_BB);
			

			context.write(key,CPTInIntPtoPValues);
		}
		
		else if(cubeId==CubeName.CPTEgIntPtoP_tmp.getId()){

			// CPTEgIntPtoP_tmp keys take the same zero, merge and store route, with their own
			// measure class.
			resBuff2.clear();resBuff2.put(EMPTY_ACT_BYTE_BUFFER.array());
			resLoc_BB.clear();resLoc_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resReg_BB.clear();resReg_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resCon_BB.clear();resCon_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXAt_BB.clear();resXAt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXPa_BB.clear();resXPa_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXOt_BB.clear();resXOt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());

			for(MeasureSet mSet: values){
				resBuff2 = unionBB(resBuff2,CPTEgIntPtoP_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
				resLoc_BB = unionBB(resLoc_BB,CPTEgIntPtoP_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
				resReg_BB = unionBB(resReg_BB,CPTEgIntPtoP_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
				resCon_BB = unionBB(resCon_BB,CPTEgIntPtoP_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mSet));
				resXAt_BB = unionBB(resXAt_BB,CPTEgIntPtoP_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
				resXPa_BB = unionBB(resXPa_BB,CPTEgIntPtoP_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
				resXOt_BB = unionBB(resXOt_BB,CPTEgIntPtoP_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
				
			}
			
			CPTEgIntPtoP_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgIntPtoPValues,resBuff2);
			CPTEgIntPtoP_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTEgIntPtoPValues,resLoc_BB);
			CPTEgIntPtoP_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTEgIntPtoPValues,resReg_BB);
			CPTEgIntPtoP_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTEgIntPtoPValues,resCon_BB);
			CPTEgIntPtoP_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTEgIntPtoPValues,resXAt_BB);
			CPTEgIntPtoP_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTEgIntPtoPValues,resXPa_BB);
			CPTEgIntPtoP_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTEgIntPtoPValues,resXOt_BB);
			

			// Emits the merged egress set under the key it was grouped by.
			context.write(key,CPTEgIntPtoPValues);
		}
		
		else if(cubeId==CubeName.CPTEgIFBCBPInt_tmp.getId()){

			// CPTEgIFBCBPInt_tmp keys reset the scratch buffers, then merge with that cube's
			// accessors.
			resBuff2.clear();resBuff2.put(EMPTY_ACT_BYTE_BUFFER.array());
			resLoc_BB.clear();resLoc_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resReg_BB.clear();resReg_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resCon_BB.clear();resCon_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXAt_BB.clear();resXAt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXPa_BB.clear();resXPa_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXOt_BB.clear();resXOt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());

			for(MeasureSet mSet: values){
				resBuff2 = unionBB(resBuff2,CPTEgIFBCBPInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
				resLoc_BB = unionBB(resLoc_BB,CPTEgIFBCBPInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
				resReg_BB = unionBB(resReg_BB,CPTEgIFBCBPInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
				resCon_BB = unionBB(resCon_BB,CPTEgIFBCBPInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mSet));
				resXAt_BB = unionBB(resXAt_BB,CPTEgIFBCBPInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
				resXPa_BB = unionBB(resXPa_BB,CPTEgIFBCBPInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
				resXOt_BB = unionBB(resXOt_BB,CPTEgIFBCBPInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
				
			}
			
			CPTEgIFBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgIFBCBPIntValues,resBuff2);
			CPTEgIFBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTEgIFBCBPIntValues,resLoc_BB);
			CPTEgIFBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTEgIFBCBPIntValues,resReg_BB);
			CPTEgIFBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTEgIFBCBPIntValues,resCon_BB);
			CPTEgIFBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTEgIFBCBPIntValues,resXAt_BB);
			CPTEgIFBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTEgIFBCBPIntValues,resXPa_BB);
			CPTEgIFBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTEgIFBCBPIntValues,resXOt_BB);
			

			// Writes CPTEgIFBCBPIntValues after all seven of its measures have been replaced.
			context.write(key,CPTEgIFBCBPIntValues);
		}
		
		else if(cubeId==CubeName.CPTInIFBCBPInt_tmp.getId()){

			// CPTInIFBCBPInt_tmp keys go through the same reset, merge and write steps with their
			// own cube class.
			resBuff2.clear();resBuff2.put(EMPTY_ACT_BYTE_BUFFER.array());
			resLoc_BB.clear();resLoc_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resReg_BB.clear();resReg_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resCon_BB.clear();resCon_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXAt_BB.clear();resXAt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXPa_BB.clear();resXPa_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXOt_BB.clear();resXOt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());

			for(MeasureSet mSet: values){
				resBuff2 = unionBB(resBuff2,CPTInIFBCBPInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
				resLoc_BB = unionBB(resLoc_BB,CPTInIFBCBPInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
				resReg_BB = unionBB(resReg_BB,CPTInIFBCBPInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
				resCon_BB = unionBB(resCon_BB,CPTInIFBCBPInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mSet));
				resXAt_BB = unionBB(resXAt_BB,CPTInIFBCBPInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
				resXPa_BB = unionBB(resXPa_BB,CPTInIFBCBPInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
				resXOt_BB = unionBB(resXOt_BB,CPTInIFBCBPInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
				
			}
			
			CPTInIFBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTInIFBCBPIntValues,resBuff2);
			CPTInIFBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTInIFBCBPIntValues,resLoc_BB);
			CPTInIFBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTInIFBCBPIntValues,resReg_BB);
			CPTInIFBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTInIFBCBPIntValues,resCon_BB);
			CPTInIFBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTInIFBCBPIntValues,resXAt_BB);
			CPTInIFBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTInIFBCBPIntValues,resXPa_BB);
			CPTInIFBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTInIFBCBPIntValues,resXOt_BB);
			

			// Emits the merged ingress set with the unchanged key.
			context.write(key,CPTInIFBCBPIntValues);
		}
		
		else if(cubeId==CubeName.CPTIFSenInt_tmp.getId()){

			// The CPTIFSenInt_tmp branch zeroes the shared buffers first so that no bytes from an
			// earlier key of any cube leak into this one.
			resBuff2.clear();resBuff2.put(EMPTY_ACT_BYTE_BUFFER.array());
			resLoc_BB.clear();resLoc_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resReg_BB.clear();resReg_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resCon_BB.clear();resCon_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXAt_BB.clear();resXAt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXPa_BB.clear();resXPa_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXOt_BB.clear();resXOt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());

			for(MeasureSet mSet: values){
				resBuff2 = unionBB(resBuff2,CPTIFSenInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
				resLoc_BB = unionBB(resLoc_BB,CPTIFSenInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
				resReg_BB = unionBB(resReg_BB,CPTIFSenInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
				resCon_BB = unionBB(resCon_BB,CPTIFSenInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mSet));
				resXAt_BB = unionBB(resXAt_BB,CPTIFSenInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
				resXPa_BB = unionBB(resXPa_BB,CPTIFSenInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
				resXOt_BB = unionBB(resXOt_BB,CPTIFSenInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
				
			}
			
			CPTIFSenInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTIFSenIntValues,resBuff2);
			CPTIFSenInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTIFSenIntValues,resLoc_BB);
			CPTIFSenInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTIFSenIntValues,resReg_BB);
			CPTIFSenInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTIFSenIntValues,resCon_BB);
			CPTIFSenInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTIFSenIntValues,resXAt_BB);
			CPTIFSenInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTIFSenIntValues,resXPa_BB);
			CPTIFSenInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTIFSenIntValues,resXOt_BB);
			

			// Emits CPTIFSenIntValues once the loop has consumed every value for the key.
			context.write(key,CPTIFSenIntValues);
		}
		
		else if(cubeId==CubeName.CPTIFRecInt_tmp.getId()){

			// CPTIFRecInt_tmp keys, the last cube handled here, follow the same reset, merge and
			// write steps.
			resBuff2.clear();resBuff2.put(EMPTY_ACT_BYTE_BUFFER.array());
			resLoc_BB.clear();resLoc_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resReg_BB.clear();resReg_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resCon_BB.clear();resCon_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXAt_BB.clear();resXAt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXPa_BB.clear();resXPa_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
			resXOt_BB.clear();resXOt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());

			for(MeasureSet mSet: values){
				resBuff2 = unionBB(resBuff2,CPTIFRecInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
				resLoc_BB = unionBB(resLoc_BB,CPTIFRecInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
				resReg_BB = unionBB(resReg_BB,CPTIFRecInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
				resCon_BB = unionBB(resCon_BB,CPTIFRecInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mSet));
				resXAt_BB = unionBB(resXAt_BB,CPTIFRecInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
				resXPa_BB = unionBB(resXPa_BB,CPTIFRecInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
				resXOt_BB = unionBB(resXOt_BB,CPTIFRecInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
				
			}
			
			CPTIFRecInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTIFRecIntValues,resBuff2);
			CPTIFRecInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTIFRecIntValues,resLoc_BB);
			CPTIFRecInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTIFRecIntValues,resReg_BB);
			CPTIFRecInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTIFRecIntValues,resCon_BB);
			CPTIFRecInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTIFRecIntValues,resXAt_BB);
			CPTIFRecInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTIFRecIntValues,resXPa_BB);
			CPTIFRecInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTIFRecIntValues,resXOt_BB);
			
			// After this branch, or when no branch matches, reduce returns without further output
			// for the key.
			context.write(key,CPTIFRecIntValues);
		}

	}
	/**
	 * Delegates the merge to Measure2ByteNonNegative.unionBB. Callers must keep its return value,
	 * because the accumulators in reduce are replaced by whatever buffer it returns.
	 */
	private ByteBuffer unionBB(ByteBuffer b1, ByteBuffer b2){
		return Measure2ByteNonNegative.unionBB(b1,b2);
	}
	
	private ByteBuffer unionBB_Long(ByteBuffer b1, ByteBuffer b2){
		int capacity = b1.capacity();
		int no_elem = capacity/8;
		for(int i=0;i<no_elem;i++)
			b1.putLong(i*8,b1.getLong(i*8)+b2.getLong(i*8));
		return b1;
	}
}
