/*
 * Implements BaseAdapter over a Thrift binary-protocol socket to InstaService, and it is the type
 * the shared pool creates. setInstaServerInfo must run before the first borrow, because the
 * constructor reads the static host and port and opens the socket at once. A later change reaches
 * only adapters built after it. Both mapping calls forward to the client and rethrow TException as
 * IllegalStateException.
 */
package com.welmerix.mapred.common.dao;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import insta.InstaService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import netreflex.messages.StringNameType;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class InstaAdapter extends BaseAdapter {
	
	static Logger Logger = new Logger (InstaAdapter.class);
	private static String instaHost = null;
	private static int instaPort = -1;
    
	private TTransport transport = null;
	private InstaService.Client instaClient = null;
	
	public static void setInstaServerInfo(String host, int port) {
		instaHost = host;
		instaPort = port;
	}
	
	InstaAdapter() throws TTransportException {
		
		Logger.log (LogLevel.NOTICE, "creating socket for " + instaHost + " on port " + instaPort);
    	transport = new TSocket(instaHost, instaPort);
    	instaClient = new InstaService.Client(
    			new TBinaryProtocol(transport));
        // A failed open throws TTransportException out of the pool's makeObject, and
        // borrowConnection turns it into an IllegalStateException.
        transport.open();
        
	}

	@Override
	void close() {
		Logger.log (LogLevel.NOTICE, "closing InstaService transport for " + instaHost + " on port " + instaPort);
		transport.close();
	}

	@Override
	public Map<Integer, String> retrieveId2StringMapping(
			StringNameType typeId, List<Integer> ids) {
		
		Map<Integer, String> map = null;
		try {
			map = instaClient.retrieveId2StringMapping(typeId, ids);
		} catch (TException e) {
			throw new IllegalStateException(e);
		}
		return map;
	}

	@Override
	public Map<String, Integer> generateAndPersistString2IdMapping(
			StringNameType typeId, String name) {
		
		// The single name is sent as a one-element list, and the reply map is returned unchanged.
		List<String> names = new ArrayList<String>();
		names.add(name);
		Map<String, Integer> map = null;
		try {
			map = instaClient.generateAndPersistString2IdMapping(typeId, names );
		} catch (TException e) {
			throw new IllegalStateException(e);
		}
		return map;
	}
}
