/*
 * Renders an inlay chip that shows how many entries are hidden. It has no leading inset, only a
 * trailing one. It measures the chip without a width budget and draws the plate centred
 * vertically, at most plateHeight tall, in the same way as the attachment chip.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.editor.EditorCustomElementRenderer
import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.markup.TextAttributes

import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.geom.Rectangle2D

/**
 * Inline chip that shows how many entries are hidden.
 */
internal class InlineOverflowRenderer(
  hiddenCount: Int,
  trailingInset: Int = AgentPromptContextChip.gap,
) : EditorCustomElementRenderer {
  private val chip = AgentPromptContextChip.overflow(hiddenCount)
  private val inset = AgentPromptInlineChipInset(leadingInset = 0, trailingInset = trailingInset)

  /**
   * No budget is passed, so the chip's own measurement decides the plate width.
   */
  override fun calcWidthInPixels(inlay: Inlay<*>): Int =
    inset.elementWidth(chip.measurePlateWidth(inlay.editor.contentComponent))

  override fun paint(
    inlay: Inlay<*>,
    graphics: Graphics2D,
    targetRegion: Rectangle2D,
    textAttributes: TextAttributes,
  ) {
    val drawHeight = minOf(inlay.heightInPixels, AgentPromptContextChip.plateHeight)
    chip.paint(
      inlay.editor.contentComponent,
      graphics,
      Rectangle(
        targetRegion.x.toInt() + inset.plateStartX(),
        targetRegion.y.toInt() + (inlay.heightInPixels - drawHeight) / 2,
        inset.plateEndX(inlay.widthInPixels) - inset.plateStartX(),
        drawHeight,
      ),
    )
  }

  /**
   * Reports the chip's accessible name, which is derived from the hidden count.
   */
  override fun toString(): String = chip.accessibleName
}
