/*
 * Serializable value holding one commit's hash, subject, author and millisecond timestamp, with
 * flags for whether it is pushed and whether it is in the base branch.
 */
package com.intellij.air.shared.session.toolwindow

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AgentSessionDiffCommitDto(
  val hash: String,
  val subject: String,
  val author: String,
  val timestampMillis: Long,
  val pushed: Boolean,
  val inBaseBranch: Boolean,
)
