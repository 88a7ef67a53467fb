/*
 * Lists the recovery actions that a failure notice can offer. Each has a link id, and each except
 * RETRY has a bundle key for its label.
 */
package com.intellij.air.vcs.commit

import org.jetbrains.annotations.PropertyKey

internal enum class AgentCommitMessageFeedbackAction(
  val linkId: String,
  @PropertyKey(resourceBundle = "messages.AgentVcsCommitBundle")
  val messageKey: String?,
) {
  RETRY("retry", null),
  TRUST_PROJECT("trust", "generation.trust.project"),
  OPEN_AGENTS("agents", "generation.open.agents"),
  CHOOSE_AGENT("choose", "generation.choose.agent"),
  OPEN_SESSION("session", "generation.open.session"),
  STOP("stop", "generation.stop");

  companion object {
    /**
     * An unknown or differently cased id returns null.
     */
    fun fromLinkId(linkId: String): AgentCommitMessageFeedbackAction? {
      return entries.firstOrNull { it.linkId == linkId }
    }
  }
}
