/*
 * Keeps loaded results in a MemoryStore keyed by the String load parameter. The raw WritableLoader
 * base means load, store and remove take Object and cast it to String, so a non-String parameter
 * throws ClassCastException. put and store always write and return true, fetch reads through load,
 * and remove drops the key from both the store and the counts map.
 */
package com.renmevik.loader.service;

import java.util.HashMap;

/**内存加载器.<br>
 * 本加载器将结果保存在内存存储中
 * <li> LoadParam:String
 *
 * @param T  
 *
 */
public final class BoundedMemoryLoader<T> extends WritableLoader {
	/**默认的最大数
	 */
    private static int defaultSize=20;
	private final int size;
	private MemoryStore<T> memory=new MemoryStore<T>();
	private HashMap<String,Integer> counts=new HashMap<String,Integer>();
	
	public BoundedMemoryLoader() {
        size=defaultSize;  
    }
	/**
	 * Taking a byte limits the given size to -128..127.
	 */
	public BoundedMemoryLoader(byte size) {
        this.size=size;	
    }
	
	@Override
	protected final Object load(Object loadParam) {
		return memory.fetch((String)loadParam);
	}

	/**清除本地缓存并 初始化计数器
	 *
	 */
	public final void clear(){
		memory.clear();
		counts.clear();
	}
    
	@SuppressWarnings("unchecked")
	@Override
	public final boolean store(Object loadParam, Object result) {
		// The cast to T is unchecked because of erasure, so a wrongly typed value fails only where
		// it is later used as T.
		return put((String)loadParam, (T)result);
	}

    /**本方法会无条件将结果回存到内存中
     * @param loadParam
     * @param value
     * @return 总是返回true
     */
    public final boolean put(String loadParam, T value) {
    	memory.store(loadParam, value);
    	return true;
    }

	@Override
	protected final void remove(Object loadParam) {
		String key=(String)loadParam;
		memory.evict(key);
		counts.remove(key);
	}

	
}
