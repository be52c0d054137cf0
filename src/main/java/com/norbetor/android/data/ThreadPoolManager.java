/*
 * Lazily builds one shared ThreadPoolManager through double-checked locking on a volatile field,
 * so the first getInstance call creates a fixed pool of six worker threads that callers reach
 * through getExecutor.
 */
package com.norbetor.android.data;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理类
 * 
 *
 */
class ThreadPoolManager {
	private ExecutorService executor;
	private static volatile ThreadPoolManager mThreadPool;
	
	public static ThreadPoolManager getInstance() {
		if (mThreadPool == null) {
			synchronized (ThreadPoolManager.class) {
				if (mThreadPool == null) {
					mThreadPool = new ThreadPoolManager();
				}
			}
		}
		return mThreadPool;
	}
	
	ThreadPoolManager() {
		executor = Executors.newFixedThreadPool(6);
	}
	
	public ExecutorService getExecutor() {
		return executor;
	}
}
