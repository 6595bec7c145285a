/*
 * Declares the measures of a cube, each holding a combiner and a reducer Function, and decides
 * which position each measure's values occupy in a MeasureSet. Class initialization walks the
 * measures in ordinal order. For each one it merges the two functions' type lists and takes the
 * next free index for each merged type. It then stores that per-measure map and the running
 * totals. newMeasureSet builds a set sized from the totals, and the typed accessors turn this
 * measure plus one DataType into a list position before reading or writing it.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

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

public enum AT_LUO_DISTMeasure implements MeasureInterface{

		/**
		 * TTS_B is the only measure, combined and reduced with FunctionName.SUM_LONG; the types
		 * that function lists decide which of the accessors below have a slot.
		 */
		TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	
		;
		
		public Function getCombinerFunction() {
			return combinerFunction;
		}
		
		public Function getReducerFunction() {
			return reducerFunction;
		}
		public String getNameIdSource() {
			return nameIdSource;
		}

		Function combinerFunction, reducerFunction;
		String nameIdSource;
		
		/**
		 * getFunction is called on both arguments as the constant is built, so the Function
		 * objects are fixed when the enum loads.
		 */
		AT_LUO_DISTMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
			combinerFunction = cf.getFunction();
			reducerFunction = rf.getFunction();
		}
		
		/**
		 * Also records nameIdSource, which the two-argument form above leaves null, as it is for
		 * TTS_B.
		 */
		AT_LUO_DISTMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
			combinerFunction = cf.getFunction();
			reducerFunction = rf.getFunction();
			this.nameIdSource = source;
		}
		
		static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		static HashMap<Integer, EnumMap<DataType, Integer> > measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer> >();
		static {
			for(DataType d : DataType.values()) {
				typeLengthMap.put(d, 0);
			}
			for(AT_LUO_DISTMeasure m : AT_LUO_DISTMeasure.values()) {
				HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
				typeSet.addAll(m.getReducerFunction().getTypeList());
				EnumMap <DataType, Integer> indexMap = new EnumMap <DataType, Integer>(DataType.class);
				for(DataType d : typeSet) {
					// i counts the earlier measures that already claimed type d, so it becomes
					// this measure's index and the total grows by one.
					int i = typeLengthMap.get(d);
					typeLengthMap.put(d, i+1);
					indexMap.put(d, i);
				}
				measureIndexMap.put(m.ordinal(), indexMap);
			}
		}
		public EnumMap <DataType, Integer> getDataTypeIndexMap () {
			return measureIndexMap.get(ordinal());
		}
		public Integer getIndex(DataType d) {
			return measureIndexMap.get(ordinal()).get(d);
		}
		/**
		 * Creates a new set on each call, sized from the per-type totals, so all measures of one
		 * record share that one set and its positions.
		 */
		public static MeasureSet newMeasureSet() {
			MeasureSet m = new MeasureSet();
			Collection.init(m, typeLengthMap);
			return m;
		}
		
		public  Long getLong(MeasureSet c) {
			return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
		}
		public  ArrayList<Long> getListLong(MeasureSet c) {
			return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
		}
		public  Double getDouble(MeasureSet c) {
			return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
		}
		public  ArrayList<Double> getListDouble(MeasureSet c) {
			return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
		}
		public  ByteBuffer getPCSAByteBuffer(MeasureSet c) {
			return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
		}
		public  ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
			return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
		}
		public  String getString(MeasureSet c) {
			return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
		}
		
		public  ByteBuffer getCISByteBuffer(MeasureSet c) {
			return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
		}
		
		public  ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
			return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
		}
		
		/**
		 * Both setLong overloads resolve the same ListLong slot; they differ only in whether a
		 * primitive or a boxed value is passed in.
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
