/*
 * Keeps two process-wide single-thread executors that are created when the class loads; tasks
 * passed to execute run one at a time, in submission order, on one worker thread.
 */
package com.qualazo.sm.pro.database2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public abstract class ExecutorHolder
{
    static ExecutorService executor;

    static ScheduledExecutorService scheduler;

    static
    {
        createScheduler();
        createExecutor();
    }

    private static synchronized void createScheduler()
    {
        scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * If the executor field is null, a new one is created under the class lock before the task is
     * queued.
     */
    public static synchronized void execute(Runnable runnable)
    {
        if (executor == null)
        {
            createExecutor();
        }
        executor.execute(runnable);

    }

    private static synchronized void createExecutor()
    {
        executor = Executors.newSingleThreadExecutor();
    }
}
