/*
 * Holds shared executors for background and main-thread work. The cached pool grows on demand and
 * names its threads with a counter shared under a lock on this object. The fixed work pool has
 * CPU_COUNT * 2 + 1 threads and a queue of 128 tasks. The main executor posts each task to the
 * main looper's Handler, so tasks run on the UI thread in the order they were posted.
 */
package com.belvovia.common.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object AddxThreadPools {
    private const val CORE_POOL_SIZE = 1
    private const val MAXIMUM_POOL_SIZE = 20
    private const val BACKUP_POOL_SIZE = 5
    private const val KEEP_ALIVE_SECONDS = 3
    /**
     * Only touched inside the synchronized block in the executor's thread factory, so concurrently
     * created threads each get their own number.
     */
    private var threadCount = 0
    @JvmField
    var executor: ExecutorService = Executors.newCachedThreadPool { r ->
        val n = synchronized(AddxThreadPools) { ++threadCount }
        val t = Thread(r)
        t.name = "TransferThreadPool_Thread$n"
        t
    }
    /**
     * Not used by any executor in this object.
     */
    private val sThreadFactory: ThreadFactory = object : ThreadFactory {
        private val mCount = AtomicInteger(1)
        override fun newThread(r: Runnable): Thread {
            return Thread(r, "AddxThread #" + mCount.getAndIncrement())
        }
    }
    private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
    /**
     * With 4 processors, core and maximum size are both 9, so all 9 threads are created before
     * tasks queue up. A task submitted once 9 are running and 128 are waiting is rejected by the
     * default policy, which throws RejectedExecutionException.
     */
    private val DEFAULT_WORK_EXECUTOR: Executor = ThreadPoolExecutor(
            CPU_COUNT * 2 + 1,
            CPU_COUNT * 2 + 1, 30, TimeUnit.SECONDS,
            LinkedBlockingQueue(128),
            object : ThreadFactory {
                private val mCount = AtomicInteger(1)
                override fun newThread(r: Runnable): Thread {
                    return Thread(r, "AddxThread#" + mCount.getAndIncrement())
                }
            }
    )
    /**
     * Can be called from any thread, because the Handler is bound to the main looper and not to
     * the caller's thread.
     */
    private val DEFAULT_MAIN_EXECUTOR: Executor = object : Executor {
        private val mHandler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            mHandler.post(command)
        }
    }

    fun newScheduledExecutorService(): ScheduledExecutorService {
        // A core size of 0 keeps no idle threads, and each call returns a new pool that the caller
        // must shut down.
        return Executors.newScheduledThreadPool(0)
    }

    fun defaultPool(): Executor {
        return DEFAULT_WORK_EXECUTOR
    }

    fun getDefaultMainExecutor(): Executor {
        return DEFAULT_MAIN_EXECUTOR
    }
}
