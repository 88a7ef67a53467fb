/*
 * Immutable view of a prompt submission: its request, launch result and status flags.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptLaunchResult

internal data class AgentPromptSubmissionSnapshot(
  val request: AgentPromptSubmittedRequest? = null,
  val result: AgentPromptLaunchResult? = null,
  val waitingForReadiness: Boolean = false,
  val clearDraftOnClose: Boolean = false,
  val detached: Boolean = false,
) {
  /**
   * True while awaiting readiness, or when a request is stored but has no result yet.
   */
  val launchInProgress: Boolean
    get() = waitingForReadiness || request != null && result == null
}
