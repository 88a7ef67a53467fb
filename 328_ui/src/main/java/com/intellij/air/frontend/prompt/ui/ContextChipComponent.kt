/*
 * Swing panel that shows one context chip and leaves sizing and painting to the chip. It calls
 * onOpen on a single left click. Hover comes from mouse enter and exit events.
 */
package com.intellij.air.frontend.prompt.ui

import java.awt.Cursor
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JPanel
import javax.swing.SwingUtilities

private class ContextChipComponent(
  private val chip: AgentPromptContextChip,
  private val onOpen: () -> Unit,
) : JPanel(null) {
  init {
    isOpaque = false
    cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    putClientProperty("agentPromptContextAttachmentCard", true)
    putClientProperty("agentPromptContextAttachmentHovered", false)
    accessibleContext.accessibleName = chip.accessibleName
    // A tooltip is installed only when the chip has a presentation.
    chip.presentation?.let { presentation -> installContextChipTooltip(this) { presentation } }
    addMouseListener(object : MouseAdapter() {
      override fun mouseEntered(event: MouseEvent) {
        setHovered(true)
      }

      override fun mouseExited(event: MouseEvent) {
        setHovered(false)
      }

      override fun mouseClicked(event: MouseEvent) {
        // Requiring clickCount of 1 makes a double click fire onOpen once, not twice.
        if (SwingUtilities.isLeftMouseButton(event) && event.clickCount == 1) onOpen()
      }
    })
  }

  override fun getPreferredSize(): Dimension =
    Dimension(chip.measurePlateWidth(this), AgentPromptContextChip.plateHeight)

  override fun getMinimumSize(): Dimension = preferredSize

  override fun paintComponent(g: Graphics) {
    val g2 = g.create() as Graphics2D
    try {
      // The plate height is clamped to the component height. For example, a height of 20 with a
      // plateHeight of 24 gives a 20-pixel plate at y 0.
      val plateHeight = AgentPromptContextChip.plateHeight.coerceAtMost(height)
      // Plate is vertically centered within the component.
      val plate = Rectangle(0, (height - plateHeight) / 2, width, plateHeight)
      chip.paint(this, g2, plate)
    } finally {
      g2.dispose()
    }
  }

  private fun setHovered(value: Boolean) {
    // The chip's hovered flag and the client property are updated together. A repaint happens only
    // when the value actually changes.
    if (chip.hovered == value) return
    chip.hovered = value
    putClientProperty("agentPromptContextAttachmentHovered", value)
    repaint()
  }
}
