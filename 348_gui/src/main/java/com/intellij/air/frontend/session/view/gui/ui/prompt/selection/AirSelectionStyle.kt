/*
 * Supplies the look of selectable prompt rows and of compact footer buttons: color lookups,
 * state-dependent borders, a rounded background painter and an HTML label builder. The row helpers
 * share one state model in which `focused` outranks `selected`, and unselected is the third case.
 * `styleAirSelectionRow` sets the border and turns off opaque painting, while
 * `paintAirSelectionBackground` draws the rounded fill with an arc matched to that border. The
 * footer-button helpers work as a pair: `styleAirCompactFooterButton` sets compact client
 * properties, and `retainStandardFooterButtonSize` then sizes the button from its standard content
 * plus the compact insets.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.selection

import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.ColorUtil
import com.intellij.ui.JBColor
import com.intellij.ui.RoundedLineBorder
import com.intellij.ui.paint.LinePainter2D
import com.intellij.ui.paint.RectanglePainter2D
import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import javax.swing.AbstractButton
import javax.swing.JComponent
import javax.swing.border.Border
import javax.swing.border.CompoundBorder

// Shared styling for index-based selectable rows in prompts.
// Selected rows pair a fill with a thin accent border; focused rows get a thicker
// border in the focus color.
val AIR_SELECTION_ARC_DIAMETER: Int = JBUI.scale(12)
const val AIR_SELECTION_NAVIGATION_HINT = "↑↓"

private val AIR_SELECTION_BACKGROUND = JBColor.namedColor(
  "AIA.Elicitation.choice.selectedBackground",
  JBColor(0xE8F0FF, 0x182337),
)
private val AIR_SELECTION_HOVER_BACKGROUND = JBColor.namedColor(
  "AIA.Elicitation.choice.hoverBackground",
  JBColor(0xEBECF0, 0x2B2D30),
)
val AIR_SELECTION_BORDER = JBColor.namedColor(
  "AIA.Elicitation.choice.selectedBorderColor",
  JBColor(0x4682FA, 0x548AF7),
)
private val AIR_SELECTION_FOCUSED_BORDER = JBColor.namedColor(
  "AIA.Elicitation.choice.focusedBorderColor",
  JBColor(0x3574F0, 0x548AF7),
)

/**
 * Opacity and content-area filling are switched off so Swing does not fill the square bounds. The
 * rounded fill is left to a custom painter such as paintAirSelectionBackground.
 */
fun styleAirSelectionRow(component: JComponent, selected: Boolean, focused: Boolean = false) {
  component.background = airSelectionBackground(selected)
  component.isOpaque = false
  if (component is AbstractButton) {
    component.isContentAreaFilled = false
    component.putClientProperty("JComponent.sizeVariant", "small")
  }
  component.border = airSelectionBorder(selected, focused)
}

fun paintAirSelectionBackground(component: JComponent, g: Graphics, selected: Boolean, focused: Boolean) {
  // The painter works on a copy of the Graphics, so the color and antialiasing hints set here do
  // not leak back to the caller's context.
  val g2 = g.create() as Graphics2D
  try {
    g2.color = airSelectionBackground(selected)
    // The arc shrinks by the border thickness so the fill sits inside the rounded outline. At
    // scale 1, a focused row gets arc 12 - 2 = 10, a selected row 11 and an unselected row 12.
    val thickness = airSelectionBorderThickness(selected, focused)
    RectanglePainter2D.FILL.paint(
      g2,
      0.0,
      0.0,
      component.width.toDouble(),
      component.height.toDouble(),
      (AIR_SELECTION_ARC_DIAMETER - thickness).toDouble(),
      LinePainter2D.StrokeType.CENTERED,
      thickness.toDouble(),
      RenderingHints.VALUE_ANTIALIAS_ON,
    )
  }
  finally {
    g2.dispose()
  }
}

fun airSelectionBackground(selected: Boolean): Color {
  // Any row that is not selected gets the hover color, so callers should paint unselected rows
  // only when hover applies.
  return if (selected) AIR_SELECTION_BACKGROUND else AIR_SELECTION_HOVER_BACKGROUND
}

