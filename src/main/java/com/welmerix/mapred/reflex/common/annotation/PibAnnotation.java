/*
 * Annotates a flow record with the path between its ingress and egress routers, which it reads
 * from annotation fields set earlier. init supplies the PIB line pattern and the two router fields
 * to AbstractPibAnnotation, which loads the file. annotate then asks fetchList for candidate
 * paths. On success the first path is stored in the public path field for the caller to read and
 * true is returned; otherwise a drop code is written and false is returned.
 */
package com.welmerix.mapred.reflex.common.annotation;

import collector.adapters.NetflowRecordIdl;

import com.welmerix.logging.LogLevel;
import com.welmerix.mapred.reflex.common.utils.Util;
import com.welmerix.mapred.reflex.netreflex.common.LoggingType;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

public class PibAnnotation extends AbstractPibAnnotation{
	private IAnnotatedRecordField dropCodeField = null;
	public ArrayList<Short> path = null;

	public PibAnnotation(IAnnotatedRecordField egressRtrField , IAnnotatedRecordField ingressRtrField, IAnnotatedRecordField dropCodeField ) {
		super();
		this.egressRtrField = egressRtrField;
		this.ingressRtrField = ingressRtrField;
		this.dropCodeField = dropCodeField;					
	}

	@Override
	public void init(BufferedReader pibFile,String logLevel) throws IOException {
		Logger.setLogLevel(logLevel);
		init(pibFile);
	}

	public void init(BufferedReader pibFile) throws IOException {
		Logger.log(LogLevel.DEBUG, "Started Init of PIB Annotation ");
		// Two comma-separated numbers, a colon, exactly one whitespace, a number, optional
		// whitespace, then zero or more digits,digits pairs with no separator between them; "3,7:
		// 2 4,5" matches.
		String pattern = "\\s*(\\d*),(\\d*):(\\s)(\\d*)(\\s*)(((\\d*),(\\d+))*)";
		super.init(pibFile, pattern, this.egressRtrField , this.ingressRtrField);
		Logger.log(LogLevel.DEBUG, "PIB init completed !");
		System.gc();
	}

	public boolean annotate(Object inputRecord, IAnnotatedRecord annotationRecord, boolean isIPV6) {
		NetflowRecordIdl inRecord = (NetflowRecordIdl) inputRecord;
		short ingressRouter = (short) annotationRecord.get(ingressRtrField);
		short egressRouter = (short) annotationRecord.get(egressRtrField);
		// The exporter id is read only for the drop log.
		short exporterRouter = (short) inRecord.exporter_id;							

		ArrayList<? extends PibPathInfo> pathList = fetchList(inRecord,annotationRecord);
		// A null or empty list counts as no mapping, and path is then left holding whatever an
		// earlier call set; on success the drop code is not touched.
		if (pathList == null || pathList.size() < 1) {
			Logger.log(LogLevel.WARNING,"DROPPED:: PIB:: No path exist from ingress router ", ingressRouter,
					" to egress router ", egressRouter,
					" via exporter ", exporterRouter, "   ###NETFLOW IS : ", Util.printNetflow(inRecord));						
			if(isIPV6)
				annotationRecord.set(dropCodeField, LoggingType.DROP_PIB_NO_MAPPING_V6.getCode());
			else
				annotationRecord.set(dropCodeField, LoggingType.DROP_PIB_NO_MAPPING.getCode());
		
		} else {
			this.path = pathList.get(0).getPath();
			return true;
		}

		return false;
	}
}
