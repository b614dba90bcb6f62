/*
 * Stand-in for the maker's library gnnt.MEBS.IPostRepVOToUI (threadpool.ThreadPoolFactory), which
 * is not available. Written from the callers in this project; only the members they use.
 */
package gnnt.MEBS.IPostRepVOToUI.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes thread pools. */
public class ThreadPoolFactory {

	private ThreadPoolFactory() {
	}

	/**
	 * A pool of corePoolSize..maximumPoolSize threads; idle threads end after keepAliveTime.
	 * The third argument is accepted as the callers pass it (always 100) and not used.
	 */
	public static ThreadPool newDynamicThreadPool(int corePoolSize, int maximumPoolSize, int unused,
			long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
		final AtomicInteger count = new AtomicInteger();
		ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, Math.max(corePoolSize, maximumPoolSize),
				keepAliveTime, unit, workQueue, new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread thread = new Thread(r, "ThreadPool-" + count.incrementAndGet());
						thread.setDaemon(true);
						return thread;
					}
				});
		executor.allowCoreThreadTimeOut(true);
		return new ThreadPool(executor);
	}
}
