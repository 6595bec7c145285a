/*
 * Holds up to nine optional typed lists (longs, doubles, two kinds of byte buffers, strings, and
 * lists of those lists) and converts them to and from two encodings: a compact binary layout in a
 * ByteBuffer and a bracketed text layout. Both encodings write each non-null field as a tag from 0
 * to 8 followed by its payload, in ascending tag order. Both readers check for the tags only in
 * that order, so writers and readers must stay in step. Binary sizes use a short with an int
 * escape, and -1 marks a null list or element. init pre-sizes fields from a per-type count map,
 * and main round-trips a sample through toByteBuffer and readFrom and compares the text forms.
 */
package com.welmerix.mapred.common.collection;

import com.welmerix.common.pcsa.PCSAFunction;
import com.welmerix.concurrentflows.BufferUtility;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.function.PCSA;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

public class Collection
{

  /**
   * Shared logger; toByteBuffer uses it to warn when a string's encoded byte count differs from
   * its character count.
   */
  static Logger Logger = new Logger(Collection.class);
  
  /**
   * Chooses how a byte-buffer list is written and read. PCSA buffers are trimmed on write,
   * re-expanded to a fixed capacity on read, and shown as hex through PCSAFunction. CIS buffers
   * keep their backing array length and use BufferUtility for text.
   */
  enum BufferType {
	  PCSA,
	  CIS
  }
  
  /**
   * Each list field has a fixed tag in both encodings: lLong 0, llLong 1, lDouble 2, llDouble 3,
   * lpcsaByteBuffer 4, llpcsaByteBuffer 5, lString 6, lcisByteBuffer 7, llcisByteBuffer 8. A null
   * field is not written at all, which is distinct from writing an empty list.
   */
  public ArrayList<Long>                   lLong;
  public ArrayList<ArrayList<Long>>        llLong;
  public ArrayList<Double>                 lDouble;
  public ArrayList<ArrayList<Double>>      llDouble;
  public ArrayList<ByteBuffer>             lpcsaByteBuffer;
  public ArrayList<ArrayList<ByteBuffer>>  llpcsaByteBuffer;
  public ArrayList<String>                 lString;

  /**
   * CIS buffer fields, tags 7 and 8, always handled with BufferType.CIS.
   */
  public ArrayList<ByteBuffer>             lcisByteBuffer;
  public ArrayList<ArrayList<ByteBuffer>>  llcisByteBuffer;


  /**
   * Allocates each field whose count in typeLengthMap is nonzero and fills it with that many null
   * slots, so callers can fill positions with set(i, value) rather than add. A count of 0 leaves
   * the field null, so it is absent from both encodings. Every DataType key read here must be in
   * the map, since unboxing a missing entry for the != 0 test throws NullPointerException.
   * Example: ListLong mapped to 3 makes lLong [null, null, null].
   */
  public static void init(Collection c, EnumMap<DataType, Integer> typeLengthMap)
  {
    if (typeLengthMap.get(DataType.ListLong) != 0) {
      c.lLong = new ArrayList<Long>(typeLengthMap.get(DataType.ListLong));
      for (int i=0; i<typeLengthMap.get(DataType.ListLong); i++) {
        c.lLong.add(null);
      }
    }

    if (typeLengthMap.get(DataType.ListListLong) != 0) {
      c.llLong = new ArrayList<ArrayList<Long>>(typeLengthMap.get(DataType.ListListLong));
      for (int i=0; i<typeLengthMap.get(DataType.ListListLong); i++) {
        c.llLong.add(null);
      }
    }

    if (typeLengthMap.get(DataType.ListDouble) != 0) {
      c.lDouble = new ArrayList<Double>(typeLengthMap.get(DataType.ListDouble));
      for (int i=0; i<typeLengthMap.get(DataType.ListDouble); i++) {
        c.lDouble.add(null);
      }
    }

    if (typeLengthMap.get(DataType.ListListDouble) != 0) {
      c.llDouble = new ArrayList<ArrayList<Double>>(typeLengthMap.get(DataType.ListListDouble));
      for (int i=0; i<typeLengthMap.get(DataType.ListListDouble); i++) {
        c.llDouble.add(null);
      }
    }

    if (typeLengthMap.get(DataType.ListPCSAByteBuffer) != 0) {
      c.lpcsaByteBuffer = new ArrayList<ByteBuffer>(typeLengthMap.get(DataType.ListPCSAByteBuffer));
      for (int i=0; i<typeLengthMap.get(DataType.ListPCSAByteBuffer); i++) {
        c.lpcsaByteBuffer.add(null);
      }
    }

    if (typeLengthMap.get(DataType.ListListPCSAByteBuffer) != 0) {
      c.llpcsaByteBuffer = new ArrayList<ArrayList<ByteBuffer>>(typeLengthMap.get(DataType.ListListPCSAByteBuffer));
      for (int i=0; i<typeLengthMap.get(DataType.ListListPCSAByteBuffer); i++) {
        c.llpcsaByteBuffer.add(null);
      }
    }

    if (typeLengthMap.get(DataType.ListString) != 0) {
      c.lString = new ArrayList<String>(typeLengthMap.get(DataType.ListString));
      for (int i=0; i<typeLengthMap.get(DataType.ListString); i++) {
        c.lString.add(null);
      }
    }

    
    if (typeLengthMap.get(DataType.ListCISByteBuffer) != 0) {
      c.lcisByteBuffer = new ArrayList<ByteBuffer>(typeLengthMap.get(DataType.ListCISByteBuffer));
      for (int i=0; i<typeLengthMap.get(DataType.ListCISByteBuffer); i++) {
        c.lcisByteBuffer.add(null);
      }
    }

    if (typeLengthMap.get(DataType.ListListCISByteBuffer) != 0) {
      c.llcisByteBuffer = new ArrayList<ArrayList<ByteBuffer>>(typeLengthMap.get(DataType.ListListCISByteBuffer));
      for (int i=0; i<typeLengthMap.get(DataType.ListListCISByteBuffer); i++) {
        c.llcisByteBuffer.add(null);
      }
    }
  }

