/*
 * Pairs a prompt launch result with whether the surface completed.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.prompt.AgentPromptLaunchResult

private data class ResumeOpenDispatchResult(
  @JvmField val launchResult: AgentPromptLaunchResult,
  @JvmField val surfaceCompleted: Boolean,
)
