package unnamed

import android.util.Log

/**
 * Logs failed API calls (the url, the request's session tag, the code and the message) as one event line.
 */
object EventLogger {

    private const val TAG = "EventLogger"

    fun getEventType(): String = "api_error"

    /**
     * A null tag gives empty text, so the line still holds "session=".
     */
    fun getSession(tag: Any?): String = tag?.toString() ?: ""

    fun buildEvent(url: String?, session: String, code: String, message: String?): String =
        "url=${url ?: ""} session=$session code=$code msg=${message ?: ""}"

    fun log(event: String, type: String) {
        // Logged at warning level as type, then the event line.
        Log.w(TAG, "$type: $event")
    }
}
