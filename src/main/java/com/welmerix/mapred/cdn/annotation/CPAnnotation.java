/*
 * Fills the service account and content provider fields of a record from the numeric service
 * account ID already stored in it. The first constructor call reads a file of
 * "serviceAccountId,contentProviderName,contentProviderId,serviceAccountName" lines into a static
 * map shared by all instances; later calls skip reading. annotate looks up that ID and replaces
 * the fields with string IDs from IDNameBiMap.
 */
package com.welmerix.mapred.cdn.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.cdn.input.HttpAccessInputRecord;
import com.welmerix.mapred.common.dao.IDNameBiMap;
import com.welmerix.mapred.common.dao.StringIdLookupFailure;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import netreflex.messages.StringNameType;

public class CPAnnotation extends IAnnotation {

	static Logger Logger = new Logger(CPAnnotation.class);

	static class CPInfo {
		private String contentProviderName;
		private String contentProviderId;
		private String serviceAccountName;

		CPInfo(String contentProviderName, String contentProviderId, String serviceAccountName) {
			this.contentProviderName = contentProviderName;
			this.contentProviderId = contentProviderId;
			this.serviceAccountName = serviceAccountName;
		}

		public String getContentProviderName() {
			return contentProviderName;
		}

		public String getContentProviderId() {
			return contentProviderId;
		}

		public String getServiceAccountName() {
			return serviceAccountName;
		}
	}

	/**
	 * Keyed by numeric service account ID; null until the first construction loads it.
	 */
	static HashMap<Integer, CPInfo> CPMap = null;

	public CPAnnotation(String contentProviderIbPath) throws IOException {

		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(contentProviderIbPath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		if (CPMap == null) {
			CPMap = new HashMap<Integer, CPAnnotation.CPInfo>(100);

			String line = br.readLine();
			Logger.log(LogLevel.NOTICE, "Reading mappings for service account info" + " to content provider, first one is: " + line);

			while (line != null) {
				String tokens[] = line.split(",");
				// A non-numeric ID or a line with fewer than four tokens throws out of the
				// constructor, since neither exception is caught; a repeated ID replaces the
				// earlier entry.
				CPMap.put(Integer.parseInt(tokens[0].trim()), new CPInfo(tokens[1].trim(), // content provider name
						tokens[2].trim(), // content provider id
						tokens[3].trim()// service account name
						));
				line = br.readLine();
			}

			Logger.log(LogLevel.NOTICE, "Loaded " + CPMap.size()
					+ " mappings of service account id, service account name, content provider id and content provider name.");
		}

		br.close();
	}

	@Override
	public boolean annotate(Object inputRecord, AnnotatedRecord annotatedRecord) {
		assert state == AnnotationObjectState.INITED : state.toString();

		if (!(inputRecord instanceof HttpAccessInputRecord))
			return false;

		CPInfo cp;
		int serviceAccountId = (int) annotatedRecord.get(AnnotatedRecordField.ServiceAccountId);
		cp = CPMap.get(serviceAccountId);

		// The record is left unchanged and reported as not annotated.
		if (cp == null) {
			Logger.log(LogLevel.ERROR, "ServiceId: ", serviceAccountId, " mapping not found in service Account " + "to Content Provider Mapping.");
			return false;
		}

		Logger.log(LogLevel.DEBUG, " serviceAccountId ", serviceAccountId, " : service account name: ", cp.getServiceAccountName(), " : CP id : ", cp.getContentProviderId(),
				" : CP name :", cp.getContentProviderName());

		// A failed lookup stops the remaining sets, keeping the fields already set, and the method
		// still returns true.
		try {
			IDNameBiMap idNameBiMap = IDNameBiMap.getInstance();
			annotatedRecord.set(AnnotatedRecordField.ServiceAccountName, idNameBiMap.getID(StringNameType.SNT_GENERIC, cp.getServiceAccountName()));
			annotatedRecord.set(AnnotatedRecordField.ServiceAccountId, idNameBiMap.getID(StringNameType.SNT_GENERIC, String.valueOf(serviceAccountId)));
			annotatedRecord.set(AnnotatedRecordField.ContentProviderId, idNameBiMap.getID(StringNameType.SNT_GENERIC, cp.getContentProviderId()));
			annotatedRecord.set(AnnotatedRecordField.ContentProviderName, idNameBiMap.getID(StringNameType.SNT_GENERIC, cp.getContentProviderName()));
		} catch (StringIdLookupFailure e) {
			Logger.log(LogLevel.WARNING, "string id lookup failure");
		}

		return true;
	}
}
