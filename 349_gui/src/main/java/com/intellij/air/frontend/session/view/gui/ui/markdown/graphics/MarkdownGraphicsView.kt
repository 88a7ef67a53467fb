/*
 * Binds keyboard shortcuts for zooming, resetting and panning a diagram canvas, with each binding
 * tied to the parent disposable. The pan distance is scaled for the screen once per call and
 * shared by all four arrow bindings.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.session.view.gui.image.bindPreviewKeys
import com.intellij.openapi.Disposable
import com.intellij.util.ui.JBUI
import java.awt.event.KeyEvent
import javax.swing.KeyStroke

private const val KEY_ZOOM_STEP = 0.1
private const val KEY_PAN_STEP = 48

internal fun installDiagramKeys(canvas: MarkdownDiagramCanvasView, parent: Disposable) {
  val pan = JBUI.scale(KEY_PAN_STEP)
  fun key(code: Int, modifiers: Int = 0): KeyStroke = KeyStroke.getKeyStroke(code, modifiers)

  // Equals, Shift+Equals, Plus and numpad Add all zoom in by 0.1; Minus and numpad Subtract zoom
  // out by the same step.
  canvas.bindPreviewKeys(parent, arrayOf(key(KeyEvent.VK_EQUALS), key(KeyEvent.VK_EQUALS, KeyEvent.SHIFT_DOWN_MASK), key(KeyEvent.VK_PLUS), key(KeyEvent.VK_ADD))) { canvas.zoomStep(KEY_ZOOM_STEP) }
  canvas.bindPreviewKeys(parent, arrayOf(key(KeyEvent.VK_MINUS), key(KeyEvent.VK_SUBTRACT))) { canvas.zoomStep(-KEY_ZOOM_STEP) }
  // Both 0 keys return the canvas to its automatic view.
  canvas.bindPreviewKeys(parent, arrayOf(key(KeyEvent.VK_0), key(KeyEvent.VK_NUMPAD0))) { canvas.showAutomaticView() }
  // Left passes a positive x offset and Right a negative one; Up and Down do the same for y.
  canvas.bindPreviewKeys(parent, arrayOf(key(KeyEvent.VK_LEFT))) { canvas.panBy(pan, 0) }
  canvas.bindPreviewKeys(parent, arrayOf(key(KeyEvent.VK_RIGHT))) { canvas.panBy(-pan, 0) }
  canvas.bindPreviewKeys(parent, arrayOf(key(KeyEvent.VK_UP))) { canvas.panBy(0, pan) }
  canvas.bindPreviewKeys(parent, arrayOf(key(KeyEvent.VK_DOWN))) { canvas.panBy(0, -pan) }
}
