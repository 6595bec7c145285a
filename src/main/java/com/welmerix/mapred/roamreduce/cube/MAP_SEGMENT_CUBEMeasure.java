/*
 * Defines the measures of the MAP_SEGMENT cube and where each one's values sit in a MeasureSet.
 * Each constant resolves a combiner and a reducer Function from FunctionName entries when it is
 * constructed. During class initialization the static block merges the DataTypes both functions
 * use and assigns the measure one slot per type. It also counts slots per type and stores each
 * measure's slots under its ordinal in measureIndexMap. newMeasureSet sizes a set from those
 * counts through Collection.init, and the typed getters and setters look up the caller's slot for
 * one type before touching the matching list of the MeasureSet.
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

public enum MAP_SEGMENT_CUBEMeasure implements MeasureInterface {

    TRAFF_TYPE ( com.welmerix.mapred.common.function.FunctionName.NOP, com.welmerix.mapred.common.function.FunctionName.NOP ),
    MDN ( com.welmerix.mapred.common.function.FunctionName.NOP, com.welmerix.mapred.common.function.FunctionName.NOP ),
    TONNAGE ( com.welmerix.mapred.common.function.FunctionName.NOP, com.welmerix.mapred.common.function.FunctionName.NOP ),
    ;

    /**
     * Set once per constant from the first constructor argument; its getTypeList feeds the slot
     * layout built in the static block.
     */
    Function combinerFunction;
    Function reducerFunction;
    String nameIdSource;
    /**
     * Total slots per DataType across all measures; every type starts at 0 and newMeasureSet reads
     * the final counts.
     */
    static EnumMap<DataType, Integer> typeLengthMap;
    /**
     * Maps a constant's ordinal to the slot it holds for each DataType its functions use; a type
     * missing from the inner map means the measure has no slot of that type.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

    static {
        typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
        for(DataType d : DataType.values())
        {
            typeLengthMap.put(d, 0);
        }
        for(MAP_SEGMENT_CUBEMeasure m : values())
        {
            // Merging into a HashSet means a type used by both the combiner and the reducer gets
            // one slot, not two.
            HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());
            EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer> (DataType.class);
            // HashSet iteration order does not change the result: each type keeps its own counter,
            // so a measure's slot for a type equals the number of earlier measures using that
            // type. For example, if TRAFF_TYPE and TONNAGE used ListLong and MDN did not,
            // TRAFF_TYPE gets 0, TONNAGE gets 1, and ListLong's count becomes 2.
            for(DataType d : typeSet)
            {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                indexMap.put(d, i);
            }
            measureIndexMap.put(m.ordinal(), indexMap);
        }
    }
    private MAP_SEGMENT_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf)
    {
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
    }

    private MAP_SEGMENT_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source)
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
     * Returns the shared map itself, so a caller that changes it alters this measure's slots for
     * every later lookup.
     */
    public EnumMap<DataType, Integer> getDataTypeIndexMap()
    {
        return measureIndexMap.get(this.ordinal());
    }

    /**
     * Yields null when neither of this measure's functions uses type d.
     */
    public Integer getIndex(DataType d)
    {
        return measureIndexMap.get(this.ordinal()).get(d);
    }

    public static MeasureSet newMeasureSet()
    {
        MeasureSet m = new MeasureSet();
        com.welmerix.mapred.common.collection.Collection.init(m, typeLengthMap);
        return m;
    }	

    /**
     * Each typed getter follows the same path: ordinal to index map, index map to slot, then slot
     * into that type's list in the MeasureSet. It only fits a set made by this enum's
     * newMeasureSet, whose list sizes match these slots.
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
     * Both setLong overloads write the same slot; this one autoboxes the primitive.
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

    public void setListCISByteBuffer(MeasureSet c, ArrayList<java.nio.ByteBuffer> data)
    {
        c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
    }
}
