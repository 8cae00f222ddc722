package com.garsario.platform.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

public final class DrawableScaler 
{
    public static int baseDensity = 240;
    
    public static BitmapDrawable createScaledDrawable(InputStream i, int density)
    {
        if(i == null)
            return null;
        
        // scale the decoded bitmap from baseDensity to the target density
        int targetDensity = baseDensity;
        Bitmap bitmap = null;
        if(i != null) 
        {
            bitmap = BitmapFactory.decodeStream(i);
            if(bitmap != null) 
            {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                float sc = (float) density / targetDensity;
                
                Matrix matrix = new Matrix();
                matrix.postScale(sc, sc);
                
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            }
        }

        if (bitmap != null) 
        {
            BitmapDrawable dr = null;
            if (bitmap != null) {
                dr = new BitmapDrawable(bitmap);
            }
            if (dr != null) 
            {
                dr.setTargetDensity(density);
                return dr;
            }
        }
        return null;   
    }

}
