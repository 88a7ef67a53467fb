/*
 * Serializable pairing of a workspace key with a project directory path that may be null; both
 * fields take part in equality.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentThreadOutgoingCommitsTarget(
  val key: AgentThreadOutgoingCommitsKey,
  val projectDirectory: String?,
)
