/*
 * Decodes an image stream and rescales it from the baseDensity reference to a requested screen
 * density. It returns a drawable tagged with that density, or null when the stream is null or
 * cannot be decoded.
 */
package com.garsario.platform.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

import java.io.InputStream;

public final class DrawableScaler 
{
    /**
     * Density the source images are treated as drawn for. Because it is public and mutable,
     * changing it alters the scale of every later call.
     */
    public static int baseDensity = DisplayMetrics.DENSITY_HIGH;
    
    public static BitmapDrawable createScaledDrawable(InputStream in, int density)
    {
        if(in == null)
            return null;
        
        // scale the decoded bitmap from baseDensity to the target density
        int targetDensity = baseDensity;
        Bitmap bitmap = null;
        if(in != null) 
        {
            bitmap = BitmapFactory.decodeStream(in);
            if(bitmap != null) 
            {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Scale is target over base. With the default high density of 240 and a request
                // for 320, sc is about 1.33, so a 90x90 image becomes 120x120.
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
                // Tags the drawable with the requested density, the same one its pixels were just
                // scaled to.
                dr.setTargetDensity(density);
                return dr;
            }
        }
        return null;   
    }

}
