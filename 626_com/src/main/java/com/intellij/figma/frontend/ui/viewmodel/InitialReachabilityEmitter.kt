package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.shared.FigmaDesktopMcpReachability

import kotlinx.coroutines.flow.FlowCollector

internal class InitialReachabilityEmitter {
  /**
   * Старт Flow: первым эмитим `null`, до первого результата пробы.
   */
  suspend fun emitInitial(collector: FlowCollector<FigmaDesktopMcpReachability?>) {
    // Collectors get null before any probe result and must handle it.
    collector.emit(null)
  }
}
