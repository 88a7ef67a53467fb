/*
 * Lays out a session header row: the optional icon and title fill the center, while warning and
 * action panels sit in a right-aligned trailing panel at the east edge. A component listener on
 * those two panels reruns updateTrailingPanel whenever either is shown or hidden, so the east slot
 * is removed entirely when none of its children is visible and returns when one becomes visible
 * again.
 */
package com.intellij.air.thread.view

import com.intellij.util.ui.JBUI

import java.awt.BorderLayout
import java.awt.FlowLayout
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent

import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentSessionStatusHeader(
  icon: Icon? = null,
  titleContent: JComponent,
  private val actionPanel: JComponent? = null,
  private val warningPanel: JComponent? = null,
) : JPanel(BorderLayout(JBUI.scale(GAP), 0)) {
  /**
   * Created lazily on the first update and reused afterwards, even while detached from this
   * header.
   */
  private var trailingPanel: JPanel? = null
  private val trailingChildVisibilityListener = object : ComponentAdapter() {
    override fun componentShown(e: ComponentEvent) {
      updateTrailingPanel()
    }

    override fun componentHidden(e: ComponentEvent) {
      updateTrailingPanel()
    }
  }

  init {
    isOpaque = false
    val leading = JPanel(BorderLayout(JBUI.scale(ICON_GAP), 0)).apply {
      isOpaque = false
      if (icon != null) {
        add(JLabel(icon), BorderLayout.WEST)
      }
      add(titleContent, BorderLayout.CENTER)
    }
    add(leading, BorderLayout.CENTER)
    actionPanel?.addComponentListener(trailingChildVisibilityListener)
    warningPanel?.addComponentListener(trailingChildVisibilityListener)
    updateTrailingPanel()
  }

  private fun updateTrailingPanel() {
    val trailing = trailingPanel ?: JPanel(FlowLayout(FlowLayout.RIGHT, JBUI.scale(GAP), 0)).apply {
      isOpaque = false
      trailingPanel = this
    }
    // Children are added only when not already inside, so repeated updates neither duplicate nor
    // reorder them; the warning always precedes the actions.
    warningPanel?.let { warning ->
      if (warning.parent !== trailing) {
        trailing.add(warning)
      }
    }
    actionPanel?.let { actions ->
      if (actions.parent !== trailing) {
        trailing.add(actions)
      }
    }
    // the trailing panel is only attached while at least one of its children is visible
    if (trailing.components.any { it.isVisible }) {
      if (trailing.parent !== this) {
        add(trailing, BorderLayout.EAST)
      }
    }
    else if (trailing.parent === this) {
      remove(trailing)
    }
    // Revalidate and repaint are needed because this can change the layout after the header is
    // already on screen.
    revalidate()
    repaint()
  }

  private companion object {
    private const val GAP: Int = 8

    private const val ICON_GAP: Int = 6
  }
}
