/*
 * A process-wide singleton that runs submitted tasks one at a time, in submission order, on a
 * single background thread.
 */
package com.galvivia.ptparams.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * @类名称: RunnableManager
 * @类描述: 在后台线程执行任务
 */
public class RunnableManager {
	private static final RunnableManager INSTANCE = new RunnableManager();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static RunnableManager getInstance() {
		return INSTANCE;
	}

	public void submit(Runnable task) {
		// An exception from a task stays in the discarded Future and does not stop later tasks.
		executor.submit(task);
	}
}
