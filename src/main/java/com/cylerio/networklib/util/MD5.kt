/*
 * Hex-encodes the MD5 digest of a string's UTF-8 bytes, writing two lowercase digits per byte.
 */
package com.cylerio.networklib.util

import java.nio.charset.Charset
import java.security.MessageDigest

/**
 * 说明: MD5摘要工具
 */
object MD5 {

    /**
     * 取字符串(UTF-8)的MD5值
     * @return 32位小写十六进制字符串
     */
    @JvmStatic
    fun GetMD5Code(str: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(str.toByteArray(Charset.forName("UTF-8")))
        val sb = StringBuilder()
        for (b in digest) {
            // Infix calls evaluate left to right, so this is (b and 0xF0) ushr 4. For the byte
            // 0xAB the digits are a then b, and a byte such as 0x05 still yields two digits, 0 and
            // 5.
            sb.append(Integer.toHexString(b.toInt() and 0xF0 ushr 4))
            sb.append(Integer.toHexString(b.toInt() and 0xF))
        }
        return sb.toString()
    }
}
