/*
 * Declares the two key columns of the router-interface cube and assigns each one a position in a
 * DimensionSet. Every constant holds exactly one DataType. The static block runs after the
 * constants are built; it numbers constants that share a type in declaration order and counts how
 * many of each type exist. newDimensionSet builds a set tagged with this cube's id and laid out
 * from those counts. The getters and setters reach a constant's slot through its own index.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SnmpRouterInterfaceCubeDimension implements DimensionInterface {
	
	/**
	 * Both constants use ListLong, so Router takes index 0, Interface takes index 1, and the
	 * ListLong count ends at 2. Reordering or inserting constants shifts these indexes.
	 */
	Router(DataType.ListLong),
	Interface(DataType.ListLong);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false unless a constructor taking a Boolean passes true. A null Boolean fails when it
	 * is unboxed into this field.
	 */
	boolean version;
	
	/**
	 * Sets the DEFAULT sort order. Overloads that delegate here inherit that default.
	 */
	SnmpRouterInterfaceCubeDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	SnmpRouterInterfaceCubeDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	SnmpRouterInterfaceCubeDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	SnmpRouterInterfaceCubeDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	SnmpRouterInterfaceCubeDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	SnmpRouterInterfaceCubeDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	SnmpRouterInterfaceCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	SnmpRouterInterfaceCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
		
	public ArrayList<DataType> getDataTypes() {
		return this.datatypes;
	}
	public SortOrder getSortOrder(){
		return this.sortorder;
	}
	public String getNameIdSource() {
		return nameIdSource;
	}
	public boolean isVersion() {
		return version;
	}
		
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Filled by the static block rather than the constructor, because constructors cannot read the
	 * static typeLengthMap.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		
		for(SnmpRouterInterfaceCubeDimension dimension : SnmpRouterInterfaceCubeDimension.values()){
			for(DataType d : dimension.getDataTypes()){
			
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	public EnumMap<DataType,Integer> getDataTypeIndexMap(){
		return this.typeIndexMap;
	}
	
	public Integer getIndex( DataType d){
		return this.typeIndexMap.get(d);
	}

	/**
	 * Stamps the set with this cube's CubeName id, then hands Collection.init the per-type counts
	 * so the indexes above fit the set.
	 */
	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id = CubeName.SnmpRouterInterfaceCube.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * Only meaningful for a ListLong dimension; any other type has no ListLong index. Both
	 * constants here are ListLong.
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
}
