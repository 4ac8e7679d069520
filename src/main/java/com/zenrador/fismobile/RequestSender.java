/*
 * Queues requests on one daemon thread, so they run one at a time in the order they were sent, and
 * posts each result to the main looper. A generation counter, guarded by this object's lock, lets
 * reset drop the results of requests sent earlier.
 */
package com.zenrador.fismobile;

import android.os.Handler;
import android.os.Looper;

import com.zenrador.data.ErrorInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;
import com.zenrador.transport.ServiceRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests one after another off the UI thread and hands each RequestResult, a failure
 * included, to its callback on the UI thread.
 */
public class RequestSender {

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "RequestSender");
            // A daemon thread does not keep the process alive on its own.
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private int generation;

    /**
     * Results of requests sent before this call are dropped instead of delivered, those already
     * on their way to the UI thread included.
     */
    public synchronized void reset() {
        generation++;
    }

    public void send(final ServiceRequest request, final RequestCallback callback) {
        final int sentIn;
        synchronized (this) {
            // Example: send records generation 0; if reset raises it to 1 before delivery, the
            // check on the UI thread finds 0 != 1 and the callback never runs.
            sentIn = generation;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                RequestResult result;
                try {
                    result = request.execute();
                } catch (Throwable ex) {
                    result = new RequestResult();
                    result.mErrorInfo = new ErrorInfo(ex);
                }
                final RequestResult delivered = result;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (RequestSender.this) {
                            if (sentIn != generation) {
                                return;
                            }
                        }
                        callback.onResult(delivered);
                    }
                });
            }
        });
    }
}
