/*
 * Serializable choice between the current project and all projects.
 */
package com.intellij.air.shared.core

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
enum class DetachProjectScope {
  CURRENT_PROJECT,
  ALL_PROJECTS,
}
