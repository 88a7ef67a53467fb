/*
 * Wraps one AgentPopupRow as a hoverable footer component: mouse enter and exit toggle hover,
 * which redraws the row through AgentPopupRowComponent.update, and a left press passes the row to
 * onChosen.
 */
package com.intellij.air.frontend.prompt.composer

import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent

private class AgentPinnedFooterRowComponent(
  private val row: AgentPopupRow,
  private val onHoverStarted: () -> Unit,
  private val onChosen: (AgentPopupRow) -> Unit,
) {
  private val rowComponent = AgentPopupRowComponent()
  val component: JComponent = rowComponent.getComponent()
  var isHovered: Boolean = false
    private set

  init {
    component.addMouseListener(object : MouseAdapter() {
      override fun mouseEntered(event: MouseEvent) {
        startHover()
      }

      override fun mouseExited(event: MouseEvent) {
        setHovered(false)
      }

      override fun mousePressed(event: MouseEvent) {
        // Only the left button chooses; other buttons are not consumed.
        if (event.button == MouseEvent.BUTTON1) {
          onChosen(row)
          event.consume()
        }
      }
    })
    setHovered(false)
  }

  fun startHover() {
    // onHoverStarted runs before isHovered is set to true for this row.
    onHoverStarted()
    setHovered(true)
  }

  fun setHovered(hovered: Boolean) {
    isHovered = hovered
    rowComponent.update(row, hovered)
    component.revalidate()
    component.repaint()
  }
}
