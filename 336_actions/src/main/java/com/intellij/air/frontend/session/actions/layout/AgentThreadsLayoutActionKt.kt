/*
 * Maps each layout to the split, chat and tool window settings it wants, and applies a single
 * placement or visibility to a ToolWindow. The three shared placements are reused across layouts,
 * so MIX and IDE_FIRST both put Project at left top over air.threads at left bottom.
 */
@file:JvmName("AgentThreadsLayoutActionKt")

package com.intellij.air.frontend.session.actions.layout

import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.impl.ToolWindowImpl

private val leftTop = AgentThreadsToolWindowPlacement(anchor = ToolWindowAnchor.LEFT, split = false)
private val leftBottom = AgentThreadsToolWindowPlacement(anchor = ToolWindowAnchor.LEFT, split = true)
private val rightTop = AgentThreadsToolWindowPlacement(anchor = ToolWindowAnchor.RIGHT, split = false)

/**
 * Example: IDE_FIRST puts Project at left top and air.threads at left bottom, opens chat in a tool
 * window, and shows air.chat at right top.
 */
internal fun AgentThreadsLayout.getConfiguration(): AgentThreadsLayoutConfiguration {
  return when (this) {
    AgentThreadsLayout.MIX -> {
      AgentThreadsLayoutConfiguration(
        horizontalSplit = false,
        openChatInToolWindow = false,
        project = AgentThreadsToolWindowConfiguration(placement = leftTop),
        agentSessions = AgentThreadsToolWindowConfiguration(placement = leftBottom),
        chat = AgentThreadsToolWindowConfiguration(visibility = AgentThreadsToolWindowVisibility.HIDE),
      )
    }
    // AI_FIRST moves Project to the right side and hides it, puts air.threads at left top over the
    // shown chat, and turns horizontal split on.
    AgentThreadsLayout.AI_FIRST -> {
      AgentThreadsLayoutConfiguration(
        horizontalSplit = true,
        openChatInToolWindow = true,
        project = AgentThreadsToolWindowConfiguration(placement = rightTop, visibility = AgentThreadsToolWindowVisibility.HIDE),
        agentSessions = AgentThreadsToolWindowConfiguration(placement = leftTop),
        chat = AgentThreadsToolWindowConfiguration(placement = leftBottom, visibility = AgentThreadsToolWindowVisibility.SHOW),
      )
    }
    AgentThreadsLayout.IDE_FIRST -> {
      AgentThreadsLayoutConfiguration(
        horizontalSplit = false,
        openChatInToolWindow = true,
        project = AgentThreadsToolWindowConfiguration(placement = leftTop),
        agentSessions = AgentThreadsToolWindowConfiguration(placement = leftBottom),
        chat = AgentThreadsToolWindowConfiguration(placement = rightTop, visibility = AgentThreadsToolWindowVisibility.SHOW),
      )
    }
  }
}

internal fun ToolWindow.applyPlacement(placement: AgentThreadsToolWindowPlacement) {
  val toolWindow = this
  if (toolWindow is ToolWindowImpl) {
    // ToolWindowImpl gets side, anchor and split set in one call, and the method returns early.
    toolWindow.setSideToolAndAnchor(placement.anchor, placement.split, -1)
    return
  }

  // Other tool windows get anchor and split mode set separately, each only when it differs from
  // the target.
  if (toolWindow.anchor != placement.anchor) {
    toolWindow.setAnchor(placement.anchor, null)
  }
  if (toolWindow.isSplitMode != placement.split) {
    toolWindow.setSplitMode(placement.split, null)
  }
}

internal fun ToolWindow.applyVisibility(visibility: AgentThreadsToolWindowVisibility) {
  val toolWindow = this
  when (visibility) {
    AgentThreadsToolWindowVisibility.KEEP -> Unit
    AgentThreadsToolWindowVisibility.HIDE -> toolWindow.hide()
    // SHOW calls show only for a hidden window, while HIDE always calls hide.
    AgentThreadsToolWindowVisibility.SHOW -> if (!toolWindow.isVisible) {
      toolWindow.show()
    }
  }
}
