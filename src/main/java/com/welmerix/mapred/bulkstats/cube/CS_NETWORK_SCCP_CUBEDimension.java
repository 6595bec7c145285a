/*
 * Each constant is one key column of the CS_NETWORK_SCCP_CUBE and carries the single DataType it
 * is stored as. Once every constant has been built, the static block gives each constant a slot
 * number within its type and counts how many slots each type needs. newDimensionSet uses those
 * counts to build an empty DimensionSet stamped with cube id 5. The get and set methods then read
 * or write a constant's own slot in such a set.
 */
package com.welmerix.mapred.bulkstats.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CS_NETWORK_SCCP_CUBEDimension implements DimensionInterface {
	
			GATEWAY_ID(DataType.ListLong),
			SCHEMA_ID(DataType.ListLong),
			METRIC_ID(DataType.ListLong),
			K_DEST_PT_CODE(DataType.ListString,"SNT_DEST_PT_CODE_BS"),
			K_NWNAME(DataType.ListString,"SNT_NWNAME_BS")
			;

		/**
		 * Every constructor adds exactly one type, so the static block gives each constant exactly
		 * one slot.
		 */
		ArrayList<DataType> datatypes;
		SortOrder sortorder;
		/**
		 * Set only on the two K_ string keys; the three ListLong id constants leave it null.
		 */
		String nameIdSource;
		boolean version;
		/**
		 * Slot totals per type, filled by the static block: ListLong 3, ListString 2, every other
		 * type 0.
		 */
		static EnumMap<DataType, Integer> typeLengthMap;

		/**
		 * Used by the three id constants; the String overload below chains here, so the K_ keys
		 * also get SortOrder.DEFAULT and version false.
		 */
		CS_NETWORK_SCCP_CUBEDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
		}
		
		CS_NETWORK_SCCP_CUBEDimension(DataType datatype, String nameIdSource) {
			this(datatype);
			this.nameIdSource = nameIdSource;
		}
		
		CS_NETWORK_SCCP_CUBEDimension(DataType datatype, Boolean version) {
			this(datatype);
			this.version = version;
		}

		CS_NETWORK_SCCP_CUBEDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		}
		
		CS_NETWORK_SCCP_CUBEDimension(DataType datatype,  String nameIdSource, Boolean version) {

			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.nameIdSource = nameIdSource;
			this.version = version;
		}

		CS_NETWORK_SCCP_CUBEDimension(DataType datatype,  SortOrder sortorder, Boolean version) {

			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.sortorder = sortorder;
			this.version = version;
		}
		
		CS_NETWORK_SCCP_CUBEDimension(DataType datatype,  SortOrder sortorder, String nameIdSource) {
			this(datatype, sortorder);
			this.nameIdSource = nameIdSource;
		}
		
		CS_NETWORK_SCCP_CUBEDimension(DataType datatype,  SortOrder sortorder, String nameIdSource, Boolean version) {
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
		 * Initialised inside each constructor, so it already exists when the static block writes
		 * slot numbers into it.
		 */
		EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

		static {
		// This runs after all constants are constructed, because an enum constructor may not use a
		// non-constant static field such as typeLengthMap.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values()) {
		typeLengthMap.put(d, 0);
		}

		// Slots follow declaration order within each type: GATEWAY_ID 0, SCHEMA_ID 1 and METRIC_ID
		// 2 in ListLong; K_DEST_PT_CODE 0 and K_NWNAME 1 in ListString. Reordering the constants
		// moves these slots.
		for(CS_NETWORK_SCCP_CUBEDimension dimension : values()) {
		for(DataType d : dimension.getDataTypes()) {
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
		 * Reading CubeName here initialises that enum if nothing has done so yet. Collection.init
		 * receives the slot totals computed above.
		 */
		public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id = CubeName.CS_NETWORK_SCCP_CUBE.getId();
		Collection.init(d, typeLengthMap);
		return d;
		}


			/**
			 * Uses this constant's ListLong slot. For K_DEST_PT_CODE or K_NWNAME the map has no
			 * ListLong entry, so the index lookup yields null.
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
			 * These are the ListString counterparts; only the two K_ constants have an index entry
			 * for this type.
			 */
			public String getString(DimensionSet c) {
				return c.lString.get(typeIndexMap.get(DataType.ListString));
			}

			public void setString(DimensionSet c, String data) {
				c.lString.set(typeIndexMap.get(DataType.ListString), data);
			}

		}
