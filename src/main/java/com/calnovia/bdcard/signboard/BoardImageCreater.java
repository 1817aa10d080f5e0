/*
 * Draws a sign-board picture for a name and shows it in an ImageView. loadBoardImage first checks
 * a static cache keyed by type and name. On a miss it inflates one of seven board layouts picked
 * by type, writes the name into that layout's name TextView, and hands the view to fromView, which
 * measures, lays out and draws it offscreen into a bitmap. Cache entries are weak references, so a
 * bitmap the garbage collector has reclaimed is simply rebuilt on the next request.
 */
package com.calnovia.bdcard.signboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovia.bdcard.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class BoardImageCreater {
    /**
     * The key is the type, an underscore, then the name; type 2 with name Lobby gives 2_Lobby.
     * Entries are only added or overwritten, never removed, and a cleared reference counts as a
     * miss.
     */
    static HashMap<String, WeakReference<Bitmap>> cache = new HashMap<String, WeakReference<Bitmap>>();

    public static void loadBoardImage(Context context, int type, String name, ImageView image) {
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        View view = null;
        WeakReference<Bitmap> cacheBitmap = cache.get(type + "_" + name);
        Bitmap bitmap = null;
        if (cacheBitmap != null) {
            bitmap = cacheBitmap.get();
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
                return;
            }
        }
        // Any type outside 0 to 6 falls back to the type 0 layout, but it is still cached under
        // its own number, e.g. 9_Lobby.
        if (type == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.board_type0, null);
        } else if (type == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.board_type1, null);
        } else if (type == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.board_type2, null);
        } else if (type == 3) {
            view = LayoutInflater.from(context).inflate(R.layout.board_type3, null);
        } else if (type == 4) {
            view = LayoutInflater.from(context).inflate(R.layout.board_type4, null);
        } else if (type == 5) {
            view = LayoutInflater.from(context).inflate(R.layout.board_type5, null);
        } else if (type == 6) {
            view = LayoutInflater.from(context).inflate(R.layout.board_type6, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.board_type0, null);
        }
        TextView nameTv = view.findViewById(R.id.name);
        nameTv.setText(name);
        // If fromView returns null, the image is cleared and a reference to null is cached; the
        // next call treats it as a miss and tries again.
        bitmap = fromView(context, view);
        image.setImageBitmap(bitmap);
        cache.put(type + "_" + name, new WeakReference<Bitmap>(bitmap));
    }

    public static Bitmap fromView(Context context, View v) {
        Bitmap returnedBitmap = null;
        try {
            if (context != null) {
                // The inflated view has no parent and is never put in a window, so it is placed in
                // a new container that is measured and laid out by hand.
                FrameLayout container = new FrameLayout(context);
                container.addView(v);
                container.setDrawingCacheEnabled(true);
                container.destroyDrawingCache();

                // UNSPECIFIED in both directions lets the layout take its natural wrap-content
                // size, and that size becomes the bitmap size.
                int measureWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int measuredHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

                container.measure(measureWidth, measuredHeight);
                container.layout(0, 0, container.getMeasuredWidth(), container.getMeasuredHeight());
                Bitmap bitmap = container.getDrawingCache();
                if (bitmap != null) {
                    // The drawing cache belongs to the container, so an independent immutable
                    // ARGB_8888 copy is returned; any error, including running out of memory,
                    // leaves the result null.
                    returnedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                }
            }
        } catch (Throwable t) {
        }
        return returnedBitmap;
    }
}
