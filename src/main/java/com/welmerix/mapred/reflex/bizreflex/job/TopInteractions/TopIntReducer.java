/*
 * Merges reducer values by cube id. For twelve intermediate cubes it folds seven buffers of 2-byte
 * measures per key with Measure2ByteNonNegative.unionBB. It then writes a key and measure set of
 * the matching final cube, with each merged buffer turned into one long holding average, peak and
 * 95th percentile. For two report cubes it sums the TTS_B long and writes the input key unchanged.
 * setup must run first: it picks the aggregation type from the configured interval and sizes the
 * seven shared accumulators and the empty template from it, and reduce resets those accumulators
 * for every key.
 */
package com.welmerix.mapred.reflex.bizreflex.job.TopInteractions;

import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.reduce.Reducer;
import com.welmerix.mapred.reflex.bizreflex.common.Constants;
import com.welmerix.mapred.reflex.bizreflex.common.Measure2ByteNonNegative;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgBCBPIntDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgBCBPIntMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgBCBPInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgBCBPInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgCPIntRptCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFBCBPIntDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFBCBPIntMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFBCBPInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFBCBPInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIntPtoPDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIntPtoPMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIntPtoP_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIntPtoP_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrspBCBPIntDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrspBCBPIntMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrspBCBPInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPrspBCBPInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTIFRecIntDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTIFRecIntMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTIFRecInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTIFRecInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTIFSenIntDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTIFSenIntMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTIFSenInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTIFSenInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInBCBPIntDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInBCBPIntMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInBCBPInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInBCBPInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInCPIntRptCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFBCBPIntDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFBCBPIntMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFBCBPInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFBCBPInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIntPtoPDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIntPtoPMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIntPtoP_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIntPtoP_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrspBCBPIntDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrspBCBPIntMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrspBCBPInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPrspBCBPInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTRecIntDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTRecIntMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTRecInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTRecInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTSenIntDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTSenIntMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTSenInt_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTSenInt_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.bizreflex.job.AggregatedBizJob.AggJobConstants;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.apache.hadoop.conf.Configuration;

/**
 * Hadoop calls setup once per task and then reduce once per key group on the same instance. The
 * instance fields below are therefore scratch state reused from key to key, while the static
 * fields are written in setup and read later by reduce and the write helpers.
 */
public class TopIntReducer extends Reducer
{
	/**
	 * Output measure sets for the intermediate cubes, one per cube. They are built from the _tmp
	 * measure layouts because each branch stores its merged buffers here through the same _tmp
	 * measures, and the matching write method reads them back. Each set is reused for every key of
	 * its cube, and all seven buffer measures are set again before each use, so the previous key's
	 * buffers are replaced.
	 */
	private MeasureSet CPTInBCBPIntValues = CPTInBCBPInt_tmpMeasure.newMeasureSet();
	private MeasureSet CPTSenIntValues = CPTSenInt_tmpMeasure.newMeasureSet();
	/**
	 * The two report-cube sets use the final report measure layouts, and reduce sets only their
	 * TTS_B long. The same object goes to context.write for every key of that cube, with its total
	 * overwritten each time.
	 */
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
	 * Granularity chosen in setup from aggregationInterval. Its ordinal indexes
	 * AggJobConstants.SIZE_ACT_BYTE_BUFFER, so it fixes the byte size of every buffer this class
	 * allocates. Being static, it is shared by all instances in the JVM and holds the value from
	 * the most recent setup.
	 */
	static AggJobConstants.TYPE_AGG_JOB typeAggJob;

	/**
	 * Interval read from com.welmerix.aggregationInterval in setup. It is used only there, to
	 * choose typeAggJob.
	 */
	static int aggregationInterval;


	/**
	 * Accumulators for the seven per-key measures: resBuff2 takes CPT_TTS_B and the others take
	 * the Loc, Reg, Con, XAt, XPa and XOt buffers of the same name. They stay null until setup
	 * allocates them, so calling reduce on a buffer cube without setup would throw
	 * NullPointerException at the first clear(). Each buffer branch resets them, folds every value
	 * into them and stores them in the cube's output set.
	 */
	private ByteBuffer resBuff2 = null;
	private ByteBuffer resLoc_BB = null;
	private ByteBuffer resReg_BB = null;
	private ByteBuffer resCon_BB = null;
	private ByteBuffer resXAt_BB = null;
	private ByteBuffer resXPa_BB = null;
	private ByteBuffer resXOt_BB = null;

	/**
	 * Template whose backing array is copied into each accumulator to reset it between keys.
	 * ByteBuffer.allocate fills it with zeros, and this class only reads it. It has the same
	 * capacity as the accumulators, which lets put(array) fill an accumulator exactly from
	 * position zero to its capacity.
	 */
	static ByteBuffer EMPTY_ACT_BYTE_BUFFER = null;

	@SuppressWarnings("rawtypes")
	static Logger logger = new Logger(TopIntReducer.class);

