/*
 * Applies a thread mutation plan in two stages, persistence first and projection second, and
 * reverses the persisted stage with the opposite kind when projection fails or is cancelled.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionArchiveOperation
import com.intellij.openapi.components.Service
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

@Service(Service.Level.APP)
class AgentThreadArchiveService {

  private suspend fun performThreadMutation(
    plan: ThreadArchiveMutationPlan,
    kind: ThreadArchiveMutationKind,
    archiveOperation: AgentSessionArchiveOperation? = null,
  ): ThreadArchiveMutationResult {
    // A plan that requires persistence but has no persistence call is rejected before any call
    // runs.
    if (plan.persistenceRequired && plan.persistenceCall == null) {
      return ThreadArchiveMutationResult.Unavailable
    }
    if (plan.persistenceCall == null && plan.projectionCall == null) {
      return ThreadArchiveMutationResult.Unavailable
    }
    val persistenceResult = plan.persistenceCall?.let { call ->
      performThreadMutation(call, kind, archiveOperation)
    } ?: ThreadArchiveMutationResult.Succeeded
    // A non-success persistence result is returned as is, so projection is never tried and nothing
    // needs undoing.
    if (persistenceResult != ThreadArchiveMutationResult.Succeeded) {
      return persistenceResult
    }
    // A persistence-only plan succeeds once persistence has succeeded.
    val projectionCall = plan.projectionCall ?: return ThreadArchiveMutationResult.Succeeded
    val projectionResult = try {
      performThreadMutation(projectionCall, kind)
    }
    catch (e: CancellationException) {
      // Roll back the already persisted change before propagating cancellation
      compensatePersistenceMutation(plan.persistenceCall, kind)
      throw e
    }
    // The persisted change is reversed, but the caller still gets the projection's own result.
    if (projectionResult != ThreadArchiveMutationResult.Succeeded) {
      compensatePersistenceMutation(plan.persistenceCall, kind)
    }
    return projectionResult
  }

  private suspend fun compensatePersistenceMutation(
    persistenceCall: ThreadArchiveMutationCall?,
    completedKind: ThreadArchiveMutationKind,
  ) {
    // Only a StoreArchiveMutationCall is compensated, so a null or other persistence call is
    // skipped.
    val storeCall = persistenceCall as? StoreArchiveMutationCall ?: return
    val compensationKind = completedKind.opposite()
    // Apply the opposite mutation even if the caller is being cancelled
    val result = withContext(NonCancellable) {
      try {
        performThreadMutation(storeCall, compensationKind)
      }
      catch (t: Throwable) {
        // A compensation failure becomes a Failed result instead of a throw, so the original
        // result or cancellation still reaches the caller.
        ThreadArchiveMutationResult.Failed(storeCall, t)
      }
    }
    logPersistenceCompensation(storeCall, completedKind, result)
  }
}
