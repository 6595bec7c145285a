/*
 * Maps seven long-summing measures onto typed slots inside a shared MeasureSet. When the enum
 * loads, the static block walks the constants in declaration order. For each data type that a
 * measure's combiner or reducer function uses, it gives that measure the next free position in
 * that type's list and keeps the running totals in typeLengthMap. newMeasureSet sizes a fresh set
 * from those totals, and every getter and setter then reads or writes the value at this constant's
 * recorded position for the matching type.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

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

public enum CPTInIntPtoPMeasure implements MeasureInterface {

	/**
	 * Every measure pairs SUM_LONG as both combiner and reducer and uses the two-argument
	 * constructor, so nameIdSource stays null for all seven.
	 */
	DOB_TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_Loc_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_Reg_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_Con_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_XAt_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_XPa_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_XOt_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
	;
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	/**
	 * Per data type, the number of slots all measures together need; it starts at zero for every
	 * type and ends as the list sizes passed to Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal, this gives each measure its slot within each data-type list it uses; types
	 * it does not use have no entry.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	static {
		// Runs after every constant has been constructed, so the functions read below are already
		// set; zeroing every type first lets the counter lookups unbox without meeting a missing
		// entry.
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		
		for (CPTInIntPtoPMeasure m: CPTInIntPtoPMeasure.values()) {
			// Merging combiner and reducer types into one set means a type that both use still
			// claims one slot for this measure, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);

			// Each type keeps its own counter, so the set's iteration order does not change the
			// result: a type's slot equals the number of earlier measures that used it. If each
			// measure here used only ListLong, DOB_TTS_B would get 0, DOB_XOt_B would get 6, and
			// ListLong's total would end at 7.
			for (DataType d: typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			
			// Positions follow declaration order, so inserting or reordering constants shifts the
			// slots of every later measure.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	CPTInIntPtoPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	CPTInIntPtoPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}
	
	public Function getCombinerFunction() {
		return combinerFunction;
	}
	
	public Function getReducerFunction() {
		return reducerFunction;
	}
	
	public String getNameIdSource(){
		return nameIdSource;
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}
	
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}
	
	/**
	 * Each list is sized to the total over all measures, so one set holds a value for every
	 * measure at once.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	public Long getLong(MeasureSet c) {
		// Two lookups: first this measure's index map by ordinal, then its ListLong slot, which is
		// the position read in the set's long list.
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}
	
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}
	
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}
	
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}
	
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}
	
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
	// setters
    public void setLong(MeasureSet c, long data) {
        // Writes at the same slot getLong reads, replacing any earlier value there.
        c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
    } 
    
    public void setLong(MeasureSet c, Long data) {
        c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
    } 
    
    public void setListLong(MeasureSet c, ArrayList<Long> data) {
        c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
    } 
    
    public void setDouble(MeasureSet c, Double data) {
        c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
    } 
    
    public void setListDouble(MeasureSet c, ArrayList<Double> data) {
        c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
    } 
    
    public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
        c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
    } 
    
    public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
        c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
    } 
    
    public void setString(MeasureSet c, String data) {
        c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
    } 
    
    public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
        c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
    } 
    
    public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
        c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
    } 
}
