package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import java.awt.Rectangle
import javax.swing.JComponent
import javax.swing.JViewport

/**
 * The part of the canvas the user can see, in canvas pixels.
 *
 * The visible rectangle is read first; when it is empty, the enclosing viewport's view rectangle is used,
 * and failing that the whole view.
 */
internal fun shownArea(view: JComponent): Rectangle {
  val visible = view.visibleRect.takeUnless { it.isEmpty }
  // A view outside a viewport whose visible rectangle is empty falls back to its full bounds at
  // the origin.
  return visible ?: (view.parent as? JViewport)?.viewRect ?: Rectangle(0, 0, view.width, view.height)
}
