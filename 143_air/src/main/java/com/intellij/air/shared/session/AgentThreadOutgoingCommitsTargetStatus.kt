/*
 * Serializable enum of five outcomes, one resolved and four not resolved.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * kotlinx serialization encodes these constants by name, so renaming one changes the serialized
 * form.
 */
@Serializable
@ApiStatus.Internal
enum class AgentThreadOutgoingCommitsTargetStatus {
  RESOLVED,
  NO_OPEN_PROJECT,
  NO_VCS_ROOTS,
  OWNER_PROJECT_DISPOSED,
  FAILED,
}
