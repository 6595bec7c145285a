/*
 * Declares the APN_SEG_APP cube's measures, each pairing a combiner function with a reducer
 * function, and assigns each measure slots in a MeasureSet's typed lists. The static block joins
 * the types that both functions of a measure list and numbers the slots per type in declaration
 * order. It keeps per-type totals in typeLengthMap and stores each measure's type-to-slot map
 * under its ordinal. newMeasureSet sizes a set from the totals, and the accessors resolve a
 * measure's slot for one type, then read or write that list in the set.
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

public enum APN_SEG_APPMeasure implements MeasureInterface
{
    /**
     * The four traffic measures sum with SUM_LONG. PEAK_HIT_DUR keeps a maximum with MAX_LONG, and
     * SUBCR_COUNT uses PCSA at both stages. CONC_HIT uses distinct combiner and reducer functions,
     * so its slots cover the types of both.
     */
    DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    HIT_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    HIT_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    PEAK_HIT_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
    SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),
    CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);

    /**
     * Both functions are resolved once through getFunction when the constant is built.
     */
    Function combinerFunction;
    Function reducerFunction;
    /**
     * Each of the seven constants uses the two-argument constructor, so this stays null for all of
     * them.
     */
    String nameIdSource;

    private APN_SEG_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf)
    {
        combinerFunction = cf.getFunction();
        reducerFunction = rf.getFunction();
    }

    private APN_SEG_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String nameIdSource)
    {
    	combinerFunction = cf.getFunction();
        reducerFunction = rf.getFunction();
        this.nameIdSource = nameIdSource;
    }
    
    public Function getCombinerFunction() {
        return combinerFunction;
    }

    public Function getReducerFunction() {
        return reducerFunction;
    }

    public String getNameIdSource() {
        return this.nameIdSource;
    }

    /**
     * Per-type slot totals across all measures, starting at 0 for every DataType.
     */
    static EnumMap<DataType, Integer> typeLengthMap;
    /**
     * Keyed by ordinal; each value maps the types a measure uses to its slot in that type's list.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
    
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);

		for (APN_SEG_APPMeasure m: APN_SEG_APPMeasure.values()) {
			// Joining the two type lists in a set means a type used by both functions takes only
			// one slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction()
					.getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
					DataType.class);
			
			// A type appears once per measure, so the set's iteration order doesn't matter. A
			// type's slot is the number of earlier measures using it. For example, if SUM_LONG
			// listed only ListLong, DOWN_BYTES, UP_BYTES, HIT_COUNT and HIT_DURATION would get
			// ListLong slots 0 to 3.
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			// Later lookups box this.ordinal() to an equal Integer key.
			measureIndexMap.put((Integer) m.ordinal(), indexMap);
		}
	}

    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Null when neither of the measure's functions lists the type.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Uses the totals above, so every slot in measureIndexMap exists in the new set's lists.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each getter resolves the measure's slot for one type and reads that list in c; it works only
	 * for types the measure's functions list.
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
	
	/**
	 * PCSA and CIS buffers, and their list-of forms, each keep separate lists and slot numbering.
	 */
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
	 * The setters mirror the getters and write into the slot found by the same lookup.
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
	 * The list-of-CIS slot exists only for measures whose functions list ListListCISByteBuffer.
	 */
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
