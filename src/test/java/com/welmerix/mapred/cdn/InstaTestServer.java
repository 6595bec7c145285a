package com.welmerix.mapred.cdn;

import com.welmerix.mapred.common.dao.BaseAdapter;
import com.welmerix.mapred.common.dao.IDNameBiMap;

import insta.InstaServer;
import insta.InstaService;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;

import netreflex.messages.StringNameType;

import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;

/**
 * The stand-in Insta server in this JVM on a free loopback port. InstaAdapter's connection pool and
 * IDNameBiMap's cache are static, so both are emptied on start and stop: no test reaches a server
 * another test stopped or reads ids another server gave.
 */
public final class InstaTestServer implements Closeable {

	public final InstaServer handler = new InstaServer();
	public final int port;
	private final TServer server;

	public InstaTestServer() throws Exception {
		// Reset before binding, so nothing left by the previous test reaches this server.
		reset();
		// Port 0 lets the system pick a free port, read back before serving.
		TServerSocket socket = new TServerSocket(new InetSocketAddress("127.0.0.1", 0));
		port = socket.getServerSocket().getLocalPort();
		server = new TThreadPoolServer(new TThreadPoolServer.Args(socket)
				.processor(new InstaService.Processor<InstaServer>(handler))
				.protocolFactory(new TBinaryProtocol.Factory()));
		// serve() blocks until stop(); the daemon thread lets the JVM exit even if close is never
		// reached.
		Thread t = new Thread(server::serve);
		t.setDaemon(true);
		t.start();
	}

	/** The name the server gave this generic id. */
	public String name(long id) {
		// Asks the handler directly, not over the socket; the id must fit in an int.
		return handler.retrieveId2StringMapping(StringNameType.SNT_GENERIC,
				Collections.singletonList((int) id)).get((int) id);
	}

	@Override
	public void close() {
		reset();
		server.stop();
	}

	private static void reset() {
		try {
			Field f = BaseAdapter.class.getDeclaredField("pool");
			f.setAccessible(true);
			((GenericObjectPool) f.get(null)).clear();
			// Both directions of the map are emptied, so neither keeps a stale pair.
			for (String cache : new String[] { "nameIdMap", "idNameMap" }) {
				f = IDNameBiMap.class.getDeclaredField(cache);
				f.setAccessible(true);
				((Map<?, ?>) f.get(IDNameBiMap.getInstance())).clear();
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
