/*
 * Shows a context attachment as an inline editor chip and turns clicks on it into open, remove or
 * glyph-action callbacks. The renderer builds one plate from the chip and its insets, and the
 * plate supplies width, painting, hover state, bounds and hit results. The renderer itself only
 * maps those results to behaviour. Both the tooltip and the context menu change depending on
 * whether a glyph action was given.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipAction
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.editor.EditorCustomElementRenderer
import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.markup.TextAttributes
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.geom.Rectangle2D
import javax.swing.JComponent
import org.jetbrains.annotations.TestOnly

internal class InlineContextRenderer(
  val presentation: ContextChipPresentation,
  leadingInset: Int = AgentPromptContextChip.gap,
  trailingInset: Int = AgentPromptContextChip.gap,
  private val onOpen: (AirOpenGesture?) -> Unit,
  private val onRemove: () -> Unit,
  private val glyphAction: AgentPromptTokenChipAction? = null,
  private val onGlyphAction: () -> Unit = {},
) : EditorCustomElementRenderer, AgentPromptInlineChipRenderer {
  // actionGlyph is null when no glyphAction is given, so that chip has no action icon.
  private val chip = AgentPromptContextChip.attachment(presentation, showGlyph = true, actionGlyph = glyphAction?.icon)
  private val inset = AgentPromptInlineChipInset(leadingInset = leadingInset, trailingInset = trailingInset)
  // Width, paint, hover and hit geometry all come from this plate. The test helpers below reuse
  // the same inset, so their ranges match the plate's layout.
  override val plate: AgentPromptInlineChipPlate = AgentPromptInlineChipPlate(chip, inset)

  val hovered: Boolean
    get() = plate.hovered

  override fun calcWidthInPixels(inlay: Inlay<*>): Int = plate.elementWidth(inlay)

  override fun paint(inlay: Inlay<*>, graphics: Graphics2D, targetRegion: Rectangle2D, textAttributes: TextAttributes) {
    plate.paint(inlay, graphics, targetRegion)
  }

  override fun getContextMenuGroup(inlay: Inlay<*>): ActionGroup = createContextMenuGroup()

  fun removeGlyphBounds(inlay: Inlay<*>): Rectangle? = plate.closeGlyphBounds(inlay)

  fun plateBounds(inlay: Inlay<*>): Rectangle? = plate.plateBounds(inlay)

  // Hovering the action glyph shows only the action's text, and that branch gives no tooltip when
  // glyphAction is null. Any other hover state shows the full context tooltip.
  fun tooltipContent(owner: JComponent?): JComponent? = when (plate.hover) {
    AgentPromptChipHover.ACTION -> glyphAction?.let { buildPlainTextTooltipComponent(it.text) }
    AgentPromptChipHover.NONE,
    AgentPromptChipHover.PLATE,
      -> buildContextChipTooltipContent(presentation, owner)
  }

  // The menu gets a glyph entry only when glyphAction is set. That entry calls the same
  // onGlyphAction that a glyph click calls.
  private fun createContextMenuGroup(): ActionGroup =
    contextChipMenuGroup(onOpen, onRemove, actionGlyph = glyphAction?.let { AgentPromptChipMenuAction(it.text, onGlyphAction) })

  @TestOnly
  internal fun contextMenuGroupForTest(): ActionGroup = createContextMenuGroup()

  @TestOnly
  internal fun handleClickForTest(width: Int, relativeX: Int) {
    // Tests pass no gesture, so a BODY hit calls onOpen(null).
    handleHit(plate.hit(width, relativeX), gesture = null)
  }

  @TestOnly
  internal fun removeHitStartForTest(width: Int): Int {
    // The close-glyph zone is the last removeHitWidth pixels of the plate. For example, a plate
    // starting at 4 with width 100 and a removeHitWidth of 16 gives a zone starting at 4 + 100 -
    // 16 = 88.
    return inset.plateStartX() + inset.plateWidth(width) - AgentPromptContextChip.removeHitWidth
  }

  @TestOnly
  internal fun chipRangeForTest(width: Int): IntRange = inset.plateStartX() until inset.plateEndX(width)

  // OUTSIDE hits such as clicks in the insets do nothing, and the gesture is passed only to
  // onOpen.
  override fun handleHit(hit: AgentPromptInlineChipHit, gesture: AirOpenGesture?) {
    when (hit) {
      AgentPromptInlineChipHit.CLOSE_GLYPH -> onRemove()
      AgentPromptInlineChipHit.ACTION_GLYPH -> onGlyphAction()
      AgentPromptInlineChipHit.BODY -> onOpen(gesture)
      AgentPromptInlineChipHit.OUTSIDE -> Unit
    }
  }

  override fun toString(): String = presentation.accessibleName
}
