// Stand-in for Fresco's CloseableReference: owns a Closeable and closes it once.
package com.facebook.common.references;

import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;

public final class CloseableReference<T extends Closeable> implements Closeable {
    private T mValue;

    private CloseableReference(T value) {
        mValue = value;
    }

    /** Returns null for a null value. */
    public static <T extends Closeable> CloseableReference<T> of(T value) {
        return value == null ? null : new CloseableReference<T>(value);
    }

    public synchronized T get() {
        if (mValue == null) {
            throw new IllegalStateException("closed");
        }
        return mValue;
    }

    public synchronized boolean isValid() {
        return mValue != null;
    }

    @Override
    public synchronized void close() {
        T value = mValue;
        // Without Fresco's reference count, this one close() closes the value, where Fresco waits
        // for the last clone.
        mValue = null;
        try {
            if (value != null) {
                value.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
