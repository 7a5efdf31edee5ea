// Stand-in for Fresco's Consumer: receives a producer's results or its failure.
package com.facebook.imagepipeline.producers;

public interface Consumer<T> {
    void onNewResult(T newResult, boolean isLast);

    void onFailure(Throwable t);
}
