/*
 * Lists the measures of the IngressCustLandingCube cube, each paired with a combiner and a reducer
 * function, and maps each measure to its slots in a MeasureSet. On load, the static block gathers
 * the data types each measure's two functions use, gives the measure the next slot of each such
 * type in declaration order, and totals the slots per type. newMeasureSet lays out a set from
 * those totals. The typed get and set methods look up the calling measure's slot for one type and
 * read or write that element of the matching list in the set.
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

public enum IngressCustLandingCubeMeasure implements MeasureInterface {

		
		/**
		 * TTS_B combines and reduces with SUM_LONG, while the other ten measures use
		 * CONCURRENT_FUNC_REDUCER for both steps; slot numbers follow this declaration order, so
		 * reordering or inserting constants shifts the layout of every MeasureSet.
		 */
		TTS_B(FunctionName.SUM_LONG,
			  FunctionName.SUM_LONG), 
		Bit_Miles_BB(FunctionName.CONCURRENT_FUNC_REDUCER,
			  FunctionName.CONCURRENT_FUNC_REDUCER), 
		On_net_BB(FunctionName.CONCURRENT_FUNC_REDUCER,
			  FunctionName.CONCURRENT_FUNC_REDUCER), 
		Off_net_BB(FunctionName.CONCURRENT_FUNC_REDUCER,
			  FunctionName.CONCURRENT_FUNC_REDUCER), 
		Loc_BB(FunctionName.CONCURRENT_FUNC_REDUCER,
			  FunctionName.CONCURRENT_FUNC_REDUCER), 
		Reg_BB(FunctionName.CONCURRENT_FUNC_REDUCER,
			  FunctionName.CONCURRENT_FUNC_REDUCER), 
		Con_BB(FunctionName.CONCURRENT_FUNC_REDUCER,
			  FunctionName.CONCURRENT_FUNC_REDUCER), 
		XAt_BB(FunctionName.CONCURRENT_FUNC_REDUCER,
			  FunctionName.CONCURRENT_FUNC_REDUCER), 
		XPa_BB(FunctionName.CONCURRENT_FUNC_REDUCER,
			  FunctionName.CONCURRENT_FUNC_REDUCER),
		XOt_BB(FunctionName.CONCURRENT_FUNC_REDUCER,
			  FunctionName.CONCURRENT_FUNC_REDUCER),
		Buffer(FunctionName.CONCURRENT_FUNC_REDUCER,
			  FunctionName.CONCURRENT_FUNC_REDUCER);
		
		/**
		 * Resolves both functions once, when the constant is built, so the getters return these
		 * same objects on every call; nameIdSource stays null in this form.
		 */
		IngressCustLandingCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf)
		{
			this.combinerFunction = cf.getFunction();
			this.reducerFunction = rf.getFunction();
		}
		
		IngressCustLandingCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String s)
		{
			this.combinerFunction = cf.getFunction();
			this.reducerFunction = rf.getFunction();
			this.nameIdSource = s;
		}
		
		Function combinerFunction;
		
		Function reducerFunction;
		
		String nameIdSource;
		
		public Function getCombinerFunction()
		{
			return combinerFunction;
		}
		
		public Function getReducerFunction()
		{
			return reducerFunction;
		}
		
		public String getNameIdSource()
		{
			return nameIdSource;
		}
		
		/**
		 * Slots of each data type a MeasureSet of this cube needs, summed over all measures.
		 */
		static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		/**
		 * Per-measure slot maps keyed by ordinal; a type that neither of a measure's functions
		 * lists has no entry.
		 */
		static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

		// Gives each measure a slot per data type used by its functions and counts the slots of each type.
		static
		{
			// Zeroes every type first, so the unboxing below never meets a missing entry and types
			// no measure uses still report 0.
			for (DataType d : DataType.values())
				typeLengthMap.put(d, 0);

			for (IngressCustLandingCubeMeasure m : IngressCustLandingCubeMeasure.values())
			{
				// Collects the types into a set so a type listed by both functions, or twice by
				// one, still gets a single slot for this measure.
				HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
				typeSet.addAll(m.getReducerFunction().getTypeList());
				EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
				// HashSet order is unspecified but does not matter, because each type keeps its
				// own counter; if three measures' functions list some type, they get slots 0, 1
				// and 2 of it in declaration order, and its count ends at 3.
				for (DataType d : typeSet)
				{
					int i = typeLengthMap.get(d);
					typeLengthMap.put(d, i + 1);
					indexMap.put(d, i);
				}
				measureIndexMap.put(m.ordinal(), indexMap);
			}
		}
		
		public EnumMap<DataType, Integer> getDataTypeIndexMap()
		{
			// Returns the live map built at load time.
			return measureIndexMap.get(this.ordinal());
		}
		
		public Integer getIndex(DataType d)
		{
			return measureIndexMap.get(this.ordinal()).get(d);
		}
		
		public static MeasureSet newMeasureSet()
		{
			MeasureSet m = new MeasureSet();
			Collection.init(m, typeLengthMap);
			return m;
		}

		/**
		 * Each typed getter and setter looks up this measure's slot for one type; for a type its
		 * functions don't list the lookup yields null, so only the accessors matching the
		 * measure's types apply.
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
		
		public void setLong(MeasureSet c, long data)
		{
			c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
		}

		/**
		 * The boxed form hands the value, null included, to the list as it is, while the primitive
		 * form above is boxed on the way in.
		 */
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
