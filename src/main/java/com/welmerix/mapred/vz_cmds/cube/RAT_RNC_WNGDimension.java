/*
 * Describes the dimensions of the RAT_RNC_WNG cube as enum constants, each holding one or two
 * typed slots in a shared DimensionSet. The constructors record each constant's data types and
 * options. The static block then numbers the slots per data type in declaration order, so each
 * dimension learns its index into the list of that type and the class learns how long each list
 * must be. newDimensionSet sizes a new set from those lengths, and the typed getters and setters
 * read or write a dimension's value at its recorded index.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_RNC_WNGDimension implements DimensionInterface {
	// Add dimensions of this cubename here.
					DC(DataType.ListLong)						,
					
					RAT(DataType.ListLong)						,
					
					/**
					 * GGSN holds both a ListLong slot and a ListString slot, plus a name-id
					 * source. It is built through the two-type constructor, so its sort order is
					 * DEFAULT.
					 */
					GGSN(DataType.ListLong, 					DataType.ListString, 							"SNT_GGSN"),
										
					SGSN(DataType.ListLong, 					DataType.ListString, 							"SNT_SGSN"),
										
					RNC(DataType.ListLong)						,
					
					CELL_SECTOR(DataType.ListString,											"SNT_GENERIC");					
					

	/**
	 * Types of the slots this dimension holds, in the order the static block numbers them.
	 */
	ArrayList<DataType> datatypes;
			SortOrder sortorder;
			String nameIdSource;
			boolean version;

	RAT_RNC_WNGDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);	
		this.datatypes.add(datatype);
				this.sortorder = SortOrder.DEFAULT;
	}
	
	RAT_RNC_WNGDimension(DataType datatype, String nameIdSource) {
		this(datatype);		
		this.nameIdSource = nameIdSource;
	}
	
	RAT_RNC_WNGDimension(DataType datatype, Boolean version) {
		this(datatype);		
		this.version = version;
	}
	
			RAT_RNC_WNGDimension(DataType datatype, SortOrder sortorder) {
			this.datatypes = new ArrayList<DataType>(1);
			this.datatypes.add(datatype);
					this.sortorder = sortorder;
		}
		
		RAT_RNC_WNGDimension(DataType datatype, String nameIdSource, Boolean version) {
			this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
					this.nameIdSource = nameIdSource;
		this.version = version;
		}		

		RAT_RNC_WNGDimension(DataType datatype, SortOrder sortorder, Boolean version) {
			this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
					this.sortorder = sortorder;
		this.version = version;
		}		

		RAT_RNC_WNGDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
			this(datatype, sortorder);
			this.nameIdSource = nameIdSource;
		}
		
			RAT_RNC_WNGDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
			this(datatype, sortorder);
			this.nameIdSource = nameIdSource;
		this.version = version;
		}
	

	RAT_RNC_WNGDimension(DataType datatype1, DataType datatype2) {
		this.datatypes = new ArrayList<DataType>(2);	
		this.datatypes.add(datatype1);
				this.datatypes.add(datatype2);
				this.sortorder = SortOrder.DEFAULT;
	}
	
	

	RAT_RNC_WNGDimension(DataType datatype1, DataType datatype2, String nameIdSource) {
		this(datatype1, datatype2);		
		this.nameIdSource = nameIdSource;
	}
	
	RAT_RNC_WNGDimension(DataType datatype1, DataType datatype2, SortOrder sortorder) {
			this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);
				this.datatypes.add(datatype2);
					this.sortorder = sortorder;
		}
		
		RAT_RNC_WNGDimension(DataType datatype1, DataType datatype2, Boolean version) {
			this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);
				this.datatypes.add(datatype2);
					this.version = version;
		}		

		RAT_RNC_WNGDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version) {
			this(datatype1, datatype2);
					this.nameIdSource = nameIdSource;
		this.version = version;
		}
		

		public ArrayList<DataType> getDataTypes() {
                        			return this.datatypes;
		}
		
					public SortOrder getSortOrder() {
			return this.sortorder;
	}
	
	public String getNameIdSource() {
		return this.nameIdSource;
	}
		
	public boolean isVersion() {
		return this.version;
	}
	
	
	/**
	 * Filled by the static block, not by the constructor. With the current constants, the ListLong
	 * indices are DC 0, RAT 1, GGSN 2, SGSN 3 and RNC 4. The ListString indices are GGSN 0, SGSN 1
	 * and CELL_SECTOR 2.
	 */
	EnumMap <DataType, Integer> typeIndexMap = new EnumMap <DataType, Integer> (DataType.class); // map from typeName to Index in the list for this type
	/**
	 * After the static block this map holds ListLong 5, ListString 3, and 0 for every other type.
	 */
	static EnumMap <DataType, Integer> typeLengthMap = new EnumMap <DataType, Integer> (DataType.class); // map from typeName to length of the list for this type
	
	static {
	
		// Every type starts at zero so the later get never returns null, which would fail when
		// unboxed to int. Types that no dimension uses still appear with length 0.
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
	// An enum's static fields are initialised only after its constants, so the constructors cannot
	// do this counting because typeLengthMap is still null while they run. Each type's current
	// count becomes the dimension's index and then the count grows by one. Inserting or reordering
	// constants therefore shifts the indices of every later dimension of that type.
	for(RAT_RNC_WNGDimension dimension : RAT_RNC_WNGDimension.values()) {
		for(DataType d : dimension.getDataTypes()) {
			int i = typeLengthMap.get(d);
			typeLengthMap.put(d, i+1);
			dimension.typeIndexMap.put(d, i);
		}
	}
	
	}
	
	public EnumMap <DataType, Integer> getDataTypeIndexMap() {		
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	/**
	 * Stamps the set with this cube's id and has Collection.init size its typed lists from
	 * typeLengthMap.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RAT_RNC_WNG.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads at this dimension's ListLong index. With the current constants, CELL_SECTOR is the
	 * only dimension without one.
	 */
	public Long getLong(DimensionSet c) {

		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
		
	}
	public void setLong(DimensionSet c, long data) {

		c.lLong.set(typeIndexMap.get(DataType.ListLong),	data);
		
	}
	public void setLong(DimensionSet c, Long data) {

		c.lLong.set(typeIndexMap.get(DataType.ListLong),	data);
		
	}
	/**
	 * Only GGSN, SGSN and CELL_SECTOR have a ListString index.
	 */
	public String getString(DimensionSet c) {

		return c.lString.get(typeIndexMap.get(DataType.ListString));
		
	}
	public void setString(DimensionSet c, String data) {

		c.lString.set(typeIndexMap.get(DataType.ListString),	data);
		
	}
	
}
