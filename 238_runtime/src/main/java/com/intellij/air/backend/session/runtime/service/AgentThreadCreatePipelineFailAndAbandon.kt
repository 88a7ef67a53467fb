/*
 * Marks the opened preparing view as failed with a cancellation message, then abandons the
 * accepted launch if there is one, returning null when nothing was accepted.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.prompt.AgentPromptLaunchError

internal suspend fun AgentThreadCreatePipeline.failAndAbandonPreparedLaunch(
  openedThreadView: PreparingSessionView,
  spec: NewThreadCreateSpec,
  accepted: PreparedSessionLaunch?,
): Unit? {
  openedThreadView.fail(
    title = defaultNewThreadFailureTitle(spec.agentId),
    message = defaultNewThreadFailureMessage(
      agentId = spec.agentId,
      error = AgentPromptLaunchError.CANCELLED,
    ),
  )
  return accepted?.let { preparedSessionOwnership.abandonLaunch(it) }
}
