/*
 * Collects footer snapshots with a fresh visibility flag on each run. The flag starts false, so a
 * first visible snapshot revalidates the host.
 */
package com.intellij.air.frontend.prompt.ui

import kotlin.jvm.internal.Ref

internal class AgentPromptFooterSync(
  private val controller: AgentPromptPaletteSessionController,
) {
  suspend fun run() {
    val wasVisible = Ref.BooleanRef()
    controller.footerState.snapshot
      .collect(AgentPromptFooterCollector(controller = controller, wasVisible = wasVisible))
  }
}
