/*
 * Implementing classes share one ImageLoader and one options set, which caches displayed images
 * both in memory and on disk.
 */
package com.torvevo.hainan.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载的共用对象，ImageLoader 由 Application 初始化。
 */
public interface ImageLoaderInterface {
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
}
