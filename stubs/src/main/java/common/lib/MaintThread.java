/*
 * Stand-in for the outside RMI client helper common.lib.MaintThread: looks up //<server>/<name>
 * for each server, probes each stub with check, re-probes every few seconds, and hands out the
 * live stubs in turn by call id.
 */
package common.lib;

import java.rmi.Naming;
import java.rmi.Remote;
import java.util.ArrayList;
import java.util.List;

public class MaintThread extends Thread {
	private static final long PERIOD = 5000;

	private final String name;
	private final String[] urls;
	// Last stub found per server, and whether its last probe answered.
	private final Remote[] stubs;
	private final boolean[] alive;

	public MaintThread(String[] servers, String name) {
		super(name + "-maint");
		setDaemon(true);
		this.name = name;
		urls = new String[servers.length];
		for (int i = 0; i < servers.length; i++)
			urls[i] = "//" + servers[i].trim() + "/" + name;
		stubs = new Remote[urls.length];
		alive = new boolean[urls.length];
		probe();
	}

	public void run() {
		while (true) {
			try {
				Thread.sleep(PERIOD);
			} catch (InterruptedException e) {
				return;
			}
			probe();
		}
	}

	/**
	 * A live stub, chosen among the live ones by id. With none alive the servers are probed once
	 * more; if still none answers, the last stub known for server id % n is returned (null if
	 * that server was never found), so the call fails with the caller's RemoteException.
	 */
	public Remote getAlive(long id) {
		List<Remote> live = live();
		if (live.isEmpty()) {
			probe();
			live = live();
		}
		if (!live.isEmpty())
			return live.get((int) (id % live.size()));
		synchronized (this) {
			return urls.length == 0 ? null : stubs[(int) (id % urls.length)];
		}
	}

	private synchronized List<Remote> live() {
		List<Remote> live = new ArrayList<Remote>();
		for (int i = 0; i < urls.length; i++)
			if (alive[i])
				live.add(stubs[i]);
		return live;
	}

	private void probe() {
		for (int i = 0; i < urls.length; i++) {
			Remote stub;
			synchronized (this) {
				// A server that did not answer is looked up afresh: it may be back with a new stub.
				stub = alive[i] ? stubs[i] : null;
			}
			boolean ok = false;
			try {
				if (stub == null)
					stub = Naming.lookup(urls[i]);
				ok = ((MaitCheck) stub).check(name);
			} catch (Exception e) {
				Log.logger.warn("server down: " + urls[i] + " " + e);
			}
			synchronized (this) {
				if (stub != null)
					stubs[i] = stub;
				alive[i] = ok;
			}
		}
	}
}
