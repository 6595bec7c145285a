package com.welmerix.mapred.common.collection;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.nio.ByteBuffer;

import org.apache.commons.pool.impl.StackObjectPool;

/**
 * Hands out heap ByteBuffers that all share one capacity. Growing the capacity closes the current
 * pool and starts a new one, so callers must reread currentPoolBufferCapacity after a raise.
 */
public class BufferPool {
  
  private StackObjectPool pool = null;
  private int byteBufferCapacity;
  private final static float CONSTANT_BUFFER_CAPACITY_GROW_FACTOR = 2;
  static Logger Logger = new Logger(BufferPool.class);
  
  public BufferPool(int byteBufferCapacity) {
    this.byteBufferCapacity = byteBufferCapacity;
    pool = new StackObjectPool(new ByteBufferPoolObjectFactory(byteBufferCapacity), 20, 20);
  } 
  
  /**
   * 
   * @return whether capacity raised successfully, false only if going beyond an integer byteBufferCapacity
   */
  synchronized public boolean raiseBufferCapacity() {
    
    // half of max signed int
    if (byteBufferCapacity > Integer.MAX_VALUE / 2F)
      // meaning that the next value will be greater than Integer.MAX_VALUE
      // so we can not allocate a ByteBuffer bigger than max signed int in Java
      return false;
    
    // The capacity doubles, so a pool created with 300 goes to 600 and then 1200. The check above
    // returns false before the doubled value could pass Integer.MAX_VALUE.
    byteBufferCapacity *= CONSTANT_BUFFER_CAPACITY_GROW_FACTOR;
    try {
      // Closing the old pool drops its idle buffers. Buffers still lent out at the old size are
      // later refused by deallocate.
      pool.close();
    } catch (Exception e) {
      throw new RuntimeException(e);
    } // release memory explicitly
    pool = new StackObjectPool(new ByteBufferPoolObjectFactory(byteBufferCapacity), 20, 20);
    Logger.log(LogLevel.NOTICE, "Increased buffer pool capacity to ", byteBufferCapacity);
    return true;
  }
  
  synchronized public ByteBuffer allocate() {
    ByteBuffer b = null;
    try {
      b = (ByteBuffer)pool.borrowObject();
      // This rewinds the position to the mark set at offset 0 in makeObject. A reused buffer then
      // starts writing from the beginning again.
      b.reset();
      b.limit(byteBufferCapacity);
    } catch (Exception e) {
      Logger.log(LogLevel.ERROR, "ByteBuffer allocation failed for size ", byteBufferCapacity);
      throw new RuntimeException(e);
    }
    return b;
  }
  
  synchronized public void deallocate(ByteBuffer buf) {
    // A buffer whose capacity differs from the current one comes from a pool that has since been
    // replaced. It is dropped, not returned.
    if (byteBufferCapacity != buf.capacity())
      return; // not return to this pool; pools are getting changed based on max capacity
    try {
      pool.returnObject(buf);
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  public int currentPoolBufferCapacity() {
    return byteBufferCapacity;
  }
  
}
