// Stand-in for Anko Commons 0.10.x (org.jetbrains.anko:anko-commons), which no registry here serves.
// Only what the project calls: run a task on a background thread (a shared cached pool).
@file:JvmName("AsyncKt")
package org.jetbrains.anko

import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** What the task runs in; it holds its starter weakly, so a task does not keep an activity alive. */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return BackgroundExecutor.executor.submit<Unit> { context.task() }
}

internal object BackgroundExecutor {
    /**
     * Unbounded, unlike Anko's pool sized by processor count.
     */
    val executor: ExecutorService = Executors.newCachedThreadPool()
}