  /**
   * Pairs a list parsed from the text form with the string index just past the text it consumed,
   * so each private parser can hand back both and its caller continues scanning from that index;
   * the sibling classes below do the same for the other list types.
   */
  class ListStringIndexPair
  {
    ArrayList<String> list;
    int              index;

    ListStringIndexPair(ArrayList<String> l, int i)
    {
      this.list = l;
      this.index = i;
    }
  };

  class ListLongIndexPair
  {
    ArrayList<Long> list;
    int             index;

    ListLongIndexPair(ArrayList<Long> l, int i)
    {
      this.list = l;
      this.index = i;
    }
  };

  /**
   * Returned by setListListLong; its index is past the outer closing bracket.
   */
  class ListListLongIndexPair
  {
    ArrayList<ArrayList<Long>> list;
    int                       index;

    ListListLongIndexPair(ArrayList<ArrayList<Long>> l, int i)
    {
      this.list = l;
      this.index = i;
    }
  };

  class ListDoubleIndexPair
  {
    ArrayList<Double> list;
    int               index;

    ListDoubleIndexPair(ArrayList<Double> l, int i)
    {
      this.list = l;
      this.index = i;
    }
  };

  class ListListDoubleIndexPair
  {
    ArrayList<ArrayList<Double>> list;
    int                         index;

    ListListDoubleIndexPair(ArrayList<ArrayList<Double>> l, int i)
    {
      this.list = l;
      this.index = i;
    }
  };

  class ListByteBufferIndexPair
  {
    ArrayList<ByteBuffer> list;
    int                  index;

    ListByteBufferIndexPair(ArrayList<ByteBuffer> l, int i)
    {
      this.list = l;
      this.index = i;
    }
  };

  class ListListByteBufferIndexPair
  {
    ArrayList<ArrayList<ByteBuffer>> list;
    int                             index;

    ListListByteBufferIndexPair(ArrayList<ArrayList<ByteBuffer>> l, int i)
    {
      this.list = l;
      this.index = i;
    }
  };

  /**
   * Renders PCSA buffers as hex in toString; the text parser builds its own PCSAFunction to turn
   * the hex back into buffers.
   */
  private static PCSAFunction pcsaFunction = PCSA.pcsaFunction;
  /**
   * Sentinel written in place of a null Long in the binary form; a real Long.MIN_VALUE would be
   * indistinguishable from it, so longListToByteBuffer rejects one.
   */
  protected static final long CONSTANT_NULL_LONG    = Long.MIN_VALUE;
  /**
   * Sentinel written in place of a null Double; Double.MIN_NORMAL is the smallest positive normal
   * double, and a real occurrence of it is rejected on write.
   */
  protected static final double CONSTANT_NULL_DOUBLE = Double.MIN_NORMAL;

  // Use this method on the compute side to display collection contents in a
  // human readable format
  // This method is slow, dont run it on perf sensitive places - for mostly
  // debugging and testing
  @Override
  public String toString()
  {
    // Text grammar: a non-null field becomes its tag digit, then '[' and the element count, then
    // '^' before every element with nothing after the '^' for a null, then ']'. List-of-list
    // fields wrap each inner list as '[' count elements ']', writing just '[]' for a null inner
    // list. Example: lLong [7, null, 3] gives 0[3^7^^3].
    StringBuilder sb = new StringBuilder();

    if (lLong != null) {
      sb.append("0");
      sb.append("[");
      sb.append(lLong.size());
      for (Long v : lLong) {
        // The separator precedes each element, so a count n is followed by exactly n '^'
        // characters and an empty slot between them means null.
        sb.append("^");
        if (v != null) {
          sb.append(v);
        }
      }
      sb.append("]");
    }

    if (llLong != null) {
      sb.append("1");
      sb.append("[");
      sb.append(llLong.size());
      // Inner lists carry their own count; a null one is written as '[]', which the parser reads
      // back as null because its count field is empty.
      for (ArrayList<Long> ll : llLong) {
        sb.append("[");
        if (ll != null) {
          sb.append(ll.size());
          for (Long l : ll) {
            sb.append("^");
            if (l != null) {
              sb.append(l);
            }
          }
        }
        sb.append("]");
      }
      sb.append("]");
    }

    if (lDouble != null) {
      sb.append("2");
      sb.append("[");
      sb.append(lDouble.size());
      for (Double d : lDouble) {
        sb.append("^");
        if (d != null) {
          sb.append(d);
        }
      }
      sb.append("]");
    }

    if (llDouble != null) {
      sb.append("3");
      sb.append("[");
      sb.append(llDouble.size());
      for (ArrayList<Double> ld : llDouble) {
        sb.append("[");
        if (ld != null) {
          sb.append(ld.size());
          for (Double d : ld) {
            sb.append("^");
            if (d != null) {
              sb.append(d);
            }
          }
        }
        sb.append("]");
      }
      sb.append("]");
    }

    if (lpcsaByteBuffer != null) {
      sb.append("4");
      sb.append("[");
      sb.append(lpcsaByteBuffer.size());
      for (ByteBuffer b : lpcsaByteBuffer) {
        sb.append("^");
        if (b != null) {
          // PCSA buffers appear as hex; setListByteBuffer(int, String, BufferType) reverses this
          // with hexStringToByteBuffer.
          sb.append(pcsaFunction.toHexString(b));
        }
      }
      sb.append("]");
    }

    if (llpcsaByteBuffer != null) {
      sb.append("5");
      sb.append("[");
      sb.append(llpcsaByteBuffer.size());
      for (ArrayList<ByteBuffer> lb : llpcsaByteBuffer) {
        sb.append("[");
        if (lb != null) {
          sb.append(lb.size());
          for (ByteBuffer b : lb) {
            sb.append("^");
            if (b != null) {
              sb.append(pcsaFunction.toHexString(b));
            }
          }
        }
        sb.append("]");
      }
      sb.append("]");
    }

    if (lString != null) {
      sb.append("6");
      sb.append("[");
      sb.append(lString.size());
      // Strings are length-prefixed as '[' length '^' text ']' rather than '^'-separated, so text
      // containing '^', '[' or ']' still parses; a null string is '[]'. Example: ["hi", null]
      // gives 6[2[2^hi][]].
      for (String s : lString) {
        sb.append("[");
        if (s != null) {
          sb.append(s.length());
          sb.append("^");
          sb.append(s);
        }
        sb.append("]");
      }
      sb.append("]");
    }
    
    if (lcisByteBuffer != null) {
        sb.append("7");
        sb.append("[");
        sb.append(lcisByteBuffer.size());
        for (ByteBuffer b : lcisByteBuffer) {
          sb.append("^");
          if (b != null) {
            // CIS buffers go through BufferUtility.bufferToString, matched by stringToBuffer in
            // the text parser.
            sb.append(BufferUtility.bufferToString(b));
          }
        }
        sb.append("]");
      }

    if (llcisByteBuffer != null) {
        sb.append("8");
        sb.append("[");
        sb.append(llcisByteBuffer.size());
        for (ArrayList<ByteBuffer> lb : llcisByteBuffer) {
          sb.append("[");
          if (lb != null) {
            sb.append(lb.size());
            for (ByteBuffer b : lb) {
              sb.append("^");
              if (b != null) {
                sb.append(BufferUtility.bufferToString(b));
              }
            }
          }
          sb.append("]");
        }
        sb.append("]");
      }

    
    return sb.toString();
  } /* end toString */

