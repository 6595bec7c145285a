/*
 * Assigns each of seven cube measures a fixed index per data type within a MeasureSet and reads or
 * writes values at those indexes. Every constant resolves its combiner and reducer Functions when
 * built. The static block then unions their type lists and hands out indexes per type in
 * declaration order, storing each measure's map under its ordinal. newMeasureSet initialises a set
 * from the per-type totals. The typed getters and setters look up this measure's index for the
 * matching list before touching it.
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

/*
* 
* consists of the measure of the cube.
* useful functions defined for measure defining.
* typeLengthMap: no of measures in each list in the measure set. 
* usual functions used to update and access the measure set. 
* functions are executed on DataType base
*/
 public enum CPTRecInt_tmpMeasure  implements MeasureInterface {
	/**
	 * All seven pass CONCURRENT_FUNC_REDUCER for both roles, so they share one type set.
	 * CPT_Loc_BB takes index 0 in each of those types and CPT_TTS_B, declared last, takes 6,
	 * leaving each used type with a count of 7.
	 */
	CPT_Loc_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_Reg_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_Con_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_XAt_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_XPa_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_XOt_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_TTS_B(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER);
	
       
       /**
        * Both are fixed per constant; the static block reads their getTypeList results to decide
        * which lists this measure occupies.
        */
       Function combinerFunction;
       Function reducerFunction;
       /**
        * Only the three-argument constructor sets it and no constant uses that constructor, so it
        * is null for all of them.
        */
       String nameIdSource;
       
       /**
        * Running total per DataType, starting at 0 for every type; each measure using a type
        * raises it by one, and the final values size new sets.
        */
       static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
       /**
        * Maps an ordinal to that measure's type-to-index map; because it is keyed by position, the
        * order of the constants fixes the layout.
        */
       static HashMap<Integer, EnumMap<DataType,Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
       
       static{
               for(DataType d : DataType.values()){
                       typeLengthMap.put(d, 0);
               }
               
               for(CPTRecInt_tmpMeasure m : CPTRecInt_tmpMeasure.values()){
                       HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
                       // Combining both lists in one set ensures a type shared by the two
                       // functions is counted once for this measure.
                       typeSet.addAll(m.getReducerFunction().getTypeList());
                       
                       EnumMap<DataType,Integer> indexMap = new EnumMap<DataType,Integer>(DataType.class);
                       // The order in which types come out of the HashSet is irrelevant, because
                       // each type has a separate counter. Example: CPT_Con_BB, third in order,
                       // gets index 2 in every type it uses.
                       for(DataType d : typeSet){
                               int i = typeLengthMap.get(d);
                               typeLengthMap.put(d, i + 1);
                               indexMap.put(d, i);
                       }
                       
                       measureIndexMap.put(m.ordinal() ,  indexMap);
               }
       }
       
       /**
        * Runs for each constant before the static block, so the Functions exist when it reads
        * their type lists.
        */
       CPTRecInt_tmpMeasure(FunctionGetInterface cf , FunctionGetInterface rf){
               this.combinerFunction = cf.getFunction();
               this.reducerFunction = rf.getFunction();
       }       
       
       CPTRecInt_tmpMeasure(FunctionGetInterface cf , FunctionGetInterface rf, String source){
               this.combinerFunction = cf.getFunction();
               this.reducerFunction = rf.getFunction();
               this.nameIdSource = source;
       }
       
       public Function getCombinerFunction(){
               return combinerFunction;
       }

       public Function getReducerFunction(){
               return reducerFunction;
       }
       
       public String getNameIdSource(){
               return nameIdSource;
       }
       
       /**
        * Hands back the map held in measureIndexMap rather than a copy, so edits through it change
        * lookups everywhere.
        */
       public EnumMap<DataType,Integer> getDataTypeIndexMap(){
               return measureIndexMap.get(this.ordinal());
       }
       
       /**
        * Yields null for a type neither function of this measure uses.
        */
       public Integer getIndex(DataType d){
               return measureIndexMap.get(this.ordinal()).get(d);
       }
       
       /**
        * The counts in typeLengthMap are fixed once the class is loaded, so every set built here
        * has the same list sizes and layout.
        */
       public static MeasureSet newMeasureSet(){
               MeasureSet m = new MeasureSet();
               
               Collection.init(m, typeLengthMap);
               return m;
       }
       
       /**
        * Indexes into lLong with this measure's ListLong position; this and the other accessors
        * reach a real slot only for types listed in this measure's map.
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
        * Replaces the value at an existing index, so c must already contain that slot.
        */
       public void setLong(MeasureSet c, long data) {
               c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
       }

       /**
        * Same slot as the primitive overload, for a boxed value.
        */
       public void setLong(MeasureSet c, Long data) {
               c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
       }

       public void setListLong(MeasureSet c, ArrayList<Long> data) {
               c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
       }

       public void setDouble(MeasureSet c, Double data) {
               c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
       }

       public void setListDouble(MeasureSet c,ArrayList<Double> data) {
               c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
       }

       public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
               c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
       }

       public void setListPCSAByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data) {
               c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
       }

       public void setString(MeasureSet c, String data) {
               c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
       }

       public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
               c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
       }

       public void setListCISByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data) {
               c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
       }

}
