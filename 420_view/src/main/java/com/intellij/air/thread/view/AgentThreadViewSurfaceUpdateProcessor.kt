/*
 * Feeds full snapshots and incremental updates into a surface projector and sends each applied
 * change to an injected reconcile step, retrying on failure. If the projector says a delta needs a
 * resync, a full snapshot is reloaded and the update's presentation command is then replayed.
 * Snapshot loading and reconciliation both wait with retryDelay between attempts. They stop on
 * success or cancellation, and reconciliation also stops after three failures.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.session.AgentThreadViewProjectSurfaceState
import com.intellij.air.shared.session.AgentThreadViewProjectSurfaceUpdate
import com.intellij.air.shared.session.AgentThreadViewSurfaceUpserted

import java.util.concurrent.CancellationException

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.isActive

/**
 * Projection, loading, reconciliation and waiting are all injected as functions; the two
 * projection callbacks default to the projector's own apply overloads.
 */
internal class AgentThreadViewSurfaceUpdateProcessor(
  private val projector: AgentThreadViewSurfaceProjector,
  private val applySnapshotToProjection: (AgentThreadViewProjectSurfaceState) -> AgentThreadViewSurfaceProjectionResult = projector::apply,
  private val applyDeltaToProjection: (AgentThreadViewProjectSurfaceUpdate) -> AgentThreadViewSurfaceProjectionResult = projector::apply,
  private val loadSnapshot: suspend () -> AgentThreadViewProjectSurfaceState?,
  private val reconcile: suspend (AgentThreadViewSurfaceProjectionChange) -> Unit,
  private val retryDelay: suspend () -> Unit,
  private val onSnapshotFailure: (Throwable) -> Unit = {},
  private val onSnapshotUnavailable: () -> Unit = {},
  private val onResyncRequired: () -> Unit = {},
  private val onReconciliationFailure: (AgentThreadViewSurfaceProjectionChange, failureCount: Int, Throwable) -> Unit = { _, _, _ -> },
  private val onReconciliationAbandoned: (AgentThreadViewSurfaceProjectionChange, failureCount: Int, Throwable) -> Unit = { _, _, _ -> },
) {

  // Loops until a non-null snapshot is loaded and reconciled; a null result or a thrown error is
  // reported, then retryDelay runs, while cancellation propagates.
  suspend fun refreshSnapshot() {
    while (coroutineContext.isActive) {
      val snapshot = try {
        loadSnapshot() ?: run {
          onSnapshotUnavailable()
          null
        }
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (e: Throwable) {
        onSnapshotFailure(e)
        null
      }

      if (snapshot != null) {
        reconcileResult(applySnapshotToProjection(snapshot))
        return
      }

      retryDelay()
    }
  }

  suspend fun applyUpdate(update: AgentThreadViewProjectSurfaceUpdate) {
    val result = applyDeltaToProjection(update)
    // After a resync the delta is not reapplied; only an upsert's presentation command is replayed
    // against the refreshed projection.
    if (result == AgentThreadViewSurfaceProjectionResult.RequiresResync) {
      onResyncRequired()
      refreshSnapshot()
      replayPresentationCommand(update)
      return
    }
    reconcileResult(result)
    // An ignored update still has its presentation command replayed when it is an upsert.
    if (result == AgentThreadViewSurfaceProjectionResult.Ignored) {
      replayPresentationCommand(update)
    }
  }

  private suspend fun replayPresentationCommand(update: AgentThreadViewProjectSurfaceUpdate) {
    val upserted = update as? AgentThreadViewSurfaceUpserted ?: return
    reconcileResult(projector.replayPresentationCommand(upserted))
  }

  private suspend fun reconcileResult(result: AgentThreadViewSurfaceProjectionResult) {
    // Only Applied results carry a change, so other results skip reconciliation.
    val change = (result as? AgentThreadViewSurfaceProjectionResult.Applied)?.change ?: return
    var failureCount = 0
    while (coroutineContext.isActive) {
      try {
        reconcile(change)
        return
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (e: Throwable) {
        failureCount++
        if (failureCount >= MAX_RECONCILIATION_FAILURES) {
          onReconciliationAbandoned(change, failureCount, e)
          return
        }
        onReconciliationFailure(change, failureCount, e)
        retryDelay()
      }
    }
  }

  private companion object {
    const val MAX_RECONCILIATION_FAILURES: Int = 3
  }
}
