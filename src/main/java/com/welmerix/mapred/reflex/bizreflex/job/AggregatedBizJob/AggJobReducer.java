/*
 * Final reduce step that totals byte-count measures for six cube ids itself and hands every other
 * cube to the parent Reducer's reduce. A matching branch reads each incoming MeasureSet once
 * through that cube's measure accessor and adds one long per field. It then copies the totals into
 * the output set kept for that cube and writes one record under the original key. The per-cube
 * summing logic is the same as in AggJobCombiner, so the totals stay the same whether or not a
 * combine pass ran before the reduce, since addition does not depend on grouping.
 */
package com.welmerix.mapred.reflex.bizreflex.job.AggregatedBizJob;

import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.reduce.Reducer;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCubeIF_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCube_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressInteractionCube_newMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCubeIF_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCube_tmpMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressInteractionCube_newMeasure;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AggJobReducer extends Reducer{

	/**
	 * Output sets are built once per reducer instance by each cube's measure class and overwritten
	 * on every matching call. Only the fields set in the branch below are refreshed before each
	 * write.
	 */
	private MeasureSet EgressASPathCube_tmpValues = EgressASPathCube_tmpMeasure.newMeasureSet();
	private MeasureSet IngressASPathCube_tmpValues = IngressASPathCube_tmpMeasure.newMeasureSet();
	private MeasureSet EgressASPathCubeIF_tmpValues = EgressASPathCubeIF_tmpMeasure.newMeasureSet();
	private MeasureSet IngressASPathCubeIF_tmpValues = IngressASPathCubeIF_tmpMeasure.newMeasureSet();
	private MeasureSet IngressInteractionValues = IngressInteractionCube_newMeasure.newMeasureSet();
	private MeasureSet EgressInteractionValues = EgressInteractionCube_newMeasure.newMeasureSet();

	static Logger Logger = new Logger(AggJobReducer.class);
	
    /**
     * The empty override replaces the parent's setup and does not call super.setup.
     */
    @Override
    public void setup(org.apache.hadoop.mapreduce.Reducer.Context context) 
	{

	}
    
    /**
     * 
     * 
     * 	for all other cubes, calling default implementatio of Reducer.reduce fucntion
     */
    
	@Override
	public void reduce(DimensionSet key, Iterable<MeasureSet> values,
			Context context) throws IOException, InterruptedException {
		
		// The cube id alone picks the branch. Each of the six explicit branches writes one record
		// and returns, and any other id falls through to super.reduce.
		int cubeId = key.getCubeId();
		
				// Sums TTS_B across all values of this key. For example, 3 values of 1000, 0 and
				// 24 give 1024. Long addition wraps silently if the total passes Long.MAX_VALUE.
				if(cubeId == CubeName.IngressASPathCube_tmp.getId() )
				{

					long tts_b = 0;
					
					for (MeasureSet mSet : values) {
						tts_b += IngressASPathCube_tmpMeasure.TTS_B.getLong(mSet);
					}
					
					IngressASPathCube_tmpMeasure.TTS_B.setLong(
		    				IngressASPathCube_tmpValues,tts_b);
		        				
					// The key's dimensions, including its timestamp, are emitted as received, so
					// one output record stands for every input value of that key.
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
					
						// Every one of the seven fields is overwritten before the write, so the
						// reused output set carries nothing over from a previous key.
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
						
						
						
		        				
					// One record per key, and the method returns, which skips the default
					// delegation below.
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
	private String getBuffVals(ByteBuffer b1)
	{

		String res = "";
		for(int i=0; i<12; i++)
		{
			// read values and append
			res += b1.getLong(i*8) + ", ";
		}
		
		return res;
		
	}
	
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
