/*
 * Combiner that sums byte-count measures itself for six cube ids and passes every other cube to
 * the parent Combiner's reduce. For each handled cube, reduce makes one pass over the values and
 * adds one long per measure field. It then stores the totals into the output MeasureSet kept for
 * that cube and writes that set under the incoming key. Each cube's measure accessor class both
 * reads fields from the incoming sets and writes them into the output set, so a branch must use
 * the accessor that matches its cube id.
 */
package com.welmerix.mapred.reflex.bizreflex.job.AggregatedBizJob;

import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.reduce.Combiner;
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

public class AggJobCombiner extends Combiner{

	/**
	 * There is one preallocated output MeasureSet per handled cube, built by that cube's measure
	 * class. It is reused for every key of that cube instead of being allocated per call, and each
	 * reduce overwrites the summed fields before writing.
	 */
	private MeasureSet EgressASPathCube_tmpValues = EgressASPathCube_tmpMeasure.newMeasureSet();
	private MeasureSet IngressASPathCube_tmpValues = IngressASPathCube_tmpMeasure.newMeasureSet();
	private MeasureSet EgressASPathCubeIF_tmpValues = EgressASPathCubeIF_tmpMeasure.newMeasureSet();
	private MeasureSet IngressASPathCubeIF_tmpValues = IngressASPathCubeIF_tmpMeasure.newMeasureSet();
	private MeasureSet IngressInteractionValues = IngressInteractionCube_newMeasure.newMeasureSet();
	private MeasureSet EgressInteractionValues = EgressInteractionCube_newMeasure.newMeasureSet();

	static Logger Logger = new Logger(AggJobCombiner.class);
	
    /**
     * This override has an empty body and does not call super.setup, so any setup in the parent
     * Combiner does not run for this class.
     */
    @Override
    public void setup(Reducer.Context context) {
    	

	}
    
    /**
     * 
     * 
     * 	for all other cubes, calling default implementatio of Reducer.reduce fucntion
     */
    