  /**
   * Write length of {@link List} into ByteBuffer, if the List is null then
   * length is stored as -1 in {@link ByteBuffer}
   * 
   * @param lT
   * @param buf
   */
  public static <T> void sizeToByteBuffer(List<T> lT, ByteBuffer buf)
  {
    if (lT != null) {
      sizeToByteBuffer(lT.size(), buf);
    }
    else {
      // store -1 as length
      buf.putShort((short) -1);
    }
  }

  /**
   * Write actual size value to ByteBuffer
   * 
   * @param size
   * @param buf
   */
  public static void sizeToByteBuffer(int size, ByteBuffer buf)
  {
    // The strict less-than sends Short.MAX_VALUE itself to the escape path, because 32767 in the
    // short slot is the marker for an int that follows. Example: 40000 writes 32767 then the int
    // 40000, 6 bytes, while 5 writes one 2-byte short. Negative sizes such as -1 for null take the
    // short path.
    if (size < Short.MAX_VALUE) {
      buf.putShort((short) size);
    }
    else {
      buf.putShort(Short.MAX_VALUE);
      buf.putInt(size);
    }
  }


  /**
   * Read ByteBuffer to obtain size (length) information (note that position is
   * moved beyond the size information)
   * 
   * @param buf
   */
  public static int readSize(ByteBuffer buf)
  {
    // The short is sign-extended, so a stored -1 comes back as -1 for a null list or element; only
    // the marker 32767 triggers the int read.
    int length = buf.getShort();
    if (length == Short.MAX_VALUE) {
      // actual length exceeds short size
      // read actual length as int
      length = buf.getInt();
    }
    return length;
  }
  
  /**
   * Writes the size and then one 8-byte long per element. The list is iterated after its size is
   * written, so callers pass a non-null list; toByteBuffer writes size -1 directly for null inner
   * lists instead of calling this.
   */
  public static void longListToByteBuffer(List<Long> lLong, ByteBuffer buf)
  {
    // Put Size of List
    sizeToByteBuffer(lLong, buf);

    for (Long v : lLong) {
      // A null element becomes the sentinel, and a real value equal to the sentinel throws
      // IllegalArgumentException because the reader would turn it into null. The null test comes
      // first, so the unboxing comparison is never reached with null.
      if (v == null || v == Collection.CONSTANT_NULL_LONG) {
        if (v != null) throw new IllegalArgumentException("Magic value encountered in serialization of double, sorry");
        
        buf.putLong(Collection.CONSTANT_NULL_LONG);
      } else {
        buf.putLong(v);
      }
    }
  }

  /**
   * Inverse of longListToByteBuffer: size -1 gives null, otherwise that many longs are read and
   * each sentinel becomes a null element. The do-while sits inside a length != 0 test so an empty
   * list reads no longs. Example: size 2, then Long.MIN_VALUE and 4, gives [null, 4].
   */
  static ArrayList<Long> setListLong(ByteBuffer buf)
  {
    int length = readSize(buf);
    ArrayList<Long> llong = null;
    if (length != -1) {
      llong = new ArrayList<Long>(length);
      if (length != 0) {
        do {
          long l = buf.getLong();
          llong.add(l == Collection.CONSTANT_NULL_LONG ? null : new Long(l));
        }
        while (--length != 0);
      }
    }
    return llong;
  }

  /**
   * Same layout as longListToByteBuffer with 8-byte doubles and CONSTANT_NULL_DOUBLE as the null
   * sentinel; the equality test unboxes v and compares numerically.
   */
  public static void doubleListToByteBuffer(List<Double> lDouble, ByteBuffer buf)
  {
    // Put Size of List
    sizeToByteBuffer(lDouble, buf);

    for (Double v : lDouble) {
      if (v == null || v == Collection.CONSTANT_NULL_DOUBLE) {
        if (v != null) throw new IllegalArgumentException("Magic value encountered in serialization of double, sorry");
        
        buf.putDouble(Collection.CONSTANT_NULL_DOUBLE);
      } else {
        buf.putDouble(v);
      }
    }
  }

