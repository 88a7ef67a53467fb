/*
 * Adapts an InMemoryOrphanArchiveAttemptRecorder to a (String) -> Boolean, forwarding each thread
 * id to markArchiveAttempted.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

private class MarkArchiveAttemptedRef(
  private val recorder: InMemoryOrphanArchiveAttemptRecorder,
) : (String) -> Boolean {
  override fun invoke(threadId: String): Boolean {
    return recorder.markArchiveAttempted(threadId)
  }
}