/**
 * Every state reserves the same 2px inset at scale 1, so rows do not shift when the state changes.
 * Focused rows get a 2px line, selected rows a 1px line plus 1px of padding, and other rows 2px of
 * empty space.
 */
fun airSelectionBorder(selected: Boolean, focused: Boolean): Border {
  return when {
    // Focus is checked first, so a row that is both focused and selected shows only the focus
    // border.
    focused -> RoundedLineBorder(
      AIR_SELECTION_FOCUSED_BORDER,
      AIR_SELECTION_ARC_DIAMETER,
      airSelectionBorderThickness(selected, focused),
    )
    selected -> CompoundBorder(
      RoundedLineBorder(
        AIR_SELECTION_BORDER,
        AIR_SELECTION_ARC_DIAMETER,
        airSelectionBorderThickness(selected, focused),
      ),
      JBUI.Borders.empty(1),
    )
    else -> JBUI.Borders.empty(2)
  }
}

fun airSelectionBorderThickness(selected: Boolean, focused: Boolean): Int {
  return when {
    focused -> JBUI.scale(2)
    selected -> JBUI.scale(1)
    else -> 0
  }
}

val AIR_COMPACT_FOOTER_BUTTON_MARGIN = JBUI.insets(1, 8)

fun styleAirCompactFooterButton(button: AbstractButton) {
  button.putClientProperty("JComponent.sizeVariant", "small")
  button.putClientProperty("ActionToolbar.smallVariant", true)
  button.putClientProperty("customButtonInsets", JBUI.insets(1))
  button.margin = AIR_COMPACT_FOOTER_BUTTON_MARGIN
  button.isOpaque = false
}

fun retainStandardFooterButtonSize(button: AbstractButton) {
  // The old preferred size is cleared so the measurement below comes from the UI again and not
  // from an earlier fixed value.
  button.preferredSize = null
  val compact = button.getClientProperty("ActionToolbar.smallVariant")
  val compactInsets = button.getClientProperty("customButtonInsets")
  // The compact properties are removed only for the moment to read the standard insets and size.
  // They are put back right after, so the button still renders in compact style.
  button.putClientProperty("ActionToolbar.smallVariant", null)
  button.putClientProperty("customButtonInsets", null)
  val standardInsets = button.insets
  val standardSize = button.preferredSize
  button.putClientProperty("ActionToolbar.smallVariant", compact)
  button.putClientProperty("customButtonInsets", compactInsets)
  // These insets are read again after the compact properties are restored, so they are the compact
  // chrome.
  val chromeInsets = button.insets
  // The standard content area is kept and only the chrome is swapped. For example, a standard size
  // of 80x28 with insets of 4 on each side leaves 72x20 of content, and compact insets of 1 make
  // it 74x22.
  button.preferredSize = Dimension(
    standardSize.width - standardInsets.left - standardInsets.right + chromeInsets.left + chromeInsets.right,
    standardSize.height - standardInsets.top - standardInsets.bottom + chromeInsets.top + chromeInsets.bottom,
  )
}

fun airShortcutButtonText(label: String, shortcut: String, isDefaultButton: Boolean = false): String {
  val labelColor = ColorUtil.toHtmlColor(
    if (isDefaultButton) JBUI.CurrentTheme.Button.defaultButtonForeground() else JBUI.CurrentTheme.Button.buttonForeground(),
  )
  val shortcutColor = ColorUtil.toHtmlColor(
    if (isDefaultButton) JBUI.CurrentTheme.Button.defaultButtonForeground() else JBUI.CurrentTheme.ContextHelp.FOREGROUND,
  )
  // Both strings are XML-escaped because they are embedded in HTML. A default button uses the same
  // foreground for both the label and the shortcut.
  return "<html><font color=\"$labelColor\">${StringUtil.escapeXmlEntities(label)}</font> " +
    "<font color=\"$shortcutColor\">${StringUtil.escapeXmlEntities(shortcut)}</font></html>"
}
