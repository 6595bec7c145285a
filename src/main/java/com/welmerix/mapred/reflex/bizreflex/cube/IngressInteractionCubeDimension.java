/*
 * Defines the sixteen grouping keys of the ingress interaction cube and gives each one a fixed
 * slot in a DimensionSet. Every constant is built with the single-type constructor as ListLong.
 * The static block therefore hands out ListLong slots 0 to 15 in declaration order and records the
 * total, 16, in typeLengthMap. newDimensionSet allocates a set sized by those totals and tagged
 * with the cube id, and getLong and setLong then read or write the dimension's own slot in lLong.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum IngressInteractionCubeDimension  implements DimensionInterface {
	IngressNeighborEntityId(DataType.ListLong),
	IngressFinalProspectEntityId(DataType.ListLong),
	Ingress2hopProspectEntityId(DataType.ListLong),
	EgressNeighborEntityId(DataType.ListLong),
	EgressFinalProspectEntityId(DataType.ListLong),
	Egress2hopProspectEntityId(DataType.ListLong),
	EgressEntityType(DataType.ListLong),
	IngressRuleId(DataType.ListLong),
	IngressRouter(DataType.ListLong),
	IngressIf(DataType.ListLong),
	IngressIP(DataType.ListLong),
	EgressIP(DataType.ListLong),
	IngressPrevHopProspectRuleId(DataType.ListLong),
	IngressFinalProspectRuleId(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	IsIpv6(DataType.ListLong)
	;	

	/**
	 * Each constructor stores exactly one type here, so the static block gives each dimension
	 * exactly one slot.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	IngressInteractionCubeDimension(DataType datatype) { 
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	IngressInteractionCubeDimension(DataType datatype, String nameIdSource) {
	    this(datatype);
		this.nameIdSource = nameIdSource;
	}

	IngressInteractionCubeDimension(DataType datatype, Boolean version) {
	    this(datatype);
		this.version = version;
	}

	IngressInteractionCubeDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	IngressInteractionCubeDimension(DataType datatype, String nameIdSource, Boolean version) { 
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	IngressInteractionCubeDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	IngressInteractionCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
	    this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	IngressInteractionCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Per-type slot totals across all dimensions; it must stay declared above the static block,
	 * because static initializers run in textual order and the block reads it.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	/**
	 * This dimension's slot number within each type list it uses; the static block fills it once,
	 * and it stays empty for other types.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Declaration order fixes the slots: IngressNeighborEntityId gets ListLong slot 0,
		// IngressRouter slot 8 and IsIpv6 slot 15, so inserting or reordering constants moves
		// every later slot.
		for (IngressInteractionCubeDimension dimension : IngressInteractionCubeDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				// The running count for the type is the next free slot; it becomes this
				// dimension's index and is then bumped.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

    @Override
    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
        return typeIndexMap;
    }

    public Integer getIndex(DataType d) {
    
        return typeIndexMap.get(d);
    
    }

	/**
	 * The id comes from CubeName and the list sizes from typeLengthMap, so the set has a slot for
	 * every dimension above.
	 */
	public static DimensionSet newDimensionSet() {
	    DimensionSet d = new DimensionSet();
		d.id = CubeName.IngressInteractionCube.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * The set must have this enum's layout, as built by newDimensionSet; otherwise the slot read
	 * belongs to a different key.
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
