/*
 * Has the same adapter shape as InstaAdapter, but is backed by a PersistenceService client over a
 * Thrift TSocket with the binary protocol. Its constructor is package-private, so only code in
 * this package can create one, and the constructor connects immediately. Each remote call wraps a
 * single name or the given id list and rethrows Thrift errors unchecked.
 */
package com.welmerix.mapred.common.dao;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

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
	
	static Logger Logger = new Logger (PSAdapter.class);
	private static String psHost = null;
	private static int psPort = -1;
    
	private TTransport transport = null;
	private PersistenceService.Client psClient = null;
	
	/**
	 * Must be called before any adapter is constructed, or the socket is built from the defaults
	 * null and -1.
	 */
	public static void setPersistenceServerInfo(String host, int port) {
		psHost = host;
		psPort = port;
	}
	
	PSAdapter() throws TTransportException {
		
		Logger.log (LogLevel.NOTICE, "creating socket for " + psHost + " on port " + psPort);
    	transport = new TSocket(psHost, psPort);
    	psClient = new PersistenceService.Client(
    			new TBinaryProtocol(transport));
        transport.open();
        
	}

	@Override
	void close() {
		Logger.log (LogLevel.NOTICE, "closing PersistenceService transport for " + psHost + " on port " + psPort);
		transport.close();
	}

	@Override
	public Map<Integer, String> retrieveId2StringMapping(
			StringNameType typeId, List<Integer> ids) {
		
		Map<Integer, String> map = null;
		try {
			// A TException becomes an IllegalStateException with the original exception kept as
			// its cause.
			map = psClient.retrieveId2StringMapping(typeId, ids);
		} catch (TException e) {
			throw new IllegalStateException(e);
		}
		return map;
	}

	@Override
	public Map<String, Integer> generateAndPersistString2IdMapping(
			StringNameType typeId, String name) {
		
		List<String> names = new ArrayList<String>();
		names.add(name);
		Map<String, Integer> map = null;
		try {
			map = psClient.generateAndPersistString2IdMapping(typeId, names);
		} catch (TException e) {
			throw new IllegalStateException(e);
		}
		return map;
	}
}