	@Override
	public void reduce(DimensionSet key, Iterable<MeasureSet> values,
			Context context) throws IOException, InterruptedException {
		
		// Dispatch is an if/else chain on the cube id. Each matching branch writes exactly one
		// record and returns, and only ids that match none of the six reach super.reduce in the
		// final else.
		int cubeId = key.getCubeId();
		
		
		
		
				
		
				// Only TTS_B is summed for this cube. For example, values holding 100, 250 and 50
				// give tts_b = 400, and one record carrying 400 is written. The sums are plain
				// long additions and wrap on overflow.
				if(cubeId == CubeName.IngressASPathCube_tmp.getId() )
				{

					long tts_b = 0;
					
					for (MeasureSet mSet : values) {
						tts_b += IngressASPathCube_tmpMeasure.TTS_B.getLong(mSet);
					}
					
					IngressASPathCube_tmpMeasure.TTS_B.setLong(
		    				IngressASPathCube_tmpValues,tts_b);
		        				
					// The key is passed through unchanged, so combining only collapses the values
					// of one key and never merges different keys.
					context.write(key, IngressASPathCube_tmpValues);
					
		        	return;
		    	}else
		    		
				if(cubeId == CubeName.EgressASPathCube_tmp.getId( ))
				{
					
					long tts_b = 0;
					
					for (MeasureSet mSet : values) {
						tts_b += EgressASPathCube_tmpMeasure.TTS_B.getLong(mSet);
					}
					EgressASPathCube_tmpMeasure.TTS_B.setLong(
		    				EgressASPathCube_tmpValues,tts_b);
		    		
					context.write(key, EgressASPathCube_tmpValues);
		    		return;
		    		
		    	}else 
		    		
				if(cubeId == CubeName.IngressInteractionCube_new.getId())
		    	{
					
					long tts_b = 0;
					long ilocal_b = 0;
					long iregional_b = 0;
					long icont_b = 0;
					long ixatlantic_b = 0;
					long ixpacific_b = 0;
					long ixothers_b = 0;
					
					for (MeasureSet mSet : values) {
						tts_b += IngressInteractionCube_newMeasure.DOB_TTS_B.getLong(mSet);
						ilocal_b += IngressInteractionCube_newMeasure.DOB_Loc_B.getLong(mSet);
						iregional_b += IngressInteractionCube_newMeasure.DOB_Reg_B.getLong(mSet);
						icont_b += IngressInteractionCube_newMeasure.DOB_Con_B.getLong(mSet);
						ixatlantic_b += IngressInteractionCube_newMeasure.DOB_XAt_B.getLong(mSet);
						ixpacific_b += IngressInteractionCube_newMeasure.DOB_XPa_B.getLong(mSet);
						ixothers_b += IngressInteractionCube_newMeasure.DOB_XOt_B.getLong(mSet);
					}
					
						// All seven totals are stored before the write, so the emitted set holds
						// only this key's sums and nothing left over from the previous key of this
						// cube.
						IngressInteractionCube_newMeasure.DOB_TTS_B.setLong(
		    				IngressInteractionValues,tts_b);
						IngressInteractionCube_newMeasure.DOB_Loc_B.setLong(
								IngressInteractionValues,ilocal_b);
						IngressInteractionCube_newMeasure.DOB_Reg_B.setLong(
								IngressInteractionValues,iregional_b);
						IngressInteractionCube_newMeasure.DOB_Con_B.setLong(
								IngressInteractionValues,icont_b);
						IngressInteractionCube_newMeasure.DOB_XAt_B.setLong(
								IngressInteractionValues,ixatlantic_b);
						IngressInteractionCube_newMeasure.DOB_XPa_B.setLong(
								IngressInteractionValues,ixpacific_b);
						IngressInteractionCube_newMeasure.DOB_XOt_B.setLong(
								IngressInteractionValues,ixothers_b);
						
						
						
		        				
					context.write(key, IngressInteractionValues);
		    		return;
		    	}
				else 
		    		
				if(cubeId == CubeName.EgressInteractionCube_new.getId())
		    	{
					
					long tts_b = 0;
					long ilocal_b = 0;
					long iregional_b = 0;
					long icont_b = 0;
					long ixatlantic_b = 0;
					long ixpacific_b = 0;
					long ixothers_b = 0;
					
					for (MeasureSet mSet : values) {
						tts_b += EgressInteractionCube_newMeasure.DOB_TTS_B.getLong(mSet);
						ilocal_b += EgressInteractionCube_newMeasure.DOB_Loc_B.getLong(mSet);
						iregional_b += EgressInteractionCube_newMeasure.DOB_Reg_B.getLong(mSet);
						icont_b += EgressInteractionCube_newMeasure.DOB_Con_B.getLong(mSet);
						ixatlantic_b += EgressInteractionCube_newMeasure.DOB_XAt_B.getLong(mSet);
						ixpacific_b += EgressInteractionCube_newMeasure.DOB_XPa_B.getLong(mSet);
						ixothers_b += EgressInteractionCube_newMeasure.DOB_XOt_B.getLong(mSet);
					}
					
						EgressInteractionCube_newMeasure.DOB_TTS_B.setLong(
		    				EgressInteractionValues,tts_b);
						EgressInteractionCube_newMeasure.DOB_Loc_B.setLong(
								EgressInteractionValues,ilocal_b);
						EgressInteractionCube_newMeasure.DOB_Reg_B.setLong(
								EgressInteractionValues,iregional_b);
						EgressInteractionCube_newMeasure.DOB_Con_B.setLong(
								EgressInteractionValues,icont_b);
						EgressInteractionCube_newMeasure.DOB_XAt_B.setLong(
								EgressInteractionValues,ixatlantic_b);
						EgressInteractionCube_newMeasure.DOB_XPa_B.setLong(
								EgressInteractionValues,ixpacific_b);
						EgressInteractionCube_newMeasure.DOB_XOt_B.setLong(
								EgressInteractionValues,ixothers_b);
						
						
						
		        				
					context.write(key, EgressInteractionValues);
		    		return;
		    	}else
		    		
				if(cubeId == CubeName.IngressASPathCubeIF_tmp.getId( ))
				{

					long tts_b = 0;
					
					for (MeasureSet mSet : values) {
						tts_b += IngressASPathCubeIF_tmpMeasure.TTS_B.getLong(mSet);
					}
					
					IngressASPathCubeIF_tmpMeasure.TTS_B.setLong(
		    				IngressASPathCubeIF_tmpValues,tts_b);
		        				
					context.write(key, IngressASPathCubeIF_tmpValues);
					
		        	return;
		    	}else
		    		
				if(cubeId == CubeName.EgressASPathCubeIF_tmp.getId( ))
				{

					long tts_b = 0;
					
					for (MeasureSet mSet : values) {
						tts_b += EgressASPathCubeIF_tmpMeasure.TTS_B.getLong(mSet);
					}
					
					EgressASPathCubeIF_tmpMeasure.TTS_B.setLong(
		    				EgressASPathCubeIF_tmpValues,tts_b);
		    		
					context.write(key, EgressASPathCubeIF_tmpValues);
		    		return;
		    	}else 
		    		
		    	{
		    		// handle default case here
		    		super.reduce(key, values, context);
		    		
		    	}
				
	}
	
	@SuppressWarnings("unused")
	private ByteBuffer unionBB(ByteBuffer b1, ByteBuffer b2)
	{

		int capacity = b1.capacity();
		int no_elem = capacity/ 8;
		for(int i=0; i<no_elem; i++)
		{
			// read values and set
			b1.putLong(i*8, b1.getLong(i*8)+b2.getLong(i*8));
		}
		
		return b1;
		
	}

}
