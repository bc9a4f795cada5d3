/*
 * Part of the stand-in for the outside RPC package com.<vendor>.map.rpc: holds the answer of one
 * asynchronous task until its caller waits for it.
 */
package com.sogou.map.rpc;

import java.util.concurrent.CountDownLatch;

public class Gather<T> {
	private final CountDownLatch done = new CountDownLatch(1);
	private volatile T response;

	/** Called once by the task; null when the group could not answer. */
	public void complete(T response) {
		this.response = response;
		done.countDown();
	}

	public void waitComplete() {
		try {
			done.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public T getResponse() {
		return response;
	}
}
