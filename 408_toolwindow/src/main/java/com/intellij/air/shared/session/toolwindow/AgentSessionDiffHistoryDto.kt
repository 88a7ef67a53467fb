/*
 * Serializable snapshot of a branch name and a base branch name, either of which may be null,
 * along with a list of commit records.
 */
package com.intellij.air.shared.session.toolwindow

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AgentSessionDiffHistoryDto(
  val branch: String?,
  val baseBranch: String?,
  val commits: List<AgentSessionDiffCommitDto>,
)
