/*
 * Shared helpers for agent cards: sizes taken from the label font's line height, a rounded
 * background, an on/off switch bound to a toggle control, and end truncation of text to a pixel
 * width.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.frontend.prompt.AirSurfaceLift
import com.intellij.air.frontend.prompt.airSurfaceBehind
import com.intellij.ide.setToolTipText
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.components.OnOffButton
import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import javax.swing.JComponent

internal fun agentCardLineHeight(component: Component): Int =
  component.getFontMetrics(JBUI.Fonts.label()).height

internal fun agentCardHeight(component: Component, style: AgentCardStyle): Int {
  return style.cardHeight(agentCardLineHeight(component))
}

/**
 * Card background, resolved against the surface actually behind the card.
 */
internal fun agentCardFill(component: JComponent): Color {
  return AirSurfaceLift.CARD.over(airSurfaceBehind(component))
}

/**
 * Paints a rounded card surface. The fill defaults to [agentCardFill].
 */
internal fun paintAgentCardSurface(
  g: Graphics,
  component: JComponent,
  borderColor: Color?,
  fill: Color = agentCardFill(component),
  arc: Int = 10,
) {
  // Works on a copy so the antialiasing hints and colors set here never reach the caller's
  // Graphics; the finally block disposes it even if painting throws.
  val g2 = g.create() as Graphics2D
  try {
    GraphicsUtil.setupAAPainting(g2)
    val radius = JBUI.scale(arc)
    g2.color = fill
    g2.fillRoundRect(0, 0, component.width, component.height, radius, radius)
    if (borderColor != null) {
      g2.color = borderColor
      // Width and height are reduced by one so the outline stays inside the component bounds
      // instead of being cut off on the right and bottom.
      g2.drawRoundRect(0, 0, component.width - 1, component.height - 1, radius, radius)
    }
  }
  finally {
    g2.dispose()
  }
}

internal fun createAgentEnablementSwitch(control: AgentCardControl.Toggle): OnOffButton {
  return OnOffButton().apply {
    isSelected = control.isOn
    accessibleContext.accessibleName = control.accessibleName
    setToolTipText(HtmlChunk.text(control.accessibleName))
    // The button has already flipped when the listener runs, so isSelected is the new state.
    addActionListener { control.onToggle(isSelected) }
  }
}

/**
 * Truncates [text] at the end with an ellipsis so it fits [available] pixels as measured by [widthOf].
 * A surrogate pair is never split.
 */
internal fun fitTextToWidth(text: String, available: Int, widthOf: (String) -> Int): String {
  if (available <= 0 || widthOf(text) <= available) return text

  val ellipsis = "..."
  var low = 0
  var high = text.length
  while (low < high) {
    // Rounding up keeps middle above low, so low = middle always narrows the range and the loop
    // ends; low becomes the longest prefix that still fits with the ellipsis, or 0 if only the
    // ellipsis is left.
    val middle = (low + high + 1) / 2
    if (widthOf(text.take(middle) + ellipsis) <= available) {
      low = middle
    }
    else {
      high = middle - 1
    }
  }
  // If the cut falls right after a high surrogate, one more char is dropped so the pair is removed
  // whole.
  if (low > 0 && text[low - 1].isHighSurrogate()) {
    low--
  }
  return text.take(low) + ellipsis
}
