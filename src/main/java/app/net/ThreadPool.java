/*
 * Runs submitted tasks on one shared cached thread pool. Idle threads are reused, and each thread
 * is a daemon named ThreadPool, so a pending task never keeps the process alive.
 */
package app.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shared pool for background work (requests, downloads).
 */
public class ThreadPool
{
    private static final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory()
    {
        @Override
        public Thread newThread(Runnable r)
        {
            Thread t = new Thread(r, "ThreadPool");
            t.setDaemon(true);
            return t;
        }
    });

    public static void execute(Runnable r)
    {
        pool.execute(r);
    }
}
