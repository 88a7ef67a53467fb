/*
 * Supplies the time-based path for opening a priority admission gate as a suspend function. The
 * gate deferred and the job reference are shared with other code, and openAdmissionGate receives
 * both along with the workspace id, the agent id and a reason string.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

// Opens the admission gate once the priority admission timeout has elapsed.
private class PriorityAdmissionTimeout(
  private val priorityAdmissionTimeoutMs: Long,
  private val admissionGate: CompletableDeferred<Unit>,
  private val admissionTimeoutJob: Ref.ObjectRef<Job?>,
  private val workspaceId: SessionWorkspaceId,
  private val priorityAgentId: String,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // delay is cancellable, so cancelling the running job stops it before the gate opens, and a
    // zero or negative timeout returns at once.
    delay(priorityAdmissionTimeoutMs.milliseconds)
    openAdmissionGate(
      admissionGate = admissionGate,
      admissionTimeoutJob = admissionTimeoutJob,
      workspaceId = workspaceId,
      priorityAgentId = priorityAgentId,
      reason = "timeout",
    )
  }
}
