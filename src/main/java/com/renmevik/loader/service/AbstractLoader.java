package com.renmevik.loader.service;

import com.jaltavia.util.WLog;

/**
 * 加载器的父类.
 * <br>各个子类完成具体的加载工作.
 * <br>
 * <br>该类
 * 定义了<br>
 * 1.加载流程:先验证参数,再进行实际加载.<br>
 * 2.必须要实现的功能接口:load和remove,即加载和删除对象的方法,具体的实现交给子类.<br>
 * 3.泛型参数,使用时可以指定参数类型.
 *
 *
 * @param <Param> 参数类型
 * @param <Result> 结果类型
 */
public abstract class AbstractLoader <Param,Result> {
	/**
	 * getClass() names the logger after the runtime subclass, not AbstractLoader.
	 */
	protected WLog log=WLog.getMyLogger(getClass());
	
	/**加载指定参数对象
	 * @param loadParam
	 * @return
	 */
	protected abstract Result load(Param loadParam);

	/**移除指定参数对应的结果对象.
	 * @param loadParam
	 */
	protected abstract void remove(Param loadParam);
	
	/**验证参数是否合法,默认情况下只要不等于null就认为合法<br>
	 * 子类可以重写
	 * @param loadParam
	 * @return
	 */
	
	protected boolean validate(Param loadParam) {
		return loadParam!=null;
	}
	
	/**外部调用的加载方法<br>
	 * 该方法有两个节点,
	 * <br>1.验证参数是否合法.
	 * <br>2.进行实际加载.
	 * <br>通过这两个节点,其子类只需实现具体的加载过程就可以.
	 * 
	 * @param loadParam 加载参数
	 * @return 加载结果,参数不合法时返回null
	 */
	public final Result fetch(Param loadParam) {
		Result r = null;
		// load runs only for parameters that validate accepts, so a null result means either an
		// invalid parameter or nothing loaded.
		if (validate(loadParam)) {
			r = load(loadParam);
		} else
			log.debugLog("invalidate loadParam "+loadParam);
		return r;
	}
	
	/**
	 * evict skips validate, so remove must tolerate any parameter, including null.
	 */
	public final void evict(Param loadParam) {
		remove(loadParam);
	}

}
