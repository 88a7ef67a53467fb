/*
 * Wraps a working-tree source so that closing it also closes its watch subscription, while every
 * other member passes straight to the delegate.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSource

internal class WatchedWorkspaceWorkingTreeSource(
  private val delegate: WorkspaceWorkingTreeSource,
  private val watchSubscription: AutoCloseable,
) : WorkspaceWorkingTreeSource by delegate {
  override fun close() {
    var failure: Throwable? = null
    try {
      watchSubscription.close()
    }
    catch (t: Throwable) {
      failure = t
    }
    // Runs even when closing the subscription threw, so the delegate is still released; both
    // failures are combined through mergeCleanupFailure and rethrown at the end.
    try {
      delegate.close()
    }
    catch (t: Throwable) {
      failure = failure?.let { previous -> mergeCleanupFailure(previous, t) } ?: t
    }
    failure?.let { throw it }
  }
}
