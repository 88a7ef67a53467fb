/*
 * Keeps at most one preview coroutine registered in the given scope. Each new launch replaces and
 * cancels the previous one, and cancel clears it.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class AgentSessionDiffPreviewJob(
  private val scope: CoroutineScope,
) {
  private val job = AtomicReference<Job?>()

  fun launch(preview: suspend CoroutineScope.() -> Unit) {
    // The job starts lazily, so it is stored and its predecessor is cancelled before the new
    // preview body begins.
    val next = scope.launch(start = CoroutineStart.LAZY, block = preview)
    val previous = job.getAndSet(next)
    previous?.cancel()
    next.start()
  }

  fun cancel() {
    val previous = job.getAndSet(null)
    previous?.cancel()
  }
}
