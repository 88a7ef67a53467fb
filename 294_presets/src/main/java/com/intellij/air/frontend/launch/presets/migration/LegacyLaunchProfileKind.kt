/*
 * A serializable enum that sorts legacy launch profiles into four kinds.
 */
package com.intellij.air.frontend.launch.presets.migration

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
enum class LegacyLaunchProfileKind {
  BUILT_IN,
  USER,
  TEMPORARY,
  PROJECT,
}
