/*
 * Runs catalog refreshes one at a time behind a mutex. Each call loads a snapshot and passes a
 * non-null result to onSnapshotLoaded. Other failures go to onFailure, while cancellation still
 * propagates.
 */
package com.intellij.air.frontend.core

import com.intellij.air.shared.session.AgentCatalogSnapshotDto
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class AgentCatalogRefreshExecutor(
  private val snapshotLoader: suspend () -> AgentCatalogSnapshotDto?,
  private val onSnapshotLoaded: (AgentCatalogSnapshotDto) -> Unit,
  private val onFailure: (Throwable) -> Unit = {},
) {
  private val refreshMutex = Mutex()

  suspend fun refresh(): Boolean = refreshMutex.withLock {
    try {
      // A null snapshot is skipped but still counts as a successful refresh.
      snapshotLoader()?.let(onSnapshotLoaded)
      true
    }
    catch (throwable: CancellationException) {
      throw throwable
    }
    catch (throwable: Throwable) {
      onFailure(throwable)
      false
    }
  }
}
