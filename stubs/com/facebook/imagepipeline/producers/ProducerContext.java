// Stand-in for Fresco's ProducerContext: carries the Uri of the image being fetched.
package com.facebook.imagepipeline.producers;

import android.net.Uri;

public class ProducerContext {
    private final Uri mUri;

    public ProducerContext(Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }
}
