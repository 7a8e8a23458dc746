/*
 * Decodes an image file with BitmapFactory and returns null instead of letting an OutOfMemoryError
 * propagate.
 */
package com.baidu.navisdk.util.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class SafeBitmapLoader {

    public static Bitmap decodeFileSafely(String fileName){
        try{
            return BitmapFactory.decodeFile(fileName);
        }catch(OutOfMemoryError error){
            return null;
        }
    }

}
