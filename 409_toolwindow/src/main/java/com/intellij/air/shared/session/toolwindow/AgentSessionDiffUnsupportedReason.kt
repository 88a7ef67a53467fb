/*
 * Serializable enum of reasons a diff is unsupported; its only value is an unavailable revision.
 */
package com.intellij.air.shared.session.toolwindow

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
enum class AgentSessionDiffUnsupportedReason {
  REVISION_UNAVAILABLE,
}
