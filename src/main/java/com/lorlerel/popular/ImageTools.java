/*
 * Converts images to and from Base64 text. Decoded bytes are written to a file as they are.
 * Bitmaps and image files are compressed to JPEG and then encoded. Each method prints or swallows
 * its exceptions instead of throwing them.
 */
package com.lorlerel.popular;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTools
{
    public static void base64Toimage(String imgdata, String filename, String directory)
    {
        FileOutputStream out = null;
        try
        {
            // Malformed Base64 throws IllegalArgumentException, which is caught below, and no file
            // is created.
            byte[] decodedString = Base64.decode(imgdata, Base64.DEFAULT);
            File file = new File(directory + "/" + filename);
            // An existing file of that name is replaced.
            out = new FileOutputStream(file);
            out.write(decodedString);
            out.flush();
            out.close();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The stream was already closed in the try block, and closing it again has no effect.
            // This close matters only when a write failed first.
            try
            {
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    public static String base64Fronbitmap(Bitmap bitmap)
    {
        String imgdata = null;
        try
        {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // JPEG at quality 70 with NO_WRAP gives one line of text without line breaks. Any
            // failure returns null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
            byte[] byteArray = outputStream.toByteArray();
            imgdata = Base64.encodeToString(byteArray, Base64.NO_WRAP);
        }
        catch (Exception ex)
        {
        }
        return imgdata;
    }
    public static String base64Fronfile(File filepath)
    {
        String imgdata = null;
        try
        {
            // decodeFile returns null for a missing or undecodable file. The compress call then
            // throws, and the method returns null.
            Bitmap bm = BitmapFactory.decodeFile(filepath.getAbsolutePath());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] byteArrayImage = baos.toByteArray();
            // Quality 100 here, and DEFAULT inserts line breaks, unlike base64Fronbitmap.
            imgdata = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
        }
        catch (Exception ex)
        {
        }
        return imgdata;
    }
}
