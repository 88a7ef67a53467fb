/*
 * Closed, serializable set of four diff scopes; since the interface is sealed and each scope is a
 * data object, a `when` over it can be exhaustive without an else branch.
 */
package com.intellij.air.shared.threads.model

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
sealed interface AgentSessionDiffScope {
  @Serializable
  data object LastTurn : AgentSessionDiffScope

  @Serializable
  data object SessionChanges : AgentSessionDiffScope

  @Serializable
  data object AllUncommitted : AgentSessionDiffScope

  @Serializable
  data object WorktreeChanges : AgentSessionDiffScope
}
