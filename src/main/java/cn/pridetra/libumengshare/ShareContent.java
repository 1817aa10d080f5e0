/*
 * Holds what is shared to a social platform: a web page link with its title, text, description and
 * thumbnail, plus a page path inside a WeChat mini program. Every field is set and read through
 * plain accessors with no checks, and toString sums them all up on one line.
 */
package cn.pridetra.libumengshare;

import android.graphics.Bitmap;

/**
 * What is shared: a web page link with its title, text, thumbnail and, for WeChat, a mini program
 * page.
 */
public class ShareContent {
    private String title;
    private String content;
    private String description;
    /**
     * May stay null; toString then prints "null" in its place.
     */
    private Bitmap bitmap;
    /** Link of the shared web page. */
    private String actionurl;
    /** Page path inside the WeChat mini program. */
    private String wxMiniProgramPath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Keeps the reference passed in, so later changes to that Bitmap show here too.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getActionurl() {
        return actionurl;
    }

    public void setActionurl(String actionurl) {
        this.actionurl = actionurl;
    }

    public String getWxMiniProgramPath() {
        return wxMiniProgramPath;
    }

    public void setWxMiniProgramPath(String wxMiniProgramPath) {
        this.wxMiniProgramPath = wxMiniProgramPath;
    }

    @Override
    public String toString() {
        // The bitmap is printed only as its size, e.g. a 120 by 80 thumbnail gives
        // "bitmap=120x80", never its pixels.
        return "ShareContent{title='" + title + "', content='" + content + "', description='" + description
                + "', actionurl='" + actionurl + "', wxMiniProgramPath='" + wxMiniProgramPath
                + "', bitmap=" + (bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight()) + "}";
    }
}
