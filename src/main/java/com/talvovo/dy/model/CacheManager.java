/*
 * Writes bitmaps as PNG files under a fixed cache directory in external storage. getInstance
 * returns a new manager on each call and first creates the root cache directory with mkdirs.
 * storeImageCache then creates the Img subdirectory with a single-level mkdir, which depends on
 * that root existing, and overwrites any file of the same name.
 */
package com.talvovo.dy.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CacheManager {
    private static final String CACHE_IMG = "Img/";
    private static final String CACHE_HD = "Hd/";

	private Context mContext = null;
	
	public static CacheManager getInstance(Context context)
	{
		CacheManager cm = new CacheManager();
		cm.mContext = context;
		cm.checkRootIsExist();
		return cm;
	}
	
	public void checkRootIsExist()
	{
		String cacheRoot = Environment.getExternalStorageDirectory().getPath() + "/com.talvovo.dy/cache/";
		File cacheDir = new File(cacheRoot);
		if(!cacheDir.exists())
		{
			cacheDir.mkdirs();
		}
	}
	
	public void checkSpecifyIsExist(String specPath)
	{
		if(specPath.isEmpty()) return;
		File cacheDir = new File(specPath);
		if(!cacheDir.exists())
		{
			cacheDir.mkdir();
		}
	}
	
	public String storeImageCache(String fileName, Bitmap bitmap)
	{
		String specPath = Environment.getExternalStorageDirectory().getPath() + "/com.talvovo.dy/cache/" + CACHE_IMG;
		checkSpecifyIsExist(specPath);
		specPath += fileName;
		File file_img = new File(specPath);
		if(file_img.exists())
		{
			file_img.delete();
		}
		try 
		{
			file_img.createNewFile();
			FileOutputStream outputStream = new FileOutputStream(file_img);
			// PNG is lossless, so the quality argument of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			outputStream.flush();
			outputStream.close();
			return specPath;
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		// An empty string means creating or writing the file failed.
		return "";
	}
	
	public String storeHeaderCache(String fileName, Bitmap bitmap)
	{
		return "";
	}

}
