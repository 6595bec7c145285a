/*
 * Defines the measures of one cube as enum constants. Each constant pairs a combiner function with
 * a reducer function and is given fixed positions for its values inside a MeasureSet. The static
 * block runs after all constants are built. For each data type it hands out consecutive slot
 * numbers across measures, recording each measure's slot and the total slot count per type.
 * newMeasureSet sizes a fresh MeasureSet from those totals. The typed getters and setters then
 * read or write this measure's slot in the matching list, so they depend on the index maps having
 * been filled first.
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

public enum ExportCSVInfoMeasure implements MeasureInterface {

	/**
	 * The only measure: both phases use SUM_LONG, so its slots are the types in that function's
	 * type list. Each gets index 0, because no other measure claims a slot first.
	 */
	ExCsvCount(FunctionName.SUM_LONG, FunctionName.SUM_LONG);

	/**
	 * Resolved once in the constructor from the FunctionGetInterface arguments, so later calls
	 * return the same Function objects.
	 */
	Function combinerFunction, reducerFunction;
	/**
	 * Set only by the three-argument constructor; ExCsvCount uses the two-argument one, so for it
	 * this stays null.
	 */
	String nameIdSource;
	/**
	 * For each data type, how many slots all measures together use; it starts at 0 for every type
	 * and is the size table passed to Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal, this maps each data type a measure uses to its slot number; a type the
	 * measure does not use has no entry.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	
	// Give each measure its own slot index for every data type its functions use.
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		for (ExportCSVInfoMeasure m : ExportCSVInfoMeasure.values()) {
			// The set drops a type listed by both the combiner and the reducer, so the measure
			// claims one slot per type, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m
					.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
					DataType.class);
			for (DataType d : typeSet) {
				// The current count becomes this measure's slot, then the count grows by one. For
				// example, if measure A and then measure B both use a type, A gets 0, B gets 1 and
				// the total becomes 2.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	private ExportCSVInfoMeasure(FunctionGetInterface combiner,
			FunctionGetInterface reducer) {
		this.combinerFunction = combiner.getFunction();
		this.reducerFunction = reducer.getFunction();
	}

	private ExportCSVInfoMeasure(FunctionGetInterface combiner,
			FunctionGetInterface reducer, String source) {
		this.combinerFunction = combiner.getFunction();
		this.reducerFunction = reducer.getFunction();
		this.nameIdSource = source;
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
	 * Returns the stored map itself rather than a copy, so a caller that changes it alters every
	 * later lookup for this measure.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Returns null when neither of this measure's functions lists the type.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Every set made here has room for all measures' slots, so one set can hold the values of
	 * every constant.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	
    /**
     * Each getter finds this measure's slot for one list type and reads that position. The lookup
     * yields null when the measure's functions do not use that type.
     */
    public Long getLong(MeasureSet m) {
        return m.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
    }

    public ArrayList<Long> getListLong(MeasureSet m) {
        return m.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
    }

    public Double getDouble(MeasureSet m) {
        return m.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
    }

    public ArrayList<Double> getListDouble(MeasureSet m) {
        return m.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
    }

    public ByteBuffer getPCSAByteBuffer(MeasureSet m) {
        return m.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
    }

    public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet m) {
        return m.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
    }

    public String getString(MeasureSet m) {
        return m.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
    }

    public ByteBuffer getCISByteBuffer(MeasureSet m) {
        return m.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
    }

    public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet m) {
        return m.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
    }

    /**
     * Both setLong overloads write the same ListLong slot, so either one replaces the value the
     * other stored.
     */
    public void setLong(MeasureSet m, long data) {
        m.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
    }

    public void setLong(MeasureSet m, Long data) {
        m.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
    }

    public void setListLong(MeasureSet m, ArrayList<Long> data) {
        m.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
    }

    public void setDouble(MeasureSet m, Double data) {
        m.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
    }

    public void setListDouble(MeasureSet m, ArrayList<Double> data) {
        m.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
    }

    public void setPCSAByteBuffer(MeasureSet m, ByteBuffer data) {
        m.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
    }

    public void setListPCSAByteBuffer(MeasureSet m, ArrayList<ByteBuffer> data) {
        m.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
    }

    public void setString(MeasureSet m, String data) {
        m.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
    }

    public void setCISByteBuffer(MeasureSet m, ByteBuffer data) {
        m.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
    }

    public void setListCISByteBuffer(MeasureSet m, ArrayList<ByteBuffer> data) {
        m.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
    }

}
