package com.renmevik.loader.service;

/**<b>表示一个可写的Loader,<b><br>
 * 支持Store方法,可以将对象存储到不同的存储位置.
 * @param Param 加载参数类型
 * @param Result 返回值类型
 *
 */
public abstract class WritableLoader<Param,Result> extends AbstractLoader<Param,Result>{
	/**存储入参2的值到参数1所代表的位置
	 *<br>
	 * @param loadParam
	 * @param value
	 * @return 是否存储成功
	 */
	public abstract boolean store(Param loadParam,Result value);

}
