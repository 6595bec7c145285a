/*
 * Gives the SUBCR_SEGMENT cube its dimension layout and typed access to a DimensionSet. Each
 * constant lists the DataTypes it needs. After the constants are built, the static block walks
 * them in declaration order and gives each (constant, type) pair the next free slot of that type.
 * It records the slot in the constant's typeIndexMap and the running count per type in
 * typeLengthMap. newDimensionSet uses those counts to size an empty set, and the getters and
 * setters go through typeIndexMap to reach the constant's slot.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SUBCR_SEGMENTDimension implements DimensionInterface {

        /**
         * SUBCR takes one ListLong and one ListString slot. As the only constant, it gets index 0
         * in both lists, and typeLengthMap ends with 1 for ListLong, 1 for ListString and 0 for
         * every other type.
         */
        SUBCR(DataType.ListLong,DataType.ListString);
        
        /**
         * The order of this list is the order in which slots are handed out. A type listed twice
         * in one constant gets index 0 and then index 1 written to the same map key, so the later
         * index wins while the length counts both.
         */
        ArrayList<DataType> datatypes;
        SortOrder sortorder;
        String nameIdSource;
        /**
         * Stored as a primitive, so the constructors that take a Boolean unbox it, and passing
         * null there throws NullPointerException.
         */
        boolean version;
        
        /**
         * This is the base one-type constructor: sortorder falls back to SortOrder.DEFAULT, and
         * the nameIdSource and version variants chain through it.
         */
        SUBCR_SEGMENTDimension(DataType datatype) {
            datatypes = new ArrayList<DataType>(1);
            datatypes.add(datatype);
            sortorder = SortOrder.DEFAULT;
        }

        SUBCR_SEGMENTDimension(DataType datatype, String nameIdSource) {
            this(datatype);
            this.nameIdSource = nameIdSource;
        }

        SUBCR_SEGMENTDimension(DataType datatype, Boolean version) {
            this(datatype);
            this.version = version;
        }

        /**
         * Repeats the list setup instead of chaining so that the given sort order replaces the
         * default.
         */
        SUBCR_SEGMENTDimension(DataType datatype, SortOrder sortorder) {
            datatypes = new ArrayList<DataType>(1);
            datatypes.add(datatype);
            this.sortorder = sortorder;
        }

        SUBCR_SEGMENTDimension(DataType datatype, String nameIdSource, Boolean version) {
            datatypes = new ArrayList<DataType>(1);
            datatypes.add(datatype);
            this.nameIdSource = nameIdSource;
            this.version = version;
        }

        SUBCR_SEGMENTDimension(DataType datatype, SortOrder sortorder, Boolean version) {
            datatypes = new ArrayList<DataType>(1);
            datatypes.add(datatype);
            this.sortorder = sortorder;
            this.version = version;
        }

        SUBCR_SEGMENTDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
            this(datatype, sortorder);
            this.nameIdSource = nameIdSource;
        }

        SUBCR_SEGMENTDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
            this(datatype, sortorder);
            this.nameIdSource = nameIdSource;
            this.version = version;
        }

        /**
         * This is the base two-type constructor: the two types keep their argument order, which
         * decides which one is counted first in the static block.
         */
        SUBCR_SEGMENTDimension(DataType datatype1, DataType datatype2) {
            datatypes = new ArrayList<DataType>(2);
            datatypes.add(datatype1);
            datatypes.add(datatype2);
            sortorder = SortOrder.DEFAULT;
        }

        SUBCR_SEGMENTDimension(DataType datatype1, DataType datatype2, String nameIdSource) {
            this(datatype1, datatype2);
            this.nameIdSource = nameIdSource;
        }

        SUBCR_SEGMENTDimension(DataType datatype1, DataType datatype2, SortOrder sortorder) {
            datatypes = new ArrayList<DataType>(2);
            datatypes.add(datatype1);
            datatypes.add(datatype2);
            this.sortorder = sortorder;
        }

        SUBCR_SEGMENTDimension(DataType datatype1, DataType datatype2, Boolean version) {
            datatypes = new ArrayList<DataType>(2);
            datatypes.add(datatype1);
            datatypes.add(datatype2);
            this.version = version;
        }

        SUBCR_SEGMENTDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version ) {
            this(datatype1, datatype2, sortorder);
            this.nameIdSource = nameIdSource;
            this.version = version;
        }

        /**
         * Returns the constant's own list, which the static block reads once. Changing it later
         * does not move indices that were already assigned.
         */
        public ArrayList<DataType>  getDataTypes() { return datatypes; }

        public SortOrder getSortOrder() { return sortorder; }
        
        public String getNameIdSource() { return nameIdSource; }

        public boolean isVersion() { return version; }

        /**
         * This is a per-constant instance field, so it is created while each constant is
         * constructed, before the static block fills it.
         */
        EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
        /**
         * It is declared after the constants, so it is still null while their constructors run.
         * Only the static block, which runs once all constants exist, may use it.
         */
        static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        
        //Prepare typeLengthMap and typeIndexMap 
        static {
                //Initialising to 0
                for( DataType d : DataType.values()) {
                        // Every DataType starts at 0 so that the get in the counting loop never
                        // returns null. Types no constant uses keep length 0.
                        typeLengthMap.put(d,0);
                }
                
                // Each slot's index is the current count for its type, and the count then grows by
                // one. Inserting or reordering constants therefore shifts the indices of every
                // later constant that shares a type.
                for(SUBCR_SEGMENTDimension dimension : SUBCR_SEGMENTDimension.values()) {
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
                
                // Stamps the set with this cube's id before the arrays are sized.
                d.id = CubeName.SUBCR_SEGMENT.getId();
        
                // Sizes each per-type array from typeLengthMap, which here means one ListLong
                // entry and one ListString entry.
                Collection.init(d, typeLengthMap);
                return d;
        }

        /********** Setter and getter for specific data type ***********/
        public Long getLong (DimensionSet c) {
        	// Reads this constant's ListLong slot. For a constant without ListLong, the index
        	// lookup returns null.
        	return c.lLong.get(typeIndexMap.get(DataType.ListLong));
        }
                
        public void setLong (DimensionSet c, long data) {
        	// The primitive is boxed to Long before it is stored.
        	c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
        }
                
        public void setLong (DimensionSet c, Long data) {
        	c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
        }
        public String getString (DimensionSet c) {
        	// Reads this constant's ListString slot, found the same way as the ListLong slot.
        	return c.lString.get(typeIndexMap.get(DataType.ListString));
        }
                
        public void setString (DimensionSet c, String data) {
        	c.lString.set(typeIndexMap.get(DataType.ListString), data);
        }
            
}
