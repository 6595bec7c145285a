/*
 * Describes the six measures of a cube as enum constants, each carrying a combiner function and a
 * reducer function taken from FunctionName. A static block runs once after all constants exist. It
 * gives each measure a slot index for every DataType its two functions use, counting slots per
 * type across the whole enum. newMeasureSet hands those per-type counts to Collection.init. The
 * typed getters and setters read or write one measure's value at that measure's slot for the
 * matching DataType, so a MeasureSet must come from this enum's newMeasureSet for the indices to
 * line up.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.MeasureInterface;
import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;
import com.welmerix.mapred.common.function.FunctionName;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

public enum RAT_SUBCR_DEV_TT_APPMeasure implements MeasureInterface {
	
	DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	FLOW_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	FLOW_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	PEAK_FLOW_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
	/**
	 * CONC_FLOW is the only measure here whose combiner and reducer differ, so its slots come from
	 * the types of both functions.
	 */
	CONC_FLOW(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);
	
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * No constant uses the three-argument constructor, so this stays null for every measure here.
	 */
	String nameIdSource;
	
	RAT_SUBCR_DEV_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf)
	{
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	RAT_SUBCR_DEV_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source)
	{
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
	}
	
	public Function getCombinerFunction() {
		return combinerFunction;
	}

	public Function getReducerFunction() {
		return reducerFunction;
	}

	public String getNameIdSource() {
		return nameIdSource;
	}
	
	
	   /**
	    * Holds, per DataType, how many measure slots a MeasureSet needs; after the static block
	    * each value is the number of measures whose functions use that type.
	    */
	   static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	   /**
	    * Keyed by ordinal; maps each measure to its slot index per DataType, with no entry for
	    * types its functions don't use.
	    */
	   static HashMap<Integer,EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer,EnumMap<DataType, Integer>>();
	   /**
	    * Enum constants are initialized before the static fields and blocks declared after them,
	    * so values() already returns fully built measures with their functions when this runs.
	    */
	   static
	   {
		   for(DataType d : DataType.values())
		   {
			   // Every type starts at zero so the read-and-increment below always finds an entry
			   // to unbox.
			   typeLengthMap.put(d, 0);
		   }
		   
		   for(RAT_SUBCR_DEV_TT_APPMeasure m : RAT_SUBCR_DEV_TT_APPMeasure.values())
		   {
			   // The union of the combiner's and reducer's types; the set keeps a type used by
			   // both functions to one slot.
			   HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			   typeSet.addAll(m.getReducerFunction().getTypeList());
			   EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			   // Each type has its own counter, so the index a measure gets for a type depends
			   // only on the order of constants, not on the set's iteration order. For example, if
			   // the first five measures each used only ListLong, they would take ListLong slots 0
			   // to 4 and leave that count at 5.
			   for(DataType d : typeSet)
			   {
				   int i = typeLengthMap.get(d);
				   typeLengthMap.put(d, i+1);
				   indexMap.put(d, i);
				   				   
			   }
			   measureIndexMap.put(m.ordinal(), indexMap);
		   }
	   }
	   
	   public EnumMap<DataType, Integer> getDataTypeIndexMap()
	   {
		   return measureIndexMap.get(ordinal());
	   }
	   
	   @Override
	   public Integer getIndex(DataType d)
	   {
		   // Yields null when this measure's functions don't use d.
		   return measureIndexMap.get(ordinal()).get(d);
	   }

	   
	   public static MeasureSet newMeasureSet()
	   {
		   // The set is laid out for all measures of this enum at once, using the counts from the
		   // static block.
		   MeasureSet m = new MeasureSet();
		   Collection.init(m,typeLengthMap);
	       return m;
	   }

	    /**
	     * Each accessor finds this measure's slot for one DataType and reads that position in the
	     * matching list; use only accessors whose type this measure's functions use, because
	     * otherwise the index lookup yields null.
	     */
	    public Long getLong(MeasureSet c)
	    {
	    	return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	    }
	    
	    public ArrayList<Long> getListLong(MeasureSet c)
	    {
	    	return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	    }
	    
	    public Double getDouble(MeasureSet c)
	    {
	    	return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	    }
	    
	    public ArrayList<Double> getListDouble(MeasureSet c)
	    {
	    	return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	    }
	    
	    public ByteBuffer getPCSAByteBuffer(MeasureSet c)
	    {
	    	return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	    }
	    
	    public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c)
	    {
	    	return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	    }
	    
	    public String getString(MeasureSet c)
	    {
	    	return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	    }
	    
	    public ByteBuffer getCISByteBuffer(MeasureSet c)
	    {
	    	return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	    }
	    
	    public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c)
	    {
	    	return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	    }
	    
		

		
	    /**
	     * The primitive overload boxes data; the Long overload below takes a boxed value as is.
	     */
	    public void setLong(MeasureSet c, long data)
	    {
	    	c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	    }
	    
		public void setLong(MeasureSet c, Long data)
		{
			c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
		}
		
	    public void setListLong(MeasureSet c, ArrayList<Long> data)
	    {
	    	c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
	    }
	    
	    public void setDouble(MeasureSet c, Double data)
	    {
	    	c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
	    }
	    
	    public void setListDouble(MeasureSet c, ArrayList<Double> data)
	    {
	    	c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
	    }
	    
	    public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data)
	    {
	    	c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	    }
	    
	    public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
	    {
	    	c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	    }
	    
	    public void setString(MeasureSet c, String data)
	    {
	    	c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	    }
	    
	    public void setCISByteBuffer(MeasureSet c, ByteBuffer data)
	    {
	    	c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	    }
	    
	    public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
	    {
	    	c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	    }
	    
}
