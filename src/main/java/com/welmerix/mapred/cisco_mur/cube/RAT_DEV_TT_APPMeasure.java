/*
 * Defines the measures of one cube as enum constants, each pairing a combiner and a reducer
 * function, and lays out where each measure's values live inside a MeasureSet. A static block runs
 * once when the enum loads. It gives every measure one slot per data type that its two functions
 * use, and it counts how many slots of each type a set needs. newMeasureSet builds a fresh set
 * from those counts, and the typed getters and setters read and write a measure's slot by looking
 * up its index for the matching type.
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

public enum RAT_DEV_TT_APPMeasure implements MeasureInterface {
				/**
				 * Constant order matters: the static block hands out slots in this order, so
				 * reordering or inserting a constant shifts the indices of every constant after
				 * it.
				 */
				DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
				UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
				FLOW_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
				FLOW_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
				PEAK_FLOW_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
				SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),
				/**
				 * CONC_FLOW is the only constant whose combiner and reducer differ, so its slots
				 * cover the union of the type lists of both functions.
				 */
				CONC_FLOW(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER)
			;
	
		
		Function combinerFunction;
		Function reducerFunction;
		String nameIdSource;
		/**
		 * Each FunctionName is resolved to its Function once, when the constant is created, and
		 * the getters return that stored object on every call.
		 */
		private RAT_DEV_TT_APPMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction) {
			this.combinerFunction = combinerFunction.getFunction();
			this.reducerFunction = reducerFunction.getFunction();
		}
		/**
		 * Only this form sets nameIdSource; every constant above uses the two-argument form, so
		 * getNameIdSource returns null for all of them.
		 */
		private RAT_DEV_TT_APPMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction, String nameIdSource) {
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
		 * Slot count per data type across all measures, used to size each new MeasureSet; it is
		 * declared before the static block so it exists when that block runs.
		 */
		static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		/**
		 * For each measure, keyed by its ordinal, the slot index it owns for each data type it
		 * uses.
		 */
		static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();


							static 
							{
								// Seeding every type with zero lets the loop below read a count
								// for any type without a missing-key check, and types no measure
								// uses stay at zero.
								for(DataType d: DataType.values())
								{
									typeLengthMap.put(d, 0);
								}
								for (RAT_DEV_TT_APPMeasure m: RAT_DEV_TT_APPMeasure.values()) 
								{
									// Merging the two lists into a set gives a type used by both
									// functions a single slot. For example, if both functions list
									// only ListLong, the measure takes one ListLong slot, not two.
									HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
									typeSet.addAll(m.getReducerFunction().getTypeList());
									EnumMap<DataType, Integer>indexMap = new EnumMap<DataType, Integer>(DataType.class);
									// Each type has its own counter, so the set's iteration order
									// does not change which index a type gets. For example, if the
									// first two measures each use only ListLong, they get ListLong
									// indices 0 and 1, and the ListLong count ends at 2.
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
			// Returns the shared table itself, so a change made through it alters the indices that
			// every accessor of this measure uses.
			return measureIndexMap.get(this.ordinal());
		}
		@Override
		public Integer getIndex(DataType d) {
			return measureIndexMap.get(this.ordinal()).get(d);
		}
		
		/**
		 * Passes the per-type slot counts to Collection.init, so the set is laid out from the same
		 * table that the accessors' indices come from.
		 */
		public static MeasureSet newMeasureSet() {
			MeasureSet m = new MeasureSet();
			Collection.init( m, RAT_DEV_TT_APPMeasure.typeLengthMap);
			return m;
		}
		
		
					/**
					 * Each accessor below looks up this measure's index for one data type and
					 * applies it to the matching list of the set. A measure whose functions don't
					 * use that type has no entry, so the lookup yields null.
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
					 * The primitive and boxed overloads write to the same ListLong slot; the
					 * primitive value is boxed on the way in.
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
