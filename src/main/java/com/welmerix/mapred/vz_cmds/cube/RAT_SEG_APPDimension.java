/*
 * Describes the five dimensions of the RAT_SEG_APP cube, each holding one ListLong slot in a
 * shared DimensionSet. The constructors record each dimension's type and options, and the static
 * block then numbers the slots in declaration order and totals them per type. newDimensionSet
 * builds a set sized from those totals and tagged with this cube's id. getLong and setLong then
 * read or write a dimension's value at its index.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SEG_APPDimension implements DimensionInterface {
	// Add dimensions of this cubename here.
					DC(DataType.ListLong)						,
					
					/**
					 * Every constant uses the single-type constructor, so each has
					 * SortOrder.DEFAULT, a null name-id source and version false.
					 */
					RAT(DataType.ListLong)						,
					
					SEGMENT(DataType.ListLong)					,
					
					APP_CATEGORY(DataType.ListLong)				,
					
					APP(DataType.ListLong)	;					
					

	ArrayList<DataType> datatypes;
			SortOrder sortorder;
			String nameIdSource;
			/**
			 * Stays false for every constructor that takes no version argument.
			 */
			boolean version;

	RAT_SEG_APPDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);	
		this.datatypes.add(datatype);
				this.sortorder = SortOrder.DEFAULT;
	}
	
	RAT_SEG_APPDimension(DataType datatype, String nameIdSource) {
		this(datatype);		
		this.nameIdSource = nameIdSource;
	}
	
	RAT_SEG_APPDimension(DataType datatype, Boolean version) {
		this(datatype);		
		this.version = version;
	}
	
			RAT_SEG_APPDimension(DataType datatype, SortOrder sortorder) {
			this.datatypes = new ArrayList<DataType>(1);
			this.datatypes.add(datatype);
					this.sortorder = sortorder;
		}
		
		RAT_SEG_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
			this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
					this.nameIdSource = nameIdSource;
		this.version = version;
		}		

		RAT_SEG_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
			this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
					this.sortorder = sortorder;
		this.version = version;
		}		

		RAT_SEG_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
			this(datatype, sortorder);
			this.nameIdSource = nameIdSource;
		}
		
			RAT_SEG_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
			this(datatype, sortorder);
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
	 * Filled by the static block. DC gets ListLong index 0, RAT 1, SEGMENT 2, APP_CATEGORY 3 and
	 * APP 4.
	 */
	EnumMap <DataType, Integer> typeIndexMap = new EnumMap <DataType, Integer> (DataType.class); // map from typeName to Index in the list for this type
	/**
	 * After the static block this map holds ListLong 5 and 0 for every other type.
	 */
	static EnumMap <DataType, Integer> typeLengthMap = new EnumMap <DataType, Integer> (DataType.class); // map from typeName to length of the list for this type
	
	static {
	
		// Zero-filling every type first lets the loop below unbox the current count without
		// meeting null.
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
	// Runs after the constants exist, because an enum's static fields are initialised after its
	// constants. Each dimension takes its type's current count as its index and then raises the
	// count. A constant appended at the end would get ListLong index 5.
	for(RAT_SEG_APPDimension dimension : RAT_SEG_APPDimension.values()) {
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
	 * Sizes the set's typed lists from typeLengthMap and stamps the set with the RAT_SEG_APP cube
	 * id.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RAT_SEG_APP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * All five dimensions have a ListLong index, so getLong and setLong work for each of them.
	 * There is no string accessor because no dimension here uses ListString.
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
	
}
