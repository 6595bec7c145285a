/*
 * Registers each annotator as an enum constant that holds one AnnotationBase instance. That
 * instance is created when the enum is initialised and shared by every use of the constant. A
 * caller picks an annotator by constant and calls annotate with a record, which is passed straight
 * to the wrapped instance. getAnnotation exposes the instance itself for callers that need more
 * than annotate.
 */
package com.welmerix.mapred.atlas.annotation;

import com.welmerix.mapred.atlas.annotation.apn.ApnGroupAnnotation;
import com.welmerix.mapred.atlas.annotation.byterange.ByteRangeSegmentAnnotation;
import com.welmerix.mapred.atlas.annotation.dc.DCAnnotation;
import com.welmerix.mapred.atlas.annotation.ggsn.GgsnAnnotation;
import com.welmerix.mapred.atlas.annotation.mime.MimeTypeIdAnnotation;
import com.welmerix.mapred.atlas.annotation.rat.RatTypeAnnotation;
import com.welmerix.mapred.atlas.annotation.reservednames.ReservedNamesAnnotation;
import com.welmerix.mapred.atlas.annotation.rnc.RncAnnotation;
import com.welmerix.mapred.atlas.annotation.segment.SegmentAnnotation;
import com.welmerix.mapred.atlas.annotation.sgsn.SgsnAnnotation;
import com.welmerix.mapred.atlas.annotation.subcrdev.SubscriberDeviceAnnotation;
import com.welmerix.mapred.atlas.annotation.subib.SubscriberIBAnnotation;
import com.welmerix.mapred.atlas.annotation.subnet.SubnetFilterAnnotation;
import com.welmerix.mapred.atlas.annotation.topsubcr.TopSubscriberAnnotation;
import com.welmerix.mapred.atlas.annotation.ttapp.TTAppAnnotation;
import com.welmerix.mapred.atlas.annotation.url.UrlDeviceAnnotation;
import com.welmerix.mapred.common.annotation.AnnotationBase;
import com.welmerix.mapred.common.annotation.AnnotationInterface;
import com.welmerix.mapred.common.annotation.DurationAnnotation;
import com.welmerix.mapred.common.annotation.IAnnotationRecord;

public enum Annotation implements AnnotationInterface {

  /**
   * Constants are initialised in declaration order when the enum class is first used, so each
   * annotator's constructor runs exactly once.
   */
  DURATION(new DurationAnnotation()),
  APN_GROUP(new ApnGroupAnnotation()),
  BYTE_RANGE_SEGMENT(new ByteRangeSegmentAnnotation()),
  URL_DEVICE(new UrlDeviceAnnotation()),
  DC(new DCAnnotation()),
  GGSN(new GgsnAnnotation()),
  SGSN(new SgsnAnnotation()),
  MIME(new MimeTypeIdAnnotation()),
  TT_APP(new TTAppAnnotation()),
  RAT(new RatTypeAnnotation()),
  RNC(new RncAnnotation()),
  SEGMENT(new SegmentAnnotation()),
  SUBNET_FILTER(new SubnetFilterAnnotation()),
  SUBCR_DEVICE(new SubscriberDeviceAnnotation()),
  SUBSCRIBER_IB(new SubscriberIBAnnotation()),
  TOP_SUBCR(new TopSubscriberAnnotation()),
  Reserved_Names(new ReservedNamesAnnotation())
  ;
  private AnnotationBase annotation;
  private Annotation(AnnotationBase annotation) {
    this.annotation = annotation;
  }
  
  public AnnotationBase getAnnotation() {
    return annotation;
  }

  /**
   * Returns exactly what the wrapped annotator returns; the enum adds no logic of its own.
   */
  @Override
  public int annotate(IAnnotationRecord irec) {
    return annotation.annotate(irec);
  }
}
