/*
 * Gets a repeat run's launch result by passing the activation request straight to the resume
 * launcher.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.shared.prompt.AgentPromptLaunchResult

suspend fun evaluateRepeatRunLaunch(
  resumeLauncher: ChainedSessionResumeLauncher,
  request: ChainedSessionActivationRequest,
): AgentPromptLaunchResult {
  return resumeLauncher.resume(request)
}
