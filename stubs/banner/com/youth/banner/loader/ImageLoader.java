// Stand-in for the banner library's (1.x) ImageLoader, written from the app's calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Fills a slide's ImageView from one of the images given to Banner.setImages. */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
