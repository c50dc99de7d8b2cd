/*
 * Reads a text tag stored at the very end of the installed APK. readApkChannel finds the APK path
 * through getApkSourceDir and hands the file to readZipComment. readZipComment checks the last
 * bytes against MAGIC, reads a one-byte length just before them, and decodes that many earlier
 * bytes as UTF-8. For callers of readApkChannel, a missing tag and any exception both come back as
 * null.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.DataInput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ApkCommentReader {
    static final byte[] MAGIC = new byte[]{(byte) 33, (byte) 90, (byte) 88, (byte) 75, (byte) 33};

    /**
     * A null source path makes the File constructor throw NullPointerException, which the catch
     * below turns into null, the same as a read error.
     */
    public static String readApkChannel(Context context) {
        try {
            String apkPath = getApkSourceDir(context, context.getPackageName());
            File apk = new File(apkPath);
            if (!apk.exists()) {
                return null;
            }
            return readZipComment(apk);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getApkSourceDir(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readZipComment(File f) throws IOException {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(f, "r");
            long fileLen = raf.length();
            byte[] buf = new byte[MAGIC.length];
            // This is the offset of the last MAGIC.length bytes; a file shorter than that gives a
            // negative seek, which throws IOException.
            long magicCharPos = fileLen - ((long) buf.length);
            raf.seek(magicCharPos);
            raf.readFully(buf);
            if (!hasMagic(buf)) {
                return null;
            }
            // the comment length sits right before the magic bytes
            long magicCharPos2 = magicCharPos - 2;
            raf.seek(magicCharPos2);
            // readByte is signed, so only length bytes 1 to 127 yield a comment; a byte of 0x80 or
            // more reads as negative and returns null below.
            short commentLen = readCommentLength(raf);
            if (commentLen <= 0) {
                return null;
            }
            // Example: in a 1000-byte file MAGIC sits at 995..999 and the length is read at 993;
            // with length 10 the comment is read from 983 through 992.
            raf.seek(magicCharPos2 - commentLen);
            byte[] baos = new byte[commentLen];
            raf.readFully(baos);
            return new String(baos, "UTF-8");
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    /**
     * The length is checked first, so a short buffer fails before any byte comparison.
     */
    private static boolean hasMagic(byte[] buf) {
        if (buf.length != MAGIC.length) {
            return false;
        }
        for (int c = 0; c < MAGIC.length; c++) {
            if (buf[c] != MAGIC[c]) {
                return false;
            }
        }
        return true;
    }

    private static short readCommentLength(DataInput in) throws IOException {
        return (short) in.readByte();
    }
}
