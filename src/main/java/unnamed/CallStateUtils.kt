package unnamed

import android.content.Context
import android.media.AudioManager

/**
 * Whether a phone call is ringing or going on, read from the audio mode (ringtone, in call, or in
 * a VoIP call), so no phone permission is needed.
 */
fun isInCall2(context: Context): Boolean {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    // MODE_NORMAL and any mode not listed count as no call.
    return when (audioManager.mode) {
        AudioManager.MODE_RINGTONE, AudioManager.MODE_IN_CALL, AudioManager.MODE_IN_COMMUNICATION -> true
        else -> false
    }
}