  /**
   * Mirrors setListLong for doubles; a decoded Double.MIN_NORMAL becomes a null element.
   */
  static ArrayList<Double> setListDouble(ByteBuffer buf)
  {
    int length = readSize(buf);
    ArrayList<Double> ldouble = null;
    if (length != -1) {
      ldouble = new ArrayList<Double>(length);
      if (length != 0) {
        do {
          double d = buf.getDouble();
          ldouble.add(d == Collection.CONSTANT_NULL_DOUBLE ? null : new Double(d));
        }
        while (--length != 0);
      }
    }
    return ldouble;
  }

  /**
   * Writes the list size, then for each element either size -1 for null or a byte count followed
   * by that many bytes. Like the other list writers it iterates the list, so the list passed in
   * must be non-null.
   */
  public static void byteBufferListToByteBuffer(List<ByteBuffer> lByteBuffer, ByteBuffer buf, BufferType bufferType)
  {
    // Put Size of List
    sizeToByteBuffer(lByteBuffer, buf);

    for (ByteBuffer b : lByteBuffer) {
      if (b != null) {
    	  if (bufferType == BufferType.PCSA) {
    	  // only the bytes in use are written
    	  int limit = PCSAFunction.requiredByteArrayWidth(b);
          // Setting position to 0 and limit to the width makes buf.put(b) copy exactly those
          // bytes. It also leaves b with position and limit both at that width, so the caller's
          // buffer state is changed.
          sizeToByteBuffer(limit, buf);
          b.position(0);
          b.limit(limit);
          buf.put(b);
    	  } else {
	        // CIS writes the whole backing array regardless of b's position and limit, so b must
	        // be array-backed; array() throws for a buffer without an accessible array.
	        byte[] barray = b.array();
	        sizeToByteBuffer(barray.length, buf);
	        buf.put(barray, 0, barray.length);
          }
      } else {
        sizeToByteBuffer(-1, buf);
      }
    }
  }

  /**
   * Inverse of byteBufferListToByteBuffer. Each element is a size, -1 for null, and that many
   * bytes copied into a fresh array and wrapped, so the result does not share memory with buf.
   * Each wrapped buffer starts at position 0 with limit equal to capacity. length is decremented
   * in each branch rather than in the loop condition.
   */
  static ArrayList<ByteBuffer> setListByteBuffer(ByteBuffer buf, BufferType bufferType)
  {
    int length = readSize(buf);
    ArrayList<ByteBuffer> lbuf = null;
    if (length != -1) {
      lbuf = new ArrayList<ByteBuffer>(length);
      if (length != 0) {
        do {
          int buflen = readSize(buf);

          if (buflen == -1) {
            lbuf.add(null);
            --length;
          }
          else {
            // PCSA buffers are always allocated at their full capacity
        	int maxBufCapacity = -1;
        	if (bufferType == BufferType.PCSA){
        		// PCSA elements get a 4104-byte array with the buflen bytes read at the front and
        		// zeros after them; buflen must not exceed 4104, or buf.get throws
        		// IndexOutOfBoundsException.
        		maxBufCapacity = 4104;
        	} else 
        		maxBufCapacity = buflen;

            byte[] bytebuf = new byte[maxBufCapacity];
            buf.get(bytebuf, 0, buflen);
            ByteBuffer bb = ByteBuffer.wrap(bytebuf);

            lbuf.add(bb);
            --length;
          }
        }
        while (length != 0);
      }
    }
    return lbuf;
  }

  /**
   * Outer size, then each inner list in setListLong's layout, so an inner size of -1 decodes to a
   * null entry.
   */
  static ArrayList<ArrayList<Long>> setListListLong(ByteBuffer buf)
  {
    int length = readSize(buf);
    ArrayList<ArrayList<Long>> lllong = null;
    if (length != -1) {
      lllong = new ArrayList<ArrayList<Long>>(length);
      if (length != 0) {
        do {
          lllong.add(setListLong(buf));
        }
        while (--length != 0);
      }
    }
    return lllong;
  }

  /**
   * Same structure as setListListLong over setListDouble.
   */
  static ArrayList<ArrayList<Double>> setListListDouble(ByteBuffer buf)
  {
    int length = readSize(buf);
    ArrayList<ArrayList<Double>> lldouble = null;
    if (length != -1) {
      lldouble = new ArrayList<ArrayList<Double>>(length);
      if (length != 0) {
        do {
          lldouble.add(setListDouble(buf));
        }
        while (--length != 0);
      }
    }
    return lldouble;
  }

  /**
   * Each inner list reuses setListByteBuffer with the same buffer type; an inner size of -1 yields
   * a null entry.
   */
  static ArrayList<ArrayList<ByteBuffer>> setListListByteBuffer(ByteBuffer buf, BufferType bufferType)
  {
    int length = readSize(buf);
    ArrayList<ArrayList<ByteBuffer>> llbuf = null;
    if (length != -1) {
      llbuf = new ArrayList<ArrayList<ByteBuffer>>(length);
      if (length != 0) {
        do {
          llbuf.add(setListByteBuffer(buf, bufferType));
        }
        while (--length != 0);
      }
    }
    return llbuf;
  }

