package com.welmerix.mapred.reflex.common.annotation;

import collector.adapters.NetflowRecordIdl;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.reflex.common.utils.LoggingType;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@link AbstractAnnotation} class for performing POP annotation of the netflow records.
 */
public class PopAnnotation extends AbstractAnnotation {

  /**
   * Runs POP annotation. It drops a record when its ingress or egress router has no POP, writing
   * which side failed into the drop reason.
   */
  static Logger Logger = new Logger(PopAnnotation.class);
  
  /**
   * Keeps the router to POP mapping read from the POP file.
   * It is a static variable, so that only one copy of the POP file is loaded.
   */
  public static HashMap<Integer,Integer> popHash = null;
  
  // Fields used in annotation record
  private IAnnotatedRecordField egressRtrField;
  private IAnnotatedRecordField ingressRtrField;
  private IAnnotatedRecordField egressPopField;
  private IAnnotatedRecordField ingressPopField;
  private IAnnotatedRecordField dropRsnField;
  
  
  /**
   * Constructor for POP Annotation class.
   * @param egressrtr IAnnotatedRecordField for the Egress router.
   * @param ingressrtr IAnnotatedRecordField for the Ingress router.
   * @param egresspop IAnnotatedRecordField for the Egress POP.
   * @param ingresspop IAnnotatedRecordField for the Ingress POP.
   * @param dropRsn IAnnotatedRecordField for the Drop reason.
   */
  public PopAnnotation(IAnnotatedRecordField egressrtr, IAnnotatedRecordField ingressrtr, IAnnotatedRecordField egresspop, IAnnotatedRecordField ingresspop, IAnnotatedRecordField dropRsn) {
	this.egressRtrField = egressrtr;
    this.ingressRtrField = ingressrtr;
	this.egressPopField = egresspop;
	this.ingressPopField = ingresspop;
	this.dropRsnField = dropRsn;
  }

  /**
   * This method annotates the records with the ingress and egress POP of their routers.
   * 
   * @param inputRecord
   * @param annotationRecord
   * @return true if annotation successful, false if record to be dropped
   */
  @Override
  public boolean annotate(Object inputRecord, IAnnotatedRecord annotationRecord) {

	Logger.log(LogLevel.DEBUG,"Begin Input Record :" + inputRecord  + "End Input Record");
    assert state == AnnotationObjectState.INITED : state.toString();
    
    NetflowRecordIdl inRecord = (NetflowRecordIdl) inputRecord;
    // The ingress lookup comes first, so a record missing both POPs is reported with the ingress
    // drop code only.
    Integer ingresspop = popHash.get(annotationRecord.get(ingressRtrField));

    if (ingresspop == null) {
    	Logger.log(LogLevel.WARNING,"DROPPED:POP: No Pop found for ingress router " + annotationRecord.get(ingressRtrField) + " in Record " + inRecord);
    	annotationRecord.set(dropRsnField,LoggingType.DROP_POP_IN.getCode());
    	return false;
    }

    annotationRecord.set(ingressPopField, ingresspop);

    Integer egresspop = popHash.get(annotationRecord.get(egressRtrField));
    if (egresspop == null)
    {
    	Logger.log(LogLevel.WARNING,"DROPPED:POP: No Pop found for egress router " + annotationRecord.get(egressRtrField) + " in Record " + inRecord);
    	annotationRecord.set(dropRsnField,LoggingType.DROP_POP_OUT.getCode());
    	return false;
    }
    annotationRecord.set(egressPopField, egresspop);
    
    Logger.log(LogLevel.DEBUG,"POP Annotation Record :" + annotationRecord);
    return true;
  }

  @Override
  public void init(BufferedReader popfile, String loglevel) throws IOException {
	Logger.setLogLevel(loglevel);
    // Expects lines of the form "router,pop". A line whose numbers do not parse is logged and
    // skipped.
    Pattern p = Pattern.compile("\\s*(\\d*),(\\d*)$");
    Matcher m = p.matcher("");
    int lineNo = 1;
	
	  // Lines with leading whitespace are accepted, but trailing text makes the line invalid and
	  // it is logged and skipped.
	  if(popHash == null){
	    popHash = new HashMap<Integer,Integer>();

	    String line = popfile.readLine();
	    Logger.log(LogLevel.NOTICE, "Reading POP, first line is: " + line);
	    while (line != null) {
	      m.reset(line);
	      if (m.matches()) {
	        try {
	        int router = Integer.parseInt(m.group(1));
	        int pop = Integer.parseInt(m.group(2));
	        Integer popData = popHash.get(router);
	    	  // A router listed twice keeps its first POP.
	    	  if (popData == null) {
	    		  popData = pop;
	    		  popHash.put(router, popData);
	    	  }
	        } catch (NumberFormatException e) {
	          Logger.log(LogLevel.ERROR," POP File Invalid record :" + line);
	        }
	      }
	      else {
	        Logger.log(LogLevel.ERROR," POP File Invalid record :" + line);
	      }
	      line = popfile.readLine();
	      lineNo++;
	      Logger.log(LogLevel.DEBUG,"POP line: " + Integer.toString(lineNo));
	    }    
	    System.gc();
	  }
	  state = AnnotationObjectState.INITED;
  }

}
