/*
 * Downloads the image at an http URL into a temporary file in the context's cache directory. It
 * decodes that file at the configured size, then deletes it. validate accepts only strings passing
 * Loaders.isUrl, so fetch returns null for anything else. Nothing is cached here, and remove has
 * nothing to drop.
 */
package com.renmevik.loader.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.jaltavia.lang.Files;
import com.jaltavia.lang.Streams;
import com.jaltavia.net.HttpManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.ClientProtocolException;

/** 网络图片加载类
 *
 */
public final class NetworkBitmapLoader extends AbstractLoader<String,Bitmap> {
    private File cacheDir;
    private int size;
    public NetworkBitmapLoader(Context ctx){
    	this(ctx,70);
    }
    /**
     * A required size of zero or below throws, so size is always positive.
     */
    public NetworkBitmapLoader(Context ctx,int requiredSize){
    	this.cacheDir = ctx.getCacheDir();
    	if(requiredSize>0)
    		this.size = requiredSize;
    	else
    		throw new IllegalArgumentException("Required Size can not be negative : "+requiredSize);
    }
    
    private File cacheFile(String loadParam) {
    	// The file name is the decimal hashCode of the URL, which can be negative, such as "-123".
    	File f = new File(cacheDir, loadParam.hashCode()+"");
    	if (!f.exists())
    		try {
    			f.createNewFile();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	return f;
    }

    private Bitmap download(String loadParam) {
        // load is public and bypasses validate, so the URL check is repeated here.
        if(!Loaders.isUrl(loadParam))
            throw new IllegalArgumentException("invalidate Load Context!Check validateLoadContext First!"+loadParam);
        File f = cacheFile(loadParam);
        Bitmap result=null;
        try {
            InputStream response = HttpManager.getInputStream(loadParam);
            Streams.writeAndClose(Streams.fileOut(f), Streams.buff(response));
            // An exception from the request, copy or decode is caught and printed, leaving result
            // null.
            result = Files.fetchImage(f.getAbsolutePath(), size);
            f.delete();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
        	// Runs on every path, so the temporary file is deleted even when the download or
        	// decode throws.
        	f.delete();
        }
        return result;
    }

    /**下载url对应的图片,临时文件在解码后删除.
     */
    @Override
	public final Bitmap load(String loadParam) {
		return download(loadParam);
	}

	/**不做任何操作.
	 */
	@Override
	public final void remove(String loadParam) {
		
	}
	@Override
	public final boolean validate(String loadParam){
		return Loaders.isUrl(loadParam);
	}
}
