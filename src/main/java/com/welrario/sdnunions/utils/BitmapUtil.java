package com.welrario.sdnunions.utils;

import android.graphics.Bitmap;

import com.welrario.sdnunions.commons.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtil {
	
	public static String path;
	/**
	 * filename is relative to Constant.IMAGE_PATH. Always writes JPEG at quality 100, stores the
	 * full path in the static field path, and returns compress's result, or false when the file
	 * can't be opened or closed.
	 */
	public static boolean saveBitmap2file(Bitmap bmp, String filename) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        int quality = 100;
        OutputStream stream = null;
        filename = Constant.IMAGE_PATH + filename;
        PhotoUtils.createParentPath(filename);
        File file = new File(filename);
        if(file.exists()){
        	file.deleteOnExit();
        }
        try {
        	file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
        try {
        	stream = new FileOutputStream(filename);
        	path = filename;
        } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
        }         
        boolean saved = bmp.compress(format, quality, stream);
        try {
        	stream.close();
        } catch (IOException e) {
        	saved = false;
        }
        return saved;
    }
}
