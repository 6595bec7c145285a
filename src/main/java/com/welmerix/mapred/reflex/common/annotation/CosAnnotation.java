package com.welmerix.mapred.reflex.common.annotation;

import collector.adapters.NetflowRecordIdl;

import com.welmerix.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sets the class of service of a netflow record from its TOS byte. The cos ib file gives each
 * exporter router its cos type in "router|type" lines: type 0 (the default for a router not
 * listed) takes the IP precedence (top 3 bits), type 1 the DSCP (top 6 bits), any other type the
 * whole byte. The value is written to both the cos value field, which a later id merge may
 * replace, and the unchanged field.
 */
public class CosAnnotation extends AbstractAnnotation {
	static Logger Logger = new Logger(CosAnnotation.class);
	public static final int COS_TYPE_PRECEDENCE = 0;
	public static final int COS_TYPE_DSCP = 1;
	private Map<String, Integer> routerCosType = new HashMap<String, Integer>();
	private IAnnotatedRecordField cosValueField;
	private IAnnotatedRecordField cosTypeField;
	private IAnnotatedRecordField cosValueUnchangedField;

	public CosAnnotation(IAnnotatedRecordField cosValueField, IAnnotatedRecordField cosTypeField,
			IAnnotatedRecordField cosValueUnchangedField) {
		this.cosValueField = cosValueField;
		this.cosTypeField = cosTypeField;
		this.cosValueUnchangedField = cosValueUnchangedField;
	}

	@Override
	public void init(BufferedReader cosFile, String loglevel) throws IOException {
		super.init(cosFile, loglevel);
		// The file's map replaces the whole map, so a second init forgets routers listed only in
		// the earlier file.
		routerCosType = FileParser.parseRouterSampling(cosFile);
	}

	@Override
	public boolean annotate(Object inputRecord, IAnnotatedRecord annotationRecord) {
		NetflowRecordIdl netflow = (NetflowRecordIdl) inputRecord;
		Integer cosType = routerCosType.get(netflow.getRouter());
		if (cosType == null) {
			cosType = COS_TYPE_PRECEDENCE;
		}
		// The mask gives 0..255 even if getTos returns a negative byte. Example: TOS 0xB8 (184)
		// gives precedence 184 >> 5 = 5 and DSCP 184 >> 2 = 46.
		int tos = netflow.getTos() & 0xff;
		int cosValue = cosType == COS_TYPE_PRECEDENCE ? tos >> 5 : cosType == COS_TYPE_DSCP ? tos >> 2 : tos;
		annotationRecord.setLongField(cosValueField, cosValue);
		annotationRecord.setLongField(cosTypeField, cosType);
		// The same value goes into both fields, so the unchanged field keeps the TOS-derived value
		// if the cos value field is replaced later.
		annotationRecord.setLongField(cosValueUnchangedField, cosValue);
		return true;
	}
}
