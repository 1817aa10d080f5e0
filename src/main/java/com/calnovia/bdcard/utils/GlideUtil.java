package com.calnovia.bdcard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Image loading through Glide 3. Every call is skipped while the view's activity is already
 * destroyed, because Glide refuses to start a load for it.
 */
public class GlideUtil {

    /**
     * Qiniu's image service scales a stored picture when this processing suffix follows its URL.
     */
    private static final String QINIU_THUMB = "?imageView2/1/w/%d/h/%d";

    public static void load(ImageView imageView, String url) {
        RequestManager manager = with(imageView);
        if (manager == null) {
            return;
        }
        manager.load(url).into(imageView);
    }

    /**
     * The placeholder also stands in when the url is empty or the load fails.
     */
    public static void load(ImageView imageView, String url, @DrawableRes int placeholder) {
        RequestManager manager = with(imageView);
        if (manager == null) {
            return;
        }
        manager.load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Loads the picture cut to a circle (a centre square, then its inscribed circle).
     */
    public static void loadCircle(ImageView imageView, String url) {
        RequestManager manager = with(imageView);
        if (manager == null) {
            return;
        }
        manager.load(url).transform(new CircleTransform(imageView.getContext())).into(imageView);
    }

    /**
     * Round picture, such as an avatar.
     */
    public static void loadRound(ImageView imageView, String url) {
        RequestManager manager = with(imageView);
        if (manager == null) {
            return;
        }
        manager.load(url).transform(new CircleTransform(imageView.getContext())).into(imageView);
    }

    /**
     * Round picture with a placeholder, which also stands in for an empty url or a failed load
     * (shown round as well).
     */
    public static void loadRound(ImageView imageView, String url, @DrawableRes int placeholder) {
        RequestManager manager = with(imageView);
        if (manager == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            loadRound(imageView, Integer.valueOf(placeholder));
            return;
        }
        manager.load(url).placeholder(placeholder).error(placeholder)
                .transform(new CircleTransform(imageView.getContext())).into(imageView);
    }

    /**
     * Round picture from a drawable or mipmap resource of the app.
     */
    public static void loadRound(ImageView imageView, Integer resId) {
        RequestManager manager = with(imageView);
        if (manager == null) {
            return;
        }
        DrawableTypeRequest<Integer> request = manager.load(resId);
        request.transform(new CircleTransform(imageView.getContext())).into(imageView);
    }

    /**
     * Loads a stored picture scaled down by Qiniu to about width x height pixels (cropped to fill),
     * so long lists don't fetch full-size photos. Local paths and URLs that already carry a query
     * are loaded as they are.
     */
    public static void loadQiNiuWithSize(ImageView imageView, String url, int width, int height, @DrawableRes int placeholder) {
        RequestManager manager = with(imageView);
        if (manager == null) {
            return;
        }
        String model = url;
        if (url != null && (url.startsWith("http://") || url.startsWith("https://")) && !url.contains("?")) {
            model = url + String.format(java.util.Locale.US, QINIU_THUMB, width, height);
        }
        manager.load(model).placeholder(placeholder).error(placeholder).override(width, height)
                .centerCrop().into(imageView);
    }

    /**
     * Decodes the picture at url into a Bitmap and hands it to target on the main thread.
     */
    public static void loadBitmap(Context context, String url, SimpleTarget<Bitmap> target) {
        if (isDestroyed(context)) {
            return;
        }
        Glide.with(context).load(url).asBitmap().into(target);
    }

    private static RequestManager with(ImageView imageView) {
        if (imageView == null) {
            return null;
        }
        Context context = imageView.getContext();
        if (isDestroyed(context)) {
            return null;
        }
        return Glide.with(context);
    }

    /**
     * True when the context is, or wraps, an activity that has been destroyed.
     */
    private static boolean isDestroyed(Context context) {
        if (context == null) {
            return true;
        }
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return ((Activity) c).isDestroyed();
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) {
                break;
            }
            c = base;
        }
        return false;
    }

    /**
     * Crops the centre square of the picture and keeps its inscribed circle; the corners are
     * transparent.
     */
    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);

            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            result.eraseColor(0);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            if (squared != toTransform) {
                squared.recycle();
            }
            return result;
        }

        @Override
        public String getId() {
            return "com.calnovia.bdcard.utils.GlideUtil.CircleTransform";
        }
    }
}
