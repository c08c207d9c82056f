/*
 * Static helpers that chain WritableLoaders: store writes one result into each loader in argument
 * order, and loadFirst reads through them in order until one gives a non-null value.
 */
package com.renmevik.loader.service;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**<b>Loader的工具类<b>
 *
 */
public abstract class Loaders {
    private static Pattern urlPattern=Pattern.compile("^http://\\S+[^/]$");

    /**按照从左到右的顺序调用各个参数对应的实例的存储方法进行存储.
     * @param loadParam
     * @param result
     * @param loaders
     * @return 传入的result
     */
    public static <Param,Result> Result store(Param loadParam,Result result,WritableLoader<Param,Result>...loaders){
        // A null result writes nothing, so callers can pass a failed load straight through.
        if(result!=null){
            for(WritableLoader<Param,Result> l:loaders){
                l.store(loadParam,result);
            }
        }
        return result;
    }

    /**
     * 实现功能如下:
     * <li>按照参数的先后顺序调用加载器.
     * <li>返回最先返回的非空加载结果,如果结果都为空了 ,返回空
     *
     * @return
     */
    @SuppressWarnings("unchecked")
    public static <Param,Result> Result loadFirst(Param loadParam,WritableLoader<Param,Result>... loaders) {
        // With no loaders, or when every fetch gives null, this stays null.
        Result result = null;
        for (WritableLoader<Param,Result> o : loaders) {
            result = o.fetch(loadParam);
            if (result != null)
                break;
        }
        return result;
    }

    public static boolean isUrl(CharSequence content){
        return !TextUtils.isEmpty(content)&&urlPattern.matcher(content).matches();
    }

}
