/*
 * Pairs an action kind with its label as one serializable data value with value-based equality.
 */
package com.intellij.air.shared.session.vcs

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AgentCommitMessageFailureActionView(
  val kind: AgentCommitMessageActionKind,
  val label: String,
)
