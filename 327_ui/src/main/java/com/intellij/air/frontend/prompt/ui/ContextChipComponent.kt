/*
 * Paints one context chip as a Swing panel whose size comes from the chip's plate measurements.
 * Mouse enter, move and exit events all go through updateHovered. That method updates the shared
 * rich-hover manager, then switches the chip's plate hover state and a client property, repainting
 * only when the state changes. A single left click removes the entry if it lands on the remove X
 * while an editing model exists, and otherwise opens it with a captured gesture. The native
 * tooltip returns nothing while the rich hover has claimed this component.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.prompt.api.AgentPromptChipHoverAnchor
import com.intellij.air.frontend.prompt.api.AgentPromptContextChipsViewModel
import com.intellij.air.frontend.prompt.api.ContextEntry
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.ui.PopupHandler
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.event.MouseMotionAdapter
import javax.swing.JPanel
import javax.swing.SwingUtilities

private class ContextChipComponent(
  private val chip: AgentPromptContextChip,
  private val entry: ContextEntry,
  private val onOpen: (ContextEntry, AirOpenGesture) -> Unit,
  private val editing: AgentPromptContextChipsViewModel?,
  private val hover: AgentPromptChipHoverManager?,
  private val siblingEntries: List<ContextEntry>,
) : JPanel(null) {
  /**
   * Null when there is no editing model, so no popup menu is installed. Opening from the menu
   * without a gesture captures one from this component.
   */
  val menuGroup: ActionGroup? = editing?.let { model ->
    contextChipMenuGroup(
      onOpen = { gesture -> onOpen(entry, gesture ?: AirOpenGesture.capture(null, this)) },
      onRemove = { model.remove(entry) },
    )
  }

  init {
    isOpaque = false
    cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    putClientProperty("agentPromptContextAttachmentCard", true)
    putClientProperty("agentPromptContextAttachmentHovered", false)
    accessibleContext.accessibleName = chip.accessibleName
    // A hover claimed by the rich tooltip suppresses the native one.
    chip.presentation?.let { presentation ->
      installComponentTooltip(this) {
        when {
          hover?.isClaimed(this) == true -> null
          else -> buildContextChipTooltipContent(presentation, this)
        }
      }
    }
    addMouseListener(object : MouseAdapter() {
      override fun mouseEntered(event: MouseEvent) = updateHovered(true)

      override fun mouseExited(event: MouseEvent) = updateHovered(false)

      override fun mouseClicked(event: MouseEvent) {
        // Only single left clicks act here; the popup menu is handled by PopupHandler.
        if (!SwingUtilities.isLeftMouseButton(event) || event.clickCount != 1) return
        // The X hit test uses the current width and the click's x. Without an editing model, a
        // click on that area opens the entry instead.
        if (editing != null && chip.isRemoveX(width, event.x)) {
          editing.remove(entry)
        }
        else {
          onOpen(entry, AirOpenGesture.capture(event, this@ContextChipComponent))
        }
      }
    })
    addMouseMotionListener(object : MouseMotionAdapter() {
      // Every move re-runs the rich hover update, not just the first entry into the chip.
      override fun mouseMoved(event: MouseEvent) = updateHovered(true)
    })
    menuGroup?.let { group -> PopupHandler.installPopupMenu(this, group, "Air.Prompt.ContextChip.Popup") }
  }

  // Drives the chip's rich hover: hovering claims a hover for this chip's entry; leaving clears it.
  // The anchor is only available while the chip is showing on screen.
  private fun updateRichHover(hovered: Boolean) {
    val manager = hover ?: return
    if (!hovered) {
      manager.clearHover()
      return
    }
    manager.updateHover(
      source = this,
      targets = siblingEntries,
      subjectFor = {
        ChipHoverSubject(entry, this.chipHoverProject()) {
          // locationOnScreen is only valid while the component is showing, so the anchor supplier
          // returns null otherwise.
          if (isShowing) AgentPromptChipHoverAnchor(this, Rectangle(locationOnScreen, size)) else null
        }
      },
    )
  }

  override fun getPreferredSize(): Dimension {
    return Dimension(chip.measurePlateWidth(this), AgentPromptContextChip.plateHeight)
  }

  /**
   * The minimum equals the preferred size, so layouts cannot shrink the chip; the smaller
   * minimumChipWidth is exposed separately.
   */
  override fun getMinimumSize(): Dimension = preferredSize

  fun minimumChipWidth(): Int = chip.minimumPlateWidth(this)

  override fun paintComponent(g: Graphics) {
    // Painting goes to a copy of the Graphics, disposed in finally, so transform or state changes
    // never reach the caller's Graphics.
    val graphics = g.create() as Graphics2D
    try {
      // The plate is clamped to the component height and centred vertically. For example, height
      // 30 and plate 24 give y = 3; a component shorter than the plate gets y = 0.
      val plateHeight = AgentPromptContextChip.plateHeight.coerceAtMost(height)
      // The chip is measured against the actual width just before painting; the returned value is
      // not used.
      chip.measurePlateWidth(this, width)
      chip.paint(
        this,
        graphics,
        Rectangle(0, (height - plateHeight) / 2, width, plateHeight),
      )
    }
    finally {
      graphics.dispose()
    }
  }

  private fun updateHovered(hovered: Boolean) {
    // The rich hover is updated on every call, even when the plate state below does not change.
    updateRichHover(hovered)
    val newHover = if (hovered) AgentPromptChipHover.PLATE else AgentPromptChipHover.NONE
    if (chip.hover != newHover) {
      chip.hover = newHover
      putClientProperty("agentPromptContextAttachmentHovered", hovered)
      repaint()
    }
  }
}
