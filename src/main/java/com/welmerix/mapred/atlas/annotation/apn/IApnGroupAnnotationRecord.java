/*
 * Record contract for APN group annotation: it supplies the APN and stores the resolved group id.
 */
package com.welmerix.mapred.atlas.annotation.apn;

import com.welmerix.mapred.common.annotation.IAnnotationRecord;

public interface IApnGroupAnnotationRecord extends IAnnotationRecord {
    String getApn();
    
    void setApnGroup(long groupId);
    
    long getApnGroup();
}
