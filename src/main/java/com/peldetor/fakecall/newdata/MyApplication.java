/*
 * Application subclass that keeps itself in a static field and initialises the Universal Image
 * Loader singleton with default settings when the process starts.
 */
package com.peldetor.fakecall.newdata;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: holds the image loader that the adapters use.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs, and ImageLoader has to be initialised
        // before any adapter displays an image.
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }
}
