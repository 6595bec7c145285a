/*
 * Exposes a RADIUS flow record through the subnet filter record interface, reporting the allocated
 * NAT IPv4 address read directly from the wrapped record as a long.
 */
package com.welmerix.mapred.atlas.annotation;

import collector.adapters.RADIUSFlowRecordIdl;

import com.welmerix.mapred.atlas.annotation.subnet.ISubnetFilterAnnotationRecord;

public class RadiusAnnotationRecord implements ISubnetFilterAnnotationRecord{

  private RADIUSFlowRecordIdl radius;
  
  public long getIP() {
    return radius.allocatedNATIpv4Address;
  }

  @Override
  public String toString() {
    return radius.toString();
  }

  public void setRADIUSFlowRecordIdl(RADIUSFlowRecordIdl radiusIdl) {
    this.radius = radiusIdl;
  }

  public void reset() {
    
  }

}
