/*
 * Keeps an application-wide flag recording whether the Figma tool window was ever opened; it reads
 * false until markOpened stores true.
 */
package com.intellij.figma.frontend.ui

import com.intellij.ide.util.PropertiesComponent

internal object FigmaToolWindowOpenedTracker {
  private const val TOOL_WINDOW_EVER_OPENED_KEY = "figma.tool.window.ever.opened"

  fun wasEverOpened(): Boolean =
    PropertiesComponent.getInstance().getBoolean(TOOL_WINDOW_EVER_OPENED_KEY, false)

  fun markOpened() {
    PropertiesComponent.getInstance().setValue(TOOL_WINDOW_EVER_OPENED_KEY, true)
  }
}
