/*
 * Defines the single IMSIID dimension of the SUBSCR_IB_INTM cube, which holds one string. Each
 * constant lists its DataTypes. A static pass then hands out consecutive slot numbers per type,
 * across constants in declaration order, and totals them. newDimensionSet uses the totals to lay
 * out a DimensionSet stamped with the cube's id, and getString/setString reach the constant's slot
 * in the set's string list.
 */
package com.welmerix.mapred.ner.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SUBSCR_IB_INTMDimension implements DimensionInterface {
	IMSIID(DataType.ListString);

    /**
     * Always holds exactly one element, added by whichever constructor ran.
     */
    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    /**
     * Stays null unless a constructor that takes nameIdSource sets it.
     */
    String nameIdSource = null;
    /**
     * Stays false unless a constructor with a Boolean sets it; a null Boolean there would throw on
     * unboxing.
     */
    boolean version;

    /**
     * The constructor IMSIID uses; it sets the sort order to SortOrder.DEFAULT.
     */
    SUBSCR_IB_INTMDimension(DataType datatype) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        sortorder = SortOrder.DEFAULT;
    }
    SUBSCR_IB_INTMDimension(DataType datatype, String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }
    SUBSCR_IB_INTMDimension(DataType datatype, Boolean version) {
        this(datatype);
        this.version = version;
    }

    SUBSCR_IB_INTMDimension(DataType datatype, SortOrder sortorder) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
    }

    SUBSCR_IB_INTMDimension(DataType datatype, String nameIdSource, Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    SUBSCR_IB_INTMDimension(DataType datatype, SortOrder sortorder, Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }

    SUBSCR_IB_INTMDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }

    SUBSCR_IB_INTMDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
     * Slot totals per type across all dimensions; with IMSIID alone this ends at ListString 1 and
     * zero for every other type.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);

	/**
	 * Instance field, created while each constant is built, so it exists before the static block
	 * fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);

	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		int i;
		// Slots follow declaration order, so IMSIID's ListString takes slot 0. This is done here
		// and not in a constructor because enum constructors cannot refer to these non-constant
		// static fields.
		for (SUBSCR_IB_INTMDimension dimension : SUBSCR_IB_INTMDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
    
    
    @Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

    /**
     * Returns null for any type this dimension does not use, which here is anything but
     * ListString.
     */
    public Integer getIndex(DataType d)
    {
    	return typeIndexMap.get(d);
    }
    
    /**
     * Creates a new set on each call, sets its id, then passes the per-type totals to
     * Collection.init.
     */
    public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.SUBSCR_IB_INTM.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

    	/**
    	 * The ListString slot is always present here, since every constant is declared with
    	 * ListString.
    	 */
    	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

    public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}



}
