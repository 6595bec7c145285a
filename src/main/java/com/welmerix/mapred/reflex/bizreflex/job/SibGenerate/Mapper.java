/*
 * Classifies netflow records by whether the exporting router is the egress router for the flow's
 * destination, and emits byte counts keyed by router, output interface and that classification.
 * setup builds the serializer and loads lookup data into static fields. The EibAnnotation, the
 * router name-to-id map and the core-to-edge adjacency are loaded only while eibAnnotation is
 * still null, while the local AS set is extended on every setup. Each map call deserializes one
 * record, validates the exporter and prorating, and looks up the destination in the exporter's
 * prefix trie. It writes a row only when a router type is decided, and it relies on state that
 * setup prepares.
 */
package com.welmerix.mapred.reflex.bizreflex.job.SibGenerate;

import collector.adapters.NetflowRecordIdl;

import com.welmerix.MemSerializer;
import com.welmerix.SerializeProtocol;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.trie.BaseTrie;
import com.welmerix.mapred.common.trie.IpToInt;
import com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields;
import com.welmerix.mapred.reflex.bizreflex.common.IbFileList;
import com.welmerix.mapred.reflex.bizreflex.cube.SibDataDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.SibDataMeasure;
import com.welmerix.mapred.reflex.common.MapRedCommonFunctions;
import com.welmerix.mapred.reflex.common.annotation.EibAnnotation;
import com.welmerix.mapred.reflex.common.annotation.FileParser;
import com.welmerix.mapred.reflex.common.annotation.Global_Info;
import com.welmerix.mapred.reflex.common.annotation.RouterType;
import com.welmerix.mapred.reflex.common.annotation.SibAnnotation;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {
    static Logger Logger = new Logger(Mapper.class);
    protected Integer exporterId;
    protected String netflowType = null;
    protected String mapTaskId = null;
    /**
     * Static, so it is shared by mapper instances in one JVM. Null marks "not yet loaded" in setup
     * and is restored after an IOException, letting a later setup retry.
     */
    protected static EibAnnotation eibAnnotation = null;
    protected NetflowRecordIdl netflow = new NetflowRecordIdl();
    protected static final int SERIALIZER_MEM_SIZE = 10240;
    /**
     * Stays null when netflowType is neither "binaryCompact" nor "binary", and is passed to the
     * deserializer as is.
     */
    protected MemSerializer<NetflowRecordIdl> memS = null;
    /**
     * Scratch buffer for deserialization, sized to match the serializer memory.
     */
    protected byte[] recbytes = new byte[SERIALIZER_MEM_SIZE];
    private DimensionSet SibData_key = SibDataDimension.newDimensionSet();
    private MeasureSet SibData_val = SibDataMeasure.newMeasureSet();
    /**
     * AS numbers parsed from "mapred.defaultas"; a destination AS in this set takes the local-AS
     * branch in netflow_mapper.
     */
    private static HashSet<Integer> localAsSet = new HashSet<Integer>();
    protected boolean proratingEnabled = true;
	/**
	 * Maps a router id to the ids listed with it in the core-to-edge file. Only the
	 * first-column-to-second-column direction is stored.
	 */
	private static HashMap<Integer, HashSet<Integer>> rtrTortr = new HashMap<Integer, HashSet<Integer>>();

    @Override
    protected void cleanup(org.apache.hadoop.mapreduce.Mapper.Context context) {
        // Cleans up the shared static annotation, which other instances in the same JVM also hold.
        eibAnnotation.cleanup();
        Logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
    }

    @Override
    public void setup(org.apache.hadoop.mapreduce.Mapper.Context context) {

        Configuration conf = context.getConfiguration();

        mapTaskId = conf.get("mapred.task.id");
        netflowType = conf.get("com.welmerix.netflowType");
        // The key is read without a default; if it is absent, netflowType is null and this call
        // throws NullPointerException.
        if (netflowType.equalsIgnoreCase("binaryCompact")) {
            Logger.log(LogLevel.NOTICE, "MemSerializer for compact netflowrecord being used");
            memS = new MemSerializer<NetflowRecordIdl>(SERIALIZER_MEM_SIZE, SerializeProtocol.T_COMPACT);
        } else if (netflowType.equalsIgnoreCase("binary")) {
            Logger.log(LogLevel.NOTICE, "MemSerializer for non-compact netflowrecord being used");
            memS = new MemSerializer<NetflowRecordIdl>(SERIALIZER_MEM_SIZE);
        }
        proratingEnabled = conf.getBoolean("mapred.proratingEnabled", true);
        String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");

        // The override is applied to this class's logger and is also passed to eibAnnotation.init
        // below.
        if (overrideLogLevel != null) {
            Logger.setLogLevel(overrideLogLevel);
        }
        FileSystem fs;
        try {
            fs = FileSystem.get(conf);

            try {
                // Ensures the cache files are read once per JVM while the load succeeds.
                if (eibAnnotation == null) {
                    eibAnnotation = new EibAnnotation(BRAnnotatedRecordFields.EgressRtr, BRAnnotatedRecordFields.IngressRtr,
                            BRAnnotatedRecordFields.eibRouter, BRAnnotatedRecordFields.dropRsnCode,
                            new DataInputStream(new BufferedInputStream(
                                    fs.open(new Path(new URI(conf.get(IbFileList.EIB.getKey()))))))); 

                    BufferedReader routeridfile = new BufferedReader(
                            new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.NAMEID.getKey()))))));
                    eibAnnotation.init(null, overrideLogLevel);
                    // routerIdMap must be filled before parseCore2Edge, which resolves router
                    // names through it; an already filled map is kept.
                    if (SibAnnotation.routerIdMap == null) {
                        SibAnnotation.routerIdMap = FileParser.parseNameID(routeridfile);
                    }
		    parseCore2Edge(new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf .get(IbFileList.CORETOEDGE.getKey())))))));    
		}
            } catch (IOException e2) {
                // Resetting to null lets a later setup retry the load, and the RuntimeException
                // fails this task.
                Logger.log(LogLevel.ERROR, "Error opening distributed cache file:" + e2.toString());
                e2.printStackTrace();
                eibAnnotation = null;
                throw new RuntimeException("Error opening distributed cache file", e2);
            } catch (URISyntaxException e1) {
                // A malformed cache URI is only logged, and setup carries on without the data that
                // URI would have loaded.
                Logger.log(LogLevel.ERROR, e1.getMessage());
                e1.printStackTrace();
            }
        } catch (IOException e) {
            // A failure to get the file system is only printed; loading the AS set below still
            // runs.
            e.printStackTrace();
        }
        // An empty default yields an empty local AS set.
        String asList = conf.get("mapred.defaultas", "");
        loadAsSet(asList);
        Logger.log(LogLevel.NOTICE, "Starting new map task id: " + mapTaskId);
    }

    /**
     * Tokens are not trimmed: "100, 200,abc" adds 100, and both " 200" and "abc" fail parseInt and
     * are logged as invalid.
     */
    private void loadAsSet(String s) {
        StringTokenizer tokenizer = new StringTokenizer(s, ",");
        while (tokenizer.hasMoreTokens()) {
            String as = tokenizer.nextToken();
            try {
                localAsSet.add(Integer.parseInt(as));
                Logger.log(LogLevel.NOTICE, " Adding as to local as list ", as);
            } catch (NumberFormatException e) {
                Logger.log(LogLevel.ERROR, " Inavlid As in localAsList ", as);
            }
        }

    }
    /**
     * Each line is matched as "name,name". The greedy first group takes everything up to the last
     * comma, so "a,b,c" gives r1 "a,b" and r2 "c". Leading whitespace is skipped, but trailing
     * whitespace stays in r2.
     */
    private void parseCore2Edge(BufferedReader file) throws IOException {

        Pattern p = Pattern.compile("\\s*(.*),(.*)$");
        Matcher m = p.matcher("");
        String line;
        for (line = file.readLine(); line != null; line = file.readLine()) {   
            m = p.matcher(line);
            if (m.matches()) {
                String r1 = m.group(1);
                String r2 = m.group(2);
                
                Integer r1id = SibAnnotation.routerIdMap.get(r1);
                Integer r2id = SibAnnotation.routerIdMap.get(r2);
                
                // Both names must resolve to ids. A repeated pair collapses in the set.
                if((r1id != null) && (r2id != null))
                {
                	if(rtrTortr.get(r1id) == null)
                	{
                		rtrTortr.put(r1id, new HashSet<Integer>());
                	}
                	rtrTortr.get(r1id).add(r2id);
                }
                else
                	Logger.log(LogLevel.ERROR," Invalid entry in coretoedge file ( router id not defined ) : ",line);
                
            } else
                Logger.log(LogLevel.ERROR," Invalid entry in coretoedge file : ",line);
        }

    }
    /**
     * Each early return drops the record; the validation helpers receive the logger for reporting.
     */
    public void netflow_mapper(Object value, org.apache.hadoop.mapreduce.Mapper.Context context)
            throws IOException, InterruptedException {

        RouterType type = RouterType.Unknown;
        BaseTrie<Global_Info.RouterData> routerTrie = null;
        if (!MapRedCommonFunctions.deseriealizeNetflow(netflow, value, recbytes, memS, Logger))
            return;

	   if (!MapRedCommonFunctions.getValidateExporterId(netflow, SibAnnotation.routerIdMap, Logger))
               return;
	   exporterId = netflow.getExporter_id();   
       netflow.setExporter_id(exporterId);
       if (!MapRedCommonFunctions.validateProrating(netflow, proratingEnabled, Logger))
            return;

        // Converted with htonl before the lookup, which uses the full 32-bit address.
        int dstIP = IpToInt.htonl(netflow.getDstaddr());
	 // The trie map is keyed by the exporter id narrowed to short.
	 routerTrie = EibAnnotation.prefixTrie.get(exporterId.shortValue());

        // Outcomes: a local destination AS with the exporter as egress gives PsudoCustomer, and
        // with another egress the record is dropped. A non-local AS with the exporter as egress
        // gives CustomerFacing. A non-local AS whose egress router is in the exporter's
        // core-to-edge set also gives PsudoCustomer; any other case stays Unknown and writes
        // nothing.
        if (routerTrie != null) {
            Global_Info.RouterData rtrdata = routerTrie.trieGetData(dstIP, (byte)32);
            if (rtrdata == null) {
                Logger.log(LogLevel.DEBUG, " NO ENTRY IN TRIE for exorter ", exporterId, " in = " , netflow.getInput(), " out = " , netflow.getOutput(), " with destIP ", IpToInt.convertBack(dstIP));
                return;
            }
            //check if its the customer facing
            if(localAsSet.contains(rtrdata.dstAS))
            {
            	if(rtrdata.router != exporterId) {
            		Logger.log(LogLevel.DEBUG, " Local as ", rtrdata.dst2HopAS , " for exporter id ", exporterId, " egress router",rtrdata.router, " with destIP ", IpToInt.convertBack(dstIP));
                    return;
            	}
            	type = RouterType.PsudoCustomer;
            }
            else
            {
            	if(rtrdata.router != exporterId) {
            		Logger.log(LogLevel.DEBUG, "NOT CUSTOMER FACING exorter ", exporterId, " actual egress ",rtrdata.router, " in = " , netflow.getInput(), " out = " , netflow.getOutput(), " with destIP ", IpToInt.convertBack(dstIP));
            		HashSet<Integer> RtrSet = rtrTortr.get(exporterId);
            	                    	    
            		if (RtrSet != null)
            		{
            			// A linear scan that only tests whether the egress router is in the
            			// exporter's connected set.
            			for(int rtr : RtrSet) {
            				if(rtr == rtrdata.router) {
            					type = RouterType.PsudoCustomer;
            					break;
            				}
            			}
            		}
            		else {
                        Logger.log(LogLevel.DEBUG, "NO CONNECTED ROUTER FOR ", exporterId);
            		}
            		
            	}
            	else {
            		type = RouterType.CustomerFacing;
            		Logger.log(LogLevel.DEBUG, "FOUND CUSTOMER FACING exorter ", exporterId, " actual egress ",rtrdata.router, " in = " , netflow.getInput(), " out = " , netflow.getOutput(), " with destIP ", IpToInt.convertBack(dstIP));
            	}
            }
        }
	else {
        Logger.log(LogLevel.DEBUG, " NO TRIE for router ",exporterId);
	}
        // Unknown covers a missing trie and an egress router not connected to the exporter;
        // neither case writes anything.
        if (type != RouterType.Unknown)
        {
        	// The key and value holders are reused for every write. The measure carries the
        	// record's byte count, and the key carries the record's router name and output
        	// interface.
        	SibDataMeasure.TTS_B.setLong(SibData_val, netflow.getDOctets());
            		
        	SibDataDimension.Router.setString(SibData_key, netflow.getRouter());
        	SibDataDimension.Interface.setLong(SibData_key, netflow.getOutput());
            SibDataDimension.InterfaceType.setString(SibData_key, type.getValString());
            context.write(SibData_key, SibData_val);
        }
        
    }

    @Override
    public void map(Object key, Object value, org.apache.hadoop.mapreduce.Mapper.Context context)
            throws IOException, InterruptedException {

        // The input key is ignored; only the record value is processed.
        netflow_mapper(value, context);

    }
}
