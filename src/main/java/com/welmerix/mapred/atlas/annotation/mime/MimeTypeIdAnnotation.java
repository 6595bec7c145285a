/*
 * Maps a record's content type to a numeric MIME type ID using a static name-to-ID table loaded
 * from a side file. annotate looks up only the text before the first semicolon. When that text is
 * not in the table, it substitutes the ID stored under the reserved not-found name. init does
 * nothing once the table is loaded, and must run before annotate.
 */
package com.welmerix.mapred.atlas.annotation.mime;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.annotation.AnnotationBase;
import com.welmerix.mapred.common.annotation.AnnotationResult;
import com.welmerix.mapred.common.annotation.IAnnotationRecord;
import com.welmerix.mapred.common.annotation.IBHandler;
import com.welmerix.mapred.common.annotation.NameIdParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Map;

import netreflex.messages.reserved_names.Mime_ReservedNames;
import netreflex.messages.reserved_names.reserved_namesConstants;

import org.apache.hadoop.mapreduce.TaskInputOutputContext;

public class MimeTypeIdAnnotation extends AnnotationBase {

	static Logger Logger = new Logger(MimeTypeIdAnnotation.class);
	
	static Map<String, Integer> mimeMap;

	static Integer MIME_NOT_FOUND;

	public MimeTypeIdAnnotation() {

	}

	@Override
	public int annotate(IAnnotationRecord irec) {
		IMimeTypeIdAnnotationRecord rec = (IMimeTypeIdAnnotationRecord) irec;
		String contentType = rec.getContentType();

		// For example, "text/html; charset=utf-8" is looked up as "text/html". The lookup is
		// exact, with no trimming or case folding.
		String contentTypeData[] = contentType.split(";");

		Integer mimeTypeId = mimeMap.get(contentTypeData[0]);
		
		if (mimeTypeId != null)
			incrementCounter(SUCCESS);
		else {
			Logger.log(LogLevel.DEBUG, "Error getting id for mime type : ", contentType);
			incrementCounter(FAILURE);
			// setMimeType takes an int, so this fallback must have been found in init, or unboxing
			// fails.
			mimeTypeId = MIME_NOT_FOUND;
		}
		
		rec.setMimeType(mimeTypeId);
			
		// A miss still returns the SUCCESS ordinal, and only the FAILURE counter records it.
		return AnnotationResult.SUCCESS.ordinal();
	}

	@Override
	public boolean isInited() {
		return (mimeMap != null);
	}

	private static final String MIME_FILE = "mime_id_map";

	@Override
	public void init(TaskInputOutputContext context)
			throws IOException {

		if (isInited())
			return;
		
		BufferedReader mimefile = IBHandler
				.getBufferedReader(context, getClass(), MIME_FILE);

		NameIdParser nameIdParser = new NameIdParser();

		mimeMap = nameIdParser.parse(mimefile);

		
		// Stays null if the file has no line for the reserved not-found name.
		MIME_NOT_FOUND = mimeMap
				.get(reserved_namesConstants.MIME_RESERVED_NAMES
						.get(Mime_ReservedNames.MIME_NOT_FOUND));
	
		Logger.log(LogLevel.NOTICE, "Unmapped MimeType will have ID: ",MIME_NOT_FOUND);
	}
}
