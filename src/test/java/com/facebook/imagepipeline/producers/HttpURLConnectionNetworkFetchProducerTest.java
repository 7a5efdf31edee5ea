/*
 * Tests the HttpURLConnection fetch producer against a JDK HttpServer on a free local port. fetch
 * starts a request, and a Recorder consumer captures the bytes, last flag, calling thread or
 * failure, then releases a latch on its first callback. One test checks that two fetches of very
 * different sizes each deliver their own exact bytes off the test thread. The other checks that a
 * 404 status and a stopped server both end in onFailure with no result.
 */
package com.facebook.imagepipeline.producers;

import static org.junit.Assert.*;

import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.memory.ByteArrayPool;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.memory.PooledByteBufferFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HttpURLConnectionNetworkFetchProducerTest {
    private static final byte[] A = {1, 2, 3};
    /**
     * "second, longer image " has 21 ASCII characters, so 4000 repeats give 84,000 bytes, against
     * A's three.
     */
    private static final byte[] B = "second, longer image ".repeat(4000).getBytes();
    private final HttpURLConnectionNetworkFetchProducer producer =
            new HttpURLConnectionNetworkFetchProducer(new PooledByteBufferFactory(), new ByteArrayPool());

    /** Each URL's exact bytes reach its own consumer as the last result, off the caller's thread. */
    @Test
    public void fetchesEachUrlsBytesOffTheCallersThread() throws Exception {
        HttpServer server = start();
        Recorder a = fetch(server, "/a");
        Recorder b = fetch(server, "/b");
        assertArrayEquals(A, a.await());
        assertArrayEquals(B, b.await());
        // The latch opens on the first callback, so exact bytes plus isLast show that the first
        // result already carried the whole body.
        assertTrue(a.isLast && b.isLast && a.thread != Thread.currentThread());
        server.stop(0);
    }

    /** An HTTP error status and an unreachable port reach onFailure and deliver no result. */
    @Test
    public void errorStatusAndUnreachableUrlFail() throws Exception {
        HttpServer server = start();
        Recorder missing = fetch(server, "/missing");
        // Null because the latch was released by onFailure, and onNewResult never filled bytes.
        assertNull(missing.await());
        server.stop(0);
        // After stop, nothing listens on that port any more, so this request fails at connect time
        // rather than with a status.
        Recorder closed = fetch(server, "/a");
        assertNull(closed.await());
        assertTrue(missing.failure != null && closed.failure != null);
    }

    private static HttpServer start() throws Exception {
        // Port 0 lets the system choose a free port; fetch reads the chosen one back through
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] body = path.equals("/b") ? B : A;
            // Path /b returns B with status 200, /missing returns A's bytes with status 404, and
            // every other path returns A with status 200.
            ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        return server;
    }

    private Recorder fetch(HttpServer server, String path) {
        Recorder r = new Recorder();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        // Results arrive later through the Recorder, so callers must call await before reading it.
        producer.produceResults(r, new ProducerContext(Uri.parse(url)));
        return r;
    }

    private static class Recorder implements Consumer<CloseableReference<PooledByteBuffer>> {
        final CountDownLatch done = new CountDownLatch(1);
        byte[] bytes;
        boolean isLast;
        Thread thread;
        Throwable failure;

        @Override
        public void onNewResult(CloseableReference<PooledByteBuffer> result, boolean last) {
            // The bytes are copied out of the pooled buffer inside the callback, so assertions do
            // not depend on the reference after the callback returns.
            bytes = new byte[result.get().size()];
            result.get().read(0, bytes, 0, bytes.length);
            isLast = last;
            thread = Thread.currentThread();
            done.countDown();
        }

        @Override
        public void onFailure(Throwable t) {
            failure = t;
            done.countDown();
        }

        byte[] await() throws InterruptedException {
            // Fails the test after ten seconds with no callback instead of hanging.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return bytes;
        }
    }
}
