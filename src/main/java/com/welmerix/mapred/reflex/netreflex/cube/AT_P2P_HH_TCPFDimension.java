/*
 * Defines the five key columns of the AT_P2P_HH_TCPF cube, each one long value, and gives each a
 * fixed position in a DimensionSet. After the constants are built, a static block numbers the
 * positions per DataType in declaration order and totals how many each type needs. newDimensionSet
 * forwards those totals and stamps the set with this cube's id. Each constant's getLong and
 * setLong then use its position in the set's long list.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_P2P_HH_TCPFDimension implements DimensionInterface{
	/**
	 * The positions come from this order, so adding, removing or moving a constant changes the
	 * ListLong index of every constant that follows it.
	 */
	IngressPop(DataType.ListLong),
	EgressPop(DataType.ListLong),
	NetworkProt(DataType.ListLong),
	TCPF(DataType.ListLong),
	IsIpv6(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * All constants use this constructor. It stores the type as a one-element list with DEFAULT
	 * sort order, and nameIdSource and version keep their defaults of null and false.
	 */
	AT_P2P_HH_TCPFDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	AT_P2P_HH_TCPFDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	AT_P2P_HH_TCPFDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}

	AT_P2P_HH_TCPFDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	AT_P2P_HH_TCPFDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	AT_P2P_HH_TCPFDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	AT_P2P_HH_TCPFDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	AT_P2P_HH_TCPFDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	@Override
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	@Override
	public SortOrder getSortOrder() {
		return sortorder;
	}

	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}

	@Override
	public boolean isVersion() {
		return version;
	}

	/**
	 * Filled only by the static block, with this constant's position for each of its types.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	/**
	 * It sits above the static block on purpose, since static initializers run top to bottom and
	 * the block needs this map to exist.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static{
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		// For example, IngressPop gets ListLong 0, EgressPop 1, NetworkProt 2, TCPF 3 and IsIpv6
		// 4. That leaves the ListLong total at 5 and every other type at 0.
		for(AT_P2P_HH_TCPFDimension dimension : values()){
			for(DataType d : dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id = CubeName.AT_P2P_HH_TCPF.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c){
		// A constant lacking ListLong would produce a null index here, and unboxing it throws
		// NullPointerException. All constants in this enum are ListLong.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong(DimensionSet c, Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
}
