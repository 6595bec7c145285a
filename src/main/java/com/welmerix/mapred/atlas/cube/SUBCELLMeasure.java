/*
 * Defines the measures of a second cube, all using NOP as both combiner and reducer function, and
 * works out where each measure's values live in a MeasureSet. At class load the static block
 * collects the union of the types that each measure's two functions report. It hands the measure
 * one slot per distinct type from running per-type counters and keeps the counters as the layout
 * totals. newMeasureSet builds a set of that size, and the getters and setters reach this
 * measure's slot through a map looked up by ordinal.
 */
package com.welmerix.mapred.atlas.cube;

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

public enum SUBCELLMeasure implements MeasureInterface{

	/**
	 * Every constant here passes the same function for both phases, so each measure's type set
	 * equals the type list of that one function.
	 */
	STARTTIMESTAMP(FunctionName.NOP, FunctionName.NOP),
	ENDTIMESTAMP(FunctionName.NOP, FunctionName.NOP),
	CELLTYPE(FunctionName.NOP, FunctionName.NOP),
	RNCID(FunctionName.NOP, FunctionName.NOP),
	IMEI(FunctionName.NOP, FunctionName.NOP),
	CELLID(FunctionName.NOP, FunctionName.NOP),
	APN(FunctionName.NOP, FunctionName.NOP),
	GGSN(FunctionName.NOP, FunctionName.NOP),
	SGSN(FunctionName.NOP, FunctionName.NOP)
;		
	/**
	 * Resolved once at construction and handed back unchanged by the two getters.
	 */
	Function combinerFunction;
	Function reducerFunction;
	
	String nameIdSource;
	
	SUBCELLMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	SUBCELLMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
	}
	
	@Override
	public Function getCombinerFunction() {
		return combinerFunction;
	}

	@Override
	public Function getReducerFunction() {
		return reducerFunction;
	}

	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}

	/**
	 * Running totals per data type, zeroed for every type first so the lookups in the static block
	 * never meet a missing key.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	/**
	 * Holds one type-to-slot map per measure, keyed by ordinal.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static {

		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		for(SUBCELLMeasure m : SUBCELLMeasure.values()) {
			// A set is used so a type listed by both functions, or twice by one, is counted once;
			// for example, if NOP listed only ListLong, the nine measures would take ListLong
			// slots 0 to 8.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);

			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				// i - 1 is the count before this measure, so the slots of each type are numbered
				// from zero in declaration order.
				typeLengthMap.put(d, ++i);
				indexMap.put(d, i - 1);
			}
			// Stored even when empty, so every constant has a map.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	/**
	 * Yields null when the measure's functions do not use the given type.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	public static MeasureSet newMeasureSet() {

		MeasureSet m = new MeasureSet();
		// Collection.init gets the totals across all nine measures, so one set has room for every
		// measure's slots.
		Collection.init(m, typeLengthMap);
		return m;

	}

	/**
	 * Each accessor resolves this measure's slot for a single type; calling one for a type the
	 * measure does not use finds no index.
	 */
	@Override
	  public Long getLong(MeasureSet c) {
		  return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	  }
	  
	  @Override
	  public ArrayList<Long> getListLong(MeasureSet c) {
		  return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	  }
	  
	  @Override
	  public Double getDouble(MeasureSet c) {
		  return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	  }
	  @Override
	  public ArrayList<Double> getListDouble(MeasureSet c) {
		  return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	  }
	  
	  @Override
	  public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		  return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	  }
	  @Override
	  public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		  return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	  }
	  
	  @Override
	  public String getString(MeasureSet c) {
		  return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	  }
	  
	  @Override
	  public ByteBuffer getCISByteBuffer(MeasureSet c) {
		  return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	  }
	  @Override
	  public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		  return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	  }
	  
	  /**
	   * Both setLong overloads write the same ListLong slot; this one takes a primitive long
	   * directly.
	   */
	  @Override
	  public void setLong(MeasureSet c, long data) {
		    c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	  }
	  @Override
	  public void setLong(MeasureSet c, Long data) {
		    c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	  }
	  
	  @Override
	  public void setListLong(MeasureSet c, ArrayList<Long> data) {
		    c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	  }
	  
	  @Override
	  public void setDouble(MeasureSet c, Double data) {
		    c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	  }
	  @Override
	  public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		    c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	  }
	  
	  @Override
	  public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		    c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	  }
	  @Override
	  public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		    c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	  }
	  
	  @Override
	  public void setString(MeasureSet c, String data) {
		    c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	  }
	  
	  @Override
	  public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		    c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	  }
	  @Override
	  public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		    c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	  }
	
	  

}
