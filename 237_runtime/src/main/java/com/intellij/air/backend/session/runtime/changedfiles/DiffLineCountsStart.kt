/*
 * Wraps the service's start call as a no-argument function object.
 */
package com.intellij.air.backend.session.runtime.changedfiles

/**
 * Function reference to [AgentSessionChangedFilesServiceImpl.start].
 */
internal class DiffLineCountsStart(
  private val receiver: AgentSessionChangedFilesServiceImpl,
) : () -> Unit {
  override fun invoke() {
    receiver.start()
  }
}