  /**
   * Reads a size, -1 for a null list, then for each string a byte length, -1 for null, and that
   * many bytes. The bytes are decoded with the platform default charset, as toByteBuffer's
   * getBytes() encodes them. buf.get(bytebuf) reads exactly buflen bytes because the array has
   * that length.
   */
  static ArrayList<String> setListString(ByteBuffer buf)
  {
    int length = readSize(buf);
    ArrayList<String> lstring = null;
    if (length != -1) {
      lstring = new ArrayList<String>(length);
      for (; length != 0; --length) {
        int buflen = readSize(buf);

        if (buflen == -1) {
          lstring.add(null);
        }
        else {
          byte[] bytebuf = new byte[buflen];
          buf.get(bytebuf);
          lstring.add(new String(bytebuf));
        }
      }
    }
    return lstring;
  }

  /**
   * Writes every non-null field as a one-byte tag and its payload, in tag order 0 to 8, matching
   * the order readFrom(ByteBuffer, int) checks. Returns buf's position afterwards, which equals
   * the bytes written only when buf started at position 0. buf must have room for everything, or
   * put throws BufferOverflowException.
   */
  public int toByteBuffer(ByteBuffer buf)
  {
    if (lLong != null) {
      // Put Collection field number (just 1 byte)
      buf.put((byte) 0);
      Collection.longListToByteBuffer(lLong, buf);
    }

    // List-of-lists: outer size, then each inner list in the flat layout, or a bare -1 size for a
    // null inner list.
    if (llLong != null) {
      buf.put((byte) 1); // Just 1 byte
      // Put Size of List
      sizeToByteBuffer(llLong, buf);
      for (ArrayList<Long> ll : llLong) {
        if (ll != null) {
          Collection.longListToByteBuffer(ll, buf);
        }
        else {
          // sizeToByteBuffer on a null list writes -1, which setListLong decodes back to null.
          sizeToByteBuffer(ll, buf);
        }
      }
    }

    if (lDouble != null) {
      buf.put((byte) 2);
      doubleListToByteBuffer(lDouble, buf);
    }

    if (llDouble != null) {
      buf.put((byte) 3);
      // Put Size of List
      sizeToByteBuffer(llDouble, buf);
      for (ArrayList<Double> ld : llDouble) {
        if (ld != null) {
          Collection.doubleListToByteBuffer(ld, buf);
        }
        else {
          sizeToByteBuffer(ld, buf);
        }
      }
    }

    if (lpcsaByteBuffer != null) {
      buf.put((byte) 4);
      byteBufferListToByteBuffer(lpcsaByteBuffer, buf, BufferType.PCSA);
    }

    if (llpcsaByteBuffer != null) {
      buf.put((byte) 5);
      // Put Size of List
      sizeToByteBuffer(llpcsaByteBuffer, buf);
      for (ArrayList<ByteBuffer> lb : llpcsaByteBuffer) {
        if (lb != null) {
          byteBufferListToByteBuffer(lb, buf, BufferType.PCSA);
        }
        else {
          // -1 marks a null inner list, as sizeToByteBuffer(null, buf) does for the long and
          // double cases.
          sizeToByteBuffer(-1, buf);
        }
      }
    }

    if (lString != null) {
      buf.put((byte) 6); // Add single byte marker for field type
      // Put Size of List
      sizeToByteBuffer(lString.size(), buf);

      for (String s : lString) {
        if (s != null) {
          // getBytes() uses the platform default charset, the same one setListString(ByteBuffer)
          // decodes with.
          byte[] byteEncoding = s.getBytes();

          // Put String Length
          sizeToByteBuffer(byteEncoding.length, buf);

          // A mismatch means some character took more than one byte; the string is still written
          // with its byte length as the prefix, and only a warning is logged.
          if (byteEncoding.length != s.length())
          {
            Logger.log(LogLevel.WARNING, "Problem in encoding string '" + s + "'; " + "strlen = " + s.length() + " " + "numbytes = " + byteEncoding.length);
          }
          
          buf.put(byteEncoding);
        }
        else {
          // store -1 as length
          sizeToByteBuffer(-1, buf);
        }
      } /* end for(each string in list) */
    }
    
    if (lcisByteBuffer != null) {
        buf.put((byte) 7);
        byteBufferListToByteBuffer(lcisByteBuffer, buf, BufferType.CIS);
      }

    if (llcisByteBuffer != null) {
      buf.put((byte) 8);
      // Put Size of List
      sizeToByteBuffer(llcisByteBuffer, buf);
      for (ArrayList<ByteBuffer> lb : llcisByteBuffer) {
        if (lb != null) {
          byteBufferListToByteBuffer(lb, buf, BufferType.CIS);
        }
        else {
          sizeToByteBuffer(-1, buf);
        }
      }
    }

    return buf.position();
  } /* end toByteBuffer */

  /**
   * Parses one flat list from the text form. On entry index is at '[', the tag digit already
   * skipped, and the count runs up to the first '^' or ']'. An empty count, as in the '[]' written
   * for a null inner list, returns a null list. The first length-1 elements end at the next '^',
   * the last at ']'; an empty slot becomes null. Example: "[3^1^^5]" gives [1, null, 5].
   */
  private ListLongIndexPair setListLong(int index, String s)
  {
    ++index;
    int length = 0;
    int start = index;
    while (s.charAt(index) != '^' && s.charAt(index) != ']') {
      ++index;
    }

    if (index == start) {
      return (new ListLongIndexPair(null, index + 1));
    }

    length = Integer.parseInt(s.subSequence(start, index).toString());
    ArrayList<Long> listLong = new ArrayList<Long>(length);

    for (int i = 0; i < length - 1; ++i) {
      ++index;

      start = index;
      while (s.charAt(index) != '^') {
        ++index;
      }

      if (start == index) {
        listLong.add(null);
      }
      else {
        listLong.add(Long.parseLong(s.subSequence(start, index).toString()));
      }
    }

    // The last element is delimited by ']' instead of '^'. For a count of 0, as in "[0]", this
    // block is skipped because the count scan already stopped on ']'.
    if (length > 0) {
      ++index;
      start = index;
      while (s.charAt(index) != ']') {
        ++index;
      }

      if (start == index) {
        listLong.add(null);
      }
      else {
        listLong.add(Long.parseLong(s.subSequence(start, index).toString()));
      }
    }
    // The returned index is just past ']', where the caller expects the next tag or inner list.
    index++; // Skip ']'
    return (new ListLongIndexPair(listLong, index));
  }

