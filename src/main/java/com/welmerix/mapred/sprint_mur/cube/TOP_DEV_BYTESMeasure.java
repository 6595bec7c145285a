/*
 * Lays out the measures of the TOP_DEV_BYTES cube inside a MeasureSet, though no measure constants
 * are declared. A measure would be built from a combiner and a reducer function. The static block
 * would give it one slot per data type used by either function and would total those slots per
 * type. newMeasureSet hands the totals on when it sets up a set. The getters and setters find a
 * measure's slot from its ordinal and a type, then work on the list for that type.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.MeasureInterface;
import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

public enum TOP_DEV_BYTESMeasure implements MeasureInterface {
/**
 * No constants are declared, so the static block loops zero times and leaves measureIndexMap empty
 * and every total at 0.
 */
;

/**
 * Set only by the constructors from the given function sources. Their type lists shape the slot
 * layout.
 */
Function combinerFunction;
Function reducerFunction;

public Function getCombinerFunction()
{
return combinerFunction;
}

public Function getReducerFunction()
{
return reducerFunction;
}

String nameIdSource;

public String getNameIdSource()
{
return nameIdSource;
}

/**
 * Number of slots each data type needs, added up over all measures.
 */
static EnumMap<DataType,Integer> typeLengthMap;

/**
 * Maps a measure ordinal to that measure's type-to-slot index map.
 */
static HashMap<Integer,EnumMap<DataType,Integer>> measureIndexMap;

// Counts the slots per data type and maps each measure's types to their slot indices
static
{
typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
measureIndexMap = new HashMap<Integer,EnumMap<DataType,Integer>>();

for(DataType d: DataType.values())
typeLengthMap.put(d,0);

for(TOP_DEV_BYTESMeasure m: TOP_DEV_BYTESMeasure.values())
{
// The union of both functions' type lists means a type used by both still gets one slot.
HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
typeSet.addAll(m.getReducerFunction().getTypeList());

EnumMap<DataType,Integer> indexMap = new EnumMap<DataType,Integer>(DataType.class);

// Types do not share counters, so visiting the set in any order gives the same indices. With
// measure 0 using {ListDouble} and measure 1 using {ListDouble, ListString}, measure 1 gets
// ListDouble 1 and ListString 0, and the totals become ListDouble 2 and ListString 1.
for(DataType d: typeSet)
{
int i=typeLengthMap.get(d);
typeLengthMap.put(d,i+1);
indexMap.put(d, i);
}
measureIndexMap.put(m.ordinal(),indexMap);
}
}

		TOP_DEV_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf)
{
// Each FunctionGetInterface is asked for its function once, here, and the result is kept.
this.combinerFunction = cf.getFunction();
this.reducerFunction = rf.getFunction();
}

		TOP_DEV_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source)
{
this.combinerFunction = cf.getFunction();
this.reducerFunction = rf.getFunction();
this.nameIdSource = source;
}

public EnumMap<DataType,Integer> getDataTypeIndexMap()
{
return measureIndexMap.get(this.ordinal());
}

public Integer getIndex(DataType d)
{
return measureIndexMap.get(this.ordinal()).get(d);
}

public static MeasureSet newMeasureSet()
{
MeasureSet m = new MeasureSet();
// All totals are 0 at this point, since no measure exists.
Collection.init(m,typeLengthMap);
return m;
}

/**
 * Each accessor here assumes the measure uses the named type. If it does not, the measure's map
 * has no such key and the slot index comes back null.
 */
public Long getLong (MeasureSet c )
{
return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
}

public ArrayList<Long> getListLong (MeasureSet c )
{
return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
}

public Double getDouble (MeasureSet c )
{
return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
}

public ArrayList<Double> getListDouble (MeasureSet c )
{
return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
}

public ByteBuffer getPCSAByteBuffer (MeasureSet c )
{
return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
}

public ArrayList<ByteBuffer> getListPCSAByteBuffer (MeasureSet c )
{
return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
}

public String getString (MeasureSet c )
{
return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
}

public ByteBuffer getCISByteBuffer (MeasureSet c )
{
return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
}

public ArrayList<ByteBuffer> getListCISByteBuffer (MeasureSet c )
{
return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
}

/**
 * Both setLong overloads target one slot; they differ only in taking a primitive or a boxed long.
 */
public void setLong (MeasureSet c, long data )
{
c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
}

public void setLong (MeasureSet c, Long data )
{
c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
}

/**
 * The list setters store the given list whole in the measure's slot of that type's list-of-lists.
 */
public void setListLong (MeasureSet c, ArrayList<Long> data )
{
c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong),data);
}

public void setDouble (MeasureSet c, Double data )
{
c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),data);
}

public void setListDouble (MeasureSet c, ArrayList<Double> data )
{
c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble),data);
}

public void setPCSAByteBuffer (MeasureSet c, ByteBuffer data )
{
c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),data);
}

public void setListPCSAByteBuffer (MeasureSet c, ArrayList<ByteBuffer> data )
{
c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer),data);
}

/**
 * The remaining setters follow the same two-step lookup: the ordinal selects the measure's map,
 * then the type selects the slot.
 */
public void setString (MeasureSet c, String data )
{
c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString),data);
}

public void setCISByteBuffer (MeasureSet c, ByteBuffer data )
{
c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),data);
}

public void setListCISByteBuffer (MeasureSet c, ArrayList<ByteBuffer> data )
{
c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),data);
}
}
