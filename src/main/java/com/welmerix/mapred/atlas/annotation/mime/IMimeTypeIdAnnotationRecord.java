/*
 * Gives MimeTypeIdAnnotation the raw content type, and stores or returns the numeric MIME type ID
 * it assigns.
 */
package com.welmerix.mapred.atlas.annotation.mime;

import com.welmerix.mapred.common.annotation.IAnnotationRecord;

public interface IMimeTypeIdAnnotationRecord extends IAnnotationRecord {
	public String getContentType();

	public void setMimeType(int mimetypeId);

	public int getMimeType();
}
