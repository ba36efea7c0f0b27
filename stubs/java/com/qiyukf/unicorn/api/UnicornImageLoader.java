package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/** Stand-in for the customer-service SDK's image loader hook, which the app implements. */
public interface UnicornImageLoader {
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);

    interface ImageLoaderListener {
        void onLoadComplete(Bitmap bitmap);

        void onLoadFailed(Throwable e);
    }
}
