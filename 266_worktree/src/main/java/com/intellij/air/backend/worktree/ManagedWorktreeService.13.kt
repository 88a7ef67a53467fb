/*
 * Manages session-bound git worktrees as an application-wide service, reading records from a
 * store, checking them against git and exposing their state as flows and push operations. Checks
 * run through sessionStatus, which turns a missing, mismatched or unavailable record into a
 * failure via a caller-supplied handler that never returns. A refresh takes a per-id operation
 * lock, then the store's cross-process lock, re-reads the record, reconciles it and writes only on
 * change. Blocking work runs on Dispatchers.IO, and pushes are wrapped in telemetry.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.shared.worktree.AirWorktreePushPreparation
import com.intellij.air.shared.worktree.AirWorktreePushRequest
import com.intellij.air.shared.worktree.AirWorktreePushResult
import com.intellij.air.shared.worktree.AirWorktreeSessionBannerData
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@Service(Service.Level.APP)
class ManagedWorktreeService : AirDurableDirectoryOwner {
  private val store: ManagedWorktreeStore
  private val git: AirGitWorktreeOperations
  /**
   * Holds the statuses of all records; sessionBannerData derives each session's banner stream from
   * this one flow.
   */
  private val statuses: StateFlow<List<ManagedWorktreeStatus>>

  /**
   * Checks run in a fixed order: not found, then id mismatch, then availability. Because onFailure
   * returns Nothing, the first failing check ends the call, so a record that is both stale and
   * unavailable reports STALE_STATE.
   */
  private suspend inline fun sessionStatus(
    session: AirWorktreeSessionCoordinate,
    expectedId: ManagedWorktreeId?,
    requireAvailable: Boolean = true,
    onFailure: (AirWorktreeSessionOperationFailure) -> Nothing,
  ): ManagedWorktreeStatus {
    val status = status(session)
              ?: onFailure(AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND)
    // A null expectedId skips the identity check, so any current record of the session passes.
    if (expectedId != null && status.id != expectedId) {
      onFailure(AirWorktreeSessionOperationFailure.STALE_STATE)
    }
    if (requireAvailable) {
      if (!status.isAvailableForSessionOperation()) {
        onFailure(AirWorktreeSessionOperationFailure.WORKTREE_UNAVAILABLE)
      }
    }
    return status
  }

  /**
   * Reconciles this session's worktree and returns the fresh record.
   */
  suspend fun refreshStatus(session: AirWorktreeSessionCoordinate): ManagedWorktreeStatus? = withContext(Dispatchers.IO) {
    // With no record for the session, the call returns null before taking any lock.
    val initial = findBySession(session) ?: return@withContext null
    refreshRecordAvailability(initial)
  }

  /**
   * Whether this record's checkout exists on disk and is still linked to its source repository.
   */
  suspend fun isLiveCheckout(id: ManagedWorktreeId): Boolean = withContext(Dispatchers.IO) {
    // A record whose lifecycle is outside LIVE_CHECKOUT_STATES counts as not live without asking
    // git.
    val record = store.read(id.value)?.takeIf { it.lifecycle in LIVE_CHECKOUT_STATES }
                 ?: return@withContext false
    val project = resolveRecordProject(record)
    // Comparing with true turns a null answer from git into false.
    git.isLiveWorktreeOrNull(liveRepositoryOf(record, project), Path.of(record.worktreeRootPath), project) == true
  }

  // Reconciles the record under both the operation lock and the store's cross-process lock.
  private suspend fun refreshRecordAvailability(initial: ManagedWorktreeEntry): ManagedWorktreeStatus? =
    operationLock(initial.id).withLock {
      store.withCrossProcessLock(initial.id) {
        // The record is re-read under both locks, so a removed record, or one now bound to another
        // session or path, yields null rather than being overwritten.
        val current = store.read(initial.id)
          ?.takeIf { it.session == initial.session && it.worktreePath == initial.worktreePath }
                      ?: return@withCrossProcessLock null
        // Availability is reconciled first, with the checkout verified, and that result then feeds
        // the branch-release step.
        val refreshed = releaseBranchOfExternallyRemovedWorktree(reconcileRecordAvailability(current, verifyCheckout = true))
        // An unchanged record is neither written nor published again.
        if (refreshed != current) writeAndPublish(refreshed)
        statusOf(refreshed)
      }
    }

  /**
   * Banner data for the given session.
   */
  fun sessionBannerData(
    session: AirWorktreeSessionCoordinate,
    hostProject: Project? = null,
  ): Flow<AirWorktreeSessionBannerData> {
    // The first distinctUntilChanged drops updates that leave this session's mapped data
    // unchanged, so flatMapLatest restarts its inner flow only on real changes. The second one
    // removes repeats emitted across successive inner flows.
    return statuses
      .map { sessionBannerDataMap(it, session) }
      .distinctUntilChanged()
      .flatMapLatest { sessionBannerDataFlatMapLatest(it, hostProject, this) }
      .distinctUntilChanged()
  }

  /**
   * Prepares a push of the session's worktree branch.
   */
  suspend fun prepareSessionPush(session: AirWorktreeSessionCoordinate): AirWorktreePushPreparation = withContext(Dispatchers.IO) {
    prepareSessionPushTask(this@ManagedWorktreeService, session)
  }

  /**
   * Executes the session worktree push.
   */
  suspend fun pushSessionBranch(request: AirWorktreePushRequest): AirWorktreePushResult {
    val sessionId = telemetrySessionIdOf(request.session)
    return AirWorktreeTelemetry.capturePush(sessionId) {
      // Completion is reported only for a Pushed result, inside the telemetry capture.
      pushSessionBranchImpl(request).also { result ->
        if (result == AirWorktreePushResult.Pushed) reportCompleted(request.managedWorktreeId)
      }
    }
  }
}
