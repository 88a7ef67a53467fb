/*
 * Gives the visible label of a feedback action. RETRY reads its text from
 * AgentCommitMessageBundle, and the others read theirs from AgentVcsCommitBundle by messageKey.
 */
@file:JvmName("AgentCommitMessageFailureKt")

package com.intellij.air.vcs.commit

import com.intellij.air.shared.session.vcs.AgentCommitMessageBundle
import org.jetbrains.annotations.Nls

@Suppress("HardCodedStringLiteral")
@Nls
internal fun AgentCommitMessageFeedbackAction.label(): String = when (this) {
  AgentCommitMessageFeedbackAction.RETRY -> AgentCommitMessageBundle.message("generation.retry")
  // checkNotNull never fails here, because only RETRY has a null key.
  AgentCommitMessageFeedbackAction.TRUST_PROJECT,
  AgentCommitMessageFeedbackAction.OPEN_AGENTS,
  AgentCommitMessageFeedbackAction.CHOOSE_AGENT,
  AgentCommitMessageFeedbackAction.OPEN_SESSION,
  AgentCommitMessageFeedbackAction.STOP,
    -> AgentVcsCommitBundle.message(checkNotNull(messageKey))
}
