/*
 * Maps each SGS_VLR cube dimension, three long ids and five string keys, to a fixed slot in a
 * DimensionSet's per-type lists. The static block assigns slots in declaration order once the
 * constants exist. newDimensionSet builds an empty set from the resulting per-type counts, and the
 * get and set methods reach a value through the constant's own slot, so the set passed in should
 * come from newDimensionSet.
 */
package com.welmerix.mapred.bulkstats.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SGS_VLR_CUBEDimension implements DimensionInterface{

			/**
			 * With only a data type, a constant gets the DEFAULT sort order, no name-id source and
			 * a false version flag.
			 */
			GATEWAY_ID (DataType.ListLong), 

			SCHEMA_ID (DataType.ListLong), 

			METRIC_ID (DataType.ListLong), 

			/**
			 * Declaration order fixes each key's position in the string list, so reordering the
			 * constants moves their slots.
			 */
			K_SERVID (DataType.ListString, "SNT_SERVID_BS"), 

			K_SERVNAME (DataType.ListString, "SNT_SERVNAME_BS"), 

			K_VLRNAME (DataType.ListString, "SNT_VLRNAME_BS"), 

			K_VPNID (DataType.ListString, "SNT_VPNID_BS"), 

			K_VPNNAME (DataType.ListString, "SNT_VPNNAME_BS");


		ArrayList<DataType> datatypes;
		SortOrder sortorder;
		String nameIdSource;
		boolean version;

		SGS_VLR_CUBEDimension(DataType datatype){
		    datatypes = new ArrayList<DataType>(1);
		    datatypes.add(datatype);
		    sortorder = SortOrder.DEFAULT;
		}

		SGS_VLR_CUBEDimension(DataType datatype, String nameIdSource){
		    this(datatype);
		    this.nameIdSource = nameIdSource;
		}

		SGS_VLR_CUBEDimension(DataType datatype, Boolean version){
		    this(datatype);
		    this.version = version;
		}


		SGS_VLR_CUBEDimension(DataType datatype, SortOrder sortorder){
		    datatypes = new ArrayList<DataType>(1);
		    datatypes.add(datatype);
		    this.sortorder = sortorder;
		}
		
		SGS_VLR_CUBEDimension(DataType datatype, String nameIdSource, Boolean version){
		    datatypes = new ArrayList<DataType>(1);
		    datatypes.add(datatype);    
		    this.nameIdSource = nameIdSource;
		    this.version = version;
		}

		SGS_VLR_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version){
		    datatypes = new ArrayList<DataType>(1);
		    datatypes.add(datatype);
		    this.sortorder = sortorder;
		    this.version = version;
		}

		SGS_VLR_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		    this(datatype, sortorder);
		    this.nameIdSource = nameIdSource;
		}

		SGS_VLR_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		    this(datatype, sortorder);
		    this.nameIdSource = nameIdSource;
		    this.version = version;
		}

		public ArrayList<DataType> getDataTypes(){
		    return datatypes;
		}

		public SortOrder getSortOrder(){
		    return sortorder;
		}

		public String getNameIdSource() {
		    return nameIdSource;
		}

		public boolean isVersion() {
		    return version;
		}

		/**
		 * Filled only by the static block, so it is still empty while the constants are being
		 * constructed.
		 */
		EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
		static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

		// gives each dimension its slot in the per-type lists and counts the slots per type
		static {
		    for(DataType d : DataType.values()) {
		        typeLengthMap.put(d, 0);
		    }
		    // Trace: GATEWAY_ID, SCHEMA_ID and METRIC_ID get long slots 0, 1 and 2, K_SERVID to
		    // K_VPNNAME get string slots 0 to 4, and the counts end at 3 longs and 5 strings.
		    for(SGS_VLR_CUBEDimension dimension : values()) {
		        for(DataType d : dimension.getDataTypes()) {
		            int i = typeLengthMap.get(d);
		            typeLengthMap.put(d, i+1);
		            dimension.typeIndexMap.put(d, i);
		        }
		    }
		}

		public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		    return typeIndexMap;
		}

		/**
		 * Returns null for a type the constant does not use, such as ListLong for K_VLRNAME.
		 */
		public Integer getIndex(DataType d) {
		    return typeIndexMap.get(d);
		}


		/**
		 * Class initialization runs the static block before any static method, so the counts are
		 * complete before a set is built.
		 */
		public static DimensionSet newDimensionSet() {
		    DimensionSet d = new DimensionSet();
		    d.id = CubeName.SGS_VLR_CUBE.getId();
		    Collection.init(d, typeLengthMap);
		    return d;
		}

		/**
		 * Only the three id constants have a ListLong slot; the string keys find a null index
		 * here.
		 */
		public Long getLong(DimensionSet c) {
		    return c.lLong.get(typeIndexMap.get(DataType.ListLong));
		}

		/**
		 * Both setLong overloads write the same slot; this one boxes its primitive argument.
		 */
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
