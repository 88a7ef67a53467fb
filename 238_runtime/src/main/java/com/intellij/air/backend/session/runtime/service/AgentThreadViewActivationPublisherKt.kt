/*
 * Builds an activation request for a project's Agent Session View and hands it to a publisher, by
 * default the remote-topic one; callers may pass another publisher.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.session.AgentThreadViewActivationRequest
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectIdOrNull

private val LOG = com.intellij.openapi.diagnostic.logger<AgentThreadViewActivationPublisher>()

/**
 * Requests activation of the given project's Agent Session View.
 *
 * Projects without a project id are skipped.
 */
internal fun requestAgentThreadViewActivation(
  project: Project,
  activateAgentSessionsToolWindow: Boolean = false,
  publisher: AgentThreadViewActivationPublisher = RemoteTopicAgentThreadViewActivationPublisher,
) {
  val projectId = project.projectIdOrNull()
  // With no project id the request cannot be addressed, so the call only logs at debug level and
  // returns.
  if (projectId == null) {
    LOG.debug("Skipping Agent Session View activation request for ${project.name}: missing project id")
    return
  }

  publisher.publish(
    AgentThreadViewActivationRequest(
      projectId = projectId,
      activateAgentSessionsToolWindow = activateAgentSessionsToolWindow,
    )
  )
}
