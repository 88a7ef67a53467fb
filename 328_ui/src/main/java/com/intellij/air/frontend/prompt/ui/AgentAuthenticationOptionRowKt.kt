/*
 * Provides the shared helpers for the authentication row: the arc and theme colour constants, the
 * top-aligned body wrapper, recursive installation of listeners and enabled state, and the choice
 * of background and border. The background and border choices both take the selected and focused
 * flags, with focus taking precedence over selection. The fill's arc is reduced by the same
 * thickness the border uses, so the fill lines up inside the rounded border.
 */
@file:JvmName("AgentAuthenticationOptionRowKt")

package com.intellij.air.frontend.prompt.ui

import com.intellij.ui.JBColor
import com.intellij.ui.RoundedLineBorder
import com.intellij.ui.paint.LinePainter2D
import com.intellij.ui.paint.RectanglePainter2D
import com.intellij.util.ui.JBUI
import java.awt.Component
import java.awt.Container
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.RenderingHints
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingUtilities
import javax.swing.border.Border
import javax.swing.border.CompoundBorder
import javax.swing.text.JTextComponent

/**
 * The fill and both rounded borders share this arc diameter.
 */
private val AUTHENTICATION_ARC_DIAMETER = JBUI.scale(12)

/**
 * Each colour is read from its theme key and falls back to the given light and dark pair.
 */
private val AUTHENTICATION_SELECTED_BACKGROUND = JBColor.namedColor(
  "AIA.Elicitation.choice.selectedBackground",
  JBColor(0xE8F0FF, 0x182337),
)

/**
 * This colour is painted only for rows that are hovered but neither selected nor focused, because
 * focus paints with the selected colour.
 */
private val AUTHENTICATION_HOVER_BACKGROUND = JBColor.namedColor(
  "AIA.Elicitation.choice.hoverBackground",
  JBColor(0xEBECF0, 0x2B2D30),
)

private val AUTHENTICATION_BORDER = JBColor.namedColor(
  "AIA.Elicitation.choice.selectedBorderColor",
  JBColor(0x4682FA, 0x548AF7),
)

private val AUTHENTICATION_FOCUSED_BORDER = JBColor.namedColor(
  "AIA.Elicitation.choice.focusedBorderColor",
  JBColor(0x3574F0, 0x548AF7),
)

internal fun topAlignedBody(body: JComponent): JPanel {
  // The anchor is FIRST_LINE_START with no weighty, so the body stays at the top and extra height
  // is left below it; weightx with HORIZONTAL fill stretches its width.
  return JPanel(GridBagLayout()).apply {
    isOpaque = false
    // Shift the body by one pixel without moving the icon.
    border = JBUI.Borders.empty(1, 0)
    add(
      body,
      GridBagConstraints().apply {
        gridx = 0
        gridy = 0
        weightx = 1.0
        fill = GridBagConstraints.HORIZONTAL
        anchor = GridBagConstraints.FIRST_LINE_START
      },
    )
  }
}

/**
 * Unlike installBodyActivation, this descends into every container, including text components and
 * their internal children.
 */
internal fun installMouseListenerRecursively(component: Component, listener: MouseAdapter) {
  component.addMouseListener(listener)
  if (component is Container) {
    component.components.forEach { installMouseListenerRecursively(it, listener) }
  }
}

internal fun installBodyActivation(component: Component, listener: MouseAdapter) {
  // Editable text keeps its own mouse handling.
  if (component is JTextComponent && component.isEditable) {
    return
  }

  component.addMouseListener(listener)
  // Don't descend into text components.
  if (component is Container && component !is JTextComponent) {
    component.components.forEach { installBodyActivation(it, listener) }
  }
}

internal fun MouseEvent.isAuthenticationBodyActivation(): Boolean {
  // Only an unconsumed left-button press that isn't a popup trigger and has no Ctrl held counts as
  // an activation.
  return !isConsumed && !isPopupTrigger && !isControlDown && SwingUtilities.isLeftMouseButton(this)
}

internal fun Component.setEnabledRecursively(enabled: Boolean) {
  isEnabled = enabled
  if (this is Container) {
    components.forEach { it.setEnabledRecursively(enabled) }
  }
}

internal fun Graphics.paintAuthenticationBackground(
  component: JComponent,
  selected: Boolean,
  focused: Boolean,
) {
  // The copied context keeps colour and hint changes local, and it is disposed even if painting
  // throws.
  val graphics = create() as Graphics2D
  try {
    graphics.color = authenticationBackground(selected)
    // For a focused row, the arc is the scaled 12 minus the scaled 2; for a selected row it is 12
    // minus 1; otherwise the full 12 with no stroke.
    val borderThickness = authenticationBorderThickness(selected, focused)
    RectanglePainter2D.FILL.paint(
      graphics,
      0.0,
      0.0,
      component.width,
      component.height,
      // Shrink the arc by the border thickness.
      (AUTHENTICATION_ARC_DIAMETER - borderThickness).toDouble(),
      LinePainter2D.StrokeType.CENTERED,
      borderThickness,
      RenderingHints.VALUE_ANTIALIAS_ON,
    )
  }
  finally {
    graphics.dispose()
  }
}

internal fun authenticationBackground(selected: Boolean): JBColor {
  return if (selected) AUTHENTICATION_SELECTED_BACKGROUND else AUTHENTICATION_HOVER_BACKGROUND
}

/**
 * Focus takes precedence over selection, matching the border chosen by authenticationBorder.
 */
private fun authenticationBorderThickness(selected: Boolean, focused: Boolean): Int {
  return when {
    focused -> JBUI.scale(2)
    selected -> JBUI.scale(1)
    else -> 0
  }
}

internal fun authenticationBorder(selected: Boolean, focused: Boolean): Border {
  // Every branch takes up a scaled 2 px of insets: a 2 px line, a 1 px line plus 1 px of empty
  // space, or 2 px of empty space. The content therefore doesn't shift when the state changes.
  return when {
    focused -> RoundedLineBorder(
      AUTHENTICATION_FOCUSED_BORDER,
      AUTHENTICATION_ARC_DIAMETER,
      JBUI.scale(2),
    )
    selected -> CompoundBorder(
      RoundedLineBorder(AUTHENTICATION_BORDER, AUTHENTICATION_ARC_DIAMETER, JBUI.scale(1)),
      JBUI.Borders.empty(1),
    )
    else -> JBUI.Borders.empty(2)
  }
}
