/*
 * Defines the two dimensions of the TOP_URL_HITS cube and places each one at a fixed slot in the
 * typed lists of a DimensionSet record. Each constant declares one data type and, optionally, a
 * sort order, name source and version flag. After the constants are built, the static block gives
 * each dimension the next free index for its type and counts slots per type. newDimensionSet
 * stamps the cube id and sizes a record from those counts, and the getters and setters then read
 * or write a dimension's own slot.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_URL_HITSDimension implements DimensionInterface{

		/**
		 * Declaration order decides the slots: SAMPLE_FREQ takes ListLong index 0 and URL_STRING
		 * takes ListString index 0, so each of those types needs one slot.
		 */
		SAMPLE_FREQ(DataType.ListLong,SortOrder.DESC), 
		URL_STRING(DataType.ListString);
		
		/**
		 * Holds one type per dimension, since every constructor adds a single entry; the static
		 * block still loops over it.
		 */
		ArrayList<DataType> datatypes;
		SortOrder sortorder;
		String nameIdSource;
		/**
		 * Primitive, so it is false unless a constructor with a version argument sets it; the
		 * Boolean argument is unboxed on assignment.
		 */
		boolean version;

		/**
		 * Only this constructor and those chaining to it fill in the default sort order.
		 */
		private TOP_URL_HITSDimension(DataType datatype){
			this.datatypes = new ArrayList<DataType>(1);
			this.datatypes.add(datatype);
			this.sortorder = SortOrder.DEFAULT;
		}
		private TOP_URL_HITSDimension(DataType datatype, String nameIdSource){
			this(datatype);
			this.nameIdSource = nameIdSource;
		}
		private TOP_URL_HITSDimension(DataType datatype, Boolean version){
			this(datatype);
			this.version = version;
		}
		/**
		 * Constructors that take a sort order together with a name source chain through here.
		 */
		private TOP_URL_HITSDimension(DataType datatype,SortOrder sortorder){
			this.datatypes = new ArrayList<DataType>(1);
			this.datatypes.add(datatype);
			this.sortorder = sortorder;
		}
		private TOP_URL_HITSDimension(DataType datatype, String nameIdSource, Boolean version){
			this.datatypes = new ArrayList<DataType>(1);
			this.datatypes.add(datatype);
			this.nameIdSource = nameIdSource;
			this.version = version;
		}
		private TOP_URL_HITSDimension(DataType datatype, SortOrder sortorder, Boolean version){
			this.datatypes = new ArrayList<DataType>(1);
			this.datatypes.add(datatype);
			this.sortorder = sortorder;
			this.version = version;
		}
		private TOP_URL_HITSDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
			this(datatype, sortorder);
			this.nameIdSource = nameIdSource;
		}
		private TOP_URL_HITSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
			this(datatype, sortorder);
			this.nameIdSource = nameIdSource;
			this.version = version;
		}
		public ArrayList<DataType> getDataTypes(){
			return this.datatypes;
		}
		public SortOrder getSortOrder(){
			return this.sortorder;
		}
		public String getNameIdSource() {
			return this.nameIdSource;
		}
		public boolean isVersion() {
			return this.version;
		}
		
		/**
		 * Field initializers run as each constant is constructed, so this map exists before the
		 * static block fills it.
		 */
		EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
		/**
		 * Slot counts per type across all dimensions; for this enum they end as ListLong 1 and
		 * ListString 1, every other type 0.
		 */
		static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		// Give every dimension its own slot in each typed list it uses
		static {
			for (DataType d : DataType.values()){
				typeLengthMap.put(d, 0);
			}
			// values() follows declaration order, which fixes each dimension's index.
			for (TOP_URL_HITSDimension dimension : values()) {
				for (DataType d : dimension.getDataTypes()) {
					int i = typeLengthMap.get(d);
					typeLengthMap.put(d, i + 1);
					dimension.typeIndexMap.put(d, i);
				}
			}
		}

		/**
		 * Returns the dimension's own map, so a caller that changes it changes the slots the
		 * accessors use.
		 */
		public EnumMap<DataType, Integer> getDataTypeIndexMap(){
			return this.typeIndexMap;
		}
		/**
		 * Null for a type the dimension does not declare, such as ListLong for URL_STRING.
		 */
		public Integer getIndex(DataType d){
			return this.typeIndexMap.get(d);
		}

		/**
		 * Stamps the cube id before sizing the lists, so every record built here carries the
		 * TOP_URL_HITS id.
		 */
		public static DimensionSet newDimensionSet() {
			DimensionSet d = new DimensionSet();
			d.id = CubeName.TOP_URL_HITS.getId();
			Collection.init(d, typeLengthMap);
			return d;
		}

		/**
		 * Reads slot 0 of the long list for SAMPLE_FREQ; for URL_STRING the index lookup yields
		 * null.
		 */
		public Long getLong(DimensionSet c) {
			return c.lLong.get(typeIndexMap.get(DataType.ListLong));
		}

		/**
		 * The primitive and boxed overloads write the same slot of the long list.
		 */
		public void setLong(DimensionSet c, long data) {
			c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
		}

		public void setLong(DimensionSet c, Long data) {
			c.lLong.set(typeIndexMap.get(DataType.ListLong), data);

		}

		/**
		 * Reads slot 0 of the string list for URL_STRING; for SAMPLE_FREQ the index lookup yields
		 * null.
		 */
		public String getString(DimensionSet c) {
			return c.lString.get(typeIndexMap.get(DataType.ListString));
		}

		public void setString(DimensionSet c, String data) {
			c.lString.set(typeIndexMap.get(DataType.ListString), data);
		}


}
