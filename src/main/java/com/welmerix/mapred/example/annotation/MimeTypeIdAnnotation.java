package com.welmerix.mapred.example.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.example.input.InputField;
import com.welmerix.mapred.example.input.InputRecord;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Map;

import netreflex.messages.reserved_names.Mime_ReservedNames;
import netreflex.messages.reserved_names.reserved_namesConstants;

public class MimeTypeIdAnnotation extends IAnnotation {
	static Logger Logger = new Logger(MimeTypeIdAnnotation.class);

	// for the purpose of this exercise we do not be many details
	// and we don't do much annotation as just simple look up.
	static Map<String, Integer> mimeMap;
	static Integer MIME_NOT_FOUND; // category id for unmapped content type

	@Override
	public boolean annotate(InputRecord inputRecord,
			AnnotatedRecord annotationRecord) {
		// perform look over this field to get its id
		Integer mimeTypeId = AnnotatedRecordField.MimeType.defaultValue;
		// The default assigned above is always overwritten by this lookup, so only null signals a
		// miss.
		mimeTypeId = mimeMap
				.get(inputRecord.getStringField(InputField.ContentType));
		if (mimeTypeId != null) {
			annotationRecord.set(AnnotatedRecordField.MimeType, mimeTypeId);
		} else {
			// not found in map
			// put it in 'not-found' category
			Logger.log(LogLevel.WARNING, "Error getting id for mime type : "
					+ inputRecord.getStringField(InputField.ContentType));
			// MIME_NOT_FOUND is null if the reserved name is missing from the file, and set would
			// then throw on unboxing.
			annotationRecord.set(AnnotatedRecordField.MimeType, MIME_NOT_FOUND);
		}
		return true;
	}

	@Override
	public void init(BufferedReader mimefile) throws IOException {
		// cache the MIME type items
		NameIdParser nameIdParser = new NameIdParser();
		// The static map is loaded once; init still recomputes MIME_NOT_FOUND from it every call.
		if (mimeMap == null) {
			mimeMap = nameIdParser.parse(mimefile);
		}

		// FIXME: nicer to have some functionalities in NameIdParser
		MIME_NOT_FOUND = mimeMap
				.get(reserved_namesConstants.MIME_RESERVED_NAMES
						.get(Mime_ReservedNames.MIME_NOT_FOUND));
		Logger.log(LogLevel.NOTICE, "Unmapped MimeType will have ID: "
				+ MIME_NOT_FOUND);
	}

}
