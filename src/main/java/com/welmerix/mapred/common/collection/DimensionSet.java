package com.welmerix.mapred.common.collection;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeMap;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.apache.hadoop.io.WritableComparator;

/**
 * A key made of a cube id, a timestamp and the inherited lists. Binary form is the int id, then
 * the long timestamp, then the KeyCollection body. The raw comparator depends on this layout.
 */
public class DimensionSet extends KeyCollection implements Cloneable {

  
  static Logger Logger = new Logger(DimensionSet.class); 
  static {
    // Registers the raw byte comparator so Hadoop can sort serialized keys without deserializing
    // them.
    WritableComparator.define(DimensionSet.class, new Comparator());
  }
  

  public int id;
  public long timestamp;

  public int getCubeId() {
    return id;
  }
  
  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long ts) {
    timestamp = ts;
  }
  
  /**
   * Sets every slot to null (absent) but keeps the list sizes. The key shape stays the same for
   * reuse.
   */
  public void reset() {
    if (lLong != null)
      for (int i = 0; i < lLong.size(); i++) {
        // absent values are marked with null
        lLong.set(i, null);
      }
    
    if (lString != null)
      for (int i = 0; i < lString.size(); i++) {
        lString.set(i, null);
      }
  }
  
  @Override
  public void readFrom(ByteBuffer buf, int length) {
    id = buf.getInt();
    // The 4 bytes of id and the 8 bytes of timestamp are taken off here. Only the list body length
    // reaches super.readFrom.
    length -= 4;
    timestamp = buf.getLong();
    length -= 8;
    super.readFrom(buf, length);
  }
  
  @Override
  public void readFrom(String s) {
    int index;
    // Expects text of the form "id^timestamp^rest". A missing '^' runs past the end and throws
    // StringIndexOutOfBoundsException.
    for (index = 0; s.charAt(index) != '^'; index++);
    id = Integer.parseInt(s.subSequence(0, index).toString());
    ++index;
    int start = index;
    for (; s.charAt(index) != '^'; index++)
      ;
    timestamp = Long.parseLong(s.subSequence(start, index).toString());
    super.readFrom(s.subSequence(index + 1, s.length()).toString());
  }
  
  
  @Override
  public int toByteBuffer(ByteBuffer buf) {
    buf.putInt(id);
    buf.putLong(timestamp);
    return super.toByteBuffer(buf);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(Integer.toString(id));
    sb.append('^');
    sb.append(Long.toString(timestamp));
    sb.append('^');        
    sb.append(super.toString());
    return sb.toString();
  }
  
  @Override
  public boolean equals(Object obj) {
    if(obj instanceof DimensionSet){
      DimensionSet o1 = (DimensionSet)obj;
      if(o1.id != id)
        return false;
      if(o1.timestamp != timestamp)
        return false;
      return super.equals(obj);
    }
    return false;
  }

  @Override
  public int hashCode() {
    int hashCode = 0;
    hashCode ^= id;
    // The cast keeps only the low 32 bits of the timestamp. Timestamps that differ only in the
    // high bits hash the same.
    hashCode ^= (int)timestamp; // taking the lower 32 bits
    hashCode ^= super.hashCode();
    return hashCode;
  }
  
  @Override
  public int compareTo(KeyCollection other){    

    DimensionSet otherDS = (DimensionSet) other;

    //(1) cubeid (2) timestamp (3) keys, with the cube's sort order if any
    if (otherDS.id != id)
      return id - otherDS.id;
    else if (otherDS.timestamp != timestamp) 
      return timestamp > otherDS.timestamp ? 1 : -1;
    else {
      // Throws NullPointerException if no cube is registered under this id.
      CubeBase cube = CubeMap.get(id);
      return (cube.keySortOrder == null)? super.compareTo(other):super.compareUsingSortOrder(cube.keySortOrder, cube.keyDefinition, other);
    }
    
  }
  
  @Override
  public DimensionSet clone() {
    DimensionSet d = new DimensionSet();
    d.id = id;
    d.timestamp = timestamp;
    if (lLong != null)
      d.lLong = new ArrayList<Long>(lLong);
    if (lString != null)
      d.lString = new ArrayList<String>(lString);
    return d;
  }
  
  public static class Comparator extends WritableComparator {
    public Comparator() {
      super(DimensionSet.class);
    }
    public int compare(byte[] b1, int s1, int l1, byte[] b2, int s2,
        int l2) {
      // (1) comparing cube ids
      // (2) comparing timestamp
      // (3) regular key compare

      try {
      // Each record starts with the int length written by KeyCollection.write. That length counts
      // the 12 bytes of id and timestamp, but not its own 4 bytes.
      int keylen1 = readInt(b1, s1);
      int keylen2 = readInt(b2, s2);
      s1 += 4; s2 += 4;
      
      int cubeid1 = readInt(b1, s1);
      int cubeid2 = readInt(b2, s2);
      s1 += 4; s2 += 4;
      
      if (cubeid1 == cubeid2) {
        long ts1 = readLong(b1, s1);
        long ts2 = readLong(b2, s2);
        s1 += 8; s2 += 8;
        if (ts1 == ts2) {
          // are they the same byte array?
          if (l1 == l2) {
            boolean bEqual = true;
            // l1 includes the 4-byte length, 4-byte id and 8-byte timestamp, 16 bytes in all. Only
            // the list body after them is compared. Identical bytes mean the keys are equal.
            for (int i = 0; i < l1 - 16; i++)
              if (b1[s1 + i] != b2[s2 + i]) {
                bEqual = false;
                break;
              }
            if(bEqual)
              return 0;
          }
          
          // not necessarily the same
          // OPTIMIZATION --- compare should either compare two instances of DimensionSet with same list types
          // OR list that go with a key type that never has absent values (e.g., for STRING type) 
          
          ByteBuffer buf1 = ByteBuffer.wrap(b1, s1, keylen1 - 12);
          ByteBuffer buf2 = ByteBuffer.wrap(b2, s2, keylen2 - 12);
          
          CubeBase cube = CubeMap.get(cubeid1);
          if(cube.keySortOrder != null){
            KeyCollection keyCol1 = new KeyCollection();
            keyCol1.readFrom(buf1, keylen1 - 12);
            KeyCollection keyCol2 = new KeyCollection();
            keyCol2.readFrom(buf2, keylen2 - 12);
            return keyCol1.compareUsingSortOrder(cube.keySortOrder, cube.keyDefinition, keyCol2);
          }
          

          // -1 marks a body with no list type byte. When both sides are empty they match and fall
          // through to the error at the end.
          byte listType1 = -1, listType2 = -1;
          
          if (buf1.hasRemaining()) listType1 = buf1.get();
          if (buf2.hasRemaining()) listType2 = buf2.get();
          
          if (listType1 != listType2)
            throw new NotComparableElementsException("Non-uniform DimensionSets for same cube. Unexpected");
          
          // Type byte 0 is ListLong, the ordinal of DataType.ListLong. Long.MIN_VALUE is treated
          // as the absent marker.
          if (listType1 == 0) {
            // ListLong
            int listSize1 = Collection.readSize(buf1);
            int listSize2 = Collection.readSize(buf2);
            
            if (listSize1 != listSize2)
              throw new NotComparableElementsException("Non-uniform DimensionSets for same cube. Unexpected");

            // once a dimension is absent, it will always be absent, for the same schema
            // so no need to compare absent elements
            for (int i = 0; i < listSize1; i++) {
              long element1 = buf1.getLong();
              long element2 = buf2.getLong();
              if (element1 == element2)
                continue;
              else if (element1 == Long.MIN_VALUE)
                return 1; // absent values sort last
              else if (element1 >= element2 && element2 != Long.MIN_VALUE) 
                return 1;
              else
                return -1;
            }
           
            // pull for ListString
            if (buf1.hasRemaining()) listType1 = buf1.get();
            if (buf2.hasRemaining()) listType2 = buf2.get();
            if (listType1 != listType2)
              throw new NotComparableElementsException("Non-uniform DimensionSets for same cube. Unexpected");
            
            // ListLong should be same meaning that the two Buffers still maintain the same 
            // view (position + 1 of length of ListLong)

          } 
          
          // Type byte 6 is ListString, the ordinal of DataType.ListString. Null strings count as
          // absent and sort last.
          if (listType1 == 6) {
            // ListString
            
            ArrayList<String> strList1 = Collection.setListString(buf1);
            ArrayList<String> strList2 = Collection.setListString(buf2);              
            int listSize1 = strList1.size();
            int listSize2 = strList2.size();
            
            if (listSize1 != listSize2)
              throw new NotComparableElementsException("Non-uniform DimensionSets for same cube. Unexpected");

            // once a dimension is absent, it will always be absent, for the same schema
            // so no need to compare absent elements
            for (int i = 0; i < listSize1; i++) {
              String element1 = strList1.get(i);
              String element2 = strList2.get(i);
              // This reference check is true only when both are null, or both are the same object.
              if (element1 == element2)
                continue;
              // at least one of them is non-null
              // One of the elements is null
              if (element1 == null)
                return 1;
              if (element2 == null)
                return -1;
              // both not null
              if (element1.equals(element2))
                continue;
              else
                return element1.compareTo(element2);
            }
            
                      
          }
          
          // This point is reached only after every element compared equal. Either the bytes hold a
          // type that isn't handled, or equal keys were serialized differently. Both cases throw,
          // not return 0.
          if ((listType1 == 0) || (listType1 == 6) ) { // are we done with list types?
            if (buf1.hasRemaining() || buf2.hasRemaining()) // shouldn't happen for now
              throw new NotComparableElementsException("The Binary comparator for DimensionSet is out-dated. Unsupported type encountered: " 
                  + listType1); 
            else // there is nothing else in the buffer
              throw new NotComparableElementsException("Two dimensionsets did not have identical byte array but were equal; should make serialized form identical for equal DimensionSets");
          }
          
          // else if we are here, we have to have handled the list type
          throw new NotComparableElementsException("The Binary comparator for DimensionSet is out-dated. Unsupported type encountered: " 
              + listType1);
        }
        else
          return (ts1 > ts2)? 1:-1;
      } else 
        return cubeid1 - cubeid2;
      } catch (RuntimeException e) {
        // s1 and s2 have already moved up to 16 bytes forward, so s - 16 is used here to roughly
        // point back at the record start.
        Logger.log(LogLevel.ERROR, "Binary comparator failed. Details: s1 = " + s1 + " l1 = " + l1 + " b1.length = " + b1.length + " buf = " + asHex(b1, s1 - 16, l1));
        Logger.log(LogLevel.ERROR, "Binary comparator failed. Details: s2 = " + s2 + " l2 = " + l2 + " b2.length = " + b2.length + " buf = " + asHex(b2, s2 - 16, l2));
        e.printStackTrace();
        throw e;
      }
    }
    
  }
  
  
  /**
   * Two lowercase hex digits per byte, zero padded. For example, 0x0A becomes "0a".
   */
  public static String asHex(byte buf[], int start, int len) {
    StringBuilder strbuf = new StringBuilder(len*2);
    
    for (int i = start; i < start + len; i++) {
      if ( ((int)buf[i] & 0xFF) < 0x10) strbuf.append("0");
      strbuf.append(Long.toString((int)buf[i] & 0xFF, 16));
    }
    
    return strbuf.toString();
  }
  
  

}
