/*
 * Downloads image bytes over plain HttpURLConnection on a fixed pool of three background threads
 * that each instance of this producer creates. The inherited framework calls newRequestState to
 * wrap a consumer and context, then calls fetchImage with that state. fetchImage only queues work
 * and returns at once. On a pool thread, the request URI is opened and its response stream goes to
 * the inherited processResult, and any exception goes to onFailure instead.
 */
package com.facebook.imagepipeline.producers;

import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.memory.ByteArrayPool;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.memory.PooledByteBufferFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class HttpURLConnectionNetworkFetchProducer extends NetworkFetchProducer<NfpRequestState> {
    /**
     * Each producer instance builds its own pool. The forward reference compiles because the count
     * is a static compile-time constant.
     */
    private final Executor mExecutor = Executors.newFixedThreadPool(NUM_NETWORK_THREADS);
    private static final int NUM_NETWORK_THREADS = 3;

    public HttpURLConnectionNetworkFetchProducer(PooledByteBufferFactory pooledByteBufferFactory, ByteArrayPool byteArrayPool) {
        super(pooledByteBufferFactory, byteArrayPool);
    }


    @Override
    protected NfpRequestState newRequestState(Consumer<CloseableReference<PooledByteBuffer>> consumer, ProducerContext producerContext) {
        return new NfpRequestState(consumer, producerContext);
    }

    @Override
    protected void fetchImage(final NfpRequestState requestState) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                try {
                    Uri imageUri = requestState.getUri();
                    // A URI whose scheme does not give an HTTP connection fails this cast, and the
                    // catch below sends that to onFailure.
                    urlConnection = (HttpURLConnection) new URL(imageUri.toString()).openConnection();
                    // For an HTTP error status (400 and above), getInputStream throws, so such
                    // responses take the failure path rather than reaching processResult.
                    InputStream content = urlConnection.getInputStream();
                    processResult(requestState, content, 0, false);
                } catch (Exception e) {
                    onFailure(requestState, e, null);
                } finally {
                    // The connection is disconnected only after processResult returns or an
                    // exception is caught, so the stream stays open for the whole of that call.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        });
    }
}
