/*
 * Sizes and places the first visible child of a host container as a card centred horizontally and
 * vertically. The card is as wide as 80 "o" characters in the prompt editor font and as tall as
 * its composer block plus the transient content above and below. Vertical air and scaled layout
 * insets surround the card. The two height suppliers are re-read on every sizing and layout call,
 * so they must return current values. When the parent is too short, verticalSpacing trims the air
 * first and then the insets, and layoutContainer clamps the card into the space that is left.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.prompt.composer.airPromptEditorFont
import com.intellij.air.frontend.prompt.composer.airPromptReadableBlockHeight
import com.intellij.util.ui.JBUI
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.LayoutManager
import kotlin.math.max

internal class AgentPromptInlineEditorHostLayout(
  private val surface: AgentPromptInlineHostSurface,
  private val layoutInsets: AgentPromptInlineEditorHostLayoutInsets,
  private val transientContentHeight: () -> Int,
  private val transientBelowContentHeight: () -> Int = { 0 },
) : LayoutManager {
  // Nothing is registered here; the card is looked up again from parent.components on each call.
  override fun addLayoutComponent(name: String?, comp: Component) = Unit

  override fun removeLayoutComponent(comp: Component) = Unit

  override fun preferredLayoutSize(parent: Container): Dimension {
    val insets = parent.insets
    val layoutInsets = layoutInsets.scaled()
    val transientContentHeight = transientContentHeight()
    val transientBelowContentHeight = transientBelowContentHeight()
    return Dimension(
      readableColumnWidth(parent) + insets.left + insets.right,
      composerBlockHeight(parent, transientContentHeight) +
        transientContentHeight +
        transientBelowContentHeight +
        2 * preferredVerticalAir() +
        layoutInsets.top +
        layoutInsets.bottom +
        insets.top +
        insets.bottom,
    )
  }

  override fun minimumLayoutSize(parent: Container): Dimension {
    // With no visible child, the minimum size is zero and layoutContainer returns early, leaving
    // nothing placed.
    val card = card(parent) ?: return Dimension(0, 0)
    val insets = parent.insets
    val minimum = card.minimumSize
    // The minimum keeps only the reduced air on each side and drops the layout insets, matching
    // what verticalSpacing can shrink them to.
    val minimumAir = minimumVerticalAir(preferredVerticalAir())
    return Dimension(
      minimum.width + insets.left + insets.right,
      minimum.height + 2 * minimumAir + insets.top + insets.bottom,
    )
  }

  override fun layoutContainer(parent: Container) {
    val card = card(parent) ?: return
    val insets = parent.insets
    val availableWidth = (parent.width - insets.left - insets.right).coerceAtLeast(0)
    // A parent narrower than the readable column squeezes the card to the available width;
    // otherwise the extra width is split evenly on both sides.
    val width = readableColumnWidth(parent).coerceIn(0, availableWidth)
    val transientContentHeight = transientContentHeight()
    val transientBelowContentHeight = transientBelowContentHeight()
    val composerHeight = composerBlockHeight(parent, transientContentHeight)
    val preferredCardHeight = composerHeight + transientContentHeight + transientBelowContentHeight
    val spacing = verticalSpacing(parent, preferredCardHeight)
    val top = insets.top + spacing.top
    val availableHeight = (parent.height - insets.top - insets.bottom - spacing.totalHeight).coerceAtLeast(0)
    // The card may be shorter than preferred when the remaining height cannot hold it.
    val height = preferredCardHeight.coerceIn(0, availableHeight)

    // The composer block is centered; transient content above it grows upwards, clamped to the available area.
    card.setBounds(
      insets.left + (availableWidth - width) / 2,
      (top + (availableHeight - composerHeight) / 2 - transientContentHeight)
        .coerceIn(top, top + (availableHeight - height).coerceAtLeast(0)),
      width,
      height,
    )
  }

  // Removes the transient part from the card's preferred height so that only the composer block is
  // counted, with the readable rows height as a floor; for example, rows 60, card 150 and
  // transient 40 give max(60, 110) = 110.
  private fun composerBlockHeight(parent: Container, transientContentHeight: Int): Int {
    val card = card(parent) ?: return readableRowsHeight(parent)
    return max(readableRowsHeight(parent), card.preferredSize.height - transientContentHeight)
  }

  private fun preferredVerticalAir(): Int = JBUI.scale(surface.verticalAir)

  // When space is short, the air is shrunk first (down to its minimum), then the bottom and top layout insets.
  private fun verticalSpacing(parent: Container, preferredCardHeight: Int): AgentPromptInlineEditorHostVerticalSpacing {
    val layoutInsets = layoutInsets.scaled()
    val preferredAir = preferredVerticalAir()
    val minimumAir = minimumVerticalAir(preferredAir)
    val availableHeight = (parent.height - parent.insets.top - parent.insets.bottom).coerceAtLeast(0)
    // Example with air 20, minimum 5, insets 10/10, card 200 and available 220: shortage 40, air
    // shrinks by 30 to 5 on each side, then the bottom inset loses the remaining 10. An odd air
    // shrink of 7 takes 3 from the top and 4 from the bottom.
    val shortage = (preferredCardHeight + layoutInsets.top + layoutInsets.bottom + 2 * preferredAir - availableHeight)
      .coerceAtLeast(0)
    val airShrink = shortage.coerceAtMost(2 * (preferredAir - minimumAir))
    val topAir = preferredAir - airShrink / 2
    val bottomAir = preferredAir - (airShrink - airShrink / 2)
    val remainingShortage = shortage - airShrink
    val bottomInsetShrink = remainingShortage.coerceAtMost(layoutInsets.bottom)
    val topInsetShrink = (remainingShortage - bottomInsetShrink).coerceAtMost(layoutInsets.top)
    return AgentPromptInlineEditorHostVerticalSpacing(
      layoutInsets.top - topInsetShrink,
      layoutInsets.bottom - bottomInsetShrink,
      topAir,
      bottomAir,
    )
  }

  // Zero preferred air gives zero minimum, and the minimum never exceeds the preferred value.
  private fun minimumVerticalAir(preferredAir: Int): Int =
    if (preferredAir == 0) 0 else JBUI.scale(MINIMUM_VERTICAL_AIR).coerceAtMost(preferredAir)

  private fun readableColumnWidth(parent: Container): Int =
    parent.getFontMetrics(airPromptEditorFont()).stringWidth("o".repeat(PREFERRED_WIDTH_IN_COLUMNS))

  private fun readableRowsHeight(parent: Container): Int = airPromptReadableBlockHeight(parent)

  private fun card(parent: Container): Component? = parent.components.firstOrNull(Component::isVisible)

  private companion object {
    const val PREFERRED_WIDTH_IN_COLUMNS = 80
    const val MINIMUM_VERTICAL_AIR = 5
  }
}
