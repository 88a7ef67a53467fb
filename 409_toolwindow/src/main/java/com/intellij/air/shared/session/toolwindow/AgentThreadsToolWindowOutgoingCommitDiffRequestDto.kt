/*
 * Bundles a target key, a repository root string and a hash string into one value that
 * kotlinx.serialization can encode.
 */
package com.intellij.air.shared.session.toolwindow

import com.intellij.air.shared.session.AgentThreadOutgoingCommitsKey
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * As a data class, two instances are equal when all three fields are equal.
 */
@ApiStatus.Internal
@Serializable
data class AgentThreadsToolWindowOutgoingCommitDiffRequestDto(
  val targetKey: AgentThreadOutgoingCommitsKey,
  val repositoryRoot: String,
  val hash: String,
)
