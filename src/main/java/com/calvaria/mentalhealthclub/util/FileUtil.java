/*
 * Holds file helpers. checkFile and saveFile2SD share one naming scheme, the key's hashCode under
 * resPath on external storage, so a stream saved for a key is later found by checkFile with that
 * key. writeBitmap scales an image and writes it as JPEG into the app's private files directory.
 * getFilePath chooses between external and internal storage each time it is called.
 */
package com.calvaria.mentalhealthclub.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;

import com.calvaria.mentalhealthclub.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * FileUtil.java 类说明 文件系统操作类
 * 
 */
public class FileUtil {

    /**
     * Computed once, when the class is loaded, from the external storage root at that moment.
     */
    static String resPath = FileUtil.getSDRoot()+Constant.HealthDir;

    /**
     * description: 判断是否存在指定文件
     *
     * @param indexStr
     * @return String(文件路径)
     */
    public static String checkFile(String indexStr) {
        // The file name is the key's String.hashCode in decimal, which may be negative (for
        // example "-1234"). Two keys with the same hash map to the same file.
        String filePath = resPath + indexStr.hashCode();
        File f = new File(filePath);
        return f.exists() ? filePath : null;
    }

    /**
     * description: 保存到SDCard
     *
     * @param is  输入流,不用close
     * @param indexStr key
     * @return String 存储后的文件路径
     */
    public static String saveFile2SD(InputStream is, String indexStr) {
        String filePath = null;
        // Returns null without writing when external storage is not mounted.
        if(!checkSaveLocationExists())return filePath;
            File fileFolder=new File(resPath);
            if(!fileFolder.exists()){
                fileFolder.mkdirs();
            }
            filePath = resPath + indexStr.hashCode();
            FileOutputStream output = null;
            try {
                output = new FileOutputStream(filePath);
                // Copies in 1024-byte chunks until read returns -1. The input stream is left open
                // for the caller.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while writing makes the method return null instead of a path.
                filePath = null;
            } finally {
                if(output!=null){
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        return filePath;
    }
    /**
     * 描述：获取Sd的路径
     *  
     * @return
     * 
     */
    public static String getSDRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean checkSaveLocationExists() {
        String sDCardStatus = Environment.getExternalStorageState();
        boolean status;

        if (sDCardStatus.equals(Environment.MEDIA_MOUNTED)) {
            status = true;
        } else {
            status = false;
        }
        return status;
    }
    
    /**
     * 写入图片信息
     * 
     */
    public static String writeBitmap(Context context, String filename,Bitmap bitmap) {
    	String filePath;
        try {
        	// The first resize gives 100x100 and the next line scales that to 200x200, so the
        	// saved JPEG is always 200x200 whatever the source shape. For example, 800x600 becomes
        	// 100x100 and then 200x200. A null bitmap gives null here, createScaledBitmap then
        	// throws, and the method returns null.
        	Bitmap bNew = ResizeBitmap(bitmap, 100, 100);
        	
        	ByteArrayOutputStream ops = new ByteArrayOutputStream();
        	bNew = Bitmap.createScaledBitmap(bNew, 200, 200, true);
        	bNew.compress(Bitmap.CompressFormat.JPEG, 100, ops);
            // MODE_PRIVATE replaces any existing file with the same name in the app's files
            // directory.
            FileOutputStream fops = context.openFileOutput(filename, Context.MODE_PRIVATE);
            try {
                fops.write(ops.toByteArray());
            } finally {
                fops.close();
            }
            // Builds the same location that openFileOutput wrote to, so callers can open the file
            // by this path.
            filePath=context.getFilesDir().getAbsolutePath()+"/"+filename;
            return filePath;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 描述：重置Bitmap大小
     * 
     * @param bitmap
     *            原始图片
     * @param width
     *            重置后的宽度
     * @param height
     *            重置后的高度
     * @return
     * 
     */
    public static Bitmap ResizeBitmap(Bitmap bitmap, int width, int height) {
        Bitmap newbitmap = null;
        if (bitmap != null) {
            int bitWidth = bitmap.getWidth();
            int bitHeight = bitmap.getHeight(); // 获得图片的宽，高
            // 计算缩放比例
            float scaleWidth = ((float) width / bitWidth);
            float scaleHeight = ((float) height / bitHeight);
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // 得到新的图片
            newbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitWidth, bitHeight,
                    matrix, true);
        }
        return newbitmap;
    }
    public static String getFilePath(Context context){
        String mFilePath="";
        // Unlike resPath, this falls back to the app's internal files directory when external
        // storage is not mounted.
        if (Environment.getExternalStorageState().equals( 
        Environment.MEDIA_MOUNTED))
        { // 有SD卡时
            mFilePath = Environment.getExternalStorageDirectory() .getPath() + Constant.HealthDir;
 
        }else{
            mFilePath=context.getFilesDir().getAbsolutePath()+Constant.HealthDir;
        }
        return mFilePath;
    }
}
