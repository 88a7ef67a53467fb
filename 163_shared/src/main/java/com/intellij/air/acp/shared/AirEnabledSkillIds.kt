/*
 * Immutable kotlinx-serializable record pairing a list of id strings with a hasFailures flag.
 */
package com.intellij.air.acp.shared

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AirEnabledSkillIds(
  val ids: List<String>,
  val hasFailures: Boolean,
)
