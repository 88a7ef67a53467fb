package com.intellij.air.vcs.commit

import com.intellij.air.shared.session.vcs.AgentCommitMessageSelectedCommitsService
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.serviceOrNull
import com.intellij.openapi.vcs.VcsDataKeys
import com.intellij.openapi.vcs.ui.CommitMessage

/** Prefers the commit workflow UI; falls back to rewording the selected commits. */
internal fun generationSource(e: AnActionEvent, message: CommitMessage): AgentCommitMessageSource? {
  (e.getData(VcsDataKeys.COMMIT_WORKFLOW_UI))?.let { return AgentCommitMessageWorkflowSource(it) }
  // Without a workflow UI, rewording needs the selected-commits service; if the service is missing
  // or returns null, there is no source and the action is hidden.
  val selected = serviceOrNull<AgentCommitMessageSelectedCommitsService>()
                   ?.selectedCommits(e.dataContext) ?: return null
  return AgentCommitMessageRewordSource(message, selected)
}

/** True when no usable agent is available and the user has to pick one. */
internal fun needsAgentChoice(availability: AgentCommitMessageGenerateAvailability): Boolean {
  // UNKNOWN and AVAILABLE return false, so generation proceeds without opening settings.
  return availability == AgentCommitMessageGenerateAvailability.NO_AGENT ||
         availability == AgentCommitMessageGenerateAvailability.MANUAL_AGENT_UNAVAILABLE
}
