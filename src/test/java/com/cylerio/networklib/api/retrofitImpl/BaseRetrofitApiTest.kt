/*
 * Runs BaseRetrofitApi against a local MockWebServer under Robolectric. A Retrofit interface posts
 * a form, the call runs synchronously, and its response goes straight to
 * RetrofitApiCallback.onResponse. The outcome list records which ApiCallback method fired. post()
 * also reads back the body the server received, so tests can check the fields sent. Responses must
 * be enqueued before posting, because the server answers them in queue order.
 */
package com.cylerio.networklib.api.retrofitImpl

import android.app.Application
import com.cylerio.networklib.api.DoBasicParams
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import java.net.URLDecoder

// okhttp takes android-all for a device: Robolectric gives it one
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseRetrofitApiTest {

    interface Store {
        @FormUrlEncoded
        @POST("shop/info.do")
        fun info(@Field("shop_id") shopId: String, @Field("appid") appId: String): Call<BaseResult>
    }

    /**
     * The server is started when it is built, so its URL is known when api is created; stop()
     * shuts it down after each test.
     */
    private val server = MockWebServer().apply { start() }

    /**
     * These basicParams are merged into every form. The appid given here must lose to the appid
     * that the call passes itself.
     */
    private val api = object : BaseRetrofitApi(server.url("/").toString(), object : DoBasicParams {
        override val basicParams = mapOf("appid" to "420", "timestamp" to "1")
    }) {
        val store: Store = mRetrofit.create(Store::class.java)
    }

    private val outcome = mutableListOf<String>()
    /**
     * outcome gets "ok" on success, or "<code> <msg>" on failure.
     */
    private val callback = BaseRetrofitApi.RetrofitApiCallback(object : ApiCallback<BaseResult> {
        override fun onSucceed(data: BaseResult) { outcome += "ok" }
        override fun onFail(code: Int, msg: String) { outcome += "$code $msg" }
    })

    private fun post(): Map<String, String> {
        val call = api.store.info("7", "own")
        // execute() blocks on the test thread and onResponse is then called directly, so outcome
        // is filled before post() returns.
        callback.onResponse(call, call.execute())
        // Splits the body at "&" and each pair at its first "="; only values are URL-decoded. For
        // example, "shop_id=7" becomes shop_id → "7".
        return server.takeRequest().body.readUtf8().split("&")
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun formGetsTheBasicParamsButKeepsItsOwn() {
        server.enqueue(MockResponse().setBody("""{"status":200,"data":null}"""))
        val form = post()
        assertEquals("7", form["shop_id"])
        assertEquals("own", form["appid"])
        assertEquals("1", form["timestamp"])
        assertEquals(listOf("ok"), outcome)
    }

    @Test
    fun unsuccessfulResultAndHttpErrorGoToOnFail() {
        // The first answer is a JSON result that is not successful (status 400, code 5), so onFail
        // gets its code and msg as "5 bad". The second is an HTTP 500, which reaches onFail with a
        // code starting "153".
        server.enqueue(MockResponse().setBody("""{"code":5,"status":400,"msg":"bad"}"""))
        server.enqueue(MockResponse().setResponseCode(500))
        post()
        post()
        assertEquals("5 bad", outcome[0])
        assertTrue(outcome[1].startsWith("153 "))
    }
}
