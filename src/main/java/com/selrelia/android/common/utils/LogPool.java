/*
 * Runs log-writing tasks on one shared, lazily created cached thread pool, so callers do not wait
 * for a write to finish. Both methods lock the class, so concurrent first calls cannot create two
 * pools.
 */
package com.selrelia.android.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogPool {
    private static ExecutorService executor;

    public static synchronized void writeLog(Runnable runnable) {
        try {
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
            if (executor != null) {
                executor.execute(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    public static synchronized void shutdown() {
        try{
            if (executor != null && !executor.isShutdown()) {
                executor.shutdown();
                // Clearing the field lets the next writeLog build a fresh pool.
                executor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

}
