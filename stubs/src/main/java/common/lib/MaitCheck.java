/*
 * Stand-in for the outside RMI base interface common.lib.MaitCheck: the liveness probe that
 * MaintThread calls on every server.
 */
package common.lib;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface MaitCheck extends Remote {
	boolean check(String key) throws RemoteException;
}
