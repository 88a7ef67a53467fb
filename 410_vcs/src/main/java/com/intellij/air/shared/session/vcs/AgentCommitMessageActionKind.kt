/*
 * Lists the follow-up action kinds for a failed commit message; @Serializable lets them be encoded
 * by name.
 */
package com.intellij.air.shared.session.vcs

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
enum class AgentCommitMessageActionKind {
  RETRY,
  OPEN_SESSION,
  CHOOSE_AGENT,
  OPEN_AGENTS,
  TRUST_PROJECT,
}
