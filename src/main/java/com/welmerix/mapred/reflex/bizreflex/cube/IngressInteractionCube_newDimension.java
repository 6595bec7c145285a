/*
 * Defines the twenty grouping keys of the IngressInteractionCube_new cube and gives each a fixed
 * ListLong slot in a DimensionSet. It follows the layout scheme of IngressInteractionCubeDimension
 * and adds four keys: IngressConnectingEntityId, EgressConnectingEntityId, SenderEntityId and
 * SenderEntityType. Because those keys are inserted among the others, shared keys move.
 * IngressFinalProspectEntityId is slot 1 there but slot 2 here, so a set built by one enum cannot
 * be read through the other.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum IngressInteractionCube_newDimension  implements DimensionInterface {
	IngressNeighborEntityId(DataType.ListLong),
	IngressConnectingEntityId(DataType.ListLong),
	IngressFinalProspectEntityId(DataType.ListLong),
	Ingress2hopProspectEntityId(DataType.ListLong),
	EgressNeighborEntityId(DataType.ListLong),
	EgressConnectingEntityId(DataType.ListLong),
	EgressFinalProspectEntityId(DataType.ListLong),
	Egress2hopProspectEntityId(DataType.ListLong),
	EgressEntityType(DataType.ListLong),
	SenderEntityId(DataType.ListLong),
	SenderEntityType(DataType.ListLong),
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
	 * Every constant uses the single-type constructor, so each dimension holds exactly one
	 * ListLong entry and gets exactly one slot.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	IngressInteractionCube_newDimension(DataType datatype) { 
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	IngressInteractionCube_newDimension(DataType datatype, String nameIdSource) {
	    this(datatype);
		this.nameIdSource = nameIdSource;
	}

	IngressInteractionCube_newDimension(DataType datatype, Boolean version) {
	    this(datatype);
		this.version = version;
	}

	IngressInteractionCube_newDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	IngressInteractionCube_newDimension(DataType datatype, String nameIdSource, Boolean version) { 
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	IngressInteractionCube_newDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	IngressInteractionCube_newDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
	    this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	IngressInteractionCube_newDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Per-type slot totals; ListLong ends at 20, and every other type stays 0. It must precede the
	 * static block, which reads it.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	/**
	 * Set by the static block to this dimension's ListLong slot; it has no entry for any other
	 * type.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Slots follow declaration order: SenderEntityId is 9, IngressRouter 12 and IsIpv6 19, so
		// adding a constant mid-list shifts every slot after it.
		for (IngressInteractionCube_newDimension dimension : IngressInteractionCube_newDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				// The count so far for the type is the index handed out, and it is then
				// incremented for the next dimension.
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
	 * The cube id comes from CubeName.IngressInteractionCube_new, and list sizes from
	 * typeLengthMap, matching the slots given above.
	 */
	public static DimensionSet newDimensionSet() {
	    DimensionSet d = new DimensionSet();
		d.id = CubeName.IngressInteractionCube_new.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * Reads this dimension's slot; the set must come from newDimensionSet of this enum, or the
	 * slot may hold a different key.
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
