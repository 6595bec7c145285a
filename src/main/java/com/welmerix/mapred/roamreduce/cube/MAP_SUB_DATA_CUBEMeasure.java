/*
 * Defines the measures of the MAP_SUB_DATA cube and lays out where each one's values live in a
 * MeasureSet. Each constant names a combiner and a reducer FunctionName, resolved to Function
 * objects when the constant is built. DATA_TONNAGE uses SUM_LONG for both roles, and the other
 * constants use NOP. Class initialization merges each measure's two type lists and hands the
 * measure one slot per type, keyed by ordinal in measureIndexMap. It also counts slots per type
 * for newMeasureSet. The typed getters and setters turn the calling measure into its slot for one
 * DataType and read or write that position in the matching list.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.MeasureInterface;
import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

public enum MAP_SUB_DATA_CUBEMeasure implements MeasureInterface {

    FEED_TYPE ( com.welmerix.mapred.common.function.FunctionName.NOP, com.welmerix.mapred.common.function.FunctionName.NOP ),
    CELL_ID ( com.welmerix.mapred.common.function.FunctionName.NOP, com.welmerix.mapred.common.function.FunctionName.NOP ),
    IMSI_ID ( com.welmerix.mapred.common.function.FunctionName.NOP, com.welmerix.mapred.common.function.FunctionName.NOP ),
    MDN ( com.welmerix.mapred.common.function.FunctionName.NOP, com.welmerix.mapred.common.function.FunctionName.NOP ),
    LIAB_CD ( com.welmerix.mapred.common.function.FunctionName.NOP, com.welmerix.mapred.common.function.FunctionName.NOP ),
    DATA_TONNAGE ( com.welmerix.mapred.common.function.FunctionName.SUM_LONG, com.welmerix.mapred.common.function.FunctionName.SUM_LONG ),
    LAT ( com.welmerix.mapred.common.function.FunctionName.NOP, com.welmerix.mapred.common.function.FunctionName.NOP ),
    LONGI ( com.welmerix.mapred.common.function.FunctionName.NOP, com.welmerix.mapred.common.function.FunctionName.NOP ),
    ;

    /**
     * Set once per constant; its getTypeList decides which DataType slots the measure receives.
     */
    Function combinerFunction;
    Function reducerFunction;
    String nameIdSource;
    /**
     * Total slots per DataType across all eight measures; it starts at 0 for every type, and
     * newMeasureSet uses it to size the lists.
     */
    static EnumMap<DataType, Integer> typeLengthMap;
    /**
     * Ordinal to per-type slot map for each measure; a measure whose functions use no types still
     * gets an entry, but that entry is empty.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

    static {
        typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
        for(DataType d : DataType.values())
        {
            typeLengthMap.put(d, 0);
        }
        for(MAP_SUB_DATA_CUBEMeasure m : values())
        {
            // The HashSet merges both type lists; DATA_TONNAGE names SUM_LONG twice, so each of
            // that function's types yields one slot, not two.
            HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());
            EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer> (DataType.class);
            // Iteration order inside the set does not matter, since each type has its own counter.
            // A measure's slot for a type equals the number of earlier measures using that type.
            // For example, if FEED_TYPE and LIAB_CD were the only earlier users of some type,
            // DATA_TONNAGE would get slot 2 and the count would rise to 3.
            for(DataType d : typeSet)
            {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                indexMap.put(d, i);
            }
            // Keyed by ordinal, so reordering the constants regroups slots in every MeasureSet
            // built afterwards.
            measureIndexMap.put(m.ordinal(), indexMap);
        }
    }
    private MAP_SUB_DATA_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf)
    {
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
    }

    private MAP_SUB_DATA_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source)
    {
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
        this.nameIdSource = source;
    }
    public Function getCombinerFunction()
    {
        return combinerFunction;
    }
    public Function getReducerFunction()
    {
        return reducerFunction;
    }
    public String getNameIdSource(){
        return this.nameIdSource;
    }

    /**
     * Hands out the shared map, not a copy; edits by a caller change this measure's lookups
     * everywhere.
     */
    public EnumMap<DataType, Integer> getDataTypeIndexMap()
    {
        return measureIndexMap.get(this.ordinal());
    }

    /**
     * Returns null when this measure's functions use no values of type d.
     */
    public Integer getIndex(DataType d)
    {
        return measureIndexMap.get(this.ordinal()).get(d);
    }

    /**
     * Lists are sized from this enum's counts, so the accessors below only line up with sets from
     * this factory.
     */
    public static MeasureSet newMeasureSet()
    {
        MeasureSet m = new MeasureSet();
        com.welmerix.mapred.common.collection.Collection.init(m, typeLengthMap);
        return m;
    }	

    /**
     * Every typed getter takes the same path: ordinal, then index map, then the slot for one type,
     * then that type's list in c. A type the measure lacks yields a null slot.
     */
    public Long getLong(MeasureSet c)
    {
        return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
    }

    public ArrayList<Long> getListLong(MeasureSet c)
    {
        return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
    }
    public Double getDouble(MeasureSet c)
    {
        return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
    }

    public ArrayList<Double> getListDouble(MeasureSet c)
    {
        return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
    }
    public java.nio.ByteBuffer getPCSAByteBuffer(MeasureSet c)
    {
        return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
    }

    public ArrayList<java.nio.ByteBuffer> getListPCSAByteBuffer(MeasureSet c)
    {
        return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
    }
    public String getString(MeasureSet c)
    {
        return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
    }
    public java.nio.ByteBuffer getCISByteBuffer(MeasureSet c)
    {
        return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
    }

    public ArrayList<java.nio.ByteBuffer> getListCISByteBuffer(MeasureSet c)
    {
        return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
    }

    /**
     * Both setLong overloads write the same slot; this one autoboxes the primitive value.
     */
    public void setLong(MeasureSet c, long data)
    {
        c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
    }
    public void setLong(MeasureSet c, Long data)
    {
        c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
    }

    public void setListLong(MeasureSet c, ArrayList<Long> data)
    {
        c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
    }
    public void setDouble(MeasureSet c, Double data)
    {
        c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
    }

    public void setListDouble(MeasureSet c, ArrayList<Double> data)
    {
        c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
    } 
    public void setPCSAByteBuffer(MeasureSet c, java.nio.ByteBuffer data)
    {
        c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
    }

    public void setListPCSAByteBuffer(MeasureSet c, ArrayList<java.nio.ByteBuffer> data)
    {
        c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
    }
    public void setString(MeasureSet c, String data)
    {
        c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
    }
    public void setCISByteBuffer(MeasureSet c, java.nio.ByteBuffer data)
    {
        c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
    }

    /**
     * Like every setter here, replaces the element at the measure's slot rather than appending, so
     * the set must already have been sized by newMeasureSet.
     */
    public void setListCISByteBuffer(MeasureSet c, ArrayList<java.nio.ByteBuffer> data)
    {
        c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
    }
}
