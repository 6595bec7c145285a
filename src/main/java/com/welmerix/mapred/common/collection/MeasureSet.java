/*
 * Value collection whose only added behaviour is clone, which rebuilds the nine list fields below
 * in a new MeasureSet.
 */
package com.welmerix.mapred.common.collection;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Its clone copies each outer list and each inner list. Null inner lists stay null. Elements are
 * shared, including the ByteBuffer objects.
 */
public class MeasureSet extends ValueCollection implements Cloneable {
 
  
  @Override
  public MeasureSet clone() {
    MeasureSet m = new MeasureSet();
    // A null source list stays null in the clone; others get a fresh ArrayList, so adding or
    // removing there leaves the source unchanged.
    if (lLong != null)
      m.lLong = new ArrayList<Long>(lLong);
    if (llLong != null) {
      // Presized to the outer size; null inner slots are added as null so indexes in the copy
      // match the source.
      m.llLong = new ArrayList<ArrayList<Long>>(llLong.size());
      for (int i = 0; i < llLong.size(); i++) {
        if (llLong.get(i) != null) 
          m.llLong.add(new ArrayList<Long>(llLong.get(i)));
        else m.llLong.add(null);
      }
    }
    if (lDouble != null) 
      m.lDouble = new ArrayList<Double>(lDouble);
    if (llDouble != null) {
      m.llDouble = new ArrayList<ArrayList<Double>>(llDouble.size());
      for (int i = 0; i < llDouble.size(); i++) {
        if (llDouble.get(i) != null) 
          m.llDouble.add(new ArrayList<Double>(llDouble.get(i)));
        else m.llDouble.add(null);
      }
    }    
    // Sharing the ByteBuffer objects means reading one through the clone moves the source buffer's
    // position too.
    if (lpcsaByteBuffer != null)
      m.lpcsaByteBuffer = new ArrayList<ByteBuffer>(lpcsaByteBuffer);
    if (llpcsaByteBuffer != null) {
      m.llpcsaByteBuffer = new ArrayList<ArrayList<ByteBuffer>>(llpcsaByteBuffer.size());
      for (int i = 0; i < llpcsaByteBuffer.size(); i++) {
        if (llpcsaByteBuffer.get(i) != null) 
          m.llpcsaByteBuffer.add(new ArrayList<ByteBuffer>(llpcsaByteBuffer.get(i)));
        else m.llpcsaByteBuffer.add(null);
      }
    }    

    if (lString != null)
      m.lString = new ArrayList<String>(lString);
    if (lcisByteBuffer != null)
      m.lcisByteBuffer = new ArrayList<ByteBuffer>(lcisByteBuffer);
    if (llcisByteBuffer != null) {
      m.llcisByteBuffer = new ArrayList<ArrayList<ByteBuffer>>(llcisByteBuffer.size());
      for (int i = 0; i < llcisByteBuffer.size(); i++) {
        if (llcisByteBuffer.get(i) != null) 
          m.llcisByteBuffer.add(new ArrayList<ByteBuffer>(llcisByteBuffer.get(i)));
        else m.llcisByteBuffer.add(null);
      }
    }    

    // The copy starts as a plain new MeasureSet, so any state outside these nine lists keeps its
    // constructor default.
    return m;
  }

}
