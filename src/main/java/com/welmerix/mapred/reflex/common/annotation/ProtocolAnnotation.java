/*
 * Writes each netflow record's protocol number into an annotation field.
 */
package com.welmerix.mapred.reflex.common.annotation;

import collector.adapters.NetflowRecordIdl;

import com.welmerix.logging.Logger;

/**
 * {@link AbstractAnnotation} class for annotating the Netflow records with their protocol,
 * using {@link #OTHER_PROTOCOL} for unknown protocols.
 */
public class ProtocolAnnotation extends AbstractAnnotation {
	static Logger Logger = new Logger(ProtocolAnnotation.class);
	public static final int OTHER_PROTOCOL = 0;
	private IAnnotatedRecordField protField;
	
	public ProtocolAnnotation(IAnnotatedRecordField protField) {
		this.protField = protField;
	}
	
	@Override
	public boolean annotate(Object inputRecord, IAnnotatedRecord annotationRecord) {
		assert state == AnnotationObjectState.INITED : state.toString();
		NetflowRecordIdl inRecord = (NetflowRecordIdl) inputRecord;
		
		// Known protocols keep their number. The UNKNOWN value is replaced by OTHER_PROTOCOL,
		// which is 0.
		int prot = ProtocolAnnotationEnum.getProtocol(inRecord.prot).protocol();
		if(prot == ProtocolAnnotationEnum.UNKNOWN.protocol())
			prot = OTHER_PROTOCOL;
		
		annotationRecord.set(protField,prot);
		// Records are never dropped here; every input is annotated and kept.
		return true;
	}
}
