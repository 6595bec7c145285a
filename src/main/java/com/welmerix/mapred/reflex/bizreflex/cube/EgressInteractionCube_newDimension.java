/*
 * Declares a cube's dimensions as enum constants, each holding one value of a declared data type,
 * and gives each constant a fixed slot in a DimensionSet. The static block runs after all
 * constants are built. It numbers them per data type in declaration order, filling each constant's
 * typeIndexMap and the shared typeLengthMap of slot counts. newDimensionSet tags a new set with
 * this cube's id and passes those counts to Collection.init. getLong and setLong then read and
 * write the constant's slot in the set's lLong.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum EgressInteractionCube_newDimension implements DimensionInterface {

	EgressNeighborEntityId(DataType.ListLong), 
	EgressConnectingEntityId(DataType.ListLong), 
	IngressNeighborEntityId(DataType.ListLong), 
	IngressConnectingEntityId(DataType.ListLong), 
	
	IngressFinalProspectEntityId(DataType.ListLong), 
	Ingress2hopProspectEntityId(DataType.ListLong), 
	EgressFinalProspectEntityId(DataType.ListLong), 
	Egress2hopProspectEntityId(DataType.ListLong), 
	IngressEntityType(DataType.ListLong), 
	ReceiverEntityId(DataType.ListLong), 
	ReceiverEntityType(DataType.ListLong), 
	EgressRuleId(DataType.ListLong), 
	EgressRouter(DataType.ListLong), 
	EgressIf(DataType.ListLong), 
	IngressIP(DataType.ListLong), 
	EgressIP(DataType.ListLong), 
	EgressPrevHopProspectRuleId(DataType.ListLong), 
	EgressFinalProspectRuleId(DataType.ListLong), 
	FlowDirection(DataType.ListLong), 
	IsIpv6(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Every constant below uses this constructor: one data type in a single-element list and the
	 * DEFAULT sort order, leaving nameIdSource null and version false.
	 */
	private EgressInteractionCube_newDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	private EgressInteractionCube_newDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * Assigning to the primitive field unboxes version, so passing a null Boolean here throws
	 * NullPointerException.
	 */
	private EgressInteractionCube_newDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private EgressInteractionCube_newDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private EgressInteractionCube_newDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private EgressInteractionCube_newDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private EgressInteractionCube_newDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private EgressInteractionCube_newDimension(DataType datatype, SortOrder sortorder, String nameIdSource,
			Boolean version) {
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
	 * Slot count per data type, summed over all constants; since every constant declares ListLong,
	 * ListLong ends at 20 and every other type at 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Declaration order fixes the slot: EgressNeighborEntityId gets ListLong index 0,
		// IngressIP 14 and IsIpv6 19, so inserting or reordering a constant moves the slots of
		// every constant after it.
		for (EgressInteractionCube_newDimension d : EgressInteractionCube_newDimension.values()) {
			for(DataType dt : d.getDataTypes()) {
				int i = typeLengthMap.get(dt);
				typeLengthMap.put(dt, i + 1);
				d.typeIndexMap.put(dt, i);
			}
		}
	}

	/**
	 * Per-constant index for each data type it declares; it is created as each constant is
	 * constructed, so it already exists when the static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.EgressInteractionCube_new.getId();
		// Collection.init receives the per-type slot counts computed in the static block.
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * Reads this dimension's value at its ListLong index, for example slot 15 for EgressIP.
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
