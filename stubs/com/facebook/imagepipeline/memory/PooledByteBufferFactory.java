// Stand-in for Fresco's PooledByteBufferFactory: makes PooledByteBuffers.
package com.facebook.imagepipeline.memory;

import java.util.Arrays;

public class PooledByteBufferFactory {
    /** Returns a buffer holding a copy of the first length bytes. */
    public PooledByteBuffer newByteBuffer(byte[] bytes, int length) {
        return new PooledByteBuffer(Arrays.copyOf(bytes, length));
    }
}
