package com.nj.baijiayun.imageloader.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.nj.baijiayun.basic.utils.ScreenUtils;

/**
 * Loads an image URL into an ImageView through Glide, cut to a circle or with rounded corners.
 */
public class ImageLoader {
    private final Context context;
    private RequestOptions options = new RequestOptions();
    private String url;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        // A new loader per call, so options never carry over between images.
        return new ImageLoader(context);
    }

    public ImageLoader asCircle() {
        options = options.circleCrop();
        return this;
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    /** Rounds the corners by radius dp. */
    public ImageLoader setCornerRadius(int radius) {
        // radius is in dp, e.g. 8 dp at density 2 gives 16 px corners.
        options = options.transform(new RoundedCorners(ScreenUtils.dp2px(radius)));
        return this;
    }

    /**
     * Uses the url and options as they are at this call. Glide.with ties the load to the given
     * context's lifecycle.
     */
    public void into(ImageView imageView) {
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
