/*
 * Declares the measures of the EgressPeer95P cube, each holding a combiner and a reducer Function,
 * and lays every measure out as typed slots in a MeasureSet. The static block runs once all
 * constants exist: it merges each measure's function type lists, hands out per-type slot numbers
 * in ordinal order and totals them per type. newMeasureSet sizes a new set from those totals via
 * Collection.init, and the accessors use a measure's slot to reach its value in the matching typed
 * list.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.MeasureInterface;
import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;
import com.welmerix.mapred.common.function.FunctionName;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

/**
 * This is a cube measure class represents specific details of each measure in
 * the cube
 */
public enum EgressPeer95PCubeMeasure implements MeasureInterface {

 
   /**
    * Neither constant passes a source, so nameIdSource stays null for both.
    */
   TTS_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG)
   ,
   Buffer(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER)
   ;
   
   /**
    * Obtained from the FunctionGetInterface at construction, and shared by every caller of the
    * getter.
    */
   Function combinerFunction;
   Function reducerFunction;
   String nameIdSource;
   
   EgressPeer95PCubeMeasure(FunctionGetInterface cf,FunctionGetInterface rf)
   {
      combinerFunction=cf.getFunction();
      reducerFunction=rf.getFunction();
      
   }
   
   /**
    * Variant that also stores the name/id source returned by getNameIdSource.
    */
   EgressPeer95PCubeMeasure(FunctionGetInterface cf,FunctionGetInterface rf,String source)
   {
      combinerFunction=cf.getFunction();
      reducerFunction=rf.getFunction();
      nameIdSource = source;
   }   

    public Function getCombinerFunction() {
        return combinerFunction;
    }

    public Function getReducerFunction() {
        return reducerFunction;
    }

	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}

   /**
    * Totals per data type across all measures, starting at zero; after the static block these are
    * the sizes given to Collection.init.
    */
   static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

   /**
    * Maps each measure's ordinal to its per-type slot numbers; types its functions never declare
    * have no entry, and looking them up returns null.
    */
   static HashMap<Integer, EnumMap<DataType, Integer> > measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer> >();

   static {
      for(DataType d: DataType.values())
         typeLengthMap.put(d, 0);
      // Merging both type lists into a set means a type shared by the combiner and the reducer
      // consumes one slot, not two. If, say, only Buffer's functions declared ListDouble, Buffer
      // would get ListDouble slot 0 and that count would end at 1.
      for(EgressPeer95PCubeMeasure m: EgressPeer95PCubeMeasure.values()) {
         HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
         typeSet.addAll(m.getReducerFunction().getTypeList());
         EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
         for(DataType d: typeSet) {
            // Reading the count before incrementing it gives this measure the next unused position
            // for the type.
            int i = typeLengthMap.get(d);
            typeLengthMap.put(d, i + 1);
            indexMap.put(d, i);
         }
         measureIndexMap.put(m.ordinal(), indexMap);
      }
   }

   /**
    * The returned map is the one stored in measureIndexMap, so any edit by a caller persists.
    */
   public EnumMap<DataType, Integer> getDataTypeIndexMap()
   {
      return measureIndexMap.get(this.ordinal());
   }

   public Integer getIndex(DataType d)
   {
      return measureIndexMap.get(this.ordinal()).get(d);
   }

   /**
    * Each call yields a new set laid out from typeLengthMap, which the accessors below rely on for
    * their slot positions.
    */
   public static MeasureSet newMeasureSet()
   {
      MeasureSet m = new MeasureSet();
      Collection.init(m, typeLengthMap);
      return m;
   }

	/**
	 * Every getter looks up this measure's slot for one data type and reads that index of the
	 * corresponding list; calling one for a type the measure lacks makes the lookup produce null.
	 */
	public Long getLong(MeasureSet c) {
	 return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c) {
	 return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c) {
	 return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c) {
	 return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
	 return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
	 return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c) {
	 return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
	 return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
	 return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
  }
       
	/**
	 * The setters write to the same slots the getters read; one setLong overload takes a primitive
	 * and the other a boxed Long.
	 */
	public void setLong(MeasureSet c, long data) {
	 c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
    }
    
	public void setLong(MeasureSet c, Long data) {
	 c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
    }
    
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
	 c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
    }
	public void setDouble(MeasureSet c, Double data) {
	 c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
    }
    
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
	 c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
    }
    
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
	 c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
    }
    
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
	 c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
    }
	public void setString(MeasureSet c, String data) {
	 c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
    }
    
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
	 c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
    }
    
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
	 c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
    }
}
