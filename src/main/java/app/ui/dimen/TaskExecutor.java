/*
 * Process-wide holder of four lazily created thread pools, each reached through its own method.
 * They are an unbounded cached pool, a fixed pool of five threads, a scheduled pool with five core
 * threads, and a single-threaded pool. Each pool is created on the first call of its method.
 */
package app.ui.dimen;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    /**
     * Volatile for the double-checked locking in getInstance().
     */
    public static volatile TaskExecutor instance;

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * The shared instance; its execute runs tasks on the fixed pool.
     */
    public static TaskExecutor getExecutor() {
        return getInstance();
    }

    // 可缓存的线程池，对于新任务，如果有空闲线程，则使用空闲线程来处理；如果没有空闲线程，则创建新的线程
    public ExecutorService cachedThreadPool;

    /**
     * Each pool is created lazily under the instance lock, so only one of each is ever made.
     */
    public void executeCached(Runnable command) {
        if (cachedThreadPool == null) {
            synchronized (this) {
                if (cachedThreadPool == null) {
                    cachedThreadPool = Executors.newCachedThreadPool();
                }
            }
        }
        cachedThreadPool.execute(command);
    }

    // 固定数目线程的线程池
    public ExecutorService fixedThreadPool;

    /**
     * At most five tasks run at once; the rest wait in an unbounded queue.
     */
    public synchronized void execute(Runnable command) {
        if (fixedThreadPool == null) {
            fixedThreadPool = Executors.newFixedThreadPool(5);
        }
        fixedThreadPool.execute(command);
    }

    // 支持延迟定时任务的线程池
    public ExecutorService scheduledThreadPool;

    /**
     * Uses plain execute, so tasks start at once with no delay.
     */
    public synchronized void executeScheduled(Runnable command) {
        if (scheduledThreadPool == null) {
            scheduledThreadPool = Executors.newScheduledThreadPool(5);
        }
        scheduledThreadPool.execute(command);
    }

    // 只有1个线程的线程池，可以保证先进先出的执行顺序
    public ExecutorService singleThreadPool;

    public synchronized void executeSingle(Runnable command) {
        if (singleThreadPool == null) {
            singleThreadPool = Executors.newSingleThreadExecutor();
        }
        singleThreadPool.execute(command);
    }
}
