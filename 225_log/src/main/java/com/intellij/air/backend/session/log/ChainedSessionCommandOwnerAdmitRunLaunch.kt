/*
 * Runs the given launch only when the owner's coordinator is enabled; otherwise the lambda is
 * skipped and a disabled outcome returns.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.shared.prompt.AgentPromptLaunchResult

suspend fun ChainedSessionCommandOwner.admitRunLaunch(
  launch: suspend () -> AgentPromptLaunchResult,
): ChainedSessionActivationOutcome {
  if (!coordinator.isEnabled()) {
    return ChainedSessionActivationDisabled
  }
  return ChainedSessionActivationCompleted(launch())
}
