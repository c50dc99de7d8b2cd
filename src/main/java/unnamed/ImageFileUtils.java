/*
 * File and image helpers for reading an asset as text, saving a Bitmap as a JPEG under DCIM/Camera
 * on external storage, building file Uris, and making short hashed file names. saveImage writes
 * the file, inserts it into the media store, and then calls scanFile. scanFile gets a Uri from
 * getFileUri and broadcasts a media scan request for it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.cylerio.networklib.util.MD5;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ImageFileUtils {

    public static String getExternalStorageRoot() {
        return Environment.getExternalStorageDirectory() + "/";
    }

    /**
     * 读取assets下txt文本
     */
    public static String readAssetText(Context activity, String fileName) {
        // Lines are appended without separators, so a multi-line asset comes back as one line;
        // after a read error, whatever was read so far is returned, possibly empty.
        StringBuffer reString = new StringBuffer();
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStreamReader = new InputStreamReader(activity.getResources().getAssets().open(fileName), "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                reString.append(line);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStreamReader != null)
                    inputStreamReader.close();
                if (bufferedReader != null)
                    bufferedReader.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return reString.toString().trim();
    }

    public static void saveImage(Context thiz, Bitmap bitmap, String name) {
        // Example: name "a" ends up at the external storage root, then DCIM/Camera/a.jpg.
        String storePath = getExternalStorageRoot() + Environment.DIRECTORY_DCIM + "/Camera/";
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = name + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, so the output is as large as it gets.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This runs even when writing failed, so the media store insert and the scan broadcast
            // are tried for whatever file exists.
            try {
                MediaStore.Images.Media.insertImage(thiz.getContentResolver(), file.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            scanFile(file, thiz);
        }
    }

    /**
     * Errors here, such as FileProvider refusing the path, are printed and swallowed.
     */
    private static void scanFile(File file, Context mContext) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            Uri uri = getFileUri(mContext, file);
            intent.setData(uri);
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static android.net.Uri getFileUri(Context mContext, File file) {
        // From API 23, a content Uri comes from the FileProvider with this authority, which must
        // match the provider the app declares; older versions use a plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return FileProvider.getUriForFile(mContext, "com.cylerio.company.fileprovider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * 获取固定长度的文件名
     */
    public static String getHzFileName(String key) {
        // This yields "HZ_" plus the first ten characters of the MD5 code, 13 characters in all;
        // substring throws if GetMD5Code returns fewer than ten.
        return "HZ_" + MD5.GetMD5Code(key).substring(0, 10);
    }

}
