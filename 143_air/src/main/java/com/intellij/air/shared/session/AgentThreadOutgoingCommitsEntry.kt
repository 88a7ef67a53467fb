/*
 * Summarizes one agent thread's outgoing commits: totals and errors are computed once at
 * construction from the repository results, and the flags below decide whether the entry has
 * problems or should be shown.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentThreadOutgoingCommitsEntry(
  val targetStatus: AgentThreadOutgoingCommitsTargetStatus,
  val targetError: AgentThreadOutgoingCommitsError? = null,
  val repositories: List<AgentThreadOutgoingRepositoryResult> = emptyList(),
) {
  val commitCount: Int = repositories.sumOf { it.commits.size }
  /**
   * The target error, if present, comes first, followed by each repository's errors in list order.
   */
  val errors: List<AgentThreadOutgoingCommitsError> = listOfNotNull(targetError) + repositories.flatMap { it.errors }

  /**
   * Is false for an empty repository list.
   */
  val hasUnavailableRepositories: Boolean
    get() = repositories.any {
      it.status != AgentThreadOutgoingRepositoryStatus.LOADED &&
      it.status != AgentThreadOutgoingRepositoryStatus.LOADED_WITH_ERRORS
    }

  val hasProblems: Boolean
    get() = errors.isNotEmpty() || hasUnavailableRepositories

  /**
   * Also true with commits but no problems, e.g. two commits and no errors.
   */
  val shouldDisplay: Boolean
    get() = commitCount > 0 || errors.isNotEmpty() || hasUnavailableRepositories
}
