/*
 * Checked exception for service errors that can carry an optional message identifier beside the
 * text.
 */
package com.welmerix.mapred.ner.exceptions;

public class MRServiceException extends Exception {

	private static final long serialVersionUID = 6233615677154107058L;

	/**
	 * Stays null unless set through the two-string constructor or setMessageId.
	 */
	private String messageId;

	public MRServiceException(String message) {
		super(message);
	}

	public MRServiceException(String messageId, String message){
		super(message);
		this.messageId = messageId;
	}
	
	public MRServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public MRServiceException(Throwable cause) {
		super(cause);
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
}
