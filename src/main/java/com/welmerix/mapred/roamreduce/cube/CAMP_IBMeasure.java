/*
 * Defines the CAMP_IB measures, each pairing a combiner and a reducer Function, and maps every
 * measure to slots in a MeasureSet's per-type lists. The static block merges the data types both
 * functions use and gives the measure one slot per type, counting in declaration order. It stores
 * those slots under the measure's ordinal in measureIndexMap and keeps per-type totals in
 * typeLengthMap. newMeasureSet builds a set from the totals, and each typed getter and setter
 * looks up the calling measure's slot for its type before touching the list.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.MeasureInterface;
import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

import static com.welmerix.mapred.common.collection.DataType.*;

public enum CAMP_IBMeasure implements MeasureInterface
{
	
;
   	
   /**
    * The static block reads these through getTypeList, so a getter that returns null makes class
    * initialization fail.
    */
   Function combinerFunction;
   Function reducerFunction;
   String nameIdSource;
   
	
   static EnumMap<DataType, Integer> typeLengthMap;
   static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
    
   CAMP_IBMeasure(FunctionGetInterface cf, FunctionGetInterface rf)
   {
	   combinerFunction = cf.getFunction();
	   reducerFunction = rf.getFunction();
   }
   CAMP_IBMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source)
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
   
   // Assigns each measure an index per data type used by its combiner and reducer functions.
   static {
	   // Enum constants are built before this block runs, so values() already holds every measure.
	   typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	   measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	   
	    for(DataType d : DataType.values()){
	        typeLengthMap.put(d,0);
	    }
	    
	    for(CAMP_IBMeasure m : CAMP_IBMeasure.values()){
	    	// Merging into a set gives a type that both functions use one slot, not two.
	    	HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
	    	typeSet.addAll(m.getReducerFunction().getTypeList());
	    	EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
	    	for(DataType d : typeSet){
	    		// Each type counts on its own, so the set's iteration order does not matter; only
	    		// the order of the measures does. Example: if measure A uses ListLong and measure
	    		// B uses ListLong and ListDouble, A gets ListLong 0, B gets ListLong 1 and
	    		// ListDouble 0, and the totals are ListLong 2 and ListDouble 1.
	    		int i = typeLengthMap.get(d);
	    		typeLengthMap.put(d, (i+1));
	    		indexMap.put(d, i);
	    	}
	    	measureIndexMap.put(m.ordinal(), indexMap);
	    }
   }
   
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType d) {
		// Returns null when neither function of this measure uses type d.
		return measureIndexMap.get(this.ordinal()).get(d); 
	}
   
   public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// The accessors index straight into the set's lists, so each list must reach the slots
		// counted here.
		Collection.init(m, typeLengthMap);
		return m; 
	}
	
	public Long getLong(MeasureSet c) {
		// Each accessor needs this measure to use the matching type. Otherwise the lookup yields
		// null, and unboxing it for the list index throws NullPointerException.
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(ListLong)); 
	}

	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(ListListLong));
	}
	
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(ListDouble));
	} 
	
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(ListListDouble));
	} 
	
	// Gets the PCSA ByteBuffer field in measureSet.
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		// PCSA buffers, CIS buffers and their list forms each keep separate lists and counters, so
		// a measure using several of them gets an independent slot in each.
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(ListPCSAByteBuffer));
	} 
	
	// Gets the list of PCSA ByteBuffer field values in measureSet.
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(ListListPCSAByteBuffer));
	}
	
	// Gets the String field in measureSet.
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(ListString));
	} 
	
	// Gets the CISByteBuffer field in measureSet.
		public ByteBuffer getCISByteBuffer(MeasureSet c) {
			return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(ListCISByteBuffer));
		} 
		
		// Gets the list of CISByteBuffer field values in measureSet.
		public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
			return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(ListListCISByteBuffer));
		}
	
	public void setLong(MeasureSet c, long data) {
		// The long is boxed into the same slot that the Long overload and getLong use.
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(ListLong),data);
	}
	
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(ListLong),data); 
	} 
	
	// Setter for llLong.
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(ListListLong),data); 
	} 
	
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(ListDouble),data); 
	}
	
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(ListListDouble),data);
	}
	
	// Setter for lpcsaByteBuffer.
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(ListPCSAByteBuffer),data); 
	} 
	
	// Setter for llpcsaByteBuffer.
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(ListListPCSAByteBuffer),data);
	}
	
	// Setter for String
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(ListString),data); 
	} 
	
	// Setter for CISByteBuffer.
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(ListCISByteBuffer),data); 
	} 
	
	// Setter for llcisByteBuffer.
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(ListListCISByteBuffer), data);
	}


}
