/*
 * Defines the single SEGMENT measure, whose combiner and reducer both come from SUM_LONG, and maps
 * it onto typed slots of a MeasureSet. The static block gives each measure one slot per distinct
 * data type its two functions list. It records that slot index per measure in measureIndexMap and
 * the running total per type in typeLengthMap. newMeasureSet passes those totals to
 * Collection.init, and each typed getter or setter reads or writes the slot at this measure's
 * index for that type. The maps are filled at class load after every constant is built, so
 * constructors cannot rely on them.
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

public enum SUBCR_SEGMENTMeasure implements MeasureInterface{
	/**
	 * Built with the two-argument constructor, so nameIdSource stays null for SEGMENT.
	 */
	SEGMENT(FunctionName.SUM_LONG, FunctionName.SUM_LONG);

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Slot count per data type across all measures; every type starts at 0, and the finished
	 * counts are what newMeasureSet hands to Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by constant ordinal; the inner map gives the measure's slot index for each type it
	 * uses and has no entry for the others.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	static {
		// Seeding every type with 0 keeps the later get, which is unboxed into an int, from ever
		// returning null.
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for(SUBCR_SEGMENTMeasure m : SUBCR_SEGMENTMeasure.values()) {
			// Combiner and reducer types are merged into one set, so a type both functions list
			// takes one slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet) {
				// The current count becomes this measure's index and is then bumped. With SEGMENT
				// alone, each type it uses gets index 0 and a count of 1; a second measure sharing
				// that type would get index 1 and raise the count to 2.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	/**
	 * Resolves each FunctionGetInterface to its Function once, when the constant is created, which
	 * happens before the static block reads them.
	 */
	private SUBCR_SEGMENTMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	private SUBCR_SEGMENTMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
	 * Returns the stored map itself, so a caller that changes it alters every later lookup for
	 * this measure.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}
	
	/**
	 * Yields null for a type the measure's functions don't list.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}
	

    public static MeasureSet newMeasureSet() {    
        MeasureSet m = new MeasureSet();
        Collection.init(m, typeLengthMap);
        return m;
    }
    /**
     * Each accessor looks up this measure's index for one type and uses that position in the
     * matching typed list of c; a type missing from the measure's index map gives a null index.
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
     * Both setLong overloads write the ListLong slot; this one boxes its primitive argument.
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
