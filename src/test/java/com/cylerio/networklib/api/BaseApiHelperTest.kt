/*
 * Checks the request signing in BaseApiHelper and the success and message rules of BaseResult with
 * plain JUnit. The token test works out the MD5 of the secret joined to the timestamp that the
 * helper itself returned, so each round reads basicParams again.
 */
package com.cylerio.networklib.api

import com.cylerio.networklib.api.base.BaseResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigInteger
import java.security.MessageDigest

class BaseApiHelperTest {

    private val helper = object : BaseApiHelper<Unit>() {
        override val api = Unit
    }

    /**
     * Gives the digest as 32 lowercase hex digits. BigInteger(1, …) reads the bytes as a positive
     * number, and %032x keeps leading zeros, so a digest that starts with byte 0x0a gives "0a…"
     * and not "a…".
     */
    private fun md5Hex(s: String) =
        String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(s.toByteArray())))

    @Test
    fun accessTokenIsPartOfTheMd5OfSecretAndTimestamp() {
        // many timestamps, so that digests with negative bytes (high nibble >= 8) are met
        repeat(50) {
            val params = helper.basicParams
            val timestamp = params.getValue("timestamp")
            // substring(3, 10) takes hex digits 3 through 9, which is seven characters.
            assertEquals(md5Hex("YOUR_APP_SECRET$timestamp").substring(3, 10), params["access_token"])
            Thread.sleep(1)
        }
    }

    @Test
    fun resultIsSuccessOnStatus200OrCode0() {
        assertTrue(BaseResult().apply { status = 200 }.isSuccess)
        assertTrue(BaseResult().apply { code = 0 }.isSuccess)
        // isSuccess is false only when status is not 200 and code is not 0.
        assertFalse(BaseResult().apply { status = 500; code = 1 }.isSuccess)
    }

    @Test
    fun resultMessagePrefersNoticeAndReplacesOk() {
        // notice, when set, is returned in place of msg.
        assertEquals("notice", BaseResult().apply { msg = "failed"; notice = "notice" }.msg)
        assertEquals("failed", BaseResult().apply { msg = "failed" }.msg)
        // A msg of exactly "ok" is swapped for a fixed message about there being no data.
        assertEquals("暂无相关数据", BaseResult().apply { msg = "ok" }.msg)
    }
}
