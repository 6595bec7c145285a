/*
 * Lists the dimensions of the EgressPeerLanding cube, each held as one ListLong value, and assigns
 * every dimension a fixed position in a DimensionSet. The static block numbers the constants in
 * declaration order and totals the positions per type. newDimensionSet builds a set stamped with
 * the cube's id and sized from those totals, and getLong and setLong then address a dimension's
 * value by its position.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * This is a cube dimension enum class which represents specific details
 * of each dimension in the cube
 */
public enum EgressPeerLandingCubeDimension implements DimensionInterface {
	EgressPeerEntityId(DataType.ListLong),
	IngressIP(DataType.ListLong),
	EgressIP(DataType.ListLong),
	EgressRTR(DataType.ListLong),
	OutgoingIF(DataType.ListLong),
	EgressRuleId(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	IsIpv6(DataType.ListLong)
	;

	ArrayList<DataType> datatypes;

	SortOrder sortorder;

	String nameIdSource;

	boolean version;

	/**
	 * All constants use this form, so each dimension carries one data type and SortOrder.DEFAULT.
	 */
	EgressPeerLandingCubeDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	EgressPeerLandingCubeDimension(DataType datatype, String nameIdSource)
	{
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	EgressPeerLandingCubeDimension(DataType datatype, Boolean version)
	{
		this(datatype);
		this.version = version;
	}

	EgressPeerLandingCubeDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	EgressPeerLandingCubeDimension(DataType datatype, String nameIdSource, Boolean version)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	EgressPeerLandingCubeDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	EgressPeerLandingCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource)
	{
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	EgressPeerLandingCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version)
	{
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
	
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	/**
	 * This is an instance field, so each constant owns its own map; it is populated in the static
	 * block because the shared counts are not yet initialized while the constructors run.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
	      for(DataType d: DataType.values())
	         typeLengthMap.put(d, 0);
	      // Every dimension is ListLong, so positions follow declaration order: EgressPeerEntityId
	      // 0, IngressIP 1, EgressIP 2, EgressRTR 3, and so on to IsIpv6 7. The ListLong total
	      // becomes 8 and the other types remain 0; moving a constant shifts the positions after
	      // it.
	      for(EgressPeerLandingCubeDimension dimension: EgressPeerLandingCubeDimension.values()) {
	         for(DataType d: dimension.getDataTypes()) {
	            int i = typeLengthMap.get(d);
	            typeLengthMap.put(d, i + 1);
	            dimension.typeIndexMap.put(d, i);
	         }
	      }
	   }

	   public EnumMap<DataType, Integer> getDataTypeIndexMap()
	   {
	      return typeIndexMap;
	   }

	   public Integer getIndex(DataType d)
	   {
	      return typeIndexMap.get(d);
	   }

	   /**
	    * Produces a new set per call, tagged with this cube's id.
	    */
	   public static DimensionSet newDimensionSet()
	   {
	      DimensionSet d = new DimensionSet();
	      d.id = CubeName.EgressPeerLandingCube.getId();
	      Collection.init(d, typeLengthMap);
	      return d;
	   }

	/**
	 * The ListLong lookup never misses here, since ListLong is the only type any dimension
	 * declares.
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
