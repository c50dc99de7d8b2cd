package com.cylerio.baselib.utils

import android.content.Context
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import java.io.File

/**
 * 文件Uri：API 23起经FileProvider（authority为"包名.fileprovider"，须在manifest中声明），之前为file://
 */
fun Context.getFileUri(file: File): Uri {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // FileProvider throws IllegalArgumentException when the file is outside the paths
        // configured for that authority.
        FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
    } else {
        Uri.fromFile(file)
    }
}
