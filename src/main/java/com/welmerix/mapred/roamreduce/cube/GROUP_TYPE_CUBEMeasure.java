/*
 * Describes the two measures of the group-type cube and where each measure's values sit inside a
 * MeasureSet, which keeps values in separate lists by type (lLong, lDouble, lString and so on).
 * The static block gives each measure a slot index in the list of every type its combiner or
 * reducer function uses, and counts how many slots each type needs overall. newMeasureSet hands
 * those counts to Collection.init, and the typed get and set methods look up this measure's slot
 * for the requested type before reading or writing that list.
 */
package com.welmerix.mapred.roamreduce.cube;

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

public enum GROUP_TYPE_CUBEMeasure implements MeasureInterface {

	/**
	 * Both measures use NOP for combining and reducing, so their slots come from whatever types
	 * that function reports in its type list.
	 */
	DATA_GROUP_TYPE(FunctionName.NOP, FunctionName.NOP),
	VOICE_GROUP_TYPE(FunctionName.NOP, FunctionName.NOP), 
	;

	 /**
	  * Set once in the constructor; the static block reads the type lists of these functions to
	  * assign slots.
	  */
	 Function combinerFunction;
	 Function reducerFunction;
	String nameIdSource;

	/**
	 * Per-type slot count shared by all measures of this enum; after the static block it holds,
	 * for each DataType, how many measures use that type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    /**
     * Keyed by measure ordinal; each value maps a DataType to that measure's index in the matching
     * MeasureSet list.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

    static {
        // Every DataType starts at zero so the get below never returns null. The constants are
        // already built when this block runs, because enum constants are initialized before later
        // static fields; for the same reason the constructors must not touch these maps, which are
        // still null then.
        for(DataType d: DataType.values()) {
            typeLengthMap.put(d, 0);
        }
        for(GROUP_TYPE_CUBEMeasure m : GROUP_TYPE_CUBEMeasure.values()) {
            // Merging both type lists into a set counts a type used by both functions once, so a
            // measure gets at most one slot per type.
            HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());
            EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
            // Worked case: if both measures used ListLong, DATA_GROUP_TYPE would get slot 0,
            // VOICE_GROUP_TYPE slot 1, and typeLengthMap would hold 2 for ListLong. HashSet order
            // does not matter, since each type has its own counter.
            for(DataType d : typeSet) {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                indexMap.put(d, i);
            }
            // Ordinals follow declaration order, so reordering or inserting constants changes
            // which slots each measure owns.
            measureIndexMap.put(m.ordinal(), indexMap);
        }
    }
	
	GROUP_TYPE_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

    /**
     * Same as the two-argument form but also records nameIdSource, which the other form leaves
     * null.
     */
    GROUP_TYPE_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String nameIdSource){
      this.combinerFunction = cf.getFunction();
      this.reducerFunction = rf.getFunction();
      this.nameIdSource = nameIdSource;
    }

    public Function getCombinerFunction() {
        return this.combinerFunction;
    }

    public Function getReducerFunction() {
        return this.reducerFunction;
    }

	public String getNameIdSource() {
		return this.nameIdSource;
	}

	/**
	 * Returns the map held in measureIndexMap itself, so changes made through it alter lookups for
	 * every caller.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Returns null when neither function of this measure uses type d.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

    /**
     * Hands the per-type slot counts from the static block to Collection.init, so every set built
     * here follows the layout the getters and setters index into.
     */
    public static MeasureSet newMeasureSet() {
    	MeasureSet m = new MeasureSet();
        Collection.init(m, typeLengthMap);
        return m;
    }

    // It is mandatory that the data type of the get as well as set correctly for deciding which list it is operating upon and the index 
	// in the list
	/**
     * This method should only be used if {@link GROUP_TYPE_CUBEMeasure#DATA_GROUP_TYPE} is a {@link Long} type
     * @return Long for Measure {@link GROUP_TYPE_CUBEMeasure#DATA_GROUP_TYPE} from measure set
     */
	public Long getLong(MeasureSet c)
	{
		// The index lookup yields null when neither function of this measure uses ListLong, so
		// this getter, like the other typed getters and setters, should only be called for a type
		// the measure owns.
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}

	public Double getDouble(MeasureSet c)
	{
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c)
	{
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public String getString(MeasureSet c)
	{
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c)
	{
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}

    /**
     * This method should only be used if {@link GROUP_TYPE_CUBEMeasure#DATA_GROUP_TYPE} is a {@link Long} type
     * @param data Long for Measure {@link GROUP_TYPE_CUBEMeasure#DATA_GROUP_TYPE} in measure set
     */
	public void setLong(MeasureSet c, long data)
	{
		// Both setLong overloads write the same slot; a primitive long argument selects this one,
		// a Long the next.
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	public void setLong(MeasureSet c, Long data)
	{
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	public void setDouble(MeasureSet c, Double data)
	{
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data)
	{
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data)
	{
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data)
	{
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	// Lists
	public ArrayList<Long> getListLong(MeasureSet c)
	{
		// List-valued types such as ListListLong have their own counters, separate from the scalar
		// ListLong, so their slot numbers run independently.
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}

	public ArrayList<Double> getListDouble(MeasureSet c)
	{
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c)
	{
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c)
	{
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	public void setListLong(MeasureSet c, ArrayList<Long> data)
	{
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data)
	{
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
	{
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer) , data);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
	{
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
