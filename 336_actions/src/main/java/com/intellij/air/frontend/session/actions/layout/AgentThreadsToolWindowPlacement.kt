/*
 * Holds a tool window's side anchor and whether it uses split mode.
 */
package com.intellij.air.frontend.session.actions.layout

import com.intellij.openapi.wm.ToolWindowAnchor

internal data class AgentThreadsToolWindowPlacement(
  val anchor: ToolWindowAnchor,
  val split: Boolean,
)