  /**
   * Parses '[' count, then count inner lists via setListLong, each starting at its own '['. The
   * count ends at the first '[' or ']', so "[0]" yields an empty outer list. Example: "[2[1^4][]]"
   * gives [[4], null] and returns the index past the outer ']'.
   */
  private ListListLongIndexPair setListListLong(int index, String s)
  {
    ++index;
    int length = 0;
    int start = index;
    while (s.charAt(index) != '[' && s.charAt(index) != ']') {
      ++index;
    }
    length = Integer.parseInt(s.subSequence(start, index).toString());
    ArrayList<ArrayList<Long>> listListLong = new ArrayList<ArrayList<Long>>(length);

    for (int i = 0; i < length; ++i) {
      ListLongIndexPair llip = setListLong(index, s);
      listListLong.add(llip.list);
      index = llip.index;
    }

    index++; // Skip ']'
    return (new ListListLongIndexPair(listListLong, index));
  }

  
  /**
   * Same scanning as setListLong, with Double.parseDouble reading the text that Double.toString
   * produced.
   */
  private ListDoubleIndexPair setListDouble(int index, String s)
  {
    ++index;
    int length = 0;
    int start = index;
    while (s.charAt(index) != '^' && s.charAt(index) != ']') {
      ++index;
    }

    if (index == start) {
      return (new ListDoubleIndexPair(null, index + 1));
    }

    length = Integer.parseInt(s.subSequence(start, index).toString());
    ArrayList<Double> listDouble = new ArrayList<Double>(length);

    for (int i = 0; i < length - 1; ++i) {
      ++index;

      start = index;
      while (s.charAt(index) != '^') {
        ++index;
      }

      if (start == index) {
        listDouble.add(null);
      }
      else {
        listDouble.add(Double.parseDouble(s.subSequence(start, index).toString()));
      }
    }

    if (length > 0) {
      ++index;
      start = index;
      while (s.charAt(index) != ']') {
        ++index;
      }

      if (start == index) {
        listDouble.add(null);
      }
      else {
        listDouble.add(Double.parseDouble(s.subSequence(start, index).toString()));
      }
    }
    index++; // Skip ']'
    return (new ListDoubleIndexPair(listDouble, index));
  }

  /**
   * Same structure as setListListLong over setListDouble.
   */
  private ListListDoubleIndexPair setListListDouble(int index, String s)
  {
    ++index;
    int length = 0;
    int start = index;
    while (s.charAt(index) != '[' && s.charAt(index) != ']') {
      ++index;
    }
    length = Integer.parseInt(s.subSequence(start, index).toString());
    ArrayList<ArrayList<Double>> listListDouble = new ArrayList<ArrayList<Double>>(length);

    for (int i = 0; i < length; ++i) {
      ListDoubleIndexPair llip = setListDouble(index, s);
      listListDouble.add(llip.list);
      index = llip.index;
    }

    index++; // Skip ']'
    return (new ListListDoubleIndexPair(listListDouble, index));
  }

  /**
   * Same scanning as setListLong. Each non-empty element is decoded by buffer type, through a
   * local PCSAFunction's hex reader for PCSA and through BufferUtility.stringToBuffer for CIS.
   */
  private ListByteBufferIndexPair setListByteBuffer(int index, String s, BufferType bufferType)
  {
    ++index;
    int length = 0;
    int start = index;
    while (s.charAt(index) != '^' && s.charAt(index) != ']') {
      ++index;
    }

    if (index == start) {
      return (new ListByteBufferIndexPair(null, index + 1));
    }

    length = Integer.parseInt(s.subSequence(start, index).toString());
    ArrayList<ByteBuffer> listByteBuffer = new ArrayList<ByteBuffer>(length);
    PCSAFunction pcsaFunction = new PCSAFunction();

    for (int i = 0; i < length - 1; ++i) {
      ++index;

      start = index;
      while (s.charAt(index) != '^') {
        ++index;
      }

      if (start == index) {
        listByteBuffer.add(null);
      }
      else if (bufferType == BufferType.PCSA) {
        listByteBuffer.add(pcsaFunction.hexStringToByteBuffer(s.subSequence(start, index).toString()));
      }
      else if (bufferType == BufferType.CIS) {
          listByteBuffer.add((ByteBuffer) BufferUtility.stringToBuffer(s.subSequence(start, index).toString()));
      }
    }

    if (length > 0) {
      ++index;
      start = index;
      while (s.charAt(index) != ']') {
        ++index;
      }

      if (start == index) {
        listByteBuffer.add(null);
      }
      else if (bufferType == BufferType.PCSA) {
        listByteBuffer.add(pcsaFunction.hexStringToByteBuffer(s.subSequence(start, index).toString()));
      }
      else if (bufferType == BufferType.CIS) {
          listByteBuffer.add((ByteBuffer) BufferUtility.stringToBuffer(s.subSequence(start, index).toString()));
      }
    }
    index++; // Skip ']'
    return (new ListByteBufferIndexPair(listByteBuffer, index));
  }

