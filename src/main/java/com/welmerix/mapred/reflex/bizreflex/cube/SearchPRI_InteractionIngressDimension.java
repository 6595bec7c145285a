/*
 * Declares seven cube dimensions for the ingress side, each keyed by one long value, and lays them
 * out in a shared DimensionSet. A static pass assigns each dimension its slot per data type and
 * totals the slots per type. newDimensionSet stamps the cube id and passes those totals to
 * Collection.init. The long accessors then use the dimension's own index map to reach its slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SearchPRI_InteractionIngressDimension
                                implements
                                DimensionInterface {

/**
 * Every constant uses the one-argument constructor, so all seven sort DEFAULT, have a null
 * nameIdSource and have version false.
 */
IngressProspectEntityId(DataType.ListLong),
IngressNeighborEntityId(DataType.ListLong),
IngressAS(DataType.ListLong),
IngressIP(DataType.ListLong),
IngressRTR(DataType.ListLong),
IncomingIF(DataType.ListLong),
FlowDirection(DataType.ListLong),;

ArrayList<DataType> datatypes;
SortOrder sortorder;
String nameIdSource;
boolean version;
static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);


/**
 * Only this constructor, and those chaining to it, assign DEFAULT. Constructors that neither chain
 * here nor take a SortOrder leave sortorder null.
 */
private SearchPRI_InteractionIngressDimension(DataType datatype) {
datatypes = new ArrayList<DataType>(1);
datatypes.add(datatype);
sortorder = SortOrder.DEFAULT;
}

private SearchPRI_InteractionIngressDimension(DataType datatype,String nameIdSource) {
this(datatype);
this.nameIdSource = nameIdSource;
}

private SearchPRI_InteractionIngressDimension(DataType datatype,Boolean version) {
this(datatype);
this.version = version;
}

private SearchPRI_InteractionIngressDimension(DataType datatype,SortOrder sortorder) {
datatypes = new ArrayList<DataType>(1);
datatypes.add(datatype);
this.sortorder = sortorder;
}

private SearchPRI_InteractionIngressDimension(DataType datatype,String nameIdSource,Boolean version) {
datatypes = new ArrayList<DataType>(1);
datatypes.add(datatype);
this.nameIdSource = nameIdSource;
this.version = version;
}

private SearchPRI_InteractionIngressDimension(DataType datatype,SortOrder sortorder,Boolean version) {
datatypes = new ArrayList<DataType>(1);
datatypes.add(datatype);
this.sortorder = sortorder;
this.version = version;
}

private SearchPRI_InteractionIngressDimension(DataType datatype,SortOrder sortorder,String nameIdSource) {
this(datatype,sortorder);
this.nameIdSource = nameIdSource;
}

private SearchPRI_InteractionIngressDimension(DataType datatype,SortOrder sortorder,String nameIdSource,Boolean version) {
this(datatype,sortorder);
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

static {
	for(DataType d : DataType.values()) typeLengthMap.put(d, 0);
	// Declaration order sets the indices and every dimension lists only ListLong, so they run from
	// 0 to 6. IngressIP gets 3 and IncomingIF 5, and typeLengthMap ends at 7 for ListLong and 0
	// elsewhere.
	for(SearchPRI_InteractionIngressDimension dimension : values()) {
		for(DataType d : dimension.getDataTypes()) {
			int i = typeLengthMap.get(d);
			typeLengthMap.put(d, i+1);
			// The per-constant typeIndexMap is created with each constant, before this block, so
			// it can be filled here.
			dimension.typeIndexMap.put(d, i);
		}
	}
}


EnumMap<DataType, Integer>  typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    return typeIndexMap;
}

public Integer getIndex(DataType d) {
   return typeIndexMap.get(d);
}

/**
 * Takes its id from the SearchPRI_InteractionIngress CubeName constant, then sets up the lists
 * from the per-type totals.
 */
public static DimensionSet newDimensionSet () {
	DimensionSet d = new DimensionSet();
	d.id = CubeName.SearchPRI_InteractionIngress.getId();
	Collection.init(d, typeLengthMap);
	return d;
}

/**
 * Every dimension here has a ListLong index, so the lookup finds a stored index for each of them.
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
