package com.welmerix.mapred.reflex.common.annotation;

import collector.adapters.NetflowRecordIdl;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.reflex.netreflex.common.LoggingType;

/**
 * {@link PopAnnotation} class for performing POP annotation of the netflow records,
 * with separate drop codes for V6 traffic.
 */
public class PopAnnotationV6 extends PopAnnotation {

  /**
   * These fields shadow the parent's private copies and are set again, because the parent's are
   * not visible here.
   */
  static Logger Logger = new Logger(PopAnnotation.class);
  
  // Fields used in annotation record
  private IAnnotatedRecordField egressRtrField;
  private IAnnotatedRecordField ingressRtrField;
  private IAnnotatedRecordField egressPopField;
  private IAnnotatedRecordField ingressPopField;
  private IAnnotatedRecordField dropRsnField;
  
  /**
   * Constructor for POP Annotation class.
   * @param egressrtr IAnnotatedRecordField for the Egress router.
   * @param ingressrtr IAnnotatedRecordField for the Ingress router.
   * @param egresspop IAnnotatedRecordField for the Egress POP.
   * @param ingresspop IAnnotatedRecordField for the Ingress POP.
   * @param dropRsn IAnnotatedRecordField for the Drop reason.
   */
  public PopAnnotationV6(IAnnotatedRecordField egressrtr, IAnnotatedRecordField ingressrtr, IAnnotatedRecordField egresspop, IAnnotatedRecordField ingresspop, IAnnotatedRecordField dropRsn) {
	  super(egressrtr,ingressrtr,egresspop,ingresspop,dropRsn);
	this.egressRtrField = egressrtr;
    this.ingressRtrField = ingressrtr;
	this.egressPopField = egresspop;
	this.ingressPopField = ingresspop;
	this.dropRsnField = dropRsn;
  }

  /**
   * Same checks as PopAnnotation.annotate, but V6 traffic gets its own drop codes so it can be
   * counted separately.
   */
  public boolean annotate(Object inputRecord, IAnnotatedRecord annotationRecord,boolean ipV6Traffic) {

	Logger.log(LogLevel.DEBUG,"Begin Input Record :" + inputRecord  + "End Input Record");
    assert state == AnnotationObjectState.INITED : state.toString();
    
    NetflowRecordIdl inRecord = (NetflowRecordIdl) inputRecord;
    Integer ingresspop = popHash.get(annotationRecord.get(ingressRtrField));

    if (ingresspop == null) {
    	Logger.log(LogLevel.WARNING,"DROPPED:POP: No Pop found for ingress router " + annotationRecord.get(ingressRtrField) + " in Record " + inRecord);
    	if(ipV6Traffic){
        	annotationRecord.set(dropRsnField,LoggingType.DROP_POP_IN_V6.getCode());    		
    	}else{
        	annotationRecord.set(dropRsnField,LoggingType.DROP_POP_IN.getCode());
    	}
    	return false;
    }

    annotationRecord.set(ingressPopField, ingresspop);

    Integer egresspop = popHash.get(annotationRecord.get(egressRtrField));
    if (egresspop == null)
    {
    	Logger.log(LogLevel.WARNING,"DROPPED:POP: No Pop found for egress router " + annotationRecord.get(egressRtrField) + " in Record " + inRecord);
    	if(ipV6Traffic){
            annotationRecord.set(dropRsnField,LoggingType.DROP_POP_OUT_V6.getCode());

    	}else{            annotationRecord.set(dropRsnField,LoggingType.DROP_POP_OUT.getCode());
    	}
    	return false;
    }
    annotationRecord.set(egressPopField, egresspop);
    
    Logger.log(LogLevel.DEBUG,"POP Annotation Record :" + annotationRecord);
    return true;
  }
}