  /**
   * Same structure as setListListLong, passing bufferType through to each inner list.
   */
  private ListListByteBufferIndexPair setListListByteBuffer(int index, String s, BufferType bufferType)
  {
    ++index;
    int length = 0;
    int start = index;
    while (s.charAt(index) != '[' && s.charAt(index) != ']') {
      ++index;
    }
    length = Integer.parseInt(s.subSequence(start, index).toString());
    ArrayList<ArrayList<ByteBuffer>> listListByteBuffer = new ArrayList<ArrayList<ByteBuffer>>(length);

    for (int i = 0; i < length; ++i) {
      ListByteBufferIndexPair lbip = setListByteBuffer(index, s, bufferType);
      listListByteBuffer.add(lbip.list);
      index = lbip.index;
    }

    index++; // Skip ']'
    return (new ListListByteBufferIndexPair(listListByteBuffer, index));
  }

  /**
   * Parses the length-prefixed string layout. Each element starts at '['; an empty length field
   * means null, and the index steps past its ']'. Otherwise strlen characters after the '^' are
   * taken without scanning, so the text may contain delimiters. The index then steps past the
   * element's ']'. Example: "[2[2^hi][]]" gives ["hi", null] and returns the index past the outer
   * ']'.
   */
  private ListStringIndexPair setListString(int index, String s)
  {
    ++index;
    int length = 0;
    int start = index;
    while (s.charAt(index) != '[' && s.charAt(index) != ']') {
      ++index;
    }

    if (index == start) {
      return (new ListStringIndexPair(null, index + 1));
    }

    length = Integer.parseInt(s.subSequence(start, index).toString());
    ArrayList<String> listString = new ArrayList<String>(length);

    for (int i = 0; i < length; ++i) {
      ++index;

      start = index;
      while (s.charAt(index) != '^' && s.charAt(index) != ']') {
        ++index;
      }

      if (index == start) {
        ++index;
        listString.add(null);
      }
      else {
        Integer strlen = Integer.parseInt(s.subSequence(start, index).toString());
        ++index;
        start = index;
        index += strlen;
        listString.add(s.subSequence(start, index).toString());
        ++index;
      }
    }

    index++; // Skip ']'
    return (new ListStringIndexPair(listString, index));
  }

  /**
   * Replaces all fields from the text form produced by toString. Every field is reset to null
   * first, so tags missing from s leave their fields null. Tags are tested only in ascending order
   * 0 to 8, each needing index < strlen after the previous field; a tag out of that order, or any
   * trailing text, is left unread.
   */
  public void readFrom(String s)
  {
    lLong = null;
    llLong = null;
    lDouble = null;
    llDouble = null;
    lpcsaByteBuffer = null;
    llpcsaByteBuffer = null;
    lString = null;
    lcisByteBuffer = null;
    llcisByteBuffer = null;

    int index = 0;
    int strlen = s.length();

    if (strlen == 0) {
      return;
    }

    // No bounds check is needed for the first tag because strlen is known to be above zero here.
    if (s.charAt(index) == '0') {
      ++index;
      ListLongIndexPair llip = setListLong(index, s);
      this.lLong = llip.list;
      index = llip.index;
    }

    if (index < strlen && s.charAt(index) == '1') {
      ++index;
      ListListLongIndexPair lllip = setListListLong(index, s);
      this.llLong = lllip.list;
      index = lllip.index;
    }

    if (index < strlen && s.charAt(index) == '2') {
      ++index;
      ListDoubleIndexPair ldip = setListDouble(index, s);
      this.lDouble = ldip.list;
      index = ldip.index;
    }

    if (index < strlen && s.charAt(index) == '3') {
      ++index;
      ListListDoubleIndexPair lldip = setListListDouble(index, s);
      this.llDouble = lldip.list;
      index = lldip.index;
    }

    if (index < strlen && s.charAt(index) == '4') {
      ++index;
      ListByteBufferIndexPair lbip = setListByteBuffer(index, s, BufferType.PCSA);
      this.lpcsaByteBuffer = lbip.list;
      index = lbip.index;
    }

    if (index < strlen && s.charAt(index) == '5') {
      ++index;
      ListListByteBufferIndexPair llbip = setListListByteBuffer(index, s, BufferType.PCSA);
      this.llpcsaByteBuffer = llbip.list;
      index = llbip.index;
    }

    if (index < strlen && s.charAt(index) == '6') {
      ++index;
      ListStringIndexPair lsip = setListString(index, s);
      this.lString = lsip.list;
      index = lsip.index;
    }
    
    if (index < strlen && s.charAt(index) == '7') {
        ++index;
        ListByteBufferIndexPair lbip = setListByteBuffer(index, s, BufferType.CIS);
        this.lcisByteBuffer = lbip.list;
        index = lbip.index;
      }

    if (index < strlen && s.charAt(index) == '8') {
        ++index;
        ListListByteBufferIndexPair llbip = setListListByteBuffer(index, s, BufferType.CIS);
        this.llcisByteBuffer = llbip.list;
        index = llbip.index;
      }

  } /* end readFrom (String) */

