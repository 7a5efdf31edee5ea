// Stand-in for Fresco's PooledByteBuffer: read-only bytes that can be closed.
package com.facebook.imagepipeline.memory;

import java.io.Closeable;

public class PooledByteBuffer implements Closeable {
    private byte[] mBytes;

    PooledByteBuffer(byte[] bytes) {
        mBytes = bytes;
    }

    public int size() {
        return bytes().length;
    }

    public byte read(int offset) {
        return bytes()[offset];
    }

    public void read(int offset, byte[] buffer, int bufferOffset, int length) {
        System.arraycopy(bytes(), offset, buffer, bufferOffset, length);
    }

    @Override
    public void close() {
        mBytes = null;
    }

    public boolean isClosed() {
        return mBytes == null;
    }

    private byte[] bytes() {
        if (mBytes == null) {
            // Fresco throws its own PooledByteBuffer.ClosedException here, while this stub throws
            // IllegalStateException.
            throw new IllegalStateException("closed");
        }
        return mBytes;
    }
}
