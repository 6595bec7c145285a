/*
 * Declares the APN_RNC_WNG cube's measures, each paired with a combiner and a reducer function,
 * and assigns each measure its slots in a MeasureSet's typed lists. The static block joins the
 * types that both functions of a measure list, numbers the slots per type in declaration order,
 * and keeps the totals in typeLengthMap. It stores each measure's type-to-slot map under its
 * ordinal. newMeasureSet builds a set from those totals, and every accessor resolves its slot
 * through measureIndexMap before reading or writing the matching list of the set.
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

public enum APN_RNC_WNGMeasure implements MeasureInterface
{
    /**
     * SESSION_COUNT and SESSION_DUR combine and reduce with SUM_LONG. CONC_SESSION uses different
     * combiner and reducer functions, so its slots cover the types of both.
     */
    SESSION_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    SESSION_DUR(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    CONC_SESSION(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);

    /**
     * Both functions are resolved once through getFunction when the constant is built and are
     * shared by every caller.
     */
    Function combinerFunction;
    Function reducerFunction;
    /**
     * All three constants use the two-argument constructor, so getNameIdSource returns null for
     * each.
     */
    String nameIdSource;

    private APN_RNC_WNGMeasure(FunctionGetInterface cf, FunctionGetInterface rf)
    {
        combinerFunction = cf.getFunction();
        reducerFunction = rf.getFunction();
    }

    private APN_RNC_WNGMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String nameIdSource)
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
     * Holds, for each DataType, how many slots the measures use in total; it starts at 0 for every
     * type.
     */
    static EnumMap<DataType, Integer> typeLengthMap;
    /**
     * Keyed by ordinal; the value maps each type the measure uses to its slot within that type's
     * list.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
    
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);

		for (APN_RNC_WNGMeasure m: APN_RNC_WNGMeasure.values()) {
			// A type listed by both functions collapses to one slot, because the set holds it
			// once.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction()
					.getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
					DataType.class);
			
			// Each type appears once per measure, so the set's iteration order can't change the
			// numbers. A type's slot is the count of earlier measures using it. For example, if
			// SUM_LONG listed only ListLong, SESSION_COUNT would get ListLong 0 and SESSION_DUR
			// ListLong 1.
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			// The later lookups box this.ordinal() to an equal Integer, so they find this entry.
			measureIndexMap.put((Integer) m.ordinal(), indexMap);
		}
	}

    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Returns null for a type that neither of the measure's functions lists.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Slot counts come from the totals above, so every index in measureIndexMap lies within its
	 * type's list.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * The getters below all look up the slot for one type, then read that type's list in c; a
	 * measure only has slots for the types its functions list.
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
	 * PCSA and CIS buffers live in separate lists with separate slot numbering, as do the single
	 * and list-of variants.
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
	 * The setters mirror the getters, writing into the slot that the same lookup returns.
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
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
