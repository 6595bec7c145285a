/*
 * Lists the fifteen dimensions of the EgressASPathCube_tmp cube, each holding one ListLong value,
 * and maps each one to a fixed slot in a DimensionSet's long list. The static block counts slots
 * per DataType and gives each constant its zero-based position in declaration order.
 * newDimensionSet hands those counts to Collection.init and stamps the cube id, and getLong and
 * setLong then read and write through the index stored on the constant. Adding, removing or
 * reordering constants shifts every later slot, so sets built before and after such a change won't
 * line up.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum EgressASPathCube_tmpDimension implements
		DimensionInterface {

	EgressNeighborEntityId (DataType.ListLong),
	Type (DataType.ListLong),
	IsIpv6 (DataType.ListLong),
	/**
	 * The only constant given an explicit order, DESC; every other constant gets SortOrder.DEFAULT
	 * from the single-argument constructor. Its long slot is index 3, after the three constants
	 * above it.
	 */
	sortedBytes (DataType.ListLong, SortOrder.DESC),
	
	SrcFinalAS (DataType.ListLong),
	Src2HopAS (DataType.ListLong),
	IngressAS (DataType.ListLong),
	EgressAS (DataType.ListLong),
	Dst2HopAS (DataType.ListLong),
	DstFinalAS (DataType.ListLong),
	EgressIP (DataType.ListLong),
	EgressRTR (DataType.ListLong),
	OutgoingIF (DataType.ListLong),
	EgressRuleId (DataType.ListLong),
	FlowDirection (DataType.ListLong);
	
	/**
	 * Holds exactly one entry per constant, since each constructor adds only the one type it is
	 * given.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	/**
	 * No constant above passes a source or a version, so nameIdSource stays null and version stays
	 * false for all of them.
	 */
	String nameIdSource;
	boolean version;

	private EgressASPathCube_tmpDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	private EgressASPathCube_tmpDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	private EgressASPathCube_tmpDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	private EgressASPathCube_tmpDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	private EgressASPathCube_tmpDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private EgressASPathCube_tmpDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	private EgressASPathCube_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private EgressASPathCube_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	@Override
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
	 * Per-constant slot map, filled by the static block below. The field initializer runs while
	 * each constant is built, so the map already exists when the block writes into it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);

	/**
	 * Running count of slots per type. After the static block, ListLong reaches 15 and every other
	 * type stays 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);

	static {

		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// values() follows declaration order, so EgressNeighborEntityId gets ListLong index 0,
		// Type gets 1, and FlowDirection gets 14. Each step reads the count, bumps it, and stores
		// the value before the bump as the index.
		for (EgressASPathCube_tmpDimension dimension : EgressASPathCube_tmpDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, ++i);
				dimension.typeIndexMap.put(d, (i - 1));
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
	 * getLong and setLong index into the lLong list of the set they are given, so sets passed to
	 * them should come from here.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.EgressASPathCube_tmp.getId();
		Collection.init(d, EgressASPathCube_tmpDimension.typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	/**
	 * Boxed overload: a null Long is stored as is, while the primitive overload above boxes its
	 * value first.
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
