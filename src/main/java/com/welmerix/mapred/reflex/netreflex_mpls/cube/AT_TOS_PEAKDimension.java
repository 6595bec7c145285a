/*
 * Holds the two dimensions of the AT_TOS_PEAK cube, each stored as one long, and assigns each one
 * a slot in a DimensionSet's per-type lists. The enum constants are constructed first, and then
 * the static block numbers the slots per data type in declaration order and counts them.
 * newDimensionSet stamps a set with the cube id and passes those counts to Collection.init, and
 * getLong and setLong then address a dimension's value by its slot.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_TOS_PEAKDimension implements DimensionInterface {
		
		/**
		 * Constant order sets the slots: TOS gets ListLong slot 0 and IsIpv6 gets slot 1, so
		 * moving a constant shifts the layout of every DimensionSet.
		 */
		TOS(DataType.ListLong), 
IsIpv6(DataType.ListLong);

		ArrayList<DataType> datatypes;
		SortOrder sortorder;
		String nameIdSource;
		boolean version;
		
		/**
		 * Used by both constants: one data type, the default sort order, a null nameIdSource and
		 * version false.
		 */
		AT_TOS_PEAKDimension(DataType datatype) {
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			sortorder = SortOrder.DEFAULT;
		}
		
		AT_TOS_PEAKDimension(DataType datatype, String nameIdSource) {
			this(datatype);
			this.nameIdSource = nameIdSource;
		}
		
		/**
		 * Unboxing the Boolean into the primitive field throws NullPointerException if the
		 * argument is null.
		 */
		AT_TOS_PEAKDimension(DataType datatype, Boolean version) {
			this(datatype);
			this.version = version;
		}
		
		AT_TOS_PEAKDimension(DataType datatype, SortOrder sortorder) {
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.sortorder = sortorder;
		}

		AT_TOS_PEAKDimension(DataType datatype, String nameIdSource, Boolean version) {
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.nameIdSource = nameIdSource;
			this.version = version; 
		}

		AT_TOS_PEAKDimension(DataType datatype, SortOrder sortorder, Boolean version) {
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.sortorder = sortorder;
			this.version = version;
		}

		AT_TOS_PEAKDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
			this(datatype, sortorder); 
			this.nameIdSource = nameIdSource;
		}

		AT_TOS_PEAKDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
			this(datatype, sortorder); 
			this.nameIdSource = nameIdSource;
			this.version = version; 
		}

		public ArrayList<DataType> getDataTypes() {
			return datatypes;
		}

		public SortOrder getSortOrder() {
			return sortorder;
		}

		public String getNameIdSource() {
			return nameIdSource;
		}
		
		public boolean isVersion() {
			return version;
		}
		
		/**
		 * The static block fills this map, because an enum constructor can't refer to the
		 * non-constant static typeLengthMap.
		 */
		EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);		
		static EnumMap<DataType, Integer> typeLengthMap;
		
		// Gives each dimension its slot in the per-type lists and counts the slots per type
		static {
			typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
			
			for (DataType d : DataType.values())
				typeLengthMap.put(d, 0);
			
			// Trace: TOS reads a ListLong count of 0, records slot 0 and raises the count to 1.
			// IsIpv6 gets slot 1, which ends ListLong at 2 and leaves all other types at 0.
			for (AT_TOS_PEAKDimension dimension : AT_TOS_PEAKDimension.values()) {
				for (DataType d : dimension.getDataTypes()) {
					int i = typeLengthMap.get(d);
					typeLengthMap.put(d, i + 1);
					dimension.typeIndexMap.put(d, i);
				}
			}
		}
		
		public EnumMap<DataType, Integer> getDataTypeIndexMap() {
			return typeIndexMap;
		}
		
		
      public Integer getIndex(DataType d) {
         return typeIndexMap.get(d);
      }
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.AT_TOS_PEAK.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	
	 /**
	  * Reads at this dimension's ListLong slot. Every constant declares ListLong, so the lookup
	  * never returns null.
	  */
	 public Long getLong(DimensionSet c) {
      return c.lLong.get(typeIndexMap.get(DataType.ListLong)); 
   }


   public void setLong(DimensionSet c, long data) {
      c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
   }


   /**
    * This boxed overload targets the same slot as the primitive one.
    */
   public void setLong(DimensionSet c, Long data) {
      c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
   }

	}
