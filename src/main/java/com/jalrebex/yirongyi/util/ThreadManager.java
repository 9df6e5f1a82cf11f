/*
 * Gives one shared pool for long-running work. The singleton makes the proxy on the first
 * createLongPool call, and the proxy makes its executor on the first execute call. Both steps are
 * locked, so parallel first calls build only one of each.
 */
package com.jalrebex.yirongyi.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理
 */
public class ThreadManager {

	private static ThreadManager instance = new ThreadManager();
	private ThreadPoolProxy longPool;

	private ThreadManager() {
	}

	public static ThreadManager getInstance() {
		return instance;
	}

	/** 执行耗时任务(联网等)的线程池 */
	public synchronized ThreadPoolProxy createLongPool() {
		if (longPool == null) {
			longPool = new ThreadPoolProxy(5, 5, 5000L);
		}
		return longPool;
	}

	public class ThreadPoolProxy {
		private ThreadPoolExecutor pool;
		private int corePoolSize;
		private int maximumPoolSize;
		private long time;

		public ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long time) {
			this.corePoolSize = corePoolSize;
			this.maximumPoolSize = maximumPoolSize;
			this.time = time;
		}

		/** 执行任务 */
		public synchronized void execute(Runnable runnable) {
			if (pool == null) {
				// Core and maximum are both 5 and the queue is unbounded, so at most five threads
				// run and further tasks wait in the queue. No thread beyond the core is ever made,
				// so the keep-alive time never applies.
				pool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, time,
						TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
			}
			pool.execute(runnable);
		}
	}
}
