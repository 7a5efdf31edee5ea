// Stand-in for Fresco's ByteArrayPool: hands out reusable byte arrays.
package com.facebook.imagepipeline.memory;

import java.util.ArrayList;
import java.util.List;

public class ByteArrayPool {
    private final List<byte[]> mFree = new ArrayList<>();

    /** Returns a released array of at least size bytes, or a new one. */
    public synchronized byte[] get(int size) {
        for (int i = 0; i < mFree.size(); i++) {
            if (mFree.get(i).length >= size) {
                return mFree.remove(i);
            }
        }
        return new byte[size];
    }

    public synchronized void release(byte[] array) {
        mFree.add(array);
    }
}
