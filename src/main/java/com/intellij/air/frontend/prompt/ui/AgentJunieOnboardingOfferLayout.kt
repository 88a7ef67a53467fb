/*
 * Lays out only the first visible child as a card, sizes the parent to that card plus insets, and
 * centres the card horizontally.
 */
package com.intellij.air.frontend.prompt.ui

import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.LayoutManager

internal class AgentJunieOnboardingOfferLayout : LayoutManager {
  override fun addLayoutComponent(name: String?, comp: Component) {}
  override fun removeLayoutComponent(comp: Component) {}

  override fun preferredLayoutSize(parent: Container): Dimension {
    val card = card(parent) ?: return Dimension(0, 0)
    val insets = parent.insets
    return Dimension(
      card.preferredSize.width + insets.left + insets.right,
      card.preferredSize.height + insets.top + insets.bottom,
    )
  }

  override fun minimumLayoutSize(parent: Container): Dimension = preferredLayoutSize(parent)

  override fun layoutContainer(parent: Container) {
    val card = card(parent) ?: return
    val insets = parent.insets
    val available = (parent.width - insets.left - insets.right).coerceAtLeast(0)
    // The card is 60% of the inner width, but never narrower than its preferred width, and then
    // capped at the inner width; for example, an inner width of 500 with a preferred width of 200
    // gives a 300-wide card offset 100 from the left inset.
    val width =
      (available * 0.6).toInt()
        .coerceAtLeast(card.preferredSize.width)
        .coerceAtMost(available)
    val height = (parent.height - insets.top - insets.bottom).coerceAtLeast(0)
    card.setBounds(insets.left + ((available - width) / 2), insets.top, width, height)
  }

  /**
   * Returns the first visible child in order, or null, so that sizing reports zero and layout does
   * nothing.
   */
  private fun card(parent: Container): Component? {
    for (i in 0 until parent.componentCount) {
      val component = parent.getComponent(i)
      if (component.isVisible) return component
    }
    return null
  }
}
