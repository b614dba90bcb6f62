/*
 * Stand-in for the maker's library gnnt.MEBS.IPostRepVOToUI (threadpool.ThreadPool), which is not
 * available. Written from the callers in this project; only the members they use.
 */
package gnnt.MEBS.IPostRepVOToUI.threadpool;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * Runs tasks on pool threads. A task that needs immediate execution, or that the full pool
 * refuses, runs on a thread of its own. After {@link #exit()} new tasks are dropped.
 */
public class ThreadPool {

	private static final String TAG = "ThreadPool";

	private final ThreadPoolExecutor mExecutor;

	ThreadPool(ThreadPoolExecutor executor) {
		mExecutor = executor;
	}

	public void addTask(final Task task) {
		if (task == null) {
			return;
		}
		if (mExecutor.isShutdown()) {
			GnntLog.w(TAG, "thread pool has exited, task dropped");
			return;
		}
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} catch (Throwable t) {
					GnntLog.e(TAG, "task failed: " + t);
				}
			}
		};
		if (task.needExecuteImmediate()) {
			startThread(runnable);
			return;
		}
		try {
			mExecutor.execute(runnable);
		} catch (RejectedExecutionException e) {
			if (mExecutor.isShutdown()) {
				GnntLog.w(TAG, "thread pool has exited, task dropped");
			} else {
				startThread(runnable);
			}
		}
	}

	/** Stops the pool: tasks already added still run (e.g. a logoff sent on exit), new ones are dropped. */
	public void exit() {
		mExecutor.shutdown();
	}

	private static void startThread(Runnable runnable) {
		Thread thread = new Thread(runnable, "ThreadPool-immediate");
		thread.setDaemon(true);
		thread.start();
	}
}
