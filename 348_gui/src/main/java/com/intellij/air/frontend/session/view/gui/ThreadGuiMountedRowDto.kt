/*
 * Value holding one mounted row's data; equality covers every field.
 */
package com.intellij.air.frontend.session.view.gui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class ThreadGuiMountedRowDto(
  val stableRowId: String,
  val role: ThreadGuiMountedRowRole,
  val visibleText: String,
  val blocks: List<ThreadGuiMountedBlockDto>,
  val promptGeometry: ThreadGuiMountedPromptGeometryDto?,
) {
  /**
   * Yields the role enum constant's declared name as a string.
   */
  fun roleId(): String = role.name
}
