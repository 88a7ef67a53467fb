/*
 * Handles keys on the review list for the selected row. Enter always activates it; Left and Right
 * activate it only when the row's collapsed() state matches.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.ui.components.JBList
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent

internal class KeyNavigationListener(
  private val list: JBList<AgentSessionCodeReviewRow>,
  private val view: AgentSessionCodeReviewPanelView,
  private val toggleDirectory: (String) -> Unit,
) : KeyAdapter() {
  override fun keyPressed(e: KeyEvent) {
    val row = list.selectedValue ?: return
    when {
      e.keyCode == KeyEvent.VK_ENTER -> view.activate(row, toggleDirectory, e, list)
      // Left only collapses an expanded node, right only expands a collapsed one
      e.keyCode == KeyEvent.VK_LEFT && row.collapsed() == false -> view.activate(row, toggleDirectory, e, list)
      e.keyCode == KeyEvent.VK_RIGHT && row.collapsed() == true -> view.activate(row, toggleDirectory, e, list)
      else -> return
    }
    // Consumes only the keys it handled, so other keys still reach the list's default handling.
    e.consume()
  }
}
