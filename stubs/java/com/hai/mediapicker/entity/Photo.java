// Stand-in for mediapicker's Photo: one media file picked or captured (path and MIME type;
// "video/mp4" for videos).
package com.hai.mediapicker.entity;

import java.io.Serializable;

public class Photo implements Serializable {
    private long id;
    private String path;
    private String mimetype;
    private long size;
    private long addTime;

    public Photo() {
    }

    public Photo(long id, String path, String mimetype, long size, long addTime) {
        this.id = id;
        this.path = path;
        this.mimetype = mimetype;
        this.size = size;
        this.addTime = addTime;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getMimetype() {
        return mimetype;
    }

    /** Bytes. */
    public long getSize() {
        return size;
    }

    /** When the file was last written, in milliseconds. */
    public long getAddTime() {
        return addTime;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Photo && path != null && path.equals(((Photo) o).path);
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Photo{path='" + path + "', mimetype='" + mimetype + "', size=" + size + "}";
    }
}
