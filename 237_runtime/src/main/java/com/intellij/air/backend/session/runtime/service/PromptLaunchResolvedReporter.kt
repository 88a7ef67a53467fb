/*
 * Wraps the prompt-launch callback as a function value that passes each result, along with the
 * shared AtomicBoolean it was built with, to reportPromptLaunchResolved.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.prompt.AgentPromptLaunchResult

import java.util.concurrent.atomic.AtomicBoolean

internal class PromptLaunchResolvedReporter(
  private val resolutionReported: AtomicBoolean,
  private val onResolved: (AgentPromptLaunchResult) -> Unit,
) : (AgentPromptLaunchResult) -> Unit {
  override fun invoke(result: AgentPromptLaunchResult) {
    reportPromptLaunchResolved(
      resolutionReported = resolutionReported,
      onResolved = onResolved,
      result = result,
    )
  }
}
