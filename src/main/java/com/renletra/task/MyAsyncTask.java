/*
 * Runs a subclass's doInBackground on a pool thread and reports back through one static Handler.
 * executeOnExecutor moves a task from PENDING to RUNNING, calls onPreExecute on the caller's
 * thread and submits a WorkerFutureTask wrapping a TaskWorker. The worker posts its result as
 * message 1; the handler then calls onPostExecute or onCancelled and marks the task FINISHED. The
 * static pools are shared by all instances. The two built in the static block queue new work at
 * the head and cancel the longest-waiting task when saturated.
 */
package com.renletra.task;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MyAsyncTask<Params, Progress, Result> {
    private static final int CORE_POOL_SIZE = 8;
    private static final int MAXIMUM_POOL_SIZE = 10;
    private static final int KEEP_ALIVE = 1;

    /**
     * 8 core and at most 10 threads, extra threads idle out after 1 second, and a 128-slot
     * head-inserting deque. ThreadPoolRejectionPolicy handles overflow.
     */
    public static final Executor threadPoolExecutor;

    /**
     * Fixed at 4 threads, with a 50-slot head-inserting deque. DownloadRejectionPolicy handles
     * overflow.
     */
    private static final Executor waitDownloadExecutor;

    /**
     * An {@link Executor} that executes tasks one at a time in serial
     * order. This serialization is global to a particular process.
     * 一次执行一个任务的执行器。这种序列化是全局的。
     */
    public static final Executor serialExecutor = new SerialExecutor();

    /**
     * The no-argument Handler constructor binds to the looper of the thread that first initializes
     * this class. Every onPostExecute, onCancelled and onProgressUpdate runs on that thread.
     */
    private static final InternalHandler handler = new InternalHandler();

    private static volatile Executor defaultExecutor = serialExecutor;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int MAXIMUM_DOWNLOAD_POOL_SIZE = 10;
    private static final int DOWNLOAD_KEEP_ALIVE = 1;
    private static final int WAIT_DOWNLOAD_QUEUE_CAPACITY = 20;
    private static final int LOCAL_IO_POOL_SIZE = 4;


    private static final ThreadFactory threadFactory = new DefaultThreadFactory();
    private static final ThreadFactory downloadThreadFactory = new DownloadThreadFactory();
    private static final ThreadFactory localIoThreadFactory = new LocalIoThreadFactory();

    /**
     * Receives the futures cancelled by both rejection policies. Its queue is bounded only by
     * Integer.MAX_VALUE, so those hand-offs in practice are never rejected themselves. Running an
     * already-cancelled FutureTask returns without calling its callable.
     */
    static final Executor cancelExecutor =
            new ThreadPoolExecutor(4, 4, 1, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE),
                    new CancelThreadFactory());

    /**
     * 4 to 10 threads with a FIFO queue of 20. Once the queue is full and 10 threads are busy,
     * DiscardOldestPolicy drops the task at the queue head without cancelling it.
     */
    private static final Executor downloadExecutor = new ThreadPoolExecutor(LOCAL_IO_POOL_SIZE,
            MAXIMUM_DOWNLOAD_POOL_SIZE, DOWNLOAD_KEEP_ALIVE, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(WAIT_DOWNLOAD_QUEUE_CAPACITY),
            localIoThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());

    static {
        //核心池的大小(corePoolSize)
        //当提交一个任务到线程池时，线程池会创建一个线程来执行任务，即使其他空闲的基本线程能够执行新任务也会创建线程，
        //等到需要执行的任务数大于线程池基本大小时就不再创建。默认情况下，调用线程池的prestartAllCoreThreads()方法，线程池会提前创建并启动所有基本线程。
        //最大线程池大小(maximumPoolSize)
        //线程池允许创建的最大线程数。如果队列满了，并且已创建的线程数小于最大线程数，则线程池会再创建新的线程执行任务。值得注意的是，如果使用了无界的任务队列这个参数就没什么效果。
        //线程存活保持时间(keepAliveTime)
        //线程池的工作线程空闲后，保持存活的时间。所以如果任务很多，并且每个任务执行的时间比较短，可以调大时间，提高线程的利用率。
        //任务队列(workQueue)
        //用于保存等待执行的任务的阻塞队列，一般来说，必须要使用有界队列，否则系统容易oom。
        //可以选择如下几个阻塞队列。
        //1.ArrayBlockingQueue:是一个基于数组结构的有界阻塞队列，此队列按 FIFO（先进先出）原则对元素进行排序。
        //2.LinkedBlockingQueue:一个基于链表结构的阻塞队列，此队列按FIFO （先进先出） 排序元素，吞吐量通常要高于ArrayBlockingQueue。
        //静态工厂方法Executors.newFixedThreadPool()使用了这个队列。
        //3.SynchronousQueue:一个不存储元素的阻塞队列。每个插入操作必须等到另一个线程调用移除操作，否则插入操作一直处于阻塞状态，吞吐量通常要高于LinkedBlockingQuene，静态工厂方法Executors.newCachedThreadPool使用了这个队列。
        //4.PriorityBlockingQueue:一个具有优先级的无限阻塞队列。
        //线程池饱和策略
        //当有请求任务添加到线程池中，但是被拒绝了（无空闲线程，并且工作队列已满）。于是可能跑出 RejectedExecutionException
        //1.AbortPolicy:（默认的）失败，直接抛出异常
        //2.DiscardPolicy:丢弃任务
        //3.DiscardOldestPolicy:丢弃队列最前面的任务，然后重新尝试执行任务（重复此过程）。
        //4.CallerRunsPolicy:只要线程池没有关闭的话，则使用调用线程直接运行任务。一般并发比较小，性能要求不高，不允许失败。但是，由于调用者自己运行任务，
        // 如果任务提交速度过快，可能导致程序阻塞，性能效率上必然的损失。
        threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(128) {
                    // ThreadPoolExecutor.execute queues through offer, so redirecting it to
                    // offerFirst makes waiting work run newest-first. Threads beyond the 8 core
                    // ones start only once all 128 slots are full, because only then does offer
                    // fail.
                    @Override
                    public boolean offer(Runnable e) {//向队里中添加Runnable
                        return super.offerFirst(e);
                    }
                },
                threadFactory, new ThreadPoolRejectionPolicy());

        waitDownloadExecutor = new ThreadPoolExecutor(4, 4, 1, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(50) {
                    // Same head insertion as above, so this pool also takes its newest waiting
                    // task first.
                    @Override
                    public boolean offer(Runnable e) {//向队首添加Runnable
                        return super.offerFirst(e);
                    }
                },
                downloadThreadFactory, new DownloadRejectionPolicy());

    }


    private final WorkerCallable<Params, Result> worker;
    private final FutureTask<Result> future;

    private volatile Status status = Status.PENDING;

    /**
     * Set by TaskWorker.call when the worker starts. finish posts a result only if the worker
     * never ran, such as a task cancelled while still queued. This keeps a task that did run from
     * being posted twice.
     */
    final AtomicBoolean taskInvoked = new AtomicBoolean();

    /**
     * Each instance owns exactly one worker and one future. A FutureTask runs only once, which is
     * why executeOnExecutor refuses a second call.
     */
    public MyAsyncTask() {
        worker = new TaskWorker(this);

        future = new WorkerFutureTask(this, worker);
    }

    final void finish(Result result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    /**
     * Wraps the result in a one-element data array and queues message 1 to the handler. It returns
     * the result unchanged so TaskWorker.call can use it as the future's value.
     */
    final Result postResult(Result result) {
        @SuppressWarnings("unchecked")
        Message message = handler.obtainMessage(1, new AsyncTaskResult<>(this, result));
        message.sendToTarget();
        return result;
    }

    protected void onPreExecute() {
    }

    @SuppressWarnings({"UnusedDeclaration"})
    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * The default delegates to the no-argument version, so a subclass may override either one.
     */
    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return future.isCancelled();
    }

    public final MyAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec,
                                                                         Params... params) {
        // A RUNNING or FINISHED task throws IllegalStateException, so each instance can be
        // executed only once.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        // Set before onPreExecute, so an executeOnExecutor call made from inside onPreExecute
        // already sees RUNNING and throws.
        status = Status.RUNNING;

        onPreExecute();

        // Stored before submission. Handing the future to an executor makes this write visible to
        // the worker thread that later reads it.
        worker.params = params;

        exec.execute(future);

        return this;
    }


    /**
     * Runs on the handler's thread. A task cancelled after doInBackground returned still goes to
     * onCancelled with the computed result, because isCancelled checks the future, not whether a
     * result exists.
     */
    private void finishTask(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }

        status = Status.FINISHED;
    }


    public enum Status {
        PENDING,
        RUNNING,
        FINISHED,
    }


    /**
     * params is filled by executeOnExecutor just before the future is submitted, and
     * TaskWorker.call reads it.
     */
    abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    /**
     * Runs at most one submitted task at a time, on threadPoolExecutor. execute adds at the head
     * and scheduleNext polls the head, so the newest waiting task runs next. Example: while A
     * runs, submitting B then C runs C before B.
     */
    static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
        Runnable active;

        /**
         * Synchronized with scheduleNext so active and tasks change together. A task starts here
         * only when nothing is active; otherwise the finishing SerialRunnable starts the next one.
         */
        public synchronized void execute(final Runnable r) {
            tasks.addFirst(new SerialRunnable(this, r));

            if (active == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                threadPoolExecutor.execute(active);
            }
        }
    }

    /**
     * Dispatches on what: 1 gives data[0] to finishTask, 2 gives the whole array to
     * onProgressUpdate, and any other code is ignored.
     */
    private static class InternalHandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            AsyncTaskResult result = (AsyncTaskResult) msg.obj;
            switch (msg.what) {
                case 1:
                    //noinspection unchecked
                    result.task.finishTask(result.data[0]);
                    break;
                case 2:
                    //noinspection unchecked
                    result.task.onProgressUpdate(result.data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Varargs store a single result as a one-element array, which is why message 1 reads data[0].
     */
    private static class AsyncTaskResult<Data> {
        final MyAsyncTask task;
        final Data[] data;

        AsyncTaskResult(MyAsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

}
