/*
 * Lists the dimensions of one cube as enum constants, each carrying a single data type and
 * optionally a name id source, a sort order and a version flag. When the enum loads, a static
 * block gives every constant a slot index within the list for its type and counts the slots per
 * type. newDimensionSet builds a DimensionSet sized by those counts. The get and set methods read
 * or write a constant's value at its slot, so a set must come from newDimensionSet before these
 * accessors touch it.
 */
package com.welmerix.mapred.bulkstats.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SS7RD_CUBEDimension implements DimensionInterface{

		GATEWAY_ID(DataType.ListLong),
		SCHEMA_ID(DataType.ListLong),
		METRIC_ID(DataType.ListLong),
		
		/**
		 * Each of these string dimensions gets its own ListString slot, taking slots 0 to 4 in
		 * declaration order.
		 */
		K_SS7_ADJACENT_POINT_CODE(DataType.ListString,"SNT_SS7_ADJACENT_POINT_CODE_BS"),
		K_SS7RD_ASP_INSTANCE(DataType.ListString,"SNT_SS7RD_ASP_INSTANCE_BS"),
		K_SS7RD_M3UA_PSP_INSTANCE(DataType.ListString,"SNT_SS7RD_M3UA_PSP_INSTANCE_BS"),
		K_SS7RD_M3UA_PSP_PS_ID(DataType.ListString,"SNT_SS7RD_M3UA_PSP_PS_ID_BS"),
		K_SS7RD_NUMBER(DataType.ListString,"SNT_SS7RD_NUMBER_BS"),
;
	
		ArrayList<DataType> datatypes;	// a list of datatypes this dimension belongs to	
		SortOrder sortorder;	// the sort order of this dimension, null if not set by the constructor used
		String nameIdSource;	// applicable to String dimensions, the name id source of this dimension
		boolean version;		// true if version dimension for this cube
		
		SS7RD_CUBEDimension(DataType datatype) {	
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.sortorder = SortOrder.DEFAULT;
		}

		SS7RD_CUBEDimension(DataType datatype, String nameIdSource) {	
			this(datatype);
			this.nameIdSource = nameIdSource;
		}

		SS7RD_CUBEDimension(DataType datatype, Boolean version) {
			this(datatype);
			this.version = version;
		}
		
		SS7RD_CUBEDimension(DataType datatype, SortOrder sortorder) {	
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.sortorder = sortorder;
		}

		SS7RD_CUBEDimension(DataType datatype, String nameIdSource, Boolean version) {	
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.nameIdSource = nameIdSource;
			this.version = version;
		}

		SS7RD_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version) {	
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.sortorder = sortorder;
			this.version = version;
		}

		SS7RD_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {	
			this(datatype, sortorder);
			this.nameIdSource = nameIdSource;
		}

		SS7RD_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {	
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
		
		public String getNameIdSource(){
			return nameIdSource;
		}
		
		public boolean isVersion() {
			return version;
		}

		/**
		 * Per constant, maps the data type to this constant's slot; only the static block fills
		 * it, so it is still empty while the constructors run.
		 */
		EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
		/**
		 * Slots per type across all constants; for the constants above it ends with ListLong at 3
		 * and ListString at 5.
		 */
		static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

		// assigns each dimension its position within the list of its data type
		static {
			// Seeding every type with 0 lets the get below unbox safely for any type a constant
			// uses.
			for(DataType d:DataType.values())
				typeLengthMap.put(d, 0);
			// values() runs in declaration order, so GATEWAY_ID takes ListLong slot 0 and
			// METRIC_ID slot 2; reordering or inserting constants shifts the slots.
			for(SS7RD_CUBEDimension dimension:SS7RD_CUBEDimension.values()) {
				for(DataType d:dimension.getDataTypes()) {					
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
			d.id = CubeName.SS7RD_CUBE.getId();
			Collection.init(d, typeLengthMap);
			return d;
		}

		/**
		 * Only meaningful for ListLong dimensions; string dimensions have no ListLong entry in
		 * typeIndexMap, so the lookup yields null for them.
		 */
		public Long getLong(DimensionSet c) {
			return c.lLong.get(typeIndexMap.get(DataType.ListLong));
		}
		
		public void setLong(DimensionSet c, long data) {
			c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
		}

		public void setLong(DimensionSet c, Long data) {
			c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
		}

		public String getString(DimensionSet c) {
			return c.lString.get(typeIndexMap.get(DataType.ListString));
		}
		
		public void setString(DimensionSet c, String data) {
			c.lString.set(typeIndexMap.get(DataType.ListString), data);
		}

}
