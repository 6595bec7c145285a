/*
 * Defines the seven measures of the ingress interaction cube and fixes where each measure's values
 * sit in a MeasureSet. Each measure pairs a combiner and a reducer Function, both obtained from
 * FunctionName.SUM_LONG. The static block walks the measures in declaration order. For each
 * DataType listed by either function, it gives the measure the next free slot of that type and
 * stores the result under the measure's ordinal in measureIndexMap. newMeasureSet sizes a set from
 * the per-type totals, and each typed getter or setter touches only the slot of its own type.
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

public enum IngressInteractionCubeMeasure implements MeasureInterface {
	DOB_TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_Loc_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_Reg_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_Con_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_XAt_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_XPa_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_XOt_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG);
	
    /**
     * Both functions are resolved once, at construction, from the FunctionGetInterface arguments.
     */
    Function combinerFunction;
    Function reducerFunction;
    String nameIdSource;

	IngressInteractionCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	IngressInteractionCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
	    this.combinerFunction = cf.getFunction();
	    this.reducerFunction = rf.getFunction();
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
	 * Total slots per DataType over all measures; it is declared above the static block because
	 * static initializers run in textual order.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	/**
	 * Keyed by ordinal, so inserting or reordering constants changes the slot numbers each measure
	 * receives.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>(); 

	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (IngressInteractionCubeMeasure m : IngressInteractionCubeMeasure.values()) {
			// Taking the union means a type listed by both functions gets one slot, not two.
			// HashSet iteration order does not affect the result, because each type keeps its own
			// counter.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d : typeSet) {
				// Example: if both functions list only ListLong, DOB_TTS_B takes ListLong slot 0,
				// DOB_Con_B slot 3 and DOB_XOt_B slot 6, and typeLengthMap ends with ListLong at
				// 7.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

    @Override
    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
        return measureIndexMap.get(this.ordinal());
    }

    /**
     * Yields null for a type that neither of this measure's functions lists.
     */
    public Integer getIndex(DataType d) {
    
        return measureIndexMap.get(this.ordinal()).get(d);
    
    }

	/**
	 * Lists are sized by typeLengthMap, so every measure's slot exists in the new set.
	 */
	public static MeasureSet newMeasureSet() {
	    MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Each typed accessor looks up this measure's slot for its single DataType. For a type the
	 * measure's functions do not list, there is no slot, and the index lookup yields null.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}
	
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}
	
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}
	
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}
	
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
	
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
	/**
	 * A setter writes the same slot its matching getter reads, indexed per measure, so two
	 * measures never share a slot of one type.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}
	
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}
	
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}
	
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	/**
	 * Completes the pattern for ListListCISByteBuffer, using the same ordinal-then-type lookup as
	 * every other accessor.
	 */
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
	
}
