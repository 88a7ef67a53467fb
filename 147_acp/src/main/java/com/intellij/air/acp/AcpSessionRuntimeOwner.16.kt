/*
 * Reacts to completion results: publishes revision-stamped connection snapshots, queues
 * stop-deadline commands and starts runtime release only when no failure was passed.
 */
package com.intellij.air.acp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch

class AcpSessionRuntimeOwner(
  private val scope: CoroutineScope,
) {
  private fun publishAcceptedConnectionSnapshot(identity: AcpConnectionIdentity, update: AcpConnectionSnapshot) {
    // One revision is both the publish target and the value copied into the snapshot, so the two
    // always match.
    val revision = scheduleSnapshotRevisionLocked().value
    publishLockedSnapshotRevisionLocked(
      revision = revision,
      update = { update.copy(revision = revision) },
    )
  }

  private fun buildStopDeadline(token: TurnToken, session: AcpProtocolSession, failure: Throwable?) {
    // A normal completion means the deadline ran out; a failure means it was cancelled.
    val outcome = if (failure == null) AcpStopDeadlineOutcome.Expired else AcpStopDeadlineOutcome.Cancelled
    tryEnqueue(
      AcpSessionLifecycleCommand.StopDeadline(
        token,
        session,
        outcome,
      ),
    )
  }

  private fun beginRuntimeRelease(operation: AcpRuntimeReleaseOperation, drainJob: Deferred<Unit>, failure: Throwable?) {
    // With a failure present, release never starts.
    if (failure != null) {
      return
    }
    // UNDISPATCHED runs the release on the calling thread until its first suspension.
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      runRuntimeRelease(operation, drainJob)
    }
  }
}
