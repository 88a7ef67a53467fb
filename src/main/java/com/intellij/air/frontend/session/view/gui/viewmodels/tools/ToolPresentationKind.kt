/*
 * Lists the display categories that a tool step's state can carry.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

enum class ToolPresentationKind {
  Generic,
  Plan,
  PlanDecision,
  Subagent,
}
