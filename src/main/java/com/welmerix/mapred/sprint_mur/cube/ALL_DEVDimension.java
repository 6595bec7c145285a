/*
 * Describes the dimensions of the ALL_DEV cube as enum constants, each carrying one data type, a
 * sort order, an optional name-id source and a version flag. At class load the static block walks
 * the constants in declaration order. It gives each one a slot index in the list for its type and
 * totals the slots each type needs. newDimensionSet passes those totals to Collection.init for a
 * set tagged with the cube id, and getLong and setLong use the constant's slot in that set's long
 * list.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum ALL_DEVDimension implements DimensionInterface{
	
	    			/**
	    			 * Both constants use ListLong, so DC gets long slot 0, DEVICE gets slot 1, and
	    			 * the ListLong total is 2; inserting or reordering constants changes this.
	    			 */
	    			DC(DataType.ListLong),
					DEVICE(DataType.ListLong);
		ArrayList<DataType> datatypes;
		SortOrder sortorder;
		String nameIdSource;
		boolean version;
		static EnumMap<DataType, Integer> typeLengthMap;
		
		/**
		 * Sets the DEFAULT sort order; the constructors that take a SortOrder store the caller's
		 * value instead.
		 */
		ALL_DEVDimension(DataType datatypes)
		{
			this.datatypes = new ArrayList<DataType>(1);
			this.datatypes.add(datatypes);
			this.sortorder = SortOrder.DEFAULT;
		}
		ALL_DEVDimension(DataType datatypes, String nameIdSource)
		{
			this(datatypes);
			this.nameIdSource = nameIdSource;
		}
		ALL_DEVDimension(DataType datatypes, Boolean b)
		{
			this(datatypes);
			this.version = b;
		}
		ALL_DEVDimension(DataType datatypes, SortOrder sort)
		{
			this.datatypes = new ArrayList<DataType>(1);
			this.datatypes.add(datatypes);
			this.sortorder = sort;
		}
		ALL_DEVDimension(DataType datatypes, String nameIdSource, Boolean b)
		{
			this.datatypes = new ArrayList<DataType>(1);
			this.datatypes.add(datatypes);
			this.nameIdSource = nameIdSource;
			this.version = b;
		}
		ALL_DEVDimension(DataType datatypes, SortOrder sort, Boolean b)
		{
			this.datatypes = new ArrayList<DataType>(1);
			this.datatypes.add(datatypes);
			this.sortorder = sort;
			this.version = b;
		}
		ALL_DEVDimension(DataType datatypes, com.welmerix.mapred.common.collection.SortOrder sort, String nameIdSource)
		{
			this(datatypes, sort);
			this.nameIdSource = nameIdSource;
		}
		ALL_DEVDimension(DataType datatypes, com.welmerix.mapred.common.collection.SortOrder sort, String nameIdSource, Boolean b)
		{
			this(datatypes, sort);
			this.nameIdSource = nameIdSource;
			this.version = b;
		}

		public ArrayList<DataType> getDataTypes()
		{
			return datatypes;
		}
		public com.welmerix.mapred.common.collection.SortOrder getSortOrder()
		{
			return sortorder;
		}
		public String getNameIdSource()
		{
			return nameIdSource;
		}
		public boolean isVersion()
		{
			return version;
		}
		/**
		 * Created by an instance initializer during each constant's construction, so it exists
		 * before the static block fills it.
		 */
		EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
		
		
		// give each dimension a slot per data type and count the slots needed per type
		static
		{
			typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
			// Every type starts at 0, so the get below always finds an entry and types no
			// dimension uses report a length of 0.
			for(DataType d: DataType.values())
				typeLengthMap.put(d,  0);
			// values() is complete because all constants are built before this block; each type's
			// current count becomes the index, then goes up by one, e.g. DEVICE reads 1 and leaves
			// the count at 2.
			for(ALL_DEVDimension dimension: ALL_DEVDimension.values())
			{
				Integer i;
				for(DataType d: dimension.getDataTypes())
				{
					i = typeLengthMap.get(d);
					typeLengthMap.put(d, i + 1);
					dimension.typeIndexMap.put(d, i);
				}
			}
		}
		public EnumMap<DataType, Integer> getDataTypeIndexMap()
		{
			return typeIndexMap;
		}
		public Integer getIndex(DataType d)
		{
			return typeIndexMap.get(d);
		}
		
		/**
		 * Tags the set with the ALL_DEV cube id and passes this enum's slot counts to
		 * Collection.init.
		 */
		public static DimensionSet newDimensionSet() {
			DimensionSet d = new DimensionSet();
			d.id = CubeName.ALL_DEV.getId();
			Collection.init(d, typeLengthMap);
			return d;
		}
		

		
		/**
		 * Reads this constant's ListLong slot; the index is only meaningful for sets prepared from
		 * this enum's typeLengthMap.
		 */
		public Long getLong(DimensionSet c)
		{
		
			return c.lLong.get(typeIndexMap.get(DataType.ListLong));
		}
		
		
		/**
		 * Both overloads write the same slot; the primitive value is autoboxed.
		 */
		public void setLong(DimensionSet c, long data)
		{
		
			 c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
		}
		
		public void setLong(DimensionSet c, Long data)
		{
			
			 c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
		}

		
	}
