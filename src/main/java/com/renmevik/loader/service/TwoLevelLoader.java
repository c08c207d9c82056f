/*
 * Wraps a primary loader with a memory and a disk WritableLoader. The mode picks the order:
 * DEFAULT tries memory, then disk, then primary, while PRIMARY tries primary first and falls back
 * to memory and disk. Values found are written back to the faster levels. remove evicts only from
 * memory and disk.
 */
package com.renmevik.loader.service;

import com.tortemex.openbook.config.AppConfig;
import com.tortemex.openbook.util.CommonUtils;

/** <b>双层加载器<b><br>
 * 本加载器代理了三个加载器:主加载器,内存存储和磁盘存储.<br>
 * 构造时确定模式:PRIMARY优先使用主加载器,DEFAULT优先使用内存和磁盘存储<br>
 *
 * @param T 数据类型
 *
 */
final class TwoLevelLoader<T> extends AbstractLoader<String, T>{
	private AbstractLoader<String, T> primary;
	private WritableLoader<String, T> memory;
	private WritableLoader<String, T> disk;
	private int mode;
	
	/**
	 * The constructor accepts only this value (2) and DEFAULT (1) and throws for any other.
	 */
	public final static int PRIMARY=0x02;
	public final static int DEFAULT=1;

	public TwoLevelLoader(AbstractLoader<String,T> primary,WritableLoader<String, T> memory,WritableLoader<String, T> disk,int mode){
		if(mode==PRIMARY||mode==DEFAULT){
			this.primary=primary;
			this.memory=memory;
			this.disk=disk;
			this.mode=mode;
		}else
			throw new IllegalArgumentException("invalid flag:"+mode);
	}

	/**
	 * 本方法实现了多级加载.<br>
	 * 1.从内存或磁盘取到的结果回存到内存,从主加载器取到的结果回存到内存和磁盘.<br>
	 * 2.无论何种流程内存在磁盘前面;<br>
	 */
	private T loadValue(String loadParam) {
		try {
			T t=null;
			if (this.mode==DEFAULT) {
				// A disk hit is copied into memory, so the next call is served from memory.
				t = Loaders.loadFirst(loadParam, memory,disk);
				if (t != null) {
					memory.store(loadParam, t);
				} else {
					t = primary.fetch(loadParam);
					// Loaders.store skips null, so a failed primary load leaves both stores
					// unchanged.
					Loaders.store(loadParam, t, memory, disk);
				}
			}else if (this.mode==PRIMARY) {
				// Catching here lets PRIMARY mode still fall back to the stores when the primary
				// loader throws.
				try {
					t = primary.fetch(loadParam);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (t != null) {
					Loaders.store(loadParam, t, memory, disk);
				} else {
					t = Loaders.loadFirst(loadParam, memory,disk);
					memory.store(loadParam, t);
				}
			}
			return t;
		} catch (Exception e) {
			e.printStackTrace();
			if(AppConfig.debug)
				CommonUtils.LogErrorMessage(e.getMessage());
			// Any other failure is rethrown unchecked, so fetch callers receive a RuntimeException
			// rather than null.
			throw new RuntimeException(e);
		}

	}

	@Override
	public final T load(String loadParam) {
		return loadValue(loadParam);
	}

	@Override
	public final void remove(String loadParam) {
		memory.evict(loadParam);
		disk.evict(loadParam);
	}
}
