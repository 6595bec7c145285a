/*
 * Each constant is one key column of the DCCA_CUBE and carries the single DataType it is stored
 * as. Once every constant has been built, the static block gives each constant a slot number
 * within its type and counts the slots per type. newDimensionSet builds an empty DimensionSet from
 * those counts and stamps it with cube id 7. The get and set methods then read or write a
 * constant's own slot in such a set.
 */
package com.welmerix.mapred.bulkstats.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum DCCA_CUBEDimension implements DimensionInterface {
	
			GATEWAY_ID(DataType.ListLong),
			SCHEMA_ID(DataType.ListLong),
			METRIC_ID(DataType.ListLong),
			K_IPADDR(DataType.ListString,"SNT_IPADDR_BS"),
			K_PORT(DataType.ListString,"SNT_PORT_BS"),
			K_VPNNAME(DataType.ListString,"SNT_VPNNAME_BS")
			;

		/**
		 * Every constructor adds exactly one type, so each constant gets exactly one slot.
		 */
		ArrayList<DataType> datatypes;
		SortOrder sortorder;
		/**
		 * Set only on the three K_ string keys; the ListLong id constants leave it null.
		 */
		String nameIdSource;
		boolean version;
		/**
		 * Slot totals per type, filled by the static block: ListLong 3, ListString 3, every other
		 * type 0.
		 */
		static EnumMap<DataType, Integer> typeLengthMap;

		/**
		 * The String overload chains here, so every shown constant gets SortOrder.DEFAULT and
		 * version false.
		 */
		DCCA_CUBEDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
		}
		
		DCCA_CUBEDimension(DataType datatype, String nameIdSource) {
			this(datatype);
			this.nameIdSource = nameIdSource;
		}
		
		DCCA_CUBEDimension(DataType datatype, Boolean version) {
			this(datatype);
			this.version = version;
		}

		DCCA_CUBEDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		}
		
		DCCA_CUBEDimension(DataType datatype,  String nameIdSource, Boolean version) {

			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.nameIdSource = nameIdSource;
			this.version = version;
		}

		DCCA_CUBEDimension(DataType datatype,  SortOrder sortorder, Boolean version) {

			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.sortorder = sortorder;
			this.version = version;
		}
		
		DCCA_CUBEDimension(DataType datatype,  SortOrder sortorder, String nameIdSource) {
			this(datatype, sortorder);
			this.nameIdSource = nameIdSource;
		}
		
		DCCA_CUBEDimension(DataType datatype,  SortOrder sortorder, String nameIdSource, Boolean version) {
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
		// This runs after all constants exist, because an enum constructor may not use the
		// non-constant static typeLengthMap.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values()) {
		typeLengthMap.put(d, 0);
		}

		// Slots follow declaration order within each type: GATEWAY_ID 0, SCHEMA_ID 1 and METRIC_ID
		// 2 in ListLong; K_IPADDR 0, K_PORT 1 and K_VPNNAME 2 in ListString.
		for(DCCA_CUBEDimension dimension : values()) {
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
		d.id = CubeName.DCCA_CUBE.getId();
		Collection.init(d, typeLengthMap);
		return d;
		}


			/**
			 * Uses this constant's ListLong slot. The K_ constants have no ListLong entry, so for
			 * them the index lookup yields null.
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
			 * These are the ListString counterparts; only K_IPADDR, K_PORT and K_VPNNAME have an
			 * index entry for this type.
			 */
			public String getString(DimensionSet c) {
				return c.lString.get(typeIndexMap.get(DataType.ListString));
			}

			public void setString(DimensionSet c, String data) {
				c.lString.set(typeIndexMap.get(DataType.ListString), data);
			}

		}
