/*
 * Defines the dimensions of the cube identified by CubeName.RAT_SUBCR_DEV_URL. Each constant names
 * one dimension and the single DataType its value is stored under. The static block gives each
 * constant a slot index inside the list for its type and counts how many slots each type needs.
 * newDimensionSet builds an empty DimensionSet from those counts, and each constant's getters and
 * setters then read or write only its own slot. Slots follow declaration order, so adding,
 * removing or reordering constants moves values within every DimensionSet.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SUBCR_DEV_URLDimension implements DimensionInterface{

		DC(DataType.ListLong), 
		RAT(DataType.ListLong), 
		SUBCR(DataType.ListString, "SNT_GENERIC"), 
		URL_CATEGORY(DataType.ListLong), 
		DEVICE(DataType.ListLong);

		/**
		 * Holds one entry, the constant's storage type; the static block gives a slot to each
		 * entry.
		 */
		ArrayList<DataType> datatypes;
		SortOrder sortorder;
		String nameIdSource;
		boolean version;
		
		/**
		 * Constants with no extra arguments use this constructor, and so do the chaining forms,
		 * which get SortOrder.DEFAULT from it.
		 */
		RAT_SUBCR_DEV_URLDimension(DataType datatype) {
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.sortorder  = SortOrder.DEFAULT;
		}
		
		/**
		 * SUBCR uses this form: it chains for the type and default sort order, then records its
		 * name-id source.
		 */
		RAT_SUBCR_DEV_URLDimension(DataType datatype, String nameIdSource) {
			this(datatype);
			this.nameIdSource = nameIdSource;
		}
		
		RAT_SUBCR_DEV_URLDimension(DataType datatype, Boolean version) {
			this(datatype);
			this.version = version;
		}
		
		RAT_SUBCR_DEV_URLDimension(DataType datatype, SortOrder sortorder) {
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.sortorder = sortorder;
		}
		
		RAT_SUBCR_DEV_URLDimension(DataType datatype, String nameIdSource, Boolean version) {
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.nameIdSource = nameIdSource;
			this.version = version;
		}
		
		RAT_SUBCR_DEV_URLDimension(DataType datatype, SortOrder sortorder, Boolean version) {
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.sortorder = sortorder;
			this.version = version;
		}
		
		RAT_SUBCR_DEV_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
			this(datatype, sortorder);
			this.nameIdSource = nameIdSource;
		}
		
		RAT_SUBCR_DEV_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
		 * Slot index of this constant within each type's list. It is filled in the static block
		 * and not in a constructor, because enum constructors may not read the non-constant static
		 * counters below.
		 */
		EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
		/**
		 * Number of slots per type across all constants. After the static block, ListLong is 4,
		 * ListString is 1 and every other type is 0.
		 */
		static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		
		static {
			for(DataType d: DataType.values()) {
				typeLengthMap.put(d, 0);
			}
			// Runs after every constant exists, and each type's running count becomes the next
			// free slot. DC gets ListLong 0, RAT gets 1, SUBCR gets ListString 0, URL_CATEGORY
			// gets ListLong 2 and DEVICE gets 3.
			for(RAT_SUBCR_DEV_URLDimension dimension: RAT_SUBCR_DEV_URLDimension.values()) {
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
		 * Stamps the cube's id on the new set and hands the per-type slot counts to
		 * Collection.init.
		 */
		public static DimensionSet newDimensionSet() {
			DimensionSet d = new DimensionSet();
			d.id = CubeName.RAT_SUBCR_DEV_URL.getId();
			Collection.init(d, typeLengthMap);
			return d;
		}

		/**
		 * Meaningful only for constants stored as ListLong. SUBCR has no ListLong entry in its
		 * map, so callers must choose the accessor that matches the constant's type.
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
		 * The string accessors apply only to ListString constants, which here means SUBCR at slot
		 * 0.
		 */
		public String getString(DimensionSet c) {
			return c.lString.get(typeIndexMap.get(DataType.ListString));
		}

		public void setString(DimensionSet c, String data) {
			c.lString.set(typeIndexMap.get(DataType.ListString), data);
		}
	}
