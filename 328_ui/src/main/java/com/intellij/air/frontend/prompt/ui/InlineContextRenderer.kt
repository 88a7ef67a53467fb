/*
 * Renders one context attachment as an editor inlay chip and turns clicks and context-menu actions
 * into the supplied callbacks. All horizontal geometry goes through the inset helper: the plate
 * runs from plateStartX up to plateEndX of the inlay width, with the inset space around it. Width,
 * painting and hit-testing therefore agree on where the plate sits. A click inside the plate's
 * remove zone calls onRemove, any other click on the plate calls onOpen, and clicks in the insets
 * do nothing.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.ui.DumbAwareDefaultActionGroup
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.editor.EditorCustomElementRenderer
import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.project.DumbAwareAction

import java.awt.Graphics2D
import java.awt.Point
import java.awt.Rectangle
import java.awt.geom.Rectangle2D

import org.jetbrains.annotations.TestOnly

internal class InlineContextRenderer(
  val presentation: ContextChipPresentation,
  private val maxPlateWidth: Int = AgentPromptContextChip.maximumPlateWidth,
  leadingInset: Int = AgentPromptContextChip.gap,
  trailingInset: Int = AgentPromptContextChip.gap,
  private val onOpen: () -> Unit,
  private val onExpand: () -> Unit,
  private val onRemove: () -> Unit,
  private val onClearAll: () -> Unit,
) : EditorCustomElementRenderer, AgentPromptInlineChipRenderer {
  /**
   * The elevated attachment chip does both the measuring and the drawing.
   */
  private val chip = AgentPromptContextChip.attachment(presentation, elevated = true)
  private val inset = AgentPromptInlineChipInset(leadingInset, trailingInset)

  var selected: Boolean = false

  /**
   * Hover is stored on the chip, so the next paint reflects it.
   */
  var hovered: Boolean
    get() = chip.hovered
    set(value) {
      chip.hovered = value
    }

  /**
   * The plate is measured against a budget derived from maxPlateWidth, and the insets are then
   * added around it.
   */
  override fun calcWidthInPixels(inlay: Inlay<*>): Int =
    inset.elementWidth(chip.measurePlateWidth(inlay.editor.contentComponent, inset.plateBudget(maxPlateWidth)))

  override fun paint(
    inlay: Inlay<*>,
    graphics: Graphics2D,
    targetRegion: Rectangle2D,
    textAttributes: TextAttributes,
  ) {
    // The plate is never taller than plateHeight and is centred vertically, so an inlay 24 px high
    // with a 20 px plate draws it 2 px down.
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

  override fun getContextMenuGroup(inlay: Inlay<*>): ActionGroup {
    return contextMenuGroup()
  }

  @TestOnly
  internal fun contextMenuGroupForTest(): ActionGroup {
    return contextMenuGroup()
  }

  @TestOnly
  internal fun handleClickForTest(width: Int, relativeX: Int) {
    handleClick(width, relativeX)
  }

  internal fun handleClick(
    inlay: Inlay<*>,
    point: Point,
  ) {
    // An inlay without bounds ignores the click.
    val bounds = inlay.bounds ?: return
    // Converts the point to an x offset within the inlay before hit-testing.
    handleClick(bounds.width, point.x - bounds.x)
  }

  fun containsPoint(
    inlay: Inlay<*>,
    point: Point,
  ): Boolean {
    // Returns false when the inlay has no bounds, matching the click handling.
    val bounds = inlay.bounds ?: return false
    return containsChipX(bounds.width, point.x - bounds.x)
  }

  @TestOnly
  internal fun removeHitStartForTest(width: Int): Int {
    // The remove zone is the last removeHitWidth pixels of the plate.
    return plateStartX() + plateWidthOf(width) - AgentPromptContextChip.removeHitWidth
  }

  @TestOnly
  internal fun chipRangeForTest(width: Int): IntRange {
    return plateStartX() until plateEndX(width)
  }

  private fun handleClick(width: Int, relativeX: Int) {
    if (!containsChipX(width, relativeX)) return
    // The chip hit-tests in plate coordinates, so the offset of the plate start is subtracted.
    if (chip.isRemoveX(
        plateWidth = plateWidthOf(width),
        localX = relativeX - plateStartX(),
      )
    ) {
      onRemove()
    }
    else {
      onOpen()
    }
  }

  private fun containsChipX(width: Int, relativeX: Int): Boolean {
    // The range is half-open, so the pixel at plateEndX already falls outside the chip.
    return relativeX in plateStartX() until plateEndX(width)
  }

  private fun plateWidthOf(width: Int): Int {
    return plateEndX(width) - plateStartX()
  }

  private fun plateStartX(): Int {
    return inset.plateStartX()
  }

  private fun plateEndX(width: Int): Int {
    return inset.plateEndX(width)
  }

  /**
   * A new group is built on every request, and each action only calls its callback.
   */
  private fun contextMenuGroup(): ActionGroup {
    return DumbAwareDefaultActionGroup(
      DumbAwareAction.create(AgentPromptBundle.message("popup.context.inline.open")) { onOpen() },
      DumbAwareAction.create(AgentPromptBundle.message("popup.context.inline.expand")) { onExpand() },
      DumbAwareAction.create(AgentPromptBundle.message("popup.context.inline.remove")) { onRemove() },
      DumbAwareAction.create(AgentPromptBundle.message("popup.context.inline.clear.all")) { onClearAll() },
    )
  }

  override fun toString(): String = presentation.accessibleName
}
