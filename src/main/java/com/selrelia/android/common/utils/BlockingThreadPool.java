/*
 * Runs submitted tasks on one shared cached thread pool, created on the first execute call.
 * shutdown stops it taking new tasks and drops the reference, so a later execute builds a fresh
 * pool. Both methods are synchronized on the class, so creation and teardown cannot interleave.
 */
package com.selrelia.android.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BlockingThreadPool {

	private static ExecutorService executor;

	private static int CORE_POOL_SIZE = 4;

	private static int MAX_POOL_SIZE = 10;

	private static int KEEP_ALIVE_TIME = 10000;

	public static synchronized void execute(Runnable runnable) {
		try {
			if (executor == null) {
				executor = Executors.newCachedThreadPool();
			}
			
			if (executor != null) {
				executor.execute(runnable);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Error error) {
			error.printStackTrace();
		}
	}

	public static synchronized void shutdown() {
		try {
			if (executor == null || executor.isShutdown()) {
				return ;
			}
			
			executor.shutdown();
			executor = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Error error) {
			error.printStackTrace();
		}
	}
}
