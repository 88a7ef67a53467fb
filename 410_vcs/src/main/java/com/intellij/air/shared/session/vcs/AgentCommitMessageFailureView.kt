/*
 * Serializable failure record: only text is required, while detail, actions and session may be
 * omitted and then default to null or an empty list.
 */
package com.intellij.air.shared.session.vcs

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AgentCommitMessageFailureView(
  val text: String,
  val detail: String? = null,
  val actions: List<AgentCommitMessageFailureActionView> = emptyList(),
  val session: AgentCommitMessageSessionRef? = null,
)
