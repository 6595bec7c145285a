// Stand-in for the project's own TCustomSocket, which can't be had here: a Thrift TSocket that
// remembers a keep-alive setting and applies it each time the socket is (re)opened, since the
// exporters close and reopen the same transport around every call.
package com.welmerix;

import java.net.Socket;
import java.net.SocketException;

import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransportException;

public class TCustomSocket extends TSocket {

	private boolean keepAlive;

	public TCustomSocket(String host, int port) throws TTransportException {
		super(host, port);
	}

	public void setKeepAlive(boolean on) throws TTransportException {
		keepAlive = on;
		apply();
	}

	@Override
	public void open() throws TTransportException {
		super.open();
		apply();
	}

	private void apply() throws TTransportException {
		// After close() the underlying socket is gone; open() makes a new one and applies the
		// setting again.
		Socket socket = getSocket();
		if (socket == null) {
			return;
		}
		try {
			socket.setKeepAlive(keepAlive);
		} catch (SocketException e) {
			throw new TTransportException(e);
		}
	}
}
