package com.calnovia.bdcard.cards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Small helpers shared by the card, location and media job tests: follow a started screen, hand a
 * finished screen's result back, find rows, and put media files on the device.
 */
final class CardScreens {

    private CardScreens() {
    }

    /** The screen the app started last (for a result or not), built as Android would build it. */
    static <T extends Activity> T follow(Class<T> expected) {
        Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(Robolectric.buildActivity(expected, next));
    }

    /**
     * Sets the screen up; as on a device the window gets its focus after the first layout (the map
     * screens read their size then).
     */
    static <T extends Activity> T open(ActivityController<T> controller) {
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.windowFocusChanged(true);
        return controller.get();
    }

    /** Hands the result of the finished child back to the parent that started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        assertTrue(child.getClass().getSimpleName() + " still open", child.isFinishing());
        ShadowActivity shadowChild = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), shadowChild.getResultCode(), shadowChild.getResultIntent());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays out a list so that its rows exist, and answers row i. */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        assertNotNull("no row " + i, holder);
        return holder.itemView;
    }

    /** A photo as a camera leaves it in DCIM. */
    static File dcimPhoto(String name, int width, int height) throws IOException {
        File file = new File(dcim(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } finally {
            out.close();
        }
        return file;
    }

    private static File dcim() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        return dir;
    }
}
