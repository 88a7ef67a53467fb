/*
 * Paints a flat icon button that turns off Swing's own fill, focus ring and opacity and draws the
 * theme's action-button plate itself, pressed or hover, under the icon and text. Minimum and
 * maximum size both return the preferred size, so layouts neither stretch nor shrink it.
 */
package com.intellij.air.frontend.session.view.gui.image

import com.intellij.openapi.actionSystem.ex.ActionButtonLook
import com.intellij.openapi.util.IconLoader
import com.intellij.util.ui.JBUI

import java.awt.Dimension
import java.awt.Graphics
import java.awt.Rectangle

import javax.swing.Icon
import javax.swing.JButton
import javax.swing.plaf.basic.BasicGraphicsUtils

/**
 * A flat icon button for the image preview toolbar.
 *
 * The button fills no content area; it paints the action button background itself
 * when it is pressed, hovered or focused.
 */
private class PreviewToolbarButton(icon: Icon?, text: String? = null) : JButton(text, icon) {
  init {
    isContentAreaFilled = false
    isFocusPainted = false
    isRolloverEnabled = true
    isOpaque = false
    isRequestFocusEnabled = false
  }

  override fun getPreferredSize(): Dimension =
    if (isPreferredSizeSet) {
      super.getPreferredSize()
    }
    else {
      // The icon-text gap counts only when both an icon and non-empty text are present; an
      // icon-only button gets a gap of 0.
      BasicGraphicsUtils.getPreferredButtonSize(this, if (!text.isNullOrEmpty() && icon != null) iconTextGap else 0)
    }

  override fun getMinimumSize(): Dimension = preferredSize

  override fun getMaximumSize(): Dimension = preferredSize

  override fun getDisabledIcon(): Icon? = icon?.let { IconLoader.getDisabledIcon(it) }

  override fun paintComponent(g: Graphics) {
    val plate = when {
      // Pressed is checked first, and only while armed, so dragging off a held button shows hover
      // instead.
      model.isPressed && model.isArmed -> JBUI.CurrentTheme.ActionButton.pressedBackground()
      model.isRollover || isFocusOwner -> JBUI.CurrentTheme.ActionButton.hoverBackground()
      else -> null
    }
    // The plate is drawn before super.paintComponent so the icon and text paint on top of it.
    plate?.let { ActionButtonLook.SYSTEM_LOOK.paintLookBackground(g, Rectangle(size), it) }
    super.paintComponent(g)
  }
}
