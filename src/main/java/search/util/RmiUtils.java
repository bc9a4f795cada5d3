package search.util;

import java.rmi.server.RemoteServer;
import java.rmi.server.ServerNotActiveException;

public class RmiUtils {
	/**
	 * Returns the host of the RMI client being served by the current thread. When no remote call
	 * is active, it prints the stack trace and returns an empty string.
	 */
	public static String getRemoteHost() {
		String ret = "";
		try {
			ret = RemoteServer.getClientHost();
		} catch (ServerNotActiveException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