  /**
   * Binary counterpart of readFrom(String): resets all fields, then reads tag bytes in the order
   * toByteBuffer writes them. buf must be positioned at the first tag byte, for example by flip()
   * after writing. length is only tested for zero; how far reading goes depends on buf's remaining
   * bytes.
   */
  public void readFrom(ByteBuffer buf, int length)
  {
    lLong = null;
    llLong = null;
    lDouble = null;
    llDouble = null;
    lpcsaByteBuffer = null;
    llpcsaByteBuffer = null;
    lString = null;
    lcisByteBuffer = null;
    llcisByteBuffer = null;

    if (length == 0) {
      return;
    }

    byte fieldType = buf.get(); // Read Collection field type
    if (fieldType == 0) {
      lLong = setListLong(buf);

      // After each field, running out of bytes ends the read; otherwise the next tag byte is
      // consumed so the later checks can match it.
      if (!buf.hasRemaining()) {
        return;
      }
      fieldType = buf.get();
    }

    if (fieldType == 1) {
      llLong = setListListLong(buf);

      if (!buf.hasRemaining()) {
        return;
      }
      fieldType = buf.get();
    }

    if (fieldType == 2) {
      lDouble = setListDouble(buf);

      if (!buf.hasRemaining()) {
        return;
      }
      fieldType = buf.get();
    }

    if (fieldType == 3) {
      llDouble = setListListDouble(buf);

      if (!buf.hasRemaining()) {
        return;
      }
      fieldType = buf.get();
    }

    if (fieldType == 4) {
      lpcsaByteBuffer = setListByteBuffer(buf, BufferType.PCSA);

      if (!buf.hasRemaining()) {
        return;
      }
      fieldType = buf.get();
    }

    if (fieldType == 5) {
      llpcsaByteBuffer = setListListByteBuffer(buf, BufferType.PCSA);

      if (!buf.hasRemaining()) {
        return;
      }
      fieldType = buf.get();
    }

    if (fieldType == 6) {
      lString = setListString(buf);

      if (!buf.hasRemaining()) {
        return;
      }
      fieldType = buf.get();
    }

    if (fieldType == 7) {
        lcisByteBuffer = setListByteBuffer(buf, BufferType.CIS);
  
        if (!buf.hasRemaining()) {
          return;
        }
        fieldType = buf.get();
      }

    if (fieldType == 8) {
        llcisByteBuffer = setListListByteBuffer(buf, BufferType.CIS);
  
        if (!buf.hasRemaining()) {
          return;
        }
        fieldType = buf.get();
      }

  } /* end readFrom(ByteBuffer) */
  
  /**
   * Round-trip check: fills six fields with sample data including null inner lists and null
   * strings, encodes with toByteBuffer, decodes into a fresh Collection, and prints both text
   * forms and whether they match. lpcsaByteBuffer and both CIS fields stay null, so tags 4, 7 and
   * 8 are never written.
   */
  public static void main(String[] args)
  {
    Collection c = new Collection();
    c.lLong = new ArrayList<Long>();
    c.llLong = new ArrayList<ArrayList<Long>>();
    c.lDouble = new ArrayList<Double>();
    c.llDouble = new ArrayList<ArrayList<Double>>();
    c.llpcsaByteBuffer = new ArrayList<ArrayList<ByteBuffer>>();
    c.lString = new ArrayList<String>();

    PCSAFunction pcsaFunction = new PCSAFunction();

    // Indices 0 and 2 hold lists of three fresh PCSA buffers and index 1 is null, exercising the
    // -1 inner-list marker.
    for (int i = 0; i < 3; ++i) {
      if (i % 2 == 1) {
        c.llpcsaByteBuffer.add(null);
      }
      else {
        c.llpcsaByteBuffer.add(new ArrayList<ByteBuffer>());
        for (int j = 0; j < 3; ++j) {
          c.llpcsaByteBuffer.get(i).add(pcsaFunction.newByteBuffer());
        }
      }
    }

    // Feeds values into three of the buffers, leaving the others as newByteBuffer returned them.
    pcsaFunction.apply(c.llpcsaByteBuffer.get(0).get(0), 5);
    for (int i = 0; i < 400; ++i) {
      pcsaFunction.apply(c.llpcsaByteBuffer.get(0).get(1), Integer.MAX_VALUE / (i + 1));
    }
    for (int i = 0; i < 4000; ++i) {
      pcsaFunction.apply(c.llpcsaByteBuffer.get(2).get(0), Integer.MAX_VALUE / (i + 1));
    }

    // lLong becomes [0, -1, 0, -3, 0, -5, 0, -7, 0, -9].
    for (int i = 0; i < 10; ++i) {
      if (i % 2 == 0) {
        c.lLong.add((long) (0));
      }
      else {
        c.lLong.add((long) (-1 * i));
      }
    }

    // llLong becomes [[0, 1], null, [0, 1], null].
    for (int i = 0; i < 4; ++i) {
      if (i % 2 == 0) {
        c.llLong.add(new ArrayList<Long>());
        for (int j = 0; j < 2; ++j) {
          c.llLong.get(i).add((long) (j));
        }
      }
      else {
        c.llLong.add(null);
      }
    }

    // lDouble holds 0.0 where i is a multiple of 3 and -i elsewhere: [0.0, -1.0, -2.0, 0.0, -4.0,
    // ...].
    for (int i = 0; i < 10; ++i) {
      if (i % 3 == 0) {
        c.lDouble.add(0.0);
      }
      else {
        c.lDouble.add(((double) ((-1) * i)));
      }
    }

    for (int i = 0; i < 4; ++i) {
      if (i % 2 == 0) {
        c.llDouble.add(new ArrayList<Double>());
        for (int j = 0; j < 2; ++j) {
          c.llDouble.get(i).add((double) (j));
        }
      }
      else {
        c.llDouble.add(null);
      }
    }

    // lString becomes ["hello_0", null, "hello_2"].
    for (int i = 0; i < 3; ++i) {
      if (i % 2 == 1) {
        c.lString.add(null);
      }
      else {
        c.lString.add("hello_" + i);
      }
    }

    // The 41920-byte buffer must hold every encoded field; len equals the bytes written because
    // buf starts at position 0.
    ByteBuffer buf = ByteBuffer.allocate(41920);
    int len = c.toByteBuffer(buf);

    System.out.println(c); 

    Collection c2 = new Collection();
    // flip sets the limit to the written length and the position back to 0, so readFrom starts at
    // the first tag byte.
    buf.flip();
    c2.readFrom(buf, len);

    System.out.println(c2.toString());

    // Comparing toString outputs checks every field at once, including nulls, since a null list
    // and an empty list render differently.
    System.out.println("c == c2?" + c.toString().equals(c2.toString()));
  }
}
