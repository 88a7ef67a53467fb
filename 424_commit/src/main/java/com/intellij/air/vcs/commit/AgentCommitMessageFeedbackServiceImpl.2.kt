/*
 * Builds the HTML shown when generating a commit message fails. The failure's message comes first,
 * then an optional setup note, then the failure detail. Recovery actions are added after that as
 * links, and each link appears only if the current context supports it. A separate helper asks the
 * user to trust the project's base directory.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.shared.session.askAirWorkspaceTrust
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import java.nio.file.Path

internal fun commitMessageFailureHtml(
  failure: AgentCommitMessageFailure,
  hasLocalBridge: Boolean,
  canOpenSession: Boolean,
): String {
  // Actions keep their enum declaration order. An action is kept only if the failure lists it as a
  // recovery and its context check passes.
  val availableActions = AgentCommitMessageFeedbackAction.entries.filter { action ->
    action in failure.recoveries && when (action) {
      AgentCommitMessageFeedbackAction.RETRY,
      AgentCommitMessageFeedbackAction.TRUST_PROJECT,
      AgentCommitMessageFeedbackAction.STOP,
        -> true

      AgentCommitMessageFeedbackAction.OPEN_AGENTS,
      AgentCommitMessageFeedbackAction.CHOOSE_AGENT,
        -> hasLocalBridge

      AgentCommitMessageFeedbackAction.OPEN_SESSION -> failure.session != null && canOpenSession
    }
  }
  val message = HtmlBuilder()
    .append(AgentVcsCommitBundle.message(failure.kind.messageKey))
  if (failure.setupRequired) {
    message.br().append(AgentVcsCommitBundle.message("generation.error.setup.required"))
  }
  // The raw detail is left out whenever an open-session link is offered.
  if (!failure.detail.isNullOrBlank() && AgentCommitMessageFeedbackAction.OPEN_SESSION !in availableActions) {
    message.br().append(HtmlChunk.text(failure.detail))
  }
  return appendFeedbackActions(message, availableActions).toString()
}

private fun appendFeedbackActions(
  message: HtmlBuilder,
  actions: List<AgentCommitMessageFeedbackAction>,
): HtmlBuilder {
  actions.forEachIndexed { index, action ->
    if (index == 0) message.br() else message.append(" ").nbsp().append(" ")
    message.appendLink(action.linkId, action.label())
  }
  return message
}

/**
 * Returns false when the project has no base path, without asking the user.
 */
private suspend fun Project.requestProjectDirectoryTrust(): Boolean =
  basePath?.let { askAirWorkspaceTrust(Path.of(it), this) } ?: false
