/*
 * Counts how many input records pass or fail validation for a single stream type, chosen by the
 * job's "mode" setting. In setup the mode is lowercased, and the matching validator is fetched by
 * bean name from the inherited springAppContext. Any mode outside the six known ones is rejected.
 * In map each raw value goes to that validator's readRecord along with the reusable record object
 * for that type, and the call emits one (VALID or INVALID, 1) pair per record. In cleanup the same
 * validator gets the task context through collectStats before the base cleanup runs. The mode and
 * validator fields are set only in setup, so map and cleanup depend on it having run first.
 */
package com.welmerix.mapred.example.job.oozie.inputstream.validator;

import collector.adapters.EDRFlowRecordIdl;
import collector.adapters.IpfixFlowRecordIdl;
import collector.adapters.RADIUSFlowRecordIdl;
import collector.adapters.SNMPRecordIdl;
import collector.adapters.TCPFlowRecordIdl;
import collector.adapters.WngSubsRecordIdl;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.annotation.inputstream.validation.InputStreamValidationAnnotation;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.example.cube.WORD_COUNTDimension;
import com.welmerix.mapred.example.cube.WORD_COUNTMeasure;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;

public class Mapper extends com.welmerix.mapred.common.map.Mapper {
    
    private static Logger Logger = new Logger(Mapper.class);
    
    /**
     * These objects are static, so every instance of this class in the task JVM shares them. Each
     * map call overwrites them just before it writes.
     */
    private static DimensionSet dim = WORD_COUNTDimension.newDimensionSet();
    private static MeasureSet ms = WORD_COUNTMeasure.newMeasureSet();
    
    /**
     * The mode is stored lowercased, so "EDR" and "edr" choose the same branch in all three
     * methods.
     */
    protected String mode;
    
    // One validator per input stream type; only the one matching the mode is used
    protected InputStreamValidationAnnotation<EDRFlowRecordIdl> edrValidatorAnnotation;
    protected InputStreamValidationAnnotation<IpfixFlowRecordIdl> ipfixValidatorAnnotation;
    protected InputStreamValidationAnnotation<RADIUSFlowRecordIdl> radiusValidatorAnnotation;
    protected InputStreamValidationAnnotation<SNMPRecordIdl> snmpValidatorAnnotation;
    protected InputStreamValidationAnnotation<TCPFlowRecordIdl> tcpValidatorAnnotation;
    protected InputStreamValidationAnnotation<WngSubsRecordIdl> wngValidatorAnnotation;
    
    /**
     * Each reusable record is filled in place by readRecord. Only the one that matches the mode is
     * ever touched.
     */
    protected EDRFlowRecordIdl edrRecord = new EDRFlowRecordIdl();
    protected IpfixFlowRecordIdl ipfixRecord = new IpfixFlowRecordIdl();
    protected RADIUSFlowRecordIdl radiusRecord = new RADIUSFlowRecordIdl();
    protected SNMPRecordIdl snmpRecord = new SNMPRecordIdl();
    protected TCPFlowRecordIdl tcpRecord = new TCPFlowRecordIdl();
    protected WngSubsRecordIdl wngRecord = new WngSubsRecordIdl();
    
