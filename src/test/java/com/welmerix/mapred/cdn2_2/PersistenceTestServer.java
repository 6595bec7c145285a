package com.welmerix.mapred.cdn2_2;

import com.welmerix.mapred.cdn2_2.dao.BaseAdapter;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import netreflex.messages.StringNameType;
import netreflex.persistence.PersistenceServer;
import netreflex.persistence.PersistenceService;

import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;

/**
 * The stand-in persistence server in this JVM on a free loopback port. The jobs keep ids in static
 * maps (alert thresholds, streams, cdn2_2's IDNameBiMap), so every test of this JVM is served from
 * one id table; the static connection pool is emptied on start and stop.
 */
public final class PersistenceTestServer implements Closeable {

	/**
	 * Static, so ids made through id() stay valid across servers, as the jobs' static maps expect.
	 */
	public static final PersistenceServer HANDLER = new PersistenceServer();
	/** Alert thresholds (cpu, link in, link out, concurrent connections) every test uses. */
	public static final String ALERT_THRESHOLDS = "ac-edge01,90,1000000,1000000,100\nappliance01.example,70,1500,1800,100\n";

	public final int port;
	private final TServer server;

	public PersistenceTestServer() throws Exception {
		// Only the pool is emptied; the id table stays, since the jobs' static maps hold its ids.
		clearPool();
		// Port 0 lets the system pick a free port.
		TServerSocket socket = new TServerSocket(new InetSocketAddress("127.0.0.1", 0));
		port = socket.getServerSocket().getLocalPort();
		server = new TThreadPoolServer(new TThreadPoolServer.Args(socket)
				.processor(new PersistenceService.Processor<PersistenceServer>(HANDLER))
				.protocolFactory(new TBinaryProtocol.Factory()));
		// serve() blocks until stop(); the daemon thread lets the JVM exit without close.
		Thread t = new Thread(server::serve);
		t.setDaemon(true);
		t.start();
	}

	public static int id(String name) {
		// Returns the generic id the shared handler holds for the name, creating it on first use.
		return HANDLER.generateAndPersistString2IdMapping(StringNameType.SNT_GENERIC,
				Collections.singletonList(name)).get(name);
	}

	public static String name(int id) {
		return HANDLER.retrieveId2StringMapping(StringNameType.SNT_GENERIC, Collections.singletonList(id)).get(id);
	}

	/**
	 * conf/cdn2_2/config.xml pointed at this server, with the user's files (GeoIPCity.dat,
	 * ip_prefix.csv, hls_streams.csv, profile_bitrate.csv, alert_thresholds.csv) taken from dir.
	 */
	public File config(File dir) throws Exception {
		String config = new String(Files.readAllBytes(Paths.get("conf/cdn2_2/config.xml")), StandardCharsets.UTF_8)
				.replace("<port>9091<", "<port>" + port + "<");
		for (String f : new String[] { "GeoIPCity.dat", "ip_prefix.csv", "hls_streams.csv", "profile_bitrate.csv", "alert_thresholds.csv" }) {
			// Every listed file is pointed into dir, whether or not the test wrote it.
			config = config.replace("conf/cdn2_2/" + f, new File(dir, f).getPath());
		}
		// Written on every call, replacing any thresholds file already in dir.
		Files.write(new File(dir, "alert_thresholds.csv").toPath(), ALERT_THRESHOLDS.getBytes(StandardCharsets.UTF_8));
		File file = new File(dir, "config.xml");
		Files.write(file.toPath(), config.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Override
	public void close() {
		clearPool();
		server.stop();
	}

	private static void clearPool() {
		try {
			Field f = BaseAdapter.class.getDeclaredField("pool");
			f.setAccessible(true);
			((GenericObjectPool) f.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
