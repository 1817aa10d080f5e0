/*
 * Holds shared constants: a root path taken from the device's external storage directory, a cache
 * directory beneath it, a z-index for the map tile layer, and four placeholder image paths built
 * by joining file names onto the cache directory with the platform separator.
 */
package com.calnovia.bdcard.cards;

import android.os.Environment;

import java.io.File;

/**
 * Every value is a static final computed once when the class loads, so every path reflects the
 * external storage location at that moment.
 */
public class Const {
	/** 文件根路径 */
	public static final String FileRoot = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	/** 缓存路径 */
	public static final String CacheFile = FileRoot + "/iwherego/data/cache";

    /**
     * 地图TILE图层Z轴Index
     */
    public static final int MAP_Z_INDEX_TILE = 8;

	/** 加载图片图片处理（大） */
	public static final String PATH_IMG_NONE =
			CacheFile + File.separator + "default_noneX.jpg";
	/** 加载图片图片处理（小） */
    public static final String PATH_IMG_NONE_SMALL =
            CacheFile + File.separator + "default_noneS.jpg";
	/** 加载失败图片处理（大） */
    public static final String PATH_IMG_FAILED =
            CacheFile + File.separator + "default_failedX.jpg";
	/** 加载失败图片处理（小） */
    public static final String PATH_IMG_FAILED_SMALL =
            CacheFile + File.separator + "default_failedS.jpg";
}
