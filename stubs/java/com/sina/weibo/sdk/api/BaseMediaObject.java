/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk): the common part of the content objects
 * of a Weibo message.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public abstract class BaseMediaObject {
    /** Unique id of the object. */
    public String identify;
    public String title;
    public String description;
    /** The link the object opens. */
    public String actionUrl;
    public byte[] thumbData;

    /** Stores the bitmap as JPEG bytes in thumbData. */
    public final void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }
}
