/*
 * Fills the router type and sampling type for both ends of a flow record. It looks up the ingress
 * router and input interface, and the egress router and output interface, in SibAnnotation's
 * static sibHash and then in that router's intHash. The result for each side is written into the
 * annotation record. A missing router or interface falls back to Unknown and NoSampling, so the
 * four output fields are set on every call. The SibAnnotation tables must already be loaded when
 * annotate runs, because init here only sets the log level.
 */
package com.welmerix.mapred.reflex.common.annotation;

import com.welmerix.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;

public class IntTypeAnnotation extends AbstractAnnotation {

	static Logger Logger = new Logger(IntTypeAnnotation.class);
	
	/**
	 * The first four fields are only written by annotate; the last four (OUT, egress router, IN,
	 * ingress router) are only read from the record as lookup keys.
	 */
	private IAnnotatedRecordField outSamplingTypeField;
	private IAnnotatedRecordField inSamplingTypeField;
	private IAnnotatedRecordField outRouterTypeField;
	private IAnnotatedRecordField inRouterTypeField;
	
	private IAnnotatedRecordField OUTField;
	private IAnnotatedRecordField egressRtrField;
	
	private IAnnotatedRecordField INField;
	private IAnnotatedRecordField ingressRtrField;
	
	public IntTypeAnnotation(IAnnotatedRecordField outSamplingTypeField, 
						   IAnnotatedRecordField inSamplingTypeField,
						   IAnnotatedRecordField outRouterTypeField,
						   IAnnotatedRecordField inRouterTypeField,
						   IAnnotatedRecordField OUTField,
						   IAnnotatedRecordField egressRtrField, 
						   IAnnotatedRecordField INField,
						   IAnnotatedRecordField ingressRtrField){
		this.outSamplingTypeField = outSamplingTypeField;
		this.inSamplingTypeField = inSamplingTypeField;
		this.outRouterTypeField = outRouterTypeField;
		this.inRouterTypeField = inRouterTypeField;
		this.OUTField = OUTField;
		this.egressRtrField = egressRtrField;
		this.INField = INField;
		this.ingressRtrField = ingressRtrField;
	}
		
	@Override
	public boolean annotate(Object netflow, IAnnotatedRecord annotationRecord) {
		// These defaults survive whenever a lookup misses, which is how an unknown router or
		// interface still yields a value for every output field.
		RouterType ingressType = RouterType.Unknown;
		RouterType egressType = RouterType.Unknown;
		
		SamplingType ingressSamling = SamplingType.NoSampling;
		SamplingType egressSampling = SamplingType.NoSampling;
		
		SibAnnotation.InterfaceData ingressIntData ;
		SibAnnotation.InterfaceData egressIntData;

		// Ingress side
		SibAnnotation.SibData ingressData = SibAnnotation.sibHash.get((long)annotationRecord.get(ingressRtrField));
		if(ingressData != null){
			// The interface is looked up only inside the table of its own router, so the same
			// interface number on another router never matches.
			ingressIntData = ingressData.intHash.get((long)annotationRecord.get(INField));
				if(ingressIntData!= null){
					ingressType = ingressIntData.type;
					ingressSamling = ingressIntData.samplingType;
				}
		}
		
		// Egress side
		SibAnnotation.SibData egressData = SibAnnotation.sibHash.get((long)annotationRecord.get(egressRtrField));
		if(egressData != null){
			egressIntData = egressData.intHash.get((long)annotationRecord.get(OUTField));
				if(egressIntData!= null){
					egressType = egressIntData.type;
					egressSampling = egressIntData.samplingType;
				}
		}
		
		// Values are stored through getVal(), so the record holds the enum's value and not the
		// enum itself.
		annotationRecord.set(inRouterTypeField, ingressType.getVal());
		annotationRecord.set(outRouterTypeField, egressType.getVal());
		
		annotationRecord.set(inSamplingTypeField, ingressSamling.getVal());
		annotationRecord.set(outSamplingTypeField, egressSampling.getVal());
		// Always true: a failed lookup only leaves defaults and never drops the record.
		return true;
	}

	@Override
	public void init(BufferedReader br, String loglevel) throws IOException {
		// The reader is ignored; this annotation loads no data of its own.
		Logger.setLogLevel(loglevel);
	}
	
}
