/*
 * Paints a rounded, filled outline around the prompt input that thickens to a scaled 2 px and
 * takes the theme focus color whenever focus is in the editor or inside the input. Two listeners,
 * one on the editor content and one on global permanent-focus-owner changes, only call
 * input.repaint(). paintBorder then re-reads the focus state through hasFocus. Both listeners are
 * removed when the given disposable is disposed.
 */
package com.intellij.air.frontend.prompt.composer

import com.intellij.air.frontend.prompt.AirSurfaceBackground
import com.intellij.ide.ui.laf.darcula.DarculaUIUtil
import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.ui.ErrorBorderCapable
import com.intellij.openapi.util.Disposer
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.KeyboardFocusManager
import java.awt.RenderingHints
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import java.awt.geom.RoundRectangle2D
import java.beans.PropertyChangeListener
import javax.swing.JComponent
import javax.swing.SwingUtilities
import javax.swing.border.Border
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AirPromptChatBorder(
  private val editor: EditorEx,
  private val input: JComponent,
  disposable: Disposable,
) : Border, ErrorBorderCapable, AirSurfaceBackground {
  /**
   * A lambda so each paint reads the editor's current focus instead of a cached value.
   */
  private val editorFocusProvider: () -> Boolean = { editor.contentComponent.hasFocus() }
  private val focusOwnerProvider: () -> Component? = {
    KeyboardFocusManager.getCurrentKeyboardFocusManager().permanentFocusOwner
  }

  override val airSurfaceBackground: Color
    get() = EditorColorsManager.getInstance().schemeForCurrentUITheme.defaultBackground

  init {
    val editorFocusListener = object : FocusAdapter() {
      override fun focusGained(event: FocusEvent) {
        input.repaint()
      }

      override fun focusLost(event: FocusEvent) {
        input.repaint()
      }
    }
    editor.contentComponent.addFocusListener(editorFocusListener)

    val keyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager()
    // Repaints only when focus leaves or enters the input or one of its descendants, so focus
    // moves elsewhere in the window cost nothing.
    val focusOwnerListener = PropertyChangeListener { event ->
      if (isInsidePrompt(event.oldValue as? Component) || isInsidePrompt(event.newValue as? Component)) {
        input.repaint()
      }
    }
    keyboardFocusManager.addPropertyChangeListener(FOCUS_OWNER_PROPERTY, focusOwnerListener)

    // The global focus manager holds the listener, which captures input, so it must be removed on
    // disposal to release both.
    Disposer.register(disposable) {
      editor.contentComponent.removeFocusListener(editorFocusListener)
      keyboardFocusManager.removePropertyChangeListener(FOCUS_OWNER_PROPERTY, focusOwnerListener)
    }
  }

  override fun paintBorder(c: Component, g: Graphics, x: Int, y: Int, width: Int, height: Int) {
    val enabled = editor.contentComponent.isEnabled
    val focused = hasFocus()
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)

      val radius = 12.0
      // At 2x UI scale a focused border is 4 px wide and an unfocused one is 2 px.
      val lineWidth = if (focused) JBUIScale.scale(2f).toDouble() else JBUIScale.scale(1f).toDouble()
      val borderColor = when {
        focused -> JBUI.CurrentTheme.Focus.focusColor()
        else -> DarculaUIUtil.getOutlineColor(enabled, false)
      }

      // Inset by half the stroke so the stroke stays inside the bounds: with lineWidth 2 and width
      // 100, the shape starts at x+1 and is 98 wide, so the stroke spans x to x+100.
      val arc = RoundRectangle2D.Double(
        x + lineWidth / 2,
        y + lineWidth / 2,
        width - lineWidth,
        height - lineWidth,
        radius,
        radius,
      )
      val fillColor = airSurfaceBackground

      // Fill first so the outline is drawn on top of the background.
      g2.color = fillColor
      g2.fill(arc)
      g2.color = borderColor
      g2.stroke = BasicStroke(lineWidth.toFloat())
      g2.draw(arc)
    }
    finally {
      g2.dispose()
    }
  }

  override fun getBorderInsets(c: Component): Insets = JBInsets(8, 8, 8, 8)

  override fun isBorderOpaque(): Boolean = true

  internal fun hasFocus(): Boolean = editorFocusProvider() || isInsidePrompt(focusOwnerProvider())

  private fun isInsidePrompt(component: Component?): Boolean {
    // Identity covers the input itself and isDescendingFrom covers its children.
    return component === input || component != null && SwingUtilities.isDescendingFrom(component, input)
  }

  private companion object {
    const val FOCUS_OWNER_PROPERTY: String = "permanentFocusOwner"
  }
}
