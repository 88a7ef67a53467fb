/*
 * Serializable record of one repository's outgoing commits and commit errors, with a status saying
 * how loading ended.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Only root, name and status are required; presentations default to empty strings and both lists
 * to empty.
 */
@Serializable
@ApiStatus.Internal
data class AgentThreadOutgoingRepositoryResult(
  val repositoryRoot: String,
  val repositoryName: String,
  val sourcePresentation: String = "",
  val targetPresentation: String = "",
  val commits: List<AgentThreadOutgoingCommit> = emptyList(),
  val errors: List<AgentThreadOutgoingCommitsError> = emptyList(),
  val status: AgentThreadOutgoingRepositoryStatus,
)
