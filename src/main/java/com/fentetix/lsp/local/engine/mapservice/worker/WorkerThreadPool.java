/*
 * Lazily creates one shared ThreadPoolExecutor, sized from the "index" resource bundle or from
 * defaults of 1000. It uses a bounded ArrayBlockingQueue, and AbortPolicy rejects tasks once the
 * queue is full and all threads are busy. shutdown stops the pool, but the same instance is still
 * returned by later getInstance calls.
 */
package com.fentetix.lsp.local.engine.mapservice.worker;

import common.lib.Log;

import java.util.ResourceBundle;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WorkerThreadPool {

	private ThreadPoolExecutor executor;
	private static WorkerThreadPool wp = null;
	BlockingQueue<Runnable> queue;
	protected WorkerThreadPool(int alivethreads,int maxthreads,int queuelen)
	{
		queue =  new  ArrayBlockingQueue<Runnable>(queuelen);
		// Idle threads beyond the core count are kept for one hour. Under the ThreadPoolExecutor
		// contract, a maxthreads smaller than alivethreads throws IllegalArgumentException, and so
		// does a queuelen of 0 when ArrayBlockingQueue is created.
		executor = new ThreadPoolExecutor(alivethreads, maxthreads, 1, TimeUnit.HOURS, queue, new ThreadPoolExecutor.AbortPolicy());
		Log.logger.info("Worker ThreadPool alivethreads:"+alivethreads+",maxthreads:"+maxthreads+",searchqueuelen:"+queuelen+",.");
	}

	public static WorkerThreadPool getInstance()
	{
		if (wp == null) {
			int alive=1000;
			int max=1000;
			int queuelen=1000;
			// Keys are parsed in order and the first failure stops parsing. If alivesearchthreads
			// is 50 and maxsearchthreads is missing, the pool gets 50, 1000 and 1000.
			try{
				 alive = Integer.parseInt(ResourceBundle.getBundle("index").getString("alivesearchthreads"));
				 max = Integer.parseInt(ResourceBundle.getBundle("index").getString("maxsearchthreads"));
				 queuelen = Integer.parseInt(ResourceBundle.getBundle("index").getString("searchqueuelen"));
			}
			catch(Exception ex){

		    }
 			wp = new WorkerThreadPool(alive, max, queuelen);
		}

		return wp;
	}

	public void shutdown()
	{
		// Queued and running tasks still finish, but new submissions are rejected.
		executor.shutdown();
	}
}
