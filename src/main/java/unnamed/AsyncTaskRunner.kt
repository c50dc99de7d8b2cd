package unnamed

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs work off the main thread, on one shared background thread.
 */
object AsyncTaskRunner {

    /**
     * One thread, so tasks run one at a time, in the order given.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun run(task: () -> Unit) {
        executor.execute { task() }
    }
}
