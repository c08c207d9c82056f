package com.renmevik.loader.service;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/** <b>加载器工厂<b>
 * 本类主要用于组装加载器,外部使用者通过调用方法返回不同的加载器实现不同的加载策略.<br>
 * <br>
 * 该类预设好一些常用的加载策略<br>
 *
 */
public final class LoaderFactory {	
	/**优先使用接口加载器加载,接口加载失败时才从内存和磁盘缓存中加载<br>
	 * 
	 * @param api 接口加载器
	 * @param cacheDir 磁盘缓存路径
	 * @return 带有内存和磁盘缓存的加载器
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static <T> AbstractLoader<String, T> withDiskCache(AbstractLoader<String,T> api,File cacheDir){
		// PRIMARY mode: api is tried first and the caches serve only as a fallback. Raw types are
		// used because the stores are built without type arguments.
		return new TwoLevelLoader(api, new MemoryStore(), new DiskStore(cacheDir, (byte) 0),TwoLevelLoader.PRIMARY);
	}
	
	/**创建一个解析加载器
	 * <br>
	 * 参数要求:结果对象与响应结果是一一对应的关系<br>
	 * @param parser  解析器对象
	 * @return 可以解析的加载器
	 */
	public static <T> AbstractLoader<String, T> fromParser(Parser<T> parser){
		return new LoaderService<T>(parser);
	}
	
	/**创建一个用于缓存解析结果的加载器<br>
	 * 通过添加内存存储，磁盘存储，使其具有缓存功能<br>
	 * @param parser 解析加载器
	 * @param diskCacheDir 磁盘缓存路径
	 * @return 可以解析的含有缓存功能的加载器
	 */
	public static <T> AbstractLoader<String, T> fromParserWithDisk(Parser<T> parser,File diskCacheDir){
		return new TwoLevelLoader<T>(new LoaderService<T>(parser), new MemoryStore<T>(), new DiskStore<T>(diskCacheDir, (byte) 0),TwoLevelLoader.PRIMARY);
	}
	
	/**创建图片加载器
	 * @param cacheDir
	 * @param ctx 上下文
	 * @return
	 */
	public static AbstractLoader<String, Bitmap> createBitmapLoader(File cacheDir,Context ctx){
		// DEFAULT mode: the disk cache is consulted before the network. NullLoader as the memory
		// tier means bitmaps are never held in memory here.
		return new TwoLevelLoader<Bitmap>(new NetworkBitmapLoader(ctx),new NullLoader<String, Bitmap>(),new BitmapDiskStore(cacheDir),TwoLevelLoader.DEFAULT);
	}
	
	/**创建缩略图加载器
	 * @param cacheDir
	 * @param ctx 上下文
	 * @return
	 */
	public static AbstractLoader<String, Bitmap> createThumbnailLoader(File cacheDir,Context ctx){
		// Thumbnails are decoded at size 150 instead of the default 70.
		return new TwoLevelLoader<Bitmap>(new NetworkBitmapLoader(ctx,150),new NullLoader<String, Bitmap>(),new BitmapDiskStore(cacheDir, (byte) 0),TwoLevelLoader.DEFAULT);
	}

}
