/*
 * Lists the three dimensions of one cube and where each lives in a DimensionSet. Each constant
 * records one DataType and a sort order. The static block numbers the constants per type, storing
 * each one's position in its own typeIndexMap and the per-type totals in typeLengthMap.
 * newDimensionSet stamps the cube id and passes those totals to Collection.init, after which
 * getLong and setLong use the constant's ListLong position.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_TT_DEV_BYTESDimension implements DimensionInterface{

/**
 * All three constants use ListLong, so the static block gives DC index 0, BYTES_COUNT 1 and DEVICE
 * 2, and the ListLong total becomes 3. Only BYTES_COUNT sorts descending.
 */
DC 
	(DataType.ListLong),
BYTES_COUNT
	(DataType.ListLong,SortOrder.DESC),
DEVICE 
	(DataType.ListLong);

	ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    /**
     * Stays false for constants built by a constructor without a version argument.
     */
    boolean version;
    
    /**
     * Assigned after all constants are constructed and filled only by the static block, so
     * constructors cannot use it.
     */
    static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    
    private TOP_TT_DEV_BYTESDimension(DataType datatype) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }
    
    private TOP_TT_DEV_BYTESDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
    
    /**
     * A null Boolean passed here throws NullPointerException when unboxed into the boolean field.
     */
    private TOP_TT_DEV_BYTESDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
    
    private TOP_TT_DEV_BYTESDimension(DataType datatype, SortOrder sortorder) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
    }

	/**
	 * Unlike the others, this constructor sets no sort order, so sortorder stays null.
	 */
	private TOP_TT_DEV_BYTESDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
	}

	private TOP_TT_DEV_BYTESDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
	}
	private TOP_TT_DEV_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private TOP_TT_DEV_BYTESDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource, Boolean version) {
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
	 * Per-constant index map, created as each constant is built and filled by the static block.
	 */
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		for(DataType d : DataType.values())  {
			typeLengthMap.put(d, 0);
		}
		// Constants are visited in ordinal order, so a constant's index for type d is the number
		// of earlier constants using d.
		for(TOP_TT_DEV_BYTESDimension m : TOP_TT_DEV_BYTESDimension.values()) {
			for(DataType d : m.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				m.typeIndexMap.put(d, i);
			}
		}
	}
	
	/**
	 * Returns the live map, so changes made through it affect getIndex and the accessors.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet()  {
		DimensionSet d = new DimensionSet();
		// The cube id is set before Collection.init prepares the per-type lists from
		// typeLengthMap.
		d.id = CubeName.TOP_TT_DEV_BYTES.getId();
		com.welmerix.mapred.common.collection.Collection.init(d, TOP_TT_DEV_BYTESDimension.typeLengthMap);
		return d;
	}
	
	/**
	 * typeIndexMap holds an entry only for each constant's single type, ListLong here, which these
	 * accessors use.
	 */
	public Long getLong(DimensionSet c)  {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data)  {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}

	public void setLong(DimensionSet c, Long data)  {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
}
