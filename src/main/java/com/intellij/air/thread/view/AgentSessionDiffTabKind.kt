/*
 * Lists the two kinds of diff tab: session and turn report.
 */
package com.intellij.air.thread.view

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AgentSessionDiffTabKind {
  Session,
  TurnReport,
}
