/*
 * Defines the measures of a URL cube as enum constants, each pairing a combiner function with a
 * reducer function, and assigns each measure its slots inside a MeasureSet. When the enum loads, a
 * static block takes, for each measure, the union of the data types its two functions use. It
 * gives that measure the next free slot of each type and counts the slots per type. newMeasureSet
 * sizes a set from those counts, and the typed accessors reach a measure's value through its slot
 * index.
 */
package com.welmerix.mapred.cisco_mur.cube;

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

public enum RAT_DEV_URLMeasure implements MeasureInterface {
				/**
				 * Slots are assigned in this declaration order, so moving or adding a constant
				 * renumbers the slots of the constants that follow it.
				 */
				DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
				UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
				HIT_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
				HIT_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
				PEAK_HIT_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
				SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),
				/**
				 * CONC_HIT is the only constant with different combiner and reducer functions, so
				 * its slots come from the union of both type lists.
				 */
				CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER)
	;

		Function combinerFunction;
		Function reducerFunction;
		String nameIdSource;
		/**
		 * Each function is looked up once here; the getters return that stored Function on every
		 * call.
		 */
		private RAT_DEV_URLMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction) {
			this.combinerFunction = combinerFunction.getFunction();
			this.reducerFunction = reducerFunction.getFunction();
		}
		/**
		 * No constant above uses this form, so nameIdSource stays null for all of them.
		 */
		private RAT_DEV_URLMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction, String nameIdSource) {
			this.combinerFunction = combinerFunction.getFunction();
			this.reducerFunction = reducerFunction.getFunction();
			this.nameIdSource = nameIdSource;
		}
		@Override
		public Function getCombinerFunction() {
			return combinerFunction;
		}
		@Override
		public Function getReducerFunction() {
			return reducerFunction;
		}
		public String getNameIdSource() {
			return nameIdSource;
		}
		
		/**
		 * Total slots needed per data type; it must be declared before the static block, which
		 * fills it.
		 */
		static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		/**
		 * Maps each constant's ordinal to its own table of data type to slot index.
		 */
		static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		
						static 
						{
							// Every type starts at zero, so the count lookup below never misses,
							// and types no measure uses stay at zero.
							for(DataType d: DataType.values())
							{
								typeLengthMap.put(d, 0);
							}
							for (RAT_DEV_URLMeasure m: RAT_DEV_URLMeasure.values()) 
							{
								// The set dedupes types, so when both functions use the same type
								// the measure still gets one slot for it. For example, if both
								// list ListLong, the measure takes a single ListLong slot.
								HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
								typeSet.addAll(m.getReducerFunction().getTypeList());
								EnumMap<DataType, Integer>indexMap = new EnumMap<DataType, Integer>(DataType.class);
								// Counters are per type, so the order in which the set yields its
								// types does not affect the result. For example, if the first two
								// measures each use only ListLong, they get ListLong indices 0 and
								// 1, and the count becomes 2.
								for(DataType d: typeSet)
								{
									int i = typeLengthMap.get(d);
									typeLengthMap.put(d, i+1);
									indexMap.put(d, i);
								}
								measureIndexMap.put(m.ordinal(), indexMap);
							}
						}
						

		@Override
		public EnumMap<DataType, Integer> getDataTypeIndexMap() {
			// The caller receives the shared table itself, so any change to it moves the slot that
			// every accessor of this measure uses.
			return measureIndexMap.get(this.ordinal());
		}
		

		@Override
		public Integer getIndex(DataType d) {
			return measureIndexMap.get(this.ordinal()).get(d);
		}

	
		/**
		 * Sizes the set from the same per-type counts the indices were drawn from.
		 */
		public static MeasureSet newMeasureSet() {
			MeasureSet m = new MeasureSet();
			Collection.init( m, RAT_DEV_URLMeasure.typeLengthMap);
			return m;
		}
	
					/**
					 * Every accessor below resolves this measure's index for one type and applies
					 * it to the matching list of the set. If the measure's functions don't use
					 * that type, there is no entry and the lookup yields null.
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
				
					public ByteBuffer getPCSAByteBuffer(MeasureSet c)
					{
						return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
					}
				
					public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c)
					{
						return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
					}
				
					public String getString(MeasureSet c)
					{
						return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
					}
				
					public ByteBuffer getCISByteBuffer(MeasureSet c)
					{
						return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
					}
				
					public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c)
					{
						return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
					}
				
				
					/**
					 * Both setLong overloads target the same ListLong slot; this one boxes its
					 * primitive argument.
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
				
					public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data)
					{
						c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
					}
				
					public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
					{
						c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
					}
				
					public void setString(MeasureSet c, String data)
					{
						c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
					}
				
					public void setCISByteBuffer(MeasureSet c, ByteBuffer data)
					{
						c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
					}
				
					public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
					{
						c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
					}
				
	}
