/*
 * Application-wide service that runs a session cherry-pick inside a terminal telemetry capture and
 * reports its outcome for the managed worktree.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.shared.worktree.AirWorktreeSessionCherryPickRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.openapi.components.Service

@Service(Service.Level.APP)
class ManagedWorktreeService : AirDurableDirectoryOwner {

  // Cherry-picks the session commits, recording a terminal telemetry event and reporting completion.
  suspend fun cherryPickSessionCommits(
    request: AirWorktreeSessionCherryPickRequest,
  ): AirWorktreeSessionOperationResult {
    val result = AirWorktreeTelemetry.captureTerminalEvent(
      "worktree.cherry_pick.finished",
      telemetrySessionIdOf(request.session),
      ::cherryPickTelemetry,
    ) {
      // Reporting runs inside the captured block, so it happens before the capture returns; if the
      // implementation throws, `also` is skipped and nothing is reported.
      cherryPickSessionCommitsImpl(request).also { result ->
        reportCompleted(request.managedWorktreeId, result)
      }
    }
    return result
  }

}
