// Stand-in for the netreflex persistence server, which can't be had here: keeps the string<->id
// tables it is sent in memory and answers lookups from them. Serves PersistenceService with
// TBinaryProtocol on a plain socket, as PSAdapter expects, on 127.0.0.1 only.
//   java -cp ... netreflex.persistence.PersistenceServer PORT
package netreflex.persistence;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;

import netreflex.messages.StringNameType;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;

public class PersistenceServer implements PersistenceService.Iface {

	private final StringIdStore strings = new StringIdStore();

	@Override
	public Map<String, Integer> generateAndPersistString2IdMapping(StringNameType typeId,
			List<String> names) {
		return strings.generate(typeId, names);
	}

	@Override
	public Map<Integer, String> retrieveId2StringMapping(StringNameType typeId, List<Integer> ids) {
		return strings.lookupIds(typeId, ids);
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("Usage: PersistenceServer <port>");
			System.exit(2);
		}
		int port = Integer.parseInt(args[0]);
		TServerSocket socket = new TServerSocket(new InetSocketAddress("127.0.0.1", port));
		// A thread per connection: the adapter pool keeps up to five connections open at once.
		TServer server = new TThreadPoolServer(new TThreadPoolServer.Args(socket)
				.processor(new PersistenceService.Processor<PersistenceServer>(new PersistenceServer()))
				.protocolFactory(new TBinaryProtocol.Factory()));
		System.out.println("PersistenceServer listening on 127.0.0.1:" + port);
		server.serve();
	}
}
