// Stand-in for the Insta server, which can't be had here: keeps the bins and string<->id tables
// it is sent in memory and answers reads and lookups from them. Serves InstaService with
// TBinaryProtocol on a plain socket, as the exporters and InstaAdapter expect, on 127.0.0.1 only.
//   java -cp ... insta.InstaServer PORT
package insta;

import insta.bins.BinTraffic;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import netreflex.messages.Service;
import netreflex.messages.ServiceId;
import netreflex.messages.StringNameType;
import netreflex.persistence.StringIdStore;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;

public class InstaServer implements InstaService.Iface {

	private final StringIdStore strings = new StringIdStore();
	// Bins by bin type, bin class and time stamp; a bin sent again for the same key replaces it.
	private final Map<String, BinTraffic> bins = new HashMap<String, BinTraffic>();

	private static String key(Service binType, String binClass, long timeStamp) {
		return binType + "|" + binClass + "|" + timeStamp;
	}

	private synchronized void store(ServiceId serviceId, String binClass, BinTraffic bin) {
		if (bin == null) {
			return;
		}
		Service binType = serviceId == null ? null : serviceId.getBinType();
		bins.put(key(binType, binClass, bin.getTimeStamp()), bin);
	}

	@Override
	public void persistTrafficBin(ServiceId serviceId, String binClass, BinTraffic bin) {
		store(serviceId, binClass, bin);
	}

	@Override
	public void persistBins(ServiceId serviceId, Map<String, List<BinTraffic>> binsByClass) {
		if (binsByClass == null) {
			return;
		}
		for (Map.Entry<String, List<BinTraffic>> e : binsByClass.entrySet()) {
			if (e.getValue() == null) {
				continue;
			}
			for (BinTraffic bin : e.getValue()) {
				store(serviceId, e.getKey(), bin);
			}
		}
	}

	/** Null (no such bin) reaches the client as a TApplicationException. */
	@Override
	public synchronized BinTraffic retrieveTrafficBin(Service binType, String binClass, long timeStamp) {
		return bins.get(key(binType, binClass, timeStamp));
	}

	@Override
	public Map<String, Integer> generateAndPersistString2IdMapping(StringNameType typeId,
			List<String> names) {
		return strings.generate(typeId, names);
	}

	/** Kept separate by the callers; here it hands out ids the same way. */
	@Override
	public Map<String, Integer> generateAndPersistString2IdMappingNoReserve(StringNameType typeId,
			List<String> names) {
		return strings.generate(typeId, names);
	}

	@Override
	public void persistString2IdMapping(StringNameType typeId, Map<String, Integer> mapping) {
		strings.put(typeId, mapping);
	}

	@Override
	public Map<String, Integer> retrieveString2IdMapping(StringNameType typeId, List<String> names) {
		return strings.lookupNames(typeId, names);
	}

	@Override
	public Map<Integer, String> retrieveId2StringMapping(StringNameType typeId, List<Integer> ids) {
		return strings.lookupIds(typeId, ids);
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("Usage: InstaServer <port>");
			System.exit(2);
		}
		int port = Integer.parseInt(args[0]);
		TServerSocket socket = new TServerSocket(new InetSocketAddress("127.0.0.1", port));
		// A thread per connection: InstaAdapter's pool keeps up to five connections open at once.
		TServer server = new TThreadPoolServer(new TThreadPoolServer.Args(socket)
				.processor(new InstaService.Processor<InstaServer>(new InstaServer()))
				.protocolFactory(new TBinaryProtocol.Factory()));
		System.out.println("InstaServer listening on 127.0.0.1:" + port);
		server.serve();
	}
}
