package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;

/**
 * Client socket factory that the exported server hands to its clients inside the stub: sockets
 * with a connect timeout and a read timeout, so a dead server fails a call instead of hanging it.
 */
public class CRMIClientSocketFactory implements RMIClientSocketFactory, Serializable
{
	private static final long serialVersionUID = 1L;
	private static final int CONNECT_TIMEOUT = 5000;
	private static final int READ_TIMEOUT = 60000;

	public Socket createSocket(String host, int port) throws IOException
	{
		Socket socket = new Socket();
		socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
		socket.setSoTimeout(READ_TIMEOUT);
		return socket;
	}

	/** All instances make the same sockets, so RMI may share connections among them. */
	@Override
	public boolean equals(Object o)
	{
		return o != null && o.getClass() == getClass();
	}

	@Override
	public int hashCode()
	{
		return getClass().hashCode();
	}
}
