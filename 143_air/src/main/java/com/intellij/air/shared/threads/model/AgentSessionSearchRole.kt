/*
 * Three serializable search roles, encoded by constant name, so renaming one changes serialized
 * data.
 */
package com.intellij.air.shared.threads.model

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
enum class AgentSessionSearchRole {
  USER,
  ASSISTANT,
  SUMMARY,
}
