/*
 * Defines the dimensions of the cube identified by CubeName.RAT_SUBCR_TT_APP, one constant per
 * dimension, each stored under a single DataType. A static pass gives each constant a slot within
 * its type's list and counts the slots per type. newDimensionSet then builds an empty DimensionSet
 * sized from those counts, and the getters and setters read or write one constant's slot. Slot
 * numbers depend on declaration order, so changing the constants changes where values sit in a
 * DimensionSet.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SUBCR_TT_APPDimension implements DimensionInterface{

		DC(DataType.ListLong), 
		SUBCR(DataType.ListString, "SNT_GENERIC"), 
		TT_APP_CAT(DataType.ListLong), 
		TT_APP(DataType.ListLong);

		/**
		 * A single-entry list with the constant's storage type; the static block assigns one slot
		 * per entry.
		 */
		ArrayList<DataType> datatypes;
		SortOrder sortorder;
		String nameIdSource;
		boolean version;
		
		/**
		 * Used directly by DC, TT_APP_CAT and TT_APP, and through chaining by SUBCR; in each case
		 * it sets SortOrder.DEFAULT.
		 */
		RAT_SUBCR_TT_APPDimension(DataType datatype) {
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.sortorder  = SortOrder.DEFAULT;
		}
		
		/**
		 * SUBCR's form: chains for the type and default order, then keeps the name-id source.
		 */
		RAT_SUBCR_TT_APPDimension(DataType datatype, String nameIdSource) {
			this(datatype);
			this.nameIdSource = nameIdSource;
		}
		
		RAT_SUBCR_TT_APPDimension(DataType datatype, Boolean version) {
			this(datatype);
			this.version = version;
		}
		
		RAT_SUBCR_TT_APPDimension(DataType datatype, SortOrder sortorder) {
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.sortorder = sortorder;
		}
		
		RAT_SUBCR_TT_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.nameIdSource = nameIdSource;
			this.version = version;
		}
		
		RAT_SUBCR_TT_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.sortorder = sortorder;
			this.version = version;
		}
		
		RAT_SUBCR_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
			this(datatype, sortorder);
			this.nameIdSource = nameIdSource;
		}
		
		RAT_SUBCR_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
		 * Per-constant slot index by type. It is filled by the static block, since enum
		 * constructors cannot use the static counts declared after the constants.
		 */
		EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
		/**
		 * Total slots per type. Once the static block runs, ListLong is 3, ListString is 1 and the
		 * rest are 0.
		 */
		static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		
		static {
			for(DataType d: DataType.values()) {
				typeLengthMap.put(d, 0);
			}
			// Walks the constants in declaration order, so DC gets ListLong 0, SUBCR gets
			// ListString 0, TT_APP_CAT gets ListLong 1 and TT_APP gets 2.
			for(RAT_SUBCR_TT_APPDimension dimension: RAT_SUBCR_TT_APPDimension.values()) {
				for(DataType d: dimension.getDataTypes()) {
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
		
		/**
		 * Puts this cube's id on the set and gives Collection.init the slot counts per type.
		 */
		public static DimensionSet newDimensionSet() {
			DimensionSet d = new DimensionSet();
			d.id = CubeName.RAT_SUBCR_TT_APP.getId();
			Collection.init(d, typeLengthMap);
			return d;
		}

		/**
		 * Only for ListLong constants. SUBCR's map has no ListLong key, so use the accessor that
		 * matches each constant's type.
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

		/**
		 * Only SUBCR is a ListString constant, and it reads slot 0.
		 */
		public String getString(DimensionSet c) {
			return c.lString.get(typeIndexMap.get(DataType.ListString));
		}

		public void setString(DimensionSet c, String data) {
			c.lString.set(typeIndexMap.get(DataType.ListString), data);
		}
	}
