/*
 * A ThreadPoolExecutor that adds no behaviour of its own. The caller supplies the pool sizes,
 * keep-alive time and the deque used as the work queue.
 */
package cn.com.ad4.quad.download.execute;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The thread pool BiyiStatService runs its DownloadTasks on.
 */
public class DownloadExecutor extends ThreadPoolExecutor {
    public DownloadExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, LinkedBlockingDeque<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }
}
