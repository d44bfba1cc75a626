/*
 * Runs tasks on two single-thread executors held in static fields: scheduler serves execute and
 * schedule, and executor serves executeInBackground. Both are made when the class loads. After
 * shutdownAll, each is recreated lazily by the next call that needs it. All methods synchronize on
 * the class, so a shutdown and a submit cannot interleave.
 */
package com.aldelio.pns;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 *任务执行主要是对newSingleThreadExecutor ,newSingleThreadScheduledExecutor进行关闭;执行;调度;
 */
public abstract class  TaskExecutor {
    static ScheduledExecutorService scheduler;
    static ExecutorService executor;

    static {
        initScheduler();
        initExecutor();
    }
    /**
     * 关闭线程
     */
    public static synchronized void shutdownAll() {
        if (scheduler != null) {
            // shutdown lets tasks already queued finish but accepts no new ones; nulling the field
            // makes the next call build a fresh executor.
            scheduler.shutdown();
            scheduler = null;
        }

        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
    /**
     * @param command 执行的任务
     */
    public static synchronized void execute(Runnable command) {
        if (scheduler == null) {
            initScheduler();
        }
        // Tasks given to execute and schedule share one thread, so they run one at a time in
        // order, and a long task delays the scheduled ones.
        scheduler.execute(command);
    }
    /**
     * 为一个任务按设定时间进行调度
     * @param command 执行的任务
     * @param delayInMs 延时调度的时间
     */
    public static synchronized void schedule(Runnable command, long delayInMs) {
        if (scheduler == null) {
            initScheduler();
        }
        scheduler.schedule(command, delayInMs, TimeUnit.MILLISECONDS);
    }
    /**
     * 初始化一个可重用的单一线程池，无需跟踪的后台任务
     */
    private static synchronized void initScheduler() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
    }


    public static synchronized void executeInBackground(Runnable runnable) {
        if (executor == null) {
            initExecutor();
        }
        executor.execute(runnable);
    }
    /**
     * 创建一个使用单个worker线程的Executor，以无界队列方式来运行该线程,那些需要跟踪的后台任务
     */
    private static synchronized void initExecutor() {
        executor = Executors.newSingleThreadExecutor();
    }


}
