package unnamed

/**
 * Counts down from millisInFuture once a second, handing the time left to [onTick] as two-digit
 * hours, minutes and seconds ("01", "05", "09"; hours go past 24 as they are); [onFinish] follows
 * when nothing is left. Like android.os.CountDownTimer, nothing runs until [start], and [cancel]
 * stops it.
 */
abstract class CountDownTimer(private val millisInFuture: Long) {

    private val timer = object : android.os.CountDownTimer(millisInFuture, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            // Rounded to the nearest second, so the first tick of a 90 000 ms count shows 00:01:30.
            val seconds = (millisUntilFinished + 500L) / 1000L
            // Hours are not capped at 24: 90 000 000 ms shows 25:00:00.
            this@CountDownTimer.onTick(twoDigits(seconds / 3600L), twoDigits(seconds / 60L % 60L),
                    twoDigits(seconds % 60L))
        }

        override fun onFinish() {
            this@CountDownTimer.onFinish()
        }
    }

    abstract fun onTick(hour: String, min: String, sec: String)

    abstract fun onFinish()

    fun start(): CountDownTimer {
        timer.start()
        return this
    }

    fun cancel() {
        timer.cancel()
    }

    /**
     * Pads only below 10, so 100 hours or more shows three digits.
     */
    private fun twoDigits(value: Long): String = if (value < 10L) "0$value" else value.toString()
}
