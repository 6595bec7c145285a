/*
 * Gives the TOP_APP_BYTES cube its dimension layout and typed access to a DimensionSet. All four
 * constants use ListLong, so the static block gives them consecutive ListLong slots in declaration
 * order. It records each slot in the constant's typeIndexMap and the total of four in
 * typeLengthMap. newDimensionSet sizes an empty set from that total, and getLong and setLong reach
 * each constant's slot through typeIndexMap.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_APP_BYTESDimension implements DimensionInterface
{
   

	DC(DataType.ListLong),
	APP_CATEGORY(DataType.ListLong),
	/**
	 * This is the only dimension with an explicit sort order, DESC. The others get
	 * SortOrder.DEFAULT from the one-type constructor.
	 */
	BYTES_COUNT(DataType.ListLong,SortOrder.DESC),
	APP(DataType.ListLong)
	;
	


        ArrayList<DataType> datatypes;
        SortOrder sortorder;
        String nameIdSource;
        boolean version;
	
	/**
	 * This is the base constructor for a plain one-type dimension. The nameIdSource and version
	 * variants chain here, and Boolean arguments are unboxed, so null throws.
	 */
	TOP_APP_BYTESDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
                datatypes.add(datatype);
                sortorder = SortOrder.DEFAULT;
        }

	TOP_APP_BYTESDimension(DataType datatype, String nameIdSource) {
		this(datatype);
        	this.nameIdSource = nameIdSource;
	}

	TOP_APP_BYTESDimension(DataType datatype, Boolean version) {
		this(datatype);
        	this.version = version;
	}

    	TOP_APP_BYTESDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
                datatypes.add(datatype);
                this.sortorder = sortorder;
    	}

	TOP_APP_BYTESDimension(DataType datatype, String nameIdSource, Boolean version)           {
		datatypes = new ArrayList<DataType>(1);
                datatypes.add(datatype);
        	this.nameIdSource = nameIdSource;
        	this.version = version;
	}

	TOP_APP_BYTESDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
                datatypes.add(datatype);
        	this.sortorder = sortorder;
        	this.version = version;
	}

	TOP_APP_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
        	this.nameIdSource = nameIdSource;
	}

   	TOP_APP_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
        	this.nameIdSource = nameIdSource;
        	this.version = version;
	}

       
	public ArrayList<DataType>  getDataTypes() { return datatypes; }

    	public SortOrder getSortOrder() { return sortorder; }
        
	public String getNameIdSource() { return nameIdSource; }

    	public boolean isVersion() { return version; }

    	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
    	/**
    	 * Filled only by the static block, after every constant is constructed. Until then it
    	 * stays null.
    	 */
    	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        
	//Prepare typeLengthMap and typeIndexMap 
	static {
    		//Initialising to 0
    		for( DataType d : DataType.values()) {
		        typeLengthMap.put(d,0);
		}
                
		// Worked through for these constants: DC gets ListLong index 0, APP_CATEGORY 1,
		// BYTES_COUNT 2 and APP 3, and typeLengthMap ends at ListLong=4. Moving a constant changes
		// these indices.
		for(TOP_APP_BYTESDimension dimension : TOP_APP_BYTESDimension.values()) {
        		//Finding the index and length
			for(DataType d : dimension.getDataTypes()){
        			int i = typeLengthMap.get(d);
        			typeLengthMap.put(d, i+1);
        			dimension.typeIndexMap.put(d, i);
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
        * @return returns an empty DimensionSet using DataType length map and
        *         initialize all DataType arrays
        */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
        
		// Stamps the set with this cube's id from CubeName.
		d.id = CubeName.TOP_APP_BYTES.getId();
        
                // Sizes the ListLong array to four entries and every other type to zero.
                Collection.init(d, typeLengthMap);
                return d;
        }

        /********** Setter and getter for specific data type ***********/
        public Long getLong (DimensionSet c) {
        	// For example, BYTES_COUNT reads slot 2 and APP reads slot 3 of the same ListLong
        	// list.
        	return c.lLong.get(typeIndexMap.get(DataType.ListLong));
        }
                
        public void setLong (DimensionSet c, long data) {
        	// The primitive is boxed to Long before it is stored at the constant's slot.
        	c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
        }
                
        public void setLong (DimensionSet c, Long data) {
        	c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
        }
 
}
