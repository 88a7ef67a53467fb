/*
 * Serializable enum of the nine outcomes a repository's outgoing result can report, from loaded to
 * failed.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
enum class AgentThreadOutgoingRepositoryStatus {
  LOADED,
  LOADED_WITH_ERRORS,
  NO_REPOSITORY,
  NO_PUSH_SUPPORT,
  NO_SOURCE,
  NO_TARGET,
  NOT_PUSHABLE,
  OWNER_PROJECT_DISPOSED,
  FAILED,
}
