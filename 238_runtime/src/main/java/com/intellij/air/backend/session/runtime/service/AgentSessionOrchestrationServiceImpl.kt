/*
 * Helpers for the session orchestration service. One maps an AgentSessionId to a SessionRef keyed
 * by the session's project directory. The others build AwaitSessionResult values for unavailable,
 * failed and timed-out awaits, each echoing the request's threadId.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionOrchestrationError
import com.intellij.air.backend.session.api.AwaitSessionRequest
import com.intellij.air.backend.session.api.AwaitSessionResult
import com.intellij.air.backend.session.api.AwaitSessionStatus
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.launch.resolveAgentProjectDirectory
import com.intellij.air.shared.session.state.AgentSessionId
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<AgentSessionOrchestrationServiceImpl>()

private fun projectDirectory(session: AgentSessionId): String {
  // When resolveAgentProjectDirectory returns null for the workspace id, the workspace id value
  // itself is used as the directory.
  return resolveAgentProjectDirectory(session.workspaceId.value) ?: session.workspaceId.value
}

private fun AgentSessionId.ref(): SessionRef {
  // The log path key is derived from the resolved directory and paired with the provider's own
  // session id.
  return SessionRef(SessionLogPathKey.ofProjectDirectory(projectDirectory(this)), providerSessionId)
}

private fun AwaitSessionRequest.unavailable(error: AgentSessionOrchestrationError): AwaitSessionResult =
  AwaitSessionResult(threadId = threadId, status = AwaitSessionStatus.UNAVAILABLE, error = error)

private fun AwaitSessionRequest.failed(error: AgentSessionOrchestrationError): AwaitSessionResult =
  AwaitSessionResult(threadId = threadId, status = AwaitSessionStatus.FAILED, error = error)

/**
 * Unlike unavailable and failed results, a timeout carries no error.
 */
private fun AwaitSessionRequest.timedOut(): AwaitSessionResult =
  AwaitSessionResult(threadId = threadId, status = AwaitSessionStatus.TIMED_OUT)
