package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Each dimension holds one slot per data type in a DimensionSet. Here both IMSI_ID and MDN are
 * ListLong, so they take indexes 0 and 1 of the lLong list.
 */
public enum GROUP_TYPE_CUBEDimension implements DimensionInterface {
    IMSI_ID(DataType.ListLong),
    MDN(DataType.ListLong);

    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;

    /**
     * This counts how many dimensions use each data type. newDimensionSet uses the counts to size
     * the lists of a new DimensionSet.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

    static {
        // Every type starts at 0, so the lookup below always finds a value and an unused type gets
        // an empty list.
        for(DataType d: DataType.values()) {
            typeLengthMap.put(d, 0);
        }
        // Indexes are given in declaration order. Reordering the constants swaps which position
        // each dimension reads and writes, so data written under the old order reads back wrongly.
        for(GROUP_TYPE_CUBEDimension dimension : GROUP_TYPE_CUBEDimension.values()) {
            for(DataType d : dimension.getDataTypes()) {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                dimension.typeIndexMap.put(d, i);
            }
        }
    }
	
	GROUP_TYPE_CUBEDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
	}

    GROUP_TYPE_CUBEDimension(DataType datatype, String nameIdSource) {
       this(datatype);
       this.nameIdSource = nameIdSource;
    }

    /**
     * This constructor and the (SortOrder, Boolean) overload never set sortorder, which stays
     * null. Only the two single-argument paths default it to DEFAULT.
     */
    GROUP_TYPE_CUBEDimension(DataType datatype, Boolean version) {
     this(datatype);
     this.version = version;
    }

    GROUP_TYPE_CUBEDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

    /**
     * This constructor never sets sortorder either, so it stays null.
     */
    GROUP_TYPE_CUBEDimension(DataType datatype, String nameIdSource, Boolean version) {
      this.datatypes = new ArrayList<DataType>(1);
      this.datatypes.add(datatype);
      this.nameIdSource = nameIdSource;
      this.version = version;
    }

    GROUP_TYPE_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version) {
      this.datatypes = new ArrayList<DataType>(1);
      this.datatypes.add(datatype);
      this.sortorder = sortorder;
      this.version = version;
    }

    GROUP_TYPE_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
      this(datatype, sortorder);
      this.nameIdSource = nameIdSource;
    }

    GROUP_TYPE_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
      this(datatype, sortorder);
      this.nameIdSource = nameIdSource;
      this.version = version;
    }

    public ArrayList<DataType> getDataTypes() {
        return this.datatypes;
    }

    public SortOrder getSortOrder() {
        return this.sortorder;
    }

    public String getNameIdSource() {
        return this.nameIdSource;
    }

    public boolean isVersion() {
        return this.version;
    }

    /**
     * This field is filled by the static block above. It is an instance field initialised before
     * the constructor body runs, so it exists by the time the static block writes to it.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

    /**
     * The set is tagged with the GROUP_TYPE_CUBE id and sized from typeLengthMap. With two
     * ListLong dimensions, it gets 2 ListLong slots and 0 slots for every other type.
     */
    public static DimensionSet newDimensionSet() {
    	DimensionSet d = new DimensionSet();
    	d.id = CubeName.GROUP_TYPE_CUBE.getId();
        Collection.init(d, typeLengthMap);
        return d;
    }

	   // It is mandatory that the data type of the get as well as set correctly for deciding which list it is operating upon and the index
	    // in the list
	    
	    	/**
	         * This method should only be used if {@link GROUP_TYPE_CUBEDimension#IMSI_ID} is a {@link Long} type
	         * @return Long for Dimension {@link GROUP_TYPE_CUBEDimension#IMSI_ID} from dimension set
	         */
	    	public Long getLong(DimensionSet c) {
	    		// This uses the calling constant's own ListLong index, not always IMSI_ID's:
	    		// MDN.getLong reads index 1.
	    		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	    	}
	    	/**
	         * This method should only be used if {@link GROUP_TYPE_CUBEDimension#IMSI_ID} is a {@link Long} type
	         * @param data Long for Dimension {@link GROUP_TYPE_CUBEDimension#IMSI_ID} in dimension set
	         */
	    	public void setLong(DimensionSet c, long data) {
	    		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	    	}

	    	/**
	         * This method should only be used if {@link GROUP_TYPE_CUBEDimension#IMSI_ID} is a {@link Long} type
	         * @param data {@link Long} for Dimension {@link GROUP_TYPE_CUBEDimension#IMSI_ID} in dimension set
	         */
	    	public void setLong(DimensionSet c, Long data)
	    	{
	    		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	    	}
}
