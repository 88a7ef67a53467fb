/*
 * Serializable set of values given to a push status as its unavailableReason, with UNAVAILABLE as
 * the preparation default.
 */
package com.intellij.air.shared.worktree

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
enum class AirWorktreePushUnavailableReason {
  DETACHED,
  NO_REMOTE,
  AMBIGUOUS_REMOTE,
  UNSUPPORTED_REMOTE,
  UP_TO_DATE,
  UNAVAILABLE,
}
