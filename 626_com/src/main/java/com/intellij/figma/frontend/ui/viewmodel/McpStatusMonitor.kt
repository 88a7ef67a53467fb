package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.shared.FigmaDesktopMcpReachability
import com.intellij.figma.shared.FigmaMcpStatus
import kotlin.jvm.internal.Ref

/**
 * Краткая сводка статуса Desktop MCP для логов:
 *  - raw `FigmaMcpStatus` показывает "сырое" состояние MCP
 *  - `FigmaDesktopMcpReachability` показывает результат пробы доступности
 */
internal class McpStatusMonitor(
  private val lastLoggedStatus: Ref.ObjectRef<Pair<FigmaMcpStatus, FigmaDesktopMcpReachability>?>,
  private val viewModel: FigmaOnboardingConfigurationViewModel,
) {

  /**
   * Лог сводки при изменении, плюс автоматический recovery.
   *
   * Если raw-статус Failed, а probe уже Reachable — дёргаем тихий reconnect.
   */
  fun handle(statusWithProbe: Pair<FigmaMcpStatus, FigmaDesktopMcpReachability>) {
    // Pair equality compares both status and probe, so a change in either is logged once and
    // repeats are skipped. A null element makes the first pair always log.
    if (statusWithProbe != lastLoggedStatus.element) {
      LOG.info(
        "Figma Desktop MCP status: raw=${statusWithProbe.first}, probe=${statusWithProbe.second}"
      )
      lastLoggedStatus.element = statusWithProbe
    }

    // Reconnect is not gated by the change check above, so every repeated Failed and Reachable
    // pair triggers it again.
    if (statusWithProbe.first == FigmaMcpStatus.Failed &&
        statusWithProbe.second == FigmaDesktopMcpReachability.Reachable) {
      viewModel.reconnectSilently()
    }
  }
}
