/*
 * Maps each AgentThreadUserColor, or null for the default entry, to its localized label from
 * AgentThreadsBundle, next to constants for a swatch icon size and a current-color check mark.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.air.shared.session.AgentThreadsBundle

private const val SWATCH_ICON_SIZE = 12

private const val CURRENT_COLOR_CHECK_MARK = "✓"

/**
 * The when is exhaustive over every enum entry plus null, so adding a color to
 * AgentThreadUserColor stops compilation until a label key is added here.
 */
private fun threadColorDisplayName(color: AgentThreadUserColor?): String =
  when (color) {
    null -> AgentThreadsBundle.message("toolwindow.popup.color.default")
    AgentThreadUserColor.RED -> AgentThreadsBundle.message("toolwindow.popup.color.red")
    AgentThreadUserColor.BLUE -> AgentThreadsBundle.message("toolwindow.popup.color.blue")
    AgentThreadUserColor.GREEN -> AgentThreadsBundle.message("toolwindow.popup.color.green")
    AgentThreadUserColor.YELLOW -> AgentThreadsBundle.message("toolwindow.popup.color.yellow")
    AgentThreadUserColor.PURPLE -> AgentThreadsBundle.message("toolwindow.popup.color.purple")
    AgentThreadUserColor.ORANGE -> AgentThreadsBundle.message("toolwindow.popup.color.orange")
    AgentThreadUserColor.PINK -> AgentThreadsBundle.message("toolwindow.popup.color.pink")
    AgentThreadUserColor.CYAN -> AgentThreadsBundle.message("toolwindow.popup.color.cyan")
  }