    /**
     * Runs once per task before any reduce call and prepares the state reduce depends on: the log
     * level, the aggregation type, eight equally sized buffers, and the cube-name class. Any
     * exception here stops the task before its first key is reduced.
     */
    @Override
    public void setup(org.apache.hadoop.mapreduce.Reducer.Context context) {
	   
        // An optional com.welmerix.logging.logLevel property replaces the Logger default level.
        // When it is absent, the default stays as it was.
        Configuration conf = context.getConfiguration();
        String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
        if (overrideLogLevel != null) {
            Logger.setDefaultLogLevel(overrideLogLevel);
        }
	  
	  // A missing property falls back to Constants.DEFAULT_AGGR_INTERVAL_BIZJobs, and that default
	  // then goes through the same comparisons below as a configured value would.
	  aggregationInterval = context.getConfiguration().getInt("com.welmerix.aggregationInterval", Constants.DEFAULT_AGGR_INTERVAL_BIZJobs);
	  // HOUR is the fallback for any interval that none of the tests below match. For example,
	  // 3600 stays HOUR, and so does 172800, because it lies between the DAY and WEEK values
	  // without equalling either.
	  typeAggJob = AggJobConstants.TYPE_AGG_JOB.HOUR;
	  // Only exact equality selects DAY (86400) or WEEK (86400*7 = 604800), while any value above
	  // 604800 selects MONTH. For example, 2592000 gives MONTH and 604801 also gives MONTH.
	  if(aggregationInterval == 86400)
		typeAggJob = AggJobConstants.TYPE_AGG_JOB.DAY;
	  else
		if(aggregationInterval == 86400*7)
			typeAggJob = AggJobConstants.TYPE_AGG_JOB.WEEK;
		else
			if(aggregationInterval > 86400*7)
				typeAggJob = AggJobConstants.TYPE_AGG_JOB.MONTH;

	  // All eight buffers are allocated from the same SIZE_ACT_BYTE_BUFFER entry, so they share
	  // one capacity. reduce relies on this when it copies the template array into an accumulator,
	  // because a source array longer than the space left would make put throw
	  // BufferOverflowException.
	  resBuff2 = ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);
	  resLoc_BB = ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);
	  resReg_BB = ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);
	  resCon_BB = ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);
	  resXAt_BB = ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);
	  resXPa_BB = ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);
	  resXOt_BB = ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);
	  
	  // Allocated with the accumulators and sized the same way. Each setup call replaces this
	  // static template with a new zero-filled buffer of the size for the current typeAggJob.
	  EMPTY_ACT_BYTE_BUFFER = ByteBuffer.allocate(AggJobConstants.SIZE_ACT_BYTE_BUFFER[typeAggJob.ordinal()]);

        // The property must hold a class name that Class.forName can resolve. The class is loaded
        // below but no instance of it is created here.
        String cubeNameClass = conf.get("com.welmerix.mapred.cubename");
        try {
		// This throw is inside the try, but the catch only handles ClassNotFoundException, so this
		// IllegalArgumentException leaves setup directly.
		if (cubeNameClass == null) {
		        throw new IllegalArgumentException("Property com.welmerix.mapred.cubename is not set in job's Main method");
		}

		// Loading the class named by com.welmerix.mapred.cubename runs its static initialisation
		// before any cube ids are compared in reduce. If the property is missing or the class
		// cannot be found, the task fails with IllegalArgumentException.
		Class.forName(cubeNameClass);
	} catch (ClassNotFoundException e) {
	        // setup declares no checked exceptions, so ClassNotFoundException is rethrown as the
	        // unchecked IllegalArgumentException with a fixed message.
	        throw new IllegalArgumentException("Failed to load CubeName class.");
	}
    }

	/**
	 * Called once per key group, with the key's cube id selecting the branch. Each of the twelve
	 * intermediate cubes goes through reset, merge, store and write, and the two report cubes sum
	 * TTS_B. A cube id that matches no branch produces no output. Every branch walks values
	 * exactly once, which fits Hadoop's single-pass value iterable.
	 */
	@Override
	public void reduce(DimensionSet key, Iterable<MeasureSet> values,
						   Context context) throws IOException, InterruptedException
	{
			// The first branch whose CubeName id equals cubeId handles the key, and the else-if
			// chain tests no further branches after it.
			int cubeId = key.getCubeId();
			if (cubeId == CubeName.CPTInBCBPInt_tmp.getId()) {
				// clear() only resets position and limit and leaves the old contents in place, so
				// the template array is copied in to zero out the previous key's data. After the
				// put, each accumulator's position equals its capacity. Every buffer branch
				// repeats this seven-buffer reset before its loop.
				resBuff2.clear();
				resBuff2.put(EMPTY_ACT_BYTE_BUFFER.array());
				resLoc_BB.clear();
				resLoc_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resReg_BB.clear();
				resReg_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resCon_BB.clear();
				resCon_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXAt_BB.clear();
				resXAt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXPa_BB.clear();
				resXPa_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXOt_BB.clear();
				resXOt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());

				// Folds each value's seven buffers into the accumulators one measure at a time, so
				// a key with three values makes three unionBB calls per accumulator. Each value is
				// merged before the iterator advances, so this code keeps no MeasureSet beyond its
				// iteration, which matters because Hadoop may reuse the value object. With no
				// values, the accumulators keep the template's zeros.
				for(MeasureSet mSet : values){
					resBuff2 = unionBB(resBuff2, CPTInBCBPInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
					resLoc_BB = unionBB(resLoc_BB, CPTInBCBPInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
					resReg_BB = unionBB(resReg_BB, CPTInBCBPInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
					resCon_BB = unionBB(resCon_BB, CPTInBCBPInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mSet));
					resXAt_BB = unionBB(resXAt_BB, CPTInBCBPInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
					resXPa_BB = unionBB(resXPa_BB, CPTInBCBPInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
					resXOt_BB = unionBB(resXOt_BB, CPTInBCBPInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
				}
				
				// The merged buffers go into the cube's reused output set under the same _tmp
				// measures they were read from. writeCPTInBCBPInt reads them back from this set,
				// so these seven calls must run before the write.
				CPTInBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTInBCBPIntValues, resBuff2);
				CPTInBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTInBCBPIntValues, resLoc_BB);
				CPTInBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTInBCBPIntValues, resReg_BB);
				CPTInBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTInBCBPIntValues, resCon_BB);
				CPTInBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTInBCBPIntValues, resXAt_BB);
				CPTInBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTInBCBPIntValues, resXPa_BB);
				CPTInBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTInBCBPIntValues, resXOt_BB);

				// Passes the original intermediate key, whose timestamp and dimensions the write
				// method copies into a new key of the final cube.
				writeCPTInBCBPInt(context, key, CPTInBCBPIntValues);
			}
			else if (cubeId == CubeName.CPTInPrspBCBPInt_tmp.getId()) {
				// Same reset as the first branch. The accumulators are shared by every branch, so
				// without it this key's values would be merged into the previous key's result.
				resBuff2.clear();
				resBuff2.put(EMPTY_ACT_BYTE_BUFFER.array());
				resLoc_BB.clear();
				resLoc_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resReg_BB.clear();
				resReg_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resCon_BB.clear();
				resCon_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXAt_BB.clear();
				resXAt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXPa_BB.clear();
				resXPa_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXOt_BB.clear();
				resXOt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());

				// Each branch reads and stores through its own cube's _tmp measure constants. The
				// output set and write method in the same branch must use that same cube, or
				// values would be read from and written to the wrong layouts.
				for(MeasureSet mSet : values){
					resBuff2 = unionBB(resBuff2, CPTInPrspBCBPInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
					resLoc_BB = unionBB(resLoc_BB, CPTInPrspBCBPInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
					resReg_BB = unionBB(resReg_BB, CPTInPrspBCBPInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
					resCon_BB = unionBB(resCon_BB, CPTInPrspBCBPInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mSet));
					resXAt_BB = unionBB(resXAt_BB, CPTInPrspBCBPInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
					resXPa_BB = unionBB(resXPa_BB, CPTInPrspBCBPInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
					resXOt_BB = unionBB(resXOt_BB, CPTInPrspBCBPInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
				}
				
				// Stored in CPTInPrspBCBPIntValues, which writeCPTInPrspBCBPInt reads back through
				// the same CPTInPrspBCBPInt_tmpMeasure constants.
				CPTInPrspBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTInPrspBCBPIntValues, resBuff2);
				CPTInPrspBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTInPrspBCBPIntValues, resLoc_BB);
				CPTInPrspBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTInPrspBCBPIntValues, resReg_BB);
				CPTInPrspBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTInPrspBCBPIntValues, resCon_BB);
				CPTInPrspBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTInPrspBCBPIntValues, resXAt_BB);
				CPTInPrspBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTInPrspBCBPIntValues, resXPa_BB);
				CPTInPrspBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTInPrspBCBPIntValues, resXOt_BB);

				// One CPTInPrspBCBPInt row per intermediate key; the intermediate key itself is
				// not written.
				writeCPTInPrspBCBPInt(context, key, CPTInPrspBCBPIntValues);
			}
			else if (cubeId == CubeName.CPTEgBCBPInt_tmp.getId()) {
				// Handled like the two branches above, but with the CPTEgBCBPInt_tmp measures,
				// CPTEgBCBPIntValues and writeCPTEgBCBPInt. The measure-to-accumulator pairing
				// stays the same, with resBuff2 taking CPT_TTS_B.
				resBuff2.clear();
				resBuff2.put(EMPTY_ACT_BYTE_BUFFER.array());
				resLoc_BB.clear();
				resLoc_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resReg_BB.clear();
				resReg_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resCon_BB.clear();
				resCon_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXAt_BB.clear();
				resXAt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXPa_BB.clear();
				resXPa_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXOt_BB.clear();
				resXOt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());

				// The assignment back into each field matters: the accumulator used for the next
				// value, and reset for the next key, is whatever unionBB returned.
				for(MeasureSet mSet : values){
					resBuff2 = unionBB(resBuff2, CPTEgBCBPInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
					resLoc_BB = unionBB(resLoc_BB, CPTEgBCBPInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
					resReg_BB = unionBB(resReg_BB, CPTEgBCBPInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
					resCon_BB = unionBB(resCon_BB, CPTEgBCBPInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mSet));
					resXAt_BB = unionBB(resXAt_BB, CPTEgBCBPInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
					resXPa_BB = unionBB(resXPa_BB, CPTEgBCBPInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
					resXOt_BB = unionBB(resXOt_BB, CPTEgBCBPInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
				}
				
				CPTEgBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgBCBPIntValues, resBuff2);
				CPTEgBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTEgBCBPIntValues, resLoc_BB);
				CPTEgBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTEgBCBPIntValues, resReg_BB);
				CPTEgBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTEgBCBPIntValues, resCon_BB);
				CPTEgBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTEgBCBPIntValues, resXAt_BB);
				CPTEgBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTEgBCBPIntValues, resXPa_BB);
				CPTEgBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTEgBCBPIntValues, resXOt_BB);

				// One CPTEgBCBPInt row per intermediate key.
				writeCPTEgBCBPInt(context, key, CPTEgBCBPIntValues);
			}
			else if (cubeId == CubeName.CPTEgPrspBCBPInt_tmp.getId()) {
				// CPTEgPrspBCBPInt_tmp keys follow the same sequence. Adding another buffer cube
				// means copying a whole block like this and changing all fourteen measure
				// references, the output set and the write call together.
				resBuff2.clear();
				resBuff2.put(EMPTY_ACT_BYTE_BUFFER.array());
				resLoc_BB.clear();
				resLoc_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resReg_BB.clear();
				resReg_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resCon_BB.clear();
				resCon_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXAt_BB.clear();
				resXAt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXPa_BB.clear();
				resXPa_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXOt_BB.clear();
				resXOt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());

				for(MeasureSet mSet : values){
					resBuff2 = unionBB(resBuff2, CPTEgPrspBCBPInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
					resLoc_BB = unionBB(resLoc_BB, CPTEgPrspBCBPInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
					resReg_BB = unionBB(resReg_BB, CPTEgPrspBCBPInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
					resCon_BB = unionBB(resCon_BB, CPTEgPrspBCBPInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mSet));
					resXAt_BB = unionBB(resXAt_BB, CPTEgPrspBCBPInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
					resXPa_BB = unionBB(resXPa_BB, CPTEgPrspBCBPInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
					resXOt_BB = unionBB(resXOt_BB, CPTEgPrspBCBPInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
				}
				
				CPTEgPrspBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgPrspBCBPIntValues, resBuff2);
				CPTEgPrspBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, resLoc_BB);
				CPTEgPrspBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, resReg_BB);
				CPTEgPrspBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, resCon_BB);
				CPTEgPrspBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, resXAt_BB);
				CPTEgPrspBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, resXPa_BB);
				CPTEgPrspBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTEgPrspBCBPIntValues, resXOt_BB);

				// One CPTEgPrspBCBPInt row per intermediate key.
				writeCPTEgPrspBCBPInt(context, key, CPTEgPrspBCBPIntValues);
			}
			else if (cubeId == CubeName.CPTSenInt_tmp.getId()) {
				// CPTSenInt_tmp keys use the same reset, merge and store steps before
				// writeCPTSenInt builds the final key.
				resBuff2.clear();
				resBuff2.put(EMPTY_ACT_BYTE_BUFFER.array());
				resLoc_BB.clear();
				resLoc_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resReg_BB.clear();
				resReg_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resCon_BB.clear();
				resCon_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXAt_BB.clear();
				resXAt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXPa_BB.clear();
				resXPa_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXOt_BB.clear();
				resXOt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());

				// Merging order does not depend on measure type: all seven buffers of one value
				// are folded before the next value is read.
				for(MeasureSet mSet : values){
					resBuff2 = unionBB(resBuff2, CPTSenInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
					resLoc_BB = unionBB(resLoc_BB, CPTSenInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
					resReg_BB = unionBB(resReg_BB, CPTSenInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
					resCon_BB = unionBB(resCon_BB, CPTSenInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mSet));
					resXAt_BB = unionBB(resXAt_BB, CPTSenInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
					resXPa_BB = unionBB(resXPa_BB, CPTSenInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
					resXOt_BB = unionBB(resXOt_BB, CPTSenInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
				}
				
				CPTSenInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTSenIntValues, resBuff2);
				CPTSenInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTSenIntValues, resLoc_BB);
				CPTSenInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTSenIntValues, resReg_BB);
				CPTSenInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTSenIntValues, resCon_BB);
				CPTSenInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTSenIntValues, resXAt_BB);
				CPTSenInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTSenIntValues, resXPa_BB);
				CPTSenInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTSenIntValues, resXOt_BB);

				// One CPTSenInt row per intermediate key.
				writeCPTSenInt(context, key, CPTSenIntValues);
			}
			else if (cubeId == CubeName.CPTRecInt_tmp.getId()) {
				// CPTRecInt_tmp keys use the same reset, merge and store steps before
				// writeCPTRecInt builds the final key.
				resBuff2.clear();
				resBuff2.put(EMPTY_ACT_BYTE_BUFFER.array());
				resLoc_BB.clear();
				resLoc_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resReg_BB.clear();
				resReg_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resCon_BB.clear();
				resCon_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXAt_BB.clear();
				resXAt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXPa_BB.clear();
				resXPa_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXOt_BB.clear();
				resXOt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());

				for(MeasureSet mSet : values){
					resBuff2 = unionBB(resBuff2, CPTRecInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
					resLoc_BB = unionBB(resLoc_BB, CPTRecInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
					resReg_BB = unionBB(resReg_BB, CPTRecInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
					resCon_BB = unionBB(resCon_BB, CPTRecInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mSet));
					resXAt_BB = unionBB(resXAt_BB, CPTRecInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
					resXPa_BB = unionBB(resXPa_BB, CPTRecInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
					resXOt_BB = unionBB(resXOt_BB, CPTRecInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
				}
				
				CPTRecInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTRecIntValues, resBuff2);
				CPTRecInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTRecIntValues, resLoc_BB);
				CPTRecInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTRecIntValues, resReg_BB);
				CPTRecInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTRecIntValues, resCon_BB);
				CPTRecInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTRecIntValues, resXAt_BB);
				CPTRecInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTRecIntValues, resXPa_BB);
				CPTRecInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTRecIntValues, resXOt_BB);

				// One CPTRecInt row per intermediate key.
				writeCPTRecInt(context, key, CPTRecIntValues);
			}
			else if (cubeId == CubeName.CPTInCPIntRptCube.getId()) {
				// Report cube CPTInCPIntRptCube uses no buffers, only a running long sum of TTS_B
				// over all values, so the accumulators are not touched for this key and the next
				// buffer branch still resets them before use.
				long tts_b = 0;
				long ilocal_b = 0;
				long iregional_b = 0;
				long icont_b = 0;
				long ixatlantic_b = 0;
				long ixpacific_b = 0;
				long ixothers_b = 0;

				for(MeasureSet mSet : values){
					// Plain long addition that wraps silently past Long.MAX_VALUE. Values 5, 7 and
					// 10 give a total of 22, and an empty group gives 0.
					tts_b += CPTInCPIntRptCubeMeasure.TTS_B.getLong(mSet);
				}
				
				// Stored into the shared output set right before it is written, so each key's
				// total replaces the previous key's.
				CPTInCPIntRptCubeMeasure.TTS_B.setLong(CPTInCPIntRptCubeValues, tts_b);
				
				// Unlike the buffer branches, the input key is written as it is, together with the
				// report measure set, and no dimensions are copied.
				context.write(key, CPTInCPIntRptCubeValues);
			}
			else if (cubeId == CubeName.CPTEgCPIntRptCube.getId()) {
				// Same summation for CPTEgCPIntRptCube, with its own measure layout and output
				// set.
				long tts_b = 0;
				long ilocal_b = 0;
				long iregional_b = 0;
				long icont_b = 0;
				long ixatlantic_b = 0;
				long ixpacific_b = 0;
				long ixothers_b = 0;

				for(MeasureSet mSet : values){
					// Reads TTS_B through CPTEgCPIntRptCubeMeasure, the same layout used to store
					// the total, so input and output values share one measure definition.
					tts_b += CPTEgCPIntRptCubeMeasure.TTS_B.getLong(mSet);
				}
				
				// Replaces the total left from the previous key of this cube before the reused set
				// is written.
				CPTEgCPIntRptCubeMeasure.TTS_B.setLong(CPTEgCPIntRptCubeValues, tts_b);
				
				// The input key is written as received, as in the CPTInCPIntRptCube branch.
				context.write(key, CPTEgCPIntRptCubeValues);
			}
			else if (cubeId == CubeName.CPTInIntPtoP_tmp.getId()) {
				// CPTInIntPtoP_tmp keys use the same reset, merge and store steps, and
				// writeCPTInIntPtoP then copies twelve dimensions into the final key.
				resBuff2.clear();
				resBuff2.put(EMPTY_ACT_BYTE_BUFFER.array());
				resLoc_BB.clear();
				resLoc_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resReg_BB.clear();
				resReg_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resCon_BB.clear();
				resCon_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXAt_BB.clear();
				resXAt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXPa_BB.clear();
				resXPa_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXOt_BB.clear();
				resXOt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());

				for(MeasureSet mSet : values){
					resBuff2 = unionBB(resBuff2, CPTInIntPtoP_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
					resLoc_BB = unionBB(resLoc_BB, CPTInIntPtoP_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
					resReg_BB = unionBB(resReg_BB, CPTInIntPtoP_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
					resCon_BB = unionBB(resCon_BB, CPTInIntPtoP_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mSet));
					resXAt_BB = unionBB(resXAt_BB, CPTInIntPtoP_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
					resXPa_BB = unionBB(resXPa_BB, CPTInIntPtoP_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
					resXOt_BB = unionBB(resXOt_BB, CPTInIntPtoP_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
				}
				
				CPTInIntPtoP_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTInIntPtoPValues, resBuff2);
				CPTInIntPtoP_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTInIntPtoPValues, resLoc_BB);
				CPTInIntPtoP_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTInIntPtoPValues, resReg_BB);
				CPTInIntPtoP_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTInIntPtoPValues, resCon_BB);
				CPTInIntPtoP_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTInIntPtoPValues, resXAt_BB);
				CPTInIntPtoP_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTInIntPtoPValues, resXPa_BB);
				CPTInIntPtoP_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTInIntPtoPValues, resXOt_BB);

				// One CPTInIntPtoP row per intermediate key.
				writeCPTInIntPtoP(context, key, CPTInIntPtoPValues);
			}
			else if (cubeId == CubeName.CPTEgIntPtoP_tmp.getId()) {
				// CPTEgIntPtoP_tmp keys use the same reset, merge and store steps, and
				// writeCPTEgIntPtoP then copies twelve dimensions into the final key.
				resBuff2.clear();
				resBuff2.put(EMPTY_ACT_BYTE_BUFFER.array());
				resLoc_BB.clear();
				resLoc_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resReg_BB.clear();
				resReg_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resCon_BB.clear();
				resCon_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXAt_BB.clear();
				resXAt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXPa_BB.clear();
				resXPa_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXOt_BB.clear();
				resXOt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());

				for(MeasureSet mSet : values){
					resBuff2 = unionBB(resBuff2, CPTEgIntPtoP_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
					resLoc_BB = unionBB(resLoc_BB, CPTEgIntPtoP_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
					resReg_BB = unionBB(resReg_BB, CPTEgIntPtoP_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
					resCon_BB = unionBB(resCon_BB, CPTEgIntPtoP_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mSet));
					resXAt_BB = unionBB(resXAt_BB, CPTEgIntPtoP_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
					resXPa_BB = unionBB(resXPa_BB, CPTEgIntPtoP_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
					resXOt_BB = unionBB(resXOt_BB, CPTEgIntPtoP_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
				}
				
				CPTEgIntPtoP_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgIntPtoPValues, resBuff2);
				CPTEgIntPtoP_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTEgIntPtoPValues, resLoc_BB);
				CPTEgIntPtoP_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTEgIntPtoPValues, resReg_BB);
				CPTEgIntPtoP_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTEgIntPtoPValues, resCon_BB);
				CPTEgIntPtoP_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTEgIntPtoPValues, resXAt_BB);
				CPTEgIntPtoP_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTEgIntPtoPValues, resXPa_BB);
				CPTEgIntPtoP_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTEgIntPtoPValues, resXOt_BB);

				// One CPTEgIntPtoP row per intermediate key.
				writeCPTEgIntPtoP(context, key, CPTEgIntPtoPValues);
			}
			else if (cubeId == CubeName.CPTEgIFBCBPInt_tmp.getId()) {
				// CPTEgIFBCBPInt_tmp keys use the same reset, merge and store steps, and
				// writeCPTEgIFBCBPInt then copies ten dimensions into the final key.
				resBuff2.clear();
				resBuff2.put(EMPTY_ACT_BYTE_BUFFER.array());
				resLoc_BB.clear();
				resLoc_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resReg_BB.clear();
				resReg_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resCon_BB.clear();
				resCon_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXAt_BB.clear();
				resXAt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXPa_BB.clear();
				resXPa_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXOt_BB.clear();
				resXOt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());

				for(MeasureSet mSet : values){
					resBuff2 = unionBB(resBuff2, CPTEgIFBCBPInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
					resLoc_BB = unionBB(resLoc_BB, CPTEgIFBCBPInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
					resReg_BB = unionBB(resReg_BB, CPTEgIFBCBPInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
					resCon_BB = unionBB(resCon_BB, CPTEgIFBCBPInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mSet));
					resXAt_BB = unionBB(resXAt_BB, CPTEgIFBCBPInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
					resXPa_BB = unionBB(resXPa_BB, CPTEgIFBCBPInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
					resXOt_BB = unionBB(resXOt_BB, CPTEgIFBCBPInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
				}
				
				CPTEgIFBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTEgIFBCBPIntValues, resBuff2);
				CPTEgIFBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, resLoc_BB);
				CPTEgIFBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, resReg_BB);
				CPTEgIFBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, resCon_BB);
				CPTEgIFBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, resXAt_BB);
				CPTEgIFBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, resXPa_BB);
				CPTEgIFBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTEgIFBCBPIntValues, resXOt_BB);

				// One CPTEgIFBCBPInt row per intermediate key.
				writeCPTEgIFBCBPInt(context, key, CPTEgIFBCBPIntValues);
			}
			else if (cubeId == CubeName.CPTInIFBCBPInt_tmp.getId()) {
				// CPTInIFBCBPInt_tmp keys use the same reset, merge and store steps, and
				// writeCPTInIFBCBPInt then copies ten dimensions into the final key.
				resBuff2.clear();
				resBuff2.put(EMPTY_ACT_BYTE_BUFFER.array());
				resLoc_BB.clear();
				resLoc_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resReg_BB.clear();
				resReg_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resCon_BB.clear();
				resCon_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXAt_BB.clear();
				resXAt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXPa_BB.clear();
				resXPa_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXOt_BB.clear();
				resXOt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());

				for(MeasureSet mSet : values){
					resBuff2 = unionBB(resBuff2, CPTInIFBCBPInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
					resLoc_BB = unionBB(resLoc_BB, CPTInIFBCBPInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
					resReg_BB = unionBB(resReg_BB, CPTInIFBCBPInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
					resCon_BB = unionBB(resCon_BB, CPTInIFBCBPInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mSet));
					resXAt_BB = unionBB(resXAt_BB, CPTInIFBCBPInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
					resXPa_BB = unionBB(resXPa_BB, CPTInIFBCBPInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
					resXOt_BB = unionBB(resXOt_BB, CPTInIFBCBPInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
				}
				
				CPTInIFBCBPInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTInIFBCBPIntValues, resBuff2);
				CPTInIFBCBPInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTInIFBCBPIntValues, resLoc_BB);
				CPTInIFBCBPInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTInIFBCBPIntValues, resReg_BB);
				CPTInIFBCBPInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTInIFBCBPIntValues, resCon_BB);
				CPTInIFBCBPInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTInIFBCBPIntValues, resXAt_BB);
				CPTInIFBCBPInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTInIFBCBPIntValues, resXPa_BB);
				CPTInIFBCBPInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTInIFBCBPIntValues, resXOt_BB);

				// One CPTInIFBCBPInt row per intermediate key.
				writeCPTInIFBCBPInt(context, key, CPTInIFBCBPIntValues);
			}
			else if (cubeId == CubeName.CPTIFSenInt_tmp.getId()) {
				// CPTIFSenInt_tmp keys use the same reset, merge and store steps, and
				// writeCPTIFSenInt then copies eight dimensions into the final key.
				resBuff2.clear();
				resBuff2.put(EMPTY_ACT_BYTE_BUFFER.array());
				resLoc_BB.clear();
				resLoc_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resReg_BB.clear();
				resReg_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resCon_BB.clear();
				resCon_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXAt_BB.clear();
				resXAt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXPa_BB.clear();
				resXPa_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXOt_BB.clear();
				resXOt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());

				for(MeasureSet mSet : values){
					resBuff2 = unionBB(resBuff2, CPTIFSenInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
					resLoc_BB = unionBB(resLoc_BB, CPTIFSenInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
					resReg_BB = unionBB(resReg_BB, CPTIFSenInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
					resCon_BB = unionBB(resCon_BB, CPTIFSenInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mSet));
					resXAt_BB = unionBB(resXAt_BB, CPTIFSenInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
					resXPa_BB = unionBB(resXPa_BB, CPTIFSenInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
					resXOt_BB = unionBB(resXOt_BB, CPTIFSenInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
				}
				
				CPTIFSenInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTIFSenIntValues, resBuff2);
				CPTIFSenInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTIFSenIntValues, resLoc_BB);
				CPTIFSenInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTIFSenIntValues, resReg_BB);
				CPTIFSenInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTIFSenIntValues, resCon_BB);
				CPTIFSenInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTIFSenIntValues, resXAt_BB);
				CPTIFSenInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTIFSenIntValues, resXPa_BB);
				CPTIFSenInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTIFSenIntValues, resXOt_BB);

				// One CPTIFSenInt row per intermediate key.
				writeCPTIFSenInt(context, key, CPTIFSenIntValues);
			}
			else if (cubeId == CubeName.CPTIFRecInt_tmp.getId()) {
				// CPTIFRecInt_tmp is the last branch of the chain, so a key whose cube id failed
				// every test above leaves reduce without writing.
				resBuff2.clear();
				resBuff2.put(EMPTY_ACT_BYTE_BUFFER.array());
				resLoc_BB.clear();
				resLoc_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resReg_BB.clear();
				resReg_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resCon_BB.clear();
				resCon_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXAt_BB.clear();
				resXAt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXPa_BB.clear();
				resXPa_BB.put(EMPTY_ACT_BYTE_BUFFER.array());
				resXOt_BB.clear();
				resXOt_BB.put(EMPTY_ACT_BYTE_BUFFER.array());

				for(MeasureSet mSet : values){
					resBuff2 = unionBB(resBuff2, CPTIFRecInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mSet));
					resLoc_BB = unionBB(resLoc_BB, CPTIFRecInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mSet));
					resReg_BB = unionBB(resReg_BB, CPTIFRecInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mSet));
					resCon_BB = unionBB(resCon_BB, CPTIFRecInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mSet));
					resXAt_BB = unionBB(resXAt_BB, CPTIFRecInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mSet));
					resXPa_BB = unionBB(resXPa_BB, CPTIFRecInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mSet));
					resXOt_BB = unionBB(resXOt_BB, CPTIFRecInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mSet));
				}
				
				CPTIFRecInt_tmpMeasure.CPT_TTS_B.setCISByteBuffer(CPTIFRecIntValues, resBuff2);
				CPTIFRecInt_tmpMeasure.CPT_Loc_BB.setCISByteBuffer(CPTIFRecIntValues, resLoc_BB);
				CPTIFRecInt_tmpMeasure.CPT_Reg_BB.setCISByteBuffer(CPTIFRecIntValues, resReg_BB);
				CPTIFRecInt_tmpMeasure.CPT_Con_BB.setCISByteBuffer(CPTIFRecIntValues, resCon_BB);
				CPTIFRecInt_tmpMeasure.CPT_XAt_BB.setCISByteBuffer(CPTIFRecIntValues, resXAt_BB);
				CPTIFRecInt_tmpMeasure.CPT_XPa_BB.setCISByteBuffer(CPTIFRecIntValues, resXPa_BB);
				CPTIFRecInt_tmpMeasure.CPT_XOt_BB.setCISByteBuffer(CPTIFRecIntValues, resXOt_BB);

				// One CPTIFRecInt row per intermediate key.
				writeCPTIFRecInt(context, key, CPTIFRecIntValues);
			}
	}


	/**
	 * Builds the final CPTIFRecInt row for one key. It creates a new key and measure set, copies
	 * the timestamp and eight dimensions as longs from the _tmp key, and condenses each of the
	 * seven merged buffers in mes to a long with getEncodedTrio. It does not check the key's cube
	 * id, so only reduce's dispatch keeps keys of other cubes away from these dimension constants.
	 */
	private void writeCPTIFRecInt(
							 org.apache.hadoop.mapreduce.Reducer.Context context, DimensionSet key,
							 MeasureSet mes) throws IOException, InterruptedException{

		// Created new on every call, unlike the output sets that reduce reuses.
		MeasureSet wmes = CPTIFRecIntMeasure.newMeasureSet();
		DimensionSet wkey = CPTIFRecIntDimension.newDimensionSet();
		
		// Each dimension is read from the _tmp key with the _tmp constant and written under the
		// final cube's constant of the same name. Both sides are longs, so the value passes
		// through unchanged. Every write method in this class copies FlowDirection, Gran and
		// IsIpv6 along with the timestamp.
		wkey.setTimestamp(key.getTimestamp());
		CPTIFRecIntDimension.FlowDirection.setLong(wkey, CPTIFRecInt_tmpDimension.FlowDirection.getLong(key));
		CPTIFRecIntDimension.IsIpv6.setLong(wkey, CPTIFRecInt_tmpDimension.IsIpv6.getLong(key));
		CPTIFRecIntDimension.OutgoingIF.setLong(wkey, CPTIFRecInt_tmpDimension.OutgoingIF.getLong(key));
		CPTIFRecIntDimension.EgressRTR.setLong(wkey, CPTIFRecInt_tmpDimension.EgressRTR.getLong(key));
		CPTIFRecIntDimension.EgressConnectingEntityId.setLong(wkey, CPTIFRecInt_tmpDimension.EgressConnectingEntityId.getLong(key));
		CPTIFRecIntDimension.Gran.setLong(wkey, CPTIFRecInt_tmpDimension.Gran.getLong(key));
		CPTIFRecIntDimension.ReceiverEntityId.setLong(wkey, CPTIFRecInt_tmpDimension.ReceiverEntityId.getLong(key));
		CPTIFRecIntDimension.ReceiverEntityType.setLong(wkey, CPTIFRecInt_tmpDimension.ReceiverEntityType.getLong(key));


		// The seven calls run one after another because getEncodedTrio overwrites the shared
		// tmpArr on each call. Each result is held in a local until every buffer has been
		// condensed.
		long Long_CPT_TTS_B = getEncodedTrio(CPTIFRecInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mes));
		long Long_CPT_Loc_BB = getEncodedTrio(CPTIFRecInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mes));
		long Long_CPT_Reg_BB = getEncodedTrio(CPTIFRecInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mes));
		long Long_CPT_Con_BB = getEncodedTrio(CPTIFRecInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mes));
		long Long_CPT_XAt_BB = getEncodedTrio(CPTIFRecInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mes));
		long Long_CPT_XPa_BB = getEncodedTrio(CPTIFRecInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mes));
		long Long_CPT_XOt_BB = getEncodedTrio(CPTIFRecInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mes));

		// Each CPT_*_BB buffer measure becomes the DOB_*_B long with the same middle part, and
		// CPT_TTS_B becomes DOB_TTS_B. All twelve write methods use this same seven-measure
		// mapping.
		CPTIFRecIntMeasure.DOB_TTS_B.setLong(wmes, Long_CPT_TTS_B);
		CPTIFRecIntMeasure.DOB_Loc_B.setLong(wmes, Long_CPT_Loc_BB);
		CPTIFRecIntMeasure.DOB_Reg_B.setLong(wmes, Long_CPT_Reg_BB);
		CPTIFRecIntMeasure.DOB_Con_B.setLong(wmes, Long_CPT_Con_BB);
		CPTIFRecIntMeasure.DOB_XAt_B.setLong(wmes, Long_CPT_XAt_BB);
		CPTIFRecIntMeasure.DOB_XPa_B.setLong(wmes, Long_CPT_XPa_BB);
		CPTIFRecIntMeasure.DOB_XOt_B.setLong(wmes, Long_CPT_XOt_BB);

		// Emitted only after every dimension and measure is set; nothing in this class touches
		// these new objects again.
		context.write(wkey, wmes)	;
	}




	/**
	 * Same conversion as writeCPTIFRecInt, but for CPTIFSenInt. Here IncomingIF, IngressRTR,
	 * IngressConnectingEntityId, SenderEntityId and SenderEntityType replace OutgoingIF,
	 * EgressRTR, EgressConnectingEntityId, ReceiverEntityId and ReceiverEntityType.
	 */
	private void writeCPTIFSenInt(
							 org.apache.hadoop.mapreduce.Reducer.Context context, DimensionSet key,
							 MeasureSet mes) throws IOException, InterruptedException{

		MeasureSet wmes = CPTIFSenIntMeasure.newMeasureSet();
		DimensionSet wkey = CPTIFSenIntDimension.newDimensionSet();
		
		// The final key again holds eight dimensions plus the timestamp. A dimension added to
		// CPTIFSenIntDimension would need a copy line here to be filled from the _tmp key.
		wkey.setTimestamp(key.getTimestamp());
		CPTIFSenIntDimension.FlowDirection.setLong(wkey, CPTIFSenInt_tmpDimension.FlowDirection.getLong(key));
		CPTIFSenIntDimension.IsIpv6.setLong(wkey, CPTIFSenInt_tmpDimension.IsIpv6.getLong(key));
		CPTIFSenIntDimension.IncomingIF.setLong(wkey, CPTIFSenInt_tmpDimension.IncomingIF.getLong(key));
		CPTIFSenIntDimension.IngressRTR.setLong(wkey, CPTIFSenInt_tmpDimension.IngressRTR.getLong(key));
		CPTIFSenIntDimension.IngressConnectingEntityId.setLong(wkey, CPTIFSenInt_tmpDimension.IngressConnectingEntityId.getLong(key));
		CPTIFSenIntDimension.Gran.setLong(wkey, CPTIFSenInt_tmpDimension.Gran.getLong(key));
		CPTIFSenIntDimension.SenderEntityId.setLong(wkey, CPTIFSenInt_tmpDimension.SenderEntityId.getLong(key));
		CPTIFSenIntDimension.SenderEntityType.setLong(wkey, CPTIFSenInt_tmpDimension.SenderEntityType.getLong(key));


		// Buffers are read back from mes, the reused CPTIFSenIntValues set that reduce has just
		// filled with the merged accumulators.
		long Long_CPT_TTS_B = getEncodedTrio(CPTIFSenInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mes));
		long Long_CPT_Loc_BB = getEncodedTrio(CPTIFSenInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mes));
		long Long_CPT_Reg_BB = getEncodedTrio(CPTIFSenInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mes));
		long Long_CPT_Con_BB = getEncodedTrio(CPTIFSenInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mes));
		long Long_CPT_XAt_BB = getEncodedTrio(CPTIFSenInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mes));
		long Long_CPT_XPa_BB = getEncodedTrio(CPTIFSenInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mes));
		long Long_CPT_XOt_BB = getEncodedTrio(CPTIFSenInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mes));

		CPTIFSenIntMeasure.DOB_TTS_B.setLong(wmes, Long_CPT_TTS_B);
		CPTIFSenIntMeasure.DOB_Loc_B.setLong(wmes, Long_CPT_Loc_BB);
		CPTIFSenIntMeasure.DOB_Reg_B.setLong(wmes, Long_CPT_Reg_BB);
		CPTIFSenIntMeasure.DOB_Con_B.setLong(wmes, Long_CPT_Con_BB);
		CPTIFSenIntMeasure.DOB_XAt_B.setLong(wmes, Long_CPT_XAt_BB);
		CPTIFSenIntMeasure.DOB_XPa_B.setLong(wmes, Long_CPT_XPa_BB);
		CPTIFSenIntMeasure.DOB_XOt_B.setLong(wmes, Long_CPT_XOt_BB);

		context.write(wkey, wmes)	;
	}




	/**
	 * Writes the CPTInIFBCBPInt row with ten dimensions: FlowDirection, IsIpv6, IncomingIF,
	 * IngressRTR, IsCPData, both connecting entity ids, EgressEntityType, EgressProspectEntityId
	 * and Gran. The seven measures are condensed as in the other write methods.
	 */
	private void writeCPTInIFBCBPInt(
							 org.apache.hadoop.mapreduce.Reducer.Context context, DimensionSet key,
							 MeasureSet mes) throws IOException, InterruptedException{

		MeasureSet wmes = CPTInIFBCBPIntMeasure.newMeasureSet();
		DimensionSet wkey = CPTInIFBCBPIntDimension.newDimensionSet();
		
		wkey.setTimestamp(key.getTimestamp());
		CPTInIFBCBPIntDimension.FlowDirection.setLong(wkey, CPTInIFBCBPInt_tmpDimension.FlowDirection.getLong(key));
		CPTInIFBCBPIntDimension.IsIpv6.setLong(wkey, CPTInIFBCBPInt_tmpDimension.IsIpv6.getLong(key));
		CPTInIFBCBPIntDimension.IncomingIF.setLong(wkey, CPTInIFBCBPInt_tmpDimension.IncomingIF.getLong(key));
		CPTInIFBCBPIntDimension.IngressRTR.setLong(wkey, CPTInIFBCBPInt_tmpDimension.IngressRTR.getLong(key));
		// IsCPData appears only in the IFBCBP and BCBP style keys (the two IFBCBP, the two BCBP
		// and the two PrspBCBP writers), and it is copied as a plain long like the rest.
		CPTInIFBCBPIntDimension.IsCPData.setLong(wkey, CPTInIFBCBPInt_tmpDimension.IsCPData.getLong(key));
		CPTInIFBCBPIntDimension.IngressConnectingEntityId.setLong(wkey, CPTInIFBCBPInt_tmpDimension.IngressConnectingEntityId.getLong(key));
		CPTInIFBCBPIntDimension.EgressConnectingEntityId.setLong(wkey, CPTInIFBCBPInt_tmpDimension.EgressConnectingEntityId.getLong(key));
		CPTInIFBCBPIntDimension.EgressEntityType.setLong(wkey, CPTInIFBCBPInt_tmpDimension.EgressEntityType.getLong(key));
		CPTInIFBCBPIntDimension.EgressProspectEntityId.setLong(wkey, CPTInIFBCBPInt_tmpDimension.EgressProspectEntityId.getLong(key));
		CPTInIFBCBPIntDimension.Gran.setLong(wkey, CPTInIFBCBPInt_tmpDimension.Gran.getLong(key));


		// Each getEncodedTrio call reads the whole capacity of its buffer, which reduce sized from
		// SIZE_ACT_BYTE_BUFFER, so every measure here has the same element count.
		long Long_CPT_TTS_B = getEncodedTrio(CPTInIFBCBPInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mes));
		long Long_CPT_Loc_BB = getEncodedTrio(CPTInIFBCBPInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mes));
		long Long_CPT_Reg_BB = getEncodedTrio(CPTInIFBCBPInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mes));
		long Long_CPT_Con_BB = getEncodedTrio(CPTInIFBCBPInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mes));
		long Long_CPT_XAt_BB = getEncodedTrio(CPTInIFBCBPInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mes));
		long Long_CPT_XPa_BB = getEncodedTrio(CPTInIFBCBPInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mes));
		long Long_CPT_XOt_BB = getEncodedTrio(CPTInIFBCBPInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mes));

		CPTInIFBCBPIntMeasure.DOB_TTS_B.setLong(wmes, Long_CPT_TTS_B);
		CPTInIFBCBPIntMeasure.DOB_Loc_B.setLong(wmes, Long_CPT_Loc_BB);
		CPTInIFBCBPIntMeasure.DOB_Reg_B.setLong(wmes, Long_CPT_Reg_BB);
		CPTInIFBCBPIntMeasure.DOB_Con_B.setLong(wmes, Long_CPT_Con_BB);
		CPTInIFBCBPIntMeasure.DOB_XAt_B.setLong(wmes, Long_CPT_XAt_BB);
		CPTInIFBCBPIntMeasure.DOB_XPa_B.setLong(wmes, Long_CPT_XPa_BB);
		CPTInIFBCBPIntMeasure.DOB_XOt_B.setLong(wmes, Long_CPT_XOt_BB);

		context.write(wkey, wmes)	;
	}




	/**
	 * Writes the CPTEgIFBCBPInt row, with the same ten-dimension shape as writeCPTInIFBCBPInt.
	 * OutgoingIF, EgressRTR, IngressEntityType and IngressProspectEntityId replace IncomingIF,
	 * IngressRTR, EgressEntityType and EgressProspectEntityId.
	 */
	private void writeCPTEgIFBCBPInt(
							 org.apache.hadoop.mapreduce.Reducer.Context context, DimensionSet key,
							 MeasureSet mes) throws IOException, InterruptedException{

		MeasureSet wmes = CPTEgIFBCBPIntMeasure.newMeasureSet();
		DimensionSet wkey = CPTEgIFBCBPIntDimension.newDimensionSet();
		
		wkey.setTimestamp(key.getTimestamp());
		CPTEgIFBCBPIntDimension.FlowDirection.setLong(wkey, CPTEgIFBCBPInt_tmpDimension.FlowDirection.getLong(key));
		CPTEgIFBCBPIntDimension.IsIpv6.setLong(wkey, CPTEgIFBCBPInt_tmpDimension.IsIpv6.getLong(key));
		CPTEgIFBCBPIntDimension.OutgoingIF.setLong(wkey, CPTEgIFBCBPInt_tmpDimension.OutgoingIF.getLong(key));
		CPTEgIFBCBPIntDimension.EgressRTR.setLong(wkey, CPTEgIFBCBPInt_tmpDimension.EgressRTR.getLong(key));
		// Both IngressConnectingEntityId and EgressConnectingEntityId are carried, as in the
		// CPTInIFBCBPInt key.
		CPTEgIFBCBPIntDimension.IsCPData.setLong(wkey, CPTEgIFBCBPInt_tmpDimension.IsCPData.getLong(key));
		CPTEgIFBCBPIntDimension.IngressConnectingEntityId.setLong(wkey, CPTEgIFBCBPInt_tmpDimension.IngressConnectingEntityId.getLong(key));
		CPTEgIFBCBPIntDimension.EgressConnectingEntityId.setLong(wkey, CPTEgIFBCBPInt_tmpDimension.EgressConnectingEntityId.getLong(key));
		CPTEgIFBCBPIntDimension.IngressEntityType.setLong(wkey, CPTEgIFBCBPInt_tmpDimension.IngressEntityType.getLong(key));
		CPTEgIFBCBPIntDimension.IngressProspectEntityId.setLong(wkey, CPTEgIFBCBPInt_tmpDimension.IngressProspectEntityId.getLong(key));
		CPTEgIFBCBPIntDimension.Gran.setLong(wkey, CPTEgIFBCBPInt_tmpDimension.Gran.getLong(key));


		long Long_CPT_TTS_B = getEncodedTrio(CPTEgIFBCBPInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mes));
		long Long_CPT_Loc_BB = getEncodedTrio(CPTEgIFBCBPInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mes));
		long Long_CPT_Reg_BB = getEncodedTrio(CPTEgIFBCBPInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mes));
		long Long_CPT_Con_BB = getEncodedTrio(CPTEgIFBCBPInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mes));
		long Long_CPT_XAt_BB = getEncodedTrio(CPTEgIFBCBPInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mes));
		long Long_CPT_XPa_BB = getEncodedTrio(CPTEgIFBCBPInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mes));
		long Long_CPT_XOt_BB = getEncodedTrio(CPTEgIFBCBPInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mes));

		CPTEgIFBCBPIntMeasure.DOB_TTS_B.setLong(wmes, Long_CPT_TTS_B);
		CPTEgIFBCBPIntMeasure.DOB_Loc_B.setLong(wmes, Long_CPT_Loc_BB);
		CPTEgIFBCBPIntMeasure.DOB_Reg_B.setLong(wmes, Long_CPT_Reg_BB);
		CPTEgIFBCBPIntMeasure.DOB_Con_B.setLong(wmes, Long_CPT_Con_BB);
		CPTEgIFBCBPIntMeasure.DOB_XAt_B.setLong(wmes, Long_CPT_XAt_BB);
		CPTEgIFBCBPIntMeasure.DOB_XPa_B.setLong(wmes, Long_CPT_XPa_BB);
		CPTEgIFBCBPIntMeasure.DOB_XOt_B.setLong(wmes, Long_CPT_XOt_BB);

		context.write(wkey, wmes)	;
	}




	/**
	 * Writes the CPTEgIntPtoP row with twelve dimensions. EgressEntityId and EgressEntityIdType
	 * come first, then the interacting entity pair, both IngressIP and EgressIP, and EgressRuleId,
	 * EgressRTR, OutgoingIF, FlowDirection, Gran and IsIpv6.
	 */
	private void writeCPTEgIntPtoP(
							 org.apache.hadoop.mapreduce.Reducer.Context context, DimensionSet key,
							 MeasureSet mes) throws IOException, InterruptedException{

		MeasureSet wmes = CPTEgIntPtoPMeasure.newMeasureSet();
		DimensionSet wkey = CPTEgIntPtoPDimension.newDimensionSet();
		
		wkey.setTimestamp(key.getTimestamp());
		CPTEgIntPtoPDimension.EgressEntityId.setLong(wkey, CPTEgIntPtoP_tmpDimension.EgressEntityId.getLong(key));
		CPTEgIntPtoPDimension.EgressEntityIdType.setLong(wkey, CPTEgIntPtoP_tmpDimension.EgressEntityIdType.getLong(key));
		CPTEgIntPtoPDimension.InteractingEntityId.setLong(wkey, CPTEgIntPtoP_tmpDimension.InteractingEntityId.getLong(key));
		CPTEgIntPtoPDimension.InteractingEntityType.setLong(wkey, CPTEgIntPtoP_tmpDimension.InteractingEntityType.getLong(key));
		// Both address dimensions are kept even though the rule, router and interface dimensions
		// of this key come only from the egress-named fields.
		CPTEgIntPtoPDimension.IngressIP.setLong(wkey, CPTEgIntPtoP_tmpDimension.IngressIP.getLong(key));
		CPTEgIntPtoPDimension.EgressIP.setLong(wkey, CPTEgIntPtoP_tmpDimension.EgressIP.getLong(key));
		CPTEgIntPtoPDimension.EgressRuleId.setLong(wkey, CPTEgIntPtoP_tmpDimension.EgressRuleId.getLong(key));
		CPTEgIntPtoPDimension.EgressRTR.setLong(wkey, CPTEgIntPtoP_tmpDimension.EgressRTR.getLong(key));
		CPTEgIntPtoPDimension.OutgoingIF.setLong(wkey, CPTEgIntPtoP_tmpDimension.OutgoingIF.getLong(key));
		CPTEgIntPtoPDimension.FlowDirection.setLong(wkey, CPTEgIntPtoP_tmpDimension.FlowDirection.getLong(key));
		CPTEgIntPtoPDimension.Gran.setLong(wkey, CPTEgIntPtoP_tmpDimension.Gran.getLong(key));
		CPTEgIntPtoPDimension.IsIpv6.setLong(wkey, CPTEgIntPtoP_tmpDimension.IsIpv6.getLong(key));


		long Long_CPT_TTS_B = getEncodedTrio(CPTEgIntPtoP_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mes));
		long Long_CPT_Loc_BB = getEncodedTrio(CPTEgIntPtoP_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mes));
		long Long_CPT_Reg_BB = getEncodedTrio(CPTEgIntPtoP_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mes));
		long Long_CPT_Con_BB = getEncodedTrio(CPTEgIntPtoP_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mes));
		long Long_CPT_XAt_BB = getEncodedTrio(CPTEgIntPtoP_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mes));
		long Long_CPT_XPa_BB = getEncodedTrio(CPTEgIntPtoP_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mes));
		long Long_CPT_XOt_BB = getEncodedTrio(CPTEgIntPtoP_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mes));

		CPTEgIntPtoPMeasure.DOB_TTS_B.setLong(wmes, Long_CPT_TTS_B);
		CPTEgIntPtoPMeasure.DOB_Loc_B.setLong(wmes, Long_CPT_Loc_BB);
		CPTEgIntPtoPMeasure.DOB_Reg_B.setLong(wmes, Long_CPT_Reg_BB);
		CPTEgIntPtoPMeasure.DOB_Con_B.setLong(wmes, Long_CPT_Con_BB);
		CPTEgIntPtoPMeasure.DOB_XAt_B.setLong(wmes, Long_CPT_XAt_BB);
		CPTEgIntPtoPMeasure.DOB_XPa_B.setLong(wmes, Long_CPT_XPa_BB);
		CPTEgIntPtoPMeasure.DOB_XOt_B.setLong(wmes, Long_CPT_XOt_BB);

		context.write(wkey, wmes)	;
	}




	/**
	 * Writes the CPTInIntPtoP row, mirroring writeCPTEgIntPtoP. IngressEntityId,
	 * IngressEntityIdType, IngressRuleId, IngressRTR and IncomingIF replace the egress-named
	 * entity, rule, router and interface fields.
	 */
	private void writeCPTInIntPtoP(
							 org.apache.hadoop.mapreduce.Reducer.Context context, DimensionSet key,
							 MeasureSet mes) throws IOException, InterruptedException{

		MeasureSet wmes = CPTInIntPtoPMeasure.newMeasureSet();
		DimensionSet wkey = CPTInIntPtoPDimension.newDimensionSet();
		
		wkey.setTimestamp(key.getTimestamp());
		CPTInIntPtoPDimension.IngressEntityId.setLong(wkey, CPTInIntPtoP_tmpDimension.IngressEntityId.getLong(key));
		CPTInIntPtoPDimension.IngressEntityIdType.setLong(wkey, CPTInIntPtoP_tmpDimension.IngressEntityIdType.getLong(key));
		CPTInIntPtoPDimension.InteractingEntityId.setLong(wkey, CPTInIntPtoP_tmpDimension.InteractingEntityId.getLong(key));
		CPTInIntPtoPDimension.InteractingEntityType.setLong(wkey, CPTInIntPtoP_tmpDimension.InteractingEntityType.getLong(key));
		CPTInIntPtoPDimension.IngressIP.setLong(wkey, CPTInIntPtoP_tmpDimension.IngressIP.getLong(key));
		CPTInIntPtoPDimension.EgressIP.setLong(wkey, CPTInIntPtoP_tmpDimension.EgressIP.getLong(key));
		// The rule, router and interface copied here are the ingress-named ones, while IngressIP
		// and EgressIP are both kept.
		CPTInIntPtoPDimension.IngressRuleId.setLong(wkey, CPTInIntPtoP_tmpDimension.IngressRuleId.getLong(key));
		CPTInIntPtoPDimension.IngressRTR.setLong(wkey, CPTInIntPtoP_tmpDimension.IngressRTR.getLong(key));
		CPTInIntPtoPDimension.IncomingIF.setLong(wkey, CPTInIntPtoP_tmpDimension.IncomingIF.getLong(key));
		CPTInIntPtoPDimension.FlowDirection.setLong(wkey, CPTInIntPtoP_tmpDimension.FlowDirection.getLong(key));
		CPTInIntPtoPDimension.Gran.setLong(wkey, CPTInIntPtoP_tmpDimension.Gran.getLong(key));
		CPTInIntPtoPDimension.IsIpv6.setLong(wkey, CPTInIntPtoP_tmpDimension.IsIpv6.getLong(key));


		long Long_CPT_TTS_B = getEncodedTrio(CPTInIntPtoP_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mes));
		long Long_CPT_Loc_BB = getEncodedTrio(CPTInIntPtoP_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mes));
		long Long_CPT_Reg_BB = getEncodedTrio(CPTInIntPtoP_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mes));
		long Long_CPT_Con_BB = getEncodedTrio(CPTInIntPtoP_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mes));
		long Long_CPT_XAt_BB = getEncodedTrio(CPTInIntPtoP_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mes));
		long Long_CPT_XPa_BB = getEncodedTrio(CPTInIntPtoP_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mes));
		long Long_CPT_XOt_BB = getEncodedTrio(CPTInIntPtoP_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mes));

		CPTInIntPtoPMeasure.DOB_TTS_B.setLong(wmes, Long_CPT_TTS_B);
		CPTInIntPtoPMeasure.DOB_Loc_B.setLong(wmes, Long_CPT_Loc_BB);
		CPTInIntPtoPMeasure.DOB_Reg_B.setLong(wmes, Long_CPT_Reg_BB);
		CPTInIntPtoPMeasure.DOB_Con_B.setLong(wmes, Long_CPT_Con_BB);
		CPTInIntPtoPMeasure.DOB_XAt_B.setLong(wmes, Long_CPT_XAt_BB);
		CPTInIntPtoPMeasure.DOB_XPa_B.setLong(wmes, Long_CPT_XPa_BB);
		CPTInIntPtoPMeasure.DOB_XOt_B.setLong(wmes, Long_CPT_XOt_BB);

		context.write(wkey, wmes)	;
	}




	/**
	 * Writes the CPTRecInt row with ten dimensions. Compared with writeCPTEgBCBPInt, it adds
	 * EgressProspectEntityId and drops IngressNeighborEntityId, IngressProspectEntityId and
	 * IsCPData.
	 */
	private void writeCPTRecInt(
							 org.apache.hadoop.mapreduce.Reducer.Context context, DimensionSet key,
							 MeasureSet mes) throws IOException, InterruptedException{

		MeasureSet wmes = CPTRecIntMeasure.newMeasureSet();
		DimensionSet wkey = CPTRecIntDimension.newDimensionSet();
		
		wkey.setTimestamp(key.getTimestamp());
		// EgressNeighborEntityId and EgressProspectEntityId are both copied, and the only
		// ingress-named dimension kept is IngressEntityType.
		CPTRecIntDimension.EgressNeighborEntityId.setLong(wkey, CPTRecInt_tmpDimension.EgressNeighborEntityId.getLong(key));
		CPTRecIntDimension.EgressProspectEntityId.setLong(wkey, CPTRecInt_tmpDimension.EgressProspectEntityId.getLong(key));
		CPTRecIntDimension.IngressEntityType.setLong(wkey, CPTRecInt_tmpDimension.IngressEntityType.getLong(key));
		CPTRecIntDimension.EgressRuleId.setLong(wkey, CPTRecInt_tmpDimension.EgressRuleId.getLong(key));
		CPTRecIntDimension.EgressIP.setLong(wkey, CPTRecInt_tmpDimension.EgressIP.getLong(key));
		CPTRecIntDimension.EgressRTR.setLong(wkey, CPTRecInt_tmpDimension.EgressRTR.getLong(key));
		CPTRecIntDimension.OutgoingIF.setLong(wkey, CPTRecInt_tmpDimension.OutgoingIF.getLong(key));
		CPTRecIntDimension.FlowDirection.setLong(wkey, CPTRecInt_tmpDimension.FlowDirection.getLong(key));
		CPTRecIntDimension.Gran.setLong(wkey, CPTRecInt_tmpDimension.Gran.getLong(key));
		CPTRecIntDimension.IsIpv6.setLong(wkey, CPTRecInt_tmpDimension.IsIpv6.getLong(key));


		long Long_CPT_TTS_B = getEncodedTrio(CPTRecInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mes));
		long Long_CPT_Loc_BB = getEncodedTrio(CPTRecInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mes));
		long Long_CPT_Reg_BB = getEncodedTrio(CPTRecInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mes));
		long Long_CPT_Con_BB = getEncodedTrio(CPTRecInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mes));
		long Long_CPT_XAt_BB = getEncodedTrio(CPTRecInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mes));
		long Long_CPT_XPa_BB = getEncodedTrio(CPTRecInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mes));
		long Long_CPT_XOt_BB = getEncodedTrio(CPTRecInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mes));

		CPTRecIntMeasure.DOB_TTS_B.setLong(wmes, Long_CPT_TTS_B);
		CPTRecIntMeasure.DOB_Loc_B.setLong(wmes, Long_CPT_Loc_BB);
		CPTRecIntMeasure.DOB_Reg_B.setLong(wmes, Long_CPT_Reg_BB);
		CPTRecIntMeasure.DOB_Con_B.setLong(wmes, Long_CPT_Con_BB);
		CPTRecIntMeasure.DOB_XAt_B.setLong(wmes, Long_CPT_XAt_BB);
		CPTRecIntMeasure.DOB_XPa_B.setLong(wmes, Long_CPT_XPa_BB);
		CPTRecIntMeasure.DOB_XOt_B.setLong(wmes, Long_CPT_XOt_BB);

		context.write(wkey, wmes)	;
	}


	/**
	 * Writes the CPTEgPrspBCBPInt row with nine dimensions. Compared with writeCPTEgBCBPInt, it
	 * adds EgressProspectEntityId and EgressProspectRuleId and drops EgressNeighborEntityId,
	 * EgressRuleId, EgressIP, EgressRTR and OutgoingIF.
	 */
	private void writeCPTEgPrspBCBPInt(
							 org.apache.hadoop.mapreduce.Reducer.Context context, DimensionSet key,
							 MeasureSet mes) throws IOException, InterruptedException{

		MeasureSet wmes = CPTEgPrspBCBPIntMeasure.newMeasureSet();
		DimensionSet wkey = CPTEgPrspBCBPIntDimension.newDimensionSet();
		
		wkey.setTimestamp(key.getTimestamp());
		CPTEgPrspBCBPIntDimension.IngressNeighborEntityId.setLong(wkey, CPTEgPrspBCBPInt_tmpDimension.IngressNeighborEntityId.getLong(key));
		CPTEgPrspBCBPIntDimension.IngressProspectEntityId.setLong(wkey, CPTEgPrspBCBPInt_tmpDimension.IngressProspectEntityId.getLong(key));
		CPTEgPrspBCBPIntDimension.IsCPData.setLong(wkey, CPTEgPrspBCBPInt_tmpDimension.IsCPData.getLong(key));
		CPTEgPrspBCBPIntDimension.IngressEntityType.setLong(wkey, CPTEgPrspBCBPInt_tmpDimension.IngressEntityType.getLong(key));
		CPTEgPrspBCBPIntDimension.EgressProspectEntityId.setLong(wkey, CPTEgPrspBCBPInt_tmpDimension.EgressProspectEntityId.getLong(key));
		// EgressProspectRuleId is the only rule dimension in this key.
		CPTEgPrspBCBPIntDimension.EgressProspectRuleId.setLong(wkey, CPTEgPrspBCBPInt_tmpDimension.EgressProspectRuleId.getLong(key));
		CPTEgPrspBCBPIntDimension.FlowDirection.setLong(wkey, CPTEgPrspBCBPInt_tmpDimension.FlowDirection.getLong(key));
		CPTEgPrspBCBPIntDimension.Gran.setLong(wkey, CPTEgPrspBCBPInt_tmpDimension.Gran.getLong(key));
		CPTEgPrspBCBPIntDimension.IsIpv6.setLong(wkey, CPTEgPrspBCBPInt_tmpDimension.IsIpv6.getLong(key));


		long Long_CPT_TTS_B = getEncodedTrio(CPTEgPrspBCBPInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mes));
		long Long_CPT_Loc_BB = getEncodedTrio(CPTEgPrspBCBPInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mes));
		long Long_CPT_Reg_BB = getEncodedTrio(CPTEgPrspBCBPInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mes));
		long Long_CPT_Con_BB = getEncodedTrio(CPTEgPrspBCBPInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mes));
		long Long_CPT_XAt_BB = getEncodedTrio(CPTEgPrspBCBPInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mes));
		long Long_CPT_XPa_BB = getEncodedTrio(CPTEgPrspBCBPInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mes));
		long Long_CPT_XOt_BB = getEncodedTrio(CPTEgPrspBCBPInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mes));

		CPTEgPrspBCBPIntMeasure.DOB_TTS_B.setLong(wmes, Long_CPT_TTS_B);
		CPTEgPrspBCBPIntMeasure.DOB_Loc_B.setLong(wmes, Long_CPT_Loc_BB);
		CPTEgPrspBCBPIntMeasure.DOB_Reg_B.setLong(wmes, Long_CPT_Reg_BB);
		CPTEgPrspBCBPIntMeasure.DOB_Con_B.setLong(wmes, Long_CPT_Con_BB);
		CPTEgPrspBCBPIntMeasure.DOB_XAt_B.setLong(wmes, Long_CPT_XAt_BB);
		CPTEgPrspBCBPIntMeasure.DOB_XPa_B.setLong(wmes, Long_CPT_XPa_BB);
		CPTEgPrspBCBPIntMeasure.DOB_XOt_B.setLong(wmes, Long_CPT_XOt_BB);

		context.write(wkey, wmes)	;
	}


	/**
	 * Writes the CPTEgBCBPInt row with twelve dimensions. The ingress neighbour and prospect ids,
	 * IsCPData and IngressEntityType come first, then EgressNeighborEntityId, EgressRuleId,
	 * EgressIP, EgressRTR, OutgoingIF, FlowDirection, Gran and IsIpv6.
	 */
	private void writeCPTEgBCBPInt(
							 org.apache.hadoop.mapreduce.Reducer.Context context, DimensionSet key,
							 MeasureSet mes) throws IOException, InterruptedException{

		MeasureSet wmes = CPTEgBCBPIntMeasure.newMeasureSet();
		DimensionSet wkey = CPTEgBCBPIntDimension.newDimensionSet();
		
		wkey.setTimestamp(key.getTimestamp());
		// The first four dimensions match writeCPTEgPrspBCBPInt; the two writers differ only in
		// the egress-named fields that follow.
		CPTEgBCBPIntDimension.IngressNeighborEntityId.setLong(wkey, CPTEgBCBPInt_tmpDimension.IngressNeighborEntityId.getLong(key));
		CPTEgBCBPIntDimension.IngressProspectEntityId.setLong(wkey, CPTEgBCBPInt_tmpDimension.IngressProspectEntityId.getLong(key));
		CPTEgBCBPIntDimension.IsCPData.setLong(wkey, CPTEgBCBPInt_tmpDimension.IsCPData.getLong(key));
		CPTEgBCBPIntDimension.IngressEntityType.setLong(wkey, CPTEgBCBPInt_tmpDimension.IngressEntityType.getLong(key));
		CPTEgBCBPIntDimension.EgressNeighborEntityId.setLong(wkey, CPTEgBCBPInt_tmpDimension.EgressNeighborEntityId.getLong(key));
		CPTEgBCBPIntDimension.EgressRuleId.setLong(wkey, CPTEgBCBPInt_tmpDimension.EgressRuleId.getLong(key));
		CPTEgBCBPIntDimension.EgressIP.setLong(wkey, CPTEgBCBPInt_tmpDimension.EgressIP.getLong(key));
		CPTEgBCBPIntDimension.EgressRTR.setLong(wkey, CPTEgBCBPInt_tmpDimension.EgressRTR.getLong(key));
		CPTEgBCBPIntDimension.OutgoingIF.setLong(wkey, CPTEgBCBPInt_tmpDimension.OutgoingIF.getLong(key));
		CPTEgBCBPIntDimension.FlowDirection.setLong(wkey, CPTEgBCBPInt_tmpDimension.FlowDirection.getLong(key));
		CPTEgBCBPIntDimension.Gran.setLong(wkey, CPTEgBCBPInt_tmpDimension.Gran.getLong(key));
		CPTEgBCBPIntDimension.IsIpv6.setLong(wkey, CPTEgBCBPInt_tmpDimension.IsIpv6.getLong(key));


		long Long_CPT_TTS_B = getEncodedTrio(CPTEgBCBPInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mes));
		long Long_CPT_Loc_BB = getEncodedTrio(CPTEgBCBPInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mes));
		long Long_CPT_Reg_BB = getEncodedTrio(CPTEgBCBPInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mes));
		long Long_CPT_Con_BB = getEncodedTrio(CPTEgBCBPInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mes));
		long Long_CPT_XAt_BB = getEncodedTrio(CPTEgBCBPInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mes));
		long Long_CPT_XPa_BB = getEncodedTrio(CPTEgBCBPInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mes));
		long Long_CPT_XOt_BB = getEncodedTrio(CPTEgBCBPInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mes));

		CPTEgBCBPIntMeasure.DOB_TTS_B.setLong(wmes, Long_CPT_TTS_B);
		CPTEgBCBPIntMeasure.DOB_Loc_B.setLong(wmes, Long_CPT_Loc_BB);
		CPTEgBCBPIntMeasure.DOB_Reg_B.setLong(wmes, Long_CPT_Reg_BB);
		CPTEgBCBPIntMeasure.DOB_Con_B.setLong(wmes, Long_CPT_Con_BB);
		CPTEgBCBPIntMeasure.DOB_XAt_B.setLong(wmes, Long_CPT_XAt_BB);
		CPTEgBCBPIntMeasure.DOB_XPa_B.setLong(wmes, Long_CPT_XPa_BB);
		CPTEgBCBPIntMeasure.DOB_XOt_B.setLong(wmes, Long_CPT_XOt_BB);

		context.write(wkey, wmes)	;
	}




	/**
	 * Writes the CPTInPrspBCBPInt row with nine dimensions. Compared with writeCPTInBCBPInt, it
	 * adds IngressProspectEntityId and IngressProspectRuleId and drops IngressNeighborEntityId,
	 * IngressRuleId, IngressIP, IngressRTR and IncomingIF.
	 */
	private void writeCPTInPrspBCBPInt(
							 org.apache.hadoop.mapreduce.Reducer.Context context, DimensionSet key,
							 MeasureSet mes) throws IOException, InterruptedException{

		MeasureSet wmes = CPTInPrspBCBPIntMeasure.newMeasureSet();
		DimensionSet wkey = CPTInPrspBCBPIntDimension.newDimensionSet();
		
		wkey.setTimestamp(key.getTimestamp());
		CPTInPrspBCBPIntDimension.IngressProspectEntityId.setLong(wkey, CPTInPrspBCBPInt_tmpDimension.IngressProspectEntityId.getLong(key));
		CPTInPrspBCBPIntDimension.EgressProspectEntityId.setLong(wkey, CPTInPrspBCBPInt_tmpDimension.EgressProspectEntityId.getLong(key));
		CPTInPrspBCBPIntDimension.IsCPData.setLong(wkey, CPTInPrspBCBPInt_tmpDimension.IsCPData.getLong(key));
		CPTInPrspBCBPIntDimension.EgressEntityType.setLong(wkey, CPTInPrspBCBPInt_tmpDimension.EgressEntityType.getLong(key));
		CPTInPrspBCBPIntDimension.EgressNeighborEntityId.setLong(wkey, CPTInPrspBCBPInt_tmpDimension.EgressNeighborEntityId.getLong(key));
		// IngressProspectRuleId is the only rule dimension in this key.
		CPTInPrspBCBPIntDimension.IngressProspectRuleId.setLong(wkey, CPTInPrspBCBPInt_tmpDimension.IngressProspectRuleId.getLong(key));
		CPTInPrspBCBPIntDimension.FlowDirection.setLong(wkey, CPTInPrspBCBPInt_tmpDimension.FlowDirection.getLong(key));
		CPTInPrspBCBPIntDimension.Gran.setLong(wkey, CPTInPrspBCBPInt_tmpDimension.Gran.getLong(key));
		CPTInPrspBCBPIntDimension.IsIpv6.setLong(wkey, CPTInPrspBCBPInt_tmpDimension.IsIpv6.getLong(key));


		long Long_CPT_TTS_B = getEncodedTrio(CPTInPrspBCBPInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mes));
		long Long_CPT_Loc_BB = getEncodedTrio(CPTInPrspBCBPInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mes));
		long Long_CPT_Reg_BB = getEncodedTrio(CPTInPrspBCBPInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mes));
		long Long_CPT_Con_BB = getEncodedTrio(CPTInPrspBCBPInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mes));
		long Long_CPT_XAt_BB = getEncodedTrio(CPTInPrspBCBPInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mes));
		long Long_CPT_XPa_BB = getEncodedTrio(CPTInPrspBCBPInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mes));
		long Long_CPT_XOt_BB = getEncodedTrio(CPTInPrspBCBPInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mes));

		CPTInPrspBCBPIntMeasure.DOB_TTS_B.setLong(wmes, Long_CPT_TTS_B);
		CPTInPrspBCBPIntMeasure.DOB_Loc_B.setLong(wmes, Long_CPT_Loc_BB);
		CPTInPrspBCBPIntMeasure.DOB_Reg_B.setLong(wmes, Long_CPT_Reg_BB);
		CPTInPrspBCBPIntMeasure.DOB_Con_B.setLong(wmes, Long_CPT_Con_BB);
		CPTInPrspBCBPIntMeasure.DOB_XAt_B.setLong(wmes, Long_CPT_XAt_BB);
		CPTInPrspBCBPIntMeasure.DOB_XPa_B.setLong(wmes, Long_CPT_XPa_BB);
		CPTInPrspBCBPIntMeasure.DOB_XOt_B.setLong(wmes, Long_CPT_XOt_BB);

		context.write(wkey, wmes)	;
	}




	/**
	 * Writes the CPTInBCBPInt row with twelve dimensions, the In counterpart of writeCPTEgBCBPInt.
	 * It keeps EgressProspectEntityId, EgressEntityType and EgressNeighborEntityId, and takes the
	 * rule, address, router and interface dimensions from the ingress-named fields.
	 */
	private void writeCPTInBCBPInt(
							 org.apache.hadoop.mapreduce.Reducer.Context context, DimensionSet key,
							 MeasureSet mes) throws IOException, InterruptedException{

		MeasureSet wmes = CPTInBCBPIntMeasure.newMeasureSet();
		DimensionSet wkey = CPTInBCBPIntDimension.newDimensionSet();
		
		wkey.setTimestamp(key.getTimestamp());
		// Starts with IngressNeighborEntityId, but unlike writeCPTSenInt it carries
		// EgressProspectEntityId, IsCPData and EgressNeighborEntityId instead of
		// IngressProspectEntityId.
		CPTInBCBPIntDimension.IngressNeighborEntityId.setLong(wkey, CPTInBCBPInt_tmpDimension.IngressNeighborEntityId.getLong(key));
		CPTInBCBPIntDimension.EgressProspectEntityId.setLong(wkey, CPTInBCBPInt_tmpDimension.EgressProspectEntityId.getLong(key));
		CPTInBCBPIntDimension.IsCPData.setLong(wkey, CPTInBCBPInt_tmpDimension.IsCPData.getLong(key));
		CPTInBCBPIntDimension.EgressEntityType.setLong(wkey, CPTInBCBPInt_tmpDimension.EgressEntityType.getLong(key));
		CPTInBCBPIntDimension.EgressNeighborEntityId.setLong(wkey, CPTInBCBPInt_tmpDimension.EgressNeighborEntityId.getLong(key));
		CPTInBCBPIntDimension.IngressRuleId.setLong(wkey, CPTInBCBPInt_tmpDimension.IngressRuleId.getLong(key));
		CPTInBCBPIntDimension.IngressIP.setLong(wkey, CPTInBCBPInt_tmpDimension.IngressIP.getLong(key));
		CPTInBCBPIntDimension.IngressRTR.setLong(wkey, CPTInBCBPInt_tmpDimension.IngressRTR.getLong(key));
		CPTInBCBPIntDimension.IncomingIF.setLong(wkey, CPTInBCBPInt_tmpDimension.IncomingIF.getLong(key));
		CPTInBCBPIntDimension.FlowDirection.setLong(wkey, CPTInBCBPInt_tmpDimension.FlowDirection.getLong(key));
		CPTInBCBPIntDimension.Gran.setLong(wkey, CPTInBCBPInt_tmpDimension.Gran.getLong(key));
		CPTInBCBPIntDimension.IsIpv6.setLong(wkey, CPTInBCBPInt_tmpDimension.IsIpv6.getLong(key));


		long Long_CPT_TTS_B = getEncodedTrio(CPTInBCBPInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mes));
		long Long_CPT_Loc_BB = getEncodedTrio(CPTInBCBPInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mes));
		long Long_CPT_Reg_BB = getEncodedTrio(CPTInBCBPInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mes));
		long Long_CPT_Con_BB = getEncodedTrio(CPTInBCBPInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mes));
		long Long_CPT_XAt_BB = getEncodedTrio(CPTInBCBPInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mes));
		long Long_CPT_XPa_BB = getEncodedTrio(CPTInBCBPInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mes));
		long Long_CPT_XOt_BB = getEncodedTrio(CPTInBCBPInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mes));

		CPTInBCBPIntMeasure.DOB_TTS_B.setLong(wmes, Long_CPT_TTS_B);
		CPTInBCBPIntMeasure.DOB_Loc_B.setLong(wmes, Long_CPT_Loc_BB);
		CPTInBCBPIntMeasure.DOB_Reg_B.setLong(wmes, Long_CPT_Reg_BB);
		CPTInBCBPIntMeasure.DOB_Con_B.setLong(wmes, Long_CPT_Con_BB);
		CPTInBCBPIntMeasure.DOB_XAt_B.setLong(wmes, Long_CPT_XAt_BB);
		CPTInBCBPIntMeasure.DOB_XPa_B.setLong(wmes, Long_CPT_XPa_BB);
		CPTInBCBPIntMeasure.DOB_XOt_B.setLong(wmes, Long_CPT_XOt_BB);

		context.write(wkey, wmes)	;
	}

	/**
	 * Scratch array shared by all getEncodedTrio calls. It holds at most 800 decoded values, so a
	 * buffer capacity above 1600 bytes would throw ArrayIndexOutOfBoundsException. Slots past the
	 * current element count keep values from earlier calls and are never read.
	 */
	private float[] tmpArr = new float[800];

	/**
	 * Condenses one buffer of 2-byte measures into a single long. It decodes every slot, sums the
	 * values for the mean, sorts the decoded values to find the largest and the 95th-percentile
	 * entry, then re-encodes those three with convertMeasure and packs them. All reads are
	 * absolute, so the buffer's position and limit are neither used nor changed.
	 */
	private long getEncodedTrio(ByteBuffer b1)	{
		// Built only once all three parts are known; nothing reads it earlier.
		long res = 0;

		float lavg = 0;

		// The element count comes from capacity, not from limit or remaining, so the whole backing
		// buffer is summarised even though the reset in reduce leaves the position at the end.
		int capacity = b1.capacity();

		// Two bytes per measure: a 48-byte buffer gives 24 elements, and an odd capacity ignores
		// its last byte. A capacity of 0 or 1 gives no elements, and then the read of
		// tmpArr[no_elem-1] below throws ArrayIndexOutOfBoundsException.
		int no_elem = capacity/2;
		for(int i=0 ; i< no_elem ; i++)
		{
			// Slot i starts at byte offset i*2. getMeasure turns the raw short into a float, which
			// is stored for sorting and added to the running sum.
			tmpArr[i] = Measure2ByteNonNegative.getMeasure(b1.getShort(i*2));
			lavg +=tmpArr[i];
		}

		// Sorting only the first no_elem slots keeps leftover values from earlier, longer buffers
		// out of the peak and percentile.
		Arrays.sort(tmpArr,0,no_elem);

		// lavg is the plain sum of the decoded measures; dividing by no_elem gives the mean.
		long avg = Measure2ByteNonNegative.convertMeasure(lavg / no_elem);
		// After the ascending sort the last filled slot holds the maximum; decoded values 4, 9 and
		// 2 sort to 2, 4, 9, so the peak comes from 9.
		long peak = Measure2ByteNonNegative.convertMeasure((tmpArr[no_elem-1]));
		// The index ceil(0.95*(n-1)) picks a single sorted entry with no interpolation. With 24
		// elements it is ceil(21.85) = 22, the second largest; any count up to 20 lands on the
		// last slot, so p95 equals the peak.
		long p95 = Measure2ByteNonNegative.convertMeasure(tmpArr[(int) Math.ceil(0.95*(no_elem-1))]);

		// packs avg, peak and p95 into one long, 16 bits each
		res = ((avg << 16) | peak)<<16 | p95;

		// avg ends up in bits 32 to 47, peak in bits 16 to 31 and p95 in bits 0 to 15, as long as
		// each converted value fits in 16 bits. For avg 3, peak 10 and p95 9 the result is 3*2^32
		// + 10*2^16 + 9 = 12885557257.
		return res;
	}

	/**
	 * Writes the CPTSenInt row with ten dimensions, all ingress-named except EgressEntityType,
	 * FlowDirection, Gran and IsIpv6. Compared with writeCPTInBCBPInt, it adds
	 * IngressProspectEntityId and drops EgressProspectEntityId, IsCPData and
	 * EgressNeighborEntityId.
	 */
	private void writeCPTSenInt(
							 org.apache.hadoop.mapreduce.Reducer.Context context, DimensionSet key,
							 MeasureSet mes) throws IOException, InterruptedException{

		MeasureSet wmes = CPTSenIntMeasure.newMeasureSet();
		DimensionSet wkey = CPTSenIntDimension.newDimensionSet();
		
		wkey.setTimestamp(key.getTimestamp());
		// Unlike writeCPTInBCBPInt, this key takes IngressProspectEntityId from the _tmp key and
		// has no egress neighbour or prospect id.
		CPTSenIntDimension.IngressNeighborEntityId.setLong(wkey, CPTSenInt_tmpDimension.IngressNeighborEntityId.getLong(key));
		CPTSenIntDimension.IngressProspectEntityId.setLong(wkey, CPTSenInt_tmpDimension.IngressProspectEntityId.getLong(key));
		CPTSenIntDimension.EgressEntityType.setLong(wkey, CPTSenInt_tmpDimension.EgressEntityType.getLong(key));
		CPTSenIntDimension.IngressRuleId.setLong(wkey, CPTSenInt_tmpDimension.IngressRuleId.getLong(key));
		CPTSenIntDimension.IngressIP.setLong(wkey, CPTSenInt_tmpDimension.IngressIP.getLong(key));
		CPTSenIntDimension.IngressRTR.setLong(wkey, CPTSenInt_tmpDimension.IngressRTR.getLong(key));
		CPTSenIntDimension.IncomingIF.setLong(wkey, CPTSenInt_tmpDimension.IncomingIF.getLong(key));
		CPTSenIntDimension.FlowDirection.setLong(wkey, CPTSenInt_tmpDimension.FlowDirection.getLong(key));
		CPTSenIntDimension.Gran.setLong(wkey, CPTSenInt_tmpDimension.Gran.getLong(key));
		CPTSenIntDimension.IsIpv6.setLong(wkey, CPTSenInt_tmpDimension.IsIpv6.getLong(key));


		long Long_CPT_TTS_B = getEncodedTrio(CPTSenInt_tmpMeasure.CPT_TTS_B.getCISByteBuffer(mes));
		long Long_CPT_Loc_BB = getEncodedTrio(CPTSenInt_tmpMeasure.CPT_Loc_BB.getCISByteBuffer(mes));
		long Long_CPT_Reg_BB = getEncodedTrio(CPTSenInt_tmpMeasure.CPT_Reg_BB.getCISByteBuffer(mes));
		long Long_CPT_Con_BB = getEncodedTrio(CPTSenInt_tmpMeasure.CPT_Con_BB.getCISByteBuffer(mes));
		long Long_CPT_XAt_BB = getEncodedTrio(CPTSenInt_tmpMeasure.CPT_XAt_BB.getCISByteBuffer(mes));
		long Long_CPT_XPa_BB = getEncodedTrio(CPTSenInt_tmpMeasure.CPT_XPa_BB.getCISByteBuffer(mes));
		long Long_CPT_XOt_BB = getEncodedTrio(CPTSenInt_tmpMeasure.CPT_XOt_BB.getCISByteBuffer(mes));

		CPTSenIntMeasure.DOB_TTS_B.setLong(wmes, Long_CPT_TTS_B);
		CPTSenIntMeasure.DOB_Loc_B.setLong(wmes, Long_CPT_Loc_BB);
		CPTSenIntMeasure.DOB_Reg_B.setLong(wmes, Long_CPT_Reg_BB);
		CPTSenIntMeasure.DOB_Con_B.setLong(wmes, Long_CPT_Con_BB);
		CPTSenIntMeasure.DOB_XAt_B.setLong(wmes, Long_CPT_XAt_BB);
		CPTSenIntMeasure.DOB_XPa_B.setLong(wmes, Long_CPT_XPa_BB);
		CPTSenIntMeasure.DOB_XOt_B.setLong(wmes, Long_CPT_XOt_BB);

		context.write(wkey, wmes)	;
	}







	/**
	 * Delegates to Measure2ByteNonNegative.unionBB. The callers in reduce store its return value
	 * back into the accumulator field, so whatever buffer it returns is the one that is reset and
	 * refilled for the next key.
	 */
	private ByteBuffer unionBB(ByteBuffer b1, ByteBuffer b2){
		return Measure2ByteNonNegative.unionBB(b1,b2);
	}

	/**
	 * Adds b2 into b1 as 8-byte longs in place and returns b1. The element count comes from b1's
	 * capacity, so a b2 shorter than b1 makes getLong throw IndexOutOfBoundsException.
	 */
	private ByteBuffer unionBB_Long(ByteBuffer b1, ByteBuffer b2){
		int capacity = b1.capacity();

		// A capacity that is not a multiple of 8 leaves its trailing bytes unchanged; for example,
		// 20 bytes give two longs and the last 4 bytes are skipped.
		int no_elem = capacity/8;
		for(int i=0 ; i< no_elem ; ++i){
			// Absolute reads and writes leave both positions where they were. Longs 5 and 7 at
			// offset 0 make that slot 12, and sums past Long.MAX_VALUE wrap.
			b1.putLong(i*8, b1.getLong(i*8) + b2.getLong(i*8));
		}

		return b1;
	}  

}
