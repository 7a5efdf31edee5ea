// Stand-in for Fresco's NetworkFetchProducer: turns a fetched response stream into a pooled buffer.
package com.facebook.imagepipeline.producers;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.memory.ByteArrayPool;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.memory.PooledByteBufferFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public abstract class NetworkFetchProducer<RS extends NfpRequestState> {
    private final PooledByteBufferFactory mPooledByteBufferFactory;
    private final ByteArrayPool mByteArrayPool;

    protected NetworkFetchProducer(PooledByteBufferFactory pooledByteBufferFactory, ByteArrayPool byteArrayPool) {
        mPooledByteBufferFactory = pooledByteBufferFactory;
        mByteArrayPool = byteArrayPool;
    }

    protected abstract RS newRequestState(
            Consumer<CloseableReference<PooledByteBuffer>> consumer, ProducerContext producerContext);

    protected abstract void fetchImage(RS requestState);

    public void produceResults(
            Consumer<CloseableReference<PooledByteBuffer>> consumer, ProducerContext producerContext) {
        fetchImage(newRequestState(consumer, producerContext));
    }

    protected void processResult(RS requestState, InputStream responseData, int responseContentLength,
            boolean propagateIntermediateResults) throws IOException {
        // Both responseContentLength and propagateIntermediateResults are ignored: the whole
        // stream is buffered and one final result is sent, where Fresco can also send intermediate
        // results while reading.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = mByteArrayPool.get(16 * 1024);
        try {
            for (int count; (count = responseData.read(chunk)) != -1; ) {
                out.write(chunk, 0, count);
            }
        } finally {
            mByteArrayPool.release(chunk);
        }
        CloseableReference<PooledByteBuffer> ref =
                CloseableReference.of(mPooledByteBufferFactory.newByteBuffer(out.toByteArray(), out.size()));
        try {
            requestState.getConsumer().onNewResult(ref, true);
        } finally {
            ref.close();
        }
    }

    protected void onFailure(RS requestState, Throwable e, Map<String, String> extraMap) {
        requestState.getConsumer().onFailure(e);
    }
}
