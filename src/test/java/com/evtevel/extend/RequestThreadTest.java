package com.evtevel.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The payment plugins' asynchronous HTTP request (DYUtility.unzipAsync → RequestThread). */
@RunWith(RobolectricTestRunner.class)
public class RequestThreadTest {
    private LoopbackHttp http;

    /** What the request thread hands back. */
    static final class Answer implements RequestCallback {
        final CountDownLatch done = new CountDownLatch(1);
        String result;
        Exception error;

        @Override
        public void onSuccess(String result) {
            this.result = result;
            done.countDown();
        }

        @Override
        public void onError(Exception exception) {
            this.error = exception;
            done.countDown();
        }

        Answer await() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void startServer() throws IOException {
        http = new LoopbackHttp();
        // An order server: answers with the order for the query it got.
        http.handle("/order", exchange -> LoopbackHttp.answer(exchange, 200,
                "{\"order\":\"" + exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + "\"}"));
        http.handle("/slow", exchange -> {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException ignored) {
            }
            LoopbackHttp.answer(exchange, 200, "late");
        });
        http.handle("/broken", exchange -> LoopbackHttp.answer(exchange, 500, "down"));
    }

    @After
    public void stopServer() {
        http.close();
    }

    @Test
    public void getRequestAnswersOnItsThread() throws Exception {
        Answer answer = new Answer();
        DYUtility.unzipAsync(http.url("/order"), "pay=wx&data=abc", "GET", 13, answer);
        assertEquals("{\"order\":\"GET pay=wx&data=abc\"}", answer.await().result);
        assertNull(answer.error);
    }

    @Test
    public void timeoutAndServerErrorEndInOnError() throws Exception {
        Answer slow = new Answer();
        long start = System.nanoTime();
        DYUtility.unzipAsync(http.url("/slow"), "", "GET", 1, slow);
        assertTrue(slow.await().error instanceof SocketTimeoutException);
        assertTrue(System.nanoTime() - start < TimeUnit.MILLISECONDS.toNanos(2900));

        Answer broken = new Answer();
        DYUtility.unzipAsync(http.url("/broken"), "", "GET", 13, broken);
        assertTrue(broken.await().error instanceof IOException);
        assertNull(broken.result);
    }
}
