/*
 * Maps each measure of this cube to slots in the typed lists of a MeasureSet, and gets or sets its
 * value there. The static block runs after all constants are built and visits them in declaration
 * order. For each measure it merges the types listed by the combiner and reducer functions and
 * assigns every type a slot equal to the count of earlier measures using it. The running totals
 * size new sets through newMeasureSet, and the accessors reach their slot through the ordinal. No
 * constants are declared here, so all totals remain zero.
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

public enum TOP_TT_DEV_BYTESMeasure implements MeasureInterface{
;

/**
 * Taken from the given FunctionGetInterface at construction; its type list drives slot assignment.
 */
Function combinerFunction;
Function reducerFunction;
String nameIdSource;
/**
 * Holds the slot totals per data type over all measures; it is the size table handed to
 * Collection.init.
 */
static EnumMap<DataType, Integer> typeLengthMap  = new EnumMap(DataType.class);
/**
 * Filled after construction and keyed by ordinal, because enum constructors run before
 * non-constant static fields are usable.
 */
static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap();

static{
for(DataType d : DataType.values()){
	typeLengthMap.put(d, 0);
	}
for(TOP_TT_DEV_BYTESMeasure m : TOP_TT_DEV_BYTESMeasure.values()){
	// The set union means a type shared by both functions costs one slot.
	HashSet<DataType> typeSet = new HashSet(m.getCombinerFunction().getTypeList());
	typeSet.addAll(m.getReducerFunction().getTypeList());
	EnumMap<DataType, Integer> indexMap = new EnumMap(DataType.class);
	for(DataType d : typeSet){
		// The counters are independent per type, so set order is irrelevant. For example, with
		// measure 0 on ListDouble and measure 1 on ListDouble and ListString, measure 1 gets
		// ListDouble slot 1 and ListString slot 0.
		int i = typeLengthMap.get(d);
		typeLengthMap.put(d, i+1);
		indexMap.put(d, i);
		}
	measureIndexMap.put(m.ordinal(), indexMap);
	}
}

TOP_TT_DEV_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
this.combinerFunction = cf.getFunction();
this.reducerFunction = rf.getFunction();
}

TOP_TT_DEV_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
this.combinerFunction = cf.getFunction();
this.reducerFunction = rf.getFunction();
this.nameIdSource = source;
}

public Function getCombinerFunction(){
return this.combinerFunction;
}

public Function getReducerFunction(){
return this.reducerFunction;
}

public String getNameIdSource(){
return this.nameIdSource;
}

public EnumMap<DataType, Integer> getDataTypeIndexMap(){
return measureIndexMap.get(this.ordinal());
}

/**
 * Returns null when this measure's functions do not use the type.
 */
public Integer getIndex(DataType d){
return measureIndexMap.get(this.ordinal()).get(d);
}

public static MeasureSet newMeasureSet(){
MeasureSet m =new MeasureSet();
// Every set made here shares one layout, the one the accessors depend on.
Collection.init(m, typeLengthMap);
return m;
}

/**
 * Each accessor resolves its slot by type; for a type this measure lacks, the slot lookup is null,
 * so use only the accessors matching its functions, on sets from newMeasureSet.
 */
public Long getLong(MeasureSet c){
return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
}

public ArrayList<Long> getListLong(MeasureSet c){
return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
}

public Double getDouble(MeasureSet c){
return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
}

public ArrayList<Double> getListDouble(MeasureSet c){
return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
}

public ByteBuffer getPCSAByteBuffer(MeasureSet c){
return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
}

public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c){
return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
}

public String getString(MeasureSet c){
return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
}

public ByteBuffer getCISByteBuffer(MeasureSet c){
return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
}

public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c){
return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
}

/**
 * This overload boxes the primitive; the Long overload below also accepts null.
 */
public void setLong(MeasureSet c, long data){
c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
}

public void setLong(MeasureSet c, Long data){
c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
}

public void setListLong(MeasureSet c, ArrayList<Long> data){
c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong),data);
}

public void setDouble(MeasureSet c, Double data){
c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),data);
}

public void setListDouble(MeasureSet c, ArrayList<Double> data){
c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble),data);
}

public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data){
c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),data);
}

public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer),data);
}

public void setString(MeasureSet c, String data){
c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString),data);
}

public void setCISByteBuffer(MeasureSet c, ByteBuffer data){
c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),data);
}

public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),data);
}
}
