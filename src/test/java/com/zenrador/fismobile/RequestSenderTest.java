/*
 * Exercises RequestSender with hand-made ServiceRequests whose execute can be held on a latch,
 * collecting what reaches the callback in a queue. The single test checks three things in order.
 * Reset discards a result still being computed, and also discards one already posted to the main
 * looper. An exception thrown by execute comes back as a failed result.
 */
package com.zenrador.fismobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenrador.StandInTest;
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

    /**
     * Filled by the callback and read by next(); its emptiness is also how the test checks that
     * nothing was delivered.
     */
    private final BlockingQueue<RequestResult> delivered = new LinkedBlockingQueue<RequestResult>();
    private final RequestCallback callback = new RequestCallback() {
        @Override
        public void onResult(RequestResult result) {
            delivered.add(result);
        }
    };

    /**
     * Builds a request that blocks in execute until release is counted down, or for at most five
     * seconds, then succeeds with the given message. A latch created with count 0 lets it finish
     * at once.
     */
    private static ServiceRequest answering(final String message, final CountDownLatch release) {
        return new ServiceRequest() {
            @Override
            public RequestResult execute() {
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag after catching it, then still returns the
                    // result.
                    Thread.currentThread().interrupt();
                }
                RequestResult result = new RequestResult();
                result.mSuccess = true;
                result.mMessage = message;
                return result;
            }
        };
    }

    /** The next result handed to the callback on the main looper. */
    private RequestResult next() throws Exception {
        // Goes through StandInTest.await, which idles the main looper, so a result posted there is
        // delivered before the poll.
        StandInTest.await(() -> !delivered.isEmpty());
        return delivered.poll();
    }

    @Test
    public void resetDropsEarlierResultsAndFailuresArriveAsResults() throws Exception {
        RequestSender sender = new RequestSender();
        CountDownLatch release = new CountDownLatch(1);
        sender.send(answering("earlier", release), callback);
        // The reset comes while the first request is still held on its latch, so that request's
        // result is only computed after the reset.
        sender.reset();
        sender.send(answering("later", new CountDownLatch(0)), callback);
        release.countDown();
        // The first result delivered is 'later': the 'earlier' one, released after the reset, is
        // not handed over ahead of it.
        assertEquals("later", next().mMessage);

        sender.send(answering("on its way", new CountDownLatch(0)), callback);
        // Spins without idling until something is queued on the main looper, meaning the result
        // has been posted but not yet delivered; at most 500 rounds of 10 ms.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        // Resetting here drops a result that is already waiting on the looper. The idle that
        // follows runs the posted task, and the queue stays empty, with no late 'earlier' either.
        sender.reset();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(delivered.isEmpty());

        sender.send(new ServiceRequest() {
            @Override
            public RequestResult execute() {
                // An exception from execute must not escape; the sender turns it into a failed
                // result whose error message is the exception's message.
                throw new IllegalStateException("no network");
            }
        }, callback);
        RequestResult failed = next();
        assertFalse(failed.mSuccess);
        assertEquals("no network", failed.mErrorInfo.mErrorMessage);
        // Exactly one result arrives per send; the failure is not delivered twice.
        assertTrue(delivered.isEmpty());
    }
}
