// Stand-in for Fresco's network fetch request state: the consumer and context of one fetch.
package com.facebook.imagepipeline.producers;

import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.memory.PooledByteBuffer;

public class NfpRequestState {
    private final Consumer<CloseableReference<PooledByteBuffer>> mConsumer;
    private final ProducerContext mContext;

    public NfpRequestState(Consumer<CloseableReference<PooledByteBuffer>> consumer, ProducerContext context) {
        mConsumer = consumer;
        mContext = context;
    }

    public Consumer<CloseableReference<PooledByteBuffer>> getConsumer() {
        return mConsumer;
    }

    public ProducerContext getContext() {
        return mContext;
    }

    public Uri getUri() {
        return mContext.getUri();
    }
}
