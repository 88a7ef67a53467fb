/*
 * Helpers for the update view. One copies a state with a single handler on every action, and one
 * drives a banner's progress bar from a nullable progress. Another decides whether a banner built
 * for one state can be updated in place for another.
 */
@file:JvmName("AgentPromptAgentUpdateViewKt")

package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningInlineBanner

internal fun AgentPromptAgentUpdateState.withActionHandler(onSelected: () -> Unit): AgentPromptAgentUpdateState {
  return copy(
    actions = actions.map { actionState ->
      actionState.copy(onSelected = onSelected)
    },
  )
}

internal fun AgentLaunchTargetProvisioningInlineBanner.setProgress(progress: AgentPromptAgentUpdateProgress?) {
  if (progress == null) {
    hideProgress()
  }
  else {
    showProgress(progress.fraction)
  }
}

/**
 * True only when the status and the ordered (text, description) pairs of the actions match.
 * Messages, icons, progress and handlers are not compared.
 */
internal fun AgentPromptAgentUpdateState.canMutateInto(next: AgentPromptAgentUpdateState): Boolean {
  return status == next.status && actionLabels() == next.actionLabels()
}

private fun AgentPromptAgentUpdateState.actionLabels(): List<Pair<String, String?>> =
  actions.map { actionState -> actionState.text to actionState.description }
