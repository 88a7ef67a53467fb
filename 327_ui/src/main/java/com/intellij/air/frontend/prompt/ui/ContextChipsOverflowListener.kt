package com.intellij.air.frontend.prompt.ui

import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent

/**
 * Notifies the chips view when the observed component is hidden.
 */
private class ContextChipsOverflowListener(
  private val view: AgentPromptContextChipsView,
) : ComponentAdapter() {
  /**
   * Only hiding is reported; showing, moving and resizing are ignored.
   */
  override fun componentHidden(event: ComponentEvent) {
    view.overflowHidden()
  }
}
