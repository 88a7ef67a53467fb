/*
 * Renders each footer state into the view and revalidates the host only when visibility flips,
 * using a shared flag to remember the previous value.
 */
package com.intellij.air.frontend.prompt.ui

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

internal class AgentPromptFooterCollector(
  private val controller: AgentPromptPaletteSessionController,
  private val wasVisible: Ref.BooleanRef,
) : FlowCollector<AgentPromptFooterViewState> {
  override suspend fun emit(value: AgentPromptFooterViewState) {
    controller.view.renderFooter(value)
    // Revalidate the host only when the footer visibility changes
    if (wasVisible.element != value.visible) {
      controller.revalidateHost()
    }
    // Stored after the check, so the next emission compares against this one.
    wasVisible.element = value.visible
  }
}
