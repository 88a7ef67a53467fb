/*
 * Forwards every working-tree source operation to a wrapped source and, on close, also releases a
 * watch subscription.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSource

internal class WatchedWorkspaceWorkingTreeSource(
  private val delegate: WorkspaceWorkingTreeSource,
  private val watchSubscription: AutoCloseable,
) : WorkspaceWorkingTreeSource by delegate {
  /**
   * The subscription is closed first and the delegate is still closed if that throws; two failures
   * are combined by mergeCleanupFailure and rethrown.
   */
  override fun close() {
    var failure: Throwable? = null
    try {
      watchSubscription.close()
    }
    catch (t: Throwable) {
      failure = t
    }
    try {
      delegate.close()
    }
    catch (t: Throwable) {
      failure = failure?.let { mergeCleanupFailure(it, t) } ?: t
    }
    failure?.let { throw it }
  }
}
