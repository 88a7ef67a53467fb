/*
 * Serializable record of one commit in a repository, with its hash, subject, author and timestamp.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * When fullMessage is omitted, including when it is missing from decoded input, it takes the
 * subject's value.
 */
@Serializable
@ApiStatus.Internal
data class AgentThreadOutgoingCommit(
  val repositoryRoot: String,
  val repositoryName: String,
  val hash: String,
  val subject: String,
  val author: String,
  val timestamp: Long,
  val fullMessage: String = subject,
)
