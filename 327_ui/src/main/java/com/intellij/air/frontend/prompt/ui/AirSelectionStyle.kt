/*
 * Supplies the colors, borders and rounded background fill for selectable rows in selected,
 * focused and hover states. styleAirSelectionRow gives a row its background and border and turns
 * off opaque painting, so the row's own paint code can draw the fill with
 * paintAirSelectionBackground. Both paths take their thickness from airSelectionBorderThickness
 * and share the arc diameter, so the fill lines up with the rounded border.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.ui.JBColor
import com.intellij.ui.RoundedLineBorder
import com.intellij.ui.paint.LinePainter2D
import com.intellij.ui.paint.RectanglePainter2D
import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import javax.swing.AbstractButton
import javax.swing.JComponent
import javax.swing.border.Border
import javax.swing.border.CompoundBorder
import org.jetbrains.annotations.ApiStatus

/**
 * Prompt rows reuse AIA's rounded selection colors.
 */
@ApiStatus.Internal
internal val AIR_SELECTION_ARC_DIAMETER: Int = JBUI.scale(12)

@ApiStatus.Internal
internal const val AIR_SELECTION_NAVIGATION_HINT: String = "\u2191\u2193"

/**
 * Each named color falls back to the given light/dark pair when the current theme has no value for
 * its key.
 */
private val AIR_SELECTION_BACKGROUND: JBColor = JBColor.namedColor(
  "AIA.Elicitation.choice.selectedBackground",
  JBColor(0xE8F0FF, 0x182337),
)

private val AIR_SELECTION_HOVER_BACKGROUND: JBColor = JBColor.namedColor(
  "AIA.Elicitation.choice.hoverBackground",
  JBColor(0xEBECF0, 0x2B2D30),
)

@ApiStatus.Internal
internal val AIR_SELECTION_BORDER: JBColor = JBColor.namedColor(
  "AIA.Elicitation.choice.selectedBorderColor",
  JBColor(0x4682FA, 0x548AF7),
)

private val AIR_SELECTION_ROW_BORDER: JBColor = JBColor.namedColor(
  "AIA.Elicitation.choice.selectedBorder",
  JBColor(0xA8C7FA, 0x2E4D89),
)

@ApiStatus.Internal
internal fun styleAirSelectionRow(component: JComponent, selected: Boolean, focused: Boolean = false) {
  component.background = airSelectionBackground(selected)
  // A non-opaque component gets no rectangular background from Swing behind the rounded fill.
  // Buttons also drop their content-area fill for the same reason.
  component.isOpaque = false
  if (component is AbstractButton) {
    component.isContentAreaFilled = false
    component.putClientProperty("JComponent.sizeVariant", "small")
  }
  component.border = airSelectionBorder(selected, focused)
}

@ApiStatus.Internal
internal fun paintAirSelectionBackground(component: JComponent, g: Graphics, selected: Boolean, focused: Boolean) {
  // Draws on a copy of the Graphics, so the color set here does not reach the caller. The copy is
  // disposed in finally.
  val graphics = g.create() as Graphics2D
  try {
    graphics.color = airSelectionBackground(selected)
    val borderThickness = airSelectionBorderThickness(selected, focused)
    // Unselected hover rows are inset by one scaled pixel at top and bottom, so the hover fill is
    // slightly shorter than a selected one.
    val verticalInset = if (selected) 0 else JBUI.scale(1)
    // The arc shrinks by the border thickness. At 100% scale a focused row gets 12 - 2 = 10 and a
    // selected row gets 11, keeping the fill's corners close to the rounded border around it.
    val arc = (AIR_SELECTION_ARC_DIAMETER - borderThickness).toDouble()
    RectanglePainter2D.FILL.paint(
      graphics,
      0.0,
      verticalInset.toDouble(),
      component.width.toDouble(),
      (component.height - verticalInset * 2).toDouble(),
      arc,
      LinePainter2D.StrokeType.CENTERED,
      borderThickness,
      RenderingHints.VALUE_ANTIALIAS_ON,
    )
  }
  finally {
    graphics.dispose()
  }
}

@ApiStatus.Internal
internal fun airSelectionBackground(selected: Boolean): Color {
  return if (selected) {
    AIR_SELECTION_BACKGROUND
  } else {
    AIR_SELECTION_HOVER_BACKGROUND
  }
}

@ApiStatus.Internal
internal fun airSelectionBorder(selected: Boolean, focused: Boolean): Border {
  // Total insets are the line thickness plus the empty padding. Focused gives 2+2 vertical and 2+0
  // horizontal, selected 1+3 and 1+1, unselected 0+4 and 0+2, so content keeps its position when
  // the state changes.
  return when {
    focused -> CompoundBorder(
      RoundedLineBorder(
        AIR_SELECTION_ROW_BORDER,
        AIR_SELECTION_ARC_DIAMETER,
        airSelectionBorderThickness(selected, focused),
      ),
      JBUI.Borders.empty(2, 0),
    )
    selected -> CompoundBorder(
      RoundedLineBorder(
        AIR_SELECTION_ROW_BORDER,
        AIR_SELECTION_ARC_DIAMETER,
        airSelectionBorderThickness(selected, focused),
      ),
      JBUI.Borders.empty(3, 1),
    )
    else -> JBUI.Borders.empty(4, 2)
  }
}

@ApiStatus.Internal
internal fun airSelectionBorderThickness(selected: Boolean, focused: Boolean): Int {
  // Focus takes priority over selection: a focused row always gets the thicker border, selected or
  // not.
  return when {
    focused -> JBUI.scale(2)
    selected -> JBUI.scale(1)
    else -> 0
  }
}
