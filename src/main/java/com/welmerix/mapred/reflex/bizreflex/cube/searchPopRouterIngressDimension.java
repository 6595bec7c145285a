/*
 * Lists the dimensions of one cube as enum constants, each tied to one DataType plus an optional
 * sort order, name-id source and version flag. A static block gives each dimension a slot within
 * its type's list and totals the slots per type. newDimensionSet builds a DimensionSet stamped
 * with the searchPopRouterIngress cube id and sized from those totals, and getLong and setLong
 * address a dimension's slot in that set's lLong list.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum searchPopRouterIngressDimension  implements DimensionInterface{

		/**
		 * All three constants use ListLong, so the static block gives IngressIP slot 0, IngressRTR
		 * slot 1 and FlowDirection slot 2, leaving typeLengthMap at 3 for ListLong and 0 for every
		 * other type.
		 */
		IngressIP(DataType.ListLong),
		IngressRTR(DataType.ListLong),
		FlowDirection(DataType.ListLong);
		
		ArrayList<DataType> datatypes;
		SortOrder sortorder;
		String nameIdSource;
		/**
		 * A primitive, so it reads false unless a constructor that takes a version argument sets
		 * it.
		 */
		boolean version;
		
		/**
		 * The base form used by all three constants: a one-element type list and
		 * SortOrder.DEFAULT.
		 */
		searchPopRouterIngressDimension(DataType datatype){
			this.datatypes = new ArrayList<DataType>(1);
			this.datatypes.add(datatype);
			this.sortorder = SortOrder.DEFAULT;
		}
		searchPopRouterIngressDimension(DataType datatype, String nameIdSource) {
			this(datatype);
			this.nameIdSource = nameIdSource;
		}
		searchPopRouterIngressDimension(DataType datatype, Boolean version){
			this(datatype);
			this.version = version;
		}
		searchPopRouterIngressDimension(DataType datatype, SortOrder sortorder) {
			this.datatypes = new ArrayList<DataType>(1);
			this.datatypes.add(datatype);
			this.sortorder = sortorder;
		}
		searchPopRouterIngressDimension(DataType datatype, String nameIdSource, Boolean version) {
			this.datatypes = new ArrayList<DataType>(1);
			this.datatypes.add(datatype);
			this.nameIdSource = nameIdSource;
			this.version = version;
		}
		searchPopRouterIngressDimension(DataType datatype, SortOrder sortorder, Boolean version) {
			this.datatypes = new ArrayList<DataType>(1);
			this.datatypes.add(datatype);
			this.sortorder = sortorder;
			this.version = version;
		}
		searchPopRouterIngressDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
			this(datatype, sortorder);
			this.nameIdSource = nameIdSource;
		}
		searchPopRouterIngressDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
		 * A map per constant, created when each constant is constructed and filled by the static
		 * block below.
		 */
		EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
		static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		static{
			// Seeded with 0 first so that the get in the loop below always finds a count.
			for(DataType d : DataType.values()) {
				typeLengthMap.put(d,0);
			}
			for (searchPopRouterIngressDimension dimension : searchPopRouterIngressDimension.values()) {
				// Slots follow the declaration order of the constants, so inserting or reordering
				// a constant renumbers the slots of those after it.
				for (DataType d : dimension.getDataTypes()) {
					int i = typeLengthMap.get(d);
					typeLengthMap.put(d,i+1);
					dimension.typeIndexMap.put(d, i);
				}
			}
		}	
		public EnumMap<DataType, Integer> getDataTypeIndexMap() {
			return typeIndexMap;
		}
		public Integer getIndex(DataType d){
			return typeIndexMap.get(d);
		}

		public static DimensionSet newDimensionSet(){
			DimensionSet d = new DimensionSet();
			// The id comes from CubeName, so the set is tagged as belonging to this cube.
			d.id = CubeName.searchPopRouterIngress.getId();
			Collection.init(d,typeLengthMap);
			return d;
		}
		
		/**
		 * Reads the lLong element at this dimension's slot, for example slot 2 for FlowDirection.
		 */
		public Long getLong(DimensionSet c){
			return c.lLong.get(typeIndexMap.get(DataType.ListLong));
		}
		
		public void setLong(DimensionSet c, long data){
			c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
		}
		/**
		 * The boxed overload writes the same slot as the primitive one; both index the list layout
		 * that newDimensionSet produces.
		 */
		public void setLong(DimensionSet c, Long data){
			c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
		}

		
		
}
