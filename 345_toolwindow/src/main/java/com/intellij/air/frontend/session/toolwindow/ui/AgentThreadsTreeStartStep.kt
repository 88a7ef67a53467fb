/*
 * Runs one tree build for a set of inputs and records the outcome in the manager's state. The
 * build is prepared before the visibility check, so a hidden view still registers its request but
 * gets no model. On failure it logs and marks the build failed only if these inputs still continue
 * the latest ones.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.diagnostic.rethrowControlFlowException

import kotlinx.coroutines.job

internal class AgentThreadsTreeStartStep(private val manager: AgentThreadsTreeManager) {
  suspend operator fun invoke(input: AgentThreadsTreeInputs) {
    try {
      val request = manager.state.prepareBuild(
        input = input,
        parentJob = manager.scope.coroutineContext.job,
        latestInputs = { manager.inputs.value },
        displayedState = { retained -> manager.displayedStateSnapshot(input, retained) },
      )
      if (!input.interaction.visible) {
        return
      }
      val model = manager.build(request)
      if (manager.state.acceptModel(model)) {
        manager.logStartupModel(model)
      }
    }
    catch (error: Throwable) {
      // Cancellation and other control-flow exceptions propagate instead of being logged as build
      // failures.
      rethrowControlFlowException(error)
      LOG.warn("Cannot build the Agent Sessions tree: ${diagnosticSummary(input.discovery.sessions)}", error)
      if (continuesBuild(latestInputs = manager.inputs.value, requested = input)) {
        manager.state.failBuild(input)
      }
    }
  }
}
