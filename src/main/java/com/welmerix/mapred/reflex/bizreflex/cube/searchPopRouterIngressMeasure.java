/*
 * Holds the measures of one cube as enum constants, each pairing a combiner Function with a
 * reducer Function looked up from FunctionName values. At class load, a static block merges each
 * measure's function type lists, gives the measure one slot per type, and tallies the total slots
 * needed per type. newMeasureSet passes those tallies to Collection.init to size a fresh
 * MeasureSet. Every typed accessor then finds this measure's slot for one DataType and reads or
 * writes that position in the corresponding list of the set.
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

public enum searchPopRouterIngressMeasure  implements MeasureInterface{

		/**
		 * The only constant, summing longs in both phases; being alone, it owns slot 0 of every
		 * type its functions list, and each of those types totals 1.
		 */
		TTS_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG);

		/**
		 * Set once per constant through getFunction on the FunctionName passed in.
		 */
		Function combinerFunction;
		Function reducerFunction;
		
		/**
		 * Only the three-argument constructor fills this; TTS_B uses the two-argument one, so it
		 * stays null.
		 */
		String nameIdSource;
		
		searchPopRouterIngressMeasure(FunctionGetInterface cf,FunctionGetInterface rf ) {

			
			this.combinerFunction = cf.getFunction();
			this.reducerFunction = rf.getFunction();
			
		}
		searchPopRouterIngressMeasure(FunctionGetInterface cf,FunctionGetInterface rf, String source ) {

			
			this.combinerFunction = cf.getFunction();
			this.reducerFunction = rf.getFunction();
			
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
		 * Slot totals per DataType across all measures, later handed to Collection.init.
		 */
		static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		/**
		 * Maps each constant's ordinal to its own type-to-slot map.
		 */
		static HashMap<Integer, EnumMap<DataType, Integer>>  measureIndexMap;	
		static{
			// The constants are built before this block runs, so iterating values() sees fully
			// constructed measures. Zero-seeding every type keeps the unboxing of
			// typeLengthMap.get from meeting a missing key.
			measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
			for(DataType d : DataType.values()) {
				typeLengthMap.put(d,0);
			}
			for (searchPopRouterIngressMeasure m : searchPopRouterIngressMeasure.values()) {
				// Deduplicates types shared by the combiner and the reducer, so one measure never
				// takes two slots of the same type.
				HashSet<DataType> typeSet = new HashSet<DataType>();
				typeSet.addAll(m.getCombinerFunction().getTypeList());
				typeSet.addAll(m.getReducerFunction().getTypeList());
				
				EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
				for (DataType d : typeSet) {
					// Takes the running total as this measure's slot, then bumps it. With a second
					// measure also using ListLong, that measure would get slot 1 and the ListLong
					// total would reach 2.
					int i = typeLengthMap.get(d);
					typeLengthMap.put(d,i+1);
					indexMap.put(d, i);
				}
				measureIndexMap.put(m.ordinal(), indexMap);
			}
		}
		/**
		 * Returns only the types this measure's functions use; getIndex yields null for any other
		 * type.
		 */
		public EnumMap<DataType, Integer> getDataTypeIndexMap() {
			return measureIndexMap.get(this.ordinal());
		}
		
		public Integer getIndex(DataType d){
			return measureIndexMap.get(this.ordinal()).get(d);
		}

		/**
		 * The returned set has, per type, as many entries as typeLengthMap records.
		 */
		public static MeasureSet newMeasureSet(){
			MeasureSet m = new MeasureSet();
			Collection.init(m,typeLengthMap);
			return m;
		}
	
		
		/**
		 * Read path: ordinal, then the slot for the list type, then the element at that slot.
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
		 * Write path: the same slot lookup as the getters, then replace the element there; the
		 * primitive and boxed overloads target the same lLong slot.
		 */
		public void setLong(MeasureSet c, long data){
			c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
		}
		public void setLong(MeasureSet c, Long data){
			c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
		}
		public void setListLong(MeasureSet c, ArrayList<Long> data){
			c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);	
		}
		public void setDouble(MeasureSet c, Double data){
			c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
		}
		public void setListDouble(MeasureSet c, ArrayList<Double> data){
			c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);	
		}
		public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data){
			c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);	
		}			
		public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
			c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);	
		}			
		public void setString(MeasureSet c, String data){
			c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);	
		}	
		/**
		 * The CIS buffer slots are counted separately from the PCSA buffer slots, because each has
		 * its own DataType.
		 */
		public void setCISByteBuffer(MeasureSet c, ByteBuffer data){
			c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);	
		}			
		public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
			c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);	
		}			
		

		
		
}
