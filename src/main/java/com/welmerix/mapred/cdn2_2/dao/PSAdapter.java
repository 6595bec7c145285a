/*
 * A Thrift client to the persistence service, where each instance owns one socket using the binary
 * protocol and opens it in the constructor. Host and port are static and are read when an adapter
 * is created, so setPersistenceServerInfo has to run before the first adapter is made. Thrift
 * exceptions from remote calls are rethrown as IllegalStateException.
 */
package com.welmerix.mapred.cdn2_2.dao;

import com.welmerix.mapred.cdn2_2.job.LogLevel;
import com.welmerix.mapred.cdn2_2.job.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import netreflex.messages.StringNameType;
import netreflex.persistence.PersistenceService;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class PSAdapter extends BaseAdapter {
	
	
	/**
	 * Until setPersistenceServerInfo is called these are null and -1, and a new socket would use
	 * them.
	 */
	private static String psHost = null;
	private static int psPort = -1;
	
	private TTransport transport = null;
	private PersistenceService.Client psClient = null;
	
	
	/**
	 * The constructor is package-private and called by the pool factory. If opening the socket
	 * fails, the TTransportException propagates and the borrow fails.
	 */
	PSAdapter() throws TTransportException {
		
		Logger.log(LogLevel.NOTICE, "creating socket for " + psHost + " on port " + psPort);
		TSocket socket = new TSocket(psHost, psPort);
		transport = socket;
		psClient = new PersistenceService.Client(new TBinaryProtocol(transport));
		
	    transport.open();
	}
	
	/**
	 * Only adapters created after this call use the new address; adapters already pooled keep
	 * their existing sockets.
	 */
	public static void setPersistenceServerInfo(String host, int port){
		psHost = host;
		psPort = port;
	}	
	
	@Override
	void close() {
		Logger.log(LogLevel.NOTICE, "closing PersistenceService transport for " + psHost + " on port " + psPort);
		transport.close();
		
	}

	
	@Override
	public Map<Integer, String> retrieveId2StringMapping(StringNameType typeId, List<Integer> ids){
		
		Map<Integer,String> map = null;
			
		try {
			map = psClient.retrieveId2StringMapping(typeId, ids);
		} catch (TException e) {
			throw new IllegalStateException(e);
		}
		
		return map;
	}

	@Override
	public Map<String, Integer> generateAndPersistString2IdMapping(StringNameType typeId, String name){
		
    	// The service takes a list of names, so the single name is wrapped in a one-element list.
    	List<String> names = new ArrayList<String>();
    	names.add(name);
		Map<String,Integer> map = null;
				
		try {
			map = psClient.generateAndPersistString2IdMapping(typeId, names);
		} catch (TException e) {
			throw new IllegalStateException(e);
		}
		
		return map;	
	}
	

}
