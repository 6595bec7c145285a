/*
 * Declares the eight dimensions of the IngressCustPortsCube cube, each holding one long value, and
 * maps each to its slot in a DimensionSet. On load, the static block numbers the dimensions per
 * data type in declaration order and totals the slots per type. newDimensionSet lays out a set
 * from those totals, and getLong and setLong use the calling constant's slot, so sets handed to
 * them should come from newDimensionSet.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum IngressCustPortsCubeDimension implements DimensionInterface {
		
		/**
		 * All eight constants use the one-argument constructor, giving sort order DEFAULT, no
		 * name-id source and version false; ListLong slots run in this order,
		 * IngressCustomerEntityId at 0 through IsIpv6 at 7.
		 */
		IngressCustomerEntityId(DataType.ListLong), 
		AppID(DataType.ListLong), 
		IngressRuleId(DataType.ListLong), 
		IngressIP(DataType.ListLong), 
		IngressRTR(DataType.ListLong), 
		IncomingIF(DataType.ListLong), 
		FlowDirection(DataType.ListLong), 
		IsIpv6(DataType.ListLong) ; 

		/**
		 * Builds a one-element type list with the default sort order; the name-id and version
		 * forms chain here before setting their own field.
		 */
		IngressCustPortsCubeDimension(DataType datatype)
		{
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			sortorder = SortOrder.DEFAULT;
		}
		
		IngressCustPortsCubeDimension(DataType datatype, String nameIdSource)
		{
			this(datatype);
			this.nameIdSource = nameIdSource;
		}

		IngressCustPortsCubeDimension(DataType datatype, Boolean version)
		{
			this(datatype);
			this.version = version;
		}
		
		/**
		 * Fills the type list directly rather than chaining, so the supplied sort order is kept
		 * instead of DEFAULT.
		 */
		IngressCustPortsCubeDimension(DataType datatype, SortOrder sortorder)
		{
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.sortorder = sortorder;
		}
		
		IngressCustPortsCubeDimension(DataType datatype, String nameIdSource, Boolean version)
		{
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.nameIdSource = nameIdSource;
			this.version = version;
		}
		
		IngressCustPortsCubeDimension(DataType datatype, SortOrder sortorder, Boolean version)
		{
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.sortorder = sortorder;
			this.version = version;
		}
		
		IngressCustPortsCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource)
		{
			this(datatype, sortorder);
			this.nameIdSource = nameIdSource;
		}
		
		IngressCustPortsCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version)
		{
			this(datatype, sortorder);
			this.nameIdSource = nameIdSource;
			this.version = version;
		}
		
		ArrayList<DataType> datatypes;
		
		SortOrder sortorder;
		
		String nameIdSource;
		
		boolean version;
		
		public ArrayList<DataType> getDataTypes()
		{
			return datatypes;
		}

		public SortOrder getSortOrder()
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
		 * Per-type slot totals for a DimensionSet of this cube; after loading, ListLong holds 8
		 * and every other type 0.
		 */
		static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		
		// Gives each dimension a slot per data type and counts the slots of each type.
		static
		{
			// Enum constants are created before this block runs, so values() is complete and each
			// constant's typeIndexMap was already created during its constructor.
			for (DataType d : DataType.values())
				typeLengthMap.put(d, 0);

			for (IngressCustPortsCubeDimension dimension : IngressCustPortsCubeDimension.values())
			{
				for (DataType d : dimension.getDataTypes())
				{
					// The running count becomes this dimension's slot; AppID, second in order,
					// reads 1 here and raises the ListLong count to 2.
					int i = typeLengthMap.get(d);
					typeLengthMap.put(d, i + 1);
					dimension.typeIndexMap.put(d, i);
				}
			}
		}
		
		/**
		 * Shared by reference through getDataTypeIndexMap; editing it redirects getLong and
		 * setLong.
		 */
		EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

		public EnumMap<DataType, Integer> getDataTypeIndexMap()
		{
			return typeIndexMap;
		}

		public Integer getIndex(DataType d)
		{
			return typeIndexMap.get(d);
		}

		public static DimensionSet newDimensionSet()
		{
			DimensionSet d = new DimensionSet();
			// Stamps the set with this cube's id before Collection.init sizes it from the slot
			// totals.
			d.id = CubeName.IngressCustPortsCube.getId();
			Collection.init(d, typeLengthMap);
			return d;
		}

		public Long getLong(DimensionSet c)
		{
			// Reads this dimension's ListLong slot; IngressRTR, for example, reads element 4.
			return c.lLong.get(typeIndexMap.get(DataType.ListLong));
		}

		public void setLong(DimensionSet c, long data)
		{
			c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
		}

		public void setLong(DimensionSet c, Long data)
		{
			c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
		}

}
