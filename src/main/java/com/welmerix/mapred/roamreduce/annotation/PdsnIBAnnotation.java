/*
 * Loads lists of PDSN identifiers into static sets shared by the whole JVM and answers membership
 * queries against them. Entries are kept either as trimmed strings or as IPv4 addresses packed
 * into Long values. A caller runs init(list, isBinary) to fill one set, then calls isPresent with
 * the same isBinary to test a value. cleanup empties both sets and clears the load flag, so a
 * later init reloads. The generic annotate and init entry points throw instead of working.
 */
package com.welmerix.mapred.roamreduce.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.ByteOrder;
import java.util.HashSet;
import java.util.List;

public class PdsnIBAnnotation extends IAnnotation {

	/**
	 * Shared by all instances; parse adds to the existing set rather than replacing it, so entries
	 * from several readers accumulate.
	 */
	static HashSet<String> pdsnSet;
	static HashSet<Long> pdsnSetLong;
	/**
	 * One flag guards both sets, so after a load in either mode, init with the other mode loads
	 * nothing until cleanup.
	 */
	static  boolean isSetLoaded = false; 
	
	private Logger logger = new Logger(this.getClass());

	

	/*
	 * Annotate Method is not supported by this annotation.
	 * Use isPresent() instead.
	 * @see com.welmerix.mapred.roamreduce.annotation.IAnnotation#annotate(java.lang.Object, com.welmerix.mapred.roamreduce.annotation.AnnotatedRecord)
	 */
	@Override
	public boolean annotate(Object input, AnnotatedRecord annotatedRecord) {
		throw new UnsupportedOperationException("PdsnIBAnnotation: Annoate moethod not supported");
	}

	public boolean isPresent(Object inputPdsn, boolean isBinary) {
		if(isBinary) {
			if(inputPdsn  == null) {
				logger.log(LogLevel.ERROR,  "Input pdsn is either null.");
				return false;
			}
			
			if(pdsnSetLong == null || pdsnSetLong.size() == 0) {
				logger.log(LogLevel.ERROR, "PdsnLong map is either null or empty.");
				return false;
			}
			// The binary path expects a Long such as ipAddressToLong builds; any other type fails
			// the cast with ClassCastException.
			Long pdsn = (Long)inputPdsn; 
			return pdsnSetLong.contains(pdsn);
		} else {
	
			if(inputPdsn  == null || inputPdsn.toString().isEmpty()) {
				logger.log(LogLevel.ERROR, "Input pdsn is either null or Empty.");
				return false;
			}
		
	
			if(pdsnSet == null || pdsnSet.size() == 0) {
				logger.log(LogLevel.ERROR, "Pdsn map is either null or empty.");
				return false;
			}
	
			return pdsnSet.contains(inputPdsn.toString());
		}
	}

	public Long ipAddressToLong(String ipAddr) {
		String DELIMETER = "\\.";
		String tokens[] = ipAddr.split(DELIMETER);
		int ipLong = 0;

		// Fewer than four dot-separated parts yields 0, so an empty line reaching parseLong adds 0
		// to the set.
		if (tokens.length < 4)
			return 0l;
		
		ByteOrder b = ByteOrder.nativeOrder();
		try {
			if (b.equals(ByteOrder.BIG_ENDIAN)) {
				ipLong = Integer.parseInt(tokens[0]);
				ipLong = (ipLong << 8) | Integer.parseInt(tokens[1]);
				ipLong = (ipLong << 8) | Integer.parseInt(tokens[2]);
				ipLong = (ipLong << 8) | Integer.parseInt(tokens[3]);
			} else {
				ipLong = Integer.parseInt(tokens[3]);
				ipLong = (ipLong << 8) | Integer.parseInt(tokens[2]);
				ipLong = (ipLong << 8) | Integer.parseInt(tokens[1]);
				ipLong = (ipLong << 8) | Integer.parseInt(tokens[0]);
			}	
		} catch (NumberFormatException nfe) {
			// On a bad octet the method returns the value built so far rather than 0.
			logger.log(LogLevel.ERROR, "pdsn Annotation: Ip Address is not valid : ", ipAddr, ".");
		}

		return new Long(ipLong);
	}

	public HashSet<String> parse(BufferedReader ibReader) throws IOException {
		String lineRead = ""; 
		final int numPdsns = 20000;
		String DELIMETER = ",";
		if(pdsnSet == null) {
			pdsnSet = new HashSet<String>(numPdsns);
		}
		while((lineRead = ibReader.readLine()) != null) {
			String[] tokens = lineRead.split(DELIMETER);
			pdsnSet.add(tokens[0].trim()); 
		}
		return pdsnSet;
	}

	public HashSet<Long> parseLong(BufferedReader ibReader) throws IOException {
		String lineRead = ""; 
		final int numPdsns = 20000;
		String DELIMETER = ",";
		if(pdsnSetLong == null) {
			
			pdsnSetLong = new HashSet<Long>(numPdsns);
		}

		while((lineRead = ibReader.readLine()) != null) {
			String[] tokens = lineRead.split(DELIMETER);
			pdsnSetLong.add(ipAddressToLong(tokens[0].trim())); 
		}
		
		return pdsnSetLong;
	}
	
	/*
	 * Use init(List<BufferedReader> ibfiles, boolean isBinary) instead. 
	 * @see com.welmerix.mapred.roamreduce.annotation.IAnnotation#init(java.util.List)
	 */
	@Override
	public void init(List<BufferedReader> ibfiles)
			throws UnsupportedOperationException {
		String msg = "Use init(List<BufferedReader>, boolean) instead." ;
		throw new UnsupportedOperationException(msg);		
	}
	
	public void init(List<BufferedReader> ibfiles, boolean isBinary)
		throws IOException {
		
		if(ibfiles == null || ibfiles.isEmpty()) {
			logger.log(LogLevel.ERROR, "Pdsn IB is not loaded in init.");
			return;
		}
		
		if(!isSetLoaded) {
			for(BufferedReader ibfile : ibfiles) {
				if(isBinary) {
					pdsnSetLong = parseLong(ibfile);
				}
				else {
					pdsnSet = parse(ibfile);
				}
			}
			isSetLoaded = true;
		}
	
	}
	
	@Override 
	public void cleanup() {
		pdsnSet = null;
		pdsnSetLong = null;
		isSetLoaded = false;
		state = AnnotationObjectState.DEINITED;
	}
}
