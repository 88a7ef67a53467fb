/*
 * Describes one mounted block by event id, type, optional status, text and actions.
 */
package com.intellij.air.frontend.session.view.gui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class ThreadGuiMountedBlockDto(
  val stableEventId: String,
  val semanticType: ThreadGuiMountedBlockType,
  val status: String?,
  val visibleText: String,
  val actions: List<ThreadGuiMountedActionDto>,
) {
  /**
   * Returns the enum constant's name, for example "FILE_EDIT".
   */
  fun semanticTypeId(): String = semanticType.name
}
