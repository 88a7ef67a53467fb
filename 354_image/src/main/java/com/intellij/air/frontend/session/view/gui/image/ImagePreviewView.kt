/*
 * Provides helpers for the image preview UI. They convert a signed magnification to a scale factor
 * and build a transparent strip that drags its window. They also bind keystrokes to an action for
 * a parent's lifetime and create toolbar buttons with tooltips and accessible names, using texts
 * from the image message bundle.
 */
package com.intellij.air.frontend.session.view.gui.image

import com.intellij.ide.HelpTooltip
import com.intellij.ide.setToolTipText
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.WindowMoveListener
import com.intellij.util.ui.JBUI
import org.jetbrains.annotations.ApiStatus
import java.awt.Cursor
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.KeyStroke

@ApiStatus.Internal
fun magnificationToScale(magnification: Double): Double =
  if (magnification < 0) 1 / (1 - magnification) else 1 + magnification

private const val MOVE_STRIP_HEIGHT = 48

/**
 * The strip has no layout and no focus, and it moves its window only when dragged with the left
 * mouse button.
 */
private fun moveStrip(): JComponent {
  val strip = JPanel(null)
  strip.isOpaque = false
  strip.isFocusable = false
  strip.cursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR)
  WindowMoveListener(strip).apply {
    setLeftMouseButtonOnly(true)
    installTo(strip)
  }
  return strip
}

@ApiStatus.Internal
fun bindPreviewKeys(component: JComponent, parent: Disposable, keys: Array<KeyStroke>, action: () -> Unit) {
  // Each keystroke becomes its own single-stroke shortcut, and the registration is tied to parent
  // so it ends when parent is disposed.
  ImagePreviewKeyAction(action).registerCustomShortcutSet(CustomShortcutSet(*keys.map { KeyboardShortcut(it, null) }.toTypedArray()), component, parent)
}

@ApiStatus.Internal
fun previewPercentageButton(key: String, action: () -> Unit): JButton {
  val tooltip = imagePreviewMessage(key)
  // The button starts with the text "100%", and its tooltip text doubles as its accessible name.
  val button = PreviewToolbarButton(null, "100%").apply {
    name = "image.$key"
    border = JBUI.Borders.empty(4, 6)
    installTooltip(this, tooltip, null)
    accessibleContext.accessibleName = tooltip
    addActionListener { action() }
  }
  return button
}

fun imagePreviewButton(key: String, icon: Icon, shortcut: KeyStroke? = null, text: String? = imagePreviewMessage(key), action: () -> Unit): JButton {
  val button = PreviewToolbarButton(icon).apply {
    name = "image.$key"
    // A null text leaves the button with no tooltip and no accessible name.
    if (text != null) {
      installTooltip(this, text, shortcut)
      accessibleContext.accessibleName = text
    }
    border = JBUI.Borders.empty(4)
    addActionListener { action() }
  }
  return button
}

private fun installTooltip(button: JButton, text: String, shortcut: KeyStroke?) {
  // Without a shortcut a plain text tooltip is set; with one, a HelpTooltip shows the text as its
  // title together with the shortcut's text.
  if (shortcut == null) { button.setToolTipText(HtmlChunk.text(text)) }
  else {
    HelpTooltip()
      .setPlainTextTitle(text)
      .setShortcut(KeymapUtil.getKeystrokeText(shortcut))
      .installOn(button)
  }
}

/**
 * Keys are looked up in the bundle with the "image." prefix, with params passed through.
 */
fun imagePreviewMessage(key: String, vararg params: Any): String = ThreadGuiImageBundle.message(key = "image.${key}", params = *params)

private const val PREVIEW_GROUP_GAP: Int = 8
