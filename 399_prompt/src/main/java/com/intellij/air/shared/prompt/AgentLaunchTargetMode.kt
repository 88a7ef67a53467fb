/*
 * Serializable launch target mode record holding an id, a display name and a kind.
 */
package com.intellij.air.shared.prompt

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentLaunchTargetMode(
  val id: String,
  val name: String,
  val kind: String,
)