    @Override
    public void setup(Context context) {
        // The base setup runs before the bean lookups below, which read the inherited
        // springAppContext.
        super.setup(context);
        
        Configuration conf = context.getConfiguration();
        
        mode = conf.get("mode").toLowerCase();
        
        // Each mode maps to one bean name, and only that validator field is assigned. The other
        // five stay null, so map and cleanup must branch on the same mode string.
        if (mode.equals("edr")) {
            edrValidatorAnnotation = (InputStreamValidationAnnotation<EDRFlowRecordIdl>) springAppContext.getBean("edrFlowRecordIdlValidatorAnnotation");
            Logger.log(LogLevel.NOTICE, edrValidatorAnnotation);
        } else if (mode.equals("ipfix")) {
            ipfixValidatorAnnotation = (InputStreamValidationAnnotation<IpfixFlowRecordIdl>) springAppContext.getBean("ipfixFlowRecordIdlValidatorAnnotation");
            Logger.log(LogLevel.NOTICE, ipfixValidatorAnnotation);
        } else if (mode.equals("radius")) {
            radiusValidatorAnnotation = (InputStreamValidationAnnotation<RADIUSFlowRecordIdl>) springAppContext.getBean("radiusFlowRecordIdlValidatorAnnotation");
            Logger.log(LogLevel.NOTICE, radiusValidatorAnnotation);
        } else if (mode.equals("snmp")) {
            snmpValidatorAnnotation = (InputStreamValidationAnnotation<SNMPRecordIdl>) springAppContext.getBean("snmpRecordIdlValidatorAnnotation");
            Logger.log(LogLevel.NOTICE, snmpValidatorAnnotation);
        } else if (mode.equals("tcp")) {
            tcpValidatorAnnotation = (InputStreamValidationAnnotation<TCPFlowRecordIdl>) springAppContext.getBean("tcpFlowRecordIdlValidatorAnnotation");
            Logger.log(LogLevel.NOTICE, tcpValidatorAnnotation);
        } else if (mode.equals("wng")) {
            wngValidatorAnnotation = (InputStreamValidationAnnotation<WngSubsRecordIdl>) springAppContext.getBean("wngSubsRecordIdlValidatorAnnotation");
            Logger.log(LogLevel.NOTICE, wngValidatorAnnotation);
        } else {
            // An unknown mode fails the task before it reads any record. The bars around the value
            // make stray whitespace in the setting visible.
            throw new IllegalArgumentException("Invalid mode: |" + mode + "|");
        }
    }
    
    public void map(Object key, Object value, Context context) throws IOException, InterruptedException {
        
        // Setup has already rejected every other mode, so exactly one branch below assigns this
        // flag.
        boolean recordReadFlag = false;
        
        if (mode.equals("edr")) {
            recordReadFlag = edrValidatorAnnotation.readRecord(value, edrRecord);
        } else if (mode.equals("ipfix")) {
            recordReadFlag = ipfixValidatorAnnotation.readRecord(value, ipfixRecord);
        } else if (mode.equals("radius")) {
            recordReadFlag = radiusValidatorAnnotation.readRecord(value, radiusRecord);
        } else if (mode.equals("snmp")) {
            recordReadFlag = snmpValidatorAnnotation.readRecord(value, snmpRecord);
        } else if (mode.equals("tcp")) {
            recordReadFlag = tcpValidatorAnnotation.readRecord(value, tcpRecord);
        } else if (mode.equals("wng")) {
            recordReadFlag = wngValidatorAnnotation.readRecord(value, wngRecord);
        }
        
        // Every input record yields exactly one output pair, so the VALID and INVALID counts add
        // up to the number of records read.
        String word = (!recordReadFlag) ? "INVALID" : "VALID";
            
        WORD_COUNTDimension.WORD.setString(dim, word);
        WORD_COUNTMeasure.COUNT.setLong(ms, 1);
        
        context.write(dim, ms);
    }
    
    @Override
    protected void cleanup(Context context) throws IOException, InterruptedException {
        // The validator gets the context once, after all map calls, so it can report what it
        // gathered across the whole split. This happens before the base cleanup.
        if (mode.equals("edr")) {
            edrValidatorAnnotation.collectStats(context);
        } else if (mode.equals("ipfix")) {
            ipfixValidatorAnnotation.collectStats(context);
        } else if (mode.equals("radius")) {
            radiusValidatorAnnotation.collectStats(context);
        } else if (mode.equals("snmp")) {
            snmpValidatorAnnotation.collectStats(context);
        } else if (mode.equals("tcp")) {
            tcpValidatorAnnotation.collectStats(context);
        } else if (mode.equals("wng")) {
            wngValidatorAnnotation.collectStats(context);
        }
        super.cleanup(context);
    }

}
