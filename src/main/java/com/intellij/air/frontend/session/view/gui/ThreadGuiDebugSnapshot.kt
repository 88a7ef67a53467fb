package com.intellij.air.frontend.session.view.gui

import org.jetbrains.annotations.ApiStatus

/**
 * Snapshot of the thread GUI debug text together with its blocks.
 */
@ApiStatus.Internal
internal data class ThreadGuiDebugSnapshot(
  val text: String,
  val blocks: List<ThreadGuiDebugBlock>,
)
