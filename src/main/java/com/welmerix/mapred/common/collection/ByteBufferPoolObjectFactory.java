/*
 * Supplies fixed-size heap ByteBuffers to a commons-pool object pool; validation always succeeds
 * and the other lifecycle hooks do nothing.
 */
package com.welmerix.mapred.common.collection;

import java.nio.ByteBuffer;

import org.apache.commons.pool.PoolableObjectFactory;

class ByteBufferPoolObjectFactory implements PoolableObjectFactory {

  int bufferSize;
  public ByteBufferPoolObjectFactory(int capacity) {
      bufferSize = capacity;
  }

  public boolean validateObject(Object obj) {
    return true;
  }

  public void passivateObject(Object obj) { }

  public Object makeObject() {
    ByteBuffer b = ByteBuffer.allocate(bufferSize);
    // Marks position zero so a later reset() rewinds the buffer.
    b.mark();
    return b;
  }

  public void destroyObject(Object obj) {}

  public void activateObject(Object obj) { } 
}
