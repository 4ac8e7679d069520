package com.zenrador.fismobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;
import com.zenrador.transport.ServiceRequest;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {

    private final BlockingQueue<RequestResult> delivered = new LinkedBlockingQueue<RequestResult>();
    private final RequestCallback callback = new RequestCallback() {
        @Override
        public void onResult(RequestResult result) {
            delivered.add(result);
        }
    };

    private static ServiceRequest answering(final String message, final CountDownLatch release) {
        return new ServiceRequest() {
            @Override
            public RequestResult execute() {
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                RequestResult result = new RequestResult();
                result.mSuccess = true;
                result.mMessage = message;
                return result;
            }
        };
    }

    @Test
    public void resetDropsEarlierResultsAndFailuresArriveAsResults() throws Exception {
        RequestSender sender = new RequestSender();
        CountDownLatch release = new CountDownLatch(1);
        sender.send(answering("earlier", release), callback);
        sender.reset();
        sender.send(answering("later", new CountDownLatch(0)), callback);
        release.countDown();
        assertEquals("later", delivered.poll(5, TimeUnit.SECONDS).mMessage);

        sender.send(new ServiceRequest() {
            @Override
            public RequestResult execute() {
                throw new IllegalStateException("no network");
            }
        }, callback);
        RequestResult failed = delivered.poll(5, TimeUnit.SECONDS);
        assertFalse(failed.mSuccess);
        assertEquals("no network", failed.mErrorInfo.mErrorMessage);
        assertTrue(delivered.isEmpty());
    }
}
