/*
 * Supplies the basic parameter map that every ApiHelper subclass inherits, so a subclass only has
 * to implement api. Each read of basicParams builds a fresh map of fixed values plus the current
 * time. It also derives access_token from that same time, through encryMD5 and then getMD5,
 * keeping seven hex characters of the digest.
 */
package com.cylerio.networklib.api

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import kotlin.experimental.and

abstract class BaseApiHelper<out A> : ApiHelper<A> {
    /**
     * The map is rebuilt on every access, so two reads give different timestamps and tokens, and
     * each caller gets its own new HashMap.
     */
    override val basicParams: Map<String, String>
        get() {
            val map = HashMap<String, String>()
            map["appid"] = "201"
            map["mac"] = "867376028889281"
            map["device"] = "867376028889281"
            map["os"] = "1"
            map["platform"] = "1"
            map["bi_channel"] = "hz"
            map["channel"] = "hz"
            map["bi_terminal"] = "hz_app"
            map["bi_os"] = "android"
            map["version"] = "3.6.0.0"
            map["machineId"] = "867376028889281"
            // One captured time feeds both timestamp and access_token, so within a single map the
            // two always match.
            val timeMillis = System.currentTimeMillis()
            map["timestamp"] = "$timeMillis"
            map["access_token"] =
                getMD5Value(timeMillis)
            map["site_id"] = "1"
            return map
        }

    /**
     * Returns characters 3 through 9 of the 32-digit hex digest, seven in all. Any exception,
     * including a null result reaching !!, is printed and yields an empty string.
     */
    private fun getMD5Value(currentTimeMillis: Long): String {
        try {
            val md5Value =
                encryMD5("YOUR_APP_SECRET$currentTimeMillis")!!
            return md5Value.substring(3, 10)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Returns null for null or blank input. Otherwise the trimmed text only decides blankness, and
     * the MD5 is taken over the full, untrimmed UTF-8 bytes.
     */
    private fun encryMD5(stringBefor: String?): String? {
        if (stringBefor == null) {
            return null
        }
        var isSpace: Boolean
        val start = 0
        val end: Int = stringBefor.length - 1
        var startFlag = false
        var endFlag = false
        var index = start
        var endIndex = end
        // Hand-rolled trim: index advances past characters at or below ' ', then endIndex moves
        // back the same way. For example, "  ab " ends with index 2 and endIndex 3.
        while (index <= endIndex) {
            // 判断是否存在非空格
            isSpace = if (!startFlag) stringBefor[index] <= ' ' else stringBefor[endIndex] <= ' '
            if (!startFlag) {
                if (!isSpace) {
                    startFlag = true
                } else {
                    index++
                }
            } else {
                if (!isSpace) {
                    endFlag = true;
                } else {
                    endIndex--
                }
            }
            if (endFlag) {
                break
            }
        }
        val toString = stringBefor.subSequence(index, endIndex + 1).toString()
        if (toString.isEmpty()) {
            return null
        }
        try {
            val byteArray =
                stringBefor.toByteArray(Charset.forName("UTF-8"))
            return getMD5(byteArray)
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException(e.message, e)
        }
    }

    /**
     * Hex-encodes the digest two digits per byte, high nibble first, so the result is always 32
     * lowercase characters.
     */
    private fun getMD5(byteArray: ByteArray): String {
        try {
            val md = MessageDigest.getInstance("MD5")
            val messageDigest = md.digest(byteArray)
            val md5StrBuff = StringBuffer()
            for (element in messageDigest) {
                // Masks the high nibble as an Int, then shifts it down, so a negative byte gives one
                // hex digit, not a sign-extended run.
                md5StrBuff.append(Integer.toHexString((0xF0 and element.toInt()) ushr 4))
                // Low nibble: byte 0x0A gives "0" then "a", keeping the leading zero that a plain
                // toHexString of the byte would drop.
                md5StrBuff.append(Integer.toHexString(0xF and (element.toInt())))
            }
            return md5StrBuff.toString()
        } catch (e: Exception) {
            throw RuntimeException(e.message, e)
        }
    }
}
